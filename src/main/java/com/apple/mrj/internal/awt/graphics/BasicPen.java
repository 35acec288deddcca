/*
 * Abstract base for pens that draw into a GraphicsHost on behalf of ClientGraphicsState clients,
 * keeping the host, a PenGraphicsState and scratch font and glyph buffers while subclasses supply
 * the native hooks such as beginDraw, endDraw, drawGlyphs and internalDrawImage. Text flows from
 * drawString through getStringChars into drawChars, which either maps chars to glyphs for
 * drawGlyphs between beginDraw and endDraw or falls back to a TextLayout on the client's graphics.
 * Shapes drawn under a composite are painted into a BufferedImage, combined with host pixels and
 * drawn back through internalDrawImage. Static helpers classify BufferedImage types and convert
 * unsupported ones to a default ARGB copy. Update and flush state is shared through
 * setPenCanUpdate, setNeedsUpdate, retire and the throttled maybeFlush.
 */
package com.apple.mrj.internal.awt.graphics;

import com.apple.mrj.internal.awt.guirenderer.NativePixelsDataBuffer;
import com.apple.mrj.internal.awt.guirenderer.NativeRGBARaster;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.CompositeContext;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.TexturePaint;
import java.awt.font.GlyphVector;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.DataBufferInt;
import java.awt.image.DataBufferUShort;
import java.awt.image.ImageObserver;
import java.awt.image.MacDirectColorModel;
import java.awt.image.MacGWorldDataBuffer;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.lang.ref.WeakReference;

//
//	Base pen holding the low-level drawing primitives (rects, lines, text etc.)
//	shared by the concrete pens.
//
abstract class BasicPen implements Pen {

	/**
	 * Readable names for the true and false values of a sync-fonts flag, the kind syncTo takes as
	 * doFonts.
	 */
	static final boolean kSyncFonts = true;
	static final boolean kDontSyncFonts = false;

	/**
	 * Shared counter giving each pen an fID at construction; post-increment means the first pen
	 * gets 0, the next 1.
	 */
	static int sID = 0;
	int fID = sID++;
	
	GraphicsHost fGraphicsHost;
	/**
	 * Read from the host in the constructor; fHostHeight keeps its -1 in this class.
	 */
	int fHostType = -1;
	int fHostHeight = -1;

	PenGraphicsState fGraphicsState;
	/**
	 * Held weakly so the pen does not keep a client alive; getCurrentClient yields null before any
	 * client is set and after the client is collected.
	 */
	private WeakReference fCurrentClient;

	int fQuartzFontID;

	VFontPeer fFontPeer;

	float				fFontSize;
	boolean			fFontIsPlain;
	boolean			fFontIsBold;
	boolean			fFontIsItalic;
	/**
	 * Reused glyph buffer, grown in drawChars to the run length when a run is longer than 255 and
	 * never shrunk.
	 */
	short[]			fGlyphs = new short[255];

	/**
	 * Starts true; fFullyClipped is set by setVisRgn and cleared again by setNeedsUpdate.
	 */
	boolean fNeedsUpdate = true;
	boolean fFullyClipped = false;

	static final boolean kSameThreadFlushing = false;
	/**
	 * Minimum gap in milliseconds between timed flushes; since fLastFlush starts at -1, the first
	 * time check passes as long as the clock reads at least 50.
	 */
	static final long kFlushPeriod = 50;
	long fLastFlush = -1;

	/**
	 * Starts true so maybeFlush uses its timed flush path until the first such flush clears it.
	 */
	boolean fClientSwitched = true;

	// for primitive drawing
	static final boolean kDraw = true;
	/**
	 * Match the inDraw argument of compositeDrawOrFill and paintShapeToImage, where true strokes
	 * the outline and false fills.
	 */
	static final boolean kFill = false;

	/**
	 * The host must be non-null since its type is read here once; the graphics state gets a back
	 * reference to this pen.
	 */
	public BasicPen(GraphicsHost graphicsHost)
	{
		fGraphicsHost = graphicsHost;
		fHostType = fGraphicsHost.getHostType();
		fGraphicsState = new PenGraphicsState(this);
	}

