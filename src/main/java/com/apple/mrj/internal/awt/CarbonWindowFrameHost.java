package com.apple.mrj.internal.awt;

import com.apple.buckyball.app.EventHandler;
import com.apple.buckyball.app.KeyEventHandler;
import com.apple.buckyball.app.MouseEventHandler;
import com.apple.buckyball.app.NakedWindow;
import com.apple.buckyball.app.SheetWindow;
import com.apple.buckyball.app.TextInputEventHandler;
import com.apple.buckyball.app.Window;
import com.apple.buckyball.app.WindowEvent;
import com.apple.buckyball.app.WindowEventHandler;
import com.apple.buckyball.util.Point;
import com.apple.buckyball.util.Rect;
import com.apple.buckyball.util.TB;
import com.apple.mrj.macos.carbon.CarbonLock;
import com.apple.mrj.macos.generated.AppearanceFunctions;
import com.apple.mrj.macos.generated.DragFunctions;
import com.apple.mrj.macos.generated.DragReceiveHandlerClosureUPP;
import com.apple.mrj.macos.generated.DragReceiveHandlerInterface;
import com.apple.mrj.macos.generated.DragTrackingHandlerClosureUPP;
import com.apple.mrj.macos.generated.DragTrackingHandlerInterface;
import com.apple.mrj.macos.generated.MacWindowFunctions;
import com.apple.mrj.macos.generated.QuickdrawFunctions;
import com.apple.mrj.macos.generated.RectStruct;
import com.apple.mrj.macos.generated.RgnHandleOpaque;
import com.apple.mrj.macos.generated.ThemeWindowMetricsStruct;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.peer.WindowPeer;

import sun.awt.AWTAccessor;
import sun.awt.im.InputMethodWindow;

