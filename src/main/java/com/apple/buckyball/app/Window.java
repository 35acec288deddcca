/*
 * Wraps a Mac OS Carbon window, either created and owned here or an existing native pointer
 * adopted without ownership. Each wrapper registers in a static list so native pointers map back
 * to one Java object. On setup it installs a self-listener for activate, draw and close events, a
 * content paint proc that posts update events, and a mouse tracking region over the content area.
 * It also places the window in a window group. Nearly every toolbox call runs between
 * CarbonLock.acquire and release, and the calls nest, as when setSize calls getPosition and
 * setBounds.
 */
package com.apple.buckyball.app;

import com.apple.buckyball.util.CFStringRef;
import com.apple.buckyball.util.Point;
import com.apple.buckyball.util.Rect;
import com.apple.buckyball.util.TB;
import com.apple.mrj.jdirect.Linker;
import com.apple.mrj.macos.carbon.CarbonLock;
import com.apple.mrj.macos.frameworks.ApplicationServices;
import com.apple.mrj.macos.generated.CarbonEventFunctions;
import com.apple.mrj.macos.generated.CarbonEventsPrivFunctions;
import com.apple.mrj.macos.generated.ControlFunctions;
import com.apple.mrj.macos.generated.GrafPtrOpaque;
import com.apple.mrj.macos.generated.MacWindowFunctions;
import com.apple.mrj.macos.generated.MouseTrackingRegionIDStruct;
import com.apple.mrj.macos.generated.PointStruct;
import com.apple.mrj.macos.generated.ProcessFunctions;
import com.apple.mrj.macos.generated.ProcessSerialNumberStruct;
import com.apple.mrj.macos.generated.QuickdrawFunctions;
import com.apple.mrj.macos.generated.QuickdrawPrivFunctions;
import com.apple.mrj.macos.generated.RectStruct;
import com.apple.mrj.macos.generated.RgnHandleOpaque;
import com.apple.mrj.macos.generated.WindowGroupRefOpaque;
import com.apple.mrj.macos.generated.WindowPaintClosureUPP;
import com.apple.mrj.macos.generated.WindowPaintInterface;
import com.apple.mrj.macos.generated.WindowPtrOpaque;

import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.List;

public class Window extends EventSource implements CarbonEventConstants {
  /**
   * Packs four ASCII characters into one 32-bit code, first character in the top byte; it is the
   * signature for this class's mouse tracking regions and the key that enableMouseTracking
   * toggles.
   */
  static final int kPropertyCreator = ('j'<<24)+('a'<<16)+('v'<<8)+('a');
  static final int kContentTrackingAreaID = ('t'<<24)+('r'<<16)+('c'<<8)+('k');

  /**
   * Registry of live wrappers, appended in initialize and removed on dispose or close;
   * getWindowFromPtr searches it.
   */
  private static final List sWindows = new ArrayList(10);
  /**
   * True unless the system property is exactly "true": null gives true, "true" gives false, and
   * "false" or "yes" give true.
   */
  private static boolean kUseGroups;  // set in static intializer
  /**
   * Set once the foreground-operation setup has run, so it happens at most once per process.
   */
  private static boolean sNotifiedCPS = false;
  /**
   * Shared group for app-modal windows with a non-modal parent, fetched lazily on first need.
   */
  private static WindowGroupRefOpaque kAppModalGroup;

  private Window              fParent;
  private boolean             fModal;
  private WindowPtrOpaque         fWindowRef;
  private GrafPtrOpaque           fWindowPort;
  /**
   * True only for windows built by the public constructors; finalize disposes the native window
   * only when this is set.
   */
  private boolean             fOwned;
  /**
   * Kept current by handleActivate; adopted windows seed it from the hilite state in checkActive.
   */
  private boolean             fActive;
  private Control             fRootControl;
  private WindowSelfListener  fListener;
  /**
   * Created and retained on the first addChild, released in windowRefDisposed.
   */
  private WindowGroupRefOpaque    fChildGroup;
  /**
   * Zero means no tracking region exists yet; a failed creation leaves it zero so a later call
   * retries.
   */
  private int                 fMouseTracker = 0;
  /**
   * Stays -1 for adopted windows, so isFloating and isSheet return false for them.
   */
  private int                 fWindowClass = -1;
  WindowPaintClosureUPP   fPaintDefProc = null;
  /**
   * Last position from getPosition(boolean, Point), valid only for the region flag in
   * fCachedInStructureRgn; setBounds clears it.
   */
  Point                   fCachedPosition = null;
  boolean                 fCachedInStructureRgn;

