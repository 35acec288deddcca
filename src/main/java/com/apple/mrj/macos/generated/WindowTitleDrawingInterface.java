/*
 * Java callback for drawing a window title, bound by WindowTitleDrawingClosureUPP with signature
 * (ISZI)V, which matches these parameters.
 */
package com.apple.mrj.macos.generated;

public interface WindowTitleDrawingInterface
{
    // method 0: WindowTitleDrawing
    public void WindowTitleDrawing(
            int     inProxyToProxyIcon,
            short   inTitleObjectType,
            boolean inProxyIsHighlighted,
            int     refCon
            );
}
