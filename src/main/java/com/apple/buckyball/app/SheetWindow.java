/*
 * A sheet window attached to a parent window. Showing and hiding use the sheet calls with the
 * parent's window pointer, adding to the parent is a no-op, and bounds changes only resize. Each
 * toolbox call runs while the Carbon lock is held.
 */
package com.apple.buckyball.app;

import com.apple.buckyball.util.Rect;
import com.apple.mrj.macos.carbon.CarbonLock;
import com.apple.mrj.macos.generated.MacWindowFunctions;

public class SheetWindow extends Window {
	public SheetWindow(Window parent, int width, int height) {
		// Origin is fixed at 0,0; only width and height matter.
		super("", parent, new Rect(0, 0, width, height), kSheetWindowClass, 0);
	}
	
	public void setVisible(boolean visible) {
		try {
			CarbonLock.acquire();
			
			if (visible) {
				MacWindowFunctions.ShowSheetWindow(getWindowPtr(), getParent().getWindowPtr());
				// Runs only after showing; hiding skips it.
				checkActive();
			} else {
				MacWindowFunctions.HideSheetWindow(getWindowPtr());
			}
		} finally {
			CarbonLock.release();
		}
	}
	
	protected void addToParent() {}
	
	/**
	 * Only the size is applied; left and top serve only to compute width and height, and
	 * inStructureRgn is ignored.
	 */
	public void setBounds(int left, int top, int right, int bottom, boolean inStructureRgn) {
		try {
			CarbonLock.acquire();
			// Example: left 10 and right 310 give a width of 300. Both sizes are cast to short, so
			// sizes above 32767 wrap.
			MacWindowFunctions.SizeWindow(getWindowPtr(), (short) (right - left), (short) (bottom - top), true);
		} finally {
			CarbonLock.release();
		}
	}
}
