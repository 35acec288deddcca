/*
 * Builds and keeps a native Carbon menu for an AWT Menu, with fItems holding the AWT items in AWT
 * order and AWT index i mapping to native item i+fIndexBase. An ordinary menu gets its own native
 * menu from Menu.createMenu with this peer as command listener; the help menu instead shares the
 * system help menu, found once and cached statically, and appends its items after the system's
 * items and a separator. insert puts the menu into the bar or in place as a submenu and then
 * inserts its submenus; delete undoes this in the same order. Submenu links use menu IDs and are
 * deferred through fNeedPatchup until the submenu's peer exists. Native calls are bracketed by
 * CarbonLock acquire and release.
 */
package com.apple.mrj.internal.awt;

import com.apple.buckyball.app.CommandEvent;
import com.apple.buckyball.app.CommandEventHandler;
import com.apple.buckyball.app.CommandEventListener;
import com.apple.buckyball.app.Menu;
import com.apple.mrj.macos.carbon.CarbonLock;
import com.apple.mrj.macos.generated.MenuFunctions;
import com.apple.mrj.macos.toolbox.MenuRef;

import java.awt.AWTError;
import java.awt.Component;
import java.awt.MenuBar;
import java.awt.MenuComponent;
import java.awt.MenuContainer;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.event.InputEvent;
import java.awt.peer.ComponentPeer;
import java.awt.peer.MenuComponentPeer;
import java.awt.peer.MenuItemPeer;
import java.awt.peer.MenuPeer;
import java.util.Vector;

import javax.swing.KeyStroke;

import sun.awt.AWTAccessor;

