/*
 * Draws Java 2D primitives (shapes, images, glyphs, area copies and tiled images) into a native
 * Quartz context whose integer handle is kept in fCGContext. Each public drawing call wraps its
 * work in a retry loop around beginDraw, which fetches the context from the graphics host when
 * needed, applies the host's device clip and the client's maximum clip, and syncs the client's
 * graphics state; endDraw then flushes if the pen is set to. Java's y axis grows downward, and
 * most y values are negated before they reach native code, with images placed by their bottom
 * edge. The color, font, composite, clip, stroke and transform setters write straight into the
 * current fCGContext, so they rely on a context that beginDraw has already obtained. The context,
 * the saved device transform and the scratch buffers belong to the pen, and most entry points
 * synchronize on it.
 */
package com.apple.mrj.internal.awt.graphics;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.TexturePaint;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ImageObserver;
import java.awt.image.MacDirectColorModel;
import java.awt.image.MacGWorldDataBuffer;
import java.security.AccessController;

import sun.awt.font.StandardGlyphVector;
import sun.security.action.LoadLibraryAction;

public class CGPen extends BasicPen implements Pen, StateSettablePen {
    /**
     * Native context handle; -1 means none, and the code tests for a value above 0 before using or
     * ending it.
     */
    int fCGContext = -1;
    /**
     * Native handle for the context's starting transform, captured by GetCTM each time beginDraw
     * gets a new context and restored with SetCTM before clipping or copying in device space;
     * dispose frees it.
     */
    int fDeviceCTM = -1;
    
    /**
     * Font transform in Quartz order, filled by setFont with the b, c and ty terms negated for the
     * flipped y axis, and read by drawGlyphs.
     */
    float fFontMatrixA, fFontMatrixB, fFontMatrixC, fFontMatrixD, fFontMatrixTx, fFontMatrixTy;
    /**
     * True when the font transform, after any italic shear, is the identity; this lets drawGlyphs
     * use the untransformed native calls.
     */
    boolean fFontMatrixIsIdentity;
    
	/**
	 * While this is false, beginDraw returns false at once and nothing is drawn.
	 */
	boolean fActive = true;
	
	/**
	 * Native drawing entry points; in the retry loops a boolean result is stored as okay, and
	 * false makes the next pass rebuild the context.
	 */
	protected native boolean CGFillRectXYWH(int cgContext, int x, int y, int width, int height);
	protected native boolean CGStrokeRectXYWH(int cgContext, boolean userSpaceDash, float x, float y, float width, float height, float dashWidth);
	protected native boolean CGFillCurrentPath(int cgContext, boolean eofill);
	protected native boolean CGStrokeCurrentPath(int cgContext);
	protected native boolean CGDrawImage(int cgContext, int imageDictionary, Object pixelData, float x, float y);
	protected native boolean CGDrawSizedImage(int cgContext, int imageDictionary, Object pixelData, float x, float y, float width, float height);
	protected native boolean CGDrawSizedScaledImage(int cgContext, int imageDictionary, Object pixelData,
		float srcLeft, float srcTop, float srcRight, float srcBottom,
		float dstLeft, float dstTop, float dstRight, float dstBottom);
	protected native boolean CGDrawLine(int cgContext, boolean userSpaceDash, float x1, float y1, float x2, float y2, float dashWidth);
	protected native boolean CGCopyImage(int cgContext, int imageDictionary, int imageHeight,
			      float srcX, float srcY, float width, float height,
			      float dstX, float dstY);
	protected native boolean CGCopyArea(int cgContext, int imageDictionary, int imageHeight,
					    float srcX, float srcY, float width, float height, float dstX, float dstY);
	protected native boolean CGDrawGlyphVector(int cgContext, float[] positions, int glyphVector, float x, float y);
	protected native boolean CGDrawStyledGlyphVector(int cgContext, float[] positions, boolean bold, boolean italic, int glyphVector, float x, float y);
	
	protected native boolean CGDrawGlyphs(int cgContext, float x, float y, short[] glyphs, int numGlyphs);
	protected native boolean CGDrawStyledGlyphs(int cgContext,
		float fontSize, boolean bold, boolean italic,float x, float y, short[] glyphs, int numGlyphs);
	
	protected native boolean CGDrawTransformedGlyphs(int cgContext,
		float x, float y, float a, float b, float c, float d, float tx, float ty,
		short[] glyphs, int numGlyphs);
	protected native boolean CGDrawStyledTransformedGlyphs(int cgContext, float fontSize, boolean bold, boolean italic,
		float x, float y, float a, float b, float c, float d, float tx, float ty, short[] glyphs, int numGlyphs);
	
	protected static native void CGFlushContext(int cgContext);
	protected native boolean CGTileFillImage(int cgContext, int imageDictionary, Object pixelData,
											int imageWidth, int imageHeight,
											int destX, int destY, int destWidth, int destHeight, int tileOriginX, int tileOriginY,
											int tileMode);
	protected native boolean CGTileFillImageWhiteStripes(int cgContext, int imageDictionary, Object pixelData,
											int imageWidth, int imageHeight,
											int destX, int destY, int destWidth, int destHeight, int tileOriginX, int tileOriginY);
	protected native void CGSetClipFromRectangleList(int cgContext, int[] rects, int flush);
    /**
     * Transform handle helpers: GetCTM takes the previous handle and returns the one to keep,
     * SetCTM makes a handle the context's transform, and DisposeCTM frees it.
     */
    protected static native void SetCTM(int cgContext, int newCTMRef);
    protected static native int GetCTM(int cgContext, int intCTMRef);
    protected static native void DisposeCTM(int ctmRef);
    
    public CGPen(GraphicsHost g) {
        super(g);
    }
    
    /**
     * Always reports success; the pen keeps no error state of its own.
     */
    public final boolean penHasNoErrors()
	{
	    return true;
	}

    public String toString() {
        return "CGPen " + fID + "\n host = " + fGraphicsHost + "\n" + fGraphicsState + "\n--------";
    }
	
	/**
	 * Asks the host for a native context that covers the given clip rectangle; beginDraw treats a
	 * result of 0 or less as no context.
	 */
	int getContext(Rectangle maxClip)
	{
		int retVal = fGraphicsHost.getContext(0, maxClip.x, maxClip.y, maxClip.width, maxClip.height);
		return retVal;
	}
	/**
	 * Releases the context and the transform handle if the pen is collected without an explicit
	 * dispose.
	 */
	public void finalize() throws Throwable
	{
		dispose();
		super.finalize();
	}
	
	/**
	 * Full teardown: unlike retire, this also frees the device transform handle and sets it to -1,
	 * so a second call does not free it again.
	 */
	public void dispose() {
		super.dispose();
		disposeContext();
		if (fDeviceCTM != -1) {
		    DisposeCTM(fDeviceCTM);
		    fDeviceCTM = -1;
		}
	}
	
	/**
	 * Ends the current context but keeps fDeviceCTM, so beginDraw can pass it back to GetCTM for
	 * the next context.
	 */
	public synchronized void retire() {
		disposeContext();
	}	
	
	/**
	 * The field is reset before CGContextEnd, so the pen never holds a handle that has already
	 * been ended.
	 */
	public synchronized void disposeContext()
	{
	    if (fCGContext > 0) {
	        int context = fCGContext;
	        fCGContext = -1;
			CGSGraphics.CGContextEnd(context);
		}
	}
	
	/**
	 * Skips the flush while fNeedsUpdate is set, because the next beginDraw will replace that
	 * context.
	 */
	public final synchronized void flush()
	{
		if (fCGContext > 0 && !fNeedsUpdate)
			CGFlushContext(fCGContext);
	}
	
	/**
	 * Non-text form; it passes beginTextDraw as false through to fGraphicsState.syncTo.
	 */
	final boolean beginDraw(ClientGraphicsState client, boolean forceUpdate)
	{
	    return beginDraw(client, forceUpdate, false);
	}

