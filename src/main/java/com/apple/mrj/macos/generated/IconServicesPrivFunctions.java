/*
 * Declares eight native overloads of one icon-plotting call, with no Java wrappers, so callers
 * pass raw values. The overloads share the same trailing parameters: rect and transform as byte
 * arrays, two short alignment values and two int flag values. They differ only in how iconRef is
 * supplied.
 */
package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.Linker;
import com.apple.mrj.macos.frameworks.Carbon;

/** 
* These are the private icon reference functions; this class
* binds to private entry points.
*/
public class IconServicesPrivFunctions extends Linker implements Carbon {
    private static Object linkage = new IconServicesPrivFunctions();

    private IconServicesPrivFunctions()
    { }

    
    /**
     * Takes iconRef as a plain int, such as the value from IconRefOpaque.getPointer() or the one
     * GetIconRefFromFile stores in its int array.
     */
    public static native short PlotIconRefInCGContext(
        int iconRef,
        byte[] rect,
        short horizontalAlign,
        short verticalAlign,
        byte[] transform, 
        int transformFlags,
        int plotFlags);

    
    /**
     * This and the remaining overloads take iconRef as a primitive array of each type, and Java
     * picks one from the argument's static type. A bare null for iconRef is therefore ambiguous
     * and does not compile unless it is cast.
     */
    public static native short PlotIconRefInCGContext(
        byte[] iconRef,
        byte[] rect,
        short horizontalAlign,
        short verticalAlign,
        byte[] transform, 
        int transformFlags,
        int plotFlags);

    
        public static native short PlotIconRefInCGContext(
        short[] iconRef,
        byte[] rect,
        short horizontalAlign,
        short verticalAlign,
        byte[] transform, 
        int transformFlags,
        int plotFlags);

    
    public static native short PlotIconRefInCGContext(
        char[] iconRef,
        byte[] rect,
        short horizontalAlign,
        short verticalAlign,
        byte[] transform, 
        int transformFlags,
        int plotFlags);

    
    public static native short PlotIconRefInCGContext(
        int[] iconRef,
        byte[] rect,
        short horizontalAlign,
        short verticalAlign,
        byte[] transform, 
        int transformFlags,
        int plotFlags);

    
    public static native short PlotIconRefInCGContext(
        long[] iconRef,
        byte[] rect,
        short horizontalAlign,
        short verticalAlign,
        byte[] transform, 
        int transformFlags,
        int plotFlags);

    
    public static native short PlotIconRefInCGContext(
        float[] iconRef,
        byte[] rect,
        short horizontalAlign,
        short verticalAlign,
        byte[] transform, 
        int transformFlags,
        int plotFlags);
 
    
    public static native short PlotIconRefInCGContext(
        double[] iconRef,
        byte[] rect,
        short horizontalAlign,
        short verticalAlign,
        byte[] transform, 
        int transformFlags,
        int plotFlags);
}
