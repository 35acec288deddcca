/*
 * Renders Pen calls straight into the BufferedImage supplied by the host, with no drawing context
 * on the host side. Shape calls (lines, polylines, rectangles, ovals, glyph outlines) first call
 * beginDraw, which syncs fGraphicsState to the calling client. They then hand the shape to
 * BasicPen's compositeDrawOrFill. Image calls draw the source into a temporary ARGB image made by
 * createTempBackoffARGBImage, and internalDrawImage then copies its pixels into fImage with
 * setRGB. Every StateSettablePen setter here has an empty body, so drawing uses only what
 * beginDraw syncs into fGraphicsState.
 */
package com.apple.mrj.internal.awt.graphics;

import java.awt.AWTError;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ImageObserver;

class SetRGBPen extends BasicPen implements Pen, StateSettablePen {
    
    public SetRGBPen(GraphicsHost host) {
        super(host);
	// The host must also be a VBIGraphicsConfiguration, or this cast throws ClassCastException.
	// The image it returns is the destination for internalDrawImage.
	fImage = ((VBIGraphicsConfiguration)host).getImage();
    }	
	   
    public synchronized void drawGlyphVector(ClientGraphicsState clientState, GlyphVector gv, float x, float y) {
	// The outline is built at the origin, so the client state is shifted by (x, y) for the fill
	// and shifted back afterwards. The reverse translate must follow the fill, or later calls from
	// this client would be offset. The nested beginDraw inside fill is harmless because beginDraw
	// always returns true.
	if (beginDraw(clientState, false)) { 
	    clientState.translate(x, y);
	    fill(clientState, gv.getOutline());
	    clientState.translate(-x, -y);
	}
    }
    
    /**
     * Always returns false without drawing anything.
     */
    boolean drawGlyphs(short[] glyphs, int numGlyphs, float x, float y) {
        return false;
    }
    
    public synchronized void drawLine(ClientGraphicsState clientState, int x0, int y0, int x1, int y1) {
	// The line becomes a shape and is stroked; true selects the draw path, as in draw(), where
	// fill passes false.
	compositeDrawOrFill(clientState, getLineShape(x0, y0, x1, y1), true);
    }
	
    public synchronized void drawPolyline(ClientGraphicsState clientState, final int[] xPoints, final int[] yPoints, final int nPoints) {
	if (beginDraw(clientState, false)) {
	    // Draws nPoints - 1 segments, one per adjacent pair: 3 points give segments 0-1 and 1-2,
	    // and an nPoints of 0 or 1 draws nothing. Both arrays need at least nPoints entries.
	    for (int i = 0; i < (nPoints - 1); i++) {
		compositeDrawOrFill(clientState, getLineShape(xPoints[i], yPoints[i], xPoints[i + 1], yPoints[i + 1]), true);
	    }
	}
    }

    public synchronized void drawRect(ClientGraphicsState clientState, final int x, final int y, final int width, final int height) {
	draw(clientState, new Rectangle(x, y, width, height));
    }

    public synchronized void alphaClearRect(ClientGraphicsState clientState, final int x, final int y, final int width, final int height) {
    }

    public synchronized void clearRect(ClientGraphicsState clientState, final int x, final int y, final int width, final int height) { 
	if (beginDraw(clientState, false)) {
	    // Puts the background colour into both fForeground and fPaint for one fill, then sets both
	    // back to oldForeground. The restore must follow the fill so that later draws from this
	    // client keep their colour.
	    Color oldForeground = fGraphicsState.getColor();
	    fGraphicsState.fForeground = fGraphicsState.fBackground;
	    fGraphicsState.fPaint = fGraphicsState.fBackground;
	    compositeDrawOrFill(clientState, new Rectangle(x, y, width, height), false);
	    fGraphicsState.fForeground = oldForeground;
	    fGraphicsState.fPaint = oldForeground;
	}
    }

    public synchronized void fillRect(ClientGraphicsState clientState, final int x, final int y, final int width, final int height) {
	fill(clientState, new Rectangle(x, y, width, height));
    }

    public synchronized void drawOval(ClientGraphicsState clientState, final int x, final int y, final int width, final int height) {
	draw(clientState, new Ellipse2D.Double(x, y, width, height));
    }

    public synchronized void fillOval(ClientGraphicsState clientState, final int x, final int y, final int width, final int height) {
	fill(clientState, new Ellipse2D.Double(x, y, width, height));
    }
	
    /**
     * Clip changes are ignored here and in setShapeClip, both of which have empty bodies.
     */
    public void setRectangleClip(final float x, final float y, final float width, final float height, boolean doInit) {
    }
    
    public void flush() {
    }

    /**
     * The tiling, host-copy and copyArea calls have empty bodies, so they leave fImage untouched.
     */
    public void drawTiledImageInRect(ClientGraphicsState clientState, Image image, int x, int y, int width, int height, int imageNumColumns, int imageNumRows) {
    }
    public void copyRectFromHost(ClientGraphicsState clientState, Rectangle bounds, GraphicsHost host) {
    }