public class VMenuPeer
    implements MenuPeer, CommandEventListener
{
    protected VMenuPeer()
    {
    }
    
    VMenuPeer(java.awt.Menu target)
    {
        fTarget = target;
        MenuContainer parent = fTarget.getParent();
        // Any parent that is not a MenuBar makes this a hierarchical submenu.
        fIsHier = !(parent instanceof MenuBar);
        // The help flag must be known before createMenuHandle, which picks the system help menu or
        // a new native menu by it.
        if (parent instanceof MenuBar) fIsHelpMenu = ((MenuBar)parent).getHelpMenu() == fTarget;
               
        createMenuHandle();

        if (fIsHier) {
            VMenuPeer parentPeer = (VMenuPeer) AWTAccessor.getMenuComponentAccessor().getPeer((java.awt.Menu)parent);
            // A submenu created after its parent was inserted inserts itself at once; otherwise
            // the parent's insert reaches it later.
            if (parentPeer != null && parentPeer.fInserted)
                insert(true);
        }
    }

    VFramePeer getFramePeer()
    {
        Component comp = null;
        MenuContainer parent = fTarget.getParent();

        // Find top-level Frame
        while (parent instanceof MenuComponent)
            parent = ((MenuComponent)parent).getParent();

        // Find Peer object for Frame
        comp = (Component)parent;

        // Climbs from the top container until a component has a VComponentPeer and uses that
        // peer's owning window; null when no such component is found or the menu is not attached.
        while (comp != null) {
            ComponentPeer peer = AWTAccessor.getComponentAccessor().getPeer(comp);
            
            if (peer instanceof VComponentPeer)
                return (VFramePeer) ((VComponentPeer)peer).getOwningWindow();
            
            comp = comp.getParent();
        }

        return null;
    }

    /**
     * Return awt component.
     *
     * @return the AWT menu of this peer
     */
    public java.awt.Menu getMenu()
    {
        return fTarget;
    }

    public boolean handleCommand(CommandEvent event)
    {
        Menu menu = event.getMenu();
        // Commands for another menu are ignored, so each listener only acts for its own native
        // menu.
        if (menu != fBuckyballMenu) return false;
        
        if (menu != null) {
            int item = event.getMenuItem();

            // Native items count from 1 and fIndexBase is 1 for these menus, so native item 3 maps
            // to AWT item 2.
            MenuComponent comp = fTarget.getItem(item-1);
            MenuComponentPeer peer = AWTAccessor.getMenuComponentAccessor().getPeer(comp);
            // A submenu item or an item without a VMenuItemPeer posts nothing, but the command
            // still counts as handled.
            if (peer instanceof VMenuItemPeer)
               ((VMenuItemPeer)peer).generateEvent(getFramePeer(), 0);

            Menu.clearMenuBarHighlight();
    
            return true;
        }
        return false;
    }
    void createMenuHandle()
    {
        if (fIsHelpMenu) {
            // The help menu shares the system menu; fIndexBase stays -1 until addAll computes it
            // from the system's item count.
            fMenu = getHelpMenuRef();
            gCurrentHelpMenu = this;
            fIndexBase = -1;
        } else {
            // The AWT label becomes the native menu title, and this peer is registered to receive
            // its commands.
            fBuckyballMenu = Menu.createMenu(fTarget.getLabel());
            new CommandEventHandler(fBuckyballMenu, this);
            int ref = fBuckyballMenu.getMenuHandle();
            fMenu = new MenuRef(ref);
            fIndexBase = 1;
        }

        // Items are replayed through addItem; for a help menu not yet inserted they are only
        // recorded in fItems.
        int count = fTarget.countItems();
        for (int i = 0; i < count; i++) {
            MenuItem item = fTarget.getItem(i);
            addItem(item);
        }
    
        // A help menu's enabled state is never changed, and an enabled target needs no call.
        if (!fTarget.isEnabled() && !fIsHelpMenu) {
            setEnabled(false);
        }
    }

    void becomeHelpMenu()
    {
        if (!fIsHelpMenu) {
            boolean inserted = fInserted;
            // Deleting first removes the native items from the old menu while fInserted still says
            // they exist.
            if (inserted)
                delete();
            // The list is emptied so createMenuHandle can refill it from the target without
            // duplicates.
            fItems = new Vector();
            fIsHelpMenu = true;
            createMenuHandle();
            if (inserted)
                insert(true);
        }
    }

    /**
     * Add a menu separator.
     *
     */
    public void addSeparator()
    {
        // A "-" label is kept disabled by setItemString.
        MenuItem item = new MenuItem("-");
        addItem(item);
    }

    /**
     * Add a menu item.
     *
     * @param param the item to add
     */
    public void addItem(MenuItem param)
    {
        fItems.addElement(param);
        // A help menu that is not inserted only records the item; addAll appends it once the base
        // index is known.
        if (fInserted || !fIsHelpMenu)
            addItemNow(param);
    }

    // A submenu whose peer doesn't exist yet can't be linked here; it is
    // marked for patchup() and linked once its peer is available.
    protected void addItemNow(MenuItem param)
    {
        try {
            CarbonLock.acquire();
            
            // The item must already be in fItems, because setItemString finds its native position
            // through getItemIndex; the blank is a placeholder for the text set next.
            int index = fMenu.append(" ");
    
            setItemString(param, param.getLabel());
    
            if (param instanceof java.awt.Menu) {
                // A submenu is linked by its menu ID at the native position returned by append.
                VMenuPeer peer = (VMenuPeer) AWTAccessor.getMenuComponentAccessor().getPeer(param);
                if (peer == null) {
                    // The peer is not yet present; patch up as soon as we can.
                    fNeedPatchup = true;
                } else
                    fMenu.setItemHierarchicalID((short)index, (short)(peer.getMenuID()));
            }
        } finally {
            CarbonLock.release();
        }
    }

    protected void addAll()
    {
        if (fIsHelpMenu) {
            try {
                CarbonLock.acquire();

                // Avoid problems with items added by the system
                fIndexBase = fMenu.countItems() + 1;
            
                // Add separator as early as possible
                if (fIndexBase > 1) {
                    // When the system already has items, our items follow a separator. E.g. two
                    // system items: fIndexBase becomes 3, the separator is appended as item 3,
                    // fIndexBase becomes 4 and AWT item 0 lands at native item 4.
                    fMenu.append("-");
                    fIndexBase++;
                }
            } finally {
                CarbonLock.release();
            }
        }
        
        // Appends every recorded item in AWT order, so AWT index i ends up at i+fIndexBase.
        int count = fItems.size();
        for (int i = 0; i < count; i++)
            addItemNow((MenuItem)fItems.elementAt(i));
    }

    /**
     * Delete a menu item.
     *
     * @param param index of the item to delete
     */
    public void delItem(int param)
    {
        // The item leaves fItems first; delItemNow removes the native item at the same AWT index.
        fItems.removeElementAt(param);
        if (fInserted || !fIsHelpMenu)
            delItemNow(param);
    }

    protected void delItemNow(int param)
    {
        try {
            CarbonLock.acquire();
            // E.g. fIndexBase 4 and param 0 delete native item 4.
            fMenu.deleteItem(fIndexBase + param);
        } finally {
            CarbonLock.release();
        }
    }

    protected void deleteAll()
    {
        // Deleting from the top down leaves the native positions of lower items unchanged while
        // the loop runs; fItems itself is kept so addAll can add the items again.
        int count = fItems.size();
        // Delete from the last item down.
        if (count == 1) delItemNow(0);
        else for (int i = count-1; i >= 0; i--)
            delItemNow(i);
        // Remove the separator added in addAll()
        if (fIsHelpMenu && fIndexBase > 1) {
            try {
                CarbonLock.acquire();
                // The separator sits just before our first item, at fIndexBase-1.
                fMenu.deleteItem(fIndexBase-1);
            } finally {
                CarbonLock.release();
            }
        }
    }

    /**
     * The Menu Manager draws menus in the system font.
     */
    public void setFont(java.awt.Font font)
    {
    }

    /**
     * Set the menu label.
     *
     * @param param the new title
     */
    public void setLabel(String param)
    {
        // The help menu's title belongs to the system and is left unchanged.
        if (!fIsHelpMenu)
            try {
                CarbonLock.acquire();
                fMenu.setTitle(param);
                // The bar is redrawn only while the menu is in it.
                if (fInserted) MenuFunctions.InvalMenuBar();
            } finally {
                CarbonLock.release();
            }
    }
    
    public void setEnabled(boolean enable)
    {       
        try {
            CarbonLock.acquire();

            if (!fIsHelpMenu) {
                // A disabled menu bar overrides the menu's own state; item 0 in Carbon's enable
                // calls means the whole menu.
                boolean shouldEnable = enable && fMBarEnabled;
            
                // Nothing is done when the native state already matches, so the parent item is not
                // touched.
                if (shouldEnable != fMenu.isItemEnabled(0)) {
                    fMenu.enableItem(0, shouldEnable);
                    MenuContainer parent = fTarget.getParent();
                    // A submenu also changes the item that opens it in its parent; a top-level
                    // menu only needs the bar redrawn.
                    if (parent instanceof java.awt.Menu) {
                        VMenuPeer peer = (VMenuPeer) AWTAccessor.getMenuComponentAccessor().getPeer((java.awt.Menu) parent);
                        if (peer != null) {
                            if (enable)
                                peer.enableItem(fTarget);
                            else
                                peer.disableItem(fTarget);
                        }
                    } else if (fInserted)
                        MenuFunctions.InvalMenuBar();
                }
            }
                
        } finally {
            CarbonLock.release();
        }
    }
    
    public void dispose()
    {
        // The peer leaves the bar's shared list before its native menu goes away.
        VMenuBarPeer.deinstallMenu(this);

        if (fInserted) {
            // Do not delete the Help Menu, since it belongs to the
            // System! Just delete the items we added.
            if (fIsHelpMenu)
                 deleteAll();
            else
                delete();

            fInserted = false;
        }
        // A null fMenu makes findMenu return null for this peer.
        fMenu = null;
        if (fBuckyballMenu != null) {
            fBuckyballMenu.dispose();
            fBuckyballMenu = null;
        }
    }

    int getItemIndex(MenuItem item)
    {
        // An item that left its container reports -1 without searching; otherwise the first match
        // in fItems, or -1 when not held.
        if (item.getParent() == null)
           return -1;
        else  
           return fItems.indexOf(item);
    }

    void enableItem(MenuItem item)
    {
        // A help menu that is not inserted has no native items to change.
        if (fInserted || !fIsHelpMenu) {
            int index = getItemIndex(item);
            if (index != -1)
                try {
                    CarbonLock.acquire();
                    // E.g. AWT index 2 with fIndexBase 1 enables native item 3.
                    fMenu.enableItem(index+fIndexBase);
                } finally {
                    CarbonLock.release();
                }
        }
    }
    
    void disableItem(MenuItem item)
    {
        if (fInserted || !fIsHelpMenu) {
            int index = getItemIndex(item);
            if (index != -1)
                try {
                    CarbonLock.acquire();
                    fMenu.disableItem(index+fIndexBase);
                } finally {
                    CarbonLock.release();
                }
        }
    }

    void disposeItem(MenuItem item)
    {
        // Removal goes through delItem, so fItems and the native menu stay in step.
        int index = getItemIndex(item);
        if (index != -1)
            delItem(index);
    }
    
    void setItemString(MenuItem item, String text)
    {
        int index = getItemIndex(item);
        if (index != -1) {
            // Empty labels are replaced by a blank.
            if ("".equals(text)) text = " ";
    
            try {
                CarbonLock.acquire();
                fMenu.setItemText(index+fIndexBase, text);
                // Items labelled "-" are always disabled; others follow their AWT enabled state.
                fMenu.enableItem(index+fIndexBase, item.isEnabled() && !(item.getLabel().equals("-")));
            } finally {
                CarbonLock.release();
            }
            // Called after the lock is released; setItemModifiers takes the lock itself.
            setItemModifiers(item, item.getShortcut());
        }
    }

    void setItemMark(MenuItem item, short mark)
    {
        int index = getItemIndex(item);
        if (index != -1)
            try {
                CarbonLock.acquire();
                fMenu.setItemMark(index+fIndexBase, mark);
            } finally {
                CarbonLock.release();
            }
    }


    void setItemModifiers(MenuItem item, MenuShortcut shortcut)
    {
        int index = getItemIndex(item);
        if (index == -1)
            return;
        
        try {
            CarbonLock.acquire();
            
            if (shortcut == null) {
                // With no shortcut, the command, modifiers and glyph are cleared only on items
                // that do not open a submenu.
                if (!fMenu.hasHierarchicalMenu((short)(index+fIndexBase))) {
                    fMenu.setItemModifiers((short)(index+fIndexBase), (byte)0);
                    fMenu.setItemCmd((short)(index+fIndexBase), (char)0);
                    fMenu.setItemKeyGlyph((short)(index+fIndexBase), (short)0);
                }
            } else {
                boolean useShift = shortcut.usesShiftModifier();
                // A plain command character is tried first; -1 means none, and then a key glyph
                // pair is used where [0] is the command character and [1] the glyph, each -1 when
                // absent.
                int animCmd = MacKeyboard.awt2menuCmd(shortcut.getKey(), useShift);
                if (animCmd != -1) {
                    fMenu.setItemCmd(index+fIndexBase, (char)animCmd);
                    // Shift is added only when the shortcut uses it; otherwise the item's
                    // modifiers are left as they were.
                    if (useShift)
                        fMenu.setItemModifiers((short)(index+fIndexBase), (byte)kMenuShiftModifier);
                } else {
                    int[] animGlyph = MacKeyboard.awt2menuKeyGlyph(shortcut.getKey());
                    if (animGlyph[0] != -1) {
                        fMenu.setItemCmd((short)(index+fIndexBase), (char)animGlyph[0]);
                        if (animGlyph[1] != -1)
                            fMenu.setItemKeyGlyph((short)(index+fIndexBase), (short)animGlyph[1]);
                        if (useShift)
                            fMenu.setItemModifiers((short)(index+fIndexBase), (byte)kMenuShiftModifier);
                    }
                }
            }
        } finally {
            CarbonLock.release();
        }
    }
    
    // This method is like setItemModifiers, except that it takes a KeyStroke
    // as an argument. This needs more information, namely the modifiers+keyChar
    // (the awt menu api only uses the character and assumes the command key)
    // this is why this is an entirely new method.
    public void setItemKeyStroke(MenuItem item, KeyStroke keyStroke)
    {
        int index = getItemIndex(item);
        if (index == -1)
            return;

        if (keyStroke == null) {
            setItemModifiers(item, null);
            return;
        }
        
        try {
            CarbonLock.acquire();
            int animCmd;
            int modifiers = keyStroke.getModifiers();
            // Unlike MenuShortcut, a KeyStroke carries its own modifiers, so each one is read from
            // its mask.
            boolean useShift = (modifiers & InputEvent.SHIFT_MASK) > 0;
            animCmd = MacKeyboard.awt2menuCmd(keyStroke.getKeyCode(), useShift);
            // Falls back to a key glyph when the key has no plain command character.
            if (animCmd == -1) {
                int[] animGlyph = MacKeyboard.awt2menuKeyGlyph(keyStroke.getKeyCode());
                if (animGlyph[0] != -1) {
                    animCmd = animGlyph[0];
                    if (animGlyph[1] != -1)
                        fMenu.setItemKeyGlyph((short)(index+fIndexBase), (short)animGlyph[1]);
                }
            }
            // With no character or glyph the item is left as it was. E.g. Ctrl+Shift without Meta
            // gives 1|4|8 = 13.
            if (animCmd != -1) {
                fMenu.setItemCmd(index+fIndexBase, (char)animCmd);
                byte menumod = 0;
                if (useShift)
                    menumod = kMenuShiftModifier;
                if ((modifiers & InputEvent.CTRL_MASK) > 0)
                    menumod |= kMenuControlModifier;
                if ((modifiers & InputEvent.ALT_MASK) > 0)
                    menumod |= kMenuOptionModifier;
                // Without Meta the item is marked as not needing Command, so the shortcut matches
                // the keystroke as given.
                if ((modifiers & InputEvent.META_MASK) == 0)
                    menumod |= kMenuNoCommandModifier;
                fMenu.setItemModifiers((short)(index+fIndexBase), (byte)menumod);
            }
        } finally {
            CarbonLock.release();
        }
    }

    private void patchup(boolean doingTopLevel)
    {
        patchup(doingTopLevel, null);

    }
    
    private void patchup(boolean doingTopLevel, VMenuPeer innerPeer)
    {
        try {
            CarbonLock.acquire();

            // Returning here still runs finally, so the lock is released.
            if (!fNeedPatchup && !doingTopLevel) return;
     
            // Cleared first and set again if any submenu still has no peer.
            fNeedPatchup = false;
            int count = fItems.size();
            for (int i = 0; i < count; i++) {
                MenuComponent c = (MenuComponent) fItems.elementAt(i);
    
                if (c instanceof java.awt.Menu) {
                    VMenuPeer peer = (VMenuPeer) AWTAccessor.getMenuComponentAccessor().getPeer(c);
                    // Covers a submenu whose peer is not yet returned by getPeer, such as one
                    // inserting itself from its constructor.
                    if (peer == null && innerPeer != null && c == innerPeer.fTarget)
                        peer = innerPeer;
                    if (peer != null)
                        fMenu.setItemHierarchicalID((short) (i+fIndexBase), (short)(peer.getMenuID()));
                    else
                        fNeedPatchup = true;
                }
            }
        } finally {
            CarbonLock.release();
        }
    }
    
    void insert(boolean mbarEnabled) 
    {
        if (!fInserted && fIsHelpMenu) {
            // Only one peer fills the system help menu at a time, so the previous one removes its
            // items first.
            if (gCurrentHelpMenu != null && gCurrentHelpMenu != this)
                gCurrentHelpMenu.delete();
            gCurrentHelpMenu = this;
            // Items are appended now, after addAll has measured the system's own items.
            addAll();
        }

        patchup(false);
        // Set before setEnabled, which combines it with the target's state.
        fMBarEnabled = mbarEnabled;
        setEnabled(fTarget.isEnabled());

        if (!fInserted) {
            fInserted = true;
            // Patchup the parent peers, too (if its a VMenuPeer)
            MenuContainer parent = fTarget.getParent();
            // The parent's peer is cast to VMenuPeer and relinks all its submenus, passing this
            // peer in case getPeer does not yet return it.
            if (parent instanceof java.awt.Menu)
                ((VMenuPeer) AWTAccessor.getMenuComponentAccessor().getPeer((java.awt.Menu) parent)).patchup(true, this);

            try {
                CarbonLock.acquire();
                // Submenus are inserted with -1 and top-level menus with 0.
                if (fIsHier)
                    fMenu.insert(-1);
                else
                    fMenu.insert(0);
                MenuFunctions.InvalMenuBar();
            } finally {
                CarbonLock.release();
            }

            // Native positions from fIndexBase up map to AWT items at i-fIndexBase; each one that
            // opens a submenu has that submenu inserted too.
            short mCount = fMenu.countItems();
            for (int i = fIndexBase; i <= mCount; i++) {
                if (fMenu.hasHierarchicalMenu((short)i)) {
                    MenuItem item = fTarget.getItem(i-fIndexBase);
                    MenuItemPeer peer = (MenuItemPeer) AWTAccessor.getMenuComponentAccessor().getPeer(item);
                    if (peer instanceof VMenuPeer)
                        ((VMenuPeer)peer).insert(true);
                }
            }
        }
    }

    void delete()
    {
        if (fInserted) {
            // Cleared first so a repeated call does nothing.
            fInserted = false;
            short mCount = fMenu.countItems();
            // Submenus are deleted before this menu.
            for (int i = fIndexBase; i <= mCount; i++) {
                if (fMenu.hasHierarchicalMenu((short)i)) {
                    MenuItem item = fTarget.getItem(i-fIndexBase);
                    MenuItemPeer peer = (MenuItemPeer) AWTAccessor.getMenuComponentAccessor().getPeer(item);
                    if (peer instanceof VMenuPeer)
                        ((VMenuPeer)peer).delete();
                }
            }

            if (fIsHelpMenu) {
                // For the help menu only our items and separator are removed; the system menu
                // itself stays.
                deleteAll();
                gCurrentHelpMenu = null;
            } else {
                try {
                    CarbonLock.acquire();
                    fMenu.delete();
                    MenuFunctions.InvalMenuBar();
                } finally {
                    CarbonLock.release();
                }
            }
        }
        // Reset even when the menu was not inserted.
        fMBarEnabled = true;
    }

    int getMenuID()
    {
        // The help menu reports the system help menu's fixed ID.
        if (fIsHelpMenu)
            return kHMHelpMenuID;
        else
            return fMenu.getMenuID();
    }

    MenuItem getItem(int index) 
    {
        // Positions below the base, such as system help items or the separator, map to no AWT
        // item. E.g. base 4: index 2 gives null, index 5 gives AWT item 1.
        if (index >= fIndexBase)
            return fTarget.getItem(index - fIndexBase);
        else
            return null;
    }

    // Finds the menu with the given menu ID in this menu or its inserted submenus.
    synchronized java.awt.Menu findMenu(int menuID) {
        // A disposed or uninserted menu matches nothing, nor do its submenus.
        if (fMenu == null || !fInserted) return null;

        if (getMenuID() == menuID) return fTarget;

        // Searches inserted submenus depth first and returns the first match.
        short mCount = fMenu.countItems();
        for (int i = fIndexBase; i <= mCount; i++) {
            if (fMenu.hasHierarchicalMenu((short)i)) {
                MenuItem item = fTarget.getItem(i-fIndexBase);
                MenuItemPeer peer = (MenuItemPeer) AWTAccessor.getMenuComponentAccessor().getPeer(item);
                if (peer != null && peer instanceof VMenuPeer) {
                    java.awt.Menu m = ((VMenuPeer)peer).findMenu(menuID);
                    if (m != null) return m;
                }
            }
        }
        return null;
    }
    
    public final void enable()
    {
        setEnabled(true);
    }

    public final void disable()
    {
        setEnabled(false);
    }

    
    /**
     * Null after dispose.
     */
    protected MenuRef fMenu;

    protected java.awt.Menu fTarget;

    /**
     * Null for the help menu, which is handled by HelpCommandEventHandler instead.
     */
    protected Menu fBuckyballMenu;
    
    private static Menu gBuckyballHelpMenu = null;

    private static MenuRef gHelpMenu = null;

    /**
     * The peer whose items currently fill the system help menu; null after its delete.
     */
    private static VMenuPeer gCurrentHelpMenu;

    private boolean fInserted = false;

    // addItem() can be called before insert(), but setting the submenus
    // hierarchical bits must wait.
    private boolean fNeedPatchup  = false;

    /**
     * Native position of AWT item 0: 1 for own menus, computed by addAll for the help menu.
     */
    private int fIndexBase = 1;
    
    private boolean fIsHelpMenu = false;

    private static final short kHMHelpMenuID = -16490;

    // Carbon menu item modifier flags
    private static final byte kMenuShiftModifier = 1;
    private static final byte kMenuOptionModifier = 2;
    private static final byte kMenuControlModifier = 4;
    private static final byte kMenuNoCommandModifier = 8;

    private static final boolean DEBUG = false;
    
    /**
     * False while the menu bar is disabled; combined with the target's state in setEnabled.
     */
    private boolean fMBarEnabled = true;

    /**
     * True when the parent is not a MenuBar.
     */
    protected boolean fIsHier = false;

    /**
     * AWT items in AWT order; shared index source for every native position.
     */
    Vector fItems = new Vector();

    static private MenuRef getHelpMenuRef() {
        // Looked up once and cached for all peers.
        if (gHelpMenu == null) {
            int hmh = MenuFunctions.GetMenuHandle(kHMHelpMenuID);
            // GetMenu is tried when GetMenuHandle returns 0; both failing raises an AWTError.
            if (hmh == 0)
                hmh = MenuFunctions.GetMenu(kHMHelpMenuID);
            if (hmh == 0)
               throw new AWTError("System help menu not found!");

            gHelpMenu = new MenuRef(hmh);
            gBuckyballHelpMenu = new Menu(gHelpMenu.getMenu());
            // One handler serves all help peers and routes commands to gCurrentHelpMenu.
            new CommandEventHandler(gBuckyballHelpMenu, new HelpCommandEventHandler());
        }
        
        return gHelpMenu;
    }

    static class HelpCommandEventHandler implements CommandEventListener {
        public boolean handleCommand(CommandEvent event) {
            Menu menu = event.getMenu();
            if (menu == null || gCurrentHelpMenu == null) return false;

            int item = event.getMenuItem();
            // The native item number goes straight to getItem, which subtracts fIndexBase and
            // returns null for system items.
            MenuComponent comp = gCurrentHelpMenu.getItem(item);
            if (comp != null) {
                MenuComponentPeer peer = AWTAccessor.getMenuComponentAccessor().getPeer(comp);
                if (peer instanceof VMenuItemPeer)
                    ((VMenuItemPeer)peer).generateEvent(gCurrentHelpMenu.getFramePeer(), 0);

                Menu.clearMenuBarHighlight();

                return true;
            } else {
                return false;
            }
        }
    }
}
