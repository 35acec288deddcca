/*
 * Connects top-level AWT windows (frames, dialogs and plain windows) to a native FrameHost and
 * keeps the app-wide window state they share. The constructor settles the default size, the
 * position and the background, and then builds the host through createHost. setVisible runs a
 * fixed sequence of helpers: dialog rebuild, window-list ordering, focus correction, host
 * show/hide with modal counting, then repaint and flush. Static state is shared across all peers
 * and is guarded by its own monitors. That state is the sWindows list, whose end is treated as the
 * front; the modal dialog count and list under sModalLock; the single focused window; and one
 * reusable FocusCorrectionEvent. Subclasses supply host creation, menus and raw input handling.
 */
package com.apple.mrj.internal.awt;

import com.apple.mrj.dnd.IncomingDrag;
import com.apple.mrj.internal.awt.graphics.AreaWithRectangleList;
import com.apple.mrj.internal.awt.graphics.CGSGraphics;
import com.apple.mrj.internal.awt.graphics.FlushLink;
import com.apple.mrj.internal.awt.graphics.FlushableFrame;
import com.apple.mrj.internal.awt.graphics.GraphicsRenderingInfo;
import com.apple.mrj.internal.awt.graphics.VFontPeer;

import java.awt.AWTEvent;
import java.awt.ActiveEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MenuBar;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.peer.ComponentPeer;
import java.awt.peer.DialogPeer;
import java.awt.peer.FramePeer;
import java.awt.peer.LightweightPeer;
import java.awt.peer.WindowPeer;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JMenu;

import sun.awt.AWTAccessor;
import sun.awt.SunToolkit;
import sun.awt.im.InputMethodWindow;

abstract public class SimpleFramePeer extends VContainerPeer implements WindowPeer, FramePeer, DialogPeer, FlushableFrame {

	static int sID = 0;
	/**
	 * Each peer takes the next value of the shared counter when it is constructed; the number
	 * appears in toString output.
	 */
	int fID = sID++;
	
	private final static int kNotSet = 0;
	private final static int kNormal = 1;
	private final static int kUtility = 2;
	private final static int kFloating = 3;
	/**
	 * Filled in lazily by getFrameType; kNotSet means the type has not been computed yet.
	 */
	int fFrameType = kNotSet;
   
	/**
	 * A vector holding all of the windows in the system.
	 */
	protected static Vector sWindows = new Vector();
	/**
	 * Visible modal dialogs, in the order they were shown; sModalCount mirrors its size. Both
	 * change only under sModalLock in actuallyShowWindowMaintainModalCount.
	 */
	protected static Vector sModalWindows = new Vector();
	protected static int sModalCount = 0;
	protected static Object sModalLock = new Object();

	static Font kDefaultDialogFont = VFontPeer.getDefaultDialogFont();

	static final long kAutoFlushInterval = 500;

	
	protected static final boolean DEBUG = false;
	protected static final boolean DEBUG_MM = false;
	protected static final boolean DEBUG_DRAG = false;
	protected static final boolean DEBUG_FLUSH = false;

	/**
	 * kDefaultSize: The default size for a window
	 */
	static Dimension kDefaultSize = new Dimension(300, 200);

	/**
	 * The default backgrounds are matched by identity (==) in the constructor,
	 * handleSetVisibleCreateDialog and isDefaultColor, so only these exact instances count as
	 * defaults.
	 */
	static Color kDefaultWindowBackground;

	static Color kDefaultFrameBackground;
	static Color kDefaultDialogBackground;
	static Color kDefaultModalDialogBackground;

	/**
	 * One event object is reused for every focus correction. Its fFramePeer target is read and
	 * written under the event's own monitor.
	 */
	protected static FocusCorrectionEvent sFocusCorrectionEvent = new FocusCorrectionEvent();

	/**
	 * Replaced by createHost and set to null by initiateDispose; most callers pair their use of it
	 * with markInUse/doneUsingIt.
	 */
	protected FrameHost fHost;

	/**
	 * The window's own size placed at the origin. setHostClip intersects with it, and setBounds
	 * keeps it in step.
	 */
	protected Rectangle fFrameLocalBounds;

	/**
	 * 
	 * fHighlighted: whether or not this window is highlighted
	 */
	protected boolean fHighlighted;

	/**
	 * fCollapsed: whether or not this frame is Collapsed (shaded)
	 */
	protected boolean fCollapsed;

	/**
	 * fFocus: the peer holding the keyboard focus in this window
	 */
	protected EventHandlingComponentPeer fFocus;
	protected boolean fActivatePending = false;
	/**
	 * fShown: became true when first made visible
	 */
	protected boolean fShown;

	protected boolean fResizeable;


	/**
	 * fModal: whether or not this is a Modal Dialog or a regular dialog
	 */
	protected boolean fModal;

	/**
	 * Checked by flushAll unless the flush is forced.
	 */
	protected boolean fFlushingAllowed = true;

	protected VMenuBarPeer fMenuBar;

	/**
	 * While this is non-null, handleMouseWheelMoved and handleMouseOver drop their events.
	 */
	protected static IncomingDrag sCurIncomingDrag = null;


	/**
	 * Returned by getLink; set to null when the peer is disposed.
	 */
	FlushLink fFlushLink = new FlushLink(this);

	private boolean inSetFocus;


	Point fLocationOnScreen = new Point();
	/**
	 * A null value means the whole window; getHostClip falls back to a 0,0,width,height rectangle.
	 */
	Rectangle fHostClip;


	public void setShouldPaintOnPaintEvents(boolean shouldPaintOnPaintEvents) {
		fShouldPaintOnPaintEvents = shouldPaintOnPaintEvents;
	}
	
	/**
	 * Painting on paint events is turned off while any resize is in progress or catchUp is
	 * applying host bounds, whatever the flag says.
	 */
	public boolean getShouldPaintOnPaintEvents() {
		return (fShouldPaintOnPaintEvents && !isResizing() && !fCatchingUp);
	}
	
	protected boolean fShouldPaintOnPaintEvents = true;