  static {
    // Reads the property inside a privileged block so the static initializer also works under a
    // security manager.
    String p = (String) AccessController.doPrivileged
      (new PrivilegedAction() {
        public Object run() {
          return System.getProperty("com.apple.macos.xDontUseWindowGroups");
        }
      });
    kUseGroups = (p == null) ? true : !p.equals("true");
  }

  /**
   * Event kinds the WindowSelfListener registers for, matching its handleActivate, handleDraw and
   * handleClosed methods.
   */
  private static final int[] kEventKinds = {
    kEventWindowActivated, kEventWindowDeactivated,
    kEventWindowDrawContent,
    kEventWindowClose, kEventWindowClosed,
  };


  /**
   * Creates an owned native window and sets it up under one lock hold, from creation through
   * initialize.
   */
  public Window (String title, Window parent, Rect initialBounds,
                            int windowClass, int attributes,
                            boolean isModal)
  {
    fParent = parent;
    fModal = isModal;
    fWindowClass = windowClass;

    try {
      CarbonLock.acquire();

      // Make sure the new window gets the standard event handler
      attributes |= kWindowStandardHandlerAttribute;
      // Goes through the overridable create, so subclasses can supply the native window
      // differently.
      fWindowRef = create(initialBounds, windowClass, attributes);

      setTitle(title);

      // Modality is set before initialize, which reads fModal to choose the window group.
      if (fModal) {
        MacWindowFunctions.SetWindowModality(fWindowRef.getPointer(), kWindowModalityAppModal, 0);
      }

      fOwned = true;
      initialize();

    } finally {
      CarbonLock.release();
    }
  }

  public Window (String title, Window parent, Rect initialBounds,
                            int windowClass, int attributes) {
    this(title, parent, initialBounds, windowClass, attributes, false);
  }

  WindowPtrOpaque create(Rect initialBounds, int windowClass, int attributes) {
    return new WindowPtrOpaque(basicCreate(initialBounds, windowClass, attributes));
  }

  /**
   * CreateNewWindow returns its window through a one-element out array, and its status goes to
   * TB.check.
   */
  private static int basicCreate(Rect initialBounds, final int windowClass, final int attributes) {
    final int[] wptr = new int[1];
    TB.check(MacWindowFunctions.CreateNewWindow(windowClass, attributes, initialBounds.asRectStruct(), wptr));
    return wptr[0];
  }

  /**
   * Adopts an existing native window without taking ownership; fModal stays false and there is no
   * parent, so no group is assigned.
   */
  Window(int winPtr) {
    fParent = null;

    try {
      CarbonLock.acquire();
      fWindowRef = new WindowPtrOpaque(winPtr);
      fOwned = false;
      initialize();
      checkActive();
    } finally {
      CarbonLock.release();
    }
  }

  /**
   * Shared setup for both kinds of construction; fWindowRef must already be set, since the port,
   * tracking region and paint proc all derive from it.
   */
  private void initialize() {
    fWindowPort = new GrafPtrOpaque(MacWindowFunctions.GetWindowPort(fWindowRef));
    fListener = new WindowSelfListener(this);
    // Registers before the group and paint proc are set up, so getWindowFromPtr can resolve this
    // window during later calls.
    sWindows.add(this);

    setupTrackingRectForWindowContent();
    enableForegroundOperation();

    if (fParent != null) {
      // Only a modal window over a non-modal parent joins the app-modal group; a modal window over
      // a modal parent, or a non-modal one, joins the parent's child group.
      if (fModal && !fParent.fModal) {
        // App-modal.
        if (kAppModalGroup == null)
          kAppModalGroup = new WindowGroupRefOpaque(MacWindowFunctions.GetWindowGroupOfClass(kMovableModalWindowClass));

        MacWindowFunctions.SetWindowGroup(fWindowRef, kAppModalGroup);

      } else addToParent();
    }

    // Keep a reference to the paint proc so it stays alive as long as the window
    fPaintDefProc = new WindowPaintClosureUPP(new CustomWindowPaintProc(this));
    MacWindowFunctions.InstallWindowContentPaintProc(fWindowRef, fPaintDefProc, 0, 0);
  }

