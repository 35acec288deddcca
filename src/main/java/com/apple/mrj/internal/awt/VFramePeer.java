/*
 * Acts as the Carbon-side peer for AWT frames and dialogs, both as top-level windows and as frames
 * embedded in a host port. Key events go to the focused window's focus peer. Mouse and drag
 * tracking go through static state shared by every frame and guarded by kMouseTrackingLock.
 * Visibility changes reposition the peer in its Mac window and clip all later geometry to the
 * region recorded in fVisibleRegion. Activation, menu-bar swaps and drag tracking are posted as
 * events on the AWT queue. Most entry points bracket their work with markInUse and doneUsingIt,
 * and do nothing when markInUse fails.
 */
package com.apple.mrj.internal.awt;

import com.apple.mrj.dnd.DragEvent;
import com.apple.mrj.internal.awt.graphics.CGSGraphics;
import com.apple.mrj.internal.awt.graphics.FlushableFrame;
import com.apple.mrj.internal.awt.graphics.MacCompPeerGraphicsConfig;
import com.apple.mrj.internal.awt.graphics.RGBColorValue;
import com.apple.mrj.internal.awt.region.Region;
import com.apple.mrj.internal.awt.region.RegionBuffer;
import com.apple.mrj.jdirect.OpaqueStruct;
import com.apple.mrj.macos.carbon.CarbonLock;
import com.apple.mrj.macos.generated.EventFunctions;
import com.apple.mrj.macos.generated.MacWindowFunctions;
import com.apple.mrj.macos.generated.MenuFunctions;
import com.apple.mrj.macos.generated.WindowPtrOpaque;

import java.awt.AWTError;
import java.awt.AWTEvent;
import java.awt.ActiveEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.MenuBar;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.peer.ContainerPeer;
import java.awt.peer.DialogPeer;
import java.awt.peer.FramePeer;
import java.awt.peer.WindowPeer;
import java.security.AccessController;
import java.security.PrivilegedAction;

import sun.awt.AWTAccessor;

/**
    This class is the Peer implementation class that controls
    java.awt.Frame and java.awt.Dialog peer interfaces.
 */