	abstract boolean internalDrawImage(ClientGraphicsState requestingClient, BufferedImage inImage, Rectangle inClip);
	abstract void setShapeClip(Shape inShape, boolean doInit);
	abstract void setPrimitiveAntiAliasing(boolean inAntiAliasing);
	/**
	 * drawChars treats a false result as nothing to draw and stops, passes forceClip true only
	 * when retrying after drawGlyphs failed, and pairs each true result on the glyph path with
	 * endDraw.
	 */
	abstract boolean beginDraw(ClientGraphicsState requestingClient, boolean forceClip, boolean checkState);
	abstract void endDraw();
	abstract boolean getSimpleDraw();
	public abstract void draw(ClientGraphicsState requestingClient, Shape inShape);
	public abstract void fill(ClientGraphicsState requestingClient, Shape inShape);
	/**
	 * A false result makes drawChars run the whole begin, map and draw sequence again.
	 */
	abstract boolean drawGlyphs(short[] inGlyphs, int inNumGlyphs, float inX, float inY);

	boolean fFlushSelf = true;

	//
	//	Set whether we're completely clipped out or not.
	//
	public final void setVisRgn(int inRgn)
	{
		// A zero region means nothing is visible; any other value clears the flag.
		if (inRgn == 0)
			fFullyClipped = true;
		else
			fFullyClipped = false;
	}

	/**
	 * Passes -1 for both image sizes, leaving the tiling subclass to work out the image's own
	 * size.
	 */
	public final void tileFillWithImage(ClientGraphicsState requestingClient, int r_x, int r_y, int r_width, int r_height, TexturePaint inTiledPaint)
	{
		drawTiledImageInRect(requestingClient, inTiledPaint.getImage(), r_x, r_y, r_width, r_height, -1, -1);
	}

	public abstract void  drawTiledImageInRect(ClientGraphicsState requestingClient, Image inImage,
					 int r_x, int r_y, int r_width, int r_height,
			int inImageWidth, int inImageHeight);

	public final synchronized void setFlushSelf( boolean force ) {
		if (fHostType == 0) {
		}
		// The empty host-type test has no effect, so the flag is always just stored.
		fFlushSelf = force;
	}

	public abstract void copyRectFromHost(ClientGraphicsState requestingClient, Rectangle inRect, GraphicsHost otherHost);

	public abstract void setRectangleClip(float inX, float inY, float inWidth, float inHeight, boolean doInit);

	boolean fCanUpdate = true;
	synchronized void setPenCanUpdate(boolean updateable)
	{
		// setNeedsUpdate is called before fCanUpdate is cleared because it is ignored once the pen
		// cannot update; locking thus marks the pen dirty and runs retire first, while unlocking
		// leaves fNeedsUpdate as it was.
		if (updateable == false)
			setNeedsUpdate(true);
		fCanUpdate = updateable;
	}

	// Only takes effect while the pen can update.
	public synchronized void setNeedsUpdate(boolean needsUpdate)
	{
		if (fCanUpdate)
		{
			// Any change also drops the fully-clipped state, and marking dirty calls retire.
			fNeedsUpdate = needsUpdate;
			fFullyClipped = false;
			if (needsUpdate)
				retire();
		}
	}

	/**
	 * Counts primitives between clock checks in maybeFlush; the char array is reused by
	 * getStringChars.
	 */
	int fPrimitivesSinceCheck = 0;
	char[] fDrawStringCharsCache;

	// After a client switch, flushes at most every kFlushPeriod ms, checking every few primitives;
	// otherwise just notifies the host that it was drawn into.
	final void maybeFlush() {
		if ( fClientSwitched ) {
			// With the counter at 0 the first four calls only raise it to 4 and the fifth reads
			// the clock; the counter resets at that check whether or not 50 ms have passed, so the
			// clock is read at most once per five calls.
			if (fPrimitivesSinceCheck > 3)
			{
				fPrimitivesSinceCheck = 0;
				long now = System.currentTimeMillis();
				if (now - fLastFlush > kFlushPeriod )
				{
					flush();
					fLastFlush = now;			// reset timer
					fClientSwitched = false;
				}
			}
			else
			{
				fPrimitivesSinceCheck++;
			}
		} else {
			// Reached once the timed flush has run and fClientSwitched is false; nothing in this
			// class sets it true again.
			fGraphicsHost.drawnIn(); // pump that sleeping host thread
		}
	}

