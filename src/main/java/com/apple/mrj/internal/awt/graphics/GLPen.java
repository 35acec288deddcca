/*
 * Renders drawing requests for one component host through native OpenGL calls, guarding its native
 * calls and shared static state with the monitor sGLLOCK. Most drawing methods take that lock and
 * call beginDraw, which obtains or resizes a GL context, makes it current and syncs the client's
 * graphics state. They then issue a native primitive, or paint into an offscreen BufferedImage and
 * draw that. Images funnel into masterDrawImage, which picks reusable power-of-two textures, a
 * cached per-image texture, 256-pixel tiles or raw pixels. One GL context is handed between pens
 * in getGLContext, and native results feed the shared sNoErrors flag that beginDraw checks.
 */
package com.apple.mrj.internal.awt.graphics;

import com.apple.mrj.internal.awt.guirenderer.NativePixelsDataBuffer;
import com.apple.mrj.macos.carbon.CarbonLock;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.TexturePaint;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.PathIterator;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.DataBuffer;
import java.awt.image.ImageObserver;
import java.awt.image.MacDirectColorModel;
import java.awt.image.MacGWorldDataBuffer;
import java.security.AccessController;
import java.security.PrivilegedAction;

import sun.security.action.LoadLibraryAction;

/**
 * All instances share the static GL context, texture table and scratch images declared below, so a
 * pen that takes the shared context in getGLContext detaches it from the pen that had it.
 */
public final class GLPen extends BasicPen implements Pen, StateSettablePen {

	/**
	 * Set once by the static initializer from two system properties. When true, fill and draw send
	 * path segments to GLDrawShape; otherwise shapes are rendered offscreen by drawOrFillBackOff
	 * and drawn as an image.
	 */
	static boolean fUseGLPaths = false;

	/**
	 * Upper bound on a tile's edge in the tiling code: GetGoodTextureWidth's power of two is
	 * clamped to this, so a 600-pixel-wide image (rounded to 1024) is cut into 256-wide tiles. The
	 * texture upload helpers and masterDrawImage apply the same 256 bound as a literal.
	 */
	static final int kMaxTextureWidth = 256;
	static final int kMaxTextureHeight = 256;

	/**
	 * Single monitor for native GL work and the static fields here. Nested synchronized blocks on
	 * it, such as draw called from inside drawOval, are allowed because Java monitors are
	 * reentrant.
	 */
	static final Object sGLLOCK;
	/**
	 * Values for the drawAsClip argument of the native image and texture draws; every call in this
	 * class ends up passing the false value.
	 */
	static final boolean kDontDrawAsClip = false;
	static final boolean kDrawAsClip = true;
	static final boolean kTilingSupportOn = true;
	static final boolean kDontForceNewTexture = false;

	/**
	 * True once any pen has been constructed, until ReInit runs; PenAlreadyInUse reports it.
	 */
	static boolean sInUse = false;
	/**
	 * Error state shared by all pens. Native draw calls store the negation of their result here,
	 * so a true return from them counts as an error, while AttachGLContextToSurface's result is
	 * stored directly. While it is false, beginDraw refuses to draw and asks the host to redo its
	 * GL decision.
	 */
	static boolean sNoErrors = true;
	/**
	 * Context id last passed to GLSetCurrentContext, or -1. setActiveGLContext compares against it
	 * to skip redundant switches, and ReInit resets it so the next switch is always issued.
	 */
	static int sActiveGLContext = -1;
	/**
	 * Pen that last went through getGLContext; when a different pen adopts the shared context,
	 * this pen's context is removed first.
	 */
	static GLPen sCurrentPen = null;

	static final boolean kForceReUploadTexture = true;

	/**
	 * This pen's GL context id; -1 while it has none, after removeGLContext, or after a failed
	 * resize.
	 */
	int fGLContext = -1;
	/**
	 * Creation in getGLContext happens only while this is -1, so it holds the one context that
	 * later pens adopt instead of creating their own. Only the create path writes it;
	 * removeGLContext and ReInit leave it alone.
	 */
	static int sGLOneContextModeContext = -1; // used for GL PB Cntx

	/**
	 * Reset to -1 whenever beginDraw obtains a context.
	 */
	int fDeviceCTM;

	/**
	 * Host top inset sampled at construction. It is subtracted from y in setTranslateOnlyTransform
	 * and setCTMTransform and passed to CopyArea and ClipRectXYWH. Unlike fHostHeight, beginDraw
	 * does not refresh it.
	 */
	int fHostTopOffset;

	/**
	 * Native glyph cache handle for the current font, taken from the font peer or created by
	 * getGlyphCache in setFont; drawGlyphs passes it to the native glyph calls.
	 */
	int fFontGlyphCache;

	int fFontGlyphCacheSeed;

	/**
	 * The host cast to its concrete type; it supplies the sub port and the master geometry fields
	 * that the native context functions take.
	 */
	MacCompPeerGraphicsConfig fComponentGraphicsHost;
	GraphicsConfiguration fGraphicsConfiguration;
	/**
	 * Clip size the context was last created, attached or resized for; -1 until the first
	 * getGLContext. Any difference from a new clip triggers ResizeGLContextAndSurface.
	 */
	int fSavedHostHeight = -1, fSavedHostWidth = -1;

	boolean fUpdateContextTextures;

	final static int kResusableTextureID = -2;

	final static int kJavaPixelImage = -2;
	final static boolean kFlip = true;
	final static boolean kDontFlip = false;

	final native void glClip(boolean drawAsClip);

	final native boolean glDrawImage(BufferedImage image, Object pixels, int width,
                                     int height, int x, int y, int bitsPerPixel, int imageType,
                                     boolean flip);

	/**
	 * Returns the texture id holding the pixels, creating one when the first argument is -1.
	 * Callers pass the image size together with that size rounded up to powers of two, and store
	 * the result on the image's configuration.
	 */
	final native int glGetTextureFromImageAnySize(int texture, Object pixels, int baseAddress, int rowPixelWidth,
                                                  int bitsPerPixel, int pixelsType, int imageWidth, int imageHeight, int goodWidth, int goodHeight);

	/**
	 * Sub-rectangle variant used per tile: x1..x2 and y1..y2 select the tile within the full
	 * image, and goodWidth and goodHeight are the tile size rounded up to powers of two.
	 */
	final native int glGetTextureFromSubImageAnySize(int texture, Object pixels, int baseAddress, int rowPixelWidth,
			int bitsPerPixel, int pixelsType, int goodWidth, int goodHeight, int x1, int y1, int x2,
			int y2);

	/**
	 * Draws a source rectangle by uploading it into an already allocated reusable texture; the
	 * caller stores the negated result in sNoErrors.
	 */
	final native boolean glDrawNativeImageOneShotTextureUpload(int texture, Object pixels, int baseAddress,
			int rowPixelWidth, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1,
			int sx2, int sy2, int bitsPerPixel, int imageType, boolean drawAsClip);

	final native boolean glDrawImageAsPixels(BufferedImage image, Object pixels, int imageWidth,
			int imageHeight, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1,
			int sx2, int sy2, int bitsPerPixel, int imageType, boolean drawAsClip);

	/**
	 * Draws texture region sx1..sx2, sy1..sy2 into destination dx1..dx2, dy1..dy2. Callers in this
	 * class ignore its result.
	 */
	final native boolean glDrawTexture(int texture, int dx1, int dy1, int dx2, int dy2,
			int sx1, int sy1, int sx2, int sy2, int bitsPerPixel, int pixelsType,
			boolean drawAsClip);

	/**
	 * Repeats a texture over x1..x2, y1..y2, starting at the tjustx and tjusty phase; tileMode is
	 * the kTile value chosen by the drawTiledImageInRect wrappers.
	 */
	final native boolean glDrawTiledTexture(int texture, int x1, int y1, int x2, int y2,
			int tjustx, int tjusty, int imageWidth, int imageHeight, int bitsPerPixel, int pixelsType,
			boolean drawAsClip, int tileMode);

	/**
	 * Called with the segment count, type array and packed coordinate array from getShapeSegments;
	 * the boolean is true for fill and false for draw.
	 */
	static final native void GLDrawShape(int paramInt1, int[] paramArrayOfInt, float[] paramArrayOfFloat,
			boolean paramBoolean, int paramInt2, int paramInt3);

	static final native void GLDrawLine(boolean paramBoolean, int paramInt1, int paramInt2, int paramInt3,
			int paramInt4);

	static final native void GLFillOrDrawOval(int x, int y, int width, int height,
			boolean fill);

	static final native void GLFillRect(int x, int y, int width, int height);

	static final native void GLSetColor(int rgb);

	static final native void GLSetCurrentContext(int glContext);

	static final native void GLDeleteTextures(int[] textureIDs, int count);

	static final native boolean DrawGlyphs(int glyphCache, int x, int y, short[] glyphs,
			int numGlyphs);

	static final native boolean DrawStyledGlyphs(boolean bold, boolean italic, int glyphCache,
			int x, int y, short[] glyphs, int numGlyphs);

	static final native void Flush(int glContext);

	static final native void CopyArea(int x, int y, int w, int h, int dx,
			int dy, int hostHeight, int hostTopOffset, int xOffset, int yOffset);

	static final native void DrawRect(int x, int y, int width, int height);

	static final native void ClipRectXYWH(int x, int y, int w, int h, int hostHeight,
			int hostTopOffset);

	static final native void SetPaintMode(int rgb);

	static final native void SetXORMode(int rgb, int xorRGB);

	static final native void TranslateCTM(int x, int y);

	static final native void PushMatrix();

	static final native void PopMatrix();

	static final native void SetCTM(float m00, float m10, float m01, float m11,
			float m02, float m12);

	static final native void SetDeviceCTM();

	static final native int NewFontGlyphCache(int fontID, float fontSize, boolean bold,
			boolean italic);

	/**
	 * getCorrectTextureForSize calls this with -1, 32 and a table size to create a reusable
	 * texture, and keeps the returned id in sResuableTextures.
	 */
	static final native int GetTextureForImage(int paramInt1, int paramInt2, int paramInt3, int paramInt4);

	/**
	 * getGLContext passes the shared context, the master geometry, the clip rectangle and the top
	 * inset; a result of -1 is treated as failure.
	 */
	public static final native int GLContextFromPort(int port, int sharedContext, int masterVisRgn, int masterPortRect,
			int masterHeight, int masterXOffset, int masterYOffset, int clipOriginX, int clipOriginY, int clipWidth, int clipHeight,
			int topInset);

	public static final native boolean AttachGLContextToSurface(int port, int sharedContext, int masterVisRgn,
                                                                int masterPortRect, int masterHeight, int masterXOffset, int masterYOffset, int clipOriginX, int clipOriginY, int clipWidth,
                                                                int clipHeight, int topInset);

	public static final native int RemoveGLContextAndSurface(int port, int glContext);

	public static final native int ResizeGLContextAndSurface(int port, int glContext, int x,
			int y, int width, int height);

	/**
	 * PenHasEnoughTextureMemory calls this with -1, -1 rather than a real size.
	 */
	static final native boolean GLCanUseOpenGL(int width, int height);

