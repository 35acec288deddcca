/*
 * Binds the type-ID query and the release call that apply to any int object reference.
 */
package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.Linker;
import com.apple.mrj.macos.frameworks.CoreServices;

public class CFBaseFunctions extends Linker implements CoreServices {

	private CFBaseFunctions() {
	}
	private static Object linkage = new CFBaseFunctions();

	public static native int CFGetTypeID(int cf);
	/**
	 * Releases a reference; afterwards the int must not be used again by the caller.
	 */
	public static native void CFRelease(int cf);

}
