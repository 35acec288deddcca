/*
 * Binds two native graphics-library routines for printing: one adjusts a CoreGraphics context
 * handle, the other sets a session's adjusted paper rectangle from a byte array.
 */
package com.apple.mrj.internal.awt.graphics;

import com.apple.mrj.internal.libraries.libgraphics;
import com.apple.mrj.jdirect.Linker;

public final class AWTPrinting extends Linker implements libgraphics {
    static Object linkage = new AWTPrinting();
    
    private AWTPrinting() {
        super(true);
    }
    
    //  Wrapper for CoreGraphics print adjustment routine 
    public static native int AWTPrintCGAdjustment(int cgContext);

    //  Wrapper for Printing Manager 
    public static native int AWTPrintPMSetAdjustedPaperRect(int session, byte[] rect);
}
