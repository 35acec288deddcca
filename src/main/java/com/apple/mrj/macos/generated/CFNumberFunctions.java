/*
 * Binds the boolean type-ID query and the conversion of a boolean reference to a Java boolean.
 */
package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.Linker;
import com.apple.mrj.macos.frameworks.CoreServices;

public class CFNumberFunctions extends Linker implements CoreServices {

	private CFNumberFunctions() {
	}
	private static Object linkage = new CFNumberFunctions();

	public static native int CFBooleanGetTypeID();
	public static native boolean CFBooleanGetValue(int boolean1);

}
