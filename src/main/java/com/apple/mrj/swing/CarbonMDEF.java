/*
 * Bridges a Swing JPopupMenu to a native Carbon menu. A custom menu definition procedure paints
 * the popup's items into an offscreen native image and copies it into the menu's QuickDraw port. A
 * Carbon event handler turns native mouse events into AWT mouse events on the item under the
 * pointer. initialize must run first: it binds the ScreenMenu's invoker and child, looks up the
 * native menu handle, installs the handler and, when ScreenMenu.USEMDEF is set, registers the
 * definition procedure. Both native callbacks release the Carbon lock while Java code runs and
 * reacquire it afterwards.
 */
package com.apple.mrj.swing;

import com.apple.buckyball.app.MouseEvent;
import com.apple.buckyball.util.TB;
import com.apple.mrj.internal.awt.MacKeyboard;
import com.apple.mrj.internal.awt.VToolkit;
import com.apple.mrj.macos.carbon.CarbonLock;
import com.apple.mrj.macos.generated.CarbonEventFunctions;
import com.apple.mrj.macos.generated.EventHandlerClosureUPP;
import com.apple.mrj.macos.generated.EventHandlerInterface;
import com.apple.mrj.macos.generated.EventTargetRefOpaque;
import com.apple.mrj.macos.generated.EventTypeSpecStruct;
import com.apple.mrj.macos.generated.MDEFHiliteItemDataStruct;
import com.apple.mrj.macos.generated.MenuDefClosureUPP;
import com.apple.mrj.macos.generated.MenuDefInterface;
import com.apple.mrj.macos.generated.MenuDefSpecStruct;
import com.apple.mrj.macos.generated.MenuFunctions;
import com.apple.mrj.macos.generated.MenuHandleOpaque;
import com.apple.mrj.macos.generated.PointStruct;
import com.apple.mrj.macos.generated.QuickdrawFunctions;
import com.apple.mrj.macos.generated.RectStruct;
import com.apple.mrj.macos.toolbox.DataPointer;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.LayoutManager;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.awt.peer.MenuPeer;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.Popup;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;

import sun.awt.AWTAccessor;
import sun.awt.AppContext;
import sun.awt.SunToolkit;

/**
 * Acts as a Popup for Swing without a window of its own: show, hide and location calls do nothing,
 * and width and height are read from the native menu.
 */
class CarbonMDEF extends Popup implements MenuDefInterface, EventHandlerInterface, ScreenMenu.ScreenMDEF {

    /**
     * Closure that routes native menu-definition calls to MenuDef; non-null only from
     * setCarbonMDEF until disposeMDEF.
     */
    private MenuDefClosureUPP fMDEF;
    /**
     * Spec handed to SetMenuDefinition, naming the closure's procedure pointer.
     */
    private MenuDefSpecStruct fMDEFHandle;
    /**
     * Native menu handle; null until initialize, and its being non-null makes later initialize
     * calls skip all setup.
     */
    MenuHandleOpaque fMenuInfo = null;
    /**
     * Scratch rect filled by setMenuTrackingData so each hit test does not allocate one.
     */
    RectStruct fTempRect = new RectStruct(); // reusable
    ScreenMenu.ScreenMenuComponent fComponent;
    
    /**
     * Menu's screen top-left from the last draw message; -1 means not drawn since the last close,
     * and postMouseEvent then ignores mouse events.
     */
    int fGlobalX = -1;
    int fGlobalY = -1;
    /**
     * Set by the opening event, cleared by the closed event; isShowing reports it.
     */
    boolean fVisible = false;
    /**
     * Set by removeComponent so the next opening event rebuilds the items.
     */
    boolean fItemsInvalid = false;
    
    ScreenMenu fScreenMenu;
    JPopupMenu fChild;
    JMenu fInvoker;
    // for highlighting the right thing
    AbstractButton fLastSelected = null;
    /**
     * Item that last received an AWT mouse event, used to post EXITED and ENTERED when the pointer
     * moves to another item.
     */
    JComponent fLastMouseEventTarget = null;
    
