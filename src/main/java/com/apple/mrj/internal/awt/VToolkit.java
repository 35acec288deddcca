/*
 * Provides this platform's AWT toolkit. It builds a native-backed peer for each AWT component,
 * menu and dialog, answers screen, color, font, image, cursor, clipboard and drag-and-drop
 * queries, and posts events into the right AppContext. Only one instance may exist, and the
 * constructor records it in a static field that the static helpers can reach. Calls into the
 * Carbon, QuickDraw, Appearance, Menu and Sound functions sit between CarbonLock.acquire and a
 * release in a finally block, so the lock is let go even if the native call throws. The highlight
 * colors live in shared static objects that every query refreshes in place.
 */
package com.apple.mrj.internal.awt;

import com.apple.buckyball.app.Application;
import com.apple.mrj.dnd.DragPrivateAccess;
import com.apple.mrj.dnd.IncomingDrag;
import com.apple.mrj.internal.awt.graphics.DrawingFlusher;
import com.apple.mrj.internal.awt.graphics.MacGraphicsDevice;
import com.apple.mrj.internal.awt.graphics.RGBColorValue;
import com.apple.mrj.internal.awt.graphics.VFontPeer;
import com.apple.mrj.internal.awt.graphics.VImage;
import com.apple.mrj.internal.awt.region.Region;
import com.apple.mrj.macos.carbon.CarbonLock;
import com.apple.mrj.macos.generated.AppearanceFunctions;
import com.apple.mrj.macos.generated.GDeviceStruct;
import com.apple.mrj.macos.generated.MenuFunctions;
import com.apple.mrj.macos.generated.QuickdrawFunctions;
import com.apple.mrj.macos.generated.RectStruct;
import com.apple.mrj.macos.generated.SoundFunctions;

import java.awt.AWTError;
import java.awt.AWTEvent;
import java.awt.AWTException;
import java.awt.AWTPermission;
import java.awt.Button;
import java.awt.Canvas;
import java.awt.Checkbox;
import java.awt.CheckboxMenuItem;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GraphicsDevice;
import java.awt.Image;
import java.awt.Label;
import java.awt.List;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.PrintJob;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.ScrollPane;
import java.awt.Scrollbar;
import java.awt.SystemTray;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.TrayIcon;
import java.awt.VAWTSpy;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.dnd.InvalidDnDOperationException;
import java.awt.dnd.peer.DragSourceContextPeer;
import java.awt.event.PaintEvent;
import java.awt.im.InputMethodHighlight;
import java.awt.im.spi.InputMethodDescriptor;
import java.awt.image.ColorModel;
import java.awt.image.ImageObserver;
import java.awt.image.ImageProducer;
import java.awt.peer.ButtonPeer;
import java.awt.peer.CanvasPeer;
import java.awt.peer.CheckboxMenuItemPeer;
import java.awt.peer.CheckboxPeer;
import java.awt.peer.ChoicePeer;
import java.awt.peer.DialogPeer;
import java.awt.peer.FileDialogPeer;
import java.awt.peer.FontPeer;
import java.awt.peer.FramePeer;
import java.awt.peer.KeyboardFocusManagerPeer;
import java.awt.peer.LabelPeer;
import java.awt.peer.LightweightPeer;
import java.awt.peer.ListPeer;
import java.awt.peer.MenuBarPeer;
import java.awt.peer.MenuItemPeer;
import java.awt.peer.MenuPeer;
import java.awt.peer.PanelPeer;
import java.awt.peer.PopupMenuPeer;
import java.awt.peer.RobotPeer;
import java.awt.peer.ScrollPanePeer;
import java.awt.peer.ScrollbarPeer;
import java.awt.peer.SystemTrayPeer;
import java.awt.peer.TextAreaPeer;
import java.awt.peer.TextFieldPeer;
import java.awt.peer.TrayIconPeer;
import java.awt.peer.WindowPeer;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Map;
import java.util.Properties;

import sun.awt.AppContext;
import sun.awt.GlobalCursorManager;
import sun.awt.KeyboardFocusManagerPeerImpl;
import sun.awt.LightweightFrame;
import sun.awt.SunToolkit;
import sun.awt.image.ByteArrayImageSource;
import sun.security.action.LoadLibraryAction;