	static {

		// The native methods declared here resolve from the awt library, so it is loaded before
		// anything else runs. The privileged blocks let the load and the property reads succeed
		// under a security manager.
		AccessController.doPrivileged(new LoadLibraryAction("awt"));

		String tempString = (String) AccessController.doPrivileged(new PrivilegedAction() {
			public Object run() {
				return System.getProperty("com.apple.glpathsactive");
			}
		});
		// Only the exact lowercase value true enables GL paths; a missing property or any other
		// value leaves them off.
		fUseGLPaths = (tempString != null && tempString.equals("true"));

		// the hwpaths property also enables GL paths
		tempString = (String) AccessController.doPrivileged(new PrivilegedAction() {
			public Object run() {
				return System.getProperty("com.apple.hwpaths");
			}
		});
		// OR-ing means either property switches GL paths on, and neither can switch them off once
		// the other has.
		fUseGLPaths |= (tempString != null && tempString.equals("true"));

	}

	static {
		// new String gives a distinct object, so this monitor is not an interned literal that
		// other code could also lock.
		sGLLOCK = new String("Global OpenGL Lock");
		// These repeat the field initializers; sGLLOCK is the only field set solely here.
		sInUse = false;
		sNoErrors = true;
		sActiveGLContext = -1;
		sCurrentPen = null;
		sGLOneContextModeContext = -1;
	}

	/**
	 * The host must be a MacCompPeerGraphicsConfig or the cast throws ClassCastException.
	 * Constructing any pen sets the shared sInUse flag.
	 */
	public GLPen(GraphicsHost host) {
		super(host);
		sInUse = true;
		this.fGraphicsHost = host;
		fComponentGraphicsHost = (MacCompPeerGraphicsConfig) host;
		fHostHeight = host.getHeight();
		fHostTopOffset = host.getTopInset();
		fGraphicsConfiguration = host.getConfiguration();
	}

	public static final boolean PenAlreadyInUse() {
		return (sInUse);
	}

	public static final boolean PenHasEnoughTextureMemory() {
		return (HaveEnoughTextureMemory(-1, -1));
	}

	/**
	 * The native check runs under sGLLOCK; the initial true is always overwritten by its result.
	 */
	public static final boolean HaveEnoughTextureMemory(int width, int height) {
		boolean result = true;
		synchronized (sGLLOCK) {
			result = GLCanUseOpenGL(width, height);
		}

		return (result);
	}

	public static final boolean PenHasNoErrors() {
		return (sNoErrors);
	}

	/**
	 * Instance form of PenHasNoErrors. Both read the shared flag, so one pen's failed draw makes
	 * every pen report errors.
	 */
	public final boolean penHasNoErrors() {
		return (sNoErrors);
	}

	/**
	 * Nothing is flushed while this pen has no context.
	 */
	public final void flush() {
		synchronized (sGLLOCK) {
			if (fGLContext != -1) {
				Flush(fGLContext);
			}
		}
	}

	public String toString() {
		return "GLPen(" + fID + "), host = " + fComponentGraphicsHost;
	}

	/**
	 * Asks the host to repaint, detaches this pen's context from the host's sub port, marks the
	 * pen context-less and resets the shared flags through ReInit. sGLOneContextModeContext is
	 * left as is, so the next getGLContext on any pen reattaches that shared context.
	 */
	public void removeGLContext() {
		synchronized (sGLLOCK) {
			this.fGraphicsHost.repaint();
			RemoveGLContextAndSurface(this.fComponentGraphicsHost.getSubPort(), this.fGLContext);
			this.fGLContext = -1;

			ReInit();
		}
	}

	/**
	 * Clears the shared error and in-use flags and forgets the active context, so the next
	 * setActiveGLContext issues GLSetCurrentContext even for the same id.
	 */
	static void ReInit() {
		GLPen.sNoErrors = true;
		GLPen.sInUse = false;
		sActiveGLContext = -1;
	}

	/**
	 * Returns this pen's context sized to the given clip; contextHint is not read. A pen with no
	 * context adopts the shared one, detaching it from sCurrentPen when that is another pen,
	 * attaching it to this host's surface, then resizing. A pen that already holds a context is
	 * resized only when the clip size changed. With no context anywhere, a new one is created
	 * under the Carbon lock. Example: pen A created context 7; pen B then calls this,
	 * A.removeGLContext runs, and 7 is attached and resized for B.
	 */
	public int getGLContext(int contextHint, int clipOriginX, int clipOriginY, int clipWidth, int clipHeight) {
		boolean restoredOldContext = false;

		if (this.fGLContext == -1) {
			if (sGLOneContextModeContext != -1) {
				this.fGLContext = sGLOneContextModeContext;
				restoredOldContext = true;
			}
		}

		if (this.fGLContext != -1) {
			if (restoredOldContext) {
				// Nothing to detach when this pen was already the last user or there was none.
				if ((this == sCurrentPen) || (sCurrentPen == null)) {

				} else {
					sCurrentPen.removeGLContext();
					this.fGraphicsHost.repaint();
				}

				// The attach result is stored directly in the shared error flag. The clip size is
				// recorded so the size test below sees no change, but restoredOldContext still
				// forces the resize.
				sNoErrors = AttachGLContextToSurface(this.fComponentGraphicsHost.getSubPort(),
						sGLOneContextModeContext, this.fComponentGraphicsHost.fMasterVisRgn,
						this.fComponentGraphicsHost.fMasterPortRect, this.fComponentGraphicsHost.fMasterHeight,
						this.fComponentGraphicsHost.fMasterXOffset, this.fComponentGraphicsHost.fMasterYOffset,
						clipOriginX, clipOriginY, clipWidth, clipHeight, this.fComponentGraphicsHost.getTopInset());
				this.fSavedHostWidth = clipWidth;
				this.fSavedHostHeight = clipHeight;
			}

			// Example: saved 400x300 and a new 400x320 clip trigger a resize. The vertical origin
			// passed to the native call includes the host's top inset.
			if ((this.fSavedHostWidth != clipWidth) || (this.fSavedHostHeight != clipHeight) || (restoredOldContext)) {
				this.fComponentGraphicsHost.synchronizeSurface();
				synchronized (sGLLOCK) {
					if (ResizeGLContextAndSurface(this.fComponentGraphicsHost.getSubPort(), this.fGLContext, clipOriginX,
							clipOriginY + this.fComponentGraphicsHost.getTopInset(), clipWidth, clipHeight) != 0) {
						// resizing failed; drop the context
						this.fGLContext = -1;
					}
				}
				this.fSavedHostWidth = clipWidth;
				this.fSavedHostHeight = clipHeight;
			}

		} else {
			try {
				// The Carbon lock is held across surface synchronization and context creation, and
				// the finally releases it even when they throw.
				CarbonLock.acquire();
				this.fComponentGraphicsHost.synchronizeSurface();
				synchronized (sGLLOCK) {
					this.fGLContext = GLContextFromPort(this.fComponentGraphicsHost.getSubPort(),
							sGLOneContextModeContext, this.fComponentGraphicsHost.fMasterVisRgn,
							this.fComponentGraphicsHost.fMasterPortRect, this.fComponentGraphicsHost.fMasterHeight,
							this.fComponentGraphicsHost.fMasterXOffset, this.fComponentGraphicsHost.fMasterYOffset,
							clipOriginX, clipOriginY, clipWidth, clipHeight, this.fComponentGraphicsHost.getTopInset());
				}
				// This path runs only while no shared context exists, so the new context becomes
				// the shared one passed to later GLContextFromPort calls; a failed creation leaves
				// it at -1.
				sGLOneContextModeContext = this.fGLContext;
				if (this.fGLContext == -1) {

				}
			} finally {
				CarbonLock.release();
			}

			this.fSavedHostWidth = clipWidth;
			this.fSavedHostHeight = clipHeight;
		}
		// Set even when no context was obtained; the caller treats a -1 result as failure.
		sCurrentPen = this;
		return this.fGLContext;
	}

	public void dispose() {
		super.dispose();
	}

	/**
	 * The middle argument is not read; the third is passed on as forceStateSync.
	 */
	final boolean beginDraw(ClientGraphicsState gstate, boolean ignored, boolean suspendOn) {
		return beginDraw(gstate, suspendOn);
	}

	/**
	 * Uses a non-forced state sync.
	 */
	final boolean beginDraw(ClientGraphicsState gstate) {
		return beginDraw(gstate, false);
	}

	/**
	 * Prepares the pen to draw for gstate and returns false when nothing may be drawn. When
	 * fNeedsUpdate is set, host bounds refresh fHostHeight and the client's max clip, a context is
	 * obtained for that clip, made current, and the GL state is reset to defaults; failing to get
	 * a context sets the shared error flag. Then, if no error is flagged, a change of client
	 * resets state for it and syncTo pushes the client's state. On error the host redoes its GL
	 * decision and callers skip drawing.
	 */
	final boolean beginDraw(ClientGraphicsState gstate, boolean forceStateSync) {
		if (fNeedsUpdate) {
			setNeedsUpdate(false);

			Rectangle hostbounds = fComponentGraphicsHost.getBounds();
			fHostHeight = hostbounds.height;
			gstate.fMaxClip.width = hostbounds.width;
			gstate.fMaxClip.height = hostbounds.height;

			int CONTEXT_HINT = -1; // default does x,y,w,h
			Rectangle clip = gstate.getMaxClip();
			if (clip == null) {
				clip = gstate.getMaxClip();
			}

			fGLContext = getGLContext(CONTEXT_HINT, clip.x, clip.y, clip.width, clip.height);

			if (fGLContext != -1) {
				setActiveGLContext();
				fGraphicsState.resetToSystemDefaults();
				fDeviceCTM = -1;
				// Clearing the current client makes the check below treat gstate as new, so the
				// freshly reset GL state is resynced in full.
				setCurrentClient(null);

			} else {
				sNoErrors = false;
			}
		}

		if (penHasNoErrors()) {
			if (getCurrentClient() != gstate) {
				setCurrentClient(gstate);
				fGraphicsState.resetForNewClient(gstate);
				fClientSwitched = true;
			}

			fGraphicsState.syncTo(gstate, forceStateSync);
			return true;
		} else {
			fComponentGraphicsHost.redoUseGLDecision();
			return false;
		}

	}

	/**
	 * Calls GLSetCurrentContext only when the shared record shows a different context, avoiding a
	 * native switch on every draw.
	 */
	private final void setActiveGLContext() {
		synchronized (sGLLOCK) {
			if (sActiveGLContext != this.fGLContext) {
				GLSetCurrentContext(this.fGLContext);
				sActiveGLContext = this.fGLContext;
			}
		}
	}

	/**
	 * The native oval is used only for circles with a simple fill state. Ellipses and other states
	 * become an Ellipse2D passed to draw, which re-enters the reentrant lock and beginDraw.
	 */
	public void drawOval(ClientGraphicsState gstate, int x, int y, int width, int height) {
		synchronized (sGLLOCK) {
			if (beginDraw(gstate)) {
				if (getSimpleFill() && width == height) {
					GLFillOrDrawOval(x, y, width, height, false);
				} else {
					draw(gstate, new Ellipse2D.Double(x, y, width, height));
				}
			}
		}

		// maybeFlush runs after the lock is released, as in the other drawing methods.
		if (fFlushSelf) {
			maybeFlush();
		}
	}

