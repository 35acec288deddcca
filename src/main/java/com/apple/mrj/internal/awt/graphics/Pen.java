/*
 * Drawing back end behind the pen-based graphics: every drawing call receives a
 * ClientGraphicsState from the caller. MacCompPeerGraphicsConfig keeps up to two pens, a GL one
 * and a CG one, chooses between them by type code, and drives the current one through
 * setFlushSelf, flush and setNeedsUpdate. Self-flushing is switched off when painting begins and
 * back on when it ends, after which the frame is flushed.
 */
package com.apple.mrj.internal.awt.graphics;

import java.awt.Color;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ImageObserver;

public interface Pen {

/**
 * Type codes for MacCompPeerGraphicsConfig.getPen: kSpeed gives the GL pen only while GL use is
 * decided on; kQuality, or kSpeed without GL, gives the CG pen, and a GL pen that was current is
 * then dropped with its GL context.
 */
public static final int kQuality = 0;
public static final int kSpeed = 1;

public static final int kTileHorizontal = 0;
public static final int kTileVertical = 1;
public static final int kTileBoth = 2;

//low level
	void dispose();

	/**
	 * MacCompPeerGraphicsConfig.flush forwards to the current pen only, and does nothing while no
	 * pen has been chosen.
	 */
	void flush();

	public void lockSurface();

	public void unlockSurface();

	public void setVisRgn(int visRgn);

	/**
	 * MacCompPeerGraphicsConfig.setPenNeedsUpdate passes true to both pens at the same moment it
	 * resets its cached offsets, sizes, window height and window ID to -1.
	 */
	public void setNeedsUpdate(boolean needsUpdate);

	public void syncTo(ClientGraphicsState cgs, boolean forceFullSync);

	/**
	 * Pens themselves may be lazy in flushing.  This method turns
	 * up and down the desire to flush.
	 */
	public void setFlushSelf(boolean flushSelf);
//drawing
	public void draw(ClientGraphicsState cgs, Shape s);

	public void fill(ClientGraphicsState cgs, Shape s);

	public void drawChars(ClientGraphicsState cgs, char[] data, int offset, int length, int x, int y);

	public void drawString(ClientGraphicsState cgs, String str, float x, float y);

	public void drawGlyphVector(ClientGraphicsState cgs, GlyphVector glyphVector, float x, float y);

	public void drawPolyline(ClientGraphicsState cgs, int[] xPoints, int[] yPoints, int nPoints);

	public void drawLine(ClientGraphicsState cgs, int x1, int y1, int x2, int y2);

	public void drawRect(ClientGraphicsState cgs, int x, int y, int width, int height);

	public void alphaClearRect(ClientGraphicsState cgs, int x, int y, int width, int height);

	/**
	 * Clear rect using background this actually clears to background color.
	 * Use alphaClearRect for transparent clears.
	 */
	public void clearRect(ClientGraphicsState cgs, int clipX, int clipY, int clipW, int clipH);

	/**
	 * fillRect with foreground color.
	 */
	public void fillRect(ClientGraphicsState cgs, int x, int y, int w, int h);
	
	public void drawOval(ClientGraphicsState cgs, int x, int y, int width, int height);

	public void fillOval(ClientGraphicsState cgs, int x, int y, int width, int height);


	public boolean drawImage(ClientGraphicsState cgs, Image img, AffineTransform xform, ImageObserver obs);

	/**
	 * Draw a Buffered image starting at X,Y
	 */
	public void drawImage(ClientGraphicsState cgs, BufferedImage img,  BufferedImageOp op, int x, int y);

	public boolean drawImage(ClientGraphicsState cgs, Image img, int x, int y, ImageObserver obs);

	public boolean drawImage(ClientGraphicsState cgs, Image img, int x, int y, int w, int h, ImageObserver obs);

	public boolean drawImage(ClientGraphicsState cgs, Image img, int x, int y, Color bgcolor, ImageObserver obs);

	public boolean drawImage(ClientGraphicsState cgs, Image img, int x, int y, int w, int h, Color bgcolor, ImageObserver obs);

	public boolean drawImage(ClientGraphicsState cgs,  Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, ImageObserver observer);

	public boolean drawImage(ClientGraphicsState cgs,  Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, Color bgcolor, ImageObserver observer);

	public void drawTiledImageInRect(ClientGraphicsState cgs,  Image img, int rx, int ry, int rw, int rh, int dx, int dy);

	public void drawHorizontallyTiledImageInRect(ClientGraphicsState cgs,  Image img, int rx, int ry, int rw, int rh, int dx, int dy);

	public void drawVerticallyTiledImageInRect(ClientGraphicsState cgs,  Image img, int rx, int ry, int rw, int rh, int dx, int dy);

	public void copyArea(ClientGraphicsState cgs, int x, int y, int width, int height, int dx, int dy);

	/**
	 * MacCompPeerGraphicsConfig.getImage reaches this through PenGraphics to fill a newly created
	 * compatible image with the pixels of rectangle r on host gh.
	 */
	public void copyRectFromHost(ClientGraphicsState cgs, Rectangle r, GraphicsHost gh);

	public boolean penHasNoErrors();

	public int clientBeginDraw(ClientGraphicsState cgs);

	public void clientEndDraw(ClientGraphicsState cgs);


}
