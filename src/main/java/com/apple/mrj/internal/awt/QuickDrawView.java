/*
 * Bridges an AWT peer to a native QuickDraw view on a sub-port, keeping a first-child/next-sibling
 * view tree, lazily cached regions and lazily applied port state. Color and font setters only
 * record bits in fPendingPortChanges. setPort later pushes the requested bits into a PortState,
 * reapplies the background when setup reports it changed, and then syncs the sub-port's visible
 * region to the Java painting clip. Several native steps run between CarbonLock.acquire and
 * release, and the vis-region sync flag is taken inside that lock. A disposed view tells its
 * parent, whose teardown releases its own port state if it is waiting for its children and has
 * none left.
 */
package com.apple.mrj.internal.awt;

import com.apple.mrj.internal.awt.graphics.AreaWithRectangleList;
import com.apple.mrj.internal.awt.graphics.CGSGraphics;
import com.apple.mrj.internal.awt.graphics.RGBColorValue;
import com.apple.mrj.internal.awt.graphics.ThemeBrush;
import com.apple.mrj.internal.awt.region.Region;
import com.apple.mrj.internal.libraries.libsubports;
import com.apple.mrj.jdirect.Linker;
import com.apple.mrj.macos.carbon.CarbonLock;
import com.apple.mrj.macos.generated.AppearanceFunctions;
import com.apple.mrj.macos.generated.EventFunctions;
import com.apple.mrj.macos.generated.GrafPtrOpaque;
import com.apple.mrj.macos.generated.MacWindowFunctions;
import com.apple.mrj.macos.generated.PointStruct;
import com.apple.mrj.macos.generated.QuickdrawFunctions;
import com.apple.mrj.macos.generated.RectStruct;
import com.apple.mrj.macos.generated.RgnHandleOpaque;
import com.apple.mrj.macos.generated.WindowPtrOpaque;

import java.awt.AWTError;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.peer.ContainerPeer;
import java.security.AccessController;
import java.security.PrivilegedAction;

import sun.awt.PhysicalDrawingSurface;

abstract public class QuickDrawView extends SimpleContainerPeer implements NotifyConstants 
{
	private static final boolean DEBUG = false;

	/*
	** SubPorts implementation
	*/
	public static class SubPortsFunctions extends Linker implements libsubports {
        static Object linkage = new SubPortsFunctions();
        static native void SPSetPort(int spv, short in_mode);
        static native int SPGetGrafPort(int sp);
        static native int SPGetGDevice(int spv);
        static native int SPGetWindow(int spv);
        static native boolean SPIsShowing(int spv);
        static native void SPLockPortForQDDrawing(int port);
        static native void SPUnlockPortForQDDrawing(int port);
        static native void SPSetVisRegion(int port, int visRgn);
        /**
         * Builds a native region handle from count rectangles in list, shifted by the given
         * origin; postProcessPaintingClip passes the view's position in its window.
         */
        static native int SPGetRegionFromRectangleList(int[] list, int count, int originX, int originY);
		static native void SPSetVisRegionFromRectangleList(int hport, int[] list, int count, int originX, int originY);
	}

    private boolean fOpaque = true;

	private int fGeometrySeed;
	private Region fRegion;				// clip region, in my coords
	private Region fVisibleRegion;
	private Region fContentRegion;		// content area, in my coords
	
	//--- lifetime state
	//  
	private int fUserCount;				// mark in use - VPort users
	/**
	 * Lifecycle state, one of the kOpening to kClosed constants; teardown reads and changes it
	 * under fSyncMarkInUse.
	 */
	private int fState;
	private Object fSyncMarkInUse = new Object();
	private final boolean kMarkInUseActive = false;	// turn off MIU
	
	// sub port 
	private int fSubPort;
	private int fSPView;
		