public final class VFramePeer extends SimpleFramePeer
    implements WindowPeer, FramePeer, DialogPeer, FlushableFrame
{
    /**
     * Region most recently given to handleSetVisibility, with kUseFullRegion standing in for null;
     * setGeometry clips every later visible region to it.
     */
    private Region fVisibleRegion;
    
    VFramePeer(Window frame) {
        super(frame);
    }
    
    /**
     * True only for a CarbonControlFrameHost, which is the type embeddedFrameMoveAndClip casts
     * fHost to.
     */
    boolean isFrameEmbedded() {
        return fHost instanceof CarbonControlFrameHost;
    }
    
    /**
     * -1 means the ID has not been looked up yet.
     */
    int fWindowID = -1;
    
    /**
     * Looks up the Quartz window ID from the sub-port on the first call and returns the cached
     * value afterwards.
     */
    public int getWindowID() {
        if (fWindowID == -1) {
            fWindowID = CGSGraphics.AWT2QuartzGetWindowID(getSubPort());
        }
        return fWindowID;
    }
    
    /**
     * The target argument is ignored; the host is always built for this peer.
     */
    FrameHost getHostForFramePeer(SimpleFramePeer target) {
        return _CarbonFrameHost.create(this);
    }
    
    /**
     * Replays the arguments recorded by the last embeddedFrameMoveAndClip; until that has run
     * once, fLastPort is still -1 and nothing happens.
     */
    public void embeddedClipInPlace() {
        if (fLastPort != -1) {
            embeddedFrameMoveAndClip(fLastPort, fLastPosX, fLastPosY, fLastClipX, fLastClipY, fLastWidth, fLastHeight);
        }
    }
    
    // last values passed to embeddedFrameMoveAndClip, replayed by embeddedClipInPlace
    int fLastPort = -1;
    int fLastPosX;
    int fLastPosY;
    int fLastClipX;
    int fLastClipY;
    int fLastWidth;
    int fLastHeight;
    
    /**
     * Places an embedded frame at (x, y) in the host port and clips it to the given rectangle. It
     * then marks the host visible and records the arguments so embeddedClipInPlace can repeat the
     * call.
     */
    public void embeddedFrameMoveAndClip(
        int port, int x, int y, int clipLeft, int clipTop, int clipWidth, int clipHeight)
    {
        // Offset of the clip origin from the frame origin; for example x=100, clipLeft=120 gives
        // 20, and y=50, clipTop=60 gives 10.
        int hostMovedByX = clipLeft - x;
        int hostMovedByY = clipTop - y;
        
        // The region uses the same coordinates as the clip arguments, and handleSetVisibility
        // stores it as fVisibleRegion.
        Region visibleRegion = new Region(clipLeft, clipTop, clipWidth, clipHeight);
        embeddedFrameShowFrameOnlySetLocation(x, y);
        // visRgnHasChanged is false, so any activation posted from here skips focus notification;
        // forceReshape is true, so the AWT component is reshaped to fBounds.
        handleSetVisibility(port, x, y, visibleRegion, false, true);
        setHostClip(hostMovedByX, hostMovedByY, clipWidth, clipHeight);
        
        // pretend that our host container has been shown
        ((CarbonControlFrameHost)fHost).beginLifeAsVisibleHost();
        
        setPenNeedsUpdate();
        
        // The arguments are recorded only after all the steps above have run, so a replay repeats
        // exactly this placement.
        fLastPort = port;
        fLastPosX = x;
        fLastPosY = y;
        fLastClipX = clipLeft;
        fLastClipY = clipTop;
        fLastWidth = clipWidth;
        fLastHeight = clipHeight;
    }
    
    public void embeddingPaintImmediately() {
        paintImmediately();
    }
    
    public FrameHost getHost() {
        return fHost;
    }

    /**
     * A null bar clears fMenuBar; otherwise the bar's peer is fetched through AWTAccessor.
     */
    public void setMenuBar(MenuBar mbar) {
        if (markInUse()) {
            try {
        
                VMenuBarPeer oldMenuBar = fMenuBar;
                
                fMenuBar = (mbar == null) ? null : (VMenuBarPeer) AWTAccessor.getMenuComponentAccessor().getPeer(mbar);
        
                // Menus are swapped only when this window has focus and the peer really changed.
                // In other cases the new bar is only stored, and installMenus(SimpleFramePeer)
                // picks it up from fMenuBar later.
                synchronized (fComponent.getTreeLock()) {
                    // eject the old menu bar, if we're in focus, and the menu is changing
                    if (isFocusedWindow() && fMenuBar != oldMenuBar) {
                        // Removal comes first so the old bar's menus are gone before the new ones
                        // are installed.
                        removeMenus( oldMenuBar );
                        installMenus( fMenuBar );
                    }
                }
        
            } finally {
                doneUsingIt();
            }
        }
    }
    
    /**
     * ICONIFIED collapses the window and any other state expands it; with no Mac window yet, the
     * call does nothing.
     */
    public void setState(int state) {
        if (markInUse()) {
            try {
        
                if (getMacWindow() != null) {
                    fHost.setCollapsed(state == java.awt.Frame.ICONIFIED);
                }
        
            } finally {
                doneUsingIt();
            }
        }
    }
    
    /* Frame Peer implementations */
    void handleDebuggingKeys(String keyChars, byte charCode, byte keyCode, int macModifiers, boolean activityKind) { 
        // Debug keys act only when activityKind is true. Modifier MacKeyboard.optionKey is the one
        // this method labels Option, and MacKeyboard.controlKey the one it labels Control.
        if (keyCode == 0x67 || keyCode == 0x69) {
            // In the first key-code pair, Option is tested before Control in both the message and
            // the action, so Option+Control dumps the peer hierarchy. Control alone walks every
            // window from getWindowList, and no modifier lists the AWT component tree.
            if (activityKind) {
                boolean optionKey = (macModifiers & MacKeyboard.optionKey) != 0;
                boolean controlKey = (macModifiers & MacKeyboard.controlKey) != 0;
                
                if (optionKey) {
                    System.out.print("\nOption-F13 pressed: Dumping peer hierarchy");
                } else if (controlKey) {
                    System.out.print("\nControl-F13 pressed: Dumping visible peer hierarchy");
                } else {
                    System.out.print("\nF13 pressed: Dumping Component hierarchy");
                }
                System.out.println(" (focused peer = "+fFocus+")");

                if (controlKey) {
                    SimpleFramePeer[] allWindows = getWindowList();
                    for (int i = 0; i < allWindows.length; i++) {
                        allWindows[i].printFamilyVisibilityTree();
                    }
                } else if (optionKey) {
                    this.printHierarchy("");
                } else {
                    fComponent.list();
                }
            }
        } else if (keyCode == 0x6f || keyCode == 0x6b) {
            // In the second pair, Option forces a full invalidate and validate. Without it the
            // window is repainted and then flushed through flushAll(), which still obeys
            // getFlushingAllowed.
            if (activityKind) {
                if ((macModifiers & MacKeyboard.optionKey) != 0) {
                    System.out.println("Option F12 or F14 pressed: forcing relayout");
                    fComponent.invalidate();
                    fComponent.validate();
                } else {    
                    System.out.println("F12 or F14 pressed: Repainting "+fComponent);
                    repaintAll();
                    flushAll();
                }
            }
        }
    }

    /**
     * Delivers a key to this window's focus peer, or forwards it to sFocusedWindow when another
     * window holds focus. A null sFocusedWindow counts as this window.
     */
    void handleKeys(String keyChars, byte charCode, byte keyCode, int macModifiers, boolean activityKind) {
        if (markInUse()) {
            try {
        
                if (sFocusedWindow == this || sFocusedWindow == null) {
                    EventHandlingComponentPeer peerToInformOfKey = fFocus;
            
                    // A cancel key in a modal window posts WINDOW_CLOSING, and the key is still
                    // delivered below.
                    if (fModal && MacKeyboard.isCancelKey(charCode, keyCode, macModifiers) && activityKind) {
                        postEventForComponent(new WindowEvent((Window)fComponent, WindowEvent.WINDOW_CLOSING));
                    }
              
                    // walk up past the enabled peers to the first disabled ancestor
                    EventHandlingComponentPeer enabledComponent = peerToInformOfKey;
                    // The loop stops at the first disabled peer, or at null when the whole chain
                    // is enabled. Example: an enabled field inside a disabled panel stops at the
                    // panel.
                    while (enabledComponent != null && enabledComponent.isEnabled()) {
                        enabledComponent = (QuickDrawView)enabledComponent.getParent();
                    }

                    if (enabledComponent != null) {
                        // A disabled container receives the key itself. If the focus peer is
                        // itself disabled and not a container, the key is dropped. In any other
                        // case the key stays with the focus peer.
                        if (enabledComponent instanceof ContainerPeer) {
                            peerToInformOfKey = (VComponentPeer)enabledComponent;
                        } else if (enabledComponent == peerToInformOfKey) {
                            // Returning here still runs the finally block, so the peer is
                            // released.
                            return;
                        }
                    }
                    
                    Component compToInformOfKey;
                    // With no focus peer, the window's own component receives the key.
                    if (peerToInformOfKey == null) {
                        compToInformOfKey = fComponent;
                    } else {
                        compToInformOfKey = peerToInformOfKey.getComponent();
                    }

                    if (compToInformOfKey != null) {
                        MacKeyboard.handleKeys(compToInformOfKey, keyChars, charCode, keyCode, macModifiers, activityKind);
                    }
                } else {
                    sFocusedWindow.handleKeys(keyChars, charCode, keyCode, macModifiers, activityKind);
                }
            
            } finally {
                doneUsingIt();
            }
        }
    }
    
    /**
     * Treats the region as changed and never forces a reshape.
     */
    public void handleSetVisibility(int visPort, int originX, int originY, Region visRgn) {
        handleSetVisibility(visPort, originX, originY, visRgn, true);
    }

    public void handleSetVisibility(int visPort, int frameX, int frameY, Region visRgn, boolean visRgnHasChanged) {
        handleSetVisibility(visPort, frameX, frameY, visRgn, visRgnHasChanged, false);
    }

    public void handleSetVisibility(int visPort, int frameX, int frameY,
                        Region visRgn, boolean visRgnHasChanged, boolean forceReshape)
    {
        // The converted location is the origin that the root offset below is measured from.
        Point d = getProperLocationOfFramePeer(frameX, frameY);
        int originX = d.x;
        int originY = d.y;

        if (visRgn == null) {
            visRgn = QuickDrawView.kUseFullRegion;
        }
        // Stored before setGeometry is called below, so that call is already clipped to the new
        // region.
        fVisibleRegion = visRgn;

        int portWindow = 0;                     // new window for the visible port
        // A zero port means no window, so the peer is taken off its current window and attached to
        // none.
        if (visPort != 0) {
            // find the window of the visible port.
            portWindow = MacWindowFunctions.GetWindowFromPort(visPort);
            if (portWindow == 0) {
                throw new AWTError("GrafPort does not belong to a window");
            }
        }

        // if the visible window changes, take ourselves off of the old one so
        // we don't draw on it anymore.
        OpaqueStruct w = getMacWindow();
        int oldPortWindow = (w == null) ? 0 : w.getPointer();
            
        boolean visWindowChanged = (portWindow != oldPortWindow);
        if (visWindowChanged) {
            // Only on the first attachment is the collapsed state read from the new window; a move
            // between windows keeps fCollapsed.
            if (oldPortWindow == 0) {
                fCollapsed = MacWindowFunctions.IsWindowCollapsed(portWindow);
            }
            
            // remove our peer from the current window it's on
            remove();
            
            if (portWindow != 0) {
                addToWindow(new WindowPtrOpaque(portWindow));
            }
        }

        // Example: fBounds.x=30 with originX=10 gives a root x offset of 20. The value is narrowed
        // to short.
        setRootOffset((short)(fBounds.x - originX),(short)(fBounds.y - originY));

        // Only the call from embeddedFrameMoveAndClip passes true here. It reshapes the AWT
        // component to fBounds before setting geometry.
        if ( forceReshape ) {
        	// basically this case arises for embedded frames.
        	setRootOffset((short)(fBounds.x - originX),(short)(fBounds.y - originY));
            fComponent.reshape(fBounds.x, fBounds.y, fBounds.width, fBounds.height);	
        	setGeometry(fBounds, null, fVisibleRegion, 0);
        } else {
	        // update VObject with the new location and geometry
	        setGeometry(fBounds, null, fVisibleRegion, 0);
	    }
        // Okay, we've reshaped our internal structures. Tell everyone else
        // whether we've moved windows.
        if (visWindowChanged) {
            // kMacWindowChanged is sent only when the peer moved to a different Mac window;
            // otherwise 10002 is sent.
            notifyAll(kMacWindowChanged);
        } else {
            notifyAll(10002);
        }

        // check if the frames window is highlighted. If the highlighting changed
        // then notify all the children. This has to be done AFTER the bounds and
        // geometry have been setup correctly.
        boolean isHilited;
        // A window peer whose frame peer is visible uses that peer's highlight flag; anything else
        // asks the Mac window directly.
        if (isWindow()) {
            if (getFramePeer().isVisible())
                isHilited = getFramePeer().isHighlighted();
            else
                isHilited = isMacWindowHighlighted();
        } else {
            isHilited = isMacWindowHighlighted();
        }

        // An activation is posted only when highlighting changed, and visRgnHasChanged is passed
        // on as the focus-notify flag.
        if (isHilited != fHighlighted) {
            handleActivate(isHilited ? 1 : 0, visRgnHasChanged, true);
        }

        ((CarbonFrameHost)fHost).setNeedsSizeUpdate(true);
    }


    //
    // Drag and drop operation interface
    //

    int handleDragTracking(int message, int dragRef) {
        // post the drag event and wait on the carbon lock until it has been handled
        
        if (message == JMDragEvent.kDragTrackingEnterHandler) {
            // Only the enter message does this, before the event is built and posted.
            VToolkit.sVAWTSpy.pushEventDispatcherIfNecessary();
        }
        
        // The event carries the tracking message and drag reference, and its result is read once
        // it has been handled.
        JMDragEvent dragEvent = new JMDragEvent(this, message, dragRef);

        try {
            CarbonLock.acquire();
            
            postEventForComponent(dragEvent);
            
            // The calling thread blocks until the event has been handled. Interrupts are
            // swallowed, and isHandled is rechecked after each wakeup, so a stray notify does not
            // end the wait.
            do {
                try {
                    CarbonLock.getInstance().wait();
                } catch (InterruptedException e) {
                    // we just start waiting over again
                }
            } while (!dragEvent.isHandled());
        } finally {
            CarbonLock.release();
        }
        
        // Read only after isHandled is true, so the handler has already stored the result.
        return dragEvent.getResult();
    }
    
    /**
     * Guards the static mouse state below, which all frames share; doMouseWheel and
     * doMouseTracking hold it for their whole run.
     */
    static final Object kMouseTrackingLock = "Mouse tracking lock";
    /**
     * Peer that last received a mouse-enter. It is cleared once disposed or once markInUse fails
     * on it.
     */
    static VComponentPeer sMouseFocus;
    /**
     * Last point delivered to sMouseFocus; moves are reported only when the new point differs from
     * it.
     */
    static Point sCurMouse = new Point();
    /**
     * Point of the event being handled. The hit-test calls receive it as their point argument.
     */
    static Point sNewMouse = new Point();
    static int sCurModifiers;
    
    protected EventHandlingComponentPeer getHitComponent(short hPos, short vPos, Point localPanelPoint) {
        return super.getHitComponent(hPos, vPos, localPanelPoint);
    }
    
    /**
     * Reports a move only when the position or the modifiers differ from the last delivery. The
     * current values are updated first. Example: same point with Shift newly held still sends, and
     * a drag gets modifiersDidChange true and mouseDidChange false.
     */
    private void internalHandleMouseMoved(int modifiers) {
        boolean mouseDidChange = !sCurMouse.equals(sNewMouse);
        boolean modifiersDidChange = (sCurModifiers != modifiers);
        
        if (mouseDidChange || modifiersDidChange) {
            sCurMouse.x = sNewMouse.x;
            sCurMouse.y = sNewMouse.y;
            sCurModifiers = modifiers;
            
            if (sMouseFocus != null) {
                if (sCurIncomingDrag == null) {
                    sMouseFocus.mouseMoved(sNewMouse, modifiers);
                } else {
                    sMouseFocus.handleDragAndDrop(sNewMouse, modifiers,
                        DragEvent.DRAG_MOVED, sCurIncomingDrag, modifiersDidChange, mouseDidChange);
                }
            }
        }
    }
    
    /**
     * Sends an exit to the old focus and an enter to the new one, moving the cursor to the new
     * peer. The new peer may be null.
     */
    private void internalHandleMouseEnteredExited(int hPos, int vPos, int modifiers, VComponentPeer componentPeer) {
        sCurMouse.x = sNewMouse.x; // update previous mouse first
        sCurMouse.y = sNewMouse.y;
        
        CursorManager.invalCursor();
        CursorManager.setCursorComponent(componentPeer);
        
        // mouse-out message to previous focus
        if (sMouseFocus != null) {
            sNewMouse.x = hPos;
            sNewMouse.y = vPos;
            
            // Across windows, the raw point is moved into the old focus's coordinates. Example:
            // hPos 10 in a window at screen x 200, with the old focus at screen x 150, gives
            // 10+200-150=60.
            if ((componentPeer != null) && (sMouseFocus.getOwningWindow() != componentPeer.getOwningWindow())) {
                Point newOffset = componentPeer.getOwningWindow().getLocationOnScreen();
                sNewMouse.x += newOffset.x;
                sNewMouse.y += newOffset.y;
                Point oldOffset = sMouseFocus.getLocationOnScreen();
                sNewMouse.x -= oldOffset.x;
                sNewMouse.y -= oldOffset.y;
            } else {
                sMouseFocus.forAncestorPointContainsButNotInChildren(this, sNewMouse);
            }
            
            if (sCurIncomingDrag == null) {
                sMouseFocus.mouseExited(sNewMouse, modifiers);
            } else {
                sMouseFocus.handleDragAndDrop(sNewMouse, modifiers, DragEvent.DRAG_EXITED,
                    sCurIncomingDrag, false, true);
            }
        }
        
        // new focus
        sMouseFocus = componentPeer;
        
        // last mouse-in message
        if (componentPeer != null) {
            if (sCurIncomingDrag == null) {
                // The enter uses sCurMouse, the point copied from the hit test at the top, because
                // sNewMouse was rewritten for the exit.
                componentPeer.mouseEntered(sCurMouse, modifiers);
            } else {
                sMouseFocus.handleDragAndDrop(sCurMouse, modifiers, DragEvent.DRAG_ENTERED,
                    sCurIncomingDrag, false, true);
            }
        }
    }
    
    /**
     * Returns sMouseFocus already marked in use, or null. The caller must call doneUsingIt on a
     * non-null result, and both callers do this in finally.
     */
    private VComponentPeer internalGetNonDisposedFocusedPeer() {
        VComponentPeer mouseFocus = null;
        if (sMouseFocus != null) {
            if (!sMouseFocus.isDisposed() && sMouseFocus.markInUse()) {
                mouseFocus = sMouseFocus;
            } else {
                mouseFocus = null;
                sMouseFocus = null;
            }
        }
        return mouseFocus;
    }
    
    /**
     * Decides which peer lies under (hPos, vPos), or null. It tries the cheap check against the
     * current focus before a full hit test.
     */
    private VComponentPeer internalGetHitComponentPeer(int hPos, int vPos) {
        sNewMouse.x = hPos;
        sNewMouse.y = vPos;
        
        // do hit test now
        VComponentPeer componentPeer;
        // Mouse events on an unhighlighted window are dropped unless a drag is coming in.
        if (!fHighlighted && (sCurIncomingDrag == null) ) {
            // throw away the events for unhighlighted windows.
            componentPeer = null;
        } else if (sMouseFocus != null && sMouseFocus.isEnabled() &&
                   sMouseFocus.forAncestorPointContainsButNotInChildren(this, sNewMouse))
        {
            componentPeer = sMouseFocus;
        } else {
            // The ancestor check above received sNewMouse, so it is reset to the raw point before
            // the full hit test.
            sNewMouse.x = hPos;
            sNewMouse.y = vPos;
            
            // Points outside the frame's local bounds never reach getHitComponent.
            if (fFrameLocalBounds.contains(hPos, vPos)) {
                componentPeer = (VComponentPeer) getHitComponent((short)hPos, (short)vPos, sNewMouse);
            } else {
                componentPeer = null;
            }
        }
        
        return componentPeer;
    }
    
    /**
     * Wheel events with no hit go to the current mouse focus. If that is null too, for example
     * after being cleared as disposed, the event is dropped. The raw point is passed on.
     */
    protected void doMouseWheel(int hPos, int vPos, int wheelDelta, int macModifiers) {
        synchronized (kMouseTrackingLock) {
            QuickDrawView mouseFocus = internalGetNonDisposedFocusedPeer();
            try {

                VComponentPeer componentPeer = internalGetHitComponentPeer(hPos, vPos);
                if (componentPeer == null) {
                    componentPeer = sMouseFocus;
                }
                
                if (componentPeer != null) {
                    componentPeer.mouseWheelMoved(new Point(hPos, vPos), wheelDelta, macModifiers);
                }
                
            } finally {
                if (mouseFocus != null)
                    mouseFocus.doneUsingIt();
            }
        }
    }
    
    protected void doMouseTracking(int hPos, int vPos, int macModifiers, boolean isInDragMode) {
        synchronized (kMouseTrackingLock) {
            QuickDrawView mouseFocus = internalGetNonDisposedFocusedPeer();
            try {

                VComponentPeer componentPeer = internalGetHitComponentPeer(hPos, vPos);
                
                // The same peer means a move, which is suppressed in drag mode. A different peer
                // means an exit and enter pair.
                if (componentPeer == sMouseFocus) {
                    if (!isInDragMode) {
                        internalHandleMouseMoved(macModifiers);
                    }
                } else {
                    VComponentPeer cp;
                    // A new peer that cannot be marked in use is treated as null, so the old focus
                    // gets its exit and nobody is entered.
                    if ((componentPeer == null) || !componentPeer.markInUse()) {
                        cp = null;
                    } else {
                        cp = componentPeer;
                    }
                    try {
                        internalHandleMouseEnteredExited(hPos, vPos, macModifiers, cp);
                    } finally {
                        if (cp != null) {
                            cp.doneUsingIt();
                        }
                    }
                }
                
            } finally {
                if (mouseFocus != null)
                    mouseFocus.doneUsingIt();
            }
        }
    }

    /**
     * Clips incoming regions to fVisibleRegion when one has been set. Example: a full-region
     * request becomes fVisibleRegion itself, while a partial one becomes its intersection with it.
     * borderSize is ignored and 0 is passed up.
     */
    public void setGeometry(Rectangle bounds, Point offset, Region visRgn, int borderSize) {
        // restrict the given region to the visible region of the frame
        if ((visRgn != null) && (fVisibleRegion != null) && (fVisibleRegion != QuickDrawView.kUseFullRegion)) {
            if (visRgn == QuickDrawView.kUseFullRegion) {
                visRgn = fVisibleRegion;
            } else {
                visRgn = RegionBuffer.intersect(visRgn, fVisibleRegion);
            }
        }
        super.setGeometry( bounds, offset, visRgn, 0 );
    }
    
    public void notify(int message) {
        super.notify(message);
        
        switch (message) {
            case kMacWindowChanged :
                
                break;
        }
    }
    
    /**
     * Set by scheduleQDFlush when the frame is queued for a flush.
     */
    boolean fQDDrawing = false;
    
    /**
        Various defaults for frames and dialogs, taken from the theme
        brushes when available.
     */
    static {
        // Each of the four defaults falls back to a fixed color when getThemeBrushColor returns
        // null: white for windows and frames, light grey for both dialog kinds.
        RGBColorValue rgbColor = VToolkit.getThemeBrushColor((short) 7);
        if (rgbColor != null) {
            kDefaultWindowBackground = rgbColor.asColor();
        } else {
            kDefaultWindowBackground = new Color(0x00FFFFFF);
        }
        
        rgbColor = VToolkit.getThemeBrushColor((short) 15);
        if (rgbColor != null) {
            kDefaultFrameBackground = rgbColor.asColor();
        } else {
            kDefaultFrameBackground = new Color(0x00FFFFFF);
        }
        
        rgbColor = VToolkit.getThemeBrushColor((short) 5);
        if (rgbColor != null) {
            kDefaultDialogBackground = rgbColor.asColor();
        } else {
            kDefaultDialogBackground = new Color(0x00DFDFDF);
        }
        
        rgbColor = VToolkit.getThemeBrushColor((short) 1);
        if (rgbColor != null) {
            kDefaultModalDialogBackground = rgbColor.asColor();
        } else {
            kDefaultModalDialogBackground = new Color(0x00DFDFDF);
        }
    }
    
    /* component overrides */
    public final void scheduleQDFlush() {
        // Only a shown, visible frame is queued, and the graphics configuration carries out the
        // flush later.
        if (fShown && isVisible()) {
            fQDDrawing = true;
            MacCompPeerGraphicsConfig.ScheduleFrameForFlush(this);
        }
    }

    public void flushAll(boolean force) {
        if (fShown && isVisible()) {
            // force bypasses getFlushingAllowed, but a hidden or not-yet-shown frame is never
            // flushed.
            if (force || getFlushingAllowed()) {
                super.flushAll();
            }
        }
    }

    /**
     * Non-forced, so it obeys getFlushingAllowed.
     */
    public void flushAll() {
        flushAll(false);
    }

    /**
        Flush it, baby!
     */
    public void flush() {
        if (fShown && isVisible()) {
            super.flush();
        }
    }
    
    public void qdFlush() {
        if (fShown && isVisible()) {
            super.flush();
            
            if (!internalGetConfiguration().getUseGL()) {
                boolean displayWindowIfNecessary = true;
                                
                try {
                    CarbonLock.acquire();
                    if (displayWindowIfNecessary && (getMacWindow() != null)) {
                    }
                } finally {
                    CarbonLock.release();
                }
            }
        }
    }

    /* Installing/removing menus on Frames and Dialogs */
    protected void installMenus(SimpleFramePeer frame) {
        // The frame must be a VFramePeer, and its own stored menu bar is installed.
        installMenus(((VFramePeer)frame).fMenuBar);
    }
 
    protected void installMenus(VMenuBarPeer theMenuBar) {
        if (theMenuBar != null) {
            LOG("installMenus","Installing menus");
            
            try {
                CarbonLock.acquire();
                // True is passed for frames and false for dialogs. The menu bar is redrawn while
                // the Carbon lock is still held.
                theMenuBar.installMenus( !(fComponent instanceof Dialog) );
                MenuFunctions.DrawMenuBar();
            } finally {
                CarbonLock.release();
            }
        }
    }
    
    protected void removeMenus(SimpleFramePeer theFrame) {
        removeMenus(((VFramePeer)theFrame).fMenuBar);
    }

    protected void removeMenus(VMenuBarPeer theMenuBar) {
        if (theMenuBar != null) {
            LOG("removeMenus","Removing menus");
            // The bar's menus are removed outside the Carbon lock, and only the redraw takes the
            // lock.
            theMenuBar.removeMenus();

            try {
                CarbonLock.acquire();
                MenuFunctions.DrawMenuBar();
            } finally {
                CarbonLock.release();
            }
        }
    }

    /**
     * Activation code 1 means active, which is what JMActivateEvent.dispatch tests for.
     */
    public void handleActivate() {
        handleActivate(1, true, true);
    }
    
    public void handleActivate(int kActivationCode) {
        handleActivate(kActivationCode, true, true);
    }
    
    public void handleActivate(int kActivationCode, boolean doFocusNotify, boolean doHiliteNotify) {
        if (markInUse()) {
            try {
                // The work is posted rather than done here, so it runs later in dispatch on the
                // event queue.
                postEventForComponent(new JMActivateEvent(this, kActivationCode, doFocusNotify, doHiliteNotify));
            } finally {
                doneUsingIt();
            }
        }
    }
    
    /* WindowPeer, FramePeer and DialogPeer, as of JDK 17 */

    /**
     * Modality is kept by SimpleFramePeer: a shown modal dialog is in sModalWindows, and setFocus
     * refuses the windows behind it. So the blocking calls have nothing more to do.
     */
    public void setModalBlocked(Dialog blocker, boolean blocked) {
    }

    public void blockWindows(java.util.List<Window> windows) {
    }

    public void setOpacity(float opacity) {
        // The opacity value is handed to _setAlpha unchanged.
        _setAlpha(opacity);
    }

    /**
     * A non-opaque window is drawn again.
     */
    public void updateWindow() {
        // Asks only for a repaint.
        repaint();
    }

    /**
     * The window's kind, and so its layer and focus, is chosen when the host is made.
     */
    public void updateAlwaysOnTopState() {
    }

    public void updateFocusableWindowState() {
    }

    /**
     * Mac windows show no icon; see setIconImage.
     */
    public void updateIconImages() {
    }

    /**
     * The host asks getMinimumSize whenever the window is resized.
     */
    public void updateMinimumSize() {
    }

    /**
     * Zooming uses the screen.
     */
    public void setMaximizedBounds(Rectangle bounds) {
    }

    public void setBoundsPrivate(int x, int y, int width, int height) {
        // The private bounds calls map directly onto the ordinary bounds calls.
        setBounds(x, y, width, height);
    }

    public Rectangle getBoundsPrivate() {
        return getBounds();
    }

    public void emulateActivation(boolean activate) {
        // true maps to code 1 and false to 0, with both focus and highlight notification.
        handleActivate(activate ? 1 : 0);
    }

    public void repositionSecurityWarning() {
    }

    EventQueue getActivationEventQueue() {
        // The system event queue is fetched inside doPrivileged and cast from the returned Object.
        return (EventQueue)AccessController.doPrivileged(
            new PrivilegedAction() {
                public Object run() {
                    return VToolkit.sToolkit.getSystemEventQueue();
                }
            }
        );
    }
    
    /**
     * Queued activation or deactivation of a frame or dialog. fWhat holds the code, where 1 means
     * active, and the two flags select which notifications dispatch sends.
     */
    private static class JMActivateEvent extends AWTEvent implements ActiveEvent {
        boolean fNotifyFocus;
        boolean fNotifyHilite;
        
        private int fWhat;
        private final VFramePeer owner;
        
        public JMActivateEvent(VFramePeer source, int kActivationCode) {
            this(source, kActivationCode, true, true);
        }
        
        public JMActivateEvent(VFramePeer source, int kActivationCode, boolean doFocusNotify) {
            this(source, kActivationCode, doFocusNotify, true); 
        }
        
        public JMActivateEvent(VFramePeer source, int kActivationCode, boolean doFocusNotify, boolean doHiliteNotify) {
            super(source, 2003);
            owner = source;
            fWhat = kActivationCode;
            fNotifyFocus = doFocusNotify;
            fNotifyHilite = doHiliteNotify;
        }
        
        /** Of course, handle the dispatch. */
        public void dispatch() {
            // Nothing happens if the owner has lost its frame peer or cannot be marked in use.
            if ((owner.getFramePeer() != null) && owner.markInUse()) {
                try {
                    boolean isActive = fWhat == 1;
                
                    /* remember the last frontmost frame or dialog */
                    SimpleFramePeer _FrontMostFrame = GetFrontMostFrame();
                    
                    // Every window updates the frontmost window, but only frames update the
                    // frontmost frame.
                    SetFrontMostWindow(owner, isActive);
                    
                    if (owner.isFrame()) {
                        SetFrontMostFrame(owner, isActive);
                    }
                    
                    // When the frontmost frame changed and a graphics configuration exists, the GL
                    // decision is redone, the pen is refreshed and the owner repainted.
                    if (GetFrontMostFrame() != _FrontMostFrame) {
                        if (owner.fGraphicsConfiguration != null) {
                            owner.internalGetConfiguration().redoUseGLDecision();
                            owner.internalGetConfiguration().setPenNeedsUpdate();
                            owner.repaint();
                        }
                    }
                
                    // Highlight and focus notifications each receive the same activation code.
                    if (fNotifyHilite)
                        owner.notifyAll(fWhat);
                        
                    if (fNotifyFocus)
                        owner.notifyFocus(fWhat);
                        
                    // update the mouse focus at the current mouse location
                    Point mousePosition = owner.getLocalMouseLocation();
                    int modifiers;
                    try {
                        CarbonLock.acquire();
                        modifiers = EventFunctions.GetCurrentKeyModifiers();
                    } finally {
                        CarbonLock.release();
                    }

                    owner.handleMouseOver(
                        mousePosition.x, mousePosition.y,
                        MacKeyboard.mac2awtModifiers(modifiers));
                    
                } finally {
                    owner.doneUsingIt();
                }
            }
        }
    }
}
