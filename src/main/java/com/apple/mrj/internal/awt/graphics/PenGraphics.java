/*
 * Implements Graphics2D as a thin layer over two collaborators: state calls (clip, transform,
 * colour, font, paint, stroke, composite, hints) are forwarded to a ClientGraphicsState, and
 * drawing calls are forwarded to a Pen, which receives that state on every call. The pen comes
 * from the GraphicsHost at construction, chosen by the kStartInGL flag read once from a system
 * property. After most pen operations, checkAandHandleError reads the pen's error flag and, if it
 * is set, asks the host to redo its GL decision and repaint. BufferedImages go straight to the
 * pen, while VImages are drawn by their image rep, which calls back into this object. Child
 * graphics from create() share the parent's host and start from a copy of the parent's state.
 */
package com.apple.mrj.internal.awt.graphics;

import java.awt.AWTError;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ColorModel;
import java.awt.image.ImageObserver;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;
import java.awt.image.renderable.RenderContext;
import java.awt.image.renderable.RenderableImage;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.text.AttributedCharacterIterator;
import java.util.Map;

import sun.awt.font.StandardGlyphVector;

/**
 * Java wrapper for peer graphics object, this is basically a thin facade
 * to set up the graphics state for the pen .
 */
public final class PenGraphics extends Graphics2D
{
    /**
     * Decides which pen every constructor requests: true selects Pen.kSpeed and false selects
     * Pen.kQuality. It is set once, in the static initializer, before any instance exists.
     */
    static boolean kStartInGL = false;
    static {
        // The property is read inside doPrivileged so that the read can succeed even when the
        // calling code has no permission to read system properties.
        String option =
            (String)AccessController.doPrivileged(new PrivilegedAction() {
                    public Object run() {
                        return System.getProperty("com.apple.openglactive");
                    }
                });
        // An absent property counts as true, so GL is the default; any other value, for example
        // "false" or "TRUE", gives false, because equals is case sensitive.
        kStartInGL = ((option == null) || option.equals("true")); // default to gl
    }
    
    // always draw thru a pen
    Pen fPen;
    
    // Graphics state kept on the Java side
    ClientGraphicsState fGraphicsState;
    
    // the host we are drawing to
    protected GraphicsHost fGraphicsHost;
    
    /**
     * Leaves the pen, state and host null. The host-only constructor calls it first and then fills
     * in the fields.
     */
    public PenGraphics() 
    {
    }
    
    // expected to be called by create() for kids.
    public PenGraphics(PenGraphics parent)
    {
        // The child's state is derived from the parent's state, but the host object itself is
        // shared, so both graphics draw to the same target.
        fGraphicsState = new ClientGraphicsState(this, parent);
        fGraphicsHost = parent.fGraphicsHost;
        
        // Same pen-selection rule as the other two constructors: kStartInGL true asks the host for
        // a kSpeed pen, false for a kQuality pen.
        if (!kStartInGL) {
            fPen = fGraphicsHost.getPen(Pen.kQuality);
        } else {
            fPen = fGraphicsHost.getPen(Pen.kSpeed);
        }
    }
    
    /**
     * Builds the initial state from a device rectangle, a colour and a font, instead of copying it
     * from a parent.
     */
    public PenGraphics(GraphicsHost host, int x, int y, int width, int height, 
                       Color color, Font newFont)
    {
        fGraphicsState = new ClientGraphicsState(this, host, x, y, width, height, color, newFont);
        fGraphicsHost = host;
        
        if (!kStartInGL) {
            fPen = host.getPen(Pen.kQuality);
        } else {
            fPen = host.getPen(Pen.kSpeed);
        }
    }
    
    public PenGraphics(GraphicsHost host)
    {
        this();
        // Any Throwable is caught and printed, so construction never fails here; the object is
        // returned with whichever fields were assigned before the error, and later calls then use
        // those fields as they are.
        try {
            fGraphicsState = new ClientGraphicsState(this, host);
            fGraphicsHost = host;
            
            if (!kStartInGL) {
                fPen = host.getPen(Pen.kQuality);
            } else {
                fPen = host.getPen(Pen.kSpeed);
            }
        } catch (Throwable t) {
            System.err.println("Problem occurred during printing ... ");
            t.printStackTrace();
        }
            
        // This is printed after every construction through this constructor, including one where
        // the block above failed.
        System.err.println("Printing Graphics object initted");
    }
    
    /**
     * Both translation getters read the integer offsets kept in the shared state rather than
     * deriving them from the AffineTransform.
     */
    public int getTranslateX() { return fGraphicsState.fXOffset; }
    public int getTranslateY() { return fGraphicsState.fYOffset; }
    Rectangle getMaxClip() { return fGraphicsState.getMaxClip(); }
    