	public void fillOval(ClientGraphicsState gstate, int x, int y, int width, int height) {
		synchronized (sGLLOCK) {
			if (beginDraw(gstate)) {
				// Same circle-only fast path as drawOval, with the native call filling instead of
				// outlining.
				if (getSimpleFill() && width == height) {
					GLFillOrDrawOval(x, y, width, height, true);
				} else {
					fill(gstate, new Ellipse2D.Double(x, y, width, height));
				}
			}
		}
		if (fFlushSelf) {
			maybeFlush();
		}
	}

	public void copyRectFromHost(ClientGraphicsState client, Rectangle rect, GraphicsHost host) {
		System.out.println("GLPen.copyRectFromHost not implemented yet");
	}

	/**
	 * Host height, top inset and the client's x and y offsets go along with the rectangle and the
	 * delta.
	 */
	public void copyArea(ClientGraphicsState gstate, int x, int y, int width, int height, int dx, int dy) {
		synchronized (sGLLOCK) {
			if (beginDraw(gstate)) {
				CopyArea(x, y, width, height, dx, dy, this.fHostHeight, this.fHostTopOffset, fGraphicsState
						.getXOffset(), fGraphicsState.getYOffset());
			}
		}
		if (fFlushSelf) {
			maybeFlush();
		}
	}

	/**
	 * Draws the whole image at its natural size. Example: a 100x50 image at (10,20) becomes
	 * destination 10,20..110,70 from source 0,0..100,50. The Image must be a BufferedImage.
	 */
	private final boolean masterDrawImage(Image img, int dx1, int dy1) {
		BufferedImage bImg = (BufferedImage) img;
		int iw = bImg.getWidth();
		int ih = bImg.getHeight();

		return (masterDrawImage(img, dx1, dy1, dx1 + iw, dy1 + ih, 0, 0, iw, ih));
	}

