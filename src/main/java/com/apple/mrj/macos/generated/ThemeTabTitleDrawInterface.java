/*
 * Java callback for drawing a tab title, bound by ThemeTabTitleDrawClosureUPP with signature
 * (ISSSZI)V, so the parameter types and order must stay as declared.
 */
package com.apple.mrj.macos.generated;

public interface ThemeTabTitleDrawInterface
{
    // method 0: ThemeTabTitleDraw
    public void ThemeTabTitleDraw(
            int     inBounds,
            short   inStyle,
            short   inDirection,
            short   inSize,
            boolean inFocused,
            int     ioIconZoomRect
            );
}