	protected static float sDefaultAlpha = 1.0f;
	protected static float sDialogAlpha = 1.0f;
	static {
		// The system properties are read inside doPrivileged so the lookup also works under a
		// security manager; a missing property leaves the opaque default of 1.0.
		String windowAlpha = (String)AccessController.doPrivileged(new PrivilegedAction() {
			public Object run() {
				return System.getProperty("com.apple.windowalpha");
			}
		});
		String dialogAlpha = (String)AccessController.doPrivileged(new PrivilegedAction() {
			public Object run() {
				return System.getProperty("com.apple.dialogalpha");
			}
		});		
	
		try {
			if (windowAlpha != null) {
				sDefaultAlpha = Float.parseFloat(windowAlpha);
			}		
			if (dialogAlpha != null) {
				sDialogAlpha = Float.parseFloat(dialogAlpha);
			}		
		} catch( Exception e ) {
			sDefaultAlpha = 1.0f;
		}
	}	
	/**
	 * Dialogs switch to sDialogAlpha in the constructor; createHost applies the value through
	 * _setAlpha once a host exists.
	 */
	protected float fAlpha = sDefaultAlpha;
	
	public abstract void setState(int state) ;
	public abstract void setMenuBar(MenuBar menuBar);

	abstract void handleKeys(String keyChars, byte charCode, byte keyCode, int macModifiers, boolean activityKind);
	protected abstract void doMouseWheel(int xPos, int yPos, int wheelRotation, int modifiers);
	protected abstract void doMouseTracking(int x, int y, int modifiers, boolean forDrag);
	abstract EventQueue getActivationEventQueue();
	abstract void installMenus(SimpleFramePeer framePeer);
	abstract void removeMenus(SimpleFramePeer framePeer);
	public abstract int getWindowID();
	/**
	 * Called by createHost each time a new host is needed, including rebuilds after a change of
	 * modality or resizability.
	 */
	abstract FrameHost getHostForFramePeer(SimpleFramePeer theFramePeer);


	/**
	 * Substitutes defaults for a zero size and for a dialog at 0,0. For example, a 0x0 dialog on a
	 * 1440x900 screen becomes 300x200 at x=(1440-300)/2=570, y=(900-200)/3=233.
	 */
	SimpleFramePeer(Window target) {
		super(target);
		fVisible = false;
		fOwningWindow = this;

		Dimension size = target.getSize();
		// Captured from the original size before any default is applied; setBounds updates it
		// later.
		fFrameLocalBounds = new Rectangle(size);
		Point loc = target.getLocation();
		boolean needToSetBounds = false;
		if (size.width == 0 && size.height == 0) {
			size = kDefaultSize;
			target.setSize(size);
			needToSetBounds = true;
		}
		if (isDialog()) {
			fAlpha = sDialogAlpha;			
			
			fModal = ((Dialog)target).isModal();
			if (loc.x == 0 && loc.y == 0) {
				loc.x = (VToolkit.sToolkit.getScreenWidth() - size.width) / 2;
				loc.y = (VToolkit.sToolkit.getScreenHeight() - size.height) / 3;
				target.setLocation(loc);
				needToSetBounds = true;
			}
		}
		// fHost is still null here, so setBounds records the bounds without touching a host.
		if (needToSetBounds) {
			setBounds(loc.x, loc.y, size.width, size.height);
		}
		
		// A background is replaced only when it is null or is the frame default instance; the
		// replacement depends on the kind of window and, for dialogs, on modality.
		if (target.getBackground() == null || target.getBackground() == kDefaultFrameBackground) {
			Color defaultBackground;
			if (isFrame()) {
				defaultBackground = kDefaultFrameBackground;
			} else if (isDialog()) {
				defaultBackground = fModal ? kDefaultModalDialogBackground : kDefaultDialogBackground;
			} else {
				defaultBackground = kDefaultWindowBackground;
			}			
			target.setBackground(defaultBackground);
			setBackground(defaultBackground);
		}
		if (target.getBackground() == null) {
			target.setBackground(getBackground());
		}
		if (target.getForeground() == null) {
			target.setForeground(getForeground());
		}
		if (target.getFont() == null) {
			target.setFont(getFont());
		}
		
		// Runs last because the host reads the title, the resizability and the visibility that
		// were settled above.
		createHost();
	}

	/**
	 * A true call increments the counter, but any false call resets it straight to zero. One false
	 * therefore ends any number of nested trues.
	 */
	int fResizing = 0; // refcount it.
	synchronized public void setResizing( boolean resizing ) {
		if (resizing) {
			fResizing++;
		} else {
			if (fResizing > 0) {
				fResizing = 0;
			}
		}
		// The GL decision is redone only once a graphics configuration exists.
		if (fGraphicsConfiguration != null) {
			internalGetConfiguration().redoUseGLDecision();
		}		
	}
	public boolean isResizing() {
		return fResizing > 0;
	}
	
	public void setFlushingAllowed(boolean shouldAllow) {
		// flushing always stays allowed
		fFlushingAllowed = true;
	}
	abstract boolean isFrameEmbedded();
	public boolean getFlushingAllowed() {
		return fFlushingAllowed;
	}
	/**
	 * Plain windows get no title and are never resizable; frames and dialogs read both from their
	 * target. The old host is detached and removed first but disposed only after the new host is
	 * initialized, titled and shown. Alpha is reapplied at the end because the native window is
	 * new.
	 */
	protected void createHost() {
		fResizeable = false;
		String title = null;
		FrameHost oldHost = null;
		if (isFrame()) {
			Frame frame = (Frame)fComponent;
			title = frame.getTitle();
			fResizeable = frame.isResizable();
		} else if (isDialog()) {
			Dialog dialog = (Dialog)fComponent;
			title = dialog.getTitle();
			fResizeable = dialog.isResizable();
		}
		if( fHost != null )
		{
			fHost.detach();
			remove();
			oldHost = fHost;
			fHost = null;
		}
		fHost = getHostForFramePeer(this);
		fHost.initialize();
		if (title != null) {
			setTitle(title);
		}
	
		fHost.showHide(fComponent.isVisible() );
		if( oldHost != null )
		{
			oldHost.initiateDispose(null);
		}
		_setAlpha(fAlpha);
	}							
	
	public String toString() {
		return super.toString() + " fID = " + fID;
	}
	
	
	/**
	 * Registers this peer in the window list.
	 */
	protected synchronized void initialize() {
		super.initialize();
		sWindows.addElement(this);
	}

	/**
	 * Hiding first lets setVisible update the modal count and queue focus correction before
	 * teardown.
	 */
	public void dispose() {
		if( fVisible )
			setVisible( false );
		initiateDispose();
	}