	/**
	 * Fills in true and false for the two trailing flags of the full form.
	 */
	private final boolean masterDrawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2,
			int sy2) {
		return (masterDrawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, true, false));
	}

	int[] fCacheOutValues = new int[2];

	/**
	 * Draws a source rectangle of a BufferedImage into a destination rectangle and always returns
	 * true. Writable images use a one-shot upload into a reusable texture; other images of at most
	 * 256x256 use their cached texture. If that fails, small or scaled draws use the image's own
	 * pixels, large unscaled draws use 256-pixel tiles, and the last resort scales into a scratch
	 * image drawn as pixels. Example: a 600x400 read-only image drawn 1:1 skips the texture step
	 * and is tiled.
	 */
	private final boolean masterDrawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2,
			int sy2, boolean forceTextureUploadIgnored, boolean drawAsClipIgnored) {

		// getImageRowPixelWidth is row bytes divided by 4 for native buffers, else the image
		// width. A wider source prints a diagnostic and returns true without drawing; for example,
		// 2048 row bytes give 512 pixels, so a 600-wide source is not drawn.
		if ((sx2 - sx1) > getImageRowPixelWidth((BufferedImage) img)) {
			System.err.println("ERROR!!!! imageWidth < srcWidth");
			System.err.println("imageWidth = " + getImageRowPixelWidth((BufferedImage) img));
			System.err.println("srcWidth = " + (sx2 - sx1));
			Thread.dumpStack();

			return true;
		}

		synchronized (sGLLOCK) {
			BufferedImage bImg = (BufferedImage) img;
			// Images that getSupportedByGL rejects are skipped but still reported as drawn.
			if (!getSupportedByGL(bImg)) {
				return true;
			}

			// An empty or inverted destination draws nothing but still reaches the flush.
			if (((dx2 - dx1) > 0) && ((dy2 - dy1) > 0)) {
				int imageWidth = bImg.getWidth();
				int imageHeight = bImg.getHeight();

				boolean success = false;
				VBIGraphicsConfiguration vbigc = (VBIGraphicsConfiguration) MacDirectColorModel
						.GetImageConfiguration(bImg);
				boolean writable = vbigc.getWritable();
				if (writable) {
					success = masterDrawImageUsingOneShotTextureUpload(bImg, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2,
							drawAsClipIgnored);
				} else {
					// Read-only images larger than 256 on either side, or empty ones, leave
					// success false and go straight to the fallbacks below.
					if ((imageWidth <= 256) && (imageHeight <= 256) && (imageWidth > 0) && (imageHeight > 0)) {
						/*
						 * Best Mode- our image is under glDrawTexture bounds-
						 * lets make a texture and draw it.
						 */
						success = masterDrawImageTextureUploadAndDraw(bImg, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2,
								imageWidth, imageHeight, vbigc, forceTextureUploadIgnored, drawAsClipIgnored, writable,
								vbigc.getTextureID()) != -1;
					}
				}
				if (!success) {
					// Raw pixels are tried for small images and for any scaled draw. Tiling needs
					// an unscaled draw because drawTilesForImage advances source and destination
					// by the same amounts.
					if (((imageWidth <= 256) && (imageHeight <= 256)) || ((sx2 - sx1) != (dx2 - dx1))
							|| ((sy2 - sy1) != (dy2 - dy1))) {

						success = masterDrawBackOffJavaPixels(bImg, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, imageWidth,
								imageHeight, drawAsClipIgnored);
					} else if (getSupportedByGL(bImg) && kTilingSupportOn) {
						success = masterDrawImageTileBigImage(bImg, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, imageWidth,
								imageHeight, vbigc, drawAsClipIgnored);
					}
					if (!success) {
						// Reached when the raw-pixel path declined the draw, since it needs a
						// whole-image 1:1 draw, or when tiling failed.
						masterDrawBackOffANYDrawPixels(bImg, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, imageWidth,
								imageHeight, drawAsClipIgnored);
					}
				}
			}
		}

		if (fFlushSelf) {
			maybeFlush();
		}
		// A caller's result therefore depends only on whether beginDraw succeeded.
		return true;
	}

	/**
	 * Per-pen output array reused for each tile upload: index 0 receives the texture id, index 1
	 * the pixel type.
	 */
	int[] fCacheOutValuesC = new int[2];

	/**
	 * Makes sure each tile texture exists and holds current pixels, then draws from the tiles.
	 * With kTilingSupportOn true, this method never returns false itself.
	 */
	private final boolean masterDrawImageTileBigImage(BufferedImage bImg, int dx1, int dy1, int dx2, int dy2, int sx1,
                                                      int sy1, int sx2, int sy2, int imageWidth, int imageHeight, VBIGraphicsConfiguration vbigc,
                                                      boolean drawAsClip) {
		if (kTilingSupportOn) {
			checkCreateOrUploadTilesForImage(bImg, imageWidth, imageHeight, vbigc);

			return (drawTilesForImage(bImg, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, imageWidth, imageHeight, vbigc,
					drawAsClip));
		}
		return false;
	}

	/**
	 * Draws the source rectangle from tile textures, splitting it so no glDrawTexture call crosses
	 * a tile edge. Example: a 600x400 image rounds to 1024x512, capped to 256x256 tiles, giving 3
	 * by 2 tiles. A source run starting at x 300 lies in tile 1 at offset 44, so its first piece
	 * is at most 212 wide.
	 */
	private final boolean drawTilesForImage(BufferedImage bImg, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1,
			int sx2, int sy2, int imageWidth, int imageHeight, VBIGraphicsConfiguration vbigc, boolean drawAsClip) {
		if (kTilingSupportOn) {
			int textureCache[] = vbigc.getTextureCache();

			int goodWidth = GetGoodTextureWidth(imageWidth);
			int goodHeight = GetGoodTextureHeight(imageHeight);

			goodWidth = Math.min(kMaxTextureWidth, goodWidth);
			goodHeight = Math.min(kMaxTextureHeight, goodHeight);

			// Tile counts round up: 300 px with 256-wide tiles gives 2, and an exact 512 gives 2.
			// This must match the array size built in checkCreateOrUploadTilesForImage, or the
			// index lookup below goes out of step.
			int totalTilesWidth = (imageWidth + goodWidth - 1) / goodWidth;
			int totalTilesHeight = (imageHeight + goodHeight - 1) / goodHeight;

			int type = bImg.getType();
			// Each outer pass covers a band ending at the next tile-row boundary of the source,
			// and the inner loop does the same across columns. Both advance destination and source
			// together, so this suits only unscaled draws.
			for (int y = dy1; y < dy2;) {
				int height = (dy2 - y);

				/*
				 * sy is where we are in the image to begin drawing
				 */
				int sy = (sy1 + (y - dy1));

				int tet = sy / goodHeight; /* count of how many tiles we skip */
				int te = sy % goodHeight; /* portion of a tile we skip this time */

				int ty = te + Math.min(height, goodHeight - te); /* ending effective coord */
				for (int x = dx1; x < dx2;) {
					int width = (dx2 - x);

					int sx = (sx1 + (x - dx1));

					int tst = sx / goodWidth; /* count of how many tiles we skip */
					int ts = sx % goodWidth; /* portion of a tile we skip this time */
					int tx = ts + Math.min(width, goodWidth - ts); /* ending effective coord */

					// Tiles are stored row by row, matching the upload order in
					// checkCreateOrUploadTilesForImage; tile column 1 of row 1 in a 3-wide grid is
					// entry 4.
					int texture = textureCache[(tst + (tet * totalTilesWidth))];
					glDrawTexture(texture, x, y, x + (tx - ts), y + (ty - te), ts, te, tx, ty,
							getBitsPerPixel(bImg), type, drawAsClip);

					x += (tx - ts);
				}
				y += (ty - te);
			}
			return (true);

		} else {
			return false;
		}
	}

	/**
	 * Creates the tile texture array on first use, with one entry per tile row by row, and uploads
	 * every tile when the array is new or the pixels count as dirty. testAndSetPixelsDirty(false)
	 * is evaluated on every call, before the writable test, and writable images count as dirty on
	 * every call. Edge tiles take the remaining pixels: a 600-wide image gives tiles 256, 256 and
	 * 88 wide. A reused array is updated in place, so setTextureCache runs only for a new one.
	 */
	private final void checkCreateOrUploadTilesForImage(BufferedImage bImg, int imageWidth, int imageHeight,
			VBIGraphicsConfiguration vbigc) {
		boolean pixelsDirty = vbigc.testAndSetPixelsDirty(false) || vbigc.getWritable();

		int textureCache[] = vbigc.getTextureCache();

		int goodWidth = GetGoodTextureWidth(imageWidth);
		int goodHeight = GetGoodTextureHeight(imageHeight);

		goodWidth = Math.min(kMaxTextureWidth, goodWidth);
		goodHeight = Math.min(kMaxTextureHeight, goodHeight);

		boolean createTiles = false;
		if (textureCache == null) {
			createTiles = true;
			textureCache = new int[((imageWidth + goodWidth - 1) / goodWidth)
					* ((imageHeight + goodHeight - 1) / goodHeight)];
		}
		int type = bImg.getType();

		if (createTiles || pixelsDirty) {
			int textureCacheIndex = 0;
			getBitsPerPixel(bImg);
			for (int y = 0; y < imageHeight;) {
				int height = (imageHeight - y) < goodHeight ? (imageHeight - y) : goodHeight;

				int y1 = y;
				int y2 = y + height;
				for (int x = 0; x < imageWidth;) {
					int width = (imageWidth - x) < goodWidth ? (imageWidth - x) : goodWidth;

					int x1 = x;
					int x2 = x + width;

					if (createTiles) {
						// New arrays start each entry at -1 so getTextureFromSubImage allocates a
						// fresh texture for it.
						textureCache[textureCacheIndex] = -1;
					}

					int[] cache = fCacheOutValuesC;
					// The full image size is passed, with x1..x2 and y1..y2 picking the tile;
					// pixelsDirty forces a re-upload into an existing texture id.
					getTextureFromSubImage(bImg, x1, y1, x2, y2, bImg.getWidth(), bImg.getHeight(), cache, pixelsDirty,
							false, false, textureCache[textureCacheIndex]);
					textureCache[textureCacheIndex] = cache[0];
					x += goodWidth;
					textureCacheIndex++;
				}
				y += goodHeight;
			}
			if (createTiles) {
				vbigc.setTextureCache(textureCache);
			}
		}
	}

	BufferedImage getSubImage(BufferedImage image, int sx1, int sy1, int sx2, int sy2) {
		int width = sx2 - sx1;
		int height = sy2 - sy1;

		BufferedImage result = new BufferedImage(width, height, image.getType());
		Graphics graphics = result.getGraphics();
		graphics.drawImage(image, 0, 0, width, height, sx1, sy1, sx2, sy2, null);

		return result;
	}

	/**
	 * Output array for masterDrawImageTextureUploadAndDraw: texture id, then pixel type.
	 */
	int fCacheOutValuesB[] = new int[2];

	/**
	 * Draws with the image's cached texture, uploading first when there is none, when the image is
	 * writable, or when its pixels are dirty, and returns the texture id or -1. masterDrawImage
	 * treats -1 as failure and moves to its fallbacks.
	 */
	private final int masterDrawImageTextureUploadAndDraw(BufferedImage bImg, int dx1, int dy1, int dx2, int dy2,
                                                          int sx1, int sy1, int sx2, int sy2, int imageWidth, int imageHeight, VBIGraphicsConfiguration vbigc,
                                                          boolean forceTextureUpload, boolean drawAsClip, boolean writable, int texture) {
		int cache[] = fCacheOutValuesB;

		int pixelsType = bImg.getType();
		// Reuploads when there is no texture yet, when the image is writable, or when its pixels
		// are dirty. The dirty flag is read and cleared once, then reused below.
		boolean wasDirty = vbigc.testAndSetPixelsDirty(false);
		if (texture == -1 || writable || wasDirty) {
			boolean pixelsDirty = writable || wasDirty;
			// Passing the current id lets the upload refill it; with -1, getTextureForImage starts
			// from the id stored on the image's configuration. pixelsType then comes from the
			// uploaded image.
			getTextureForImage(bImg, imageWidth, imageHeight, cache, pixelsDirty, false, false, texture);
			texture = cache[0];
			pixelsType = cache[1];
		}

		// An upload that yields no texture draws nothing.
		if (texture != -1) {
			glDrawTexture(texture, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, getBitsPerPixel(bImg), pixelsType,
					drawAsClip);
		}

		return (texture);
	}

	/**
	 * Scratch image for the last-resort path. It only grows, keeping the largest destination size
	 * seen so far on each axis.
	 */
	BufferedImage fCachedDrawPixelsImage = null;
	PenGraphics fCachedDrawPixelsImageGraphics = null;

	/**
	 * Scales the source rectangle into the top-left corner of the scratch image and hands that
	 * corner to glDrawImageAsPixels, so any scaling is done by Java 2D. Example: a 200x100 scratch
	 * image and a 150x120 destination regrow it to 200x120. The cleared area extends BLEED pixels
	 * past the destination to the right and below. The scratch graphics must be a PenGraphics or
	 * the cast throws.
	 */
	private final void masterDrawBackOffANYDrawPixels(BufferedImage bImg, int dx1, int dy1, int dx2, int dy2, int sx1,
                                                      int sy1, int sx2, int sy2, int imageWidth, int imageHeight, boolean drawAsClip) {
		int BLEED = 5;
		int destWidth = dx2 - dx1;
		int destHeight = dy2 - dy1;

		int cachedWidth = 0;
		int cachedHeight = 0;

		if (fCachedDrawPixelsImage != null) {
			cachedWidth = fCachedDrawPixelsImage.getWidth();
			cachedHeight = fCachedDrawPixelsImage.getHeight();
		}

		if (fCachedDrawPixelsImage == null || (cachedWidth < destWidth) || (cachedHeight < destHeight)) {
			cachedWidth = Math.max(destWidth, cachedWidth);
			cachedHeight = Math.max(destHeight, cachedHeight);

			fCachedDrawPixelsImage = getImage(bImg, cachedWidth, cachedHeight);
			fCachedDrawPixelsImageGraphics = (PenGraphics) fCachedDrawPixelsImage.getGraphics();
		}

		// The Clear composite wipes old pixels to transparent; the SRC composite set next
		// replaces, rather than blends, the new ones.
		fCachedDrawPixelsImageGraphics.setComposite(AlphaComposite.Clear);
		fCachedDrawPixelsImageGraphics.setBackground(kClearColor);
		fCachedDrawPixelsImageGraphics.clearRect(0, 0, destWidth + BLEED, destHeight + BLEED);

		fCachedDrawPixelsImageGraphics.setComposite(kCompositeSrcOneDstZero);
		fCachedDrawPixelsImageGraphics.drawImage(bImg, 0, 0, destWidth, destHeight, sx1, sy1, sx2, sy2, null);

		Object pixelsObj = null;
		int type = bImg.getType();
		// TYPE_CUSTOM (0) is reported to the native draw as TYPE_INT_ARGB (2); other types pass
		// through unchanged.
		int backedOffType = type == 0 ? 2 : type;

		pixelsObj = BasicPen.getPixels(fCachedDrawPixelsImage.getType(), fCachedDrawPixelsImage.getRaster()
				.getDataBuffer());

		// The native call sees the whole scratch buffer size but a source rectangle of only
		// 0,0..destWidth,destHeight.
		sNoErrors = !glDrawImageAsPixels(fCachedDrawPixelsImage, pixelsObj, cachedWidth, cachedHeight, dx1, dy1, dx2,
				dy2, 0, 0, destWidth, destHeight, getBitsPerPixel(fCachedDrawPixelsImage), backedOffType, drawAsClip);

	}

	/**
	 * Draws straight from the image's own pixel array. It returns true only when getPixels yields
	 * an array and the source width and destination size equal the image size. Example: a 100x80
	 * image drawn at 100x80 qualifies; drawn at 200x80 it returns false, and masterDrawImage tries
	 * the scratch-image path. A native error goes to sNoErrors but still counts as handled here.
	 */
	private final boolean masterDrawBackOffJavaPixels(BufferedImage bImg, int dx1, int dy1, int dx2, int dy2, int sx1,
                                                      int sy1, int sx2, int sy2, int imageWidth, int imageHeight, boolean drawAsClip) {
		boolean success = false;
		DataBuffer tempDB = getRaster(bImg).getDataBuffer();
		Object pixelsObj = BasicPen.getPixels(bImg.getType(), tempDB);
		if (pixelsObj != null
				&& (((imageWidth == (sx2 - sx1)) && (imageHeight == (dy2 - dy1))
						&& (imageWidth == (dx2 - dx1)) && (imageHeight == (dy2 - dy1))) || kDebugSimpleBigTexture)) {

			sNoErrors = !glDrawImageAsPixels(bImg, pixelsObj, imageWidth, imageHeight, dx1, dy1, dx2, dy2, sx1, sy1,
					sx2, sy2, getBitsPerPixel(bImg), bImg.getType(), drawAsClip);
			success = true;
		}
		return (success);
	}

	public boolean drawImage(ClientGraphicsState gstate, Image img, int x, int y, int width, int height, Color bgcolor,
			ImageObserver observer) {
		// the background color is ignored
		return (drawImage(gstate, img, x, y, width, height, observer));
	}

	public boolean drawImage(ClientGraphicsState gstate, Image img, int dx1, int dy1, int dx2, int dy2, int sx1,
			int sy1, int sx2, int sy2, Color bgcolor, ImageObserver observer) {
		return (drawImage(gstate, img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, observer));
	}

	/**
	 * Returns false only when beginDraw refuses, since the image dispatch itself always reports
	 * true.
	 */
	public boolean drawImage(ClientGraphicsState gstate, Image img, int dx1, int dy1, int dx2, int dy2, int sx1,
			int sy1, int sx2, int sy2, ImageObserver observer) {
		boolean result = false;

		synchronized (sGLLOCK) {
			if (beginDraw(gstate)) {
				result = masterDrawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2);
			}
		}

		return (result);
	}

	/**
	 * A non-null transform is loaded into the GL matrix before the image is drawn at 0,0; the
	 * matrix is not pushed or popped here.
	 */
	public boolean drawImage(ClientGraphicsState gstate, Image image, AffineTransform transform, ImageObserver observer) {
		boolean result = false;

		synchronized (sGLLOCK) {
			if (beginDraw(gstate)) {
				if (transform != null) {
					setCTMTransform(transform);
				}
				result = masterDrawImage(image, 0, 0);
			}
		}

		return (result);
	}

	public boolean drawImage(ClientGraphicsState gstate, Image img, int dx, int dy, ImageObserver observer) {
		boolean result = false;
		synchronized (sGLLOCK) {
			if (beginDraw(gstate)) {
				result = masterDrawImage(img, dx, dy);
			}
		}
		return (result);
	}

	/**
	 * An AffineTransformOp is applied as the GL matrix; any other op filters the image in Java
	 * first. PushMatrix and PopMatrix bracket the draw so the matrix change does not outlast it,
	 * and a null op draws the image unchanged.
	 */
	public void drawImage(ClientGraphicsState gstate, BufferedImage image, BufferedImageOp op, int dx, int dy) {
		synchronized (sGLLOCK) {
			if (beginDraw(gstate)) {
				PushMatrix();
				if (op != null) {
					if (op instanceof AffineTransformOp) {
						setCTMTransform(((AffineTransformOp) op).getTransform());
					} else {
						image = op.filter(image, null);
					}
				}
				masterDrawImage(image, dx, dy);
				PopMatrix();
			}
		}
	}

	public boolean drawImage(ClientGraphicsState gstate, Image img, int dx, int dy, Color bgcolor,
			ImageObserver observer) {
		return (drawImage(gstate, img, dx, dy, observer));
	}

	/**
	 * Scales the whole image into width by height at x,y.
	 */
	public boolean drawImage(ClientGraphicsState gstate, Image img, int x, int y, int width, int height,
			ImageObserver observer) {
		boolean result = false;
		synchronized (sGLLOCK) {
			if (beginDraw(gstate)) {
				BufferedImage bImg = (BufferedImage) img;
				result = masterDrawImage(img, x, y, x + width, y + height, 0, 0, bImg.getWidth(), bImg.getHeight());
			}
		}
		return (result);
	}

	/**
	 * Draws the image's pixels unflipped at destRect without calling beginDraw, so it uses
	 * whatever context and state the previous call left; it always returns true.
	 */
	public boolean internalDrawImage(ClientGraphicsState gstate, BufferedImage image, Rectangle destRect) {
		synchronized (sGLLOCK) {
			Object nativePixels = BasicPen.getPixels(image.getType(), BasicPen.getRaster(image).getDataBuffer());

			glDrawImage(image, nativePixels, destRect.width, destRect.height, destRect.x, destRect.y,
					getBitsPerPixel(image), image.getType(), kDontFlip);
		}
		return true;
	}

	/**
	 * A theme brush is replaced by its TexturePaint, so callers can render it as an ordinary
	 * paint.
	 */
	Paint getPaint() {
		Paint paint = fGraphicsState.getPaint();
		if (fGraphicsState.getThemeBrushActive()) {
			paint = ((ThemeBrush) paint).getTexturePaint();
		}
		return (paint);
	}

	/**
	 * Simple outlines need a basic stroke and a basic composite; drawRect uses this to choose the
	 * native rectangle.
	 */
	boolean getSimpleDraw() {
		return (fGraphicsState.getStrokeIsBasic() && fGraphicsState.getCompositeBasic());
	}

	/**
	 * Simple fills need a basic paint that is not a theme brush and a composite that is not
	 * custom; the oval, rect and clear paths use this to pick native calls.
	 */
	final boolean getSimpleFill() {
		return (fGraphicsState.getPaintBasicNoThemeBrush() && !fGraphicsState.getCompositeCustom());
	}

	/**
	 * Grow-only buffers reused by getShapeSegments; after a large path they stay large.
	 */
	int[] fCachedSegmentTypes = new int[0];
	float[] fCachedSegmentCoordinates = new float[0];

	/**
	 * Six floats, the most that one PathIterator segment writes.
	 */
	float[] fCurrentSegment = new float[6];

	/**
	 * With GL paths, segments are collected before the lock is taken and sent as a fill; otherwise
	 * the shape takes the offscreen path, which takes the lock itself.
	 */
	public void fill(ClientGraphicsState state, Shape s) {
		if (GLPen.fUseGLPaths) {

			int index = getShapeSegments(s);
			synchronized (sGLLOCK) {
				if (beginDraw(state)) {
					GLDrawShape(index, fCachedSegmentTypes, fCachedSegmentCoordinates, true, 0, -1);
				}
			}
			if (fFlushSelf) {
				maybeFlush();
			}
		} else {
			drawOrFillBackOff(state, s, kFill);
		}
	}

	/**
	 * Unlike fill, the GL path check is made after beginDraw succeeds.
	 */
	public void draw(ClientGraphicsState state, Shape s) {
		synchronized (sGLLOCK) {
			if (beginDraw(state)) {
				if (GLPen.fUseGLPaths) {
					GLDrawShape(getShapeSegments(s), fCachedSegmentTypes, fCachedSegmentCoordinates, false, 0, -1);
				} else {
					drawOrFillBackOff(state, s, kDraw);
				}
			}
		}
		if (fFlushSelf) {
			maybeFlush();
		}
	}

	/**
	 * Copies the shape's untransformed path into the cached arrays and returns the segment count.
	 * A first pass counts segments so the arrays can be sized for the worst case of six
	 * coordinates each; a second pass stores each type and packs only the coordinates it uses.
	 * Example: moveto, quadto, close yields three types and 2 + 4 = 6 floats. An unknown type is
	 * logged with a stack dump but still counted.
	 */
	int getShapeSegments(Shape s) {
		PathIterator inIterator = s.getPathIterator(null);

		boolean evenOddWinding = inIterator.getWindingRule() == PathIterator.WIND_EVEN_ODD;
		int numSegments = 0;
		while (inIterator.isDone() == false) {
			numSegments++;
			inIterator.next();
		}

		inIterator = s.getPathIterator(null);

		if (fCachedSegmentTypes.length < numSegments) {
			fCachedSegmentTypes = new int[numSegments];
		}

		if (fCachedSegmentCoordinates.length < numSegments * 6) {
			fCachedSegmentCoordinates = new float[numSegments * 6];
		}

		float coordinates[] = fCurrentSegment;

		int index = 0;
		int coordCount = 0;
		while (inIterator.isDone() == false) {
			fCachedSegmentTypes[index] = inIterator.currentSegment(coordinates);

			switch (fCachedSegmentTypes[index]) {
			case PathIterator.SEG_MOVETO:
				fCachedSegmentCoordinates[coordCount++] = coordinates[0];
				fCachedSegmentCoordinates[coordCount++] = coordinates[1];
				break;
			case PathIterator.SEG_LINETO:
				fCachedSegmentCoordinates[coordCount++] = coordinates[0];
				fCachedSegmentCoordinates[coordCount++] = coordinates[1];
				break;
			case PathIterator.SEG_QUADTO:
				fCachedSegmentCoordinates[coordCount++] = coordinates[0];
				fCachedSegmentCoordinates[coordCount++] = coordinates[1];
				fCachedSegmentCoordinates[coordCount++] = coordinates[2];
				fCachedSegmentCoordinates[coordCount++] = coordinates[3];
				break;
			case PathIterator.SEG_CUBICTO:
				fCachedSegmentCoordinates[coordCount++] = coordinates[0];
				fCachedSegmentCoordinates[coordCount++] = coordinates[1];
				fCachedSegmentCoordinates[coordCount++] = coordinates[2];
				fCachedSegmentCoordinates[coordCount++] = coordinates[3];
				fCachedSegmentCoordinates[coordCount++] = coordinates[4];
				fCachedSegmentCoordinates[coordCount++] = coordinates[5];
				break;
			case PathIterator.SEG_CLOSE:

				break;
			default:
				System.err.println("unknown path segment encountered while digesting java path");
				Thread.dumpStack();
				break;
			}

			index++;
			inIterator.next();
		}
		return (numSegments);
	}

	/**
	 * Result of the last cache hit in getDrawOrFillBackOffImage, checked before the array is
	 * scanned.
	 */
	static BufferedImage sCurrentImage = null;
	static BufferedImage sDrawOrFillBackOffImages[] = null;
	static int sDrawOrFillBackOffImagesSize = 0;

	/**
	 * This is a static cache of scratch images keyed by exact size and shared by every pen. It has
	 * a fixed capacity of 50; once full, new sizes overwrite the oldest entries in turn.
	 */
	BufferedImage getDrawOrFillBackOffImage(int w, int h) {
		BufferedImage myDrawOrFillBackOffImage = null;
		if (sDrawOrFillBackOffImages == null) {
			sDrawOrFillBackOffImages = new BufferedImage[50];
		}
		boolean regen = true;
		// The last hit is checked first. Otherwise the array is scanned, and the last matching
		// entry wins because the loop does not stop early. A newly created image goes into the
		// ring but does not become sCurrentImage. Example: with 52 images made so far, the next
		// new one goes to slot 2.
		if (sCurrentImage == null || sCurrentImage.getWidth() != w || sCurrentImage.getHeight() != h) {
			for (int i = 0; i < Math.min(sDrawOrFillBackOffImagesSize, sDrawOrFillBackOffImages.length); i++) {
				BufferedImage test = sDrawOrFillBackOffImages[i];
				if (test != null && test.getWidth() == w && test.getHeight() == h) {
					myDrawOrFillBackOffImage = test;
					regen = false;
				}
			}
		} else {
			regen = false;
			myDrawOrFillBackOffImage = sCurrentImage;
		}

		if (regen) {
			// Each image here is TYPE_INT_ARGB; callers clear it before use because other pens may
			// have drawn into it.
			myDrawOrFillBackOffImage = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
			sDrawOrFillBackOffImages[sDrawOrFillBackOffImagesSize % sDrawOrFillBackOffImages.length] = myDrawOrFillBackOffImage;
			sDrawOrFillBackOffImagesSize++;
		} else {
			sCurrentImage = myDrawOrFillBackOffImage;
		}
		return (myDrawOrFillBackOffImage);
	}

	/**
	 * Operation codes for drawOrFillBackOff and its helpers.
	 */
	static final int kFill = 0;
	static final int kDraw = 1;

	static final AffineTransform kIdentityMatrix = new AffineTransform();
	/**
	 * SRC at full alpha copies source pixels, alpha included, over whatever the destination held.
	 */
	static final AlphaComposite kCompositeSrcOneDstZero = AlphaComposite.getInstance(AlphaComposite.SRC, 1.0f);
	/**
	 * Fully transparent white, used as the clear background of the scratch image.
	 */
	static final Color kClearColor = new Color(255, 255, 255, 0);
	static final Color kOpaqueColor = new Color(0, 0, 0, 255);

	/**
	 * Offscreen route for shapes; fill and draw come here when GL paths are off.
	 */
	public void drawOrFillBackOff(ClientGraphicsState gstate, Shape s, int operation) {
		synchronized (sGLLOCK) {

			if (beginDraw(gstate)) {

				fullCompositePaintDrawOrFillBackOff(gstate, s, operation);

			}
		}
		if (fFlushSelf) {
			maybeFlush();
		}
	}

	/**
	 * Renders the current paint into an image covering the shape's bounds and draws it at the
	 * bounds' corner. The image is marked writable so masterDrawImage takes the one-shot upload;
	 * afterwards any tile textures recorded for it are deleted and its configuration disposed.
	 * Bounds with no width or height return early, and setShapeClip does nothing in this pen.
	 */
	public void paintDrawOrFillBackOff(ClientGraphicsState gstate, Shape s, int operation) {
		synchronized (sGLLOCK) {
			/*
			 * for inspiration, paint can be an image, a textured image, or a
			 * TexturePaint which is a texture + affine + repeat mode whereas
			 * textured image is just repeat
			 */
			Paint paint = getPaint();

			Shape shape = fGraphicsState.preprocessShape(getLineShape(s));

			if (shape != null) {
				Rectangle sBounds = shape.getBounds();
				BufferedImage paintImage = null;
				Rectangle BImageSize = new Rectangle(0, 0, (int) sBounds.getWidth(), (int) sBounds.getHeight());

				if (BImageSize.getWidth() <= 0 || BImageSize.getHeight() <= 0) {
					return;
				}
				setShapeClip(shape, kDontDrawAsClip);

				paintImage = getPaintImage(paint, BImageSize, sBounds);

				((VBIGraphicsConfiguration) MacDirectColorModel.GetImageConfiguration(paintImage)).setWritable(true);

				int sx = sBounds.x;
				int sy = sBounds.y;
				masterDrawImage(paintImage, sx, sy, sx + paintImage.getWidth(), sy + paintImage.getHeight(), 0, 0,
						paintImage.getWidth(), paintImage.getHeight(), kDontForceNewTexture, kDontDrawAsClip);

				int[] textureIDS = ((VBIGraphicsConfiguration) MacDirectColorModel.GetImageConfiguration(paintImage))
						.getTextureCache();
				if (textureIDS != null) {
					GLDeleteTextures(textureIDS, textureIDS.length);
				}

				((VBIGraphicsConfiguration) MacDirectColorModel.GetImageConfiguration(paintImage)).dispose();

			}
		}
	}

	/**
	 * Paints the shape with the client's full state into a shared scratch image with a margin,
	 * then draws that image back at the bounds widened by the margin. The margin is the square of
	 * the larger of the stroke width and the state line width (at least 2), rounded up, then made
	 * even: widths 2 and 3.5 give 4, so 16 and offset 8; a width of 3 gives 9 + 1 = 10 and offset
	 * 5. The client's stroke must be a BasicStroke or the cast throws.
	 */
	public void fullCompositePaintDrawOrFillBackOff(ClientGraphicsState client, Shape s, int operation) {
		synchronized (sGLLOCK) {

			// We need to fudge the width of the pen
			// and the size of the shape.
			int inset = 10;
			float lineWidth = Math.max(2.0f, fGraphicsState.getLineWidth());
			int ceilingLineWidth = (int) Math.ceil(lineWidth);
			int roundedLineWidth = ceilingLineWidth;
			BasicStroke stroke = (BasicStroke) client.getStroke();
			float strokeWidth = stroke.getLineWidth();
			int roundedStrokeWidth = (int) Math.ceil(strokeWidth);

			int ceilingLineWidthOrStrokeWidth = Math.max(roundedLineWidth, roundedStrokeWidth);
			int square = ceilingLineWidthOrStrokeWidth * ceilingLineWidthOrStrokeWidth;
			int oddOffset = square % 2;

			inset = square + oddOffset;
			int offset = inset / 2;

			Shape shape = fGraphicsState.preprocessShape(getLineShape(s));
			Rectangle bounds = shape.getBounds();
			if ((bounds.width > 0) && (bounds.height > 0)) {
				// Both sides round up to a power of two of at least 8: bounds 100x40 with an inset
				// of 16 give a 128x64 image. GetGoodTextureHeight computes the same value as the
				// width variant.
				int width = GetGoodTextureHeight(bounds.width + inset);
				int height = GetGoodTextureHeight(bounds.height + inset);
				BufferedImage paintImage = getDrawOrFillBackOffImage(width, height);

				PenGraphics fastG2 = (PenGraphics) paintImage.getGraphics();
				fastG2.alphaClearRect(0, 0, width, height);

				Shape gStateClip = fastG2.getClip();
				// Translating first puts the bounds corner at (offset, offset), and the client
				// clip set afterwards is interpreted in the same translated space as the shape.
				fastG2.translate(-bounds.x + offset, -bounds.y + offset);

				fastG2.setClip(client.getClip());
				fastG2.setColor(client.getColor());

				fastG2.setFont(client.getFont());
				fastG2.setBackground(client.getBackground());
				Composite comp = client.getComposite();
				if (comp != null) {
					fastG2.setComposite(comp);
				} else {
					fastG2.setComposite(AlphaComposite.SrcOver);
				}

				fastG2.setRenderingHints(client.getRenderingHints());

				fastG2.setStroke(client.getStroke());
				fastG2.setPaint(client.getPaint());
				switch (operation) {
				case kDraw:

					fastG2.draw(shape);
					break;
				case kFill:

					fastG2.fill(shape);
					break;
				}

				// The source region is the bounds plus the inset, drawn 1:1 onto the bounds
				// widened by offset on each side.
				masterDrawImage(paintImage, bounds.x - offset, bounds.y - offset, bounds.x + bounds.width + offset,
						bounds.y + bounds.height + offset, 0, 0, bounds.width + inset, bounds.height + inset,
						kDontForceNewTexture, kDontDrawAsClip);
			}
		}
	}

	public void alphaClearRect(ClientGraphicsState client, int x, int y, int width, int height) {
		System.out.println("alphaClearRect not supported for gl yet- easy just dont think ill use it");
	}

	/**
	 * Fills with the background colour. The native path switches GL's colour to it and back to the
	 * foreground; the other path swaps the state's foreground around a fill call.
	 */
	public void clearRect(ClientGraphicsState client, int x, int y, int width, int height) {
		synchronized (sGLLOCK) {
			if (beginDraw(client)) {
				// clearRect only uses the BG color
				if (getSimpleFill()) {
					GLSetColor(fGraphicsState.getBackground().getRGB());
					GLFillRect(x, y, width, height);
					GLSetColor(fGraphicsState.getColor().getRGB());
				} else {
					// fill with the background as foreground, then restore
					Color fgc = fGraphicsState.getColor();
					fGraphicsState.fForeground = fGraphicsState.getBackground();
					fill(client, new Rectangle(x, y, width, height));
					fGraphicsState.fForeground = fgc;
				}
			}
		}
		if (fFlushSelf) {
			maybeFlush();
		}
	}

	public void drawLine(ClientGraphicsState gstate, int x1, int y1, int x2, int y2) {
		synchronized (sGLLOCK) {
			if (beginDraw(gstate)) {
				GLDrawLine(true, x1, y1, x2, y2);
			}
		}
		if (fFlushSelf) {
			maybeFlush();
		}
	}

	/**
	 * Order matters: a simple fill goes native, a theme brush is tiled from its TexturePaint, a
	 * composite that is neither basic nor XOR goes through fill, and the remaining paints are
	 * rendered by fillRectWithPaint.
	 */
	public void fillRect(ClientGraphicsState gstate, int x, int y, int width, int height) {
		synchronized (sGLLOCK) {
			if (beginDraw(gstate)) {
				if (getSimpleFill()) {
					GLFillRect(x, y, width, height);
				} else if (fGraphicsState.getThemeBrushActive()) {
					tileFillWithImage(gstate, x, y, width, height, (TexturePaint) getPaint());
				} else if (!fGraphicsState.getCompositeBasic() && !fGraphicsState.getCompositeXOR()) {
					fill(gstate, new Rectangle(x, y, width, height));
				} else {
					// we handle filles with (non theme brush)paint too
					fillRectWithPaint(gstate, x, y, width, height);

				}
			}
		}
		if (fFlushSelf) {
			maybeFlush();
		}
	}

	/**
	 * Renders the paint into a width by height image, marks it writable so masterDrawImage uses
	 * the one-shot upload, draws it 1:1 at x,y and disposes its configuration.
	 */
	void fillRectWithPaint(ClientGraphicsState client, int x, int y, int width, int height) {
		Paint paint = getPaint();
		Rectangle dstRect = new Rectangle(x, y, width, height);

		Rectangle BImageSize = new Rectangle(0, 0, (int) dstRect.getWidth(), (int) dstRect.getHeight());
		BufferedImage paintImage = getPaintImage(getPaint(), BImageSize, dstRect);

		((VBIGraphicsConfiguration) MacDirectColorModel.GetImageConfiguration(paintImage)).setWritable(true);
		masterDrawImage(paintImage, x, y, x + width, y + height, 0, 0, width, height, kDontForceNewTexture,
				kDontDrawAsClip);
		((VBIGraphicsConfiguration) MacDirectColorModel.GetImageConfiguration(paintImage)).dispose();

	}

	public void drawHorizontallyTiledImageInRect(ClientGraphicsState client, Image image, int x, int y, int width,
			int height, int tjustx, int tjusty) {
		drawTiledImageInRect(client, image, x, y, width, height, tjustx, tjusty, kTileHorizontal);
	}

	public void drawVerticallyTiledImageInRect(ClientGraphicsState client, Image image, int x, int y, int width,
			int height, int tjustx, int tjusty) {
		drawTiledImageInRect(client, image, x, y, width, height, tjustx, tjusty, kTileVertical);
	}

	public void drawTiledImageInRect(ClientGraphicsState client, Image image, int x, int y, int width, int height,
			int tjustx, int tjusty) {
		drawTiledImageInRect(client, image, x, y, width, height, tjustx, tjusty, kTileBoth);
	}

	/**
	 * Output array for drawTiledImageInRect: texture id, then pixel type.
	 */
	int[] fCACHETILEFILLOUTVALUES = new int[2];

	/**
	 * Every pairing of the powers of two from 8 to 1024, width-major, so 8 by 8 gives 64 entries.
	 * A size's index is its width step times 8 plus its height step, so 32x64 is 2 * 8 + 3 = 19.
	 */
	final static int kTextureSizes[][] = { { 8, 8 }, { 8, 16 }, { 8, 32 }, { 8, 64 }, { 8, 128 }, { 8, 256 },
			{ 8, 512 }, { 8, 1024 }, { 16, 8 }, { 16, 16 }, { 16, 32 }, { 16, 64 }, { 16, 128 }, { 16, 256 },
			{ 16, 512 }, { 16, 1024 }, { 32, 8 }, { 32, 16 }, { 32, 32 }, { 32, 64 }, { 32, 128 }, { 32, 256 },
			{ 32, 512 }, { 32, 1024 }, { 64, 8 }, { 64, 16 }, { 64, 32 }, { 64, 64 }, { 64, 128 }, { 64, 256 },
			{ 64, 512 }, { 64, 1024 }, { 128, 8 }, { 128, 16 }, { 128, 32 }, { 128, 64 }, { 128, 128 }, { 128, 256 },
			{ 128, 512 }, { 128, 1024 }, { 256, 8 }, { 256, 16 }, { 256, 32 }, { 256, 64 }, { 256, 128 },
			{ 256, 256 }, { 256, 512 }, { 256, 1024 }, { 512, 8 }, { 512, 16 }, { 512, 32 }, { 512, 64 },
			{ 512, 128 }, { 512, 256 }, { 512, 512 }, { 512, 1024 }, { 1024, 8 }, { 1024, 16 }, { 1024, 32 },
			{ 1024, 64 }, { 1024, 128 }, { 1024, 256 }, { 1024, 512 }, { 1024, 1024 }, };

	/**
	 * 63, the last index, so kMaxWidth and kMaxHeight are both 1024.
	 */
	final static int kNumberOfReusedTextures = kTextureSizes.length - 1;
	final static int kMaxWidth = kTextureSizes[kNumberOfReusedTextures][0];
	final static int kMaxHeight = kTextureSizes[kNumberOfReusedTextures][1];

	/**
	 * One reusable texture id per table entry, shared by all pens; 0 means not yet created.
	 */
	static int[] sResuableTextures = new int[kNumberOfReusedTextures + 1];

	/**
	 * While false, masterDrawBackOffJavaPixels requires the exact size match.
	 */
	final static boolean kDebugSimpleBigTexture = false;

	/**
	 * Uploads the image through the power-of-two scratch copy and repeats it over the rectangle.
	 * The upload starts from the id already stored for the image and happens only when that id is
	 * -1. A tjust of -1 is derived from the client offset: fYOffset 30, y 50 and height 32 give
	 * (30 + 50) % 32 = 16. Images over 256 on a side get no texture and draw nothing.
	 */
	public void drawTiledImageInRect(ClientGraphicsState client, Image image, int x, int y, int width, int height,
			int tjustx, int tjusty, int tileMode) {
		synchronized (sGLLOCK) {
			if (beginDraw(client)) {
				boolean unusedFlag = false;
				int[] cache = null;
				BufferedImage bImage = (BufferedImage) image;
				int imageWidth = bImage.getWidth();
				int imageHeight = bImage.getHeight();

				int CORRECT_TEXTURE = -1;

				cache = fCACHETILEFILLOUTVALUES;
				getTextureForImage(bImage, imageWidth, imageHeight, cache, unusedFlag, false, true, CORRECT_TEXTURE);
				int texture = cache[0];
				int pixelsType = cache[1];

				int bpp = getBitsPerPixel(bImage);
				if (tjusty == -1) {
					tjusty = (client.fYOffset + y) % imageHeight;
				}

				if (tjustx == -1) {
					tjustx = (client.fXOffset + x) % imageWidth;
				}

				if (texture != -1) {
					sNoErrors = !glDrawTiledTexture(texture, x, y, x + width, y + height, tjustx, tjusty, imageWidth,
							imageHeight, bpp, pixelsType, kDontDrawAsClip, tileMode);
				}
			}
		}
		if (fFlushSelf) {
			maybeFlush();
		}
	}

	/**
	 * Simple outline states use the native rectangle; others go through draw with a Rectangle
	 * shape.
	 */
	public void drawRect(ClientGraphicsState gstate, int x, int y, int width, int height) {
		synchronized (sGLLOCK) {
			if (beginDraw(gstate)) {
				if (getSimpleDraw()) {
					DrawRect(x, y, width, height);
				} else {
					draw(gstate, new Rectangle(x, y, width, height));
				}
			}
		}
		if (fFlushSelf) {
			maybeFlush();
		}
	}

	/**
	 * Coordinates are truncated to ints, and host height and top inset go along with them; doInit
	 * is not read.
	 */
	public void setRectangleClip(float x, float y, float width, float height, boolean doInit) {
		synchronized (sGLLOCK) {
			ClipRectXYWH((int) x, (int) y, (int) width, (int) height, this.fHostHeight, this.fHostTopOffset);
			glClip(kDontDrawAsClip);
		}
	}

	public void setShapeClip(Shape s, boolean doInit) {
		// shape clips are not supported by the GL pen
	}

	public void setPaintMode(Color color) {
		synchronized (sGLLOCK) {
			SetPaintMode(color.getRGB());
		}
	}

	/**
	 * Both arguments are ignored; the graphics state's colour and XOR colour are used instead.
	 */
	public void setXORMode(Color xorColor, Color foreground) {
		synchronized (sGLLOCK) {
			SetXORMode(fGraphicsState.getColor().getRGB(), fGraphicsState.getXORColor().getRGB());
		}
	}

	public void setComposite(Composite comp) {
		// not implemented for GL
	}

	public int getCTM(int inMatrix) {
		// GL keeps its own matrix stack; the returned matrix id is not used
		synchronized (sGLLOCK) {
			PushMatrix();
		}

		return -1;
	}

	/**
	 * Pops what getCTM pushed, so each getCTM must be matched by exactly one setCTM; otherMatrix
	 * is not read.
	 */
	public void setCTM(int otherMatrix) {
		synchronized (sGLLOCK) {
			PopMatrix();
		}
	}

	/**
	 * The top inset is subtracted from y: with an inset of 22, a translate to (10, 100) becomes
	 * (10, 78).
	 */
	public void setTranslateOnlyTransform(int x, int y) {
		synchronized (sGLLOCK) {
			TranslateCTM(x, y - fHostTopOffset);
		}
	}

	/**
	 * getMatrix fills m00, m10, m01, m11, m02, m12, the same order SetCTM takes; only the y
	 * translation is shifted by the top inset.
	 */
	public void setCTMTransform(AffineTransform t) {
		synchronized (sGLLOCK) {
			double[] m = new double[6];
			t.getMatrix(m);
			SetCTM((float) m[0], (float) m[1], (float) m[2], (float) m[3], (float) m[4], (float) m[5]
					- fHostTopOffset);
		}
	}

	/**
	 * Needs a current client, whose font render context chooses the peer's font and glyph cache by
	 * antialiasing. A cache of 0 from the peer means none yet, so a native one is created and
	 * registered with the peer under this pen's id for later lookups. The stored size and style
	 * flags drive drawGlyphs and getUsebackOffTextPath.
	 */
	public void setFont(Font font) {
		FontRenderContext frc = getCurrentClient().getMotherGraphics().getFontRenderContext();
		fFontPeer = VFontPeer.getPeer(font.getName(), font.getStyle());
		fQuartzFontID = fFontPeer.getQuartzFont(frc.isAntiAliased(), frc.usesFractionalMetrics());
		fFontSize = font.getSize2D();

		fFontIsPlain = font.isPlain();

		fFontIsBold = font.isBold();

		fFontIsItalic = font.isItalic();

		fFontGlyphCache = fFontPeer.getGlyphCache(fFontSize, frc.isAntiAliased());
		if (fFontGlyphCache == 0) {
			fFontGlyphCache = getGlyphCache(fQuartzFontID, fFontSize, fFontIsBold, fFontIsItalic);
			VFontPeer.getPeer(font.getName(), font.getStyle()).setGlyphCache(fFontSize, fFontGlyphCache, fID, frc.isAntiAliased());
		}
	}

	/**
	 * Draws nPoints - 1 connected segments; fewer than two points draw nothing.
	 */
	public void drawPolyline(ClientGraphicsState gstate, int[] xPoints, int[] yPoints, int nPoints) {
		synchronized (sGLLOCK) {
			if (beginDraw(gstate)) {
				for (int i = 0; i < nPoints - 1; i++) {
					GLDrawLine(true, xPoints[i], yPoints[i], xPoints[i + 1], yPoints[i + 1]);
				}
			}
		}
		if (fFlushSelf) {
			maybeFlush();
		}
	}

	/**
	 * Renders the glyph vector into a shared scratch image sized to the next powers of two of its
	 * visual bounds, then draws the bounds-sized top-left region through masterDrawImage after a
	 * forced state sync. Glyphs are offset by minus the bounds origin so the visual box starts at
	 * 0,0. Vertically the image lands at y truncated plus the bounds top: y 40.7, top -12 and
	 * height 15 give rows 28 to 43.
	 */
	public void drawGlyphVector(ClientGraphicsState gstate, GlyphVector gv, float x, float y) {
		// the glyphs are rendered into an offscreen image which is then drawn as a texture
		int BLEED = 5;
		synchronized (sGLLOCK) {
			if (beginDraw(gstate, true)) {
				BufferedImage outputImage = null;
				// The visual bounds are converted to the enclosing integer Rectangle.
				Rectangle gvBounds = gv.getVisualBounds().getBounds();
				if (gvBounds.width > 0 && gvBounds.height > 0) {
					int width = GetGoodTextureHeight(gvBounds.width);
					int height = GetGoodTextureHeight(gvBounds.height);

					BufferedImage paintImage = getDrawOrFillBackOffImage(width, height);

					PenGraphics fastG2 = (PenGraphics) paintImage.getGraphics();
					fastG2.alphaClearRect(0, 0, width, height);

					Shape gStateClip = fastG2.getClip();

					fastG2.setClip(gstate.getClip());
					fastG2.setColor(gstate.getColor());

					fastG2.setFont(gstate.getFont());
					fastG2.setBackground(gstate.getBackground());
					Composite comp = gstate.getComposite();
					if (comp != null) {
						fastG2.setComposite(comp);
					} else {
						fastG2.setComposite(AlphaComposite.SrcOver);
					}

					fastG2.setPaint(gstate.getPaint());
					fastG2.setRenderingHints(gstate.getRenderingHints());
					fastG2.setStroke(gstate.getStroke());

					int drawX = -gvBounds.x;
					int drawY = -gvBounds.y;

					fastG2.drawGlyphVector(gv, drawX, drawY);

					((VBIGraphicsConfiguration) MacDirectColorModel.GetImageConfiguration(paintImage))
							.setWritable(true);
					// The image was just marked writable, so this takes the one-shot texture
					// upload.
					masterDrawImage(paintImage, (int) x, (int) + y + gvBounds.y, (int) x + gvBounds.width, (int) + y
							+ gvBounds.y + gvBounds.height, 0, 0, gvBounds.width, gvBounds.height);
				}

			}
		}
		if (fFlushSelf) {
			maybeFlush();
		}
	}

	public void setDeviceCTM() {
		synchronized (sGLLOCK) {
			SetDeviceCTM();
		}
	}

	public void setPrimitiveAntiAliasing(boolean isOn) {
	}

	/**
	 * getRGB includes alpha, so the native call receives the full ARGB value.
	 */
	public void setColor(Color argbColor) {
		synchronized (sGLLOCK) {
			GLSetColor(argbColor.getRGB());
		}
	}

	/**
	 * Creates the native glyph cache under the GL lock.
	 */
	private final int getGlyphCache(int fontID, float fontSize, boolean bold, boolean italic) {
		int result = -1;
		synchronized (sGLLOCK) {
			result = NewFontGlyphCache(fontID, fontSize, bold, italic);
		}
		return (result);
	}

	/**
	 * The superclass call runs entirely under sGLLOCK; the flush follows outside it.
	 */
	public void drawChars(ClientGraphicsState gstate, char[] text, int offset, int len, int x, int y) {
		synchronized (sGLLOCK) {
			super.drawChars(gstate, text, offset, len, x, y);
		}
		if (fFlushSelf) {
			maybeFlush();
		}
	}

	public void drawString(ClientGraphicsState gstate, String s, float x, float y) {
		synchronized (sGLLOCK) {
			super.drawString(gstate, s, x, y);
		}
		if (fFlushSelf) {
			maybeFlush();
		}
	}

	/**
	 * Sizes strictly above 24 choose the back-off text path: 24 gives false, 24.5 gives true.
	 */
	boolean getUsebackOffTextPath() {
		return (fFontSize > 24.0f);
	}

	/**
	 * Coordinates are truncated to ints, and any bold or italic flag selects the styled native
	 * call. The native result is not checked; true is always returned.
	 */
	boolean drawGlyphs(short[] glyphs, int numGlyphs, float x, float y) {
		if (fFontIsBold || fFontIsItalic) {
			DrawStyledGlyphs(fFontIsBold, fFontIsItalic, fFontGlyphCache, (int) x, (int) y, glyphs, numGlyphs);
		} else {
			DrawGlyphs(fFontGlyphCache, (int) x, (int) y, glyphs, numGlyphs);
		}

		return (true);
	}

	public void setLineProperties(float lineWidth, int lineJoinStyle, int lineEndStyle) {

	}

	public void setLineDash(float dashPhase, float[] dashes, int numDashes) {

	}

	public int clientBeginDraw(ClientGraphicsState gs) {
		return 0;
	}

	void endDraw() {
	}

	/**
	 * Flushes on every client end, regardless of fFlushSelf.
	 */
	public void clientEndDraw(ClientGraphicsState gs) {
		maybeFlush();
	}

	/**
	 * Smallest power of two not below width, at least 8: 5 gives 8, 9 gives 16, 300 gives 512, and
	 * 0 or negative widths give 8.
	 */
	static final int GetGoodTextureWidth(int width) {
		int i = 2;
		while (i < width) {
			i *= 2;
		}
		return (i < 8) ? 8 : i;
	}

	/**
	 * Same rounding as GetGoodTextureWidth; several callers use it for widths too.
	 */
	static final int GetGoodTextureHeight(int height) {
		int i = 2;
		while (i < height) {
			i *= 2;
		}
		return (i < 8) ? 8 : i;
	}

	boolean getImageIsWritable(BufferedImage image) {
		return ((VBIGraphicsConfiguration) MacDirectColorModel.GetImageConfiguration(image)).getWritable();
	}

	/**
	 * Native pixel address for the two native buffer types, else -1; Java-heap pixels reach the
	 * native code separately through getPixels.
	 */
	int getGWorldBaseAddress(BufferedImage image) {
		if (BasicPen.getRaster(image).getDataBuffer() instanceof NativePixelsDataBuffer) {
			return ((NativePixelsDataBuffer) BasicPen.getRaster(image).getDataBuffer()).getPixels();
		} else if (BasicPen.getRaster(image).getDataBuffer() instanceof MacGWorldDataBuffer) {
			return ((MacGWorldDataBuffer) BasicPen.getRaster(image).getDataBuffer()).getPixelBaseAddr();
		}
		return (-1);
	}

	/**
	 * Row width in pixels at 4 bytes each: 1024 row bytes give 256 even if the image is 250 wide,
	 * so row padding is counted.
	 */
	int getImageRowPixelWidth(BufferedImage image) {
		if (BasicPen.getRaster(image).getDataBuffer() instanceof NativePixelsDataBuffer) {
			return ((NativePixelsDataBuffer) BasicPen.getRaster(image).getDataBuffer()).getRowBytes() / 4;
		} else if (BasicPen.getRaster(image).getDataBuffer() instanceof MacGWorldDataBuffer) {
			return ((MacGWorldDataBuffer) BasicPen.getRaster(image).getDataBuffer()).getScanlineStride() / 4;
		} else {
			return (image.getWidth());
		}
	}

	/**
	 * Rounds both sides to powers of two and searches kTextureSizes linearly, returning -1 when a
	 * side rounds above 1024. Example: 100x40 rounds to 128x64, index 4 * 8 + 3 = 35. The continue
	 * leaves i unchanged and the loop condition ends the search.
	 */
	int getIndexFromSize(int width, int height) {
		boolean done = false;

		int i = 0;
		int texW = GetGoodTextureWidth(width);
		int texH = GetGoodTextureHeight(height);

		while (i <= kNumberOfReusedTextures && (!done)) {
			int myTexW = kTextureSizes[i][0];
			int myTexH = kTextureSizes[i][1];
			if (texW == myTexW && texH == myTexH) {
				done = true;
				continue;
			}
			i++;
		}
		int index = -1;
		if (done) {
			index = i;
		}
		return (index);
	}

	/**
	 * Returns the shared reusable texture for the rounded size, creating it on first request;
	 * sizes beyond 1024 return -1.
	 */
	int getCorrectTextureForSize(int width, int height) {
		int index = -1;
		int correctTexture = -1;
		if (width <= kMaxWidth && height <= kMaxHeight) {
			index = getIndexFromSize(width, height);
			if (index >= 0) {

				if (sResuableTextures[index] == 0) {
					int texWidth = kTextureSizes[index][0];
					int texHeight = kTextureSizes[index][1];

					sResuableTextures[index] = GetTextureForImage(-1, 32, texWidth, texHeight);
				}
				correctTexture = sResuableTextures[index];
			}
		}
		return correctTexture;
	}

	/**
	 * Uploads the source rectangle into the reusable texture for its rounded size and draws it.
	 * Example: a 600x300 source uses the 1024x512 texture at index 62; an 1100-wide source finds
	 * none and returns false, so masterDrawImage falls back. Once a texture is found it returns
	 * true even if the native call reported an error, which goes to sNoErrors.
	 */
	private final boolean masterDrawImageUsingOneShotTextureUpload(BufferedImage bImg, int dx1, int dy1, int dx2,
                                                                   int dy2, int sx1, int sy1, int sx2, int sy2, boolean drawAsClip) {
		boolean drawSuccess = false;
		synchronized (sGLLOCK) {
			int width = sx2 - sx1;
			int height = sy2 - sy1;

			int correctTexture = getCorrectTextureForSize(width, height);
			if (correctTexture > 0) {
				sNoErrors = !glDrawNativeImageOneShotTextureUpload(correctTexture, getPixels(bImg.getType(),
						getRaster(bImg).getDataBuffer()), getGWorldBaseAddress(bImg), getImageRowPixelWidth(bImg),
						dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, getBitsPerPixel(bImg), bImg.getType(), drawAsClip);
				drawSuccess = true;
			}
		}
		return (drawSuccess);
	}

	/**
	 * Uploads the x1..x2, y1..y2 tile into a texture, reusing the given id unless it is -1 or the
	 * second force flag is set, and writes id and pixel type to cache. A tile over 256 or an empty
	 * one uploads nothing, leaving cache[0] as the incoming id, or -1 when forced. breakHere only
	 * dumps the stack. Each upload is also stored on the image configuration with this pen's id.
	 */
	private final void getTextureFromSubImage(BufferedImage bImg, int x1, int y1, int x2, int y2, int imageWidth,
			int imageHeight, int[] cache, boolean forcePixelReupload, boolean forcePixelReuploadUsingImageWidth,
			boolean breakHere, int texture) {
		if (breakHere) {
			Thread.dumpStack();
		}
		VBIGraphicsConfiguration vbigc = (VBIGraphicsConfiguration) MacDirectColorModel.GetImageConfiguration(bImg);
		int pixelsType = bImg.getType();
		int newTexture = texture;
		if (texture == -1 || forcePixelReuploadUsingImageWidth) {
			newTexture = -1;
		}

		if (newTexture == -1 || forcePixelReupload) {
			Object pixelsObj = null;
			int width = x2 - x1;
			int height = y2 - y1;

			if ((width <= 256) && (height <= 256) && (width > 0) && (height > 0)) {
				int goodWidth = GetGoodTextureWidth(width);
				int goodHeight = GetGoodTextureHeight(height);

				BufferedImage image = bImg;

				pixelsType = image.getType();

				newTexture = glGetTextureFromSubImageAnySize(newTexture,
						BasicPen.getPixels(image.getType(), BasicPen.getRaster(image).getDataBuffer()),
						getGWorldBaseAddress(image), getImageRowPixelWidth(image), getBitsPerPixel(image), pixelsType,
						goodWidth, goodHeight, x1, y1, x2, y2);
				vbigc.setTextureID(newTexture, fID);
			}
		}
		cache[0] = newTexture;
		cache[1] = pixelsType;
	}

	private final void getTextureForImage(BufferedImage bImg, int imageWidth, int imageHeight, int cache[]) {
		getTextureForImage(bImg, imageWidth, imageHeight, cache, kDontForceNewTexture, false, false, -1);
	}

	/**
	 * Uploads the whole image into a texture and writes id and pixel type to cache. A texture of
	 * -1 means start from the id stored on the image configuration; an upload happens only when
	 * that id is -1 or a re-upload is forced. Images over 256 or empty ones upload nothing.
	 */
	private final void getTextureForImage(BufferedImage bImg, int imageWidth, int imageHeight, int[] cache,
			boolean forcePixelReupload, boolean forcePixelReuploadUsingImageWidth, boolean scratchIsUsed, int texture) {
		VBIGraphicsConfiguration vbigc = (VBIGraphicsConfiguration) MacDirectColorModel.GetImageConfiguration(bImg);
		int newTexture;

		if (texture == -1) {
			newTexture = vbigc.getTextureID();
		} else {
			newTexture = texture;
		}

		int pixelsType = bImg.getType();
		if (forcePixelReuploadUsingImageWidth) {
			newTexture = -1;
		}
		if (newTexture == -1 || forcePixelReupload) {
			Object pixelsObj = null;
			if ((imageWidth <= 256) && (imageHeight <= 256) && (imageWidth > 0) && (imageHeight > 0)) {
				int goodWidth = GetGoodTextureWidth(imageWidth);
				int goodHeight = GetGoodTextureHeight(imageHeight);
				BufferedImage image = bImg;
				// Example: a 20x12 image gives a 32x16 scratch with copies at (0,0), (0,12) and
				// (20,0); the upload then uses 32x16 as the image size as well.
				if (scratchIsUsed) {
					// copy the image into a power-of-two scratch image, repeated to the right and below
					BufferedImage scratch = getImage(goodWidth, goodHeight);
					Graphics g = scratch.getGraphics();
					Graphics2D g2 = (Graphics2D) g;

					Composite comp = AlphaComposite.getInstance(AlphaComposite.SRC, 1.0f);
					g2.setComposite(comp);

					g.drawImage(bImg, 0, 0, null);
					g.drawImage(bImg, 0, bImg.getHeight(), null);
					g.drawImage(bImg, bImg.getWidth(), 0, null);
					image = scratch;
					imageWidth = goodWidth;
					imageHeight = goodHeight;
				}
				pixelsType = image.getType();

				newTexture = glGetTextureFromImageAnySize(newTexture,
						BasicPen.getPixels(image.getType(), BasicPen.getRaster(image).getDataBuffer()),
						getGWorldBaseAddress(image), getImageRowPixelWidth(image), getBitsPerPixel(image), pixelsType,
						imageWidth, imageHeight, goodWidth, goodHeight);
				// Storing the id on the image configuration lets later calls that pass -1 find it.
				vbigc.setTextureID(newTexture, fID);
			}
		}
		cache[0] = newTexture;
		cache[1] = pixelsType;
	}

	/**
	 * Scratch images for native GWorld-backed sources are TYPE_INT_RGB with no alpha; all others
	 * are TYPE_INT_ARGB.
	 */
	private final BufferedImage getImage(BufferedImage proxy, int imageWidth, int imageHeight) {
		BufferedImage image = null;

		if (BasicPen.getRaster(proxy).getDataBuffer() instanceof MacGWorldDataBuffer) {
			image = new BufferedImage(imageWidth, imageHeight, BufferedImage.TYPE_INT_RGB);
		} else {
			image = new BufferedImage(imageWidth, imageHeight, BufferedImage.TYPE_INT_ARGB);
		}
		return image;
	}

	private final BufferedImage getImage(int imageWidth, int imageHeight) {
		return new BufferedImage(imageWidth, imageHeight, BufferedImage.TYPE_INT_ARGB);
	}
}