    // for software mouse events
    protected EventHandlerClosureUPP fEventProc;
    protected EventTargetRefOpaque fEventRef;
    protected int fEventHandler = 0; // none installed
    
    // for mdef
    Image fImgBuffer; // offscreen image the menu is drawn into
    /**
     * Size the buffer was created with, which can exceed the menu size because setImageSize never
     * allocates a smaller buffer for a smaller request.
     */
    Dimension fImgSize;
    /**
     * Port that was current when MenuDef was last entered.
     */
    int fPort = 0;
    /**
     * Enables console tracing when the system property equals "debug"; any throwable from reading
     * the property leaves it false.
     */
    static boolean DEBUG = false;
    static {
        String[] prop = {""};
        try {
            prop[0] = System.getProperty("com.apple.macos.useMDEF");
            if (prop[0] != null && prop[0].equals("debug")) DEBUG = true;
        } catch (Throwable t) {}
    }
    static byte[] sForeColor = new byte[6]; // RGBColor: three 16-bit components
    static byte[] sBackColor = new byte[6];
    static byte[] sRGBBlack = { 0,0,0,0,0,0 };
    static byte[] sRGBWhite = { -1,-1,-1,-1,-1,-1 };
    
    /**
     * Copies the invoker and child from the ScreenMenu each call, but the native hookup below runs
     * only while fMenuInfo is still null.
     */
    public void initialize(ScreenMenu menu) {
        fScreenMenu = menu;
        fInvoker = fScreenMenu.fInvoker;
        fChild = fScreenMenu.fChild;
        fComponent = fScreenMenu.makeScreenMenuComponent();
        
        if (fMenuInfo == null) {
            // in case of mdef...
            fMenuInfo = MacLookAndFeel.sVSpy.getMenuRef((MenuPeer)AWTAccessor.getMenuComponentAccessor().getPeer(fScreenMenu)).getMenu();

            // ... now set up mouse events for carbon-based routing
            fEventProc = new EventHandlerClosureUPP(this);
            if (fEventProc == null) return;
            // Carbon event target of this native menu, where the handler is installed.
            fEventRef = new EventTargetRefOpaque(CarbonEventFunctions.GetMenuEventTarget(fMenuInfo));
            
            // mouse down, up, moved, dragged
            int[] kinds = {
                1, 2, 5, 6
            };
            int kindCount = kinds.length;
            
            // Two menu-class entries followed by one per mouse kind; with four kinds that is six
            // 8-byte entries.
            EventTypeSpecArray carbonEvents = new EventTypeSpecArray(2 + kindCount);
            // One struct is refilled and passed to setElement for every entry; the class is set
            // once per group and only the kind changes per entry.
            EventTypeSpecStruct ets = new EventTypeSpecStruct();
            ets.setEventClass(1835363957); // 'menu'
                ets.setEventKind(4); carbonEvents.setElement(0, ets); // opening
                ets.setEventKind(5); carbonEvents.setElement(1, ets); // closed
            ets.setEventClass(1836021107); // 'mous'
            for (int i = 0; i < kindCount; i++) {
                ets.setEventKind(kinds[i]);
                carbonEvents.setElement(2 + i, ets);
            }
            
            // The returned handler reference is kept so disposeMDEF can remove it; zero means none
            // installed.
            fEventHandler = CarbonEventFunctions.InstallEventHandler(fEventRef, fEventProc, 2 + kindCount, carbonEvents, 0, null);
            
            // setSize allocates the image; the definition procedure is installed only if that
            // produced a QuickDraw-capable buffer.
            if (ScreenMenu.USEMDEF) {
                Dimension size = fChild.getPreferredSize();
                setSize(size.width, size.height);
                if (fImgBuffer != null) {
                    setCarbonMDEF();
                }
            }
        }
    }

