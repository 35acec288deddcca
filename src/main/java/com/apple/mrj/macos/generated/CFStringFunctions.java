/*
 * Binds natives that create a string from a char array, query its length, and copy characters out
 * into a caller-supplied buffer.
 */
package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.Linker;
import com.apple.mrj.macos.frameworks.CoreServices;

public class CFStringFunctions extends Linker implements CoreServices {

	private CFStringFunctions() {
	}
	private static Object linkage = new CFStringFunctions();

	public static native int CFStringGetTypeID();
	/**
	 * numChars is passed separately from the array, so the native side is not told chars.length.
	 */
	public static native int CFStringCreateWithCharacters(int alloc, char chars[], int numChars);
	public static native int CFStringGetLength(int str);
	/**
	 * buffer is the destination, and the range arrives packed into one long.
	 */
	public static native void CFStringGetCharacters(int str, long range, char buffer[]);

}