public class VToolkit extends SunToolkit
	implements NotifyConstants
{
	static final boolean kUseGUIRenderer = false;

	/**
	 * Screen color model, created on first use by getStaticColorModel and then reused.
	 */
	static ColorModel screenmodel;

	/**
	 * Shared highlight color object, created lazily under the class lock and refilled from the
	 * system on every getHiliteRGB call, so callers holding it see later refreshes.
	 */
	private static RGBColorValue fHiliteRGB;
	/**
	 * Shared highlight-text color object, lazily created like fHiliteRGB and reset on each
	 * getHiliteTextRGB call.
	 */
	private static RGBColorValue fHiliteTextRGB;

	/**
	 * Default system color table; loadSystemColors copies its 26 entries into AWT's array before
	 * overriding a few of them.
	 */
	private static final int kPlatinumSystemColors[] = {
		-2957832, -3355444, -16777216, -16777216, -2236963, -9539986, -11184811,
		-2171170, -16777216, -16777216, -2236963, -16777216, 0, 0, 0, 0, -8355712, -2171170, -16777216,
		-2171170, -1, -5395027, -9211021, -5592406, -2039808, -16777216
	};

	private static final short kSystemColorToThemeBrush[] = {
		-1, -1, -1, -1, -1, -1, -1, 15, -1, -1, -1, -1, -1, -1, -1, -1, -1, 29,
		-1, 33, 35, 34, 32, -1, -1, -1
	};

	/**
	 * lazilyLoadDesktopProperty strips this prefix from a desktop property name and appends
	 * postfix to form a system cursor name.
	 */
	static final String prefix = "DnD.Cursor.";
	static final String postfix = ".32x32";
	static final int kDnDAutoscrollInitialDelay = 50;
	static final int kDnDAutoscrollInterval = 50;
	static final int kDnDAutoscrollCursorHysteresis = 5;
	static final int kDnDGestureMotionThreshold = 5;

	/**
	 * Non-null only while InternalAddPeerTo runs addNotify; createComponent reads it to skip
	 * making a lightweight peer.
	 */
	static VComponentPeer sSpecialPeer = null;

	/**
	 * Read by the waiting loop in postAndHandleEvent; while false, a wake-up or timeout sends the
	 * waiter back to wait instead of returning.
	 */
	static volatile boolean sInterruptable = true;
	/**
	 * awtLog prints a message only when its level is below this value, so at the default of 0
	 * nothing non-negative is printed.
	 */
	public static int awt_debug_level = 0;

	/**
	 * The single toolkit instance; set by the constructor, which refuses to run twice.
	 */
	static VToolkit sToolkit;

	/**
	 * Created on the first getSystemClipboard call; notifyToolkit forwards notices to it only once
	 * it exists.
	 */
	private static VClipboard sClipboard;

	static final Region.Permission sRegionPermission;
	static final DragPrivateAccess sDragPriv;

	static final VAWTSpy sVAWTSpy;

	/**
	 * Menu bar height read once at class load; getScreenHeight subtracts it from the main device's
	 * height.
	 */
	static final int kMenuBarHeight;

	/**
	 * Cached Class objects filled by classForName on first use; vToolkitClass also serves as the
	 * lock guarding creation of the highlight color objects.
	 */
	static Class vToolkitClass;
	static Class mouseDragGestureRecognizerClass;

	static {
		// The native awt library is loaded with privileges before anything else, since the native
		// methods declared below need it.
		AccessController.doPrivileged(new LoadLibraryAction("awt"));

		sRegionPermission = Region.getPermission();
		sDragPriv = new DragPrivateAccess();
		sVAWTSpy = new VAWTSpy();

		try {
			// GetMBarHeight is called with the Carbon lock held, like every other native toolbox
			// call in this class.
			CarbonLock.acquire();
			kMenuBarHeight = MenuFunctions.GetMBarHeight();
		}
		finally { CarbonLock.release(); }
	}

	public VToolkit() {
		// Enforces a single toolkit: a second construction throws AWTError before sToolkit is
		// overwritten.
		if (sToolkit != null)
			throw new AWTError("Can only have one instance of VToolkit");

		sToolkit = this;
		Application.createStandalone();
	}

	/**
	 * Prints the context and stack trace, then rethrows the throwable if it is an Error or
	 * RuntimeException; any other Throwable is only printed and the method returns normally.
	 */
	static void reportInitializerError( Throwable t, String details )
	{
		System.err.println("Error in static initializer -- "+details);
		t.printStackTrace(System.err);

		if (t instanceof Error)
			throw (Error)t;
		else if (t instanceof RuntimeException)
			throw (RuntimeException)t;
	}

	/**
	 * Walks the parent chain from the current thread's group until a group with no parent is
	 * found, and returns that root group.
	 */
	static final ThreadGroup getMainThreadGroup( )
	{
		ThreadGroup mainGroup = Thread.currentThread().getThreadGroup();

		while (mainGroup != null) {
			ThreadGroup parent = mainGroup.getParent();

			if (parent == null)
				break;

			mainGroup = parent;
		}

		return mainGroup;
	}

	// ---- createThing ---- //

	public ButtonPeer createButton(Button target)                     {VButtonPeer p = new VButtonPeer(target); p.initialize(); return p;}
	public TextFieldPeer createTextField(TextField target)         {VTextFieldPeer p = new VTextFieldPeer(target); p.initialize(); return p;}
	public TextAreaPeer createTextArea(TextArea target)            {VTextAreaPeer p = new VTextAreaPeer(target); p.initialize(); return p;}
	public LabelPeer createLabel(Label target)                     {VLabelPeer p = new VLabelPeer(target); p.initialize(); return p;}
	public ListPeer createList(List target)                        {VListPanePeer p = new VListPanePeer(target); p.initialize(); return p;}
	public CheckboxPeer createCheckbox(Checkbox target)            {VCheckboxPeer p = new VCheckboxPeer(target); p.initialize(); return p;}
	public ScrollbarPeer createScrollbar(Scrollbar target)         {VScrollbarPeer p = new VScrollbarPeer(target); p.initialize(); return p;}
	public ScrollPanePeer createScrollPane(ScrollPane target)               {VScrollPanePeer p = new VScrollPanePeer(target); p.initialize(); return p;}
	public ChoicePeer createChoice(Choice target)                  {VChoicePeer p = new VChoicePeer(target); p.initialize(); return p;}
	public CanvasPeer createCanvas(Canvas target)                  {VComponentPeer p = new VComponentPeer(target); p.initialize(); return p;}
	public PanelPeer createPanel(Panel target)                     {VContainerPeer p = new VContainerPeer(target); p.initialize(); return p;}
	/**
	 * The window peer is initialized while holding the target's tree lock, so the component
	 * hierarchy cannot change during setup; frames and non-print dialogs take this path too.
	 */
	public WindowPeer createWindow(Window target)                 {SimpleFramePeer p = new VFramePeer(target); synchronized (target.getTreeLock()) { p.initialize(); } return p;}
	/**
	 * Frames share createWindow and rely on VFramePeer also being a FramePeer for the cast.
	 */
	public FramePeer createFrame(Frame target)                     {return (FramePeer)createWindow(target);}
	public DialogPeer createDialog(Dialog target)
	{
		// Print dialogs get their own peer; every other dialog is built as a VFramePeer by
		// createWindow and cast to DialogPeer.
		if (target instanceof VPrintDialog)
			return new VPrintDialogPeer((VPrintDialog)target);
		else
			return (DialogPeer)createWindow(target);
	}

	/**
	 * Menu peers are returned without an initialize call, unlike the component peers above.
	 */
	public MenuBarPeer createMenuBar(MenuBar target)				{return new VMenuBarPeer(target);}
	public MenuPeer createMenu(Menu target)						{return new VMenuPeer(target);}
	public MenuItemPeer createMenuItem(MenuItem target)			{return new VMenuItemPeer(target);}

	public CheckboxMenuItemPeer createCheckboxMenuItem(CheckboxMenuItem target)
																	{return new VCheckboxMenuItemPeer(target);}

	public PopupMenuPeer createPopupMenu(PopupMenu target)		{return new VPopupMenuPeer(target);}

	public FileDialogPeer createFileDialog(FileDialog target)	{return new VFileDialogPeer(target);}

	/**
	 * Width of the main graphics device's rectangle, read while holding the Carbon lock.
	 */
	protected int getScreenWidth()
	{
		try { CarbonLock.acquire();
			GDeviceStruct device = new GDeviceStruct(QuickdrawFunctions.GetMainDevice());
			RectStruct r = device.getGdRect();

			return r.getRight() - r.getLeft();
		}
		finally { CarbonLock.release(); }
	}

	/**
	 * Usable height excludes the menu bar: for a device rectangle from top 0 to bottom 768 and a
	 * 20-pixel bar, the result is 748.
	 */
	protected int getScreenHeight( )
	{
		try { CarbonLock.acquire();
			GDeviceStruct device = new GDeviceStruct(QuickdrawFunctions.GetMainDevice());
			RectStruct r = device.getGdRect();
			return r.getBottom() - r.getTop() - kMenuBarHeight;
		}
		finally { CarbonLock.release(); }
	}

	public Dimension getScreenSize( ) {return new Dimension(getScreenWidth(), getScreenHeight());}

	/**
	 * Fixed at 72 regardless of the device.
	 */
	public int getScreenResolution( ) {return 72;}

	static ColorModel makeColorModel()
		{return ColorModel.getRGBdefault();}

	/**
	 * Lazily creates the default RGB model the first time and returns the same object afterwards.
	 */
	static ColorModel getStaticColorModel()
	{
		if (screenmodel == null)
			screenmodel = makeColorModel();

		return screenmodel;
	}

	public ColorModel getColorModel()
		{return getStaticColorModel();}

	/**
	 * Fills AWT's system color array, which must hold at least 26 entries or arraycopy throws; the
	 * highlight entries query the system while the Carbon lock is already held.
	 */
	protected void loadSystemColors(int colors[])
	{
		try {
			CarbonLock.acquire();

			System.arraycopy(kPlatinumSystemColors, 0, colors, 0, 26);

			// text, text foreground, text highlight, text highlight foreground
			colors[ 12 ] = -1;
			colors[ 13 ] = -16777216;
			colors[ 14 ] = getHiliteRGB().computeRGB();
			colors[ 15 ] = getHiliteTextRGB().computeRGB();
		}
		finally { CarbonLock.release(); }
	}

	public static RGBColorValue getHiliteRGB()
	{
		// The class object is fetched once and cached, then used as the monitor so only one shared
		// highlight object is created.
		synchronized (vToolkitClass != null ? vToolkitClass : (vToolkitClass = classForName("com.apple.mrj.internal.awt.VToolkit"))) {
			if (fHiliteRGB == null)
				fHiliteRGB = new RGBColorValue();
		}

		try {
		 	CarbonLock.acquire();
			// Refills the shared object with the current highlight color on every call, so the
			// returned object always reflects the latest system setting.
			QuickdrawFunctions.LMGetHiliteRGB(fHiliteRGB);
		}
		finally {
			CarbonLock.release();
		}

		return fHiliteRGB;
	}
	
	public static RGBColorValue getHiliteTextRGB()
	{
		synchronized (vToolkitClass != null ? vToolkitClass : (vToolkitClass = classForName("com.apple.mrj.internal.awt.VToolkit"))) {
			if (fHiliteTextRGB == null)
				fHiliteTextRGB = new RGBColorValue();
		}

		// Refreshes fHiliteRGB first so the contrast choice below uses the current highlight
		// color.
		getHiliteRGB();

		// Text color is chosen for contrast: an opaque black highlight (0xFF000000) gets white
		// text, and any other highlight gets black text.
		if (fHiliteRGB.computeRGB() == 0xFF000000)
			fHiliteTextRGB.set(Color.white);
		else
			fHiliteTextRGB.set(Color.black);

		return fHiliteTextRGB;
	}

	/**
	 * Asks the Appearance Manager for the brush's color at a depth of 32 and returns a fresh
	 * object; any nonzero error code yields null, so callers must check for it.
	 */
	static final RGBColorValue getThemeBrushColor(short themeBrush)
	{
		RGBColorValue themeRGB = new RGBColorValue();
		int errorValue;

		try {
			CarbonLock.acquire();
			errorValue = AppearanceFunctions.GetThemeBrushAsColor(themeBrush, (short)32, true, themeRGB);
		}
		finally {
			CarbonLock.release();
		}

		if (errorValue == 0) {
			// computeRGB is called so the returned color has its packed value computed before the
			// caller uses it.
			themeRGB.computeRGB();
			return themeRGB;
		}

		return null;
	}

	public String[] getFontList( )					{return VFontPeer.getFontList();}

	public FontMetrics getFontMetrics(Font font)	{return VFontPeer.getMetrics(font);}

	public FontPeer getFontPeer(String name, int style)
		{return VFontPeer.getPeer(name, style);}

	// ---- speed and sync ---- //

	public void sync( )
	{
		// Forces an immediate flush of every frame with pending drawing, which is what AWT's sync
		// contract asks for.
		DrawingFlusher.FlushAllFramesThatNeedItNow(true);
	}

	/**
	 * Reports true at once for a zero width or height, and for images that are not VImage; a
	 * VImage already in error notifies the observer with ERROR and ABORT and returns false.
	 */
	static boolean prepareScrImage(Image img, int width, int height, ImageObserver io)
	{
		if (width == 0 || height == 0)
			return true;

		if (!(img instanceof VImage))
			return true;

		VImage vi = (VImage)img;

		if (vi.hasError()) {
			if (io != null)
				io.imageUpdate(img, ImageObserver.ERROR | ImageObserver.ABORT, -1, -1, -1, -1);

			return false;
		}

		if (width  < 0) width  = -1;
		if (height < 0) height = -1;

		// Otherwise preparation is handed to the image's representation, which reports whether it
		// is ready.
		return vi.getImageRep().prepare(io);
	}

	/**
	 * Non-VImage images always report ALLBITS; for a VImage, a zero width or height counts as
	 * fully loaded for the representation part, but the image's own status flags are still ORed
	 * in.
	 */
	static int checkScrImage(Image img, int width, int height, ImageObserver io)
	{
		if (img instanceof VImage) {
			VImage vi = (VImage)img;

			int info;

			if (width == 0 || height == 0) {
				info = ImageObserver.ALLBITS;
			}
			else {
				if (width  < 0) width  = -1;
				if (height < 0) height = -1;

				info = vi.getImageRep().check(io);
			}

			return vi.check(io) | info;
		}
		else
			return ImageObserver.ALLBITS;
	}

	public int checkImage(Image img, int width, int height, ImageObserver io)
		{return checkScrImage(img, width, height, io);}

	public boolean prepareImage(Image img, int width, int height, ImageObserver io)
		{return prepareScrImage(img, width, height, io);}

	// ---- images ---- //

	public Image createImage(ImageProducer producer)
		{return new VImage(producer);}

	/**
	 * Wraps the byte range in a producer so it follows the same VImage path as
	 * createImage(ImageProducer).
	 */
	public Image createImage(byte[] imageData, int imageOffset, int imageLength)
		{return createImage(new ByteArrayImageSource(imageData, imageOffset, imageLength));}

	/**
	 * Checks print job access when a security manager is present, then shows the print dialog; the
	 * method returns null if the user cancels it.
	 */
	public PrintJob getPrintJob(Frame frame, String doctitle, Properties props) {
		SecurityManager security = System.getSecurityManager();

		if (security != null)
			security.checkPrintJobAccess();

		Object parent = null;

		VPrintJob job = new VPrintJob(doctitle);

		// the user cancelled the print dialog
		if (!job.printDialog())
			job = null;

		return job;
	}

// ---- Cursors ---- //

	public Cursor createCustomCursor(Image cursor, Point hotSpot, String name)
		throws IndexOutOfBoundsException
	{
		// Bounds problems from the hot spot surface as IndexOutOfBoundsException, as the throws
		// clause declares.
		return new CustomCursor(cursor, hotSpot, name);
	}

	public Dimension getBestCursorSize(int preferredWidth, int preferredHeight)
		{return CustomCursor.getBestCursorSize(preferredWidth, preferredHeight);}

	public int getMaximumCursorColors( )
		{return CustomCursor.getMaximumCursorColors();}

// ---- Drag and Drop ---- //

	public DragSourceContextPeer createDragSourceContextPeer(DragGestureEvent dge)
		throws InvalidDnDOperationException
	{
		// Delegates to the peer class, which may throw InvalidDnDOperationException when a drag
		// source context cannot be made.
		return VDragSourceContextPeer.getDragSourceContextPeer(dge);
	}

	static VDropTargetContextPeer createDropTargetContextPeer(IncomingDrag drag, int sourceActions)
	{
		return VDropTargetContextPeer.getDropTargetContextPeer(drag, sourceActions);
	}

	/**
	 * Only a request for java.awt.dnd.MouseDragGestureRecognizer gets a recognizer; any other
	 * abstract class returns null, leaving AWT without one for that component.
	 */
	public DragGestureRecognizer createDragGestureRecognizer(Class abstractRecognizerClass, DragSource ds, Component c, int srcActions, DragGestureListener dgl)
	{
		VMouseDragGestureRecognizer trecognizer = null;

		if ((mouseDragGestureRecognizerClass != null ? mouseDragGestureRecognizerClass : (mouseDragGestureRecognizerClass = classForName("java.awt.dnd.MouseDragGestureRecognizer"))).equals(abstractRecognizerClass)) {
			trecognizer = new VMouseDragGestureRecognizer(ds, c, srcActions, dgl);
		}

		return trecognizer;
	}

	/**
	 * Called for desktop properties not yet loaded; for example, "DnD.Cursor.CopyDrop" becomes the
	 * system cursor name "CopyDrop.32x32".
	 */
	protected Object lazilyLoadDesktopProperty(String name)
	{
		if (name.startsWith( prefix )) {
			String cursorName = (name.substring( prefix.length(), name.length() ) + postfix);

			try {
				return Cursor.getSystemCustomCursor(cursorName);
			}
			catch (AWTException e) {
				// A cursor that cannot be loaded is logged and returned as null rather than
				// failing the property lookup.
				System.err.println("Cannot load system cursor: " + cursorName);
				return null;
			}
		}

		return super.lazilyLoadDesktopProperty(name);
	}

	/**
	 * Seeds fixed drag-and-drop timing values and the seven standard drag cursors, so lookups of
	 * these names are answered from the map.
	 */
	protected void initializeDesktopProperties()
	{
		desktopProperties.put("DnD.Autoscroll.initialDelay", new Integer( kDnDAutoscrollInitialDelay ));
		desktopProperties.put("DnD.Autoscroll.interval", new Integer( kDnDAutoscrollInterval ));
		desktopProperties.put("DnD.Autoscroll.cursorHysteresis", new Integer( kDnDAutoscrollCursorHysteresis ));
		desktopProperties.put("DnD.gestureMotionThreshold", new Integer( kDnDGestureMotionThreshold ));
		desktopProperties.put("DnD.isDragImageSupported", new Boolean(true));
		desktopProperties.put("DnD.Cursor.CopyDrop", 			new CustomCursor(CustomCursor.DND_CURSOR_COPY_DROP));
		desktopProperties.put("DnD.Cursor.MoveDrop", 			new CustomCursor(CustomCursor.DND_CURSOR_MOVE_DROP));
		desktopProperties.put("DnD.Cursor.CopyNoDrop", 			new CustomCursor(CustomCursor.DND_CURSOR_COPY_NODROP));
		desktopProperties.put("DnD.Cursor.MoveNoDrop", 			new CustomCursor(CustomCursor.DND_CURSOR_MOVE_NODROP));
		desktopProperties.put("DnD.Cursor.LinkDrop", 			new CustomCursor(CustomCursor.DND_CURSOR_LINK_DROP));
		desktopProperties.put("DnD.Cursor.LinkNoDrop", 			new CustomCursor(CustomCursor.DND_CURSOR_LINK_NODROP));
		desktopProperties.put("DnD.Cursor.Invalid", 			new CustomCursor(CustomCursor.DND_CURSOR_INVALID));
	}

// ---- misc ---- //

	public void beep()
	{
		try {
			CarbonLock.acquire();
			// Plays the system beep while holding the Carbon lock.
			SoundFunctions.SysBeep((short)1);
		}
		finally { CarbonLock.release(); }
	}

	/**
	 * Requires the accessClipboard permission under a security manager, then returns one shared
	 * clipboard created on first request.
	 */
	public Clipboard getSystemClipboard( )
	{
		SecurityManager security = System.getSecurityManager();

		if (security != null)
			security.checkPermission(new AWTPermission("accessClipboard"));

		if (sClipboard == null)
			sClipboard = new VClipboard();

		return sClipboard;
	}

	/**
	 * Passes every notice to the clipboard if one exists; a notice of 1 also makes the native side
	 * refresh the system colors.
	 */
	protected static void notifyToolkit(int which)
	{
		if (sClipboard != null)
			sClipboard.notify(which);

		if (which == 1)
			updateSystemColors();
	}

	private static native void updateSystemColors();

	public int getMenuShortcutKeyMask()
	{
		return 4;
	}

	// no system tray, desktop, taskbar, lightweight frames or mouse grabs; the focus manager peer
	// keeps the focused window and focus owner AWT reports to it
	private final KeyboardFocusManagerPeer fFocusManagerPeer = new KeyboardFocusManagerPeerImpl() {
		private Window fWindow;
		private Component fOwner;
		public void setCurrentFocusedWindow(Window win)	{fWindow = win;}
		public Window getCurrentFocusedWindow()			{return fWindow;}
		public void setCurrentFocusOwner(Component comp)	{fOwner = comp;}
		public Component getCurrentFocusOwner()			{return fOwner;}
	};

	public KeyboardFocusManagerPeer getKeyboardFocusManagerPeer()	{return fFocusManagerPeer;}
	public FramePeer createLightweightFrame(LightweightFrame target)	{throw new AWTError("No lightweight frames");}
	public TrayIconPeer createTrayIcon(TrayIcon target) throws AWTException	{throw new AWTException("No system tray");}
	public SystemTrayPeer createSystemTray(SystemTray target)		{return null;}
	public boolean isTraySupported()								{return false;}
	public boolean isDesktopSupported()								{return false;}
	public boolean isTaskbarSupported()								{return false;}
	public void grab(Window w)										{}
	public void ungrab(Window w)									{}
	protected boolean syncNativeQueue(long timeout)					{return false;}

	// while a special peer is being installed, no lightweight peer is created
	public LightweightPeer createComponent(Component target)
	{
		if (sSpecialPeer != null)
			return null;
		else
			return super.createComponent(target);
	}

	/**
	 * Marks the peer as special for the duration of addNotify, so createComponent returns null and
	 * the target keeps the given peer; the field is cleared afterwards.
	 */
	static void InternalAddPeerTo(VComponentPeer peer, Component target)
	{
		VToolkit.sSpecialPeer = peer;
		target.addNotify();
		VToolkit.sSpecialPeer = null;
	}

	public static native boolean isMouseButtonDown(int buttonNumber);
	public static native boolean isAnyMouseButtonDown();

	// ---- access to event queues ---- //

	static void postEvent(VComponentPeer peer, AWTEvent event)
	{
		AppContext appcontext = SunToolkit.targetToAppContext(peer.getComponent());

		if (appcontext == null)
			appcontext = AppContext.getAppContext();

		SunToolkit.postEvent(appcontext, event);
	}

	/**
	 * Same routing as the VComponentPeer overload, for peers that handle their own events.
	 */
	static void postEvent(EventHandlingComponentPeer peer, AWTEvent event)
	{
		AppContext appcontext = SunToolkit.targetToAppContext(peer.getComponent());

		if (appcontext == null)
			appcontext = AppContext.getAppContext();

		SunToolkit.postEvent(appcontext, event);
	}

	/**
	 * Routes by the event's source; an unknown source is logged before falling back to the current
	 * AppContext.
	 */
	static void postEvent(AWTEvent event)
	{
		AppContext appcontext = SunToolkit.targetToAppContext(event.getSource());

		if (appcontext == null) {
			System.err.println("VToolkit.postEvent: Unknown AppContext for "+event.getSource());
			appcontext = AppContext.getAppContext();
		}

		SunToolkit.postEvent(appcontext, event);
	}

	// posts the event wrapped in a synchronous event and waits until it has been dispatched
	static boolean postAndHandleEvent(AppContext appcontext, AWTEvent event, long timeout)
	{
		// The wrapper's monitor is taken before posting, so the dispatcher's notification cannot
		// arrive before this thread starts waiting.
		SynchronousEvent syncEvent = new SynchronousEvent(event);

		synchronized (syncEvent) {
			sInterruptable = true;
			SunToolkit.postEvent(appcontext, syncEvent);

			try {
				// A timeout of 0 waits without limit, as Object.wait defines; any exception from
				// waiting, such as an interrupt, ends the wait silently and the flushed flag is
				// returned as it stands.
				do
					syncEvent.wait(timeout);
				while (!sInterruptable);
			}
			catch (Exception exception) { }
		}

		return syncEvent.fFlushed;
	}

	/**
	 * Lets other code keep a postAndHandleEvent caller waiting through wake-ups by setting this to
	 * false, and release it again by setting true.
	 */
	static void setInterruptable(boolean newInterruptable)	{sInterruptable = newInterruptable;}

// ---- log & pref ---- //

	public static String getSystemProperty(final String key, final String def)
	{
		return (String)AccessController.doPrivileged(new PrivilegedAction() {
			public Object run()
			{
				return System.getProperty(key, def);
			}
		});
	}

	public static void awtLog(int level, String string)
	{
		if (level < awt_debug_level)
			System.out.println("awt: " + string);
	}

// ---- bounds ---- //

	// intersect the rectangle a1 with the rectangle a2 and place the result into a1

	static void intersect(Rectangle a1, Rectangle a2)
	{
		int a1maxx = a1.x + a1.width;
		int a1maxy = a1.y + a1.height;
		int a2maxx = a2.x + a2.width;
		int a2maxy = a2.y + a2.height;

		int maxx = Math.min(a1maxx, a2maxx);
		int maxy = Math.min(a1maxy, a2maxy);

		a1.x = Math.max(a1.x, a2.x);
		a1.width = maxx - a1.x;

		a1.y = Math.max(a1.y, a2.y);
		a1.height = maxy - a1.y;
	}

	// intersect the rectangle composed of x, y, width, and height with a2 and place the result into a1

	static void intersect(Rectangle a1, Rectangle a2, int x, int y, int width, int height)
	{
		int maxx = Math.min(x + width, a2.x + a2.width);
		int maxy = Math.min(y + height, a2.y + a2.height);

		a1.x = Math.max(x, a2.x);
		a1.width = maxx - a1.x;

		a1.y = Math.max(y, a2.y);
		a1.height = maxy - a1.y;
	}

// ---- utils ---- //

	static native Object grope(Class c, Object p, String methodName, String sig);

	static native Region nativeToJavaRegion(int rgndata);

	public void coalescePaintEvent(PaintEvent event)
		{throw new AWTError("coalescePaintEvent not implemented yet");}

	public java.util.Map mapInputMethodHighlight(InputMethodHighlight highlight)
	{
		return VInputMethod.mapInputMethodHighlight(highlight);
	}

	/**
	 * The device must be a MacGraphicsDevice; any other GraphicsDevice fails the cast with
	 * ClassCastException.
	 */
	public RobotPeer createRobot(GraphicsDevice d)
	{
		return new VRobotPeer(null, (MacGraphicsDevice)d);
	}

	public String getDefaultCharacterEncoding() { return "MacTEC"; }
	public String getDefaultUnicodeEncoding() { return "UnicodeBig"; }

	/**
	 * Returns a new cursor manager object on every call rather than a shared one.
	 */
	public GlobalCursorManager getGlobalCursorManager()
	{
		return new VGlobalCursorManager();
	}

	public InputMethodDescriptor getInputMethodAdapterDescriptor()
	{
		return new VInputMethodDescriptor();
	}

	/**
	 * Converts seconds to milliseconds through the frame host's own helper.
	 */
	public static long secsToMillis(double secs) {return _CarbonFrameHost.secsToMillis(secs);}

	// classForName: call Class.forName, rethrowing ClassNotFoundException as NoClassDefFoundError

	static Class classForName(String className)
	{
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
