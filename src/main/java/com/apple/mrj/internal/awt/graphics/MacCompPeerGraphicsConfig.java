package com.apple.mrj.internal.awt.graphics;

import com.apple.mrj.internal.awt.SimpleComponentPeer;
import com.apple.mrj.internal.awt.SimpleFramePeer;
import com.apple.mrj.internal.awt.VComponentPeer;
import com.apple.mrj.internal.awt.guirenderer.GUIRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.Rectangle;
import java.awt.geom.Area;
import java.awt.image.BufferedImage;
import java.security.AccessController;
import java.security.PrivilegedAction;

import sun.awt.DrawingSurface;

/**
 * This is a GraphicsConfiguration that is used for simple component peers
 */
public final class MacCompPeerGraphicsConfig extends MacGraphicsConfig implements GraphicsHost {
	/**
	 * One flusher shared by every config; frames from all peers queue on it.
	 */
	public static DrawingFlusher sDrawingFlusher = DrawingFlusher.Init();

	//awt state
	Component fComponent;
	FlushableFrame fFlushableFrame;
	PenGraphics fCurrentGraphics;
	SimpleComponentPeer fPeer;

	//Here is the Quartz pixel data

	protected int fMasterDictionary=(-1);   //quartz dictionary
	protected int fMasterContext=(-1);      //quartz context
	protected int fMasterHeight=(-1);       //height of the port
	protected int fMasterWidth=(-1);        //width of the port
	protected int fMasterXOffset=(-1);      //x component of the boundry
	protected int fMasterYOffset=(-1);      //y component of the boundry
	protected int fMasterVisRgn=0;          //visRgn of the port
	protected int fMasterPortRect=(-1);     //port rect of the port

	//Use by the pens to adjust CG contexts.
	protected int fSavedWindowHeight=(-1);	//window's height

	//the pens
	protected GLPen fSpeedPen =null;
	protected CGPen fQualityPen =null;
	protected Pen fCurrentPen =null;

	protected int fWindowID=(-1);	//the awt assigned window ID for the parent window

	boolean fNeedsFlush = false;

	//----------------------------------------------------------------------
	// Public Methods
	//----------------------------------------------------------------------

	/**
	 * Constructor.
	 */
	public MacCompPeerGraphicsConfig(MacCompPeerGraphicsDevice device, int depth, Rectangle bounds) {
		// The device must be fully built before this runs, since its component, frame and peer are
		// read here.
		super(device, depth, bounds);

		fComponent = device.getComponent();
		fFlushableFrame = device.getFlushableFrame();
		fPeer = device.getPeer();
		
		//Override the depth
		f32BitOverride = getUseGL();
	}

	public String toString(){
		return new StringBuffer()
			.append("MacCompPeerGraphicsConfig \n")
			.append("-PEER- =  ")
			.append(fPeer)
			.toString();
	}

	/**
	 * ScheduleFrameForFlush.
	 * Put a frame on the flush queue
	 */
	static public void ScheduleFrameForFlush(FlushableFrame frame) {
		sDrawingFlusher.addFrameToFlush(frame);
	}

	public void setAutoFlush(boolean flushSelf) {
		if (fCurrentPen!=null) fCurrentPen.setFlushSelf(flushSelf);
	}

	public final void flush() {
		if (fCurrentPen!=null) fCurrentPen.flush();
	}

	/**
	 * Only records the flag; nothing in this class reads it to trigger a flush.
	 */
	public final void setNeedsFlush(boolean fNeedsFlush) {
		this.fNeedsFlush = fNeedsFlush;
	}

	public final boolean getNeedsFlush() {
		return fNeedsFlush;
	}

	public void setPenCanUpdate(boolean canUpdate) {
		if (fQualityPen!=null) fQualityPen.setPenCanUpdate(true);
		if (fSpeedPen!=null) fSpeedPen.setPenCanUpdate(true);
	}