  // This method is called from a window content paint proc.
  // It posts an update event for this window.
  void generateUpdateEvent() {
    // Runs from the native paint callback; it posts an update event rather than drawing inside the
    // callback.
    WindowEvent e = new WindowEvent(kEventWindowUpdate, this);
    e.post(); // Generate update event
  }

  /**
   * Does nothing while hidden; setVisible and setBounds call it again once the window is shown or
   * moved.
   */
  public void setupTrackingRectForWindowContent() {
    // Re-create our mouse tracking region to match the current content bounds.
    if (!isVisible()) return;

    try {
      CarbonLock.acquire();

      // The region ID pairs the kPropertyCreator signature with the content region code, so
      // enableMouseTracking can address it by signature.
      MouseTrackingRegionIDStruct mouseTrackingId = new MouseTrackingRegionIDStruct();
      mouseTrackingId.setSignature(kPropertyCreator);
      mouseTrackingId.setId(kWindowContentRgn);

      // GetWindowRegion manipulates 'rgn'
      final int rgn = QuickdrawFunctions.NewRgn();
      // Fills rgn with the content region in global coordinates; the region is disposed below on
      // every path through the block.
      MacWindowFunctions.GetWindowRegion(fWindowRef.getPointer(), (short)kWindowContentRgn, rgn);

      // an empty region means the window is offscreen; skip it then
      if (!QuickdrawFunctions.EmptyRgn(rgn)) {

        // if we've already got one, may as well just change it and re-use it
        if (fMouseTracker != 0) {
          // Reuses the existing tracker, so each window has at most one content tracking region.
          CarbonEventsPrivFunctions.ChangeMouseTrackingRegion(fMouseTracker, rgn, 0);
        } else {
          int[] tracker = {0};
          int result = CarbonEventsPrivFunctions.CreateMouseTrackingRegion(fWindowRef.getPointer(), rgn, 0, 1, mouseTrackingId.getValue(), 0, 0, tracker);
          // On a nonzero status the tracker is not kept and fMouseTracker stays 0.
          if (result == 0) {
            fMouseTracker = tracker[0];
          }
        }
      }
      QuickdrawFunctions.DisposeRgn(rgn);

    } finally {
      CarbonLock.release();
    }
  }

  /**
   * Exceptions are swallowed, so clientInitiateDispose can go on with its cleanup even if this
   * call fails.
   */
  public void enableMouseTracking(boolean enable) {
    try {
      CarbonLock.acquire();

      // even if we don't have a mouse tracker, don't set this since we won't remember to set it true when we need it
      // i.e, you disabled mouse tracking, then your window was resized, then you re-enabled it
      CarbonEventsPrivFunctions.SetWindowMouseTrackingRegionsEnabled(fWindowRef, kPropertyCreator, enable);

    } catch (Exception e) {
      // ignored
    } finally {
      CarbonLock.release();
    }
  }

  /**
   * Overridable hook; the default puts this window into the parent's child group.
   */
  protected void addToParent() {
    fParent.addChild(this);
  }

  public synchronized void clientInitiateDispose() {
    // Stop mouse tracking for this window.
    enableMouseTracking(false);

    // Then disconnect ourself from the buckyball window list and our listener.
    removeFromWindowListAndRemoveListeners();
  }

  /**
   * The null check on fListener makes repeat calls, from clientInitiateDispose, the close handler
   * or finalize, do nothing.
   */
  private void removeFromWindowListAndRemoveListeners() {
    // Only the first call has any effect.
    if (fListener != null) {
      sWindows.remove(this);
      fListener.dispose();
      fListener = null;
      fParent = null;
    }
  }