	private PortState fPortState;
	/**
	 * Bit set of kSet* flags still to be pushed into the port. The initial 7 is kSetBgColor,
	 * kSetFgColor and kSetFont (1+2+4), so the first setPort applies both colors and the font.
	 */
	private int fPendingPortChanges = 7;
	/**
	 * Created lazily by initializePortManager and cleared by initiateDispose; null means no
	 * drawing surface has been requested yet.
	 */
	private PortManager fPortManager;
	
	protected int  fDrawingSurfaceSeed = 0;
		
	/**
	 * Tree links for parent, next sibling and first child; the traversal methods below walk these
	 * rather than the AWT hierarchy.
	 */
	private QuickDrawView fQDParent;
	private QuickDrawView fNext;	// next sibling
	private QuickDrawView fChild;
	
	/**
	 * Cached RGB forms of the current colors, filled by initializeSetComponent and the _set*
	 * methods; setPortBackground reads the background one.
	 */
	private RGBColorValue fForegroundRGB = new RGBColorValue();
	private RGBColorValue fBackgroundRGB = new RGBColorValue();

    protected static Color kDefaultBackground = Color.white;

    public static final int kNoUpdate = 0;
    public static final int kRepaint = 1;
    public static final int kBlit = 2;

    /**
     * Bit flags shared by fPendingPortChanges and setPort's propertiesToSet; kSetAll selects every
     * bit.
     */
    public static final int kSetBgColor = 0x00000001;
    public static final int kSetFgColor = 0x00000002;
    public static final int kSetFont    = 0x00000004;
    public static final int kSetPen     = 0x00000008;
    public static final int kSetClip    = 0x00000010;
    public static final int kSetAll     = 0xffffffff;
    
    //---------- static stuff ------------
    static {
        // Loads the awt native library with privileges; a failure is reported through VToolkit
        // rather than thrown out of class initialization.
        try {
            AccessController.doPrivileged(new PrivilegedAction() {
                public Object run() {
                    System.loadLibrary("awt");
                    return null;
                }
            });
        }
        catch(Throwable e) { VToolkit.reportInitializerError(e, "Can't load awt"); }

	} 
	/**
	 * Shared region that setGeometry hands to qdSetGeometry.
	 */
	public static final Region kUseFullRegion = new Region();
	 
	/**
	 * Clip rectangle spanning almost the whole signed 16-bit QuickDraw coordinate range, used by
	 * resetClip to lift clipping.
	 */
	private static final RectStruct kWideOpen = new RectStruct();
	static {
		kWideOpen.setLeft((short) -32767);
		kWideOpen.setRight((short) 32767);
		kWideOpen.setTop((short) -32767);
		kWideOpen.setBottom((short) 32767);
	}
	/**
	 * Notification code handled in notify, which rebinds the port manager to the current port,
	 * device and window.
	 */
	protected final static int kMacWindowChanged = 10001;
	
	//----------- lifecycle state ------------
	final static private int kOpening = 0;		// initial state, not open
	final static private int kOpen = 1;
	/**
	 * kWaitRefCnt0 and kClosingChildren are accepted by teardown but cause no transition.
	 */
	final static private int kWaitRefCnt0 = 2;
	final static private int kClosingChildren = 3; // sending teardown to children
	final static private int kWaitingChildrenToClose = 4;
	final static private int kClosing = 5;
	final static private int kClosed = 6;  // done
	
	//-----------------------------------------		
	public QuickDrawView(int x, int y, int width, int height, boolean opaque) 
	{
		// The native view is created and fBounds set before the state becomes kOpen.
		initialize(x, y, width, height, opaque);
		fState = kOpen;
	}
	/*
	**	Platform.
	*/
	protected QuickDrawView() 
	{
		// No native view is created here; fBounds stays as inherited until initialize is called.
		fState = kOpen;
	}

	protected void initializeSetComponent(Component comp) 
	{
		super.initializeSetComponent(comp);
		// Missing colors default to black and kDefaultBackground, so both RGB caches always get a
		// real color.
		if (fForeground == null) {
			fForeground = Color.black;
		}
		fForegroundRGB.set(fForeground);

		if (fBackground == null) {
			fBackground = kDefaultBackground;
		}
		fBackgroundRGB.set(fBackground);
	}
	 