	/**
	 * Focus is dropped before the peer leaves sWindows, so loseWindowFocus still sees a registered
	 * window.
	 */
	protected void initiateDispose() {
		Window target = (Window)fComponent;
		
		loseWindowFocus();

		sWindows.removeElement(this);
		
		super.initiateDispose();
		if( fHost != null )
		{
			fHost.initiateDispose(target);
			
			// Clears a pending correction target that names this peer, so a later dispatch does
			// not match windows against a disposed frame.
			synchronized (sFocusCorrectionEvent) {
				if (sFocusCorrectionEvent.fFramePeer == this) {
					sFocusCorrectionEvent.fFramePeer = null;
				}
			}
			
			fHost = null;
			fFocus = null;
			
			fMenuBar = null;
			
			fFlushLink=null;
		}
	}
	
	FrameHost getFrameHost() {
		return fHost;
	}

	public final int getWindowHeight() {
		// Reads fHost once so a concurrent dispose that sets the field to null cannot strike
		// between the check and the call.
		FrameHost host = fHost;
		return host != null ? host.getWindowHeight() : 0;
	}

	public void toFront() {
		fHost.toFront();
	}
	
	public void toBack() {
		fHost.toBack();
	}

	public boolean isMacWindowHighlighted() {
		return true;
	}

	/**
	 * If markInUse fails, the title is silently not set; every markInUse success is paired with
	 * doneUsingIt in finally.
	 */
	public void setTitle(String title) {
		if (!markInUse())
			return;
		try {
			fHost.setWindowTitle(title);
		} finally {
			doneUsingIt();
		}
	}
	
	/**
	 * Locks the tree lock first, then this peer. If the host cannot change resizability in place,
	 * createHost rebuilds the host and rereads isResizable from the target component rather than
	 * from the argument.
	 */
	public void setResizable(boolean isResizable) {
		if (markInUse()) {
			try {
				synchronized (fComponent.getTreeLock()) {
					synchronized (this) {
						if (isResizable != fResizeable) {
							if (fHost.setResizable(isResizable)) {
								fResizeable = isResizable;
							} else {
								createHost();
							}						
						}
					}
				}
			} finally {
				doneUsingIt();
			}
		}
	}

	public int getState() {
		// Collapsed (shaded) maps to ICONIFIED; every other state reports NORMAL.
		return fCollapsed ? Frame.ICONIFIED : Frame.NORMAL;
	}

	protected void LOG( String method, String message ) {}
	
	/**
	 * Modality can change between shows. The background is swapped only if it is null or is the
	 * default for the old modality, and the host is rebuilt so that the native window matches. The
	 * dialog is always brought to front.
	 */
	void handleSetVisibleCreateDialog() {
		boolean newModal = ((Dialog)fComponent).isModal();
		if( fModal != newModal )
		{
			fModal = newModal;
			
			// change the background color if its the system default
			Color background = getBackground();
			if( background == null || (background == kDefaultModalDialogBackground && !fModal) || (background == kDefaultDialogBackground && fModal) ) {
				Color newBackground = fModal ? kDefaultModalDialogBackground : kDefaultDialogBackground;
				fComponent.setBackground( newBackground );
			}
			createHost();
		}
		toFront();
	}

	void handleSetVisibleProcessWindowListAndPositionDialog() {
		// The condition reads fModal || (!fShown && isModalDialogShowing()). Moving the peer to
		// the end puts it at or above the topmost modal, which is the position setFocus and
		// highlightChildWindows use to decide who may respond.
		if( fModal || !fShown && isModalDialogShowing() ) {
			// move to front of sWindows list.
			synchronized( sWindows ) {
				sWindows.removeElement( this );
				sWindows.addElement( this );
			}
		}
	
		// Centering on first show uses the same formula as the constructor, horizontally at one
		// half and vertically at one third of the spare space.
		if( !fShown && isDialog() ) {
			Rectangle bounds = fComponent.getBounds();
			if( bounds.x == 0 && bounds.y == 0 ) {
				// center it
				int newx = (VToolkit.sToolkit.getScreenWidth() - bounds.width) / 2;
				int newy = (VToolkit.sToolkit.getScreenHeight() - bounds.height) / 3;
				fComponent.setLocation( newx, newy );
			}
		}
	}

	/**
	 * A plain window whose parent frame is collapsed stays hidden even when asked to show;
	 * handleCollapsed shows it again later.
	 */
	boolean checkForParentCollapsed( boolean willBeVisible ) {
		if( willBeVisible && isWindow() ) {
			VFramePeer parentFramePeer = (VFramePeer)getParentFramePeer();
			if( parentFramePeer != null && parentFramePeer.isCollapsed() )
				willBeVisible = false;
		}
		
		return willBeVisible;	
	}
	
	
	/**
	 * Only when hiding: returns true if this was the focused window. In that case it releases
	 * focus and stores its frame peer in the shared correction event so dispatch can prefer that
	 * frame's windows.
	 */
	boolean checkForFireFocusCorrectionEvent(boolean willBeVisible) {
		boolean isFocusedWindow = false;
		if( !willBeVisible ) {
			isFocusedWindow = sFocusedWindow == this;

			loseWindowFocus();
			if (isFocusedWindow) {
				synchronized (sFocusCorrectionEvent) {
					sFocusCorrectionEvent.fFramePeer = getFramePeer();
				}
			}
		}
		return isFocusedWindow;
	}
	
	/**
	 * The count and list are updated under sModalLock together with the host show or hide. A hide
	 * decrements only when fShown is set, so a dialog that was never shown is never uncounted.
	 */
	void actuallyShowWindowMaintainModalCount(boolean willBeVisible) {
		synchronized (this) {
			if (fModal) {
				if (willBeVisible) {
					synchronized (sModalLock) {
						sModalCount++;
						sModalWindows.addElement(this);
						fHost.showHide(willBeVisible);
					}
				} else {
					synchronized( sModalLock ) {
						fHost.showHide( willBeVisible );
						if( fShown ) {
							sModalCount--;
							sModalWindows.removeElement( this );
						}
					}
				}
			} else {
				fHost.showHide(willBeVisible);
			}
		}
	}
	
	/**
	 * When this is false, setBounds ignores every call.
	 */
	boolean fProcessBoundsChanged = true;
	public void setProcessBoundsChanged(boolean bc) {
		fProcessBoundsChanged = bc;
	}
	
	boolean getProcessBoundsChanged() {
		return fProcessBoundsChanged;
	}

