/*
 * Static bridge to the native QDPlatformFlushWindow: the overload taking wrapper objects unwraps
 * each with getPointer and passes the raw int values on.
 */
package com.apple.mrj.internal.awt;

import com.apple.mrj.macos.generated.GrafPtrOpaque;
import com.apple.mrj.macos.generated.RgnHandleOpaque;
import com.apple.mrj.macos.libraries.CarbonLib;

class ExtraQuickdrawFunctions implements CarbonLib {
	
	private ExtraQuickdrawFunctions() {} // We don't need an instance
	
	public static void QDPlatformFlushWindow(GrafPtrOpaque port, RgnHandleOpaque damageRegion) {
		QDPlatformFlushWindow(port.getPointer(), damageRegion.getPointer());
	}
	
	public static native void QDPlatformFlushWindow(int port, int damageRegion); 
}