	//--------- position and visibility -----------
	
	protected native void qdInitialize(int x, int y, int width, int height, boolean opaque);
	
	/**
	 * type selects the region as the getters use it: 0 clip, 1 visible, 2 content; computeRegion
	 * treats a returned 0 as allocation failure.
	 */
	private native int _computeRegion(int type);
	
	private native void viewDispose();
	private native void addToWindow(int winPort);
	public native void qdRemove();
	public native void addDirty(int x, int y, int width, int height);
	public native void qdAddChild(QuickDrawView parent, QuickDrawView child);
	public native void qdSetVisible(boolean b, boolean fireEvent);
	public native void setOpaque(boolean b);
	public native void getPosition(Point pos);
	public native void qdSetPosition(short x, short y, int size);
	public native void qdGetBounds(Rectangle bounds);
	public native void getWindowBounds(Rectangle bounds);
	public native void getGlobalBounds(Rectangle bounds);
	public native void getPortRect(Rectangle bounds);
	public native void qdSetGeometry(Rectangle globalBounds, Point rootOffset, Region region, int id);
	public native void setRootOffset(short x, short y);
	public native void getRootOffset(Point p);
	/**
	* lifetime mgmt
	*/
	public void dispose() 
	{
		// The native view is released before the superclass disposal runs.
		viewDispose();
		super.dispose();
	}

	public void addToWindow(WindowPtrOpaque mac) 
	{
		addToWindow(mac.getPointer());
	}
	
	public WindowPtrOpaque getMacWindow() 
	{
		// fSubPort is read once into a local so the test and the native call see the same value;
		// without a sub-port there is no window and null is returned.
		int subPort = fSubPort;
        if (subPort != 0) {
			return new WindowPtrOpaque(SubPortsFunctions.SPGetWindow(subPort));
		}
		return null;
	}
	
	public int getMacWindowPort() 
	{
		int subPort = fSubPort;
        if (subPort != 0) {
            // Port of the window owning the sub-port, or 0 when the view has no sub-port.
            return MacWindowFunctions.GetWindowPort(SubPortsFunctions.SPGetWindow(subPort));
		}
		return 0;
	}
		
	//--------- hierarchy -----------
	public void addChild(SimpleComponentPeer child, SimpleComponentPeer above) 
	{
		super.addChild(child, above);
        // The native parent link is skipped when the child is a frame peer; only the Java-side
        // hierarchy records it.
        if (!(child instanceof VFramePeer)) {
			qdAddChild((QuickDrawView) child, (QuickDrawView)above);
		}
	}

	void addToPeerHierarchy(SimpleContainerPeer parent, SimpleComponentPeer above) 
	{
        // Attaches the native view first, then records the Java peer link; addToView ends in
        // parent.addChild.
        addToView((VComponentPeer)parent, (VComponentPeer)above);
		super.addToPeerHierarchy(parent, above);
	}
	
	public void addToView(QuickDrawView parent, QuickDrawView above) 
	{
		parent.addChild(this, above);
	}

	/*
	**	Is this view alive? A view is open once it has a subport.
	*/
	public boolean isOpen() 
	{
		return fSubPort != 0;
	}
		
	//------------ children traversal ------------
	protected void qdDoDispose() 
	{
		QuickDrawView parent;
		
		// The parent is fetched before dispose so it can still be told afterwards;
		// childWasDisposed lets it finish its own teardown if it was waiting on its children.
		parent = getViewParent();
		dispose();
		if (parent != null) {
			parent.childWasDisposed();
		}
	}
	
	protected void qdInitDisposal() 
	{
	}
		
	// use counting is disabled, so a view is always usable
	public final boolean markInUse() 
	{
		return true;
	}

	public final void doneUsingIt() 
	{
	}