	/**
	 * Marks every cached geometry field as -1 so the next synchronizeSurface reloads it from the
	 * peer and owning window.
	 */
	public void setPenNeedsUpdate() {
		//invalidate the pens and the cached surface geometry

		if (fQualityPen!=null) fQualityPen.setNeedsUpdate(true);
		if (fSpeedPen!=null) fSpeedPen.setNeedsUpdate(true);

		fMasterXOffset=(-1);
		fMasterYOffset=(-1);
		fMasterWidth=(-1);
		fMasterHeight=(-1);
		fSavedWindowHeight=(-1);
		fWindowID=(-1);
	}

	/**
	 * The graphics spans the peer's whole bounds from the origin and becomes the current graphics,
	 * replacing any earlier one.
	 */
	public Graphics getGraphics() {
		PenGraphics g = new PenGraphics(this, 0, 0, fPeer.fBounds.width, fPeer.fBounds.height, getForeground(), getFont());
		setCurrentGraphics(g);
		return g;
	}

	public void setCurrentGraphics(PenGraphics g) {
		fCurrentGraphics = g;
	}

	public void setBackground(Color color) {
		if (fCurrentGraphics != null) {
			fCurrentGraphics.setBackground(color);
		}
	}

	/**
	 * The cast means a non-PenGraphics argument throws ClassCastException after painting has
	 * already begun.
	 */
	public void beginPainting(Graphics g) {
		beginPainting();
		// Remember what Graphics was used to begin painting
		fCurrentGraphics = (PenGraphics)g;
	}

	/**
	 * The frame is registered first so it is flushed last; the pen then holds its own flushes
	 * until painting ends.
	 */
	public void beginPainting() {
		// Set the protected Frame - this will be flushed last
		sDrawingFlusher.setProtectedFrame(getFlushableFrame());
		if (fCurrentPen ==null) {
			fCurrentPen = getPen(Pen.kSpeed);
		}
		if (fCurrentPen!=null) fCurrentPen.setFlushSelf(false);
	}

	public void endPainting(Graphics g) {
		drawGrowBox(g);
		internalEndPainting();
	}

	public void endPainting() {
		drawGrowBox(null);
		internalEndPainting();
	}

	/**
	 * Order matters: the pen is allowed to flush again before this frame is flushed explicitly.
	 */
	private void internalEndPainting() {
		if (fCurrentPen!=null) fCurrentPen.setFlushSelf(true);
		fCurrentGraphics = null;
		sDrawingFlusher.flushOneFrame(getFlushableFrame());
	}

	/**
	 * Origin is always 0,0: callers get the peer's size in local coordinates, not its position.
	 */
	public Rectangle getBounds() {
		Rectangle b = fPeer.getBounds();
		return new Rectangle(0, 0, b.width, b.height);
	}

	public void getBounds(Rectangle r) {
		fPeer.getBounds(r);
	}

	public int getHostType() {
		return 0;
	}

	public int getHeight() {
		Rectangle r = getBounds();
		return r.height;
	}

	public Color getBackground() {
		return fComponent.getBackground();
	}

	public Color getForeground() {
		return fComponent.getForeground();
	}

	public Font getFont() {
		return fComponent.getFont();
	}

	public GraphicsConfiguration getConfiguration() {
		return this;
	}

	public void redoUseGLDecision() {
		fUSEGLInitted = false;
	}

	boolean fUSEGLInitted = false;
	boolean fUseGLInternal = false;
	protected static boolean fUseGL=true;
	protected static boolean fDontUseGLHeuristic = false;
	static {
		String activeStr =
			(String)AccessController.doPrivileged(new PrivilegedAction() {
				public Object run() {
					return System.getProperty("com.apple.openglactive");
				}
		});

		fUseGL = (activeStr != null && activeStr.equals("true"))
						? true
						: false;

		activeStr =
			(String)AccessController.doPrivileged(new PrivilegedAction() {
				public Object run() {
					return System.getProperty("com.apple.hwaccel");
				}
		});

		fUseGL |= (activeStr != null && activeStr.equals("true"))
						? true
						: false;

		activeStr =
			(String)AccessController.doPrivileged(new PrivilegedAction() {
				public Object run() {
					return System.getProperty("com.apple.forceopenglactive");
				}
		});

		fDontUseGLHeuristic = (activeStr != null && activeStr.equals("true"))
						? true
						: false;

		activeStr =
			(String)AccessController.doPrivileged(new PrivilegedAction() {
				public Object run() {
					return System.getProperty("com.apple.forcehwaccel");
				}
		});

		fDontUseGLHeuristic |= (activeStr != null && activeStr.equals("true"))
						? true
						: false;
		
	}


