/*
 * Declares static native routines from the libcarbonsupport library that convert text between Mac
 * regional encodings and Unicode and map OS locale information. The Linker base class binds them.
 */
package com.apple.mrj.macos.toolbox;

import com.apple.mrj.internal.libraries.libcarbonsupport;
import com.apple.mrj.jdirect.Linker;

public class ConvertMacAndUnicode extends Linker implements libcarbonsupport
{
	public static native int MapOSLocaleInfo(short[] language, short[] region, char[] encoding, char[] iso639, boolean force);
	public static native int ConvertUnicodeToMacRegionalText(char[] unicodeText, int nBytes, byte[] macText, int uGuess, int dwFlags, short uTable, short uid, short[] pudid, boolean bChanged);
	public static native int ConvertMacintoshCodeToUnicodes(char[] unicodes, int ninch, byte[] text, int outch, int dwFlags, short uTable);
	public static native int UniCharToMac(char unicode, short[] uid, byte[] mac, int[] count);

	
	private ConvertMacAndUnicode() {
		super(true);
	}
	/**
	 * A static field runs this private constructor during class initialization, which happens
	 * before the first call to any of the native methods.
	 */
	static Object linkage = new ConvertMacAndUnicode();
}