	public void setVisible(boolean willBeVisible) {
		if (fComponent == null) {
			return;
		}

		// This may turn a show request into a hide, and the early return below then compares
		// against that adjusted value.
		willBeVisible = checkForParentCollapsed(willBeVisible);
		
		// Before the first show, the full sequence runs even when the requested state matches, so
		// initial setup always happens.
		if (fShown && willBeVisible == isVisible()) {
			return;
		}
		
		
		CGSGraphics.CGSSetWindowAutofill(CGSGraphics.AWT2QuartzGetConnectionID(-1), 
										CGSGraphics.AWT2QuartzGetWindowID(getSubPort()), 
										0);

		// Screen updates are held off only during the first show, and the finally block re-enables
		// them even if a step throws.
		boolean disabledUpdate = willBeVisible && !fShown;
		try {
			if (disabledUpdate) {
				CGSGraphics.CGSDisableUpdate(CGSGraphics.AWT2QuartzGetConnectionID(-1));		
			}
			
			if (willBeVisible && isDialog()) {
				handleSetVisibleCreateDialog();
			}
			
			if (willBeVisible) {
				handleSetVisibleProcessWindowListAndPositionDialog();
			}
			
			boolean wasFocusedWindow = checkForFireFocusCorrectionEvent(willBeVisible);					
			
			actuallyShowWindowMaintainModalCount( willBeVisible );			
			super.setVisible(willBeVisible);
			// The correction event is posted only after the window is hidden, so its dispatch sees
			// the new visibility.
			if (wasFocusedWindow) {
				getActivationEventQueue().postEvent(sFocusCorrectionEvent);
			}
			
			if (willBeVisible) {
				fShown = true;
				repaint();
			}
		} finally {
			if( disabledUpdate ) {
				CGSGraphics.CGSReenableUpdate(CGSGraphics.AWT2QuartzGetConnectionID(-1));		
			}
		}
		scheduleFlush();
	}


	void notifyChildChangedVisibility(EventHandlingComponentPeer peer) {
		setPenNeedsUpdate();
		// A repaint is requested only after the window has been shown once.
		if (fShown) {
			repaint();
		}	
	} 
	
	/**
	 * A top-level window's family visibility is just its own visibility, cached until the
	 * up-to-date flag is cleared.
	 */
	public boolean isFamilyVisible() {
		if (!fFamilyVisibilityUpToDate) {
			fFamilyVisible = fVisible;
			fFamilyVisibilityUpToDate = true;
		}
		return fFamilyVisible;
	}	
	
	/**
	 * Shifts the root offset by the move distance, for example old fBounds.x=100, offset x=0,
	 * newX=130 gives 30. It must run before fBounds is updated, because the distance is computed
	 * against the old bounds.
	 */
	void syncRootOffset(int newX, int newY) {
		
		Point newRootOffset = new Point();
		if (getMacWindow() != null) {
			getRootOffset(newRootOffset);
			Point newLoc = new Point(newRootOffset.x + (newX - fBounds.x), newRootOffset.y + (newY - fBounds.y));
	
			setRootOffset((short)newLoc.x, (short)newLoc.y);
		}
	}
	
	
	void repurposeFrameToComponent( Component component ) {
		repurposePeerToContext( SunToolkit.targetToAppContext( component ) );
	}
	
	boolean fCatchingUp = false;
	
	/**
	 * Applies the host's latest resize bounds. A pure move only reshapes; a size change also
	 * validates, flags the pen and repaints at once. fCatchingUp stays true throughout, so
	 * setBounds does not send the bounds back to the host and paint events are suppressed.
	 */
	void catchUp() {
		fCatchingUp = true;
		Rectangle rect = ((CarbonFrameHost)fHost).getLatestResizeBounds();
		
		if(rect.width == fBounds.width && rect.height == fBounds.height )	{
			if(rect.x != fBounds.x || rect.y != fBounds.y )	{
				synchronized( fComponent.getTreeLock() )	{
					
					setFlushingAllowed( false );
					
					fComponent.reshape( rect.x, rect.y, rect.width, rect.height );
					setFlushingAllowed( true );
				}				
			}
		} else {
			synchronized( fComponent.getTreeLock() )	{
				setFlushingAllowed( false );
				fComponent.reshape( rect.x, rect.y, rect.width, rect.height );
				fComponent.validate();
				setPenNeedsUpdate();
				setFlushingAllowed( true );
				repaintAllNow();
			}				
		}
		fCatchingUp = false;
	}
	
	void repaintAllNow() {
		paintImmediately();
	}
	
	/**
	 * Equal bounds do nothing. A pure move reshapes fBounds directly instead of calling
	 * super.setBounds, so it is not handled as a resize. For example, going from 10,10,300,200 to
	 * 50,10,300,200 moves the host and shifts the root offset by 40.
	 */
	public void setBounds(int x, int y, int width, int height) {
		
		if (getProcessBoundsChanged() && markInUse()) {
			try {

				if (fBounds.x != x || fBounds.y != y || fBounds.width != width || fBounds.height != height ) {
					if (!fCatchingUp && fHost != null) {
						fHost.setBounds(x, y, width, height);
					} 

					syncRootOffset(x, y);
					fLocationOnScreen.x = x;
					fLocationOnScreen.y  = y;
						
					if (( width == fBounds.width ) && ( height == fBounds.height )) {
						fBounds.reshape( x, y, width, height );
					} else {
						super.setBounds(x, y, width, height);
					}	
					
					fFrameLocalBounds.setBounds( 0, 0, width, height );
				}
			} finally {
				doneUsingIt();
			}
		}
	}

	/**
	 * Returns null when the peer cannot be marked in use.
	 */
	public Insets getInsets() {
		Insets i = null;

		if (markInUse()) {
			try {						
				i = fHost.getInsets();
			} finally {
				doneUsingIt();
			}
		}
		
		return i;
	}
	
	/**
	 * Keeps the current size and changes only the location.
	 */
	public void embeddedFrameShowFrameOnlySetLocation(int x, int y) {	
		Point p = getProperLocationOfFramePeer( x, y );
		setBounds(p.x, p.y, fBounds.width, fBounds.height);
	}
	

	Point getProperLocationOfFramePeer(int wx, int wy) {
		if (fHost instanceof CarbonControlFrameHost) {
			return new Point(wx, wy);
		} else {
			return new Point(wx, wy);
		}
	}
	

	void getLocalFromWindowCoordinates(Rectangle transBounds) {
	}

	void getWindowFromLocalCoordinates(Point p) {
	}
	void getHostClip(Rectangle transBounds) {
		if (fHostClip != null) {
			transBounds.setBounds(fHostClip);
		} else {
			transBounds.setBounds( new Rectangle(0, 0, fBounds.width, fBounds.height));
		}
	}


