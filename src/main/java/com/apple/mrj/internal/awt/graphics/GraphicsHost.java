/*
 * Declares what a drawing destination must supply to the graphics code: its host type (one of the
 * three constants for screen, offscreen or printer), drawing surface and configuration, a pen
 * chosen by type, and default font and colors. It also provides compatible images, bounds and
 * clipping, a context handle for a region, and calls for marking the host in use, releasing it and
 * repainting.
 */
package com.apple.mrj.internal.awt.graphics;

import java.awt.Color;
import java.awt.Font;
import java.awt.GraphicsConfiguration;
import java.awt.Rectangle;
import java.awt.geom.Area;
import java.awt.image.BufferedImage;

import sun.awt.DrawingSurface;

public interface GraphicsHost {
    public static final int kScreen = 0;
    public static final int kOffscreen = 1;
    public static final int kPrinter = 2;

    public int getHostType();

    public DrawingSurface getDrawingSurface();

    GraphicsConfiguration getConfiguration();

    /**
     * penType selects how the pen is obtained; its values are not defined here.
     */
    Pen getPen(int penType);

    Font getFont();

    Color getForeground();

    Color getBackground();

    BufferedImage createCompatibleImage(int width, int height);

    void drawnIn();

    Rectangle getBounds();

    Area setDeviceClip(int options);

    int getContext(int priorityHint, int x, int y, int width, int height);

    int getImageDictionary();

    int getHeight();

    int getTopInset();

    int getGeometrySeed();

    BufferedImage getImage(Rectangle requestClip);

    boolean markInUse();

    void doneUsingIt();

    void repaint();
}
