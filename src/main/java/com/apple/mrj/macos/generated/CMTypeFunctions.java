/*
 * Binds the creation and disposal of int routine handles for the bitmap callback, following the
 * same New/Dispose pairing as in AppearanceFunctions.
 */
package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.Linker;
import com.apple.mrj.macos.frameworks.ApplicationServices;

public class CMTypeFunctions extends Linker implements ApplicationServices {

	private CMTypeFunctions() {
	}
	private static Object linkage = new CMTypeFunctions();

	public static native int NewCMBitmapCallBackUPP(int userRoutine);
	public static native void DisposeCMBitmapCallBackUPP(int userUPP);

}