	/**
	 *  Set the HostClip (coordinates relative to the containing window of this component's graphics)
	 */
	public void setHostClip(int x, int y, int w, int h) {
		// Intersecting with the window's local bounds keeps the clip inside the window. For
		// example, on a 300x200 window the clip 250,150,100,100 becomes 250,150,50,50.
		fHostClip = fFrameLocalBounds.intersection( new Rectangle(x, y, w, h) );
		internalInvalidateBoundsAndClip();
	}


	/**
	 * All four must hold: a title-bar frame, resizable, hosted by a CarbonWindowFrameHost, and a
	 * host that reports the grow box intruding.
	 */
	public boolean getNeedsGrowBoxPainting() {
		return isTitleBarFrame() && isResizeable() && fHost instanceof CarbonWindowFrameHost && ((CarbonWindowFrameHost)fHost).getGrowBoxIntrudes();
	}

	

	/**
	 * Starts from the host clip and, for title-bar frames on a window host, removes the top
	 * 22-pixel strip. When the grow box is painted it also removes the 15x15 bottom-right corner;
	 * on a 300x200 window that is 285,185,15,15.
	 */
	AreaWithRectangleList internalGetBaseClip(boolean recurse) {
		Rectangle transBounds = new Rectangle();
		getHostClip(transBounds);
		AreaWithRectangleList clipRect = new AreaWithRectangleList(transBounds);
		
		int growBoxIntrudeX = 15;
		int growBoxIntrudeY = 15;

		if (isTitleBarFrame() && fHost instanceof CarbonWindowFrameHost) {
			clipRect.subtract(0, 0, fBounds.width, 22);
		
			if (getNeedsGrowBoxPainting()) {
				clipRect.subtract(fBounds.width - growBoxIntrudeX, fBounds.height - growBoxIntrudeY, growBoxIntrudeX, growBoxIntrudeY);
			}
		}
		return clipRect;
	}

	/**
	 * A control host places the root at the window position pushed down by the menu bar height,
	 * with no bottom inset. Any other host is cast to CarbonWindowFrameHost and uses the origin
	 * plus that host's bottom inset.
	 */
	public GraphicsRenderingInfo getGraphicsRenderingInfo() {
		Point rootOffset = null;
		int insetBottom = 0;
		if (fHost instanceof CarbonControlFrameHost) {
			rootOffset = new Point(fBounds.x, fBounds.y + VToolkit.kMenuBarHeight);
		} else {
			Insets i = ((CarbonWindowFrameHost)fHost).getInsets();
			rootOffset = new Point(0, 0);
			insetBottom = i.bottom;
		}	
		return new GraphicsRenderingInfo(insetBottom, getWindowHeight(), rootOffset.x, rootOffset.y, fBounds.width, fBounds.height);
	}
	
	/**
	 * With no host the point is zeroed; if markInUse fails, the point is left untouched.
	 */
	public void getLocationOnScreen(Point p) {
		if (fHost != null) {
			if (markInUse()) {
				try {							
					fHost.getWindowPosition(p);
				} finally {
					doneUsingIt();
				}
			}		
		} else {
			p.x = 0;
			p.y = 0;
		}
	}

	
	/**
	 * Returns null when the peer cannot be marked in use.
	 */
	Point getNativeCoordOffset() {
		Point offset = null;
		if (markInUse()) {
			try {
				offset = fHost.getNativeCoordOffset();
			} finally {
				doneUsingIt();
			}
		}
		return offset;
	}
	
	/**
	 * Adds the insets to the host's minimum content size. For example, 100x50 content with a
	 * 22-pixel top inset gives 100x72.
	 */
	public Dimension getMinimumSize() {
		Dimension d = fHost.getMinimumContentSize();
		Insets i = getInsets();
		
		d.width += i.left + i.right;
		d.height += i.top + i.bottom;
		return d;
	}
	
	final synchronized void checkUpdate() {
	}
	
	/*
	 * F R A M E  E V E N T S
	 */

	boolean handleMouse(short x, short y, int mods, long when) {
		if (fComponent == null) {
			return true;
		}

		if (markInUse()) {
			try {
				Point point = new Point();
				SimpleComponentPeer peer = (SimpleComponentPeer)getHitComponent(x, y, point);
				peer.handleMouse(point, mods, when);
			} finally {
				doneUsingIt();
			}
		} else
		{
			return false;
		}

		return true;
	}

	void checkComponent(String label) {
		if (fComponent == null) {
			System.err.println("checkComponent!!! " + label);
			System.err.println("this = " + this); 
		}
	}

	public void NotifyAllOfCoreGraphicsLocationUpdate() {
		notifyAll(10002);
	}
	
	public FlushLink getLink() { return fFlushLink; }
	
	/**
	 * sSavedFrontMostFrame remembers the last valid front frame, so SetFrontMostWindow can restore
	 * sFrontMostFrame when a window becomes valid.
	 */
	static SimpleFramePeer sFrontMostFrame = null;
	static SimpleFramePeer sSavedFrontMostFrame = null;
	static SimpleFramePeer sFrontMostWindow = null;

	static SimpleFramePeer GetFrontMostFrame() {
		return sFrontMostFrame;
	}
	
	public static void SetFrontMostFrame(SimpleFramePeer frontFrame, boolean isFrameValid) {
		if (isFrameValid) {
			sFrontMostFrame = frontFrame;
			sSavedFrontMostFrame = frontFrame;
		} else if (sFrontMostWindow == null) {
		}
	}

	/**
	 * An invalid notice clears sFrontMostWindow only when it names this same window.
	 */
	public static void SetFrontMostWindow(SimpleFramePeer frontWindow, boolean isWindowValid) {
		if (isWindowValid) {
			sFrontMostWindow = frontWindow;
			sFrontMostFrame = sSavedFrontMostFrame;
		}
		else {
			if (sFrontMostWindow != sFrontMostFrame && sFrontMostWindow == frontWindow) {
			}
			if (sFrontMostWindow == frontWindow) {
				sFrontMostWindow = null;
			}	
		}
	}

	public boolean isFrontMostFrameAppInFront() {
		// True only for a non-dialog peer that is the recorded front-most frame.
		return (this == sFrontMostFrame && !isDialog());
	}
	
	/**
	 * The single app-wide focused window, changed only through acquireWindowFocus and
	 * loseWindowFocus.
	 */
	protected static SimpleFramePeer sFocusedWindow = null;
	protected static SimpleComponentPeer sFocus = null;

