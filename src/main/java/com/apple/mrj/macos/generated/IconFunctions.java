/*
 * Declares icon natives: create and dispose pairs for two UPP kinds, plus lookup and release of
 * icon references.
 */
package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.Linker;
import com.apple.mrj.macos.frameworks.Carbon;

/** 
* Methods for creating icon references, and
 * binding them to application code.
 */

public class IconFunctions extends Linker implements Carbon {
	private static Object linkage = new IconFunctions();
	
	private IconFunctions()
	{ }
	

    /**
     * A UPP made by a New call is released with its matching Dispose call, as
     * EventLoopTimerClosureUPP does, zeroing its field so disposal runs once.
     */
    public static native int NewIconActionUPP(int proc);
    public static native int NewIconGetterUPP(int proc);
    public static native void DisposeIconActionUPP(int upp);
    public static native void DisposeIconGetterUPP(int upp);

        /**
         * Unwraps the IconRefOpaque to its pointer and calls the int overload; a null iconRef
         * throws NullPointerException first.
         */
        public static short ReleaseIconRef(IconRefOpaque iconRef)
    {
        return ReleaseIconRef(iconRef.getPointer());
    }
    public static native short ReleaseIconRef(int iconRef);

        
    /**
     * iconRef and label are arrays, so values the native side stores in them are visible to the
     * caller afterward.
     */
    public static native short GetIconRefFromFile(byte[] fileSpec, int[] iconRef, short[] label);
    public static native short GetIconRef(short vRefNum, int creator, int iconType, int[] iconRef);
}
