/*
 * Binds three natives that take and return int references: a type ID, an element count, and an
 * element lookup by index.
 */
package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.Linker;
import com.apple.mrj.macos.frameworks.CoreServices;

public class CFArrayFunctions extends Linker implements CoreServices {

	private CFArrayFunctions() {
	}
	private static Object linkage = new CFArrayFunctions();

	public static native int CFArrayGetTypeID();
	public static native int CFArrayGetCount(int theArray);
	/**
	 * idx is passed straight through; this method does no bounds check against CFArrayGetCount.
	 */
	public static native int CFArrayGetValueAtIndex(int theArray, int idx);

}
