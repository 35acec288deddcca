/*
 * Java callback for window painting, bound by WindowPaintClosureUPP with signature (IIIIII)I; all
 * six arguments arrive as raw ints.
 */
package com.apple.mrj.macos.generated;

public interface WindowPaintInterface
{
    // method 0: WindowPaint
    public int WindowPaint(
            int     inWindow,
            int     inRegion,
            int     inDrawRect,
            int     inClipRect,
            int     inStructureDrawingMode,
            int     refCon
            );
}