	/**
	 * Prepares the context for client and returns whether drawing may go on. A fully clipped pen
	 * refuses unless an update is pending. On forceUpdate or fNeedsUpdate the host bounds are read
	 * again, the old context is ended and a new one fetched. When that succeeds, the state is
	 * reset to defaults, the device transform is captured again and the current client is cleared,
	 * so the clip setup below runs.
	 */
	final synchronized boolean beginDraw(ClientGraphicsState client, boolean forceUpdate, boolean beginTextDraw)
	{	
	    if (!fActive) return false;
	    boolean okay = fNeedsUpdate || !fFullyClipped;
        if (okay) {
            if (forceUpdate || fNeedsUpdate) {
                int saveHostType = fHostType;
        		Rectangle hostBounds = fGraphicsHost.getBounds();
        		fHostHeight = hostBounds.height;         
    			// Stretches the client's max clip to the host size before that clip is used to
    			// request the context.
    			client.fMaxClip.width = hostBounds.width;
    			client.fMaxClip.height = hostBounds.height;

                retire();
                
                fCGContext = getContext(client.getMaxClip());
                if (fCGContext > 0) {
                    setNeedsUpdate(false);
            		fGraphicsState.resetToSystemDefaults();
            		fDeviceCTM = GetCTM(fCGContext, fDeviceCTM);
            		setCurrentClient(null);
                } else okay = false;
            }
            if (okay) {
        		// On a change of client, go back to the device transform so the new client's clip
        		// and state start from a known base; a client that is already current skips this
        		// and only syncs its state.
        		if (getCurrentClient() != client)
        		{
            		client.fMaxClip.height = fHostHeight;
        			Rectangle maxClip = client.getMaxClip();
        			
        		    SetCTM(fCGContext, fDeviceCTM); // set back to the initial CTM
        		   	// initClip returns true for an empty clip, which makes this call fail rather
        		   	// than draw into nothing.
        		   	okay = !initClip(maxClip);
        		    if (okay) {
        			    setCurrentClient(client);
        			    fGraphicsState.resetForNewClient(client);
        			}
        		}
        		if (okay) fGraphicsState.syncTo(client, beginTextDraw);                      
            }
        }
        return okay;
	}
	
	/**
	 * Flushes only when the pen is set to flush itself; maybeFlush decides the rest.
	 */
	final void endDraw()
	{
	    if(fFlushSelf) maybeFlush();
	}

	/**
	 * Lock depth, kept at 0 or 1 by lockSurface and unlockSurface.
	 */
	int fLocked = 0;
	/**
	 * Only a host of type 0 is unlocked, through its window sub-port; for other hosts fLocked
	 * stays 0 and the pair does nothing.
	 */
	public synchronized void unlockSurface()
	{
	    if (fLocked>0 && fHostType == 0) {
	    	CGSGraphics.AWT2QuartzUnlockWindowFullVisibleRegion(((MacCompPeerGraphicsConfig)fGraphicsHost).getSubPort());
	    	fLocked--;
	    }
	}
	
	public synchronized void lockSurface()
	{
	    // The fLocked < 1 test keeps a second lock from nesting, so a single unlockSurface undoes
	    // it.
	    if (fLocked<1 && fHostType == 0) {
	    	CGSGraphics.AWT2QuartzLockWindowFullVisibleRegion(((MacCompPeerGraphicsConfig)fGraphicsHost).getSubPort());
	    	fLocked++;
	    }
	}

    /**
     * Marks the host as in use. A NullPointerException is logged along with the host and the pen;
     * it becomes a false result when the host itself is null and is rethrown otherwise.
     */
    protected final boolean internalMarkHostInUse()
    {
        try {
            return fGraphicsHost.markInUse();
        }
        catch(java.lang.NullPointerException t) {
            System.err.println("problem with host " + t);
            System.err.println("host = " + fGraphicsHost);
            System.err.println("for graphics object " + this);
            Thread.dumpStack();
            if (fGraphicsHost == null ) return false;
            else throw t;
        }
    }

	/**
	 * Starts drawing for a client that makes its own native calls: returns the context handle, or
	 * 0 when beginDraw refuses; pair each nonzero result with clientEndDraw.
	 */
	public synchronized int clientBeginDraw(ClientGraphicsState client)
	{	    
	    return (beginDraw(client, false))? fCGContext : 0;
	}
	
	public synchronized void clientEndDraw(ClientGraphicsState client)
	{
		endDraw();
	}
	/**
	 * Counterpart of internalMarkHostInUse.
	 */
	protected void internalDoneUsingHost()	
	{
		fGraphicsHost.doneUsingIt();
	}	

	boolean internalDrawImage(ClientGraphicsState client, BufferedImage bImage, Rectangle rect)
	{
	    // Retry pattern used throughout: a failed native draw sets okay to false, and the next
	    // pass calls beginDraw with forceUpdate true to rebuild the context first. If beginDraw
	    // itself refuses, the loop ends at once.
	    boolean okay = true;
		do {
			if (!beginDraw(client, !okay)) {
				break;
			} else {
				try {
					CGSGraphics.CGContextSaveGState(fCGContext);
					// kCGSCompositeSover is the same value mapped from SRC_OVER below, so the
					// image is blended over the destination, and the saved state is restored after.
					CGSGraphics.AWT2QuartzSetComposite(fCGContext, CGSGraphics.kCGSCompositeSover, 1);
					// Quartz places the image by its bottom-left corner in the flipped space: for
					// an image 20 high at rect.y 5 the y passed is -25, so it spans -25 to -5,
					// which is Java rows 5 to 25.
					okay = CGDrawImage(fCGContext, ((VBIGraphicsConfiguration) (MacDirectColorModel.GetImageConfiguration(bImage))).getCGSImage(),
							getPixels(bImage.getType(), getRaster(bImage).getDataBuffer()), rect.x, -(bImage.getHeight() + rect.y));
					CGSGraphics.CGContextRestoreGState(fCGContext);
				}
				finally {
					endDraw();
				}
			}
		}
		while(!okay);		
		return okay;
	}

	/**
	 * Applies the host's device clip, then intersects the max clip rectangle with its y and height
	 * negated. Returns true only when the host reports a clip list that is empty; a null list
	 * counts as not empty.
	 */
	protected boolean initClip(Rectangle maxClip)
	{
	    boolean clipEmpty = false;
	    AreaWithRectangleList clipList = (AreaWithRectangleList) fGraphicsHost.setDeviceClip(fCGContext);
	   	CGSGraphics.AWT2QuartzClipRectXYWH(fCGContext, maxClip.x, -maxClip.y, maxClip.width, -maxClip.height);

		if (clipList != null) {
    		if (!clipList.isEmpty()) {
    		    internalDoJustShapeClip(clipList);
    		} else {
    		    clipEmpty = true;
    		}
		}
		return clipEmpty;
	}
	/**
	 * With doInit, the host clip and max clip are applied first; the rectangle is then
	 * intersected, so repeated calls only narrow the clip.
	 */
	public void setRectangleClip(float x, float y, float width, float height, boolean doInit)
	{
	    if (doInit) {
	        initClip(fGraphicsState.getMaxClip());
	    }
   		CGSGraphics.AWT2QuartzClipRectXYWH(fCGContext, x, -y, width, -height);
	}
	