	/*
	** Called when a child was disposed.
	*/
	private void childWasDisposed() 
	{
		teardown();
	}

	// once all children are gone, move to the closing state and dispose
	private void teardown() 
	{
		boolean initiateDispose = false;
		
		synchronized (fSyncMarkInUse) {
			// Only kWaitingChildrenToClose with no remaining first child moves to kClosing; kOpen,
			// kWaitRefCnt0 and kClosingChildren stay as they are, and kOpening, kClosing or
			// kClosed throw AWTError.
			switch (fState) {
				default: {
					throw new AWTError("teardown: Invalid QuickDrawView state : " + fState);
				}
				case kOpen:
				case kWaitRefCnt0:
				case kClosingChildren:
					break;
				case kWaitingChildrenToClose:
					if (getFirstChild() == null) {
						fState = kClosing;
						initiateDispose = true;
					}
					break;
			}
		}
		// initiateDispose runs outside the fSyncMarkInUse lock, after the new state is recorded.
		if (initiateDispose) { 
			initiateDispose();
		}
	}
	
	/**
	* accessors
	*/
	public boolean isOpaque() 
	{
		return fOpaque; 
	}

	public int getSubPort() 
	{
		return fSubPort;
	}

	/**
	*	getGrafPort
	* The GrafPort of the subport.
	*/
	public int getGrafPort() 
	{
		int subPort = fSubPort;
        if (subPort != 0) {
			return SubPortsFunctions.SPGetGrafPort(subPort);
		}
		return 0;
	}
    
	public int getGDevice() {
		int subPort = fSubPort;
        if (subPort != 0) {
            return SubPortsFunctions.SPGetGDevice(subPort);
		}
		return 0;
	}
    
	/*
	**	Region queries.
	**	The resulting region is shared, readonly except painting and updating.
	*/
	public final int getGeometrySeed() {
		return fGeometrySeed;
	}
	
	/**
	* return a  port local mac region. to get Mac coords in win, add (-bounds.x, -bounds.y)
	*/
	public Region getRegion() {
		// Computed on first use and cached, so later calls return the same Region object to every
		// caller.
		Region r = fRegion;
		if (r == null) {
			fRegion = r = computeRegion(0);
		}
		return r;
	}
	
	public Region getVisibleRegion() {
		// Same lazy caching as getRegion, using region type 1.
		Region r = fVisibleRegion;
		if (r == null) {
			fVisibleRegion = r = computeRegion(1);
		}
		return r;
	}
	
    /**
    * return a  port local mac region. to get Mac coords in win, add (-bounds.x, -bounds.y)
    */
	public Region getContentRegion() {
		Region r = fContentRegion;
		if (r == null) {
			// Same lazy caching as getRegion, using region type 2.
			fContentRegion = r = computeRegion(2);
		}
		return r;
	}
	
	/*
	** Parent/children/sibling navigation.
	*/
	public final QuickDrawView getViewParent() {
		return fQDParent;
	}
	
	public final QuickDrawView getNextSibling() {
		return fNext;
	}
	public final QuickDrawView getFirstChild() {
		return fChild;
	}

	public QuickDrawView getLastChild() {
		// Walks the sibling chain from the first child; null when there are no children.
		QuickDrawView lastChild = null;
		
		for (QuickDrawView c = fChild; c != null; c = c.fNext) {
			lastChild = c;
		}
		return lastChild;
	}

	public QuickDrawView getPrevSibling() {
		// Needs a parent whose child chain contains this view; scans from the first child for the
		// entry whose next link is this view.
		QuickDrawView parent = fQDParent;
		QuickDrawView c = parent.fChild;
		if (c == this) return null;
		for (;;) {
			QuickDrawView next = c.fNext;
			if (next == this) return c;
			c = next;
		}
	}