    /**
     * Returns the host's own markInUse answer. A null host makes the call throw
     * NullPointerException, which is caught, reported with a stack dump, and turned into false. A
     * NullPointerException raised inside markInUse on a non-null host is rethrown after the same
     * report.
     */
    protected final boolean internalMarkHostInUse() 
    {
        try {
            return fGraphicsHost.markInUse();
        }
        catch (NullPointerException e) {
            System.out.println("problem with host " + e);
            System.out.println("host = " + fGraphicsHost);
            System.out.println("for graphics object " + this);
            Thread.dumpStack();
            if (fGraphicsHost == null) {
                return false;
            } else {
                throw e;
            }
        }
        
    }
    
    /**
     * Counterpart of internalMarkHostInUse; it has no null guard, so it should only follow a
     * successful mark.
     */
    protected void internalDoneUsingHost() 
    {
        fGraphicsHost.doneUsingIt();
    }
    
    // Graphics method overrides
    // -------------------------
    
    public synchronized Graphics create()
    { 
        // The child is built while the host is marked in use, and the finally block releases the
        // host even if the constructor throws. If the mark fails (null host or a false answer),
        // AWTError is thrown instead of returning a graphics object.
        if (internalMarkHostInUse()) {
            try { 
                return new PenGraphics(this); 
            } finally { 
                internalDoneUsingHost();
            } 
        } else {
            System.out.println("problem in QDGraphics.create() for " + this);
            throw new AWTError("Using invalid Graphics object");
        }
    }
    
    protected GraphicsHost getHost() 
    {
        return fGraphicsHost;
    }
     
    protected Object clone()
    { 
        // THIS SHOULDN'T BE CALLED
        System.out.println("PenGraphics clone called");
        // Copying is not supported; every call throws, so callers must use create() to get a
        // derived graphics.
        throw  new IllegalArgumentException("clone not implemented yet");
    }
            
    public synchronized Rectangle getClipBounds()
    { 
        // The bounds come from the state's current clip shape, so a rotated clip yields its
        // enclosing axis-aligned rectangle.
        return getClip().getBounds();
    }
            
    public synchronized void clip(Shape s)
    { 
        fGraphicsState.clip(s);
    }
            
    public synchronized void clipRect(int x, int y, int width, int height)
    { 
        fGraphicsState.clipRect(x, y, width, height);
    }
    
    public synchronized void setClip(int x, int y, int width, int height)
    { 
        fGraphicsState.setClip(x, y, width, height);
    }
           
    public synchronized void setClip(Shape clip)
    { 
        fGraphicsState.setClip(clip);
        
    }
            
    public synchronized Shape getClip()
    { 
        return fGraphicsState.getClip();
    }
    
    public synchronized void draw(Shape s)
    { 
        // Three shape kinds go to integer pen primitives, and everything else goes to the general
        // shape path. An explicit null check throws NullPointerException with a message instead of
        // letting the pen fail.
        if (s != null) {
            if (s instanceof Line2D) {
                Line2D line = (Line2D) s;
                // The (int) casts truncate toward zero, so a line from (2.7, -1.5) to (10.9, 4.2)
                // is drawn from (2, -1) to (10, 4).
                fPen.drawLine(fGraphicsState, (int)line.getX1(), (int)line.getY1(), 
                               (int)line.getX2(), (int)line.getY2());
            } else if (s instanceof Rectangle2D) {
                Rectangle2D r = (Rectangle2D) s;
                fPen.drawRect(fGraphicsState, (int)r.getX(), (int)r.getY(), 
                               (int)r.getWidth(), (int)r.getHeight());
            } else if (s instanceof Ellipse2D) {
                Ellipse2D e = (Ellipse2D) s;
                fPen.drawOval(fGraphicsState, (int)e.getX(), (int)e.getY(), 
                               (int)e.getWidth(), (int)e.getHeight());
            } else {
                // RoundRectangle2D, Arc2D and Polygon are not subclasses of the three types above,
                // so drawRoundRect, drawArc and drawPolygon(Polygon) arrive here. Only this branch
                // checks the pen's error flag afterward.
                fPen.draw(fGraphicsState, s);
                checkAandHandleError();
            }
        } else {
            throw new NullPointerException("shape is null");
        }
    }
    