    public void drawHorizontallyTiledImageInRect(ClientGraphicsState clientState, Image image, int x, int y, int width, int height, int imageWidth, int imageHeight) {
    }

    public void drawVerticallyTiledImageInRect(ClientGraphicsState clientState, Image image, int x, int y, int width, int height, int imageWidth, int imageHeight) {
    }

    public void copyArea(ClientGraphicsState clientState, int x, int y, int width, int height, int dx, int dy) {
    }

    public boolean penHasNoErrors() {
        return true;
    }
   
    /* Nothing is sent to the host. */
    public int clientBeginDraw(ClientGraphicsState clientState) {
        return -1;
    }
  
    public void clientEndDraw(ClientGraphicsState clientState) {
    }
    
    boolean getUsebackOffTextPath() {
        return true;
    }
    
    boolean getSimpleDraw() {
        return false;
    }
    public void setColor(Color c) {
    }
    
    public void setPrimitiveAntiAliasing(boolean antialias) {
    }
 
    public void setFontRenderingHints(boolean antialias, boolean fractionalmetrics) {
    } 
  
    public void setFont(Font font) {
    } 
    
    public void setComposite(Composite comp) {
    } 
    public void setXORMode(Color c1, Color c2) {
    } 
    
    public void setPaintMode(Color c) {
    } 
   
    public void setDeviceCTM() {
    } 
    
    /**
     * Returns -1 for any argument, since setCTMTransform and setCTM keep no transform.
     */
    public int getCTM(int ctm) {
        return -1;
    }
    
    public void setCTM(int ctm) {
    } 
    
    public void setTranslateOnlyTransform(int tx, int ty) {
    }
    
    public void setCTMTransform(AffineTransform aTransform) {
    } 
   
    public void setShapeClip(Shape path, boolean doInit) {
    }
    
    public void setLineProperties(float width, int joinStyle, int capStyle) {
    } 
    public void setLineDash(float dashPhase, final float[] dashes, final int length) {
    }
 
    public synchronized void draw(ClientGraphicsState clientState, Shape shape) {
	// Passes the same false flags that the two-argument beginDraw supplies, then strokes the
	// shape.
	if (beginDraw(clientState, false, false)) {
	    compositeDrawOrFill(clientState, shape, true);
	}
    }
    
    public synchronized void fill(ClientGraphicsState clientState, Shape shape) {
	if (beginDraw(clientState, false)) {
	    compositeDrawOrFill(clientState, shape, false);
	}
    }
     
    boolean masterDrawImage(ClientGraphicsState clientState, final Image image, final int dx0, final int dy0, final int dx1, final int dy1, final int sx0, final int sy0, final int sx1, final int sy1) {
    	BufferedImage bufferedImage = (image instanceof BufferedImage) ? (BufferedImage)image : null;
	// Scales the source rectangle (sx0,sy0)-(sx1,sy1) onto (dx0,dy0)-(dx1,dy1) of the temporary
	// image. For example, a 10x10 image drawn at (5,5) unscaled covers temp pixels 5 through 14 on
	// each axis.
	BufferedImage backoffImage = (BufferedImage)createTempBackoffARGBImage(fImage);
	backoffImage.getGraphics().drawImage(image, dx0, dy0, dx1, dy1, sx0, sy0, sx1, sy1, null);        
	
	// The box starts at (0,0) and is as large as the whole temporary image, so internalDrawImage
	// writes every temp pixel to fImage at the same coordinates.
	Rectangle bbox = new Rectangle(0, 0, backoffImage.getWidth(), backoffImage.getHeight());
	return internalDrawImage(clientState, backoffImage, bbox);   
    }
   
    boolean internalDrawImage( ClientGraphicsState clientState, BufferedImage image, Rectangle bbox) {
	boolean isSafeBounds = true;
	
	// Repeats only while isSafeBounds is false, so this runs once.
	do {
	    if (beginDraw(clientState, !isSafeBounds)) {
		try {
		    // Reads all iw*ih source pixels as packed ARGB ints in row order with scansize iw; a
		    // 100x50 image needs 5000 ints. bbox.width and bbox.height must not exceed iw and ih,
		    // and the box must lie inside fImage.
		    int iw = image.getWidth();
		    int ih = image.getHeight();
		    int[] srcPixels = new int[iw * ih];
		    image.getRGB(0, 0, iw, ih, srcPixels, 0, iw);
		    fImage.setRGB(bbox.x, bbox.y, bbox.width, bbox.height, srcPixels, 0, iw);
		} catch (Exception e) {
		    System.err.println("bounds : " + bbox);
		    e.printStackTrace();
		} finally {
		    // endDraw runs after each attempt whether or not the copy succeeded.
		    endDraw();
		}
	    }
	} while (!isSafeBounds);
	
	return true;
    }
    
    public synchronized boolean drawImage(ClientGraphicsState clientState, Image img, int x, int y, int width, int height, Color bgcolor, ImageObserver observer) {
        // The background colour is not used; this just forwards to the overload without it. The
        // same holds for the other bgcolor and color overloads.
        return drawImage(clientState, img, x, y, width, height, observer);
    }