	public abstract void 	flush();
	/**
	 * Default does nothing; setNeedsUpdate calls it whenever the pen is marked as needing an
	 * update.
	 */
	void 	retire() {} // called when the pen is marked as needing an update

	// override these if needed
	public void lockSurface() {}
	public void unlockSurface() {}

	public void syncTo(ClientGraphicsState source, boolean doFonts){
		fGraphicsState.syncTo(source, doFonts);
	}

	public void setFontRenderingHints(boolean inTextAntialiasingOn, boolean inJDKFractionalMetrics)
	{
		// Without a font peer the hints are dropped.
		if (fFontPeer != null)
			fFontPeer.setRenderingHints(inTextAntialiasingOn, inJDKFractionalMetrics);
	}

	Shape getLineShape(int inX1, int inY1, int inX2, int inY2)
	{
		return new Line2D.Float(inX1, inY1, inX2, inY2 );
	}

	/**
	 * Shapes other than Line2D.Float or Line2D.Double are returned unchanged.
	 */
	Shape getLineShape(Shape inShape)
	{
		Shape z = inShape;
		if (inShape instanceof Line2D.Float || inShape instanceof Line2D.Double)
		{
			// Only the integer bounds are kept, and the result joins the corners that lie on the
			// line's own diagonal. For example, (10,0)-(0,10) becomes (0,10)-(10,0).
			Line2D l = (Line2D) inShape;
			// getBounds widens fractional ends to whole pixels, so (0.5,0)-(3.2,2) has bounds x
			// 0..4, y 0..2 and becomes (0,0)-(4,2); a negative product of the x and y deltas
			// selects the other diagonal.
			Rectangle b = inShape.getBounds();
			int x2 = b.x + b.width, y2 = b.y + b.height;
			if ((l.getX1() - l.getX2()) * (l.getY1() - l.getY2()) < 0)
				z = getLineShape(b.x, y2, x2, b.y);
			else
				z = getLineShape(b.x, b.y, x2, y2);
		}
		return z;
	}

	Shape prepareLineShape(Line2D inLine)
	{
		// check if the line is horizontal or vertical...
		double x1 = inLine.getX1(), x2 = inLine.getX2(), y1 = inLine.getY1(), y2 = inLine.getY2();

		// Only exactly horizontal or vertical lines are converted; sloped lines keep their Line2D
		// form.
		if (x1 == x2 || y1 == y2)
		{
			// with the default stroke, turn the line into a rectangle at least one line width thick;
			// otherwise use the outline of the stroked line
			if ( fGraphicsState.getStrokeIsDefault() ) {

				float lw = fGraphicsState.getLineWidth();
				// Each side is at least the line width, so (2,7)-(10,7) with width 1 becomes the
				// rectangle (2,7,8,1) and a single point (4,4) becomes a 1x1 square.
				return new Rectangle2D.Double(Math.min(x1, x2), Math.min(y1, y2), Math.max(lw, Math.abs(x1 - x2)),Math.max(lw, Math.abs(y1 - y2)));
			} else {
				return fGraphicsState.fStroke.createStrokedShape(inLine);
			}
		} else {
			return inLine;
		}
	}