	/**
	 * A rectangle-list area becomes at most one rectangle clip, its base rectangle, and only when
	 * it is a simple bounds clip against the user clip (or the max clip when there is no user
	 * clip); such an area never takes the path route. Any other shape is loaded as a closed path
	 * and intersected with the clip. A null shape changes nothing.
	 */
	protected void internalDoJustShapeClip(Shape s)
	{
		if (s != null) {
			boolean doShapeClip = true;
            if (s instanceof AreaWithRectangleList) {
                AreaWithRectangleList a = (AreaWithRectangleList) s;
                Shape testClip = fGraphicsState.fUserClip;
         		if (testClip == null) testClip = fGraphicsState.fMaxClip;
                if (a.isSimpleBoundsClip(testClip)) {
                    Rectangle r = a.getBaseRectangle();
                    CGSGraphics.AWT2QuartzClipRectXYWH(fCGContext, r.x, -r.y, r.width, -r.height);
                }
                doShapeClip = false;                
            }
            if (doShapeClip) {
        		CGSGraphics.CGContextBeginPath(fCGContext);
        	    loadPathToContext(fCGContext, s.getPathIterator(null));
        		CGSGraphics.CGContextClosePath(fCGContext);
        		CGSGraphics.CGContextClip(fCGContext);
        	}
   		}		
	}
	
	
	/**
	 * Shape form of setRectangleClip: with doInit, the host clip and max clip are applied again
	 * before the shape is intersected.
	 */
	public void setShapeClip(Shape s, boolean doInit)
	{
	    if (doInit) {
	        initClip(fGraphicsState.getMaxClip());
	    }
		internalDoJustShapeClip(s);
	}
	public void setXORMode(Color c, Color c2)
	{
	}
	public void setPaintMode(Color c)
	{

	}
	/**
	 * Only an AlphaComposite is mapped: its rule becomes a Quartz mode and its alpha passes
	 * through. null restores opaque source-over, and any other Composite leaves the context
	 * unchanged. A rule with no mapping arrives as -1.
	 */
	public void setComposite(Composite c)
	{
		if (c != null && c instanceof AlphaComposite) {
		    AlphaComposite ac = (AlphaComposite) c;
		    
			int rule = ac.getRule();
			float alpha = ac.getAlpha();
			CGSGraphics.AWT2QuartzSetComposite(fCGContext, Java2DCompositeRuleToCGCompositeMode(rule), alpha);
		} else if (c == null) {
			CGSGraphics.AWT2QuartzSetComposite(fCGContext, CGSGraphics.kCGSCompositeSover, 1);			
		}	
	}

    /**
     * Translation with y negated: (10, 20) moves the context by (10, -20).
     */
    public void setTranslateOnlyTransform(int xTranslate, int yTranslate) {
        CGSGraphics.CGContextTranslateCTM(fCGContext, xTranslate, -(float) yTranslate);
    }
    /**
     * Concatenates t mirrored through the y flip, so both shear terms and the y translation change
     * sign. A pure scale of (2, 3) is passed as (2, 0, 0, 3, 0, 0), and a y translation of 5
     * becomes -5.
     */
    public void setCTMTransform(AffineTransform t)
	{
	    CGSGraphics.AWT2QuartzConcatCTMP(fCGContext, (float)t.getScaleX(), -(float)t.getShearY(), -(float)t.getShearX(), (float)t.getScaleY(), (float)t.getTranslateX(), -(float)t.getTranslateY());
	}


	/**
	 * Needs a current client, because it reads that client's render context for antialiasing and
	 * fractional metrics when choosing the Quartz font. The style flags and transform are cached
	 * for drawGlyphs. The context font is set without bold or italic, which each glyph call
	 * supplies instead.
	 */
	public synchronized void setFont(Font f)
	{
		FontRenderContext r = getCurrentClient().getFontRenderContext();
		fFontIsPlain = f.isPlain();
		fFontIsBold = f.isBold();
		fFontIsItalic = f.isItalic();
		fFontPeer = VFontPeer.getPeer(f.getName(), f.getStyle());
		boolean aliased = r.isAntiAliased();
		fQuartzFontID = fFontPeer.getQuartzFont(aliased, r.usesFractionalMetrics());
		fFontSize = f.getSize2D();
		AffineTransform t = f.getTransform();
		
		// The extra shear for italic fonts also makes the matrix non-identity, so italic text
		// always goes through a transformed glyph call.
		if (fFontIsItalic) {
		    t.shear(-0.2079116908, 0);
		}
		
		fFontMatrixA = (float) t.getScaleX();
		fFontMatrixB = -(float) t.getShearY(); // DANGER B,C flipped
		fFontMatrixC = -(float) t.getShearX(); // DANGER B, C flipped
		fFontMatrixD = (float) t.getScaleY();
		fFontMatrixTx = (float) t.getTranslateX();
		fFontMatrixTy = -(float) t.getTranslateY();
		
		fFontMatrixIsIdentity = (t.getType() == AffineTransform.TYPE_IDENTITY);

		CGSGraphics.AWT2QuartzSetFont(fCGContext, fQuartzFontID, fFontSize, false, false);
	}
	
	/**
	 * Takes one of three routes. A non-basic composite goes through compositeDrawOrFill inside a
	 * saved state; basic paint strokes the path natively; otherwise the stroke outline is filled
	 * with the paint image, whose result is not checked. Exceptions are printed and swallowed, and
	 * okay keeps its earlier value. A null shape draws nothing.
	 */
	public synchronized void draw(ClientGraphicsState client, Shape s)
	{
	    if (s != null) {
    		boolean okay = true;
    		do {
    			if (beginDraw(client, !okay)) {
    				try {
    					if (!fGraphicsState.getCompositeBasic()) {
    						CGSGraphics.CGContextSaveGState(fCGContext);
    						okay = compositeDrawOrFill(client, s, true);
    						CGSGraphics.CGContextRestoreGState(fCGContext);
    					}
    					else if (fGraphicsState.getPaintIsBasic()) {
    						CGSGraphics.CGContextBeginPath(fCGContext);
    						loadPathToContext(fCGContext, s.getPathIterator(null));	
    						okay = CGStrokeCurrentPath(fCGContext);
    					} else drawWithPaint(fGraphicsState.fStroke.createStrokedShape(s));					                    						
    				}
    			    catch (Exception ex) {
    			        System.err.println(ex);
    			    }
    				finally {
    					endDraw();
    				}
    			}
    			else
    				break;
    		}
    		while(!okay);
    	}
	}

	/**
	 * Scratch buffer for PathIterator.currentSegment; its 6 floats hold the three points of a
	 * cubic segment. Because it is shared, only the synchronized path loaders use it.
	 */
	float fCurrentSegment[] = new float[6];

	// load the native AWT library
	static {
		// Loads the native library behind the native methods when the class initializes, before
		// any of them can be called.
		AccessController.doPrivileged(new LoadLibraryAction("awt"));
	}

	/**
	 * Appends every segment of path to the context's current path, negating each y; the caller
	 * must begin the path first. Returns true for the even-odd winding rule, which fill passes on
	 * to CGFillCurrentPath. Unknown segment types are reported and skipped.
	 */
	private final synchronized boolean loadPathToContext(int cgContext, java.awt.geom.PathIterator path)
	{
		boolean eofill = (path.getWindingRule() == java.awt.geom.PathIterator.WIND_EVEN_ODD);
		boolean first = true;
		float[] currentSegment =  fCurrentSegment;
		while (!path.isDone()) {
			int result = path.currentSegment(currentSegment);
			switch (result) {
				case (java.awt.geom.PathIterator.SEG_MOVETO):
					CGSGraphics.CGContextMoveToPoint(cgContext, currentSegment[0], -currentSegment[1]);
					break;
				case (java.awt.geom.PathIterator.SEG_LINETO):
					CGSGraphics.CGContextAddLineToPoint(cgContext, currentSegment[0], -currentSegment[1]);
					break;
				case(java.awt.geom.PathIterator.SEG_QUADTO):
					CGSGraphics.CGContextAddQuadCurveToPoint(cgContext, currentSegment[0], -currentSegment[1],
							currentSegment[2], -currentSegment[3]);
					break;
				case(java.awt.geom.PathIterator.SEG_CUBICTO):
					CGSGraphics.CGContextAddCurveToPoint(cgContext, currentSegment[0], -currentSegment[1],
							currentSegment[2], -currentSegment[3],
							currentSegment[4], -currentSegment[5]);
					break;
				case(java.awt.geom.PathIterator.SEG_CLOSE):
					CGSGraphics.CGContextClosePath(cgContext);
					break;
				default:
				   System.err.println("unknown path segment encountered while digesting java path");
				   Thread.dumpStack();
			}
			if (first) {
			    first = false;
			}
			path.next();
		}
		return eofill;
	}
	
	
	private final synchronized boolean debugLoadPathToContext(int cgContext, java.awt.geom.PathIterator path)
	{
System.err.println("debugLoadPathToContext " + path);
		boolean eofill = (path.getWindingRule() == java.awt.geom.PathIterator.WIND_EVEN_ODD);
		boolean first = true;
System.err.println(" eofill " + eofill);		
		float[] currentSegment =  fCurrentSegment;
		while (!path.isDone()) {
			int result = path.currentSegment(currentSegment);
			switch (result) {
				case (java.awt.geom.PathIterator.SEG_MOVETO):
					CGSGraphics.CGContextMoveToPoint(cgContext, currentSegment[0], -currentSegment[1]);
System.err.println("Move to (" + currentSegment[0] + ", " + currentSegment[1]);
					break;
				case (java.awt.geom.PathIterator.SEG_LINETO):
					CGSGraphics.CGContextAddLineToPoint(cgContext, currentSegment[0], -currentSegment[1]);
System.err.println("Line to (" + currentSegment[0] + ", " + currentSegment[1]);
					break;
				case(java.awt.geom.PathIterator.SEG_QUADTO):
					CGSGraphics.CGContextAddQuadCurveToPoint(cgContext, currentSegment[0], -currentSegment[1],
							currentSegment[2], -currentSegment[3]);
System.err.println("Quad to");
					break;
				case(java.awt.geom.PathIterator.SEG_CUBICTO):
					CGSGraphics.CGContextAddCurveToPoint(cgContext, currentSegment[0], -currentSegment[1],
							currentSegment[2], -currentSegment[3],
							currentSegment[4], -currentSegment[5]);
System.err.println("Cubic to");
					break;
				case(java.awt.geom.PathIterator.SEG_CLOSE):
					CGSGraphics.CGContextClosePath(cgContext);
System.err.println("Path Close");
					break;
				default:
				   System.err.println("unknown path segment encountered while digesting java path");
				   Thread.dumpStack();
			}
			if (first) {
			    first = false;
			}
			path.next();
		}
		return eofill;
	}

	
	