    public Popup getPopup() {
        return this;
    }
    
    /**
     * Releases the closure and removes the event handler; a second call does nothing because both
     * fields are cleared.
     */
    public void disposeMDEF() {
        if (fMDEF != null) {
            fMDEF.dispose();
            fMDEF = null;
            fMDEFHandle = null;
        }
        if (fEventHandler != 0) {
            CarbonEventFunctions.RemoveEventHandler(fEventHandler);
            fEventHandler = 0;
        }
    }

    /**
     * Removes the native hooks when the object is collected, in case disposeMDEF was never called.
     */
    protected void finalize() throws Throwable {
        disposeMDEF();
        super.finalize();
    }
    
    /**
     * Replaces the native menu's drawing and hit testing with MenuDef.
     */
    void setCarbonMDEF() {
        fMDEF = new MenuDefClosureUPP(this);
        if (fMDEF != null) {
            if (DEBUG) System.out.println(fInvoker.getLabel()+" has an mdef");
            fMDEFHandle = new MenuDefSpecStruct();
            fMDEFHandle.setDefType(0); // kMenuDefProcPtr
            fMDEFHandle.setDefProc(fMDEF.getProc());
            try {
                // SetMenuDefinition runs under the Carbon lock, and the finally releases it even
                // if the call throws.
                CarbonLock.acquire();
                MenuFunctions.SetMenuDefinition(fMenuInfo, fMDEFHandle);
            }
            finally {
                CarbonLock.release();
            }
        }
    }

    /* EVENTS */
    
    class EventTypeSpecArray extends EventTypeSpecStruct {
        /**
         * Number of 8-byte entries the buffer holds.
         */
        int fCount;
        /**
         * Each entry is 8 bytes: a 4-byte event class and a 4-byte event kind.
         */
        public EventTypeSpecArray(int count) { super(count*8); fCount = count; }
        void setElement(int it, EventTypeSpecStruct ets) {
            // An index at or past fCount is ignored; index 5 of 6 writes bytes 40 to 47.
            if (it < fCount) {
                setBytesAt(it * 8, ets.getBytes());
            }
        }
    }

    /* DRAWING */
    
    protected void paintBorder(Graphics g) {
        // Paints the popup's border over the whole menu size as read from the native menu.
        Border border = fChild.getBorder();

        if (border != null) {
            border.paintBorder(fChild, g, 0,0, getWidth(), getHeight());
        }
    }
    
    /**
     * Two-byte view of a native short at a given address; the second constructor writes the value
     * on creation.
     */
    class WhichPtr extends DataPointer {
        public WhichPtr(int address) { super(address, 2); }
        public WhichPtr(int address, short value) { super(address, 2); setShortAt(0, value); }
        short getValue() { return getShortAt(0); }
    }
    
    /**
     * Lays out the popup, converts the 1-based item number at whichAddress to a component index
     * and overwrites the rect with that item's bounds offset by the rect's top-left. With rect
     * top-left (100,50) and an item at (0,20) sized 150x18 the result is (100,70)-(250,88); an
     * out-of-range number leaves the rect unchanged.
     */
    private void doCalcItem(int menu_rectAddress, int whichAddress) {
        pack();
        
        RectStruct menuRect = new RectStruct(new DataPointer(menu_rectAddress, 8), 0);
        int itemCount = fChild.getComponentCount();
        int whichItem = new WhichPtr(whichAddress).getValue() - 1; // 1-based item number
        if (whichItem >= 0 && whichItem < itemCount) {
            JComponent item = (JComponent)fChild.getComponent(whichItem);
            int top = menuRect.getTop() + item.getY();
            int lft = menuRect.getLeft() + item.getX();
            QuickdrawFunctions.SetRect(menuRect, (short)lft, (short)top, (short)(lft+item.getWidth()), (short)(top+item.getHeight()));
        }
    }