    public synchronized void fill(Shape s)
    { 
        if (s != null) {
            // A line has no interior, so filling a Line2D draws it as a line through the same
            // truncated integer coordinates.
            if (s instanceof Line2D) {
                Line2D line = (Line2D) s;
                fPen.drawLine(fGraphicsState, (int)line.getX1(), (int)line.getY1(), 
                               (int)line.getX2(), (int)line.getY2());
            } else if (s instanceof Rectangle2D) {
                Rectangle2D r = (Rectangle2D) s;
                // Rectangles and ellipses are filled by the pen's integer primitives, using the
                // same truncation as draw().
                fPen.fillRect(fGraphicsState, (int)r.getX(), (int)r.getY(), 
                               (int)r.getWidth(), (int)r.getHeight());
            } else if (s instanceof Ellipse2D) {
                Ellipse2D e = (Ellipse2D) s;
                fPen.fillOval(fGraphicsState, (int)e.getX(), (int)e.getY(), 
                               (int)e.getWidth(), (int)e.getHeight());
            } else {
                fPen.fill(fGraphicsState, s);
                checkAandHandleError();
            }
        } else {
            throw new NullPointerException("shape is null");
        }
    }
    
    public synchronized boolean drawImage(Image img, int x, int y, ImageObserver observer)
    { 
        boolean result = false;
        
        // fast path for buffered images
        if (img instanceof BufferedImage) {
            // BufferedImages are drawn by the pen directly, and the pen's error flag is checked
            // afterward.
            result = fPen.drawImage(fGraphicsState, img, x, y, observer);
            checkAandHandleError();
        } else if (img instanceof VImage) {
            VImage vimg = (VImage)img;
            // A VImage that reports an error is not drawn: a non-null observer gets ERROR | ABORT
            // with all four geometry values set to -1, and the method returns false.
            if (vimg.hasError()) {
                // image is screwed, tell observer to retreat
                if (observer != null) {
                    observer.imageUpdate(img, 
                                         ImageObserver.ERROR | 
                                         ImageObserver.ABORT,
                                         -1, -1, -1, -1);
                } 
                result = false; 
            } else {
                // The image rep draws the image back through this graphics; the cast requires the
                // VImage to also be a sun.awt.image.ToolkitImage.
                result = vimg.getImageRep().
                    drawToBufImage(this, (sun.awt.image.ToolkitImage)img, 
                                   x, y, null, observer);
            }
        }
        
        // An image that is neither a BufferedImage nor a VImage reaches here with result still
        // false and nothing drawn.
        return result;
    }
            
    public synchronized boolean drawImage(Image img, int x, int y, int width, int height, ImageObserver observer)
    { 
        boolean result = false;
        
        // fast path for buffered images
        if (img instanceof BufferedImage) {
            result = fPen.drawImage(fGraphicsState, img, x, y, width, height, observer);
            checkAandHandleError();
        } else {
            // Unlike the position-only overload, every non-BufferedImage is cast to VImage here
            // without a type check.
            VImage vimg = (VImage)img;

            if (vimg.hasError()) {
                // image is screwed, tell observer to retreat
                if (observer != null) {
                    observer.imageUpdate(img, 
                                         ImageObserver.ERROR | 
                                         ImageObserver.ABORT,
                                         -1, -1, -1, -1);
                } 
                result = false; 
            } else {
                result = vimg.getImageRep().
                    drawToBufImage(this, (sun.awt.image.ToolkitImage)img, 
                                   x, y, width, height, null, observer);
            }
        }
        
        return result;
    }
            
    public synchronized boolean drawImage(Image img, int x, int y, Color bgcolor, ImageObserver observer)
    { 
        // The background colour is not passed on; this overload draws exactly like the one without
        // bgcolor.
        return drawImage(img, x, y, observer);
    }
    
    public synchronized boolean drawImage(Image img, int x, int y, int width, int height, Color bgcolor,
                             ImageObserver observer)
    { 
        // The bgcolor argument is dropped here as well.
        return drawImage(img, x, y, width, height, observer);
    }
            