	/**
	 * Same three-way choice as draw, but the native route needs both basic paint and basic
	 * composite (getSimpleDraw), and the native fill follows the path's winding rule. Exceptions
	 * are printed with the shape and do not change okay.
	 */
	public synchronized void fill(ClientGraphicsState client, Shape s)
	{
   		boolean okay = true;
		do {
			if (beginDraw(client, !okay)) {			    
			    Rectangle r = null;
			    Rectangle rr = null;
				try {

					if (getSimpleDraw()) {
						CGSGraphics.CGContextBeginPath(fCGContext);
						boolean eofill = loadPathToContext(fCGContext, s.getPathIterator(null));		
						okay = CGFillCurrentPath(fCGContext, eofill);
					} else if (!fGraphicsState.getCompositeBasic()) {
						CGSGraphics.CGContextSaveGState(fCGContext);
						okay = compositeDrawOrFill(client, s, false);
						CGSGraphics.CGContextRestoreGState(fCGContext);						
					} else {
						fillWithPaint(s);
					}
					
				}
				catch (Exception e)
				{
				    System.err.println("shape = " + s + ", deviceBounds = " + r + ", userbounds = " + rr);
					e.printStackTrace();
				}
				finally {
					endDraw();
				}
			}
			else
				break;
		}
		while(!okay);
	}
	
	/**
	 * Stroke form of the paint fill; the stroke flag reaches setClipFocusToShape.
	 */
	protected void drawWithPaint(Shape s)
	{
	    fillWithPaint(s, true);
	}
    
    protected final void fillWithPaint(Shape s)
    {
        fillWithPaint(s, false);
    }
    /**
     * Colors that getDebugColor cycles through; the sixth call returns red again.
     */
    static Color[] fDebugColor = { Color.red, Color.blue, Color.black, Color.green, Color.yellow};
    static int fNextColor = 0;
    protected final Color getDebugColor()
	{
		return fDebugColor[(fNextColor++) % fDebugColor.length];
	}
	/**
	 * Renders the current paint into an image covering the part of the shape's device bounds
	 * inside the host, then draws that image clipped to the shape. rr is the shape's bounds after
	 * the state transform. cBounds is the part of rr inside the host, moved by the state offsets.
	 * offscreenOriginDelta records how far rr starts before the host: with rr.x = -10 and the host
	 * starting at 0, delta.x is -10, so sBounds.x moves right by 10 to where the clipped image
	 * begins.
	 */
	protected final void fillWithPaint(Shape s, boolean stroke)
	{
	    BufferedImage iPaint;
		Rectangle cBounds;
		if (s != null){
			Rectangle sBounds = s.getBounds();
			Rectangle rr = fGraphicsState.getStateTransform().createTransformedShape(sBounds).getBounds();
			cBounds = fGraphicsHost.getBounds().intersection(rr);
			java.awt.Point offscreenOriginDelta = new java.awt.Point(rr.x - cBounds.x, rr.y - cBounds.y);
			cBounds.x -= fGraphicsState.fXOffset;
			cBounds.y -= fGraphicsState.fYOffset;
			// Nothing is drawn when the shape lies wholly outside the host.
			if (cBounds.getWidth() > 0 && cBounds.getHeight() > 0){
			    CGSGraphics.CGContextSaveGState(fCGContext);
				try {
				    // Rectangles are not clipped to their shape here; other shapes are, so the
				    // paint image shows only inside them.
				    if (!(s instanceof Rectangle)) {
					    fGraphicsState.setClipFocusToShape(s, false, stroke);
					}
				    
					iPaint = getPaintImage(getPaint(), new Rectangle(0, 0, (int) cBounds.getWidth(), (int) cBounds.getHeight()), cBounds);

					sBounds.x -= offscreenOriginDelta.x;
					sBounds.y -= offscreenOriginDelta.y;
					CGDrawImage(fCGContext, ((VBIGraphicsConfiguration) (MacDirectColorModel.GetImageConfiguration(iPaint))).getCGSImage(),
							getPixels(iPaint.getType(), getRaster(iPaint).getDataBuffer()), sBounds.x, -(iPaint.getHeight() + sBounds.y));
				}
				finally {
					// Restoring the state removes the temporary shape clip.
					CGSGraphics.CGContextRestoreGState(fCGContext);
				}
			}
		}			
	}
    
  	/**
  	 * Returns true once a native draw has been tried, even if it reported failure and a retry
  	 * followed; exceptions reach the caller. The image passes through
  	 * backoffToOtherImageIfNecessary and must come back as a BufferedImage.
  	 */
  	public synchronized boolean drawImage(ClientGraphicsState client, Image img, int dstX, int dstY, ImageObserver observer)	{		
		Image tempImage = backoffToOtherImageIfNecessary(img);
		boolean retVal = false;
		boolean okay = true;
		do {
			if (beginDraw(client, !okay)) {
				try {
					BufferedImage bImage = (BufferedImage) tempImage;
				    okay = CGDrawImage(fCGContext, ((VBIGraphicsConfiguration) (MacDirectColorModel.GetImageConfiguration(bImage))).getCGSImage(),
							getPixels(bImage.getType(), getRaster(bImage).getDataBuffer()), dstX, -(bImage.getHeight() + dstY));
					retVal = true;
				}
				finally {
					endDraw();
				}
			}
			else
				break;
		}
		while(!okay);
		return retVal;
	}
	/**
	 * Sized form: Quartz receives the destination's bottom-left corner, -(dstHeight + dstTop).
	 * Exceptions are printed and swallowed, which leaves retVal false when they occur before the
	 * draw.
	 */
	public synchronized boolean drawImage(ClientGraphicsState client, Image img, int dstLeft, int dstTop, int dstWidth, int dstHeight, ImageObserver observer) 	{
		Image tempImage = backoffToOtherImageIfNecessary(img);
		boolean retVal = false;
		boolean okay = true;
		do {
			if (beginDraw(client, !okay)) {
				try {
					BufferedImage bImage = (BufferedImage) tempImage;
					okay = CGDrawSizedImage(fCGContext, ((VBIGraphicsConfiguration) (MacDirectColorModel.GetImageConfiguration(bImage))).getCGSImage(), getPixels(bImage.getType(), getRaster(bImage).getDataBuffer()), dstLeft, -(dstHeight + dstTop), dstWidth, dstHeight);
					retVal = true;
				}
				catch(Exception ex)
				{
				    System.err.println(ex);
				    ex.printStackTrace();
				}
				finally {
					endDraw();
				}
			}
			else
				break;
		}
		while(!okay);
		return retVal;
	} 
 	/**
 	 * The background color is ignored; this only delegates.
 	 */
 	public synchronized boolean drawImage(ClientGraphicsState client, Image img, int dstX, int dstY, Color bgcolor, ImageObserver observer)
	{
		return drawImage(client, img, dstX, dstY, observer);
	}

