/*
 * Java callback for drawing a themed button, bound by ThemeButtonDrawClosureUPP with signature
 * (ISIISZ)V, which matches these parameters.
 */
package com.apple.mrj.macos.generated;

public interface ThemeButtonDrawInterface
{
    // method 0: ThemeButtonDraw
    public void ThemeButtonDraw(
            int     inBounds,
            short   inKind,
            int     inNewInfo,
            int     inPrevInfo,
            short   inDepth,
            boolean inColorDev
            );
}