    /**
     * Skips zero-sized items; any child that is not an AbstractButton is cast to JSeparator.
     */
    void paintOneChild(Graphics g, JComponent item) {
        if (item.getWidth() > 0 && item.getHeight() > 0) {
            ComponentUI ui = null;
            if (item instanceof AbstractButton) {
                ui = ((AbstractButton)item).getUI();
            } else {
                ui = ((JSeparator)item).getUI();
            }
            // Translates so the UI paints in item coordinates, then undoes it so the next item
            // starts from the popup origin.
            g.translate(item.getX(), item.getY());
            ui.update(g, item);
            g.translate(-item.getX(), -item.getY());
        }
    }

    /**
     * whichItem is 0-based; arming or disarming the button model makes its UI paint it highlighted
     * or plain, and fLastSelected lets the closed event disarm it.
     */
    private void drawSelectedItem(int whichItem, boolean draw) {
        Graphics g = fImgBuffer.getGraphics();
        JComponent item = (JComponent)fChild.getComponent(whichItem);
        // hilite...
        if (item instanceof AbstractButton) {
            ((AbstractButton)item).getModel().setArmed(draw);
            if (draw) fLastSelected = (AbstractButton)item;
        }
        paintOneChild(g, item);
    }
    
    /**
     * location packs the vertical coordinate in the high 16 bits and the horizontal in the low 16,
     * so 0x00640032 gives v=100, h=50. Items are scanned from last to first and the first whose
     * top lies above the offset wins: with item tops 0, 20, 40 and an offset of 25, index 1 is
     * reported as item 2. A point outside the menu reports item 0.
     */
    private void doFindItem(int p, int rectAddress, int location, int userDataAddress) {
        RectStruct menuRect = new RectStruct(new DataPointer(rectAddress, 8), 0);
        PointStruct where = new PointStruct();
        where.setV((short)(location >> 16));
        where.setH((short)(location & 0x0000FFFF));
        boolean contains;
        try {
            CarbonLock.acquire();
            contains = QuickdrawFunctions.PtInRect(where, menuRect);
        }
        finally {
            CarbonLock.release();
        }
        if (contains) {
            // hit test each item rect
            int y = where.getV() - menuRect.getTop();
            for (int whichItem = fChild.getComponentCount() - 1; whichItem >= 0; whichItem--) {
                JComponent item = (JComponent)fChild.getComponent(whichItem);
                if (y > item.getY()) {
                    setMenuTrackingData(userDataAddress, item, whichItem+1, menuRect.getTop(), menuRect.getBottom());
                    break;
                }
            }
        } else {
            setMenuTrackingData(userDataAddress, null, 0, menuRect.getTop(), menuRect.getBottom());
        }
    }
    
    /**
     * Always records the item under the mouse; only an enabled item is also marked selected, with
     * its screen rect built from its bounds plus fGlobalX and fGlobalY. Otherwise the selected
     * item is 0.
     */
    private void setMenuTrackingData(int userDataAddress, JComponent item, int itemIndex, int top, int bottom) {
        MenuTrackingDataStruct mtds = new MenuTrackingDataStruct(userDataAddress);
        mtds.setItemUnderMouse((short)itemIndex);
        if (item != null && item.isEnabled()) {
            mtds.setItemSelected((short)itemIndex);
            try {
                CarbonLock.acquire();
                QuickdrawFunctions.SetRect(fTempRect,
                    (short)(item.getX()+fGlobalX),
                    (short)(item.getY()+fGlobalY),
                    (short)(item.getX()+fGlobalX+item.getWidth()),
                    (short)(item.getY()+fGlobalY+item.getHeight()));
            }
            finally {
                CarbonLock.release();
            }
            mtds.setItemRect(fTempRect);
        } else {
            mtds.setItemSelected((short)0);
        }
        mtds.setVirtualMenuTop(top);
        mtds.setVirtualMenuBottom(bottom);
    }
    