	/*------------- clip bounds -------------
	*/
	private Region computeRegion(int type) 
	{
		// A zero native handle is treated as out of memory; otherwise the handle is wrapped in a
		// Region with the toolkit's region permission.
		int r = _computeRegion(type);
		if (r == 0) {
			throw new OutOfMemoryError();
		}
		return new Region(r, VToolkit.sRegionPermission);
	}

	// true only if this view and all its ancestors are enabled
	public boolean isFullyEnabled() {
		QuickDrawView t = this;
		do {
			if (t.fEnabled == false)
				return false;
			t = t.getViewParent();
		} while (t != null);
		return true;
	}
	
	 public void paint(RectStruct clip, boolean callPeer) {
		Thread.dumpStack();  // subclasses are expected to override this
	}

	public void deferredPaintAll(Region clip) {
		// The clip is ignored and the whole component is repainted.
		repaint();
	}
	
	public void setVisible(boolean vis) {
		// The old visibility is read before super.setVisible, which can change state. An open view
		// makes the native call only on an actual change, while an unopened view always forwards
		// it.
		boolean oldVis = isVisible();

		super.setVisible(vis);  // this can change state
		if (isOpen() == false) {
			qdSetVisible(vis, false);
		} else {
			if (vis != oldVis) {
				qdSetVisible(vis, false);
			}
		}
	}
	    	
	public void setVisible(boolean b, boolean fireEvent) { 
		// With fireEvent false, the superclass state and native visibility are both set without
		// setVisible(boolean)'s change check.
		if (fireEvent) {
			setVisible(b);
		} else {
			super.setVisible(b);
			qdSetVisible(b, false);
		}
	}
	
	protected GState setWindowPort() {
		// Throws Error when the view has no sub-port or window. SetOrigin with the negated window
		// position makes the view's corner local (0,0); window bounds x 40 gives SetOrigin(-40,
		// ...), so window pixel 40 becomes local 0.
		int mp = getMacWindowPort();
        if (mp == 0) {
            throw new Error("View is not on any window");
		}
        GState gs = GState.create(new GrafPtrOpaque(mp));

		// set the mac port origin to the view's window position
		Rectangle b = new Rectangle();
		getWindowBounds(b);
		QuickdrawFunctions.SetOrigin((short) -b.x, (short) -b.y);
		
		// set the clip
		RgnHandleOpaque rgn = new RgnHandleOpaque(this.getContentRegion().copyPlatformRegion(Region.kGraphicsSystemQuickDraw));
			// The content region copy is shifted by the negated fBounds origin; SetClip copies a
			// region into the port, so the temporary handle is disposed right after.
			QuickdrawFunctions.OffsetRgn(rgn, (short) -fBounds.x, (short) -fBounds.y);
		QuickdrawFunctions.SetClip(rgn);
		QuickdrawFunctions.DisposeRgn(rgn);
		return gs;
	}
			
	protected static void resetClip() 
	{
		// in Mac coords	
		QuickdrawFunctions.ClipRect(kWideOpen);
	}

	//-------------------------------------------
	private boolean qdContains(int x, int y) 
	{
		if (isVisible() && fBounds.inside(x, y)) {
			return getRegion().inside(x, y);
		}
		return false;
	}
	
	/**
	* x, y are in my coordinate space. Returns the deepest enabled view (or container) containing
	* the point, or this view; subLoc receives the point in that view's coordinates.
	*/
	public QuickDrawView findView(int x, int y, Point subLoc) 
	{
		QuickDrawView child;

		// A disabled view never descends into its children and returns itself.
		if (isEnabled()) {
			child = getFirstChild();
			for (; child != null; child = child.getNextSibling()) {
				// Siblings are tried in chain order and the first containing the point wins;
				// disabled children that are not containers are skipped. The point moves into the
				// child's coordinates: (50,30) with a child at (20,10) recurses with (30,20).
				if (child.contains(x, y) && (child.isEnabled() || child instanceof ContainerPeer)) {
					return child.findView(x - child.fBounds.x, y - child.fBounds.y, subLoc);
				}
			}
		}
		// subLoc is optional; when given, it receives the point in the returned view's
		// coordinates.
		if (subLoc != null) {
			subLoc.x = x;
			subLoc.y = y;
		}
		return this;
	}
    
