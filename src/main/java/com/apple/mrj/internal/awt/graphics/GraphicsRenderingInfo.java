/*
 * Holds a view's bounds inside a window measured from the top, and gives the same position
 * measured from the window's bottom.
 */
package com.apple.mrj.internal.awt.graphics;

import java.awt.Rectangle;

public class GraphicsRenderingInfo {
    public int fWindowSizeY;
    public int fBoundsX;
    public int fBoundsY;
    public int fBoundsW;
    public int fBoundsH;
    public int fBottomOffset;

    public GraphicsRenderingInfo(int bottomOffset, int windowSizeY, int boundsX, int boundsY, int boundsW, int boundsH) {
        fWindowSizeY = windowSizeY;
        fBoundsX = boundsX;
        fBoundsY = boundsY;
        fBoundsW = boundsW;
        fBoundsH = boundsH;
        fBottomOffset = bottomOffset;
    }

    /**
     * Example: window height 500, bottom offset 15, bounds at 10,20, and sub-bounds 5,30,100,600
     * give x 15, y 50, width 100, and height min(600, 500-15-50) = 435.
     */
    public final void adjustForSubbounds(final Rectangle subBounds) {
        fBoundsX += subBounds.x;
        fBoundsY += subBounds.y;
        fBoundsW = subBounds.width;
        fBoundsH = Math.min(subBounds.height, fWindowSizeY - fBottomOffset - fBoundsY);
    }

    public int getXOffset() {
        return fBoundsX;
    }

    public int getYOffset() {
        return fBoundsY;
    }

    public int getWidth() {
        return fBoundsW;
    }

    public int getHeight() {
        return fBoundsH;
    }

    /**
     * With the numbers above, 500 - (50 + 435) = 15, the gap below the view.
     */
    public int getBottomOfWindowBasedYOffset() {
        return fWindowSizeY - (fBoundsY + fBoundsH);
    }

    public String toString() {
        return "GraphicsRenderingInfo : windowHeight :(" + fWindowSizeY + ") \n" +
                "  view Bounds : " + fBoundsX + ", " + fBoundsY + ", " + fBoundsW + ", " + fBoundsH + ")" +
                "\n  CG Bounds : (" + fBoundsX + ", " + (fWindowSizeY - (fBoundsY + fBoundsH)) + ", " + fBoundsW + ", " + fBoundsH + ")";
    }
}