	public boolean isHighlighted() {
		return fHighlighted;
	}

	public boolean isFocusedWindow() {
		return (this == sFocusedWindow);
	}

	public static SimpleFramePeer getFocusedWindow() {
		return sFocusedWindow;
	}

	/**
	 * Walks up the parent chain until it reaches a Frame.
	 */
	protected Frame getFrame() {
		Component c = fComponent;
		while (!(c instanceof Frame))
			c = c.getParent();
		return (Frame)c;
	}

	public SimpleFramePeer getParentFramePeer() {
		if (fComponent instanceof Frame)
			return null;
		else
			return getFramePeer();
	}
	
	/**
	 * A frame is its own frame peer; any other window uses the peer of its enclosing Frame.
	 */
	protected SimpleFramePeer getFramePeer() {
		if (fComponent instanceof Frame) {
			return this;
		} else {
			return (SimpleFramePeer) AWTAccessor.getComponentAccessor().getPeer(getFrame());
		}
	}
	
	public boolean isWindow() {
		return !isFrame() && !isDialog();
	}

	
	public boolean isFrame() {
		return fComponent instanceof Frame;
	}

	public boolean isDialog() {
		return fComponent instanceof Dialog;
	}

	public boolean isCollapsed() {
		return fCollapsed;
	}

	public boolean isResizeable() {
		return fResizeable;
	}
	

	/**
	 * Copies the list while holding its lock, so callers can iterate without holding sWindows.
	 */
	static SimpleFramePeer[] getWindowList() {
		synchronized( sWindows ) {
			SimpleFramePeer[] wl = new SimpleFramePeer[sWindows.size()];
			sWindows.copyInto( wl );
			return wl;
		}
	}

	/**
	 * Child windows are updated only when the highlight actually changes.
	 */
	protected void setHighlighted(boolean highlighted) {
		if( highlighted != fHighlighted ) {
			fHighlighted = highlighted;
			highlightChildWindows(highlighted);
		}
	}

	static boolean isDefaultColor(Color color) {
		return (color == kDefaultWindowBackground ||
				color == kDefaultFrameBackground ||
				color == kDefaultDialogBackground ||
				color == kDefaultModalDialogBackground );
	}
	
	/**
	 * for debugging
	 */	
	static void dumpActiveWindow() {
		if( sFocusedWindow == null )
			System.out.println( "Active Window Null" );
		else
			sFocusedWindow.getFrame().list();
	}
	
	/**
	 * Finds child windows by matching their parent peer to this frame's frame peer and sends them
	 * notifyAll(1) or notifyAll(0). When highlighting while a modal is up, the loop stops above
	 * the topmost modal: with the list [A,B,M,C] and M at index 2, only C is visited.
	 * Unhighlighting visits every window.
	 */
	protected void highlightChildWindows( boolean highlight ) {
		if( !isFrame() && !isDialog() ) {
			return;
		}
		
		SimpleFramePeer parentPeer = getFramePeer();
		SimpleFramePeer modalPeer = null;
		if (highlight && isModalDialogShowing()) {
			synchronized (sModalLock) {
				if (sModalWindows.size()>0) {
					modalPeer = (SimpleFramePeer)sModalWindows.lastElement();
				}
			}
		}
		
		synchronized( sWindows ) {
			int modalPeerIndex = -1;
			if (modalPeer != null) {
				modalPeerIndex = sWindows.indexOf( modalPeer );
			}
			for( int i = sWindows.size() - 1; i > modalPeerIndex; i-- ) {
				SimpleFramePeer wp = (SimpleFramePeer)sWindows.elementAt( i );
				
				if( wp.isWindow() && wp.getParentPeer() == parentPeer ) {
					wp.notifyAll(highlight ? 1 : 0);
				}
			}
		}
	}

	/**
	 * A forced flush bypasses the flushing-allowed flag.
	 */
	public void flushAll(boolean force) {
		if (force || getFlushingAllowed()) {
			super.flushAll();
		}
	}
	
	/**
	 * Flushes every registered window from the end of the list to the start while holding the list
	 * lock.
	 */
	public static void flushAllWindows() {
		synchronized( sWindows ) {
			for( int i = sWindows.size() - 1; i >= 0; i-- ) {
				SimpleFramePeer wp = (SimpleFramePeer)sWindows.elementAt( i );
				wp.flushAll(true);
			}
		}
	}

	EventHandlingComponentPeer getFocus() {
		return fFocus;
	}
	

	/**
	 * Picks the next window to focus after the focused one hides. If a visible focused window
	 * already exists, nothing happens. Otherwise it takes and clears the stored frame and scans
	 * visible highlighted windows from the front. A frame or dialog of that frame wins at once;
	 * failing that, a frame or dialog of another frame, then a plain window of the same frame,
	 * then any other plain window.
	 */
	protected static class FocusCorrectionEvent extends AWTEvent implements ActiveEvent {
		protected SimpleFramePeer fFramePeer = null;
		
		public FocusCorrectionEvent() {
			super(new Object(), 2010);
		}
		
		public void dispatch() {
			if (sFocusedWindow != null && sFocusedWindow.isVisible()) {
				return;
			}
			SimpleFramePeer framePeer;
			synchronized (this) {
				framePeer = fFramePeer;
				fFramePeer = null;
			}
			
			SimpleFramePeer choice = null; // we choose based on our preference algorithm.
			SimpleFramePeer foundFrameWindow = null;
			SimpleFramePeer foundFrameDialog = null;
			SimpleFramePeer foundWindow = null;
			synchronized (sWindows) {
				for (int i = sWindows.size() - 1; i >= 0; i--) {
					SimpleFramePeer wp = (SimpleFramePeer)sWindows.elementAt(i);
					if (wp.isHighlighted() && wp.isVisible()) {
						if (wp.getFramePeer() == framePeer) {
							if (!wp.isWindow()) {
								choice = wp; // always choose exact match
								break;
							} else if (foundFrameWindow == null) {
								foundFrameWindow = wp;
							}
						} else if (wp.isWindow()) {
							if (foundWindow == null) {
								foundWindow = wp;
							}
						} else {
							if (foundFrameDialog == null) {
								foundFrameDialog = wp;
							}
						}
					}
				}
			}
			if (choice != null) {
				;
			} else if (foundFrameDialog != null) {
				choice = foundFrameDialog;
			} else if (foundFrameWindow != null) {
				choice = foundFrameWindow;
			} else {
				choice = foundWindow;
			}
			if (choice != null) {
				choice.acquireWindowFocus();
			}
		}
	}
	