	public void notifyAll(int what) 
	{	
		// markInUse returns true here, so each call notifies this view under its own monitor and
		// then recurses depth-first through each child.
		boolean markedInUse = markInUse();
		try {
			if (markedInUse) {
				QuickDrawView child;
			
				synchronized (this) {
					notify(what);
				}
			
				child = getFirstChild();
				for (; child != null; child = child.getNextSibling()) {
					child.notifyAll(what);
				}
			}
		}
		finally {
			if (markedInUse) {
				doneUsingIt();
			}
		}
	}

	public void notify(int what) 
	{
		switch (what) {
			case 3:  // system text color change
				// Only colors that are SystemColor instances are marked pending, so the next
				// setPort reloads them from the changed system values.
				if (fForeground instanceof SystemColor) {
					fPendingPortChanges |= kSetFgColor;
				}
				if (fBackground instanceof SystemColor) {
					fPendingPortChanges |= kSetBgColor;
				}
                break;
            case kMacWindowChanged:
                // Without a port manager nothing is rebound; initializePortManager creates one
                // later from the values current at that time.
                if (fPortManager != null) {
                    fPortManager.setPortAndDevice(getGrafPort(), getGDevice(), getMacWindow());
				}
                break;
		} 
	}
	   
	public void globalToLocal(PointStruct global) { 
		// Subtracts the view's global origin: global (300,200) with global bounds at (100,50)
		// gives (200,150). Results are cast to short.
		Rectangle b = new Rectangle();
		getGlobalBounds(b);
		global.setH((short) (global.getH() - b.x));
		global.setV((short) (global.getV() - b.y));
	}

	public Point getLocalMouseLocation(Point p) { 
		PointStruct where = new PointStruct();
		
		try {
            // acquire the carbon event lock for getglobalmouse
            CarbonLock.acquire();
			// Only the mouse query runs under the Carbon lock; conversion to local coordinates
			// happens after release.
			EventFunctions.GetGlobalMouse(where);
		} finally {
            CarbonLock.release();
		}
		globalToLocal(where);
		p.x = where.getH();
		p.y = where.getV();
		return p;
	}
	public final Point getLocalMouseLocation() {
		return getLocalMouseLocation(new Point());
	}

	protected void initialize(int x, int y, int width, int height, boolean opaque) {
		qdInitialize(x, y, width, height, opaque);
		// fBounds is created after the native view, from the same arguments.
		fBounds = new Rectangle(x, y, width, height);
	}
	
	protected void initDisposal() {
		qdInitDisposal();
	}

	protected void initiateDispose() 
	{
    	// The port manager is synced while it still exists, then the cached port state and manager
    	// are cleared under the Carbon lock; setPort and initializePortManager recreate them
    	// lazily if used again.
    	if (fPortManager != null) {
        	fPortManager.sync();  // restore the port before we lose it
          }
        try {
            CarbonLock.acquire();
            fPortState = null;
            fPortManager = null;
        }
        finally {
            CarbonLock.release();
        }
	}
	
	public void setGeometry(Rectangle globalBounds, Point rootOffset, Region region, int seed) 
	{
		// The region argument is not forwarded; the native side receives kUseFullRegion with the
		// bounds, offset and seed.
		qdSetGeometry(globalBounds, rootOffset, kUseFullRegion, seed);
	}
		    
    protected void indent() {
    }
    
	public void setPort() {
		setPort(kSetAll);
	}

    /**
     * Lock object and flag. fNeedsQDSync is true when the sub-port's vis region must be rebuilt
     * from the Java painting clip.
     */
    String fNeedsQDSyncLOCK = "QDViewQDSyncLock";
    boolean fNeedsQDSync = true;
    
