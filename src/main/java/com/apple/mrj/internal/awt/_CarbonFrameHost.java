/*
 * Hosts a frame peer's native window. create picks a control-based host for Frames that
 * popWindowFor supplies a window for, and a window-based host otherwise; subclasses supply the
 * global position, update and focus behaviour. The peer reference fPeer is shared state that
 * detach clears, so the position and bounds code checks it for null. Resizes flow through
 * reshapePeer, which records the latest bounds and either catches the peer up at once or, during
 * live resizing, defers that work to the event queue through CatchUpClosure. The region helpers
 * copy native regions into RegionBuffers under the Carbon lock.
 */
package com.apple.mrj.internal.awt;

import com.apple.buckyball.app.EventHandler;
import com.apple.buckyball.app.Window;
import com.apple.buckyball.app.WindowEventAdapter;
import com.apple.buckyball.util.Point;
import com.apple.mrj.internal.awt.region.RegionBuffer;
import com.apple.mrj.jdirect.OpaqueStruct;
import com.apple.mrj.macos.carbon.CarbonLock;
import com.apple.mrj.macos.generated.OSUtilFunctions;
import com.apple.mrj.macos.generated.QuickdrawFunctions;

import java.awt.AWTError;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Rectangle;

////////////////////////////////////////////////////////////////////////////////

/**
 * Manages the VFramePeer's Window Manager panel and attendant behaviors
 */
abstract class _CarbonFrameHost extends WindowEventAdapter implements FrameHost {

    protected final static boolean DEBUG = false;

    /**
     * The startup times, captured together at class initialization, are the reference point for
     * ticksToMillis and secsToMillis. The tick count is read under the Carbon lock.
     */
    static final long sMilliStartupTime = System.currentTimeMillis();
    static final int sTickStartupTime;

    protected VFramePeer fPeer;
    protected Window fWindow;
    protected EventHandler[] fHandlers;
    protected boolean fLiveResizing = false;

    static {
        try {
            CarbonLock.acquire();
            sTickStartupTime = OSUtilFunctions.TickCount();
        } finally {
            CarbonLock.release();
        }
    }
 
    /*
     * create(frame)
     *
     * Factory method for all frame hosts. Pass in the VFramePeer instantiating
     * the frame host.
     */
    public static CarbonFrameHost create(VFramePeer frame) {
        CarbonFrameHost host;
        Component c = frame.getComponent();
        if (c instanceof Frame) {
            Frame f = (Frame) c;
            // ask if it's a decorateable window
            Window w = CarbonControlFrameHost.popWindowFor(f);
            // A null result falls back to the window-based host.
            if (w != null) {
                host = new CarbonControlFrameHost(frame, w);
            } else {
                host = new CarbonWindowFrameHost(frame);
            }
        } else {  // else, assume it's a floater
            host = new CarbonWindowFrameHost(frame);
        }
        
        return host;
    }
     
    /*
     * Constructor
     */
    _CarbonFrameHost(VFramePeer frame) {
        this.fPeer = frame;
    }

    public void initialize() {
	}
	
    
	public void detach() {
	    fPeer = null;
	}

	public void initiateDispose(java.awt.Window awtWindow) {
	    detach();
	    
	} 
	
	public void toFront() {
	    fWindow.toFront();
	}

	/*======================================================================*/
	/**
	 * FrameHost API
	 */
	
	public void toBack() {
	    fWindow.sendBehind(null);
	}   


	/**
	 * Shared by setResizable and setCollapsed, which both reject the call with an AWTError.
	 */
	private static void illegal() {
	    throw new AWTError("Not allowed on this Frame");
	}

	public void setWindowTitle(String title) {
	}

	public void showHide(boolean show) {
	}

    // for reshapePeer
    Rectangle getLatestResizeBounds() {
        return fLatestResizeBounds;
    }
    
	public void setBounds(int x, int y, int width, int height) {
		EventHandlingComponentPeer peer = fPeer;
		if (peer == null) return;

		final Rectangle bounds = peer.fBounds;
		if (   (x != bounds.x)
			|| (y != bounds.y)
			|| (width != bounds.width)
			|| (height != bounds.height)) {
		}
	}
	public boolean setResizable(boolean resizable) {
	    illegal();
	    return false;
	}

	public void setCollapsed(boolean collapsed) {
	    illegal();
	} 

	public Insets getInsets() {
		return new Insets(0,0,0,0);
	}

	public Dimension getMinimumContentSize() {
	    return new Dimension(0, 0);
	}

    protected abstract Point getRealGlobalPosition(Point pt);

	Point fCachedBuckyballPoint = new Point();  // to save garbage for getWindowPosition
	
    public void getWindowPosition(java.awt.Point awtPt) {
        if (fPeer != null) {
            Point bbPt = getRealGlobalPosition(fCachedBuckyballPoint);
            awtPt.x = bbPt.x;
            // Native global coordinates include the menu bar, so its height is removed;
            // getNativeCoordOffset reports the same offset. A detached host reports 0,0.
            awtPt.y = bbPt.y - VToolkit.kMenuBarHeight;
        } else {
            awtPt.x = 0;
            awtPt.y = 0;
        }
    }

    public java.awt.Point getNativeCoordOffset() {
	    return new java.awt.Point(0, VToolkit.kMenuBarHeight);
	}	

	boolean fNeedsSizeUpdate = true;

