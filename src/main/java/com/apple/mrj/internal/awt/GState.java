package com.apple.mrj.internal.awt;

import com.apple.mrj.macos.generated.GrafPtrOpaque;
import com.apple.mrj.macos.generated.QuickdrawFunctions;
import com.apple.mrj.macos.generated.RectStruct;

/**
 * The QuickDraw state a view changes to draw in its window's port: create saves the current port
 * and sets the given one, whose origin and clip the caller may then change; restore puts that
 * port's origin and clip back and sets the saved port again. Both are called inside the Carbon
 * lock, and restore once.
 */
final class GState {
	/**
	 * The port that was current before create, set again last by restore.
	 */
	private final int fSavedPort;
	private final GrafPtrOpaque fPort;
	private final short fOriginH;
	private final short fOriginV;
	private final int fClip;

	static GState create(GrafPtrOpaque port) {
		return new GState(port);
	}

	private GState(GrafPtrOpaque port) {
		int[] savedPort = new int[1];
		// GetPort writes the current port into the one-element array.
		QuickdrawFunctions.GetPort(savedPort);
		fSavedPort = savedPort[0];
		fPort = port;
		QuickdrawFunctions.SetPort(port);

		// the top left of the port rectangle is the origin
		RectStruct bounds = new RectStruct();
		QuickdrawFunctions.GetPortBounds(port, bounds);
		fOriginH = bounds.getLeft();
		fOriginV = bounds.getTop();

		// This region belongs to the state until restore disposes it, so restore must run exactly
		// once.
		fClip = QuickdrawFunctions.NewRgn();
		QuickdrawFunctions.GetClip(fClip);
	}

	void restore() {
		// SetOrigin and SetClip act on the current port, which the caller may have changed, so
		// fPort is set again first.
		QuickdrawFunctions.SetPort(fPort);
		QuickdrawFunctions.SetOrigin(fOriginH, fOriginV);
		QuickdrawFunctions.SetClip(fClip);
		QuickdrawFunctions.DisposeRgn(fClip);
		QuickdrawFunctions.SetPort(fSavedPort);
	}
}