	void internalInvalidateBoundsAndClip() {
		// Any bounds or clip invalidation makes the next syncQuickDrawPortVisRgnToJavaClipRegion
		// push a fresh vis region.
		super.internalInvalidateBoundsAndClip();
		synchronized (fNeedsQDSyncLOCK) {
			fNeedsQDSync = true;
		}
	}

    // Builds the QuickDraw and CoreGraphics clip regions from the Java clip rectangles,
    // under the carbon lock.
	public void postProcessPaintingClip(AreaWithRectangleList clipManager) {
		try {
            CarbonLock.acquire();
            Point rootOffset = new Point(0,0);
			getPositionInWindow(rootOffset);
			// The rectangle list becomes a QuickDraw region offset by the view's position in its
			// window, and a CoreGraphics region is derived from it; both handles are stored on
			// clipManager.
			int clip = SubPortsFunctions.SPGetRegionFromRectangleList(clipManager.getClipRectangles(), clipManager.getRectanglesListLength(), rootOffset.x, rootOffset.y);
			int cgClip = CGSGraphics.AWT2QuartzContextGetCGRegionFromQDRegion(clip);
			clipManager.setQDRegion(clip);			
			clipManager.setCGRegion(cgClip);
		}
		finally {
	        CarbonLock.release();
	    }
	}

	// see comment for postProcessPaintingClip, routine is similar.
    void syncQuickDrawPortVisRgnToJavaClipRegion() {
	    // The Carbon lock is taken before the sync lock, the order lock() holds them in.
	    try {
	        CarbonLock.acquire();
	        synchronized(fNeedsQDSyncLOCK) {
				// Skipped when nothing was invalidated since the last sync; the port is locked
				// around SPSetVisRegion, and the flag is cleared only after the region is set.
				if (fNeedsQDSync) {
					AreaWithRectangleList clipManager = getPaintingClip();
	                SubPortsFunctions.SPLockPortForQDDrawing(fSubPort);
					SubPortsFunctions.SPSetVisRegion(fSubPort, clipManager.getQDRegion());
	                SubPortsFunctions.SPUnlockPortForQDDrawing(fSubPort);
	                fNeedsQDSync = false;
	            }
	        }
	    }
	    finally {
	        CarbonLock.release();
	    }
	}
	
	void prepareForRendering() {
        syncQuickDrawPortVisRgnToJavaClipRegion();
	}
	
	/*
	** Just set up the mac port state. Do lifetime mgmt elsewhere.
	*/
	public void setPort(int propertiesToSet) 
	{
		// PortState is created on first use. Creation already applies the foreground, so that
		// pending bit is cleared.
		if (fPortState == null) {
			fPortState = PortState.create(this);
			fPendingPortChanges &= ~kSetFgColor;  // create sets fg
		}
		// Only requested bits that are also pending are applied. Pending 7 with kSetAll syncs
		// foreground and font, while a request of kSetClip syncs neither. The background bit is
		// not applied here; setup's result drives it.
		int settingsToSync = fPendingPortChanges & propertiesToSet;
		if ((settingsToSync & kSetFgColor) != 0) {
			fPortState.setForeground(fForeground);
		}
		if ((settingsToSync & kSetFont) != 0) {
			fPortState.setFont(fFont);
		}

		// Requested bits are cleared even when they were not pending; setup always runs with
		// kSetAll and reports which settings changed.
		fPendingPortChanges &= ~propertiesToSet;		// clear sync flags
		int changes = fPortState.setup(kSetAll);
			{
				if ((changes & kSetBgColor) != 0) {
					if (fBackground instanceof SystemColor) {
						// system background colors are not reported as changed, so refresh the cached value
						fBackgroundRGB.set(fBackground);
					}
					setPortBackground();
				}
			}
				
		// Each setPort ends by syncing the vis region if bounds or clip were invalidated.
		prepareForRendering();
	}
        