	/**
	 * On a real change, posts ICONIFIED or DEICONIFIED. Child plain windows whose target is
	 * visible get setVisible(true) when their visibility equals isCollapsed. When collapsing,
	 * checkForParentCollapsed turns that call into a hide; when expanding, it really shows them.
	 */
	void handleCollapsed(boolean isCollapsed) {
		if (markInUse()) {
			try {
				if( fCollapsed != isCollapsed ) {
					fCollapsed = isCollapsed;

					int eventID;
					if (isCollapsed) {
						eventID = WindowEvent.WINDOW_ICONIFIED;
					} else {
						eventID = WindowEvent.WINDOW_DEICONIFIED;
					}
					postWindowEvent(eventID);

					// hide or show all windows that belong to this frame
					Vector windows;
					synchronized(sWindows) {
						// Iterating over a copy matters because setVisible on a child can remove
						// and re-add it in sWindows, which would shift indices during the loop.
						windows = (Vector)sWindows.clone();
					}
					for (int i = windows.size() - 1; i >= 0; i--) {
						SimpleFramePeer wp = (SimpleFramePeer)windows.elementAt(i);
						if (wp != null && wp.markInUse()) {
							try {
								if (wp.isWindow() && wp.getParentPeer() == this && wp.fComponent.isVisible()) {
									if (isCollapsed == wp.isVisible()) {
										wp.setVisible(true);
										wp.postWindowEvent(eventID);
									}
								}
							} finally {
								wp.doneUsingIt();
							}
						}
					}
				}
			} finally {
				doneUsingIt();
			}
		}
	}

	
	void handleMouseWheelMoved(int x, int y, int wheelRotation, int modifiers) {
		if (fComponent == null) {
			return;
		}

		// Wheel events are dropped while a drag is coming in.
		if( sCurIncomingDrag != null ) {
			return;
		}
		doMouseWheel(x, y, wheelRotation, modifiers);
		
	}

	void handleMouseOver(int x, int y, int modifiers) {
		if (fComponent == null) {
			return;
		}

		if( sCurIncomingDrag != null ) {
			return;
		}
		doMouseTracking(x, y, modifiers, false);
	}
	
	boolean isModalDialogShowing() {
		return (sModalCount>0);
	}

	/**
	 * Scales 0-255 into 0.0-1.0; for example, 128 becomes about 0.502.
	 */
	public void _setAlpha(int alpha) {
		_setAlpha(alpha / 255.0f);
	}

	/**
	 * The value is stored even without a native subport, so createHost can apply it later.
	 */
	public void _setAlpha(float alpha) {
		int subPort = getSubPort();
		fAlpha = alpha;
		if (subPort != 0) {
			CGSGraphics.AWT2QuartzSetWindowAlpha(subPort, fAlpha);
		}
	}
	
	/*
	 * Create a Window Event and post it to the current AppContext's EventQueue
	 */
	protected void postWindowEvent( int winEventID ) {
		// Plain windows post no window events.
		if (isFrame() || isDialog()) {
			postEventForComponent( new WindowEvent( (Window)fComponent, winEventID ) );
		}
	}
	
	public void setIconImage(Image image) {
	}
	

	/**
	 * Only frames report a title here; dialogs and plain windows return null.
	 */
	public String getTitle() {
		String title = null;
		if (markInUse()) {

			try {
				if (fComponent instanceof Frame) {
					title = ((Frame)fComponent).getTitle();
				}		
			} finally {
				doneUsingIt();
			}		
		}

		return title;
	}

	/**
	 * Returns 0 to pass the event through, 2 for the next component and 3 for the previous one.
	 * The 0xf mask keeps the shift, ctrl, meta and alt bits, so only a plain Tab or Shift-Tab key
	 * press is treated as traversal.
	 */
	public int handleFocusTraversalEvent(KeyEvent e) {
		int result = 0; // pass through
		if (e.getKeyCode() == KeyEvent.VK_TAB && e.getID() == KeyEvent.KEY_PRESSED) {
			int mods = e.getModifiers() & 0xf;
			if (mods == 0) {
				result = 2; // next component
			} else if (mods == 1) {
				result = 3; // previous component (shift-tab)
			}
		}
		return result;
	}

	/**
	 * A window may take focus if it is already focused, if no modal dialog is up, or if it sits at
	 * or after the topmost modal in sWindows. With the list [F,M,W], F is refused and W is
	 * allowed.
	 */
	void setFocus(EventHandlingComponentPeer newFocus) {
		synchronized (fComponent.getTreeLock()) {
			boolean isFocused;
			boolean canTakeFocus;
			synchronized (sModalLock) {
				isFocused = isFocusedWindow();
				canTakeFocus = isFocused || !isModalDialogShowing();
				if (!canTakeFocus) {
					SimpleFramePeer modalPeer = null;
					if (sModalWindows.size() > 0) {
						modalPeer = (SimpleFramePeer)sModalWindows.lastElement();
					}
					synchronized (sWindows) {
						int modalPeerIndex = -1;
						if (modalPeer != null) {
							modalPeerIndex = sWindows.indexOf(modalPeer);
						}
						// windows not behind the topmost modal dialog may still take the focus
						if (sWindows.indexOf(this) >= modalPeerIndex) {
							canTakeFocus = true;
						}
					}
				}
			}
			if (canTakeFocus) {
				EventHandlingComponentPeer oldFocus = fFocus;
				// When the window is not focused, it goes ahead even with the same target. toFront
				// is skipped when the focused window shares this frame, and acquireWindowFocus
				// then delivers gotFocus to the fFocus just stored.
				if (oldFocus != newFocus || !isFocused) {
					fFocus = newFocus;
					if (oldFocus != null && oldFocus != newFocus) {
						oldFocus.lostFocus(false);
					}
					if (newFocus != null) {
						if (isFocused) {
							newFocus.gotFocus();
						} else {
							boolean sameFrame = false;
							SimpleFramePeer framePeer = getFramePeer();
							if (sFocusedWindow != null) {
								sameFrame = sFocusedWindow.getFramePeer() == framePeer;
							}
							if (!sameFrame) {
								toFront();
							}
							acquireWindowFocus();
						}
					}
				}
			}
		}
	}

