package com.apple.mrj.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuContainer;
import java.awt.MenuItem;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.util.Hashtable;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.LookAndFeel;
import javax.swing.Popup;

/**
 * The java.awt.Menu interface doesn't really work. You can't actually
 * call methods such as insert(java.awt.MenuItem) on it. However we seem to get
 * some useful information out of it, like what our menu items are.
 * @see java.awt.Menu
 */
class ScreenMenu extends Menu implements
        ContainerListener, ComponentListener, ScreenMenuPropertyHandler {

    /**
     * Reports itself as always visible and showing; actual visibility is controlled through the
     * ScreenMenu instead.
     */
    static class ScreenMenuComponent extends Container {
        private final ScreenMenu screenMenu;
 
        ScreenMenuComponent(ScreenMenu screenMenu) {
            this.screenMenu = screenMenu;
        }

        public boolean isVisible() {
            return true;
        }
        
        public boolean isShowing() {
            return true;
        }
        
        public void setVisible(boolean b) {
            // screenMenu should handle this
        }
        
        public void show() {
            // screenMenu should handle this
        }
    }

    static interface ScreenMDEF {
        void initialize(ScreenMenu sm);
        Popup getPopup();
        void disposeMDEF();
    }
    
    /**
     * Decided once at class load: false when neither implementation class loads or when the
     * property com.apple.macos.useMDEF is "false".
     */
    static boolean USEMDEF;
    static Class sMDEFClass;
    static {
        try {
            if (MacLookAndFeel.isClassicMacOS())
                sMDEFClass = Class.forName("com.apple.mrj.swing.ClassicMDEF");
            else
                sMDEFClass = Class.forName("com.apple.mrj.swing.CarbonMDEF");
        }
        catch (Throwable e) {
            // Any load failure, including missing classes or security errors, just disables the
            // native implementation.
            sMDEFClass = null;
        }
        
        boolean mdef = true;
        if (sMDEFClass == null)
            mdef = false;
        else {
            // Check for system property
            String[] s = new String[] { "" };
            try {
                s[0] = System.getProperty("com.apple.macos.useMDEF");
                if (s[0] != null && s[0].equals("false"))
                    mdef = false;
            }
            catch(Throwable e) {
            }
        }
        USEMDEF = mdef;
    }

    /**
     * Construct a screen menu for a top-level menu
     */
    ScreenMenu(JMenuBar menuBar, JMenu menu) {
        this(menu);
        fSwingBar = menuBar;
    }
    
    /**
     * Construct a screen menu for a sub-menu
     */
    ScreenMenu(JMenu menu) {
        super(menu.getLabel());
        fInvoker = menu;
        ((MacMenuUI)fInvoker.getUI()).setScreenMenu(this);
        fInvoker.addContainerListener(this);
        fInvoker.addComponentListener(this);
        // Listener registration happens in the constructor, so each ScreenMenu keeps watching its
        // JMenu for as long as that JMenu lives.
        fInvoker.addPropertyChangeListener(new ScreenMenuPropertyListener(this));
        int i = fInvoker.getMenuComponentCount();
        // The count can be 0, so use a minimum initial capacity for the item table.
        if (i < 5) i = 5;
        // Capacity is at least 5 because the component count can be zero.
        fItems = new Hashtable(i);

        fChild = fInvoker.getPopupMenu();
        // TODO: We should only be changing UI/border if the popup menu is a MacPopupMenu.
        LookAndFeel.uninstallBorder(fChild);
        
        updateItems();
    }
    
    ScreenMenuComponent makeScreenMenuComponent() {
        return new ScreenMenuComponent(this);
    }
    
    /**
     * Rebuilds the AWT items in Swing order, reusing the cached wrapper for each component that is
     * already known.
     */
    void updateItems() {
        int i = 0;
        if ((i = fInvoker.getMenuComponentCount()) != 0) {
            Component[] items = fInvoker.getMenuComponents();
            removeAll(); // HACK; we really should fix this all
            for (int j = 0; j < i; j++)
                addItem(items[j]);
        } else {
            removeAll(); // HACK; we really should fix this all
        }
    }
    
    /**
     * Releases the native implementation when this object is collected, since nothing else
     * disposes it.
     */
    protected void finalize() throws Throwable {
        if (fMDEF != null) {
            fMDEF.disposeMDEF();
            fMDEF = null;
        }
        super.finalize();
    }
    
    public void addNotify() {
        super.addNotify();
        initMDEF();

        /*
         * In Mac OS Classic, make our own Help menu. The side-effect
         * is that the built-in MRJ Help menu is never enabled.
         */
        if(MacLookAndFeel.isClassicMacOS() && fInvoker.getLabel().equals("Help")) {
            MenuContainer mc = getParent();
            if (mc instanceof MenuBar) {
                ((MenuBar)mc).setHelpMenu(this);
            }
        }
    } 
    
    Popup getPopup() {
        if (fMDEF == null)
            initMDEF();
        if (fMDEF != null)
            return fMDEF.getPopup();
        else
            return null;
    }
    
    /**
     * Creates the implementation lazily and only once; when creation fails fMDEF stays null and
     * getPopup returns null.
     */
    void initMDEF() {
        if (fMDEF == null) {
            try {
                if (sMDEFClass != null)
                    fMDEF = (ScreenMDEF)sMDEFClass.newInstance();
            }
            catch (Throwable e) {
                fMDEF = null;
                return;
            }
            if (fMDEF != null)
                fMDEF.initialize(this);
        }
    }
    
    public void componentAdded(ContainerEvent e) {
        addItem(e.getChild());
    }

    public void componentRemoved(ContainerEvent e) {
        Component c = e.getChild();
        // Components added before this menu was created, or never mapped, are ignored.
        MenuItem m = (MenuItem)fItems.get(c);
        if (m != null) {
            remove(m);
            fItems.remove(c);
        }
    }
    
    public void componentResized(ComponentEvent e) {
    }

    public void componentMoved(ComponentEvent e) {
    }

    // FIXME: This should never be called. If it ever is, we need to set visible to true
    public void componentShown(ComponentEvent e) {
        setVisible(true);
    }

    // FIXME: This should never be called. If it ever is, we need to set visible to false
    public void componentHidden(ComponentEvent e) {
        setVisible(false);
    }
    
    public void setVisible(boolean b) {
        // The parent is cached on first use and must implement ScreenMenuPropertyHandler, or the
        // cast fails.
        if (fParent == null)
            fParent = getParent();
        ((ScreenMenuPropertyHandler)fParent).setChildVisible(fInvoker, b);
    }
    
    // pass thru
    public void setChildVisible(JMenuItem item, boolean visible) {
    }

    // nothing will be able to be done with this
    public void setAccelerator(KeyStroke k) {
    }
    
    /**
     * Each Swing component maps to one AWT item for as long as it stays in fItems, so re-adding it
     * reuses that item. Unknown components become a blank item.
     */
    MenuItem addItem(Component c) {
        MenuItem m = (MenuItem)fItems.get(c);
        if (m == null) {
            if (c instanceof JMenu)
                m = new ScreenMenu((JMenu)c);
            else if (c instanceof JCheckBoxMenuItem)
                m = new ScreenCheckboxMenuItem((JCheckBoxMenuItem)c);
            else if (c instanceof JMenuItem)
                m = new ScreenMenuItem((JMenuItem)c);
            else if (c instanceof JPopupMenu.Separator || c instanceof JSeparator)
                m = new MenuItem("-");
            else
                m = new MenuItem(" ");
            fItems.put(c, m);
        }
        add(m);
        return m;
    }
    
    /**
     * Returns null unless c is a JMenu inside either a JMenuBar or a JMenu that already has a
     * screen menu.
     */
    public static Popup createPopup(Component c) {
        if ((c instanceof JMenu) == false) return null; 
        // JMenu can be installed on a JMenuBar...
        Container j = c.getParent();
        if (j instanceof JMenuBar) {
            ScreenMenuBar parent = ((MacMenuBarUI)((JMenuBar)j).getUI()).getScreenMenuBar();
            // Register the new menu with ScreenJMenuBar if it needs it
            ScreenMenu x = parent.addSubmenu((JMenu)c);
            return x.getPopup();
        }
        // JMenu can be installed as a submenu of a JMenu
        if (j instanceof JMenu) {
            ScreenMenu parent = ((MacMenuUI)((JMenu)j).getUI()).getScreenMenu();
            if (parent != null)
                return ((ScreenMenu)parent.addItem(c)).getPopup();
            else
                return null;
        }
        return null;
    }
    
    private ScreenMDEF          fMDEF;
    JMenu                       fInvoker;    // The JMenu who is invoking this one.
    JPopupMenu                  fChild;      // The PopupMenu which contains the items of this submenu
    JMenuBar                    fSwingBar;   // The javax.swing.JMenuBar - only set when this is a top-level menu
    Hashtable                   fItems;      // Maps the Swing menu components to their screen menu items
    MenuContainer               fParent;     // The java.awt.MenuContainer which is the parent
}
