/*
 * Java callback for theme erasing, bound by ThemeEraseClosureUPP with signature (IISZ)V.
 */
package com.apple.mrj.macos.generated;

public interface ThemeEraseInterface
{
    // method 0: ThemeErase
    public void ThemeErase(
            int     inBounds,
            int     inErasure,
            short   inDepth,
            boolean inColorDev
            );
}