	/**
	 * With the force flag set, GL is used even without texture memory, when embedded, or with
	 * showing child peers. Otherwise every check must hold at the moment of the decision.
	 */
	public final boolean getUseGL() {
		if (!fUSEGLInitted) {
		//The decision is made once and cached until redoUseGLDecision is called
		boolean changedGL=fUseGLInternal;
			fUseGLInternal=
				fDontUseGLHeuristic
					||
				(fUseGL
		 			&&
		 		GLPen.PenHasEnoughTextureMemory()
				 	&&
				GLPen.PenHasNoErrors()
					&&
				!fPeer.isEmbedded()
					&&
				fPeer.getParentPeer()==null
					&&
				fPeer.getOwningWindow().isFrontMostFrameAppInFront()
					&&
				!fPeer.getHasShowingComponentPeerChildren());
			fUSEGLInitted=true;
		}
		return fUseGLInternal;
	}

	boolean isOpenGLActive(){
		return getUseGL();
	}

	/**
	 * Any pen type other than kSpeed, or GL being off, gives the quality pen. The GL pen is
	 * discarded only if it was the current pen when GL turned off.
	 */
	public final Pen getPen(int penType) {
		boolean glActive = getUseGL();

		if (glActive && penType==Pen.kSpeed) {
			//We're going to use the GL speed pen
			if (fSpeedPen ==null) fSpeedPen =new GLPen(this);
			if (fCurrentPen!=fSpeedPen) {
				fCurrentPen=fSpeedPen;
			}
		} else {
			//Do the heavy alloc first
			if (fQualityPen ==null) fQualityPen =new CGPen(this);

			//Now remove the lightweight alloc and switch by reference
			if (fSpeedPen !=null){
				if (!glActive && fSpeedPen ==fCurrentPen){
					fSpeedPen.removeGLContext();	//throw out the GL context
					fSpeedPen =null;				//Now we can throw out the pen itself
				}
			}
			fCurrentPen=fQualityPen;
		}
		return fCurrentPen;
	}

	public FlushableFrame getFlushableFrame() {
		return fFlushableFrame;
	}

	public void drawnIn() {
		sDrawingFlusher.addFrameToFlush(fFlushableFrame);
	}

	/**
	 * The Quartz dictionary for the port, set up by getContext.
	 */
	public int getImageDictionary() {
		return fMasterDictionary;
	}
	public int getGeometrySeed() {
		return fPeer.getGeometrySeed();
	}

	/**
	 * Return a mutable image for these coordinates.
	 */
	public BufferedImage getImage(Rectangle r) {
		BufferedImage out;
		GraphicsConfiguration graphConfig = getConfiguration();
		out = graphConfig.createCompatibleImage(r.width,r.height);
		
		// Assumes the compatible image's graphics is a PenGraphics; another type throws
		// ClassCastException.
		PenGraphics pg = (PenGraphics)out.getGraphics();
		
		pg.copyRectFromHost(r,this);
		return out;
		
		
	}

	/**
	 * The pen is going to mark itself as in use on the GraphicsHost.
	 */
	public boolean markInUse() {
		return true;
	}

	/**
	 * The pen is going to unmark itself as in use on the GraphicsHost.
	 */
	public void doneUsingIt() {
	}


	/**
	 * Clips the given Quartz context to the peer's painting clip
	 * and returns that clip.
	 */
	public Area setDeviceClip(int context) {
		// The returned clip is the peer's painting clip list itself, after the Quartz context has
		// been clipped to it.
		Area deviceClip=null;
		AreaWithRectangleList devRgnList = fPeer.getPaintingClip();
		CGSGraphics.AWT2QuartzClipContextToDevice(context,devRgnList.getCGRegion());
	
		return devRgnList;
	}