  /**
   * Runs when the native window closes or the wrapper is finalized; it drops the native references
   * and releases the retained child group.
   */
  private void windowRefDisposed() {
    try {
      CarbonLock.acquire();

      removeFromWindowListAndRemoveListeners();

      if (fWindowRef != null) {
        fWindowRef = null;
        fWindowPort = null;
      }
      if (fChildGroup != null) {
        MacWindowFunctions.ReleaseWindowGroup(fChildGroup);
        fChildGroup = null;
      }
    } finally {
      CarbonLock.release();
    }
  }

  public void dispose() {
  }

  /**
   * Captures fWindowRef first because windowRefDisposed nulls it; only owned windows are disposed,
   * never adopted ones.
   */
  public void finalize() {
    WindowPtrOpaque ref = fWindowRef;
    windowRefDisposed();
    try {
      CarbonLock.acquire();
      if (fOwned && ref != null)
        MacWindowFunctions.DisposeWindow(ref.getPointer());

    } finally {
      CarbonLock.release();
    }
  }

  public int getWindowPtr() {
    return fWindowRef.getPointer();
  }

  protected WindowPtrOpaque getWindowPtrOpaque() {
    return fWindowRef;
  }

  protected Window getParent() {
    return fParent;
  }

  public int getGrafPtr() {
    return fWindowPort.getPointer();
  }


  /**
   * Returns the registered wrapper for a pointer, searching newest first. Otherwise it adopts a
   * valid native window; the new wrapper registers itself, so later lookups find it. An invalid
   * pointer gives null.
   */
  static public Window getWindowFromPtr(final int winPtr) {
    try {
      CarbonLock.acquire();

      // First try to find the window in our cache
      for (int i = sWindows.size() - 1; i >= 0; --i) {
        final Window w = (Window) sWindows.get(i);
        if (w.getWindowPtr() == winPtr)
          return w;
      }

      // Second, consult MacOS for a window reference.
      if (MacWindowFunctions.IsValidWindowPtr(winPtr))
        return new Window(winPtr);
      else
        return null;
    } finally {
      CarbonLock.release();
    }
  }

  static
  public Window getFrontWindow() {
    try {
      CarbonLock.acquire();

      // Floating windows are skipped, so palettes are never reported as the front window.
      return Window.getWindowFromPtr(MacWindowFunctions.FrontNonFloatingWindow());

    } finally {
      CarbonLock.release();
    }
  }

  /**
   * Seeds fActive from the native hilite state; events keep it current after that.
   */
  void checkActive() {
    fActive = MacWindowFunctions.IsWindowHilited(getWindowPtr());
  }

  public int getWindowClass() {
    return fWindowClass;
  }

  /**
   * Both the plain and the floating class count as floating.
   */
  public boolean isFloating () {
    int winClass = getWindowClass();
    return ((winClass == kPlainWindowClass) || (winClass == kFloatingWindowClass));
  }

  public boolean isSheet() {
    return (getWindowClass() == kSheetWindowClass);
  }

  public int getWindowAttributes () {
    try {
      CarbonLock.acquire();

      int ret[] = new int[1];

      TB.check(MacWindowFunctions.GetWindowAttributes(getWindowPtr(), ret));

      return ret[0];
    } finally {
      CarbonLock.release();
    }
  }

  public void changeWindowAttributes(int attributesToSet, int attributesToClear) {
    try {
      CarbonLock.acquire();

      TB.check(MacWindowFunctions.ChangeWindowAttributes(getWindowPtr(), attributesToSet, attributesToClear));

    } finally {
      CarbonLock.release();
    }
  }

  public boolean isVisible() {
    try {
      CarbonLock.acquire();
      return MacWindowFunctions.IsWindowVisible(getWindowPtr());

    } finally {
      CarbonLock.release();
    }
  }