	//
	//	Draws or fills the shape under the current composite by rendering it into an image
	//	and drawing that image into the host. Always returns true.
	//
	public boolean compositeDrawOrFill(ClientGraphicsState requestingClient, Shape inShape, boolean inDraw)
	{
		// success is never changed, so callers always see true; exceptions are printed and
		// swallowed.
		boolean success = true;
		try
		{
			// Converting lines first matters because a horizontal Line2D has zero-height bounds
			// and would be skipped by the size check below.
			if (inShape instanceof Line2D)
				inShape = prepareLineShape((Line2D)inShape);

			Rectangle r = inShape.getBounds();
			if (r.width > 0 && r.height > 0)
			{
				Composite compositeToScheme =  fGraphicsState.getComposite();

				// For other composites the shape is painted into a blank compatible image, the
				// host pixels under the transformed bounds are fetched, and the composite context
				// writes its result back into that host image before it is drawn.
				if ( ! (compositeToScheme instanceof AlphaComposite) )
				{

					BufferedImage shapeImage = fGraphicsHost.createCompatibleImage((int)r.getWidth(), (int)r.getHeight());

					if ( ! ( compositeToScheme instanceof XORComposite) )
						paintShapeToImage(inShape, shapeImage, inDraw, r);

					// step2: compose the shape image with the host pixels
					Rectangle stateShape =  fGraphicsState.getStateTransform().createTransformedShape(r).getBounds();
					BufferedImage bi = fGraphicsHost.getImage(stateShape);
					ColorModel colorModel = bi.getColorModel();
					CompositeContext compositeContext = compositeToScheme.createContext(colorModel,colorModel, fGraphicsState.getRenderingHints());

					compositeContext.compose(shapeImage.getRaster(), bi.getRaster(), bi.getRaster());

					// step3: flush
					// turn off antialaising
					setPrimitiveAntiAliasing(false);

					fGraphicsState.setClipFocusToShape(inShape, false, inDraw);
					internalDrawImage(requestingClient, bi, r);
				}
				else
				{
					// grab the pixel values from the surface and draw the shape over them
					Rectangle stateShape =  fGraphicsState.getStateTransform().createTransformedShape(r).getBounds();

					// clip out the region which would be drawn out of bounds
					Rectangle activeRect = fGraphicsHost.getBounds().intersection(stateShape);

					// how much to offset r
					Point dueOffset = new Point(stateShape.x-activeRect.x,  stateShape.y-activeRect.y);

					// An empty intersection means the shape lies entirely off the host, so nothing
					// is drawn.
					if (activeRect.width > 0 && activeRect.height > 0)
					{
						// fetch stuff out of host area
						Image rawBi = fGraphicsHost.getImage(activeRect);

						// The host pixels are copied into a default ARGB image, so painting
						// happens on that copy in a known format rather than on the host image.
						BufferedImage surfaceBi =  (BufferedImage) createTempBackoffARGBImage((BufferedImage)rawBi);

						// an important bit - to make sure you're drawing into the correct region.
						r.x -= dueOffset.x;
						r.y -= dueOffset.y;

						paintShapeToImage(inShape, surfaceBi, inDraw, r);

						// draw result into host
						setPrimitiveAntiAliasing(false);
						fGraphicsState.setClipFocusToShape(inShape, false, inDraw);
						// The destination is activeRect, not r, since the image covers only the
						// on-host part.
						internalDrawImage(requestingClient, surfaceBi, activeRect);
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return success;
	}
	// draw or fill the shape into the image with the current color, paint and stroke,
	// translated so that the given bounds start at the image origin
	final void paintShapeToImage(Shape inShape, BufferedImage inImage, boolean inDraw, Rectangle inShapeBounds)
	{
		// The paint is set after the color, so the paint is what g2 renders with; the translate
		// puts the bounds' top-left at image (0,0).
		Graphics2D g2 = (Graphics2D) inImage.getGraphics();
		g2.setColor(fGraphicsState.getColor());
		g2.setPaint(fGraphicsState.getPaint());
		g2.setStroke(fGraphicsState.getStroke());
		g2.translate(-inShapeBounds.x, -inShapeBounds.y);
		if (inDraw)
			g2.draw(inShape);
		else
			g2.fill(inShape);
	}

	final int getBitsPerPixel(BufferedImage inImage)
	{
		Raster r = getRaster(inImage);

		// A native RGBA raster counts as 32 bits whatever the image type says.
		if (r instanceof NativeRGBARaster)
		{
			return 32;
		}
		else
		{
			int res = inImage.getType();
			switch(res)
			{
				case BufferedImage.TYPE_3BYTE_BGR:
					return 24;
				case BufferedImage.TYPE_INT_RGB:
				case BufferedImage.TYPE_INT_ARGB:
					return 32;
				case BufferedImage.TYPE_USHORT_565_RGB:
				case BufferedImage.TYPE_USHORT_555_RGB:
					return 16;
				// Unlisted types are logged with a stack dump and give -1, which callers must
				// check.
				default:
					System.out.println("unsupported image type : " + res);
					System.out.println("unsupported image inImage : " + inImage);
					Thread.dumpStack();
					return -1;
			}
		}
	}

	/**
	 * Unlike getBitsPerPixel, TYPE_3BYTE_BGR is not accepted here.
	 */
	final boolean getSupportedByGL(BufferedImage inImage)
	{
		Raster r = getRaster(inImage);

		if (r instanceof NativeRGBARaster)
		{
			return true;
		}
		else
		{
			int res = inImage.getType();
			switch(res)
			{
				case BufferedImage.TYPE_INT_RGB:
				case BufferedImage.TYPE_INT_ARGB:
				case BufferedImage.TYPE_USHORT_565_RGB:
				case BufferedImage.TYPE_USHORT_555_RGB:
					return true;
				default:
					System.out.println("unsupported image type : " + res);
					return false;
			}
		}
	}

	/**
	 * Returns the backing Java array, a byte[], short[] or int[] by image type, or null for native
	 * buffers and unlisted types; a data buffer whose class does not match the type throws
	 * ClassCastException.
	 */
	static final Object getPixels(int inImageType, DataBuffer inDb)
	{

		Object pixels = null;
		if (inDb instanceof NativePixelsDataBuffer || inDb instanceof MacGWorldDataBuffer)
		{
			// native buffers have no Java pixel array
		}
		else
		{
			switch(inImageType)
			{
				// byte
				case BufferedImage.TYPE_BYTE_BINARY:
				case BufferedImage.TYPE_BYTE_GRAY:
				case BufferedImage.TYPE_BYTE_INDEXED:
				case BufferedImage.TYPE_3BYTE_BGR:
				case BufferedImage.TYPE_4BYTE_ABGR:
				case BufferedImage.TYPE_4BYTE_ABGR_PRE:
					pixels = ((DataBufferByte)inDb).getData();
					break;
					// short
				case BufferedImage.TYPE_USHORT_555_RGB:
				case BufferedImage.TYPE_USHORT_565_RGB:
				case BufferedImage.TYPE_USHORT_GRAY:
					pixels = ((DataBufferUShort)inDb).getData();
					break;
					// int
				case BufferedImage.TYPE_INT_BGR:
				case BufferedImage.TYPE_INT_ARGB:
				case BufferedImage.TYPE_INT_ARGB_PRE:
				case BufferedImage.TYPE_INT_RGB:
					pixels = ((DataBufferInt)inDb).getData();
					break;
			}
		}

		return pixels;
	}

	public void drawOval(ClientGraphicsState requestingClient, int x, int y, int width, int height)
	{
		// Ovals are built as double-precision ellipses and left to the subclass's draw and fill.
		draw(requestingClient, new Ellipse2D.Double(x, y, width, height));
	}

	public void fillOval(ClientGraphicsState requestingClient, int x, int y, int width, int height)
	{
		fill(requestingClient, new Ellipse2D.Double(x, y, width, height));
	}

	/** Create a temp backoff ARGB copy of the given image.
	  */
	 static Image createTempBackoffARGBImage(BufferedImage inImage)
	{
		int width = inImage.getWidth();
		int height = inImage.getHeight();
		ColorModel inColorModel = inImage.getColorModel();
		Raster r = getRaster(inImage);

		ColorModel argbColorModel = ColorModel.getRGBdefault();
		WritableRaster raster = argbColorModel.createCompatibleWritableRaster(width, height);
		BufferedImage argbImage = new BufferedImage(argbColorModel, raster, argbColorModel.isAlphaPremultiplied(), null);

		int w = inImage.getWidth(), h = inImage.getHeight();
		int[] pix = new int[w * h];
		inImage.getRGB(0, 0, w, h, pix, 0, w);
		argbImage.setRGB(0, 0, w, h, pix,0,w);
		return argbImage;
	}

	static final Raster getRaster(BufferedImage inImage)
	{
		// The cast throws ClassCastException if the image's configuration is not a
		// VBIGraphicsConfiguration.
		VBIGraphicsConfiguration c = (VBIGraphicsConfiguration) MacDirectColorModel.GetImageConfiguration(inImage);
		return c.getRaster();
	}

	public synchronized void drawChars(ClientGraphicsState requestingClient, char[] inChars, int inOffset, int inLength, int inStartX, int inStartY)
	{
		// Widens the integer start point to the float overload.
		drawChars(requestingClient, inChars, inOffset, inLength, (float) inStartX, (float) inStartY);
	}

	boolean getUsebackOffTextPath()
	{
		return false;
	}

	final void drawChars(ClientGraphicsState requestingClient, char[] inChars, int inOffset, int inLength, float inX, float inY)
	{
		boolean done = true;
		// done starts true, so the first beginDraw gets forceClip false; after a failed
		// drawGlyphs, done is false and the retry passes true.
		do {			// repeat while drawGlyphs reports failure
			if (beginDraw(requestingClient, !done, true))
			{
				// scan, also offset
				boolean needUnicode = false;
				int thruLength = inOffset + inLength;
				// The scan stops at the first char above 255, and any such char forces the
				// TextLayout path.
				for (int i=inOffset; needUnicode == false && i < thruLength; i++)
				{
					if (inChars[i] > 255)
						needUnicode = true;
				}

				if (( getSimpleDraw() )
					&& needUnicode != true
					&&  !getUsebackOffTextPath())
				{
					try
					{
						// translate the chars to glyphs
						if (fGlyphs.length < inLength)
							fGlyphs = new short[inLength];
						short[] glyphs = fFontPeer.getGlyphsFromUnicodes(inChars, fGlyphs, inOffset, inLength);
						done = drawGlyphs(glyphs, inLength, inX, inY);
					}
					finally {
						// endDraw runs even if glyph lookup or drawing throws, keeping it paired
						// with the successful beginDraw.
						endDraw();
					}
				} else {
					// fall back to TextLayout
					TextLayout layout = new TextLayout(new String(inChars,inOffset,inLength), requestingClient.getFont(), requestingClient.getFontRenderContext());
					// Draws through the client's own graphics with the client's font and render
					// context instead of the glyph buffer.
					layout.draw(requestingClient.getMotherGraphics(), inX, inY);
				}
			}
			else
				done = true;
		} while ( !done);
	}

	/** Get the given string as a char array. Used by drawString. */
	final char[] getStringChars(String str, int length)
	{
		// The cache holds at least 25 chars and may be longer than the string, so only the first
		// length chars are valid; "hi" allocates 25 and a later 30-char string allocates 30.
		if (fDrawStringCharsCache == null || fDrawStringCharsCache.length < length)
			fDrawStringCharsCache = new char[ Math.max(25, length) ];

		str.getChars(0, length, fDrawStringCharsCache, 0);
		return fDrawStringCharsCache;
	}

	public synchronized void drawString(ClientGraphicsState requestingClient, String str, float inStartX, float inStartY)
	{
		if (str == null)
		  throw new NullPointerException("string is null");
		int length = str.length();
		drawChars(requestingClient,getStringChars(str, length),0,length,inStartX, inStartY);
	}

	Paint getPaint()
	{
		Paint paint = fGraphicsState.getPaint();
		// An active theme brush is replaced by its texture paint, so callers get a plain Paint.
		if (fGraphicsState.getThemeBrushActive())
			paint = ((ThemeBrush)paint).getTexturePaint();
		return paint;
	}

	final BufferedImage getPaintImage(Paint inPaint, Rectangle inBounds, Rectangle currentRaster)
	{
		// A scale of (1,1) is the identity, so the paint context applies no extra transform.
		AffineTransform zeroTransform =  AffineTransform.getScaleInstance(1,1);

		// generate image to fill paint with -
		PaintContext pc = inPaint.createContext(ColorModel.getRGBdefault(), inBounds,  currentRaster,
					zeroTransform,
					fGraphicsState.getRenderingHints());

		Raster r = pc.getRaster(currentRaster.x, currentRaster.y, currentRaster.width, currentRaster.height);

		// Assumes the paint context's raster is writable, since the cast throws otherwise.
		BufferedImage originImage = new BufferedImage(pc.getColorModel(), (WritableRaster) r, false, null);

		BufferedImage paintImage = (BufferedImage) backoffToOtherImageIfNecessary(originImage);

		return paintImage;
	}

	/**
	 * As a source, any GWorld buffer is accepted; otherwise only the int, 4-byte ABGR and 16-bit
	 * RGB types are.
	 */
	public static boolean isSupportedByCGAsSource(BufferedImage inImage)
	{
		Raster r = getRaster(inImage);
		DataBuffer db = r.getDataBuffer();
		if (db instanceof MacGWorldDataBuffer)
			return true;
		{
			int result = inImage.getType();
			switch(result)
			{
				case BufferedImage.TYPE_INT_RGB:
				case BufferedImage.TYPE_INT_ARGB:
				case BufferedImage.TYPE_INT_ARGB_PRE:
				case BufferedImage.TYPE_INT_BGR:
				case BufferedImage.TYPE_4BYTE_ABGR:
				case BufferedImage.TYPE_4BYTE_ABGR_PRE:
				case BufferedImage.TYPE_USHORT_565_RGB:
				case BufferedImage.TYPE_USHORT_555_RGB:
					return true;
				default:
					return false;
			}
		}
	}

	/**
	 * As a destination the list is narrower than for a source: premultiplied, BGR and byte-based
	 * types are refused.
	 */
	public static boolean isSupportedByCGAsDestination(BufferedImage inImage)
	{
		Raster r = getRaster(inImage);
		DataBuffer db = r.getDataBuffer();
		if (db instanceof MacGWorldDataBuffer)
			return true;
		else
		{
			int result = inImage.getType();
			switch(result)
			{
				case BufferedImage.TYPE_INT_RGB:
				case BufferedImage.TYPE_INT_ARGB:
				case BufferedImage.TYPE_USHORT_565_RGB:
				case BufferedImage.TYPE_USHORT_555_RGB:
					return true;
				case BufferedImage.TYPE_INT_ARGB_PRE:
				case BufferedImage.TYPE_INT_BGR:
				case BufferedImage.TYPE_3BYTE_BGR:
				case BufferedImage.TYPE_4BYTE_ABGR:
				case BufferedImage.TYPE_4BYTE_ABGR_PRE:
				case BufferedImage.TYPE_BYTE_GRAY:
				case BufferedImage.TYPE_USHORT_GRAY:
				case BufferedImage.TYPE_BYTE_BINARY:
				case BufferedImage.TYPE_BYTE_INDEXED:
					return false;
				default:
					return false;
			}
		}
	}

	/**
	 * One shared slot holding the most recent result of backoffToOtherImageIfNecessary.
	 */
	static BufferedImage fLastBackOff = null;

	static Image backoffToOtherImageIfNecessary(Image currentImage)
	{
		Image result = currentImage;
		if (currentImage instanceof BufferedImage)
		{
			BufferedImage bi = (BufferedImage) currentImage;
			switch(bi.getType())
			{
				case BufferedImage.TYPE_3BYTE_BGR:
				case BufferedImage.TYPE_4BYTE_ABGR:
				case BufferedImage.TYPE_4BYTE_ABGR_PRE:
				case BufferedImage.TYPE_BYTE_GRAY:
				case BufferedImage.TYPE_USHORT_GRAY:
				case BufferedImage.TYPE_BYTE_BINARY:
				case BufferedImage.TYPE_BYTE_INDEXED:
					// The image remembered in fLastBackOff is returned as is; otherwise a new ARGB
					// copy is made, and the result is remembered either way for the next call.
					if (currentImage == fLastBackOff)
						result = fLastBackOff;
					else
						result = createTempBackoffARGBImage(bi);
					fLastBackOff = (BufferedImage)result;
					break;
				// Int and 16-bit types, like non-BufferedImage inputs, are returned unchanged.
				default:
					break;
			}
		}
		return result;
	}

	protected final void setCurrentClient(ClientGraphicsState clientGraphicsState)
	{

		// A new reference is made only for a different client; once the old one has been
		// collected, getCurrentClient is null, so any non-null client replaces it.
		if ( clientGraphicsState != getCurrentClient() )
		{
			// replace client with this one
			fCurrentClient = new WeakReference(clientGraphicsState);
		}
	}

	protected final ClientGraphicsState getCurrentClient()
	{
		return (fCurrentClient != null) ? (ClientGraphicsState) fCurrentClient.get() : null;
	}

	public void dispose()
	{
		// After this, calls that reach the cleared fields, such as syncTo or getPaint, throw
		// NullPointerException.
		fGraphicsState = null;
		fCurrentClient = null;
		fGraphicsHost = null;
		fFontPeer = null;
		fGlyphs = null;
	}

	public abstract void 	clientEndDraw(ClientGraphicsState requestingClient);
	public abstract int clientBeginDraw(ClientGraphicsState requestingClient);

	public abstract boolean penHasNoErrors();
	public abstract void 	copyArea(ClientGraphicsState requestingClient, int x, int y, int width, int height, int dx, int dy);
	public abstract void  drawVerticallyTiledImageInRect(ClientGraphicsState requestingClient, Image inImage, int r_x, int r_y, int r_width, int r_height, int r_relativeOffsetX, int inImageHeight);
	public abstract void  drawHorizontallyTiledImageInRect(ClientGraphicsState requestingClient, Image inImage, int r_x, int r_y, int r_width, int r_height, int inImageWidth, int r_relativeOffsetY);
	public abstract boolean 	drawImage(ClientGraphicsState requestingClient, Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, Color bgcolor, ImageObserver observer);
	public abstract boolean drawImage(ClientGraphicsState requestingClient, Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2,  ImageObserver observer);
	public abstract void fillRect(ClientGraphicsState requestingClient, int x, int y, int width, int height);
	public abstract void clearRect(ClientGraphicsState requestingClient, int x, int y, int width, int height);
	public abstract void alphaClearRect(ClientGraphicsState requestingClient, int x, int y, int width, int height);
	public abstract void drawRect(ClientGraphicsState requestingClient, int x, int y, int width, int height);
	public abstract void drawLine(ClientGraphicsState requestingClient, int inX1, int inY1, int inX2, int inY2);
	public abstract void drawPolyline(ClientGraphicsState requestingClient, int[]	xPoints, int[] yPoints, int nPoints);
	public abstract void drawGlyphVector(ClientGraphicsState requestingClient, GlyphVector g, float x, float y);
	public abstract boolean	drawImage(ClientGraphicsState requestingClient, Image img, int x, int y, int width, int height, Color bgcolor, ImageObserver observer);
	public abstract boolean	drawImage(ClientGraphicsState requestingClient, Image img, int x, int y, Color bgcolor, ImageObserver observer);
	public abstract boolean	drawImage(ClientGraphicsState requestingClient, Image img, int x, int y, int width, int height, ImageObserver observer);
	public abstract boolean	drawImage(ClientGraphicsState requestingClient, Image img, int x, int y, ImageObserver observer);
	public abstract boolean	drawImage(ClientGraphicsState requestingClient, Image img, AffineTransform xform, ImageObserver obs);
	public abstract void 	drawImage(ClientGraphicsState requestingClient, BufferedImage img, BufferedImageOp op, int x, int y);

}