    /**
     * Item numbers are 1-based with 0 meaning none; the old item is unhighlighted before the new
     * one is highlighted, so fLastSelected ends as the new item, and then the whole buffer is
     * copied to the port.
     */
    private void doHiliteItem(int p, int menu_rectAddress, int updateDataAddress) {
        MDEFHiliteItemDataStruct hilite = new MDEFHiliteItemDataStruct(new DataPointer(updateDataAddress, 4), 0);
        short oldItem = hilite.getPreviousItem();
        short newItem = hilite.getNewItem();
        if (oldItem > 0) {
            drawSelectedItem(oldItem-1, false);
        }
        if (newItem > 0) {
            drawSelectedItem(newItem-1, true);
        }
        copyBits(p, menu_rectAddress);
    }
    
    /**
     * Repaints the popup background through its UI, then the border, then every child into the
     * buffer, then copies it to the port.
     */
    private void doDraw(int p, int menu_rectAddress) {
        Graphics g = fImgBuffer.getGraphics();

        ComponentUI ui = fChild.getUI();
        ui.update(g, fChild);
        paintBorder(g);
        int l = fChild.getComponentCount();
        for (int i = 0; i < l; i++) {
            JComponent item = (JComponent)fChild.getComponent(i);
            paintOneChild(g, item);
        }
        copyBits(p, menu_rectAddress);
    }
    
    /**
     * A port of -1 means the buffer has no QuickDraw port and nothing is copied. The copied region
     * is the top-left of the buffer, clipped to the smaller of the image and the destination: a
     * 200x300 image into a rect 180 wide and 400 tall copies 180x300.
     */
    private void copyBits(int port, int menu_rectAddress) {
        int sourcePort = AbstractTheme.sAppearanceGraphics.getPort(fImgBuffer);
        if (sourcePort == -1) return;
        int[] savePort = {0}; // port may be different
        try {
            CarbonLock.acquire();
            QuickdrawFunctions.GetPort(savePort);
            QuickdrawFunctions.SetPort(port);
            RectStruct sourceRect = new RectStruct();
            RectStruct destRect = new RectStruct(new DataPointer(menu_rectAddress, 8), 0);
            
            // The destination rect is read from native memory at menu_rectAddress.
            int destW = Math.min(fImgSize.width, destRect.getRight() - destRect.getLeft());
            int destH = Math.min(fImgSize.height, destRect.getBottom() - destRect.getTop());
            if (destW <= 0 || destH <= 0) return;
            QuickdrawFunctions.SetRect(sourceRect, (short)0, (short)0, (short)destW, (short)destH);
            QuickdrawFunctions.GetForeColor(sForeColor); // save foreground
            QuickdrawFunctions.GetBackColor(sBackColor); // save background
            QuickdrawFunctions.RGBForeColor(sRGBBlack); // black and white so CopyBits
            QuickdrawFunctions.RGBBackColor(sRGBWhite); // does not colorize
            QuickdrawFunctions.CopyBits
                    (QuickdrawFunctions.GetPortBitMapForCopyBits(sourcePort), QuickdrawFunctions.GetPortBitMapForCopyBits(port), sourceRect, destRect, (short)0, null); // srcCopy
            QuickdrawFunctions.RGBForeColor(sForeColor); // restore foreground
            QuickdrawFunctions.RGBBackColor(sBackColor); // restore background
            QuickdrawFunctions.SetPort(savePort[0]);
        }
        finally {
            CarbonLock.release();
        }
        
    }
    
