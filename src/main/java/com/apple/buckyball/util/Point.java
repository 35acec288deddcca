package com.apple.buckyball.util;

import com.apple.mrj.macos.generated.PointStruct;
import com.apple.mrj.macos.generated.RectStruct;

/**
 * A point in QuickDraw coordinates: x is horizontal, y vertical.
 */
public class Point {
    public int x, y;

    public Point() {
    }

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * The top-left corner of a rectangle.
     */
    public Point(RectStruct r) {
        this(r.getLeft(), r.getTop());
    }

    public void setPosition(Point p) {
        x = p.x;
        y = p.y;
    }

    public PointStruct asPointStruct() {
        PointStruct p = new PointStruct();
        // Coordinates are cast to short. Values outside -32768..32767 wrap, e.g. 40000 becomes
        // -25536.
        p.setH((short) x);
        p.setV((short) y);
        return p;
    }
}