    public synchronized boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2,
                             ImageObserver observer)
    { 
        // Passes a null background colour to the full source-rectangle overload.
        return drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, null, observer);
    }
    
    public synchronized boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2,
                             Color bgcolor, ImageObserver observer)
    { 
        boolean result = true;
        // fast path for buffered images
        if (img instanceof BufferedImage) {
            // The BufferedImage path does not receive bgcolor; only the VImage rep below gets it.
            result = fPen.drawImage(fGraphicsState, img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, observer);
            checkAandHandleError();
        } else {
            VImage vimg = (VImage)img;

            if (vimg.hasError()) {
                // image is screwed, tell observer to retreat
                if (observer != null) {
                    observer.imageUpdate(img, 
                                         ImageObserver.ERROR | 
                                         ImageObserver.ABORT,
                                         -1, -1, -1, -1);
                    result = false;
                } 
            } else {
                result = vimg.getImageRep().            
                    drawToBufImage(this, (sun.awt.image.ToolkitImage)img, 
                                   dx1, dy1, dx2, dy2, 
                                   sx1, sy1, sx2, sy2, 
                                   bgcolor, observer);
            }
        }
        return result;
    }
    
    public synchronized boolean drawImage(Image img, AffineTransform xform, ImageObserver obs) 
    {
        boolean result = false;
        // fast path for buffered images
        if (img instanceof BufferedImage) {
            // The pen applies xform to the BufferedImage, and the pen's error flag is checked
            // afterward. Other images follow the same VImage error and draw rules as the other
            // overloads.
            result = fPen.drawImage(fGraphicsState, img, xform, obs);
            checkAandHandleError();
        } else { // fast path for VImages
            VImage vimg = (VImage)img;

            if (vimg.hasError()) {
                // image is screwed, tell observer to retreat
                if (obs != null) {
                    obs.imageUpdate(img, 
                                    ImageObserver.ERROR | 
                                    ImageObserver.ABORT,
                                    -1, -1, -1, -1);
                    result = false;
                } 
            } else {
                result = vimg.getImageRep().
                    drawToBufImage(this, (sun.awt.image.ToolkitImage)img, 
                                   xform, obs);
            }
        }

        return result;
    }
    
    public synchronized void drawImage(BufferedImage img, BufferedImageOp op, int x, int y) 
    {
        // Only the image is null-checked; the op is handed to the pen as given.
        if (img == null) {
            throw new NullPointerException("img is null");
        }
        fPen.drawImage(fGraphicsState, img, op, x, y);
        checkAandHandleError();
    }
    
    public synchronized boolean hit(Rectangle r, Shape s, boolean onStroke)
    {
        return fGraphicsState.hit(r, s, onStroke);
    }
    
    public synchronized RenderingHints getRenderingHints()
    {
        return fGraphicsState.getRenderingHints();
    }
    
    public synchronized void setRenderingHint(RenderingHints.Key hintKey, Object hintValue)
    {
        // Both key and value must be non-null; the state stores only valid pairs.
        if (hintKey == null) {
            throw new NullPointerException("hintKey is null");
        }
        if (hintValue == null) {
            throw new NullPointerException("hintValue is null");
        }
        fGraphicsState.setRenderingHint(hintKey, hintValue);
    }
    
    public synchronized Object getRenderingHint(RenderingHints.Key hintKey)
    {
        if (hintKey == null) {
            throw new NullPointerException("hintKey is null");
        }
        return fGraphicsState.getRenderingHint(hintKey);
    }
    
    public synchronized void setRenderingHints(Map hints)
    {
        if (hints == null) {
            throw new NullPointerException("hints is null");
        }
        fGraphicsState.setRenderingHints(hints);
    }
    
    public synchronized void addRenderingHints(Map hints)
    { 
        fGraphicsState.addRenderingHints(hints);
    }
    
    public synchronized void drawRenderedImage(RenderedImage img, AffineTransform xform)
    {
        // The colour model is read first because the non-buffered path rebuilds a BufferedImage
        // from the fetched raster with this model.
        ColorModel cm = img.getColorModel();
        if (img instanceof BufferedImage) {
            BufferedImage buf = (BufferedImage)img;
            // A BufferedImage is drawn directly with xform and no observer, skipping the cropping
            // below.
            drawImage(buf, xform, null);
            return;
        } else {
            // Transform image using current rendering attributes     
            Raster r = null;     
            Rectangle dstBounds;     
            // The rest fetches only the part of the image that can land inside the state's
            // compositing bounds. It inverse-maps the device rectangle into image space, takes its
            // bounding box, and grows it by 3 pixels.
            Rectangle compBounds = fGraphicsState.getCompBounds();
            try {
                // Try to get the bounds of the image's inverse transform.
                // The image is implicitly outset by 3 image pixels to allow
                // for some rounding errors and fill rules.
                double[] bds = new double[8];
                // The array holds the four corners as x,y pairs: (x,y), (x,y+h), (x+w,y),
                // (x+w,y+h).
                bds[0] = bds[2] = compBounds.x;
                bds[4] = bds[6] = compBounds.x + compBounds.width;
                bds[1] = bds[5] = compBounds.y;
                bds[3] = bds[7] = compBounds.y + compBounds.height;
                AffineTransform cxFrom = fGraphicsState.getTransform();
                cxFrom.inverseTransform(bds, 0, bds, 0, 4);           
                fGraphicsState.setTransform(cxFrom);
                xform.inverseTransform(bds, 0, bds, 0, 4);           
                // Finds the min and max of x and y over the four corners. The else-if is enough,
                // because x2 starts equal to x1 and x1 only decreases, so a new minimum can never
                // also be a new maximum.
                double x1 = bds[0], y1 = bds[1], x2 = x1, y2 = y1;
                for (int i = 2; i < 8; ) {               
                    double x = bds[i++];               
                    if (x < x1) {                   
                        x1 = x;               
                    } else if (x > x2) {                   
                        x2 = x;               
                    }               
                    double y = bds[i++];               
                    if (y < y1) {                   
                        y1 = y;               
                    } else if (y > y2) {                   
                        y2 = y;               
                    }           
                }           
                // Example: compositing bounds (0,0,100,50) with identity transforms give corners
                // spanning x 0..100 and y 0..50, so this rectangle is (-3,-3,106,56).
                dstBounds = 
                    new Rectangle((int)(x1-3),
                                  (int)(y1-3), 
                                  (int)(x2-x1+6),
                                  (int)(y2-y1+6));
                
                // See if we can crop the bounds with the image's bounds.
                dstBounds = dstBounds.intersection(new Rectangle(img.getMinX(),
                                                                 img.getMinY(), img.getWidth(), img.getHeight()));
                
                // An empty intersection means nothing of the image is visible, so the method
                // returns without drawing.
                if ((dstBounds.width <= 0) || (dstBounds.height <= 0)) {               
                    return;           
                } else {                                   
                    r = img.getData(dstBounds);        
                }       
            } catch (Exception e) {           
                // Any failure in the cropping step, for example a non-invertible transform
                // throwing NoninvertibleTransformException, falls back to fetching the whole
                // image.
                r = img.getData();       
            }       
            // The new writable raster reuses the fetched sample model and data buffer, and its
            // null location places it at (0,0). The translate below shifts the transform by the
            // original raster origin, so a raster fetched at (40,10) still lands where image pixel
            // (40,10) belongs.
            WritableRaster wr =           
                Raster.createWritableRaster(r.getSampleModel(),
                                            r.getDataBuffer(),
                                            null);       
            AffineTransform cx = (AffineTransform) xform.clone();       
            cx.translate(r.getMinX(), r.getMinY());       
            // Not alpha-premultiplied and with no properties; the drawing then goes through the
            // BufferedImage transform overload with no observer.
            BufferedImage temp = new BufferedImage(cm, wr, 
                                                   false, null);       
            drawImage(temp, cx, null);   
        }
        
    }
    
    public synchronized void drawRenderableImage(RenderableImage img, AffineTransform xform)
    {
        AffineTransform cxFrom = fGraphicsState.getTransform();
        // cxAll applies the graphics transform first and then xform, because concatenate puts its
        // argument before the existing transform. The image is rendered in that combined space.
        AffineTransform cxAll = new AffineTransform(xform);
        cxAll.concatenate(cxFrom);
        RenderContext rcAll = new RenderContext(cxAll);
        AffineTransform cxTo;
        try {
            // The inverse is passed to drawRenderedImage so that the graphics transform, applied
            // again when drawing, cancels out. If the transform cannot be inverted, identity is
            // used and the render context falls back to the graphics transform alone, which drops
            // xform.
            cxTo = cxFrom.createInverse();
        } catch (Exception e) {
            cxTo = new AffineTransform();
            rcAll = new RenderContext(cxFrom);
        }
        drawRenderedImage(img.createRendering(rcAll), cxTo);
        
    }
    
    /**
     * Gets the <code>GraphicsConfiguration</code> associated with
     * this <code>Graphics2D</code>.
     */
    public synchronized GraphicsConfiguration getDeviceConfiguration()
    {
        // The configuration comes from the host, not from the state, so children created by
        // create() report the same one.
        return fGraphicsHost.getConfiguration();
    }
    
    public synchronized FontRenderContext getFontRenderContext()
    {
        return fGraphicsState.getFontRenderContext();
    }
    
    public synchronized void setComposite(Composite comp)
    {
        if (comp == null) {
            throw new NullPointerException("composite is null");
        }
        fGraphicsState.setComposite(comp);
    }
    
    public synchronized Composite getComposite()
    {
        return fGraphicsState.getComposite();
    }
    
    public synchronized Stroke getStroke()
    { 
        return fGraphicsState.getStroke();
    }
    
    public synchronized void setStroke(Stroke stroke)
    { 
        // A null stroke is silently ignored and the previous stroke stays in effect.
        if (stroke != null) {
            fGraphicsState.setStroke(stroke);
        } 
    }
            
    public synchronized Paint getPaint()
    { 
        return fGraphicsState.getPaint();
    }
    
    public synchronized void setPaint(Paint p)
    { 
        fGraphicsState.setPaint(p);
    }
                    
    public synchronized void drawString(String s, int x, int y)
    { 
        drawString(s, (float) x, (float) y);
    }
    
    public synchronized void drawString(String s, float x, float y) 
    {
        // null check
        if (s == null) {
            throw new NullPointerException("string is null");
        }
        fPen.drawString(fGraphicsState, s, x, y);
        checkAandHandleError();
    }
    
    public synchronized void drawString(AttributedCharacterIterator iterator, int x, int y) {
        drawString(iterator, (float)x, (float)y);
    }
    
    public synchronized void drawString(AttributedCharacterIterator iterator, float x, float y) {
        if (iterator == null) {
            throw new NullPointerException("AttributedCharacterIterator is null");
        }
        // The layout is measured with this graphics' font render context and then draws itself
        // back into this object; the nested synchronized calls work because the same thread
        // already holds the lock.
        TextLayout tl = new TextLayout(iterator, getFontRenderContext());
        tl.draw(this, x, y);
    }
    
    public synchronized void drawChars(char[] data, int offset, int length, int x, int y)
    { 
        fPen.drawChars(fGraphicsState, data, offset, length, x, y);
        checkAandHandleError();
    }
    
    public synchronized void drawGlyphVector(GlyphVector gv, float x, float y)
    { 
        // Only StandardGlyphVector instances reach the pen; any other glyph vector prints its
        // class name and draws nothing.
        if (gv instanceof StandardGlyphVector) {
            StandardGlyphVector sgv = (StandardGlyphVector)gv;
            fPen.drawGlyphVector(fGraphicsState, gv, x, y);
            checkAandHandleError();
        } else {
            System.out.println(" drawGlyphVector not imp for glyphvector class = " + gv.getClass().getName());
            return;
        }
    }
    
    public synchronized void draw3DRect(int x, int y, int width, int height, boolean raised) 
    {
        Paint p = getPaint();
        Color c = getColor();
        Color brighter = c.brighter();
        Color darker = c.darker();
        
        setColor(raised ? brighter: darker);
        // Raised: left and top use the brighter shade, bottom and right the darker one, and
        // lowered swaps them. For x=10, y=20, w=30, h=15, the edges cover columns 10..40 and rows
        // 20..35, one pixel more than the width and height, as in Graphics.draw3DRect.
        fillRect(x, y, 1, height + 1); // left
        fillRect(x + 1, y, width - 1, 1); // top
        setColor(raised ? darker: brighter);
        fillRect(x + 1, y + height, width, 1); // bottom
        fillRect(x + width, y, 1, height); // right
        
        setPaint(p);
    }
    
    public synchronized void fill3DRect(int x, int y, int width, int height, boolean raised)
    {
        // Unlike draw3DRect, this fills exactly width by height pixels, with the interior inset by
        // one on each side.
        Paint p = getPaint();
        Color c = getColor();
        Color brighter = c.brighter();
        Color darker = c.darker();
        
        if (!raised) {
            setColor(darker);
        } else if (p != c) {
            setColor(c);
        }
        // For x=10, y=20, w=30, h=15, the interior is columns 11..38 and rows 21..33, and the four
        // one-pixel edges fill the rest of columns 10..39 and rows 20..34.
        fillRect(x + 1, y + 1, width - 2, height - 2);
        
        setColor(raised ? brighter: darker);
        fillRect(x, y, 1, height); // left
        fillRect(x + 1, y, width - 2, 1); // top
        setColor(raised ? darker: brighter);
        fillRect(x + 1, y + height - 1, width - 1, 1); // bottom
        fillRect(x + width - 1, y, 1, height - 1); // right
        
        setPaint(p);
    }
                    
    public synchronized Color getBackground()
    { 
        return fGraphicsState.getBackground();
    }
                    
    public synchronized void setBackground(Color color)
    { 
        fGraphicsState.setBackground(color);
    }
    
    public void drawTiledImageInRect(Image pImg, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1)
    {
        // Passes the destination corners and the source origin straight to the pen; the horizontal
        // and vertical variants below follow the same pattern.
        fPen.drawTiledImageInRect(fGraphicsState, pImg, dx1, dy1, dx2, dy2, sx1, sy1);
        checkAandHandleError();
    }
    
    public void drawHorizontallyTiledImageInRect(Image pImg, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1)
    {
        fPen.drawHorizontallyTiledImageInRect(fGraphicsState, pImg, dx1, dy1, dx2, dy2, sx1, sy1);
        checkAandHandleError();
    }       
    
    public void drawVerticallyTiledImageInRect(Image pImg, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1)
    {
        fPen.drawVerticallyTiledImageInRect(fGraphicsState, pImg, dx1, dy1, dx2, dy2, sx1, sy1);
        checkAandHandleError();
    }
    
    
    public synchronized void copyArea(int x, int y, int width, int height, int dx, int dy)
    { 
        // Copying is done by the pen against the current state, so the clip and translation in
        // fGraphicsState apply to it.
        fPen.copyArea(fGraphicsState, x, y, width, height, dx, dy);
        checkAandHandleError();
    }
    
    // local copy rect request
    void copyRectFromHost(Rectangle src, GraphicsHost png)
    {
        // Package-level path for copying a rectangle from another GraphicsHost into this one
        // through the same pen and state.
        fPen.copyRectFromHost(fGraphicsState, src, png);
        checkAandHandleError();
    }
    