	public void setNeedsSizeUpdate(boolean needsUpdate) {
		fNeedsSizeUpdate = needsUpdate;
	}

    /**
     * Both start at -1, so sizeIsDifferent reports a change for the first real size.
     */
    int fWindowHeight = -1;
    int fWindowWidth = -1;

    boolean sizeIsDifferent(int w, int h) {
        return (w != fWindowWidth) || (h != fWindowHeight);
    }
    
	public int getWindowHeight() {
	    // to be overridden
	    return -1;
	}

	public void requestFocus() {
	    toFront();
	}
	
	Rectangle fLatestResizeBounds = new Rectangle();

    protected void reshapePeer(VFramePeer peer, int x, int y, int width, int height) {
        // Outside live resizing, the peer catches up at once while the AWT tree lock is held.
        // During live resizing, only the bounds are recorded under the peer's monitor, and the
        // catch-up is posted as a CatchUpClosure to run later.
        if (!fLiveResizing) {
	       	synchronized (fPeer.fComponent.getTreeLock()) {
		    	setBounds(x, y, width, height);
		    	fLatestResizeBounds.setBounds(x, y, width, height);
			    fPeer.catchUp();
			    fPeer.setResizing(false);
			}
        } else {  // live resizing
            synchronized (fPeer) {
                setBounds(x, y, width, height);
                fLatestResizeBounds.setBounds(x, y, width, height);
                fPeer.setPenCanUpdate(true);
            }
	        peer.postEventForComponent(new CatchUpClosure(this));
	    }
	}
	
	RegionBuffer getWindowRegion(VFramePeer frame, short regionCode) {
		OpaqueStruct region = null;
		try {
			CarbonLock.acquire();
			region = fWindow.getRegion(regionCode, null);
			RegionBuffer rBuf;
			try {
				// An empty region returns null. The inner finally still disposes the native
				// region, both on that path and after conversion.
				if (QuickdrawFunctions.EmptyRgn(region.getPointer())) {
					return null;
				}
				rBuf = VToolkit.nativeToJavaRegion(region.getPointer()).toRegionBuffer();
			} finally {
				QuickdrawFunctions.DisposeRgn(region.getPointer());
			}
				
			Point ptOrigin = fWindow.getPosition(true);
			// Shifts the region from native window coordinates to the frame's bounds, by the
			// difference between the frame position and the window position.
			rBuf.translate(frame.fBounds.x - ptOrigin.x, frame.fBounds.y - ptOrigin.y);
				
			return rBuf;
		} finally {
			CarbonLock.release();
		}
	}
	
	RegionBuffer getWindowVisibleRegion() {
		OpaqueStruct region = null;
		try {
			CarbonLock.acquire();
			region = fWindow.getVisibleRegion(null);
			RegionBuffer javaRegion;
			try {
				if (QuickdrawFunctions.EmptyRgn(region.getPointer())) {
					return null;
				}
				javaRegion = VToolkit.nativeToJavaRegion(region.getPointer()).toRegionBuffer();
			} finally {
				QuickdrawFunctions.DisposeRgn(region.getPointer());
			}
                
            Point qdGlobalPt = fWindow.getQDOrigin();
            // The visible region is moved by the negative QuickDraw origin rather than by the
            // frame bounds.
            javaRegion.translate(-qdGlobalPt.x, -qdGlobalPt.y);
                
			return javaRegion;
		} finally {
			CarbonLock.release();
		}
	}

    
	/*=====================================================================*/
	/**
	 * Utility functions
	 */
	 
    // converts a Mac tick count to wall-clock millis, relative to startup
    static long ticksToMillis(int when) {
		// Ticks run at 60 per second, so a stamp 120 ticks after startup gives 120*1000/60 = 2000
		// ms past the startup time.
		return (Math.abs(when-sTickStartupTime)*1000L)/60L + sMilliStartupTime;
    }

	// converts seconds to wall-clock millis, relative to startup
	static long secsToMillis(double when) {
		// The startup tick count divided by 60 gives the startup time in seconds, so a time 1.5
		// seconds later adds 1500 ms.
		return (long)(1000*Math.abs(when-(double)sTickStartupTime/60)) + sMilliStartupTime;
	}




    public abstract void checkUpdate();
    public abstract void nextFocus(boolean forward);

    /**
     * Deferred form of the bounds update. It records the same latest bounds that reshapePeer
     * records, under the peer's monitor.
     */
    static class SetBoundsClosure extends Deferred {
    
        private final int x;
        private final int y;
        private final int width;
        private final int height;
        private final _CarbonFrameHost host;
    
        SetBoundsClosure(_CarbonFrameHost host, int x, int y, int width, int height) {
            this.host = host;
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }

        public void dispatch() {
            synchronized (host.fPeer) {
                host.setBounds(x, y, width, height);
            	host.fLatestResizeBounds.setBounds(x, y, width, height);
            }
        }
    
    }

    /**
     * Posted by reshapePeer during live resizing, so that catchUp runs later under the peer's
     * monitor.
     */
    static class CatchUpClosure extends Deferred {

        private final _CarbonFrameHost host;
    
        CatchUpClosure(_CarbonFrameHost host) {
            this.host = host;
        }

        public void dispatch() {
            synchronized (host.fPeer) {
                host.fPeer.catchUp();
            }
        }
    
    }
}
