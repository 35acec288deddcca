/*
 * A custom window with no visible frame: frame and grow-outline drawing do nothing, any point
 * inside the content bounds is a content hit, and only the structure and content regions take the
 * bounds rectangle.
 */
package com.apple.buckyball.app;

import com.apple.buckyball.util.Rect;
import com.apple.mrj.macos.generated.QuickdrawFunctions;
import com.apple.mrj.macos.generated.RgnHandleOpaque;

public class NakedWindow extends CustomWindow {
	public NakedWindow(Window parent, Rect bounds, int windowClass, int attributes) {
		// The title is always empty.
		super("", parent, bounds, windowClass, attributes);
	}

	protected void _drawFrame() {}

	// 1 = hit in content, 0 = no hit
	protected int _hitTestFrame(int x, int y) {
		return getBounds(true).contains(x, y) ? 1 : 0;
	}
	
	// Only the structure and content regions cover the bounds; all others are empty.
	protected void _computeRegion(Rect bounds, int regionCode, RgnHandleOpaque region) {
		if (regionCode == kWindowStructureRgn || regionCode == kWindowContentRgn) {
			QuickdrawFunctions.RectRgn(region, bounds.asRectStruct());
		} else {
			// Every other region code gets an empty rectangle region.
			QuickdrawFunctions.SetRectRgn(region, (short) 0, (short) 0, (short) 0, (short) 0);
		}
	}

	protected void _drawGrowOutline(int x, int y, int width, int height) {}
}