  /**
   * Showing also selects the window and rebuilds the tracking region, which could not be built
   * while hidden. Hiding leaves the tracker in place.
   */
  public void setVisible(boolean visible) {
    try {
      CarbonLock.acquire();

      // Set the port, just to make sure.
      MacWindowFunctions.SetPortWindowPort(getWindowPtr());
      if (visible) {
        MacWindowFunctions.ShowWindow(getWindowPtr());
        // bring us in front
        MacWindowFunctions.SelectWindow(getWindowPtr());
        // re-start our mouse tracking
        setupTrackingRectForWindowContent();
      } else  MacWindowFunctions.HideWindow(getWindowPtr());

    } finally {
      CarbonLock.release();
    }
  }

  public boolean isHilited() {
    try {
      CarbonLock.acquire();
      return MacWindowFunctions.IsWindowHilited(getWindowPtr());

    } finally {
      CarbonLock.release();
    }
  }

  /**
   * A null title is shown as an empty string.
   */
  public void setTitle(String title) {
    if (title == null)
      title = "";

    try {
      CarbonLock.acquire();

      // Make sure that the port is correct
      MacWindowFunctions.SetPortWindowPort(getWindowPtr());
      CFStringRef cf = new CFStringRef(title);
      MacWindowFunctions.SetWindowTitleWithCFString(getWindowPtr(), cf.getRef());

    } finally {
      CarbonLock.release();
    }
  }

  /**
   * The copied title comes back through a one-element out array and is wrapped in CFStringRef for
   * conversion.
   */
  public String getTitle() {
    try {
      CarbonLock.acquire();

      int[] titleStr = new int[1];
      MacWindowFunctions.CopyWindowTitleAsCFString(getWindowPtr(), titleStr);
      CFStringRef cf = new CFStringRef(titleStr[0]);
      return cf.asString();

    } finally {
      CarbonLock.release();
    }
  }

  public void setCollapsed(boolean value) {
    try {
      CarbonLock.acquire();

      MacWindowFunctions.CollapseWindow(getWindowPtr(), value);

    } finally {
      CarbonLock.release();
    }
  }

  public boolean isCollapsed() {
    try {
      CarbonLock.acquire();

      return MacWindowFunctions.IsWindowCollapsed(getWindowPtr());

    } finally {
      CarbonLock.release();
    }
  }

  public boolean isActive() {
    return fActive;
  }

  public void toFront() {
    // An app-modal window first brings its non-modal parent forward, then selects itself.
    if (fModal && fParent != null && !fParent.fModal)
      fParent.toFront();  // Delegated to our parent.
    try {
      CarbonLock.acquire();

      MacWindowFunctions.SelectWindow(getWindowPtr());
    } finally {
      CarbonLock.release();
    }
  }

  public void sendBehind(Window w) {
    try {
      CarbonLock.acquire();

      // A null window passes 0 as the native pointer.
      MacWindowFunctions.SendBehind(getWindowPtr(), (w!=null) ? w.getWindowPtr() : 0);

    } finally {
      CarbonLock.release();
    }
  }

  /**
   * Coordinates are global; inStructureRgn chooses between the frame (structure) and content
   * rectangles.
   */
  public void setBounds(int x, int y, int x2, int y2, boolean inStructureRgn) {
    // Trash our cached position.
    fCachedPosition = null;

    try {
      CarbonLock.acquire();

      RectStruct arr = new RectStruct();
      MacWindowFunctions.SetWindowBounds(getWindowPtr(), inStructureRgn ? (short)kWindowStructureRgn : (short)kWindowContentRgn, Rect.asRectStruct(arr, x, y, x2, y2).getArray());
      // Moving or resizing changes the content region, so the tracking region is rebuilt to match.
      if (isVisible())
        setupTrackingRectForWindowContent();

    } finally {
      CarbonLock.release();
    }
  }

