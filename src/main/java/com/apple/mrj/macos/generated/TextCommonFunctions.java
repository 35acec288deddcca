/*
 * Binds one native routine that upgrades old script, language and region codes to a text encoding;
 * the class can only be built by itself, once, when it loads.
 */
package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.Linker;
import com.apple.mrj.macos.frameworks.CoreServices;

public class TextCommonFunctions extends Linker implements CoreServices
{
	private TextCommonFunctions()
	{
	}
	/**
	 * The only instance, created at class initialization; the private constructor above keeps any
	 * other code from making more.
	 */
	private static Object linkage = new TextCommonFunctions();
	// int UpgradeScriptInfoToTextEncoding(short oldScriptID, short oldLanguageID, short oldRegionCode, byte[] nameOfOldScriptOrNil, int* encodingOut);
	public static native int UpgradeScriptInfoToTextEncoding( short oldScriptID, short oldLanguageID, short oldRegionCode, byte[] nameOfOldScriptOrNil, int[] encodingOut );
}
