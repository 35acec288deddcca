/*
 * Wraps a window's root control. Under the Carbon lock, the constructor looks up the window's
 * existing root control, creates one if none exists, and binds the wrapper to the resulting
 * handle. Disposal is refused.
 */
package com.apple.buckyball.app;

import com.apple.buckyball.util.TB;
import com.apple.mrj.macos.carbon.CarbonLock;
import com.apple.mrj.macos.generated.ControlFunctions;

class RootControl extends Control {
	RootControl(Window window) {
		super(window);
		try {
			CarbonLock.acquire();
			
			int[] theControl = new int[1];
			short err = ControlFunctions.GetRootControl(window.getWindowPtr(), theControl);
			// -30586: errNoRootControl
			if (theControl[0] == 0 || err == -30586)
				err = ControlFunctions.CreateRootControl(window.getWindowPtr(), theControl);
			// Checks the status of the last call made, so a lookup error is replaced by the
			// creation result whenever creation ran.
			TB.check(err);
			
			initialize(theControl[0]);
			
		} finally {			
			CarbonLock.release();
		}
	}

	public void dispose() {
		throw new IllegalStateException("Can't dispose the root control");
	}
		
	/**
	 * Empty override, so collecting the wrapper does no cleanup of its own.
	 */
	public void finalize() {}
}
