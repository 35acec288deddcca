package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.Linker;
import com.apple.mrj.macos.frameworks.ApplicationServices;

/**
 * Subset of font (text) manager
 * functions that are not deprecated or otherwise obsolete.
 * 
 * Refer to the normal text manager functions
 * for details on these functions.
 */

public class FontFunctions extends Linker implements ApplicationServices {
	/**
	 * Creating this instance when the class loads binds the native methods.
	 */
	private static Object linkage = new FontFunctions();
	
	private FontFunctions()
	{ }

    
    public static native void GetFontName(short fontID, byte[] name);
    /**
     * The font number is written to element 0 of fontNum.
     */
    public static native void GetFNum(byte[] name,	 short[] fontNum);
}