    public synchronized boolean drawImage(ClientGraphicsState clientState, final Image image, int x, int y, int width, int height, ImageObserver observer) {
        BufferedImage bufferedImage = null;
    	boolean flag = false;
        
	if (beginDraw(clientState, false)) {
	    // Any Image that is not a BufferedImage throws ClassCastException here. The whole source
	    // is scaled into width x height at (x, y), so a 20x20 image with width 40 is drawn twice
	    // as wide.
	    bufferedImage = (BufferedImage)image;
	    flag = masterDrawImage(clientState, image, x, y, x + width, y + height, 0, 0, bufferedImage.getWidth(), bufferedImage.getHeight());
	} 
        
        return flag;
    }
    
    public synchronized boolean drawImage(ClientGraphicsState clientState, Image image, int dx0, int dy0, int dx1, int dy1, int sx0, int sy0, int sx1, int sy1, Color bgcolor, ImageObserver observer) {
        return drawImage(clientState, image, dx0, dy0, dx1, dy1, sx0, sy0, sx1, sy1, observer);
    }
    	
    public synchronized boolean drawImage(ClientGraphicsState clientState, final Image image, int dx0, int dy0, int dx1, int dy1, int sx0, int sy0, int sx1, int sy1, ImageObserver observer) {    	
	return masterDrawImage(clientState, image, dx0, dy0, dx1, dy1, sx0, sy0, sx1, sy1);
    }
    
    public synchronized boolean drawImage(ClientGraphicsState clientState, Image img, AffineTransform aTransform, ImageObserver observer) {
        boolean flag = false;
        
	if (beginDraw( clientState, false)) {
    	    // A non-null transform goes to setCTMTransform and then an AWTError is thrown. Only a
    	    // null transform reaches the drawing below.
    	    if (aTransform != null) {
                setCTMTransform(aTransform);
        	throw new AWTError("Finish this");
	    }
	
    	    BufferedImage image = (BufferedImage) img;
	    int iw = image.getWidth();
	    int ih = image.getHeight();
	    // With a null transform, the image is copied unscaled with its top-left corner at the
	    // origin.
	    int dx0 = 0;
            int dy0 = 0;
	
	    flag = masterDrawImage(clientState, image, dx0, dy0, dx0 + iw, dy0 + ih, 0, 0, iw, ih);
	}
        
        return flag;
    }
    
    public synchronized boolean drawImage( ClientGraphicsState clientState, Image image, int x, int y, ImageObserver observer) {
        boolean flag  = false;
        int w = 0;
        int h = 0;
        
        if (beginDraw(clientState, false)) {
	    // The cast only checks that image is a BufferedImage; its own width and height give an
	    // unscaled copy at (x, y).
	    image = (BufferedImage) image;
            w = ((BufferedImage) image).getWidth();
            h = ((BufferedImage) image).getHeight();
            flag = masterDrawImage(clientState, image, x, y, x + w, y + h, 0, 0, w, h);
	}

        return flag;
    }
    
    public synchronized void drawImage(ClientGraphicsState clientState, BufferedImage img,final BufferedImageOp op,int dx,int dy) {
	if (beginDraw(clientState, false)) {
	    BufferedImage image = img;
    	    
            if (op != null) {
        	// An AffineTransformOp is applied to the pixels; its transform also goes to
        	// setCTMTransform.
        	if (op instanceof AffineTransformOp) {
                    AffineTransformOp aop = (AffineTransformOp)op;
                    setCTMTransform(aop.getTransform());
                    // filter with a null destination returns a new image, so the caller's img is
                    // left unchanged.
                    image = aop.filter(image, null);
                } else image = op.filter(image, null); 
	    }
    	    img = image;
            int w = img.getWidth();
            int h = img.getHeight();
	    // The filtered result is drawn unscaled at (dx, dy), and the boolean from masterDrawImage
	    // is dropped.
	    masterDrawImage(clientState, img, dx, dy, dx + w, dy + h, 0, 0, w, h);
	}
    }
  
    public synchronized boolean drawImage(ClientGraphicsState clientState, Image img, int x, int y, Color color, ImageObserver observer) {	
        return drawImage(clientState, img, x, y, observer);
    }

    public void endDraw() {
    }

    /* The pixels need no context: beginDraw only brings the pen's state in step with the client. */
    boolean beginDraw(ClientGraphicsState clientState, boolean forceClip) {
	return beginDraw(clientState, forceClip, false);
    }

    boolean beginDraw(ClientGraphicsState clientState, boolean forceClip, boolean checkState) {
	// The pen state is reset only when a different client draws than the last one. Every call then
	// syncs fGraphicsState to the client with checkState passed through. It always returns true,
	// so callers' guarded blocks always run.
	if (getCurrentClient() != clientState) {
	    setCurrentClient(clientState);
	    fGraphicsState.resetForNewClient(clientState);
	}
	fGraphicsState.syncTo(clientState, checkState);
	return true;
    }

    /**
     * Set once in the constructor; internalDrawImage writes into it, and masterDrawImage passes it
     * to createTempBackoffARGBImage.
     */
    BufferedImage fImage;
}
