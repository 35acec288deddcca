/*
 * Binds dictionary natives: a type-ID query, a count, and eight overloads of value lookup that
 * differ only in how the key is passed.
 */
package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.Linker;
import com.apple.mrj.macos.frameworks.CoreServices;

public class CFDictionaryFunctions extends Linker implements CoreServices {

	private CFDictionaryFunctions() {
	}
	private static Object linkage = new CFDictionaryFunctions();

	public static native int CFDictionaryGetTypeID();
	public static native int CFDictionaryGetCount(int theDict);
	/**
	 * The key can be an int reference or any Java primitive array. Overload resolution picks the
	 * native by the array's static type, and each overload returns the value as an int reference.
	 */
	public static native int CFDictionaryGetValue(int theDict, int key);
	public static native int CFDictionaryGetValue(int theDict, byte[] key);
	public static native int CFDictionaryGetValue(int theDict, short[] key);
	public static native int CFDictionaryGetValue(int theDict, char[] key);
	public static native int CFDictionaryGetValue(int theDict, int[] key);
	public static native int CFDictionaryGetValue(int theDict, long[] key);
	public static native int CFDictionaryGetValue(int theDict, float[] key);
	public static native int CFDictionaryGetValue(int theDict, double[] key);
}
