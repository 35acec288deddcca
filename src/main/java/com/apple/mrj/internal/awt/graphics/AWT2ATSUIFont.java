package com.apple.mrj.internal.awt.graphics;

import com.apple.mrj.internal.libraries.libgraphics;
import com.apple.mrj.jdirect.Linker;
import com.apple.mrj.macos.frameworks.ApplicationServices;

/**
 * Binds the native font entry points declared below. All handles and font references pass as ints,
 * and text passes as nul-terminated byte arrays.
 */
public final class AWT2ATSUIFont extends Linker implements ApplicationServices ,libgraphics {
    /**
     * Creating one instance when the class initializes is what runs the Linker setup for the
     * native methods of this class.
     */
    static Object linkage = new AWT2ATSUIFont();
    
    /**
     * Private so that the static linkage field holds the only instance. The flag passed to Linker
     * differs from the one used by AWTPrinting.
     */
    private AWT2ATSUIFont() {
        super(false);
    }
    
    //  A function stub for converting a native CGFontRef to a JDKQuartzFont
    public static native int AWT2QuartzNativeToQuartzFont(int cgFontRef,
                                                   boolean antialias,
                                                   boolean fractionalMetrics);
    
    //  A function stub for converting a CGFontRef to a FontRef
    public static native int AWT2QuartzToQDFont(int cgFontRef); 
    
    //  A function stub for getting the JDKQuartzFonts installed in the system
    public static native void AWT2QuartzGetInstalledFonts(int[] hFontArray, int length);
    
    //  A function stub for getting the number of installed fonts
    public static native int AWT2QuartzGetNumberOfInstalledFonts();
    
    //  A function stub for getting the default Anti-alias preference
    public static native boolean AWT2QuartzGetDefaultAntialiasValue();
    
    //  A function stub for getting the JRE's default Fractional Metrics setting
    public static native boolean AWT2QuartzGetDefaultFractionalMetricsEnabledValue();

    //  A wrapper to convert a String to a nul-terminated char *
    public static int AWT2QuartzCreateQuartzFont(String pathName, byte[] nameBuffer, int[] nameLength) {
        // The native side expects a C string, so the path is converted through toCharPtr first.
        // The nameBuffer and nameLength arrays are passed through unchanged.
        return AWT2QuartzCreateQuartzFont(toCharPtr(pathName), nameBuffer, nameLength);
    }
    
    //  A function stub for turning a file path into a FontRef.
    public static native int AWT2QuartzCreateQuartzFont(byte[] pathName,
                                                 byte[] nameBuffer, int[] nameLength);
    
    //  A wrapper to convert a Java String into a nul-terminated char *
    public static int AWT2QuartzGetQuartzFont(String fontName, boolean antialias, boolean fractionalMetric) {
        // Same conversion as for the path. Non-ASCII names are subject to the caveat on toCharPtr.
        return AWT2QuartzGetQuartzFont(toCharPtr(fontName), antialias, fractionalMetric);
    }
    
    //  A function stub for getting the a JDKQuartzFont from a JDKQuartzFontSpecifier's PostScript name
    public static native int AWT2QuartzGetQuartzFont(byte[] fontName,
                                              boolean antialias, boolean fractionalMetric);
    
    //  A function stub for getting a font's full name
    public static native int AWT2QuartzGetFontName(int hFont, byte[] name);
    
    //  A function stub for getting a font's family name
    public static native int AWT2QuartzGetFontFamilyName(int fontID, byte[] name);
    
    //  A function stub for getting a font's subfamily name
    public static native int AWT2QuartzGetFontSubFamilyName(int fontID, byte[] name);
    
    //  A function stub for getting a font's Post-script name
    public static native int AWT2QuartzGetPostscriptName(int fontID, byte[] name);
    
    //  A function stub for getting a font's number of glyphs
    public static native int AWT2QuartzGetNumberOfGlyphs(int fontID);
    
    //  A function stub for getting the missing glyph
    public static native int AWT2QuartzGetMissingGlyph(int fontID);
    
    //  A function stub for getting the glyph cache
    public static native void AWT2QuartzGetGlyphCache(int hFont, short[] cache, int length);
    
    //  A function stub for querying CoreGraphics for a mapping from unicode to GIDs
    public static native short AWT2QuartzGetGlyphFromUnicode(int font, char unicode);
    
    //  A function stub for checking whether the font can display a character
    public static native boolean AWT2QuartzCanDisplayCharacter(int hFont, char c);
    
    //  A function stub for getting the italic angle
    public static native float AWT2QuartzGetItalicAngle(int hFont);
    
    //  A function stub for getting a boolean indicating whether the font is monospaced
    public static native boolean AWT2QuartzIsMonospaced(int font);
    
    //  A function stub for getting a font metrics
    public static native void AWT2QuartzGetFontMetrics(int hFont, float size, double[] mat, boolean antialias, boolean fractionalMetric, float[] data);
    
    //  A function stub for getting a font's total advance
    public static native float AWT2QuartzGetCharsTotalAdvance(int hFont, int start, int length, float size, double[] mat, boolean antialias, boolean fractionalMetric, char[] chars);
    
    //  A function stub for getting a glyph advance
    public static native float AWT2QuartzGetGlyphAdvance(int hFont, float pointSize, double[] mat, boolean antialias, boolean fractionalMetric, char c);
    
    //  A function stub for getting a glyph advance
    public static native float AWT2QuartzGetGlyphAdvanceFromGID(int hFont, float pointSize, double[] mat, boolean antialias, boolean fractionalMetric, int gid);
    
    //  A function stub for getting a glyph's bounding rect minx, maxx, miny and maxy.
    public static native void AWT2QuartzGetGlyphBounds(int hFont, float pointSize, double[] mat, boolean antialias, boolean fractionalMetric, int gid, float[] bounds);
    
    //  A function stub for getting glyph ids, metrics and bounds of a specified string
    public static native int AWTGetGlyphInfo(int fontRef, float ptSize, int[] cache, float[] glyphAdvances, int charCount, double[] transform, boolean antialias, boolean fractionalMetrics, float[] data);
    
    //  A function stub for getting the font encoding
    public static native int AWT2QuartzGetSystemEncoding();
    
    /*
     * It is up to the client to make sure that *all* characters in the string 
     * are true ASCII. Otherwise a MacRoman conversion will occur. The subsequent call to
     * native code may fail.
     */
    static final byte[] toCharPtr(String javaString) {
        // The output size comes from the char count, not from the encoded byte count. One byte per
        // char therefore holds only when every char encodes to a single byte.
        int length = javaString.length();
        // For example, "Arial" has length 5, so the array is 6 bytes and index 5 holds the
        // terminator.
        byte[] charString = new byte[length + 1];  // Leave room for a nul-terminating char
        // getBytes uses the platform default charset. Only the first length bytes of its result
        // are copied.
        System.arraycopy(javaString.getBytes(), 0, charString, 0, length);
        // The native side scans for this 0 to find the end of the string.
        charString[length] = 0x0;
        
        return charString;
    }
}