	/**
	 * Returns the peer of the nearest focus-owner ancestor that is a SimpleComponentPeer, skipping
	 * components that have other kinds of peer.
	 */
	ComponentPeer getFocusPeer() {
		for (Component c = ((Window)fComponent).getFocusOwner(); c != null; c = c.getParent()) {
			ComponentPeer peer = AWTAccessor.getComponentAccessor().getPeer(c);
			if (peer != null && peer instanceof SimpleComponentPeer) {
				return peer;
			}
		}
		return null;
	}

	/**
	 * Prefers the first visible, enabled, focus-traversable descendant in depth-first order.
	 * Failing that, it descends through first children while they are visible and enabled and have
	 * peers. A lightweight result only refocuses the window itself, and only when the window is
	 * focused and has no fFocus.
	 */
	void setDefaultFocus() {
		checkComponent("setDefaultFocus");
		Component focusTarget;
		synchronized (fComponent.getTreeLock()) {
			focusTarget = setDefaultFocus((Container)fComponent);
			if (focusTarget == null) {
				// descend along the first children while they are visible and enabled
				Component child;
				for (focusTarget = fComponent; focusTarget instanceof Container
						&& ((Container)focusTarget).getComponentCount() > 0 && AWTAccessor.getComponentAccessor().getPeer(focusTarget) != null; focusTarget = child) {
					child = ((Container)focusTarget).getComponent(0);
					if (!child.isVisible() || !child.isEnabled()) {
						break;
					}
				}
			}
		}
		if (!(focusTarget.isLightweight())) {
			focusTarget.requestFocus();
		} else if (isFocusedWindow() && fFocus == null) {
			fComponent.requestFocus();
		}
	}

	/**
	 * Pre-order search: each child is tested itself before its own children are searched.
	 */
	private Component setDefaultFocus(Container container) {
		int count = container.getComponentCount();
		for (int i = 0; i < count; i++) {
			Component child = container.getComponent(i);
			if (child.isVisible() && child.isEnabled() && child.isFocusTraversable()) {
				return child;
			}
			if (child instanceof Container && child.isVisible() && child.isEnabled()) {
				Component found = setDefaultFocus((Container)child);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * The toolkit is notified first, then the superclass. Reason 1 highlights, reasons 0 and 2
	 * unhighlight, and reason 3 uses isMacWindowHighlighted, which returns true here.
	 */
	public void notify(int reason) {
		VToolkit.notifyToolkit(reason);
		super.notify(reason);
		switch (reason) {
			case 0:
				setHighlighted(false);
				break;
			case 1:
				setHighlighted(true);
				break;
			case 2:
				setHighlighted(false);
				break;
			case 3:
				setHighlighted(isMacWindowHighlighted());
				break;
		}
	}
	
	/**
	 * Uses the same reason codes as notify; plain windows never acquire focus this way.
	 */
	protected void notifyFocus(int reason) {
		if (markInUse()) {
			try {
				switch (reason) {
					case 0:
						loseWindowFocus();
						break;
					case 1:
						if (isFrame() || isDialog()) {
							acquireWindowFocus();
						}
						break;
					case 2:
						loseWindowFocus();
						break;
					case 3:
						if ((isFrame() || isDialog()) && isMacWindowHighlighted())
							acquireWindowFocus();
						break;
				}
			} finally {
				doneUsingIt();
			}
		}
	}


	/**
	 * The component is locked before the tree lock. The previous window loses focus first, so its
	 * DEACTIVATED event is posted before this window's ACTIVATED. Menus are installed for the
	 * frame, then the remembered focus is restored or a default is chosen.
	 */
	protected void acquireWindowFocus() {
		synchronized(fComponent) {
			synchronized (fComponent.getTreeLock()) {
				if (sFocusedWindow == this) {
					return;
				}
				if( sFocusedWindow != null )
					sFocusedWindow.loseWindowFocus();	// release focus from the top window
					
				sFocusedWindow = this;
				installMenus(getFramePeer());
				if (fFocus == null)
					setDefaultFocus();
				else
					fFocus.gotFocus();
				if (isFrame() || isDialog()) {
					postWindowEvent( WindowEvent.WINDOW_ACTIVATED );       	
					updateComponentTreeUIActivation(fComponent, Boolean.TRUE);
				}
			}
		}
	}

	
	protected void loseWindowFocus() {
        // The unsynchronized check skips the tree lock for windows that are not focused; the
        // repeated check under the lock settles races.
        if (sFocusedWindow == this) {
            synchronized (fComponent.getTreeLock()) {
                if (sFocusedWindow == this) {
                    sFocusedWindow = null;
                    EventHandlingComponentPeer focus = fFocus;
                    if (focus != null) {
                        focus.lostFocus(false);
                    }
                    if (isFrame() || isDialog()) {
                        postWindowEvent( WindowEvent.WINDOW_DEACTIVATED );
                        updateComponentTreeUIActivation(fComponent, Boolean.FALSE);
                    }
                    removeMenus(getFramePeer());
                }
            }
        }
	}

	/**
	 * Sets the "Frame.active" client property on every JComponent in the tree, recursing through
	 * containers.
	 */
	private static void updateComponentTreeUIActivation(Component comp, Object active) {
		if (comp instanceof  JComponent) {
			((JComponent)comp).putClientProperty("Frame.active", active);
		}
		Component[] children = null;
		
		// a JMenu's children come from getMenuComponents, not from its container contents
		if (comp instanceof JMenu) {
			children = ((JMenu)comp).getMenuComponents();
		} else if (comp instanceof Container) {
			children = ((Container)comp).getComponents();
		}
		if (children != null) {
			for (int i = 0; i < children.length; i++) {
				updateComponentTreeUIActivation(children[i], active);
			}
		}
	}
	
	boolean isTitleBarFrame() {
		return getFrameType() == kNormal;
	}
	
	/**
	 * Computed once and cached. Frames are normal unless they are an InputMethodWindow, which is a
	 * utility window; dialogs are normal and plain windows float. Only normal counts as a
	 * title-bar frame for clipping.
	 */
	int getFrameType()  {
		if (fFrameType == kNotSet) {
			Component component = getComponent();
			int frameType = kNormal;
			if (isFrame()) {
				Frame frame = (Frame)component;
				if (frame instanceof InputMethodWindow) {
					frameType = kUtility;				
				}
			} else if (isDialog()) {
				frameType = kNormal;
			} else {
				frameType = kFloating;
			}
			fFrameType = frameType;
		}
		return fFrameType;
	}
	
	/**
	 * A repaint is requested only after the window has been shown once.
	 */
	void onShownRepaint() {
		if (fShown) {
			repaint();		
		}
	}
}