	public synchronized boolean drawImage(ClientGraphicsState client, Image img, int dstLeft, int dstTop, int dstWidth, int dstHeight, Color bgcolor, ImageObserver observer) 	{
	    return drawImage(client, img, dstLeft, dstTop, dstWidth, dstHeight, observer);
	}

	/**
	 * repeat and bgcolor are ignored; newWidth and newHeight become the destination size.
	 */
	public synchronized boolean drawImage(ClientGraphicsState client, Image img, int dstX, int dstY, boolean repeat, int newWidth, int newHeight, Color bgcolor, ImageObserver observer) 	{
	    return drawImage(client, img, dstX, dstY, newWidth, newHeight, observer);
	}

 	/**
 	 * Draws the source rectangle scaled into the destination; unlike the other image calls, both
 	 * sets of corners go to native code without y negation. If the source is wider than the image
 	 * row, the call logs, draws nothing and still returns true.
 	 */
 	public synchronized boolean drawImage(ClientGraphicsState client, Image img, int dstLeft, int dstTop, int dstRight, int dstBottom,  int srcLeft, int srcTop, int srcRight, int srcBottom, ImageObserver observer)
    {
	    // The width here comes from getImageRowPixelWidth, which uses the row stride for
	    // GWorld-backed rasters.
	    if (srcRight - srcLeft > getImageRowPixelWidth((BufferedImage) img)) {
	        System.err.println("ERROR!!!! imageWidth < srcWidth");
	        System.err.println("imageWidth = " + getImageRowPixelWidth((BufferedImage) img));
	        System.err.println("srcWidth = " + (srcRight - srcLeft));
	        Thread.dumpStack();
	        return true;
	    }
	    Image tempImage = backoffToOtherImageIfNecessary(img);
	    boolean retVal = false;
	    boolean okay = true;
		do {
			if (beginDraw(client,!okay)) {
				try {
					BufferedImage bImage = (BufferedImage) tempImage;
					okay = CGDrawSizedScaledImage(fCGContext, ((VBIGraphicsConfiguration) (MacDirectColorModel.GetImageConfiguration(bImage))).getCGSImage(), getPixels(bImage.getType(), getRaster(bImage).getDataBuffer()),
							srcLeft, srcTop, srcRight, srcBottom, dstLeft, dstTop, dstRight, dstBottom);
					retVal = true;
				}
				catch(Exception ex)
				{
				    System.err.println(ex);
				    ex.printStackTrace();
				}
				finally {
					endDraw();
				}
			}
			else
				break;
		}
		while(!okay);
	
		return retVal;
	}
	
	/**
	 * Same as the form without a background color, except that the width check uses getWidth and
	 * the background color is ignored.
	 */
	public synchronized boolean drawImage(ClientGraphicsState client, Image img, int dstLeft, int dstTop, int dstRight, int dstBottom,  int srcLeft, int srcTop, int srcRight, int srcBottom, Color bgcolor, ImageObserver observer)
	{
	    if (srcRight - srcLeft > ((BufferedImage) img).getWidth()) {
	        System.err.println("ERROR!!!! imageWidth < srcWidth");
	        System.err.println("imageWidth = " + ((BufferedImage) img).getWidth());
	        System.err.println("srcWidth = " + (srcRight - srcLeft));
	        Thread.dumpStack();
	        return true;
	    }
	    Image tempImage = backoffToOtherImageIfNecessary(img);
	    boolean okay = true;
	    boolean retVal = false;	
		do {
			if (beginDraw(client, !okay)) {
				try {
					BufferedImage bImage = (BufferedImage) tempImage;
					okay = CGDrawSizedScaledImage(fCGContext, ((VBIGraphicsConfiguration) (MacDirectColorModel.GetImageConfiguration(bImage))).getCGSImage(), getPixels(bImage.getType(), getRaster(bImage).getDataBuffer()),
							srcLeft, srcTop, srcRight, srcBottom, dstLeft, dstTop, dstRight, dstBottom);
					retVal = true;
				}
				catch(Exception ex)
				{
				    System.err.println(ex);
				    ex.printStackTrace();
				}
				finally {
					endDraw();
				}
			}
			else
				break;
		}
		while(!okay);
	
		return retVal;		
	}	
	/**
	 * Draws img at the origin with xform concatenated onto the transform, then restores the state;
	 * the nested drawImage enters beginDraw again for the same client. okay is never cleared here,
	 * so the loop body runs once.
	 */
	public synchronized boolean drawImage(ClientGraphicsState client, Image img, AffineTransform xform, ImageObserver obs)
	{
		Image tempImage = backoffToOtherImageIfNecessary(img);
		boolean retVal = false;
		boolean okay = true;
		do {
			if (beginDraw(client, !okay)) {
				try {
					CGSGraphics.CGContextSaveGState(fCGContext);
					if (xform != null) setCTMTransform(xform);
					retVal = drawImage(client, tempImage, 0,0, obs);
					CGSGraphics.CGContextRestoreGState(fCGContext);
				}
				finally {
					endDraw();
				}
			}
		}
		while(!okay);
		return retVal;
	}
	
	/**
	 * An AffineTransformOp is applied by concatenating its transform, so the image is not
	 * resampled in Java; any other op first filters the image into a new one. Restoring the saved
	 * state keeps the transform from outliving the call.
	 */
	public synchronized void drawImage(ClientGraphicsState client, BufferedImage img, BufferedImageOp op, int x, int y) {
		BufferedImage bImage = (BufferedImage)backoffToOtherImageIfNecessary(img);
		boolean isRoot = false;
		boolean okay = true;
		do {
			if (beginDraw(client, !okay)) {
				try {
					CGSGraphics.CGContextSaveGState(fCGContext);
					if (op != null) {
						if (op instanceof AffineTransformOp) {
							setCTMTransform(((AffineTransformOp)op).getTransform());
						} else {
							bImage = op.filter(bImage, null);
						}
					}
					BufferedImage actualImage = bImage;
					okay = CGDrawImage(fCGContext, ((VBIGraphicsConfiguration) (MacDirectColorModel.GetImageConfiguration(actualImage))).getCGSImage(),
							getPixels(actualImage.getType(), getRaster(actualImage).getDataBuffer()), x, -(actualImage.getHeight() + y));
					CGSGraphics.CGContextRestoreGState(fCGContext);
					isRoot = true;
				}
				finally {
					endDraw();
				}
			}
			else
				break;
		}		
		while(!okay);		
		
	}
	