    /**
     * Records the current port, releases the Carbon lock and dispatches on message. Any throwable
     * is printed instead of propagating into native code, and the finally reacquires the lock and
     * restores the port. Nothing runs without a child and an image buffer.
     */
    public void MenuDef(final short message, int mSelect, final int rectAddress, final int location, final int userDataAddress) {
        // the Carbon lock is released while running Java code and reacquired afterwards
        int[] savePort = {0};
        QuickdrawFunctions.GetPort(savePort);
        fPort = savePort[0];
        try {
            CarbonLock.release();
            
            if (fChild == null || fImgBuffer == null) return;
    
            switch (message) {
                case 0: // mDrawMsg
                    // The draw message carries the menu's screen rect; storing its top-left
                    // enables mouse routing and gives the origin for item rects.
                    RectStruct r = new RectStruct(new DataPointer(rectAddress, 8), 0);
                    fGlobalX = r.getLeft();
                    fGlobalY = r.getTop();
                    if (DEBUG) System.out.println(fInvoker.getLabel()+" MDEF in mDrawMsg");
                    doDraw(savePort[0], rectAddress);
                    if (DEBUG) System.out.println(fInvoker.getLabel()+" -- out mDrawMsg");
                    break;
                case 2: // mSizeMsg
                    // Reports the popup's current size to the native menu; setMenuSize does
                    // nothing unless a definition procedure is installed.
                    setMenuSize(fChild.getWidth(), fChild.getHeight());
                    if (DEBUG) System.out.println(fInvoker.getLabel()+" mSizeMsg");
                    break;
                case 5: // mCalcItemMsg
                    doCalcItem(rectAddress, userDataAddress);
                    break;
                case 7:
                    // Writes this fixed value into the 2-byte slot at userDataAddress.
                    new WhichPtr(userDataAddress, (short)29811);
                    break;
                case 8:
                    // Writes zero into the 2-byte slot at userDataAddress.
                    new WhichPtr(userDataAddress, (short)0);
                    break;
                case 10: // find item
                    doFindItem(savePort[0], rectAddress, location, userDataAddress);
                    break;
                case 11: // hilite item
                    doHiliteItem(savePort[0], rectAddress, userDataAddress);
                    break;
                case 12: // draw items
                    doDraw(savePort[0], rectAddress);
                    break;
                default:
                break;
            }
        }
        catch (Throwable t) {
            System.err.println("Exception thrown from custom menu procedure message "+message+":");
            t.printStackTrace(System.err);
        }
        finally {
            CarbonLock.acquire();
            QuickdrawFunctions.SetPort(savePort[0]);
        }
    }

    // callback for software mouse events
    public int EventHandler(int handlerCall, int eventRef, int userData) {
        // Saves the port and releases the lock around Java code; a throwable is printed and
        // returned as an OSStatus from TB.exceptionToOSStatus.
        int[] savePort = {0};
        QuickdrawFunctions.GetPort(savePort);
        try {
            CarbonLock.release();
            return safeEventHandler(handlerCall, eventRef, userData);
        }
        catch (Throwable t) {
            System.err.println("Exception thrown from Carbon event handler:");
            t.printStackTrace(System.err);
            return TB.exceptionToOSStatus(t);
        }
        finally {
            QuickdrawFunctions.SetPort(savePort[0]);
            CarbonLock.acquire();
        }
    }
    