public class CarbonWindowFrameHost
    extends CarbonFrameHost
    implements DragTrackingHandlerInterface,
               DragReceiveHandlerInterface
{
    public static final String kPropGrowboxIntrudes = "com.apple.mrj.application.growbox.intrudes";
    public static final String kPropUseSheets = "com.apple.mrj.application.use-sheets";
    public static final String kPropLiveResize = "com.apple.mrj.application.live-resize";
    
    private static final int kGrowBoxHeight = 15;
    private static final int kUtilityGrowBoxHeight = 10;

    private DragTrackingHandlerClosureUPP fDragHandler;
    private DragReceiveHandlerClosureUPP fDropHandler;
    private Insets fInsets;
    private boolean fGrowboxIntrudes;
    private boolean fIsSheet;
    private int fGrowBoxHeight;

    public CarbonWindowFrameHost(VFramePeer peer)
    {
        super(peer);
        Component comp = fPeer.getComponent(); // the Java window
        boolean isModal = false;
        // some default values..
        int wdefProc = 6;
        int wattr = 31;

        // determine if the Java app's property list indicates HW acceleration or Live Resize..
        
        // hw accel....
        final boolean hwAccel = VToolkit.getSystemProperty("com.apple.hwaccel", "false").equals("true");

        // determine if the Java app's property list indicates Live resize..
        final boolean liveResizePropertyJavaExt = VToolkit.getSystemProperty(kPropLiveResize, "false").equals("true");

        // with HW acceleration, live resize is on unless the property turns it off
        final boolean liveResizePropertyAqua = VToolkit.getSystemProperty(kPropLiveResize, "true").equals("true") & hwAccel;
        final boolean liveResize = (liveResizePropertyJavaExt || liveResizePropertyAqua);
        if (liveResize)
        {
            wattr |= 0x10000000;
        }
        fLiveResizing = liveResize;
        
        // the native window of the Java parent, if there is one
        Window parent = Window.getWindowFromPtr(awtToNativeWindow((java.awt.Window)comp.getParent()));

        // put up different type windows based on whether it's a Frame, Dialog or something else.
        String title;
        if (peer.isFrame())
        {
            Frame frame = (Frame)comp;
            title = frame.getTitle();
            if (!frame.isResizable())
                wattr = wattr & ~0x10 & ~6;
            
            if ( frame instanceof InputMethodWindow ) {
                wdefProc  = 8;
            }
        }
        else if (peer.isDialog())
        {
            Dialog dialog = (Dialog)comp;
            title = dialog.getTitle();
            if (dialog.isModal())
            {
                isModal = true;
                if ("true".equals(VToolkit.getSystemProperty(kPropUseSheets, "false")))
                {
                    if ((parent != null) && (parent.isVisible()))
                    {
                        fIsSheet = true;
                    }
                }

                wattr &= ~8;
            }
            
            wattr &= ~6;
            if (!dialog.isResizable())
                wattr &= ~0x10;
        }    
        else
        {
            // neither a Frame nor a Dialog: plain window without attributes
            title = "";
            wdefProc = 13;
            wattr = 0;
        }

        // figure out the initial window bounds.
        java.awt.Point   awtPos = comp.getLocation();
        Dimension awtDims = comp.getSize();

        // calculate bounds for the CarbonLib window.
        int tops = awtPos.y + VToolkit.kMenuBarHeight;
        // The AWT y coordinate is shifted down by the menu bar height so the window is built in
        // global coordinates; changeBounds and setBounds apply the same offset in each direction,
        // so all three must stay in step.
        Rect bounds = new Rect(awtPos.x, tops, awtPos.x + awtDims.width, 
                                tops + awtDims.height);

        getWindowInitialInsets(comp, wdefProc);
        
        // adjust bounds for insets
        bounds.top += fInsets.top ;
        bounds.left += fInsets.left;
        bounds.right -= fInsets.right;
        bounds.bottom -= fInsets.bottom;
        
        
        // When the growbox sits below the client area, the content is made one growbox taller so
        // Java components are not covered by it.
        if ( !fGrowboxIntrudes ) bounds.bottom += fGrowBoxHeight;
            
        // save it...
        fWindowHeight = (bounds.bottom - bounds.top) + fInsets.top;

        // A sheet is sized from the bounds alone, because its position comes from the parent
        // window it is attached to.
        if (fIsSheet)
        {
            fWindow = new SheetWindow(parent, bounds.width(), bounds.height());
        }
        else if ( wdefProc == 5 )
        {
            fWindow = new NakedWindow(parent, bounds, wdefProc, wattr);
        }
        else
        {
            // create the physical window.
            fWindow = new Window(title, parent, bounds, wdefProc, wattr, isModal);
        }
        int wptr = fWindow.getWindowPtr();

        if (peer.isWindow())
        {
            // Only windows that are neither a Frame nor a Dialog get an activation scope of zero,
            // so showing them does not change which window is active.
            MacWindowFunctions.SetWindowActivationScope(wptr, 0);
        }
        
        // add event handlers 
        fHandlers = new EventHandler[4];
        fHandlers[0] = new WindowEventHandler(fWindow, this, kMyWindowEvents);
        fHandlers[1] = new MouseEventHandler(fWindow, this, kMyMouseEvents);
        fHandlers[2] = new KeyEventHandler(fWindow, this, kMyKeyEvents);
        fHandlers[3] = new TextInputEventHandler(fWindow, this);

        // install drag tracking and drop handlers

        fDragHandler = new DragTrackingHandlerClosureUPP(this);
        fDropHandler = new DragReceiveHandlerClosureUPP(this);

    	try
    	{
    	    // The drag handlers are installed while holding the Carbon lock, and the finally block
    	    // releases it even when an install call throws; a non-zero result is only logged, and
    	    // construction still goes on.
    	    CarbonLock.acquireAndSlamRunLoop();
			short result = DragFunctions.InstallTrackingHandler(fDragHandler.getProc(), wptr, 0);
			if (result != 0)
			{
				System.err.println("CarbonWindowFrameHost: InstallTrackingHandler returned " + result);
			}
            result = DragFunctions.InstallReceiveHandler(fDropHandler.getProc(), wptr, 0);
			if (result != 0)
			{
				System.err.println("CarbonWindowFrameHost: InstallReceiveHandler returned " + result);
			}
	    }
	    finally
	    {
			CarbonLock.release();
		}

    }

    public boolean getGrowBoxIntrudes()
    {
        return fGrowboxIntrudes;
    }

    public String toString()
    {
        return "\n   CarbonWindowFrameHost, fWindow = " + fWindow;
    }

    /**
     * 
     * get Insets -- determine whether the growbox intrudes into the client area of a window
     * The user can set the property "com.apple.mrj.application.growbox.intrudes"
     * to indicate the growbox INTRUDES on the client  area of the window or not.  Widgets 
     * should check for the growbox intruding before placing themselves along the bottom of the
     * window.  The default is for the growbox to intrude.
     */
    private void getWindowInitialInsets(Component comp, int wdefProc)
    {
        // The insets are worked out only once per host; initialize later replaces them with the
        // values measured from the real window.
        if (fInsets == null)
        {
            fInsets = new Insets(0,0,0,0);

            // These window kinds return before the theme query, so their insets stay at zero and
            // they have no growbox height.
            if (wdefProc == 13 || wdefProc == 5)
            {
                // no growbox for these windows
                fGrowBoxHeight = 0;
                return;
            }

            // ask the theme for the window region around a known-size content rect;
            // the difference gives the insets.

            final int kTestBoxSize = 100;
            
            RectStruct testBounds = new RectStruct();
            testBounds.setLeft((short)0);
            testBounds.setTop((short)0);
            testBounds.setRight((short)kTestBoxSize);
            testBounds.setBottom((short)kTestBoxSize);

            // see if the window is enabled or not - this may affect the returned region.
            int window_param = 0;
            int state = (comp.isEnabled() ? 1 : 0);

            ThemeWindowMetricsStruct metrics = new ThemeWindowMetricsStruct();
            metrics.setMetricSize((short)12);

            fGrowBoxHeight = kGrowBoxHeight;
            if (wdefProc == 4)
            {
                window_param = 2;
            }
            else if (wdefProc == 8)
            {
                // utility windows have a smaller growbox
                window_param = 8;
                fGrowBoxHeight = kUtilityGrowBoxHeight;
            }
             
            RectStruct boundsOfGrowRegion = new RectStruct();

    		try
    		{
	    	    // The region is allocated and freed inside the lock, so a failure in the theme
	    	    // call leaves the region undisposed but still releases the lock.
	    	    CarbonLock.acquire(); // since RgnHandle is a class here, needs recycling when done.
				RgnHandleOpaque optimal_region = new RgnHandleOpaque(QuickdrawFunctions.NewRgn());
                AppearanceFunctions.GetThemeWindowRegion(
                                                (short)window_param, 
                                                 testBounds,
                                                state,
                                                 metrics,
                                                128,
                                                (short)32, 
                                                optimal_region);

				QuickdrawFunctions.GetRegionBounds(optimal_region, boundsOfGrowRegion);
				QuickdrawFunctions.DisposeRgn(optimal_region);
			}
			finally
			{
				CarbonLock.release();
			}

            // For example, a region with bounds from -1, -22 to 101, 101 gives insets of 22 top, 1
            // left, 1 bottom and 1 right.
            fInsets.left        = -boundsOfGrowRegion.getLeft();
            fInsets.top         = -boundsOfGrowRegion.getTop();
            fInsets.right       =  boundsOfGrowRegion.getRight() - kTestBoxSize;
            fInsets.bottom      =  boundsOfGrowRegion.getBottom() - kTestBoxSize;

            fGrowboxIntrudes = "true".equals(VToolkit.getSystemProperty(kPropGrowboxIntrudes, "true"));

            // add in extra growbox offset if it doesn't interfere with the client area
            if ( !this.fGrowboxIntrudes && fPeer.isResizeable() ) fInsets.bottom += fGrowBoxHeight;
        }
    }

    // Carbon window event kinds handled by this host
    private static final int kMyWindowEvents[] = 
        {
            1, 5, 6, 26, 27, 37, 67, 70, 72, 75, 76, 24, 78, 81, 82
        };
    

    /**
    * At the start of this method, the window is invisible and we are still completing our internal
    * initialization.
    */
    public void initialize()
    {
        super.initialize();

        Rect strucRgn = fWindow.getBounds(true);
        Rect contentRgn = fWindow.getBounds(false);
        // The real insets are measured from the gap between the structure bounds and the content
        // bounds of the window that now exists; because this is a new Insets object, the growbox
        // adjustment is applied to it again below.
        fInsets = new Insets(
                        (contentRgn.top - strucRgn.top), 
                        (contentRgn.left - strucRgn.left),
                        (strucRgn.bottom - contentRgn.bottom), 
                        (strucRgn.right - contentRgn.right));


        // by default, the growbox intrudes as noted by the default "true"
        
        this.fGrowboxIntrudes = "true".equals(VToolkit.getSystemProperty(kPropGrowboxIntrudes, "true"));   
        
        if ( !this.fGrowboxIntrudes && fPeer.isResizeable() ) fInsets.bottom += fGrowBoxHeight;

        // get graphics from the window and adjust the origin to 
        // account for insets.
        fPeer.handleSetVisibility(fWindow.getGrafPtr(), -fInsets.left, -fInsets.top, null, fWindow.isVisible());
    }

    public synchronized void initiateDispose(java.awt.Window caller)
    {
        if (fPeer == null || fWindow == null)
        {
            return;
        }
        
        // hide the window.
        showHide(false);
        
        // The native window is told to dispose before the reference is dropped; after this point,
        // every method that calls fWindow without a null check will fail.
        fWindow.clientInitiateDispose();

        fWindow = null;
        if (fHandlers != null)
        {
            for (int i = 0; i < fHandlers.length; i++)
            {
                if (fHandlers[i] != null)
                {
                    fHandlers[i].dispose();
                    fHandlers[i] = null;
                }
            }
        }

        // call superclass.
        super.initiateDispose(caller);
    }

    public Window getBuckyballWindow()
    {
        return fWindow;
    }

    /**
     * called when we need to get a java.awt.window for a given native
     * window ptr.  We do brute force search.
     */

    public static java.awt.Window nativeToAWTWindow(int wptr)
    {
        // find the buckyball window.
        Window bwin = Window.getWindowFromPtr(wptr);
        if (bwin == null)
            return null;

        // now search all windows for one with a buckyball window that
        // matches bwin.
        SimpleFramePeer list[] = SimpleFramePeer.getWindowList();
        // This is a linear search over every peer, so the cost grows with the number of open
        // windows; only hosts of this class can match.
        for (int i = 0; i < list.length; i++)
        {
            FrameHost host = list[i].getFrameHost();
            if (host instanceof CarbonWindowFrameHost)
            {
                if (((CarbonWindowFrameHost)host).getBuckyballWindow() == bwin)
                {
                    // found it.. let's roll!
                    return (java.awt.Window)list[i].getComponent();
                }
            }
        
        }
        return null;
    }

    public static int awtToNativeWindow(java.awt.Window awtWin)
    {
        if (awtWin == null) return 0;
        
        WindowPeer peervar = (WindowPeer) AWTAccessor.getComponentAccessor().getPeer(awtWin);
        
        if ((peervar == null) || (!(peervar instanceof VFramePeer)))
        {
            return 0;
        }

        VFramePeer peer = (VFramePeer)peervar;
        FrameHost host = peer.getFrameHost();
        if (host != null && (host instanceof CarbonFrameHost))
        {
            // This reads fWindow from any CarbonFrameHost, so a host that has already been
            // disposed will throw here rather than return 0.
            return ((CarbonFrameHost)host).fWindow.getWindowPtr();
        }
        
        return 0;
    }


    // frame host interface
    public void setWindowTitle(String title)
    {
        fWindow.setTitle(title);
    }

    
    public void showHide(boolean show)
    {
        fWindow.setVisible(show);

        // if sheet window, need to activate?
        if (fIsSheet)
        {
            if (show)
            {
                // A sheet that becomes visible while its window is already active must have its
                // highlight set here, because the usual activate event may not reach it.
                if (fWindow.isActive() && !fPeer.isHighlighted())
                    fPeer.handleActivate(1);
            }
            else
            {
                // hiding the window.  activate parent if it's highlighted
                VFramePeer parentPeer = (VFramePeer) AWTAccessor.getComponentAccessor().getPeer(fPeer.fComponent.getParent());
                if (parentPeer != null && parentPeer.isHighlighted()) 
                    parentPeer.handleActivate(1);
            }
        }
    }
    
    public void setBounds(int x, int y, int width, int height)
    {
        if ( fPeer == null ) return; 
        
        Dimension minSize = fPeer.getMinimumSize();
        
        width = Math.max(minSize.width, width);
        height = Math.max(minSize.height, height);

        // clip to safe window position in QuickDraw's 16-bit coordinate space.

        // reset port origin for CarbonLib window to leave room for the menubar.
        x = Math.max(-32000, Math.min(x, 32000 - width));
        y = Math.max(-32000, Math.min(y, 32000 - height));
        y = y + VToolkit.kMenuBarHeight;        
        
        fWindow.setBounds(x, y, x + width, y + height, true);
        fWindowHeight = height;
    }

    public int getWindowHeight()
    {
        return fWindowHeight;
    }
    
    public boolean setResizable(boolean resizeable)
    {
        // The window size changes only when the growbox lies outside the client area and the
        // resizable state is really changing; otherwise, the bottom inset would drift by one
        // growbox each time this is called.
        if ( !this.fGrowboxIntrudes )
        {
            if (resizeable != this.fPeer.isResizeable()) 
            {
                // only if growbox is drawn outside the client area!
                // adjust window size for diff. in growbox sizes.
                Point size = fWindow.getSize(true);
                if (resizeable) 
                {
                    size.y += fGrowBoxHeight;
                    fInsets.bottom += fGrowBoxHeight;
                }
                else
                {
                    size.y -= fGrowBoxHeight;
                    fInsets.bottom -= fGrowBoxHeight;
                }
                fWindow.setSize(size.x, size.y, true);
            }
        }
        
        // The same attribute mask is either set or cleared, depending on the requested state.
        int attribute = 22;
        if (resizeable)
            fWindow.changeWindowAttributes(attribute, 0);
        else
            fWindow.changeWindowAttributes(0, attribute);
        return true;
    }

    public void setCollapsed(boolean collapsed)
    {
        fWindow.setCollapsed(collapsed);
    }

    /**
     * get global position from my client area!
     */
    protected Point getRealGlobalPosition()
    {
        return fWindow.getPosition(true);
    }

    /**
     * caller supplies Point for return value.
     */
    protected Point getRealGlobalPosition(Point origin)
    {   
        if (fWindow != null)
        {
            fWindow.getPosition(true, origin);
        }
        else
        {
            System.err.println("This host is probably already deleted. host :"+this);
        }
        
        return origin;
    }

    public Insets getInsets()
    {
        // indicate to peer how much of the window should be considered as "border"
        return (Insets)fInsets.clone();
    }

    public void checkUpdate()
    {
        this.handleUpdate(null);
    }

    public void nextFocus(boolean advance)
    {
        // nothing to do on a Frame.
    }
    
    public boolean handleShown(WindowEvent wev)
    {
        // on deiconifying windows, we should repaint everything even if we are invisible
        // to prevent any losing drawings                  
        if (fPeer != null)
        {
            fPeer.onShownRepaint();
        }
        return true;
    }
    
    public boolean handleUpdate(WindowEvent wev)
    {
        if (fPeer == null)
        {
            return false;
        }
        
        // force the pen to refresh itself no matter what.
        fPeer.setPenNeedsUpdate();

        // repaint the window.
        fPeer.postEventForComponent(
            new Deferred()
            {
                public void dispatch()
                {
                    if (fPeer != null)
                        fPeer.repaint();
                }
            });
        
        return true;
    }

    public boolean handleActivate(WindowEvent wev)
    {
        // markInUse keeps the peer in use during the call, and the finally block always releases
        // it; the result is always false so other handlers still see the event.
        if (fPeer == null || !fPeer.markInUse())
        {
            return false;
        }
        
        try
        {
	        // Event kind kEventWindowActivated is taken as activation and anything else as
	        // deactivation, and mouse tracking follows that same choice.
	        int active = (wev.getKind() == WindowEvent.kEventWindowActivated) ? 1 : 0;
	
	        // enable/disable mouse tracking for this window
	        if (fWindow != null)
	        {
	        	fWindow.enableMouseTracking(wev.getKind() == WindowEvent.kEventWindowActivated);
	        	fPeer.handleActivate(active);
	        }
        }
        finally
        {
        	fPeer.doneUsingIt();
        }
       
        
        // Returning false leaves the event unconsumed so the default handler still runs.
        return false;   // let other handlers have a chance to process focus as well.
    }

    public boolean handleGetMinimumSize(WindowEvent wev)
    {
        // let default handler get the size from Java.
        return false;
    }

    public boolean handleGetMaximumSize(WindowEvent wev)
    {
        // let default handler get the sizes from Java.
        return false;
    }

    public Dimension getMinimumContentSize()
    {
        // The smallest content size is one growbox square, so the growbox always has room to draw.
        return new Dimension(fGrowBoxHeight, fGrowBoxHeight);   
    }


    /**
     * Called before a resize/move occurs
     */
    public boolean handleBoundsChanging(WindowEvent wev)
    {
        // Without live resize, flushing is stopped and the pen is marked stale until the resize is
        // done; with live resize, painting on paint events and pen updates are also stopped while
        // the drag goes on.
        if (!fLiveResizing)
        {
            synchronized (fPeer)
            {
                fPeer.setFlushingAllowed(false);
                fPeer.setPenNeedsUpdate();
                fPeer.setResizing(true);
            }
        }
        else
        {
            // LiveResize
            synchronized (fPeer)
            {
                fPeer.setShouldPaintOnPaintEvents(false);
                fPeer.setPenCanUpdate(false); 
                fPeer.setFlushingAllowed(false);
                fPeer.setResizing(true);
            }
        }
        return false;
    }
    
    boolean fHandlingBoundsChanged = false;
    
    public boolean handleBoundsChanged(WindowEvent wev)
    {
        // The flag stops this handler from running again inside itself while changeBounds is
        // moving the peer; a second call returns at once, without waiting.
        synchronized ( this ) { 
            if ( fHandlingBoundsChanged ) return false;
            fHandlingBoundsChanged = true;
        }
 
        int whichParts = wev.getParameterInt(1635021938, WindowEvent.typeUInt32);

        // Only the low two bits of the changed-parts value make the bounds update.
        if ((whichParts & 3) != 0)
        {
            changeBounds();
        }
        
        synchronized ( this ) { 
            fHandlingBoundsChanged = false;
        }
        return false;
    }
    
    protected synchronized void changeBounds()
    {
    	if ( fPeer != null )
        {
            // we store Java coordinates here, so convert from menubar-adjusted
            // coordinates to Java coordinates.
            Rect bounds = fWindow.getBounds(true);
            int x = bounds.left;
            // Subtracting the menu bar height reverses the offset added when the window was made
            // or moved.
            int y = bounds.top - VToolkit.kMenuBarHeight;
            int width = bounds.width();
            int height = bounds.height();
            
            // make sure the tracking rgn for this window, which is used by drag-and-drop, 
            // is the same as the content region. 
            fWindow.setupTrackingRectForWindowContent();
            
            reshapePeer(fPeer, x, y, width, height);
        }
    }


    public boolean handleZoom(WindowEvent wev)
    {
        return false;   // not handled
    }

    public boolean handleZoomed(WindowEvent wev)
    {
        changeBounds();

        return false;   // not handled
    }


    public boolean handleClose(WindowEvent wev)
    {
        if (fPeer == null)
        {
            return true;
        }

        // otherwise post a WINDOW_CLOSING event to the peer.
        try
        {
            fPeer.postEventForComponent(new java.awt.event.WindowEvent((java.awt.Window)fPeer.getComponent(), java.awt.event.WindowEvent.WINDOW_CLOSING));
        }
        catch (Throwable e)
        {
            System.out.println("AWT caught exception handling close-box click:");
            e.printStackTrace(System.out);
        }

        return true;    // handled.
    }


    /**  
        from EventHandler.  Contextual menu clicks are passed on as mouse clicks.
    */
    public boolean handleContextualMenuSelect(WindowEvent wev)
    {
        return handleClick(wev, true);
    }
    
    

    /**  
        from EventHandler.  Content region clicks are passed on as mouse clicks.
    */
    public boolean handleClickContentRgn(WindowEvent wev)
    {
        return handleClick(wev, false);
    }



    
    /**
    *  process clicks and contextual menu invocations.
    *  
    *  All clicks in an active window are passed into Java.
    */    
    Point fCachedBBHCPoint = new Point();
    private boolean handleClick(WindowEvent wev, boolean doCM)
    {
        if (fPeer == null)
        {
            return false;
        }
        
        // a click on an inactive window is not passed on.
        if (!fWindow.isActive())
            return false;

        // A click is refused on the event dispatch thread, because handing it to the peer from
        // there could block on the same thread.
        if ( EventQueue.isDispatchThread() )
        {
            System.err.println("CarbonWindowFrameHost: Cannot handle mouse events on active EventDispatchThread");
            Toolkit.getDefaultToolkit().beep();
            return false;
        }
        
        try 
        {
            // fill out a mouse event for Java
            
            fWindow.getPosition(true,fCachedBBHCPoint);
            
            // The global click point becomes local to the content area by subtracting the content
            // origin; a click at 150,200 in a window whose content starts at 100,120 becomes
            // 50,80.
            fCachedBBHCPoint.x = wev.getX() - fCachedBBHCPoint.x;
            fCachedBBHCPoint.y = wev.getY() - fCachedBBHCPoint.y;

			// Buttons are numbered from one, and each adds its own high modifier bit; a contextual
			// menu click is always marked with the second button's bit.
			short button = wev.getMouseButton(); // one based
			int modifiers = wev.getModifiers();
			if (button == 1)
			{
				modifiers |= 0x20000000;
			}
			if (doCM || button == 2)
			{
				modifiers |= 0x40000000;
			}
			if (button == 3)
			{
				modifiers |= 0x80000000;
			}
            
            long mwhen = _CarbonFrameHost.secsToMillis(wev.getTime());
            
            fPeer.handleMouse(
              (short)fCachedBBHCPoint.x, (short)fCachedBBHCPoint.y,
              modifiers, mwhen);
        }
        catch (Throwable e)
        {
            System.out.println("AWT caught exception handling mouse event:");
            e.printStackTrace(System.out);
        }
                
        // Once a click reaches this point it is reported as handled, even if the peer threw an
        // exception.
        return true;
    }

    // Carbon Drag Tracking handler handler
    public short DragTrackingHandler(short theMessage, int theWindow, int ref, int theDrag)
    {
    	short result = 0;
        try
        {
        	VFramePeer fp = fPeer;
        	if (fp == null)
        	{
        		// When the peer is gone, the drag is refused instead of being passed on.
        		result = -1857; // dragNotAcceptedErr
        	}
        	else
			{
        		result = (short)fp.handleDragTracking(theMessage, theDrag);
        	}
        }
        catch (Throwable t)
        {
       		System.err.println("Exception thrown from Carbon drag-tracking handler:");
       		t.printStackTrace(System.err);
       		// An exception must not cross back into the native caller, so it is logged and turned
       		// into a status code.
       		result = (short)TB.exceptionToOSStatus(t);
        }
        return result;
    }   
    
    // Carbon Drag Receive handler handler
    public short DragReceiveHandler(int theWindow, int ref, int theDrag)
    {
    	short result = 0;
        try
        {
        	VFramePeer fp = fPeer;
        	if (fp == null)
        	{
        		result = -1857; // dragNotAcceptedErr
        	}
        	else
			{
        		// A drop is passed to the same tracking entry point using the message value
        		// kDragReceive, which the peer reads as a receive.
        		result = (short)fp.handleDragTracking(JMDragEvent.kDragReceive, theDrag);
        	}
        }
        catch (Throwable t)
        {
       		System.err.println("Exception thrown from Carbon drag-receive handler:");
       		t.printStackTrace(System.err);
       		result = (short)TB.exceptionToOSStatus(t);
        }
        return result;
    }   
    

}