  /**
   * Sadly, Mac OS returns 0 for the content region even though it can be bigger sometimes.
   */
  private RectStruct privGetBounds(boolean inStructureRgn) {
    final RectStruct struct = new RectStruct();
    MacWindowFunctions.GetWindowBounds(getWindowPtr(), inStructureRgn ? (short)kWindowStructureRgn : (short)kWindowContentRgn, struct.getArray());
    // Falls back only for the content region, and only when its width or height is zero.
    if (!inStructureRgn && (struct.getLeft() == struct.getRight() || struct.getTop() == struct.getBottom())) {
      // The content rgn may be empty; compute it from the port bounds,
      // offset to global coordinates, instead.
      PointStruct offset = new PointStruct();
      // Maps the local origin (0,0) to global coordinates to get the offset for the port bounds.
      QuickdrawPrivFunctions.QDLocalToGlobalPoint(getGrafPtr(), offset.getArray());
      QuickdrawFunctions.GetPortBounds(getGrafPtr(), struct.getArray());
      // For example, port bounds (0,0,200,100) with the origin at global (50,80) give
      // (50,80,250,180).
      QuickdrawFunctions.OffsetRect(struct, offset.getH(), offset.getV());
    }
    return struct;
  }

  public Rect getBounds(boolean inStructureRgn) {
    try {
      CarbonLock.acquire();

      return new Rect(privGetBounds(inStructureRgn));

    } finally {
      CarbonLock.release();
    }
  }

  /**
   * Keeps the top-left corner and moves the bottom-right: position (40,60) with width 300 and
   * height 200 gives bounds (40,60,340,260).
   */
  public void setSize(int width, int height, boolean inStructureRgn) {
    try {
      CarbonLock.acquire();

      Point pos = getPosition(inStructureRgn);
      setBounds(pos.x, pos.y, pos.x+width, pos.y+height, inStructureRgn);

    } finally {
      CarbonLock.release();
    }
  }

  public Point getSize(boolean inStructureRgn) {
    try {
      CarbonLock.acquire();

      RectStruct struct = privGetBounds(inStructureRgn);
      // Bounds (40,60,340,260) give the point (300,200), width then height.
      int w = struct.getRight() - struct.getLeft();
      int h = struct.getBottom() - struct.getTop();

      return new Point(w, h);

    } finally {
      CarbonLock.release();
    }
  }

  /**
   * Writes into the caller's Point. A toolbox query happens only when there is no cached value or
   * the region flag differs from the cached one; otherwise the cached position is returned.
   */
  public void getPosition(boolean inStructureRgn, Point pt) {
    Point cached_pos = fCachedPosition;
    if (cached_pos == null || fCachedInStructureRgn != inStructureRgn) {
      try {
        CarbonLock.acquire();

        RectStruct struct = privGetBounds(inStructureRgn);
        final short x = struct.getLeft();
        final short y = struct.getTop();
        cached_pos = new Point(x, y);
        fCachedInStructureRgn = inStructureRgn;
        fCachedPosition = cached_pos;
      } finally {
        CarbonLock.release();
      }
    }
    pt.setPosition(cached_pos);
  }

  /**
   * Always queries the toolbox and neither reads nor updates the position cache.
   */
  public Point getPosition(boolean inStructureRgn) {
    try {
      CarbonLock.acquire();

      RectStruct struct = privGetBounds(inStructureRgn);
      final short x = struct.getLeft();
      final short y = struct.getTop();
      return new Point(x,y);

    } finally {
      CarbonLock.release();
    }
  }

  /**
   * Returns the top-left of the port bounds, the local coordinates of the content's top-left
   * corner.
   */
  public Point getQDOrigin() {
    try {
      CarbonLock.acquire();

      RectStruct struct = new RectStruct();
      QuickdrawFunctions.GetPortBounds(fWindowPort, struct);

      return new Point(struct.getLeft(), struct.getTop());

    } finally {
      CarbonLock.release();
    }
  }

  /**
   * Fills the caller's region, or a newly allocated one when null; a region allocated here is
   * returned and not disposed here.
   */
  public RgnHandleOpaque getVisibleRegion(RgnHandleOpaque empty) {
    try {
      CarbonLock.acquire();

      if (empty == null)  {
        empty = new RgnHandleOpaque(TB.checkAlloc(QuickdrawFunctions.NewRgn()));
      }

      QuickdrawFunctions.GetPortVisibleRegion(getGrafPtr(), empty.getPointer());

      return empty;

    } finally {
      CarbonLock.release();
    }
  }