    /**
     * Mouse events go to postMouseEvent, other non-menu events return 1, and menu events return 0.
     * Opening rebuilds the items when a removal was flagged or the counts differ, then resizes the
     * native menu and the image to the popup's preferred layout size. Closing disarms the last
     * highlighted item, hides the popup and resets the origin to -1.
     */
    public int safeEventHandler(int handlerCall, int eventRef, int userData) {
        int eventClass = CarbonEventFunctions.GetEventClass(eventRef);
        
        if (eventClass == 1836021107) return postMouseEvent(handlerCall, eventRef); // 'mous'
        if (eventClass != 1835363957) return 1; // not 'menu'
        
        switch (CarbonEventFunctions.GetEventKind(eventRef)) {
            case 4: { // menu opening
                if (DEBUG) System.out.println(fInvoker.getLabel()+" kEventMenuOpening");
                fVisible = true;
                
                fInvoker.setSelected(true);
                fChild.setVisible(true);
                if (fItemsInvalid || fInvoker.getMenuComponentCount() != fScreenMenu.countItems()) {
                    fInvoker.validate();
                    fScreenMenu.updateItems();
                    fItemsInvalid = false;
                }
                Dimension size;
                LayoutManager lm = fChild.getLayout();
                if (lm instanceof LayoutManager2) {
                    LayoutManager2 lm2 = (LayoutManager2)lm;
                    // Clears the layout's cached sizes so the preferred size reflects any rebuilt
                    // items.
                    lm2.invalidateLayout(fChild);
                }
                size = lm.preferredLayoutSize(fChild);
                setSize(size.width, size.height); 
                if (DEBUG) System.out.println(fInvoker.getLabel()+" kEventMenuOpening - resize "+size);
                break;
            }
            case 5: { // menu closed
                if (DEBUG) System.out.println(fInvoker.getLabel()+" kEventMenuClosed");
                fInvoker.setSelected(false);
                if (fLastSelected != null) {
                    fLastSelected.getModel().setArmed(false);
                    fLastSelected = null;
                }

                fChild.setVisible(false);
                fGlobalX = fGlobalY = -1;
                fVisible = false;
                break;
            }
        }
        return 0;
    }

    /**
     * Carbon kinds 1, 2, 5 and 6 become pressed, released, moved and dragged; any other kind, or a
     * menu not yet drawn, returns 1 without posting. The point becomes menu-local: origin (100,50)
     * and a click at (130,95) give (30,45). Points on the popup's edge hit no item.
     */
    private int postMouseEvent(int nextHandler, int carbonEventRef) {
        MouseEvent carbonEvent = new MouseEvent(nextHandler, carbonEventRef, false);
        
        // map the Carbon mouse event kind to an AWT event id
        int id = 0;
        switch (CarbonEventFunctions.GetEventKind(carbonEventRef)) {
            case 1: id = java.awt.event.MouseEvent.MOUSE_PRESSED; break;
            case 2: id = java.awt.event.MouseEvent.MOUSE_RELEASED; break;
            case 5: id = java.awt.event.MouseEvent.MOUSE_MOVED; break;
            case 6: id = java.awt.event.MouseEvent.MOUSE_DRAGGED; break;
        }
        if (id == 0 || fGlobalX <= -1) return 1;
        int modifiers = MacKeyboard.mac2awtMouseModifiers(carbonEvent.getModifiers());
        PointStruct p = carbonEvent.getLocation().asPointStruct();
        int mouseX = p.getH() - fGlobalX;
        int mouseY = p.getV() - fGlobalY;
        
        Dimension size = fChild.getSize();
        JComponent target = null;
        if (mouseX > 0 && mouseX < size.width && mouseY > 0 && mouseY < size.height) {
            // hit test each item rect
            for (int whichItem = fChild.getComponentCount() - 1; whichItem >= 0; whichItem--) {
                JComponent item = (JComponent)fChild.getComponent(whichItem);
                if (mouseY > item.getY()) {
                    target = item;
                    break;
                }
            }        
        }
       
        // When the target changes, EXITED goes to the old item and ENTERED to the new one before
        // the event itself; coordinates are item-relative, so an item at (0,40) receives (30,5).
        if (target != null || fLastMouseEventTarget != null) {
            AppContext d = SunToolkit.targetToAppContext(target);
            // Falls back to the current AppContext when none is found for the target.
            if (d == null) d = AppContext.getAppContext();
            // Carbon event time in seconds, converted to AWT milliseconds.
            long when = VToolkit.secsToMillis(CarbonEventFunctions.GetEventTime(carbonEventRef));
            if (target != fLastMouseEventTarget) {
                // entered or exited?
                if (fLastMouseEventTarget != null) {
                    Component c = fLastMouseEventTarget;
                    SunToolkit.postEvent(d,
                        new java.awt.event.MouseEvent(c, java.awt.event.MouseEvent.MOUSE_EXITED,
                            when,
                            modifiers, mouseX - c.getX(), mouseY - c.getY(), 0, false));
                }
                if (target != null) {
                    Component c = target;
                    SunToolkit.postEvent(d,
                        new java.awt.event.MouseEvent(c, java.awt.event.MouseEvent.MOUSE_ENTERED,
                            when,
                            modifiers, mouseX - c.getX(), mouseY - c.getY(), 0, false));
                }
                fLastMouseEventTarget = target;
            }
            if (target != null) {
                Component c = target;
                SunToolkit.postEvent(d,
                    new java.awt.event.MouseEvent(c, id,
                        when,
                        modifiers, mouseX - c.getX(), mouseY - c.getY(), 0, false));
            }
        }
        
        // Returns 1 whether or not events were posted.
        return 1;
    }
    