	/**
	 * Maps the eight Porter-Duff rules listed here to Quartz composite modes; any other rule
	 * returns -1.
	 */
	protected int Java2DCompositeRuleToCGCompositeMode(int rule) {
		switch (rule) {
			case AlphaComposite.CLEAR:
				return CGSGraphics.kCGSCompositeClear;						
			case AlphaComposite.SRC:
				return CGSGraphics.kCGSCompositeCopy;			
			case AlphaComposite.SRC_OVER:
				return CGSGraphics.kCGSCompositeSover;			
			case AlphaComposite.DST_OVER:
				return CGSGraphics.kCGSCompositeDover;
			case AlphaComposite.SRC_IN:
				return CGSGraphics.kCGSCompositeSin;
			case AlphaComposite.DST_IN:
				return CGSGraphics.kCGSCompositeDin;
			case AlphaComposite.SRC_OUT:
				return CGSGraphics.kCGSCompositeSout;
			case AlphaComposite.DST_OUT:
				return CGSGraphics.kCGSCompositeDout;
				
			default:			
				return -1;		
		}	
	}
	/**
	 * Cap and join codes pass unchanged through the identity helpers below.
	 */
	public void setLineProperties(float lineWidth, int lineJoin, int endCap)
	{
		CGSGraphics.CGContextSetLineWidth(fCGContext, lineWidth);
		CGSGraphics.CGContextSetLineCap(fCGContext, J2DtoCGSEndCap(endCap));
		CGSGraphics.CGContextSetLineJoin(fCGContext, J2DtoCGSLineJoin(lineJoin));
	}
	/**
	 * A null pattern passes a count of zero, which gives solid lines.
	 */
	public void setLineDash(float dashPhase, float[] dashPattern, int dash )
	{
		
		if (dashPattern != null) {
			CGSGraphics.CGContextSetLineDash(fCGContext, dashPhase, dashPattern, dashPattern.length);
		} else {
			CGSGraphics.CGContextSetLineDash(fCGContext, dashPhase, null, 0);
		}
	}
	

    /**
     * Captures the current transform into a handle; t is passed the same way beginDraw passes
     * fDeviceCTM.
     */
    public int getCTM(int t)
    {
        return CGPen.GetCTM(fCGContext, t);
    }

    
    public void setCTM(int t)
    {
        CGPen.SetCTM(fCGContext, t);
    }
    
    /**
     * Returns the context to the transform it had when beginDraw obtained it.
     */
    public void setDeviceCTM()
    {
        CGPen.SetCTM(fCGContext, fDeviceCTM);
    }

	
	public synchronized void setShapeStroke(Stroke stroke)
	{
	}
	
	public synchronized void setPrimitiveAntiAliasing(boolean on)
	{
		if (on)	CGSGraphics.CGContextSetShouldAntialias(fCGContext, 1);
		else CGSGraphics.CGContextSetShouldAntialias(fCGContext, 0);		
	}

	/**
	 * Equal to 1/255 at float precision, it scales 0..255 components to Quartz's 0..1 range: 255
	 * gives 1.0 and 128 gives about 0.502.
	 */
	final static float fRGBMap = 0.003921569F;
	/**
	 * Sets both the fill and the stroke color, alpha included.
	 */
	public synchronized void setColor(Color color)
	{		
		float alpha = color.getAlpha() * fRGBMap;
		float r = color.getRed() * fRGBMap  ;
		float g = color.getGreen() * fRGBMap ;
		float b = color.getBlue() * fRGBMap ;
		CGSGraphics.CGContextSetRGBFillColor(fCGContext, r, g, b, alpha);
	    CGSGraphics.CGContextSetRGBStrokeColor(fCGContext, r, g, b, alpha);
	}
 
/**
 * Java2D cap and join constants are handed to Quartz unchanged.
 */
protected int J2DtoCGSEndCap(int j2dEndCap)
{
return j2dEndCap;
}

protected int J2DtoCGSLineJoin(int j2dLineJoin)
{
return j2dLineJoin;
}


	/**
	 * Draws text as glyphs, calling beginDraw with beginTextDraw true. When paint or composite is
	 * not simple, the glyph outline is filled instead. A vector with no native counterpart
	 * (fNativeGlyphVector 0) is copied into the inherited fGlyphs buffer, which grows to fit, and
	 * drawn with the font state that setFont cached. Otherwise its positions go to the native
	 * call, in the styled form when the font is not plain.
	 */
	public synchronized void drawGlyphVector(ClientGraphicsState client, GlyphVector g, float x, float y)
	{
	        boolean okay = true;
	        do {
	            try {
		            if (beginDraw(client, !okay, true)) {
			            StandardGlyphVector gv = (StandardGlyphVector) g;		            
			            if (!getSimpleDraw()) {
			                fill(client,gv.getOutline(x, y));
				        } else {
					       if (gv.fNativeGlyphVector == 0) {
        					    int numGlyphs = gv.getNumGlyphs();
        					    if (fGlyphs.length < numGlyphs) fGlyphs = new short[numGlyphs];
        					    for(int i = 0; i < numGlyphs; i++) {
	        				        fGlyphs[i] = (short) gv.getGlyphCode(i);
        					    }
        					    okay = drawGlyphs(fGlyphs, numGlyphs, x, y);
        				        // continue in a do-while jumps to the while test, so the finally
        				        // block still calls endDraw and a failed draw still retries.
        				        continue;
        					}
					        float[] positions = g.getGlyphPositions(0, gv.getNumGlyphs(), null);
					        Font f = g.getFont();
					        if (f.isPlain()) {
								okay = CGDrawGlyphVector(fCGContext, positions, gv.fNativeGlyphVector, x, -y);
							} else {
								okay = CGDrawStyledGlyphVector(fCGContext, positions, f.isBold(), f.isItalic(), gv.fNativeGlyphVector, x, -y);
		        		    }		        		    		        	
					    }
					 }
					 else
					 	break;
				} finally {
				    endDraw();
				}
			} while(!okay);
	}
	
	/**
	 * Picks one of four native calls from the state setFont cached: plain or styled, identity or
	 * transformed. An italic font, for example, is not plain and its sheared matrix is not the
	 * identity, so it uses CGDrawStyledTransformedGlyphs.
	 */
	final boolean drawGlyphs(short[] glyphs, int length, float x, float y) {
	    boolean okay = true;
		if (fFontIsPlain) {
		    if (fFontMatrixIsIdentity) {
		        okay = CGDrawGlyphs(fCGContext, x, -y, glyphs, length);
		    } else {
		        okay = CGDrawTransformedGlyphs(fCGContext, x, -y, 
		            fFontMatrixA, fFontMatrixB, fFontMatrixC, fFontMatrixD, fFontMatrixTx, fFontMatrixTy, glyphs, length);
		    }   	
		} else {
		    if (fFontMatrixIsIdentity) {
				okay = CGDrawStyledGlyphs(fCGContext, fFontSize, fFontIsBold, fFontIsItalic, x,
						-y, glyphs, length);
		    } else {
		        okay = CGDrawStyledTransformedGlyphs(fCGContext, fFontSize, fFontIsBold, fFontIsItalic,
					x, -y,
					fFontMatrixA, fFontMatrixB, fFontMatrixC, fFontMatrixD, fFontMatrixTx, fFontMatrixTy,
					glyphs, length);
		    }
		}
		return okay;
	}
	
	/**
	 * Copies sourceRect from another host's image into this context. The source is shifted by the
	 * state offsets and the device transform is set so the copy runs in device space; the
	 * destination is the negated source position. The surface is locked for the copy and unlocked
	 * in finally, even if the copy throws.
	 */
	public synchronized void copyRectFromHost(ClientGraphicsState client, Rectangle sourceRect, GraphicsHost host)
	    {
    boolean okay = true;
		do {
			if (beginDraw(client, !okay)) {
				try {
			        lockSurface();
					int imageDictionary = host.getImageDictionary();
					int imageHeight = host.getHeight();
					int srcX = sourceRect.x + fGraphicsState.getOffsetX();
					int srcY = sourceRect.y + fGraphicsState.getOffsetY();
					
					CGSGraphics.CGContextSaveGState(fCGContext);
					SetCTM(fCGContext, fDeviceCTM);

					okay = CGCopyArea(fCGContext, imageDictionary, imageHeight, srcX, srcY,
					        sourceRect.width, sourceRect.height, -srcX, -srcY);

					CGSGraphics.CGContextRestoreGState(fCGContext);
				}
				finally {
				    unlockSurface();									
					endDraw();
				}
			}
			else
				break;
		}
		while(!okay);

	}