	public int getSubPort() {
		return fPeer.getSubPort();
	}

	public void synchronizeSurface() {
		//quartz layer setup
		GraphicsRenderingInfo rendInfo = fPeer.getGraphicsRenderingInfo();
	    fMasterXOffset = rendInfo.getXOffset(); //absolute x - using window
	    fMasterYOffset = rendInfo.getBottomOfWindowBasedYOffset();  //absolute y - using window
	    fMasterWidth=rendInfo.getWidth();
	    fMasterHeight=rendInfo.getHeight();

	    fSavedWindowHeight=fPeer.getOwningWindow().getWindowHeight();
		fWindowID=fPeer.getOwningWindow().getWindowID();
	}

	/*
		Returns a child context for the owning window, or -1 if none can be made
	*/
	public int getContext(int priorityHint, int x, int y,int width,int height) {

		// Stays -1 when the peer's family is hidden, or when GL is off and the window does not
		// paint on paint events.
		int rpi=(-1);

		//Check to see if the context is valid.
		if ( fPeer.isFamilyVisible() &&
			(isOpenGLActive() || fPeer.getOwningWindow().getShouldPaintOnPaintEvents()) )
		{
			
			// Geometry is refreshed on every call, so the dictionary and child context always use
			// current offsets and window height.
			synchronizeSurface();
			
			//SettingUpDefaultContext
			fMasterDictionary = CGSGraphics.AWT2QuartzGetDictionaryForPort(getSubPort(),fMasterXOffset,fMasterYOffset,fMasterWidth,fMasterHeight);
			
			rpi = CGSGraphics.AWT2QuartzChildContextForWindow(-1, fWindowID, fSavedWindowHeight, fMasterXOffset, fMasterYOffset, x, y,width, fMasterHeight);
			
		}
		return rpi;
	}

	/**
	 * Relies on synchronizeSurface having run; before that the window ID and offsets are still -1.
	 */
	public int getSuperMasterContext() {

        int contextRPI=0;

		contextRPI = CGSGraphics.AWT2QuartzMotherContextForWindow(fWindowID, fSavedWindowHeight, fMasterXOffset, fMasterYOffset,0,0,getBounds().width,getBounds().height);

		return contextRPI;
	}

	public int getTopInset(){
		return 22;
	}

	public DrawingSurface getDrawingSurface() {
		return ((VComponentPeer)fPeer);
	}

	public void repaint(){
		fComponent.repaint();
	}

	boolean peerIsResizableFrame(){
		return fPeer instanceof SimpleFramePeer
			&&
			((SimpleFramePeer)fPeer).isResizeable();
	}

	/**
	 * The grow box is a 15-pixel square at the bottom-right corner. A graphics made here is
	 * disposed here; a caller's one is left open.
	 */
	public void drawGrowBox(Graphics g){
		final int growBoxSize=15;
		if (peerIsResizableFrame() && isOpenGLActive()){
			boolean cleanupG = false;
			if (g==null){
				g = getGraphics();
				cleanupG = true;
			}
			if (g!=null){
				Rectangle cBounds = getBounds();
				if (!((SimpleFramePeer)fPeer).getNeedsGrowBoxPainting()){
					// We have a GL context - so clear out the growbox region
					// to white
					g.setColor(Color.white);
					// Fills the grow box square, e.g. width 200 and height 100
					// gives 185,85 by 15 by 15.
					g.fillRect(cBounds.width-growBoxSize,
							   cBounds.height-growBoxSize,
							   growBoxSize,
							   growBoxSize);
				}
				GUIRenderer.DrawGrowBox(g,new Rectangle(cBounds.width-growBoxSize,
														cBounds.height-growBoxSize,
														growBoxSize,
														growBoxSize),
														0);
				if (cleanupG==true) g.dispose();
			}
		}
	}
}