	protected void setPortBackground() {
		// ThemeBrush backgrounds go through the Appearance theme at depth 32; any other color uses
		// fBackgroundRGB, so that cache must already be current.
		if (fBackground instanceof ThemeBrush) {
			AppearanceFunctions.SetThemeBackground(((ThemeBrush)fBackground).fColorConstant, (short) 32/*BIT*/, true);
		} else {
			QuickdrawFunctions.RGBBackColor(fBackgroundRGB);			
		}
	}
	
	public void setPort(int propertiesToSet, RectStruct clipRect) {
		setPort(propertiesToSet);
		// The explicit clip is applied after setPort, so it replaces whatever clip setPort left.
		if (clipRect != null)
			QuickdrawFunctions.ClipRect(clipRect);
	}

	void initializePortManager() {
		// Created once, bound to the current GrafPort, GDevice, window and sub-port; later window
		// changes reach it through notify(kMacWindowChanged).
		if (fPortManager == null) {
			fPortManager = new PortManager(getGrafPort(), getGDevice(), getMacWindow(), PortManager.kSubPorts);
			fPortManager.setSubPort(getSubPort());
		}
	}
	
	public PortManager getPortManager() {
		initializePortManager();
		return fPortManager;
	}
    
	public RGBColorValue getForegroundRGB() {
		return fForegroundRGB;
	}
	
	public RGBColorValue getBackgroundRGB() {
		return fBackgroundRGB;
	}
    //-----------------------------------------------
    // Wire
    //-----------------------------------------------
    //
	public void remove() 
	{
		if (fPortManager != null) {
			fPortManager.sync();  // restore the port before we lose it
		}
		qdRemove();
	}
		
	protected boolean _setForeground(Color c) {
		// Only caches the RGB and marks the foreground pending; the port gets the color on the
		// next setPort.
		fForegroundRGB.set(c);
		fPendingPortChanges |= kSetFgColor;
		return true;
	}
		
	protected void _setBackground(Color c) 
	{
		try {
            CarbonLock.acquire();
			// Runs under the Carbon lock so the cache, the port manager defocus and the pending
			// bit change together.
			fBackgroundRGB.set(c);
			if (fPortManager != null) {
				fPortManager.defocus(1);
			}
			fPendingPortChanges |= kSetBgColor;
		}
		finally {
          CarbonLock.release();
        }
	}

	public synchronized boolean _setFont(Font f)  {
		// Only marks the font pending; setPort later reads fFont, not the argument.
		fPendingPortChanges |= kSetFont;
		return true;
	}

	public void sync() {
		if (fPortManager != null) {
			fPortManager.sync();
		}
	}

	/*
	**	DrawingSurface implementation
	*/
	public PhysicalDrawingSurface getSurface() {
		initializePortManager();
		return fPortManager;
	}

	public int lock() throws OutOfMemoryError {
		// Pending drawing is flushed before the port is set up; fDrawingSurfaceSeed is returned
		// unchanged.
		sync();  // flush any pending drawing
		try {
            CarbonLock.acquire();
			// This class never marks kSetClip pending, so this call syncs no color or font but
			// still runs setup and the vis-region sync.
			setPort(kSetClip);
		} finally {
            CarbonLock.release();
		}
		return fDrawingSurfaceSeed;
	}
	
	public void unlock() {
		try {
            CarbonLock.acquire();
		    // With restorePort empty here, unlock only takes and releases the Carbon lock.
		    restorePort();
        }
		finally {
            CarbonLock.release();
        }
	}
	
	public void restorePort() {
		// the QuickDrawView does not restore the port; callers may still call restorePort, but nothing is done.
	}
	
	String getSubportDescription() {
		// Sub-port handle as uppercase hex; 0x1a2b gives "1A2B".
		return Integer.toHexString(fSubPort).toUpperCase();
	}
	
    public synchronized void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);
        // Hidden views skip the port update; visible ones get every pending setting and a
        // vis-region sync.
        if (isVisible()) {
        	setPort();  
        }
    }
    
    public String toString() {
        return super.toString();
    }
}