	/**
	 * Copies within this pen's own host. Only the source is shifted by the state offsets; dx and
	 * dy go to native code as given.
	 */
	public synchronized void copyArea(ClientGraphicsState client, int sx, int sy, int width, int height, int dx, int dy)
    {
        boolean okay = true;
		do {
			if (beginDraw(client, !okay)) {
				try {
			        lockSurface();
					int imageDictionary = fGraphicsHost.getImageDictionary();
					int imageHeight = fGraphicsHost.getHeight();
					int xOffset = fGraphicsState.getOffsetX();
					int yOffset = fGraphicsState.getOffsetY();
					
					CGSGraphics.CGContextSaveGState(fCGContext);
					SetCTM(fCGContext, fDeviceCTM);

					okay = CGCopyArea(fCGContext, imageDictionary, imageHeight, sx + xOffset, sy + yOffset,
					        width, height, dx, dy);

					CGSGraphics.CGContextRestoreGState(fCGContext);
				}
				finally {
				    unlockSurface();								
					endDraw();
				}
			}
			else
				break;
		}
		while(!okay);
    }

	/**
	 * Strokes an open polyline with negated y values. Point 0 is always read, so numPoints must be
	 * at least 1 and no larger than either array.
	 */
	public synchronized void drawPolyline(ClientGraphicsState client, int[] xPoints, int[] yPoints, int numPoints)
	{	
		boolean okay = true;
		do {
			if (beginDraw(client, !okay)) {
				try {
					CGSGraphics.CGContextBeginPath(fCGContext);
					CGSGraphics.CGContextMoveToPoint(fCGContext, xPoints[0], -yPoints[0]);
					for (int i = 1; i < numPoints; i++) {
						CGSGraphics.CGContextAddLineToPoint(fCGContext, xPoints[i], -yPoints[i]);
					}
					okay = CGStrokeCurrentPath(fCGContext);
					
				}
				finally{
					endDraw();
				}
			}
			else
				break;
		}
		while(!okay);


	}

	/**
	 * Strokes a closed outline by adding a final line back to point 0. With a non-basic stroke it
	 * builds a Polygon and calls draw, which runs its own beginDraw and endDraw nested inside this
	 * one.
	 */
	synchronized void drawPoly(ClientGraphicsState client, int[] xPoints, int[] yPoints, int numPoints, int jPolyType)
	{
		boolean okay = true;
		do {
			if (beginDraw(client, !okay)) {
				try {
					if (fGraphicsState.getStrokeIsBasic()) {
						CGSGraphics.CGContextBeginPath(fCGContext);
						CGSGraphics.CGContextMoveToPoint(fCGContext, xPoints[0], -yPoints[0]);
						for (int i = 1; i < numPoints; i++) {
							CGSGraphics.CGContextAddLineToPoint(fCGContext, xPoints[i], -yPoints[i]);
						}
						CGSGraphics.CGContextAddLineToPoint(fCGContext, xPoints[0], -yPoints[0]);
						okay = CGStrokeCurrentPath(fCGContext);						
					} else {
						Shape s = getShapeFromPolygon(xPoints, yPoints, numPoints);
						draw(client, s);
					}
					
				}
				finally{
					endDraw();
				}
			}
			else
				break;
		}
		while(!okay);
	}

	protected Shape getShapeFromPolygon(int[] xPoints, int[] yPoints, int numPoints)
	{	
		return new java.awt.Polygon(xPoints, yPoints, numPoints);
	}
	/**
	 * Public form with the same steps as drawPoly, including the closing line back to the first
	 * point.
	 */
	public synchronized void drawPolygon(ClientGraphicsState client, int[] xPoints, int[] yPoints, int numPoints)
	{
		
		boolean okay = true;
		do {
			if (beginDraw(client, !okay)) {
				try {
					if (fGraphicsState.getStrokeIsBasic()) {
						CGSGraphics.CGContextBeginPath(fCGContext);
						CGSGraphics.CGContextMoveToPoint(fCGContext, xPoints[0], -yPoints[0]);
						for (int i = 1; i < numPoints; i++) {
							CGSGraphics.CGContextAddLineToPoint(fCGContext, xPoints[i], -yPoints[i]);
						}
						CGSGraphics.CGContextAddLineToPoint(fCGContext, xPoints[0], -yPoints[0]);
						okay = CGStrokeCurrentPath(fCGContext);						
					} else {
						Shape s = getShapeFromPolygon(xPoints, yPoints, numPoints);
						draw(client, s);
					}
					
				}
				finally{
					endDraw();
				}
			}
			else
				break;
		}
		while(!okay);

	}

	/**
	 * Sets only the fill color; the stroke color stays as setColor last set it.
	 */
	protected synchronized void internalSetFILLColor(Color color)
	{
	    float a = color.getAlpha() * fRGBMap;
		float r = color.getRed() * fRGBMap  ;
		float g = color.getGreen() * fRGBMap ;
		float b = color.getBlue() * fRGBMap ;
		CGSGraphics.CGContextSetRGBFillColor(fCGContext, r, g, b, a);
	}
	
	/**
	 * Fill of transparent black, with every component zero.
	 */
	protected synchronized void internalSetALPHACLEAR()
	{
	    CGSGraphics.CGContextSetRGBFillColor(fCGContext, 0.0f, 0.0f, 0.0f, 0.0f);
	}
	
	/**
	 * The native line needs simple drawing and the default stroke; otherwise the line becomes a
	 * shape for draw, and okay is forced true because draw retries on its own. The dash flag is
	 * true unless the state transform is generic.
	 */
	public synchronized void drawLine(ClientGraphicsState client, int left, int top, int right, int bottom)
	{
		boolean okay = true;
		do {
			if (beginDraw(client, !okay)) {		
				try {
					if (!getSimpleDraw() || !fGraphicsState.getStrokeIsDefault())
					{										
						draw(client, getLineShape(left, top, right, bottom));
						okay = true;
					} else {
						okay = CGDrawLine(fCGContext, !fGraphicsState.getTransformGeneric(), left, -top, right, -bottom, fGraphicsState.getLineWidth());
					}
					
				}
				finally {
					endDraw();
				}
			}
			else
				break;
		}
		while(!okay);
	    
	}

  	/**
  	 * Unlike the clip calls, the height reaches the native stroke unnegated, alongside -top.
  	 * Without simple drawing, a Rectangle2D is stroked through draw.
  	 */
  	public synchronized void drawRect(ClientGraphicsState client, int left, int top, int width, int height)
// note: top is TOP edge, not bottom
	{
		boolean okay = true;
		do {
			if (beginDraw(client,!okay)) {
				try {
					
					if (getSimpleDraw()) {
						okay = CGStrokeRectXYWH(fCGContext, !fGraphicsState.getTransformGeneric(), left, -top, width, height, fGraphicsState.getLineWidth());
					} else {
						draw(client, new java.awt.geom.Rectangle2D.Float(left, top, width, height));
					}
				}
				finally {
					endDraw();
				}
			}
			else
				break;
		}
		while(!okay);
	}

    
	/**
	 * Copy compositing at alpha 1; setSOverAlpha below restores source-over blending.
	 */
	public synchronized void setCopyAlpha()
	{
	   CGSGraphics.AWT2QuartzSetComposite(fCGContext, CGSGraphics.kCGSCompositeCopy, 1);
	}

	public synchronized void setSOverAlpha()
	{
		CGSGraphics.AWT2QuartzSetComposite(fCGContext, CGSGraphics.kCGSCompositeSover, 1);	   	
	}
	
	/**
	 * The state is saved before the try and restored after it, so the copy mode set inside ends
	 * with the call; the restore runs after endDraw.
	 */
	public synchronized void alphaClearRect(ClientGraphicsState client, int x, int y, int width, int height)
	{
	      boolean okay = true;
		do {
			if (beginDraw(client,!okay )) {
				CGSGraphics.CGContextSaveGState(fCGContext);
				try {
					// kCGSCompositeCopy at zero alpha replaces the pixels, so the black fill leaves
					// transparent pixels instead of blending.
					CGSGraphics.AWT2QuartzSetComposite(fCGContext, CGSGraphics.kCGSCompositeCopy, 0);
					CGSGraphics.CGContextSetRGBFillColor(fCGContext, 0.0f, 0.0f, 0.0f, 1.0f);
					okay = CGFillRectXYWH(fCGContext, x, -y, width, height);
					internalSetFILLColor(fGraphicsState.getColor());
					
				}
				finally
				{
					endDraw();
				}
				CGSGraphics.CGContextRestoreGState(fCGContext);

			}
			else
				break;
		}
		while (!okay);
	}