  /**
   * Same reuse-or-allocate rule as getVisibleRegion, for any window region code.
   */
  public RgnHandleOpaque getRegion(short regionCode, RgnHandleOpaque empty) {
    try {
      CarbonLock.acquire();

      if (empty == null) {
        empty = new RgnHandleOpaque(TB.checkAlloc(QuickdrawFunctions.NewRgn()));
      }

      MacWindowFunctions.GetWindowRegion(fWindowRef, regionCode, empty);

      return empty;

    } finally {
      CarbonLock.release();
    }
  }


  public String toString() {
    return "\n     Buckyball window, getWindowPtr() = " + getWindowPtr();
  }

  /**
   * Default drawing erases the whole port; handleDraw sets the port before calling it. Subclasses
   * override this to draw content.
   */
  protected void paint() {
    try {
      CarbonLock.acquire();

      RectStruct rect = new RectStruct();
      QuickdrawFunctions.GetPortBounds(fWindowPort, rect);
      QuickdrawFunctions.EraseRect(rect);

    } finally {
      CarbonLock.release();
    }
  }

  /**
   * Invalidates the whole port bounds, so the toolbox later sends a draw event.
   */
  public void repaint() {

    try {
      CarbonLock.acquire();

      RectStruct rect = new RectStruct();
      QuickdrawFunctions.GetPortBounds(fWindowPort, rect);
      MacWindowFunctions.InvalWindowRect(fWindowRef, rect);

    } finally {
      CarbonLock.release();
    }
  }

  /**
   * Takes local coordinates, each cast to short, so values must fit in 16 bits.
   */
  public void repaint(int left, int top, int right, int bottom) {

    try {
      CarbonLock.acquire();

      final RectStruct rect = new RectStruct();
      rect.setLeft((short) left);
      rect.setTop((short) top);
      rect.setRight((short) right);
      rect.setBottom((short) bottom);
      MacWindowFunctions.InvalWindowRect(fWindowRef, rect);

    } finally {
      CarbonLock.release();
    }
  }

  /**
   * Checks again under the lock, so two threads racing here still create only one RootControl.
   */
  public Control getRootControl() {
    if (fRootControl == null) {
      try {
        CarbonLock.acquire();

        if (fRootControl == null) {
          fRootControl = new RootControl(this);
        }
      } finally {
        CarbonLock.release();
      }
    }

    return fRootControl;
  }

  /**
   * Maps the native focus control back to its Control wrapper through Control.getControlFromRef.
   */
  public Control getFocus() {
    try {
      CarbonLock.acquire();

      int[] rawControl = new int[1];
      TB.check(ControlFunctions.GetKeyboardFocus(fWindowRef, rawControl));

      return Control.getControlFromRef(rawControl[0]);
    } finally {
      CarbonLock.release();
    }
  }

  /**
   * The part is passed through as a short; a null control clears the focus instead.
   */
  public void setFocus(Control control, int part) {
    // The control can be null, which means to clear the focus
    try {
      CarbonLock.acquire();

      if (control != null) {
        TB.check(ControlFunctions.SetKeyboardFocus(fWindowRef, control.getControlRef(), (short) part));
      } else {
        TB.check(ControlFunctions.ClearKeyboardFocus(fWindowRef));
      }
    } finally {
      CarbonLock.release();
    }
  }

  /**
   * Uses part 1.
   */
  public void setFocus(Control control) {
    setFocus(control, 1);
  }

  /**
   * Event target the handlers install on.
   */
  int getEventTargetRef() {
    return CarbonEventFunctions.GetWindowEventTarget(fWindowRef);
  }

  /**
   * Adds the given window to this window's child window group, creating the
   * group on first use. Does nothing when window groups are disabled.
   */
  protected void addChild (Window w) {
    // With groups disabled, child windows join no group and stack on their own.
    if (!kUseGroups)  return;

    try {
      CarbonLock.acquire();

      // The group is built once: created, retained, parented under this window's group so children
      // stack with it, and owned by this window.
      if (fChildGroup == null) {
        int[] wgRef = { 0 };
        MacWindowFunctions.CreateWindowGroup(1 /* attributes */, wgRef);
        fChildGroup = new WindowGroupRefOpaque(wgRef[0]);
        MacWindowFunctions.RetainWindowGroup(fChildGroup);
        // fix the stacking order of the new group so our child windows can stack
        WindowGroupRefOpaque group = new WindowGroupRefOpaque(MacWindowFunctions.GetWindowGroup(fWindowRef));
        MacWindowFunctions.SetWindowGroupParent(fChildGroup, group);
        // make this window the owner of the group
        MacWindowFunctions.SetWindowGroupOwner(fChildGroup, fWindowRef);
      }

      // Each call moves the given window into the group, so adding the same child twice has no
      // further effect.
      MacWindowFunctions.SetWindowGroup(w.fWindowRef, fChildGroup);

    } finally {
      CarbonLock.release();
    }
  }