    // infra

    private void setImageSize(int w, int h) {
        // A non-positive dimension becomes 10 so a native image can still be created.
        if (w <= 0) w = 10;
        if (h <= 0) h = 10;
        // Reallocates only when a dimension exceeds the current size, and the new buffer takes the
        // requested size: 200x300, then 250x100, yields a 250x100 buffer.
        if (fImgBuffer == null || fImgSize == null || w > fImgSize.width || h > fImgSize.height) {
            try {
                fImgSize = new Dimension(w, h);
                fImgBuffer = AbstractTheme.sAppearanceGraphics.createNativeImage(w, h);
                // A buffer without a QuickDraw port is dropped, so MenuDef returns early and
                // initialize skips setCarbonMDEF.
                if (AbstractTheme.sAppearanceGraphics.getPort(fImgBuffer) == -1) {
                    if (DEBUG) System.out.println("CarbonMDEF: I need an Image that supports QuickDraw!");
                    fImgSize = null;
                    fImgBuffer = null;
                }
            }
            catch (Throwable t) {
                fImgSize = null;
                fImgBuffer = null;
            }
        }
    }
    
    /**
     * Does nothing until the definition procedure is installed; values are truncated to short.
     */
    private void setMenuSize(int w, int h) {
        if (fMDEF != null) {
            MenuFunctions.SetMenuWidth(fMenuInfo, (short)w); // width
            MenuFunctions.SetMenuHeight(fMenuInfo, (short)h); // height
        }
    }
    
    /**
     * Sets the native size first, then lays out the popup, then sizes the image buffer.
     */
    public void setSize(int w, int h) {
        setMenuSize(w, h);
        pack();
        setImageSize(w, h);            
    }
    
    public int getWidth() {
        // Size comes from the native menu, so it is 0 before initialize.
        return fMenuInfo == null ? 0 : MenuFunctions.GetMenuWidth(fMenuInfo);
    }
    
    public int getHeight() {
        return fMenuInfo == null ? 0 : MenuFunctions.GetMenuHeight(fMenuInfo);
    }

    // stubs
    
    public void show(Component invoker) { }

    public void hide() { }

    public boolean isShowing() { return fVisible; }

    public void setLocationOnScreen(int x, int y) { }

    /**
     * Returns a fixed rectangle rather than the menu's real screen bounds.
     */
    public Rectangle getBoundsOnScreen() {
        return new Rectangle(0, 0, 100, 100);
    }
    
    /**
     * Sizes the popup to its preferred size and lays it out at once, so item bounds are ready for
     * hit tests and painting.
     */
    public void pack() {
        fChild.setSize(fChild.getPreferredSize());
        fChild.layout();
    }

    /**
     * Adding does nothing here; items are rebuilt from the ScreenMenu on opening.
     */
    public void addComponent(Component component, Object o) {}

    /**
     * Only marks the items stale; the rebuild happens on the next opening event.
     */
    public void removeComponent(Component component) {
        fItemsInvalid = true;
    }

}