	/**
	 * Fills with the background color, then makes the drawing color the fill color again for later
	 * fills.
	 */
	public synchronized void clearRect(ClientGraphicsState client, int x, int y, int width, int height)
	{
	        
  	      boolean okay = true;
		do {
			if (beginDraw(client,!okay)) {
				try {
					internalSetFILLColor(fGraphicsState.getBackground());
					okay = CGFillRectXYWH(fCGContext, x, -y, width, height);
					internalSetFILLColor(fGraphicsState.getColor());
				}
				finally
				{
					endDraw();
				}
			}
			else
				break;

	    }
	    while (!okay);	    
		
	}
	/**
	 * An active theme brush makes the paint count as non-basic even when the state reports basic
	 * paint.
	 */
	protected boolean getPaintIsBasic()
	{
	    return (fGraphicsState.getPaintIsBasic() && !fGraphicsState.getThemeBrushActive());
	}
	/**
	 * True only when both paint and composite are basic; the primitives here take their native
	 * fast path only then.
	 */
	protected boolean getSimpleDraw()
	{
	    return (getPaintIsBasic() && fGraphicsState.getCompositeBasic());
	}
	protected void DebugFillRect(Color c, int x, int y, int width, int height)
	{
	    setColor(c);
		CGFillRectXYWH(fCGContext, x, -y, width, height);
	}

    /**
     * Without simple drawing, an active theme brush tiles its texture (getPaint must then return a
     * TexturePaint); otherwise a Rectangle is filled through fill. Only the native branch calls
     * endDraw here.
     */
    public synchronized void fillRect(ClientGraphicsState client, int x, int y, int width, int height)
	{
   		boolean okay = true;
		do {
			if (beginDraw(client, !okay)) {
			    if (!getSimpleDraw()) {
			        if (fGraphicsState.getThemeBrushActive()) {
			            internalDrawWhiteTilesOnlyInRect(client, ((TexturePaint) getPaint()).getImage(), x, y, width, height);
			        } else {
					    fill(client, new Rectangle(x, y, width, height));
					}
				} else {
				try {
					okay = CGFillRectXYWH(fCGContext, x, -y, width, height);
				}
				finally
				{
					endDraw();
				}
				}
			}
			else
				break;
		}
		while (!okay);

	}
	

	
	/**
	 * Convenience form that fixes the tile mode; the two methods below do the same.
	 */
	public void drawHorizontallyTiledImageInRect(ClientGraphicsState client, Image img, int x, int y, int width, int height, int anchorX, int anchorY)
	{
		drawTiledImageInRect(client, img, x, y, width, height, anchorX, anchorY, kTileHorizontal);
	}
	
	public void drawVerticallyTiledImageInRect(ClientGraphicsState client, Image img, int x, int y, int width, int height, int anchorX, int anchorY)
	{
		drawTiledImageInRect(client, img, x, y, width, height, anchorX, anchorY, kTileVertical);
	}

	public void drawTiledImageInRect(ClientGraphicsState client, Image img, int x, int y, int width, int height, int anchorX, int anchorY)
	{
		drawTiledImageInRect(client, img, x, y, width, height, anchorX, anchorY, kTileBoth);

	}

 	/**
 	 * An anchorX or anchorY of -1 is derived from the client offset plus the position, modulo the
 	 * image size: with fXOffset 10, x 25 and an image 16 wide, anchorX is 35 % 16 = 3. The native
 	 * result is not kept, so okay stays true and the loop runs once; this method does not call
 	 * endDraw.
 	 */
 	public synchronized void drawTiledImageInRect(ClientGraphicsState client, Image img, int x, int y, int width, int height,
 						 int anchorX, int anchorY, int tileMode)
	{
		boolean okay = true;
		do {
			if (beginDraw(client, !okay)) {
				
					BufferedImage bImage = (BufferedImage)img;
					int imageWidth = bImage.getWidth();
					int imageHeight = bImage.getHeight();
					getBitsPerPixel(bImage);
					Object pixels = getPixels(bImage.getType(), getRaster(bImage).getDataBuffer());
					int iCGSPtr =     ((VBIGraphicsConfiguration) (MacDirectColorModel.GetImageConfiguration(bImage))).getCGSImage();
					if (anchorY == -1)(anchorY) = (client.fYOffset + y) % imageHeight;
					if (anchorX == -1)(anchorX) = (client.fXOffset + x) % imageWidth;
					CGTileFillImage(fCGContext, iCGSPtr, pixels, imageWidth, imageHeight, x, y, width, height, anchorX, anchorY, tileMode);
			    }
			}

  		while(!okay);
	}



    /**
     * fillRect calls this after beginDraw has succeeded, so it draws into the context without a
     * beginDraw of its own. The anchor is always derived from the client offset and the position.
     */
    final void internalDrawWhiteTilesOnlyInRect(ClientGraphicsState client, Image img, int x, int y, int width, int height)
	{
		boolean okay = true;
		do {
					BufferedImage bImage = (BufferedImage)img;
					int imageWidth = bImage.getWidth();
					int imageHeight = bImage.getHeight();
					getBitsPerPixel(bImage);
					Object pixels = getPixels(bImage.getType(), getRaster(bImage).getDataBuffer());
					int iCGSPtr =     ((VBIGraphicsConfiguration) (MacDirectColorModel.GetImageConfiguration(bImage))).getCGSImage();
					int anchorY = (client.fYOffset + y) % imageHeight;
					int anchorX = (client.fXOffset + x) % imageWidth;
					CGTileFillImageWhiteStripes(fCGContext, iCGSPtr, pixels, imageWidth, imageHeight, x, y, width, height, anchorX, anchorY);
 		} while (!okay);
	}
	private void tileFillWithImageOLD(ClientGraphicsState client, int x, int y, int width, int height, TexturePaint tPaint)
	{
		BufferedImage b = tPaint.getImage();
		int imageWidth = b.getWidth();
		int imageHeight = b.getHeight();
		getBitsPerPixel(b);
		Object pixels = getPixels(b.getType(), getRaster(b).getDataBuffer());
		int iCGSPtr =     ((VBIGraphicsConfiguration)(MacDirectColorModel.GetImageConfiguration(b))).getCGSImage();

		int maxX = x + width;
		int maxY = y + height;
		for(int xx = x; xx < (x + width); xx += imageWidth)
		{
			int wxx = maxX - xx;
			for(int yy = y; yy < (y + height); yy += imageHeight)
			{
				int wyy = maxY - yy;
				int dx = (wxx < imageWidth)? wxx: imageWidth;
				int dy = (wyy < imageHeight)? wyy: imageHeight;

				float dstX = xx;
				float dstY = yy;
				float dstWidth = dx;
				float dstHeight = dy;
				CGDrawSizedScaledImage(fCGContext, iCGSPtr, pixels, 0, 0, dx, dy,  dstX, dstY, dstX + dstWidth, dstY + dstHeight);
			}
		}
	}
	
	/**
	 * Turns a Java y into the Quartz value used throughout: 12 becomes -12.
	 */
	protected static final float java2DYToCGY(float y) {
	    return -y;
	}
	
	protected static final float java2DYToCGY(int y) {
	    return -y;
	}
	
	/**
	 * For a GWorld-backed raster, the width is the scanline stride divided by 4 (a stride of 400
	 * gives 100); otherwise it is the image width.
	 */
	protected int getImageRowPixelWidth(BufferedImage image) {
	    if (getRaster(image).getDataBuffer() instanceof MacGWorldDataBuffer) {
            return ((MacGWorldDataBuffer) getRaster(image).getDataBuffer()).getScanlineStride()/4;
         }
         return image.getWidth();
    }
    void dude() {}
}
