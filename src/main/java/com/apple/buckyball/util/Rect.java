package com.apple.buckyball.util;

import com.apple.mrj.macos.generated.RectStruct;

/**
 * A rectangle in QuickDraw coordinates; right and bottom are exclusive.
 */
public class Rect {
    public int left, top, right, bottom;

    public Rect(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public Rect(RectStruct r) {
        this(r.getLeft(), r.getTop(), r.getRight(), r.getBottom());
    }

    public RectStruct asRectStruct() {
        return asRectStruct(new RectStruct(), left, top, right, bottom);
    }

    /**
     * Fill dst with the given edges.
     * @return dst
     */
    public static RectStruct asRectStruct(RectStruct dst, int left, int top, int right, int bottom) {
        // Each edge is cast to short; values outside the 16-bit range wrap.
        dst.setLeft((short) left);
        dst.setTop((short) top);
        dst.setRight((short) right);
        dst.setBottom((short) bottom);
        return dst;
    }

    public int width() {
        // Negative if right is less than left; nothing here keeps the edges ordered.
        return right - left;
    }

    public int height() {
        return bottom - top;
    }

    /**
     * The width and height of a rectangle, as a Point.
     */
    public static Point size(RectStruct r) {
        return new Point(r.getRight() - r.getLeft(), r.getBottom() - r.getTop());
    }

    public boolean contains(int x, int y) {
        // Right and bottom are excluded: (0,0,10,10) contains (9,9) but not (10,5).
        return x >= left && x < right && y >= top && y < bottom;
    }
}