// local use funcs -- package access
    
    synchronized int clientBeginDraw()
    {
        // Both client draw calls hand the pen this graphics' state; the int result is the pen's
        // own return value, passed through unchanged.
        return fPen.clientBeginDraw(fGraphicsState);
    }
    synchronized void clientEndDraw()
    {
        fPen.clientEndDraw(fGraphicsState);
    }
    
    public synchronized void flush()
    {
        // Flushes only the pen; no graphics state is written here.
        fPen.flush();
    }
    
// Java-2D methods
// ---------------
    
    public synchronized void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight)
    { 
        // The round rectangle goes through draw(Shape), and because it is not a Rectangle2D it
        // takes the general pen path.
        draw(new RoundRectangle2D.Double(x, y, width, height, arcWidth, arcHeight));
    }
            
    public synchronized void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight)
    { 
        fill(new RoundRectangle2D.Double(x, y, width, height, arcWidth, arcHeight));
    }
    
    public synchronized void drawOval(int x, int y, int width, int height)
    { 
        fPen.drawOval(fGraphicsState, x, y, width, height);
        checkAandHandleError();
    }
    
    public synchronized void fillOval(int x, int y, int width, int height)
    { 
        fPen.fillOval(fGraphicsState, x, y, width, height);
        checkAandHandleError();
    }
    
    /**
     * startAngle -> int degrees counterclockwise from east (3 oclock)
     * arcAngle -> # degrees to draw with + = ccw - = cw
     */
    public synchronized void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle)
    { 
        // Angles are in degrees and passed unchanged to Arc2D; OPEN draws only the curve, without
        // chords or radii.
        Arc2D arc = new Arc2D.Double(Arc2D.OPEN);
        arc.setArc(x, y, width, height, 
                   startAngle, arcAngle, Arc2D.OPEN);
        draw(arc);
    }
    
    public synchronized void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle)
    { 
        // PIE closes the arc to the centre, so the filled area is a wedge; for example, startAngle
        // 0 and arcAngle 90 fills the upper-right quarter of the oval.
        Arc2D arc = new Arc2D.Double(Arc2D.PIE);
        arc.setArc(x, y, width, height, 
                   startAngle, arcAngle, Arc2D.PIE);
        fill(arc);
    }
    
    /**
     * Converts degrees to radians, so 90 becomes about 1.5708 and 180 about 3.1416, with float
     * precision.
     */
    final float degreesToRadians(float degrees) {
        return (float)(Math.PI * (degrees) / 180.0f); 
    }
    
    Shape getShapeFromPolygon(int xPoints[], int yPoints[], int nPoints) {
        // Polygon copies only the first nPoints entries; a negative count throws
        // NegativeArraySizeException, and a count larger than either array throws
        // IndexOutOfBoundsException.
        return new Polygon(xPoints, yPoints, nPoints);
    }
    
    public synchronized void drawPolyline(int xPoints[], int yPoints[], int nPoints)
    { 
        fPen.drawPolyline(fGraphicsState, xPoints, yPoints, nPoints);
        checkAandHandleError();
    }
    
    synchronized void drawPoly(int xPoints[], int yPoints[], int nPoints, 
                               int isPolygon) 
    {
        // isPolygon is not consulted: the points always become a closed Polygon outline.
        fPen.draw(fGraphicsState, getShapeFromPolygon(xPoints, yPoints, nPoints));
        checkAandHandleError();
    } 
    
    public synchronized void drawPolygon(int[] xPoints, int[] yPoints, int nPoints)
    {
        // use nPoints rather than the whole array size
        fPen.draw(fGraphicsState, getShapeFromPolygon(xPoints, yPoints, nPoints));
        // The Polygon is built from nPoints, so extra array entries past that count are ignored.
        checkAandHandleError();
    }
    
    public synchronized void drawPolygon(Polygon p)
    { 
        // A Polygon is not one of draw's special cases, so it is drawn as a general shape and
        // checked for pen errors.
        draw(p);
    }
            
    public synchronized void fillPolygon(int xPoints[], int yPoints[], int nPoints)
    { 
        fill(getShapeFromPolygon(xPoints, yPoints, nPoints));
    }
            
    public synchronized void fillPolygon(Polygon p)
    { 
        fill(p);
    }
    
    public synchronized void drawBytes(byte[] data, int offset, int length, int x, int y)
    { 
        // Uses the String constructor with a high byte of 0, so each byte becomes the char with
        // the same low eight bits; for example, 0x41 becomes 'A' and 0xE9 becomes U+00E9.
        drawString(new String(data, 0, offset, length), x, y);
    }
    
    //
    // CLEAN UP METHODS
    //
    
    public synchronized void dispose()
    { 
        // nothing to release
    }
    
    /**
     * An empty override: collecting this object runs no cleanup, and dispose() likewise releases
     * nothing, so the pen and host stay as they were.
     */
    public synchronized void finalize()
    { 
    }
    
    /**
     * Tests the int rectangle against the state's clip without copying it; the result only says
     * whether the rectangle and the clip overlap.
     */
    public synchronized boolean hitClip(int x, int y, int width, int height)
    { 
        // implement for speed so we don't have Rectangle to Rectangle2D thing that we would do if calling using base class
        return fGraphicsState.internalGetClipNoCopyReadOnly().intersects(x, y, width, height);
    }
    
    public synchronized void setColor(Color c)
    { 
        fGraphicsState.setColor(c);
    }
    
    public synchronized void drawLine(int x1, int y1, int x2, int y2)
    {
        fPen.drawLine(fGraphicsState, x1, y1, x2, y2);
        checkAandHandleError();
    }
    
    public synchronized void drawRect(int x, int y, int width, int height)
    {
        fPen.drawRect(fGraphicsState, x, y, width, height);
        checkAandHandleError();
    }
    
    /**
     * Delegates to the pen with the current state; clearRect below follows the same pattern, and
     * both check the pen's error flag afterward.
     */
    public synchronized void alphaClearRect(int x, int y, int width, int height)
    {
        fPen.alphaClearRect(fGraphicsState, x, y, width, height);
        checkAandHandleError();
    }
    
    public synchronized void clearRect(int x, int y, int width, int height)
    {
        fPen.clearRect(fGraphicsState, x, y, width, height);
        checkAandHandleError();
    }
    
    public synchronized void fillRect(int x, int y, int width, int height)
    {
        fPen.fillRect(fGraphicsState, x, y, width, height);
        checkAandHandleError();
    }
    
    public synchronized Color getColor()
    { 
        return fGraphicsState.getColor();
    }
    
    public synchronized Font getFont()
    { 
        return fGraphicsState.getFont();
    }
    
    public synchronized void setFont(Font font)
    { 
        fGraphicsState.setFont(font);
    }
    
    public synchronized void setPaintMode()
    { 
        fGraphicsState.setPaintMode();
    }
    
    public synchronized void setXORMode(Color xorcolor)
    { 
        fGraphicsState.setXORMode(xorcolor);
    }
    
    public FontMetrics getFontMetrics()
    { 
        // nonsyncd op
        return fGraphicsState.getFontMetrics();
    }
    
    public FontMetrics getFontMetrics(Font f)
    { 
        // nonsyncd op
        return fGraphicsState.getFontMetrics(f);
    }
    
    public synchronized void translate(double tx, double ty)
    { 
        fGraphicsState.translate(tx, ty);
    }
            
    public synchronized void rotate(double radians)
    { 
        fGraphicsState.rotate(radians);
    }
            
    public synchronized void rotate(double radians, double x, double y)
    {
        fGraphicsState.rotate(radians, x, y);
    }
    
    public synchronized void scale(double sx, double sy)
    {
        fGraphicsState.scale(sx, sy);
    }
    
    public synchronized void shear(double shx, double shy)
    {
        fGraphicsState.shear(shx, shy);
    }
            
    public synchronized void transform(AffineTransform Tx)
    {
        fGraphicsState.transform(Tx);
    }
    
    /**
     * The int overload goes to a separate state method from the double one, so the state can keep
     * its integer offsets, read by getTranslateX and getTranslateY.
     */
    public synchronized void translate(int x, int y)
    {
        fGraphicsState.translate(x, y);
    }
    
    public synchronized void setTransform(AffineTransform Tx)
    {
        fGraphicsState.setTransform(Tx);
    }
            
    public synchronized AffineTransform getTransform()
    {
        return fGraphicsState.getTransform();
    }
    
    public synchronized AffineTransform cloneTransform()
    {
        // Forwards to the state's own cloneTransform.
        return fGraphicsState.cloneTransform();
    }
    public String toString() 
    {
        // Calls the synchronized getClipBounds, so it waits for any drawing in progress on this
        // object.
        String info = "PenGraphics clipbounds =" + getClipBounds() + "\n host = " + fGraphicsHost + "\n graphicstate = " + fGraphicsState;
        return info;
    }
    
    //======================================================================================
    // Called after a pen operation that may set the pen's error flag. On error the host
    // redoes its GL decision and repaints.

    void checkAandHandleError()
    {
        // The host is cast to MacCompPeerGraphicsConfig, so this path only works for hosts of that
        // type. The flag is read after each individual operation, so an error triggers a GL
        // re-decision and a repaint right away, rather than at flush.
        if (!fPen.penHasNoErrors()) {
            
            ((MacCompPeerGraphicsConfig)fGraphicsHost).redoUseGLDecision();
            ((MacCompPeerGraphicsConfig)fGraphicsHost).repaint();
        }
    }
}