  /**
   * Enables foreground operation for the process and brings it to the front, the first time any
   * window is set up.
   */
  private static void enableForegroundOperation() {
    if (sNotifiedCPS)  return;

    try {
      CarbonLock.acquire();

      // Set before any call, so a failure below is reported once and never retried.
      sNotifiedCPS = true;  // only happens once

      int err;
      int[] cpsErr = { 0 };

      ProcessSerialNumberStruct psn = new ProcessSerialNumberStruct();

      err = ProcessFunctions.GetCurrentProcess(psn);
      if (err != 0) {
        System.err.println("WARNING: Buckyball: GetCurrentProcess failed (err "+err+")");
        return;
      }

      // The PSN's raw bytes go to the native call; kCGSErrorInvalidOperation is treated like
      // success.
      cpsErr[0] = CPSProcesses.CPSEnableForegroundOperation(psn.getArray());
      if ((cpsErr[0] !=0) && (cpsErr[0] != CPSProcesses.kCGSErrorInvalidOperation)) {
        // kCGSErrorInvalidOperation is ignored.
        System.err.println("WARNING: Buckyball: CPSEnableForegroundOperation failed (err "+cpsErr[0]+")");
        return;
      }

      // bring the current process to the front
      err = ProcessFunctions.SetFrontProcess(psn);
      if (err != 0) {
        System.err.println("Buckyball: Couldn't bring app to front, err="+err);
        return;
      }
    } finally {
      CarbonLock.release();
    }
  }


  /**
   * Binds the native CPSEnableForegroundOperation entry point through the Linker.
   */
  public static class CPSProcesses extends Linker implements ApplicationServices {
    static Object linkage = new CPSProcesses();
    private CPSProcesses() { super(false); }

    public static final int kCGSErrorInvalidOperation = 1010;

    public static native int CPSEnableForegroundOperation(byte[] psn);

  }

  /**
   * Keeps the owner's state in step with its own window events; each handler returns false.
   */
  private static class WindowSelfListener extends WindowEventHandler {
    private final Window owner;

    WindowSelfListener(Window w) {
      super(w, null, kEventKinds);
      owner = w;
    }

    /**
     * Sets the port first so paint draws into this window.
     */
    public boolean handleDraw(WindowEvent e) {
      QuickdrawFunctions.SetPort(owner.getGrafPtr());
      owner.paint();
      return false;
    }

    /**
     * Activated gives true, and deactivated, the only other activation kind registered, gives
     * false.
     */
    public boolean handleActivate(WindowEvent e) {
      owner.fActive = e.getKind() == kEventWindowActivated;
      return false;
    }

    /**
     * Clears the native references when the toolbox reports the window closed.
     */
    public boolean handleClosed(WindowEvent e) {
      owner.windowRefDisposed();
      return false;
    }
  }
  
  /**
   * Adapts the native content paint callback to the window; the UPP that holds it lives in
   * fPaintDefProc.
   */
  private class CustomWindowPaintProc implements WindowPaintInterface
  {    
    Window fWindow;
    
    CustomWindowPaintProc(Window wind)
    {
      fWindow = wind;
    }
    
    /**
     * Ignores the region and rectangle arguments, posts an update event for the whole window, and
     * returns 0.
     */
    public int WindowPaint(int inWindow, int inRegion, int inDrawRect, int inClipRect, int inStructureDrawingMode, int refCon)
    {
      fWindow.generateUpdateEvent();
      return 0;
    }
  }
}
