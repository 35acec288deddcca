package com.apple.mrj.internal.awt.graphics;

import com.apple.mrj.internal.libraries.libgraphics;
import com.apple.mrj.jdirect.Linker;
import com.apple.mrj.macos.frameworks.ApplicationServices;

/**
 * Native stubs for building and querying glyph vectors. The vector handle returned by
 * CreateAWTGlyphVector is the first argument to every other call here.
 */
public final class AWTGlyphVector extends Linker implements ApplicationServices, libgraphics {
    /**
     * Forces Linker setup for these natives when the class is initialized.
     */
    static Object linkage = new AWTGlyphVector();
    
    /**
     * Only the static linkage field creates an instance.
     */
    private AWTGlyphVector() { 
        super(false);
    }
    
    //  A function stub for creating a GlyphVector
    public static native int CreateAWTGlyphVector(int[] hFont);
    
    //  A function stub for getting a glyph's outline out of glyph vector in coordinates appropriate for Shape
    public static native int getGlyphOutline(int hGlyphVector, int gid, 
                                      double[] at, int[] path);
    
    //  A function stub for getting the outline out of glyph vector in coordinates appropriate for Shape
    public static native int getOutline(int hGlyphVector, double[] at, int[] path);
    
    //  A function stub for getting a glyph code out of a glyph vector
    public static native int getGlyphCode(int hGlyphVector, int charIndex, int[] code);

    //  A function stub for getting a glyph's position out of a glyph vector
    public static native int getGlyphPosition(int hGlyphVector, int charIndex, float[] position);
    
    //  A function stub for getting a glyph's advance out of a glyph vector
    public static native int getGlyphAdvance(int hGlyphVector, int gid, float[] advance);
    
    //  A function stub for populating the layout object with a mixture of chars, glyph codes or mix thereof
    public static native int populateGlyphVector(int hGlyphVector, int fontRef, float pointSize, char[] mixedGlyphCodes, int start, int numGlyphCodes, int flags, double[] matrix, boolean antialias, boolean fractionalMetrics, boolean useLigatures, boolean useKerning, boolean useRTL, boolean useVertical);
}
