package com.apple.buckyball.app;

import com.apple.buckyball.util.CFStringRef;
import com.apple.buckyball.util.TB;
import com.apple.buckyball.util.Token;
import com.apple.mrj.macos.carbon.CarbonLock;
import com.apple.mrj.macos.generated.CarbonEventFunctions;
import com.apple.mrj.macos.generated.MenuFunctions;
import com.apple.mrj.macos.generated.MenuHandleOpaque;

import java.awt.AWTError;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

/**
	This class represents a MacOS menu.
*/
public class Menu extends EventSource {
	/** Creates and initializes a new menu with the given ID, attributes, and
		title. */
	public Menu(short menuID, int attributes, String title) {
		// The Carbon lock is held across creation and titling so no other thread touches the
		// toolbox in between; the finally block releases it even if TB.check throws.
		try {
			CarbonLock.acquire();
			int[] out_menu = new int[1];
			TB.check(MenuFunctions.CreateNewMenu(menuID, attributes, out_menu));
			fMenuHandle = new MenuHandleOpaque(out_menu[0]);
			// Only menus created here are owned, so only they are removed from the menu bar and
			// disposed in dispose().
			fOwned = true;
			setTitle(title);
		} finally {
			CarbonLock.release();
		}
		// Registration happens after the lock is released, so a failed creation never leaves an
		// entry in sMenus.
		synchronized (sMenus) {
			sMenus.add(this);
		}
	}
	
	/** Wraps an existing menu object. */
	public Menu(MenuHandleOpaque menuHandleOpaque) {
		// A wrapped handle is not owned: dispose() only unregisters it and never deletes or
		// disposes the native menu.
		fMenuHandle = menuHandleOpaque;
		fOwned = false;
		synchronized (sMenus) {
			sMenus.add(this);
		}
	}
	
	/** Disposes the menu before trying to GC: */
	public void finalize() throws Throwable {
		dispose();
		super.finalize();
	}
	
	/** Disposes the menu. */
	public void dispose() {
		// Holding the sMenus lock and nulling the handle make dispose() run only once, whether it
		// is called directly or from finalize().
		synchronized (sMenus) {
			if (fMenuHandle != null) {
				// The ID must be read before the handle is disposed. Only owned menus with an ID
				// inside the managed range release their ID here.
				int menuID = getID();
				if (fOwned && (menuID >= kBaseMenuID) && (menuID <= kMaxMenuID))
					recycleID(menuID);
				sMenus.remove(this);
				
				try {
					CarbonLock.acquire();
					if (fOwned) {
						// remove the menu from the menu bar: 
						remove();
						// release the handle: 
						MenuFunctions.DisposeMenu(getMenuHandle());
					}
					
					fMenuHandle = null;
				} finally {
					CarbonLock.release();
				}
			}
		}
	}

	/** Releases the given menu ID so that it can be used again. */
	void recycleID(int menuID) {
		// Only IDs 29000 through 32700 map to bits. For example, ID 29005 clears bit 5. Freeing an
		// ID twice only logs a warning.
		if ((menuID >= kBaseMenuID) && (menuID <= kMaxMenuID)) {
			menuID -= kBaseMenuID;
			synchronized (sUsedMenuIDs) {
				if (sUsedMenuIDs.get(menuID))
					sUsedMenuIDs.clear(menuID);
				else
					System.err.println(
						"Warning: CarbonFrameHost.releaseMenuID: ID "+(menuID+kBaseMenuID)+" was not in use!");
			}
		} else
			throw new IllegalArgumentException("Illegal menu ID");
	}

	/** Returns the native MenuHandle for this menu. */
	public int getMenuHandle() {
		// This throws NullPointerException once the menu has been disposed.
		return fMenuHandle.getPointer();
	}

	/** Creates a new menu and allocates a new (unused) menu ID number. */
	public static Menu createMenu(String menuTitle) throws AWTError {
		short resID;
		synchronized (sUsedMenuIDs) {
			
			// find a free menu ID: 
			
			int i = 0, count = sUsedMenuIDs.length();
			// The first clear bit is the lowest free slot. If all bits up to length() are set, i
			// equals length(), which is the next unused slot.
			while ((i < count) && (sUsedMenuIDs.get(i)))
				i++;
			// check for no more menu IDs free: 
			if (kBaseMenuID+i > kMaxMenuID)
				throw new AWTError("All available Mac menu IDs are in use!");
			
			// mark the new resID as in use: 
			sUsedMenuIDs.set(i);
			
			resID = (short)(kBaseMenuID+i);
		}
		
		// The ID bit stays set if the Menu constructor throws.
		return new Menu(resID, 0, menuTitle);
	}


	// Operations:
	
	public static Menu getMenuFromHandle(int nativeHandle) {
		synchronized (sMenus) {
			// This is a linear search that returns the first match from the end, or null if the
			// handle belongs to no live Menu.
			for (int i = sMenus.size()-1; i >= 0; --i) {
				Menu menu = (Menu)sMenus.get(i);
				if (menu.getMenuHandle() == nativeHandle)
					return menu;
			}
			return null;
		}
	}
	
	public void setTitle(String title) {
		try {
			CarbonLock.acquire();
			CFStringRef cfTitle = new CFStringRef(title);
			MenuFunctions.SetMenuTitleWithCFString(getMenuHandle(), cfTitle.getRef());
		} finally {
			CarbonLock.release();
		}
	}
	
	public int getItemCount() {
		try {
			CarbonLock.acquire();
			return MenuFunctions.CountMenuItems(getMenuHandle());
		} finally {
			CarbonLock.release();
		}
	}
	
	public int getID() {
		try {
			CarbonLock.acquire();
			return MenuFunctions.GetMenuID(getMenuHandle());
		} finally {
			CarbonLock.release();
		}
	}

	/** Adds this menu to the end of the menu bar. */
	public void add() {
		add((Menu)null);
	}

	/** Adds this menu to the end of the menu bar according to the position of
		elem. */
	public void add(Menu elem) {
		// After-ID 0 appends the menu at the end of the menu bar.
		int afterMenuID = (elem != null) ? elem.getID() : 0;
		try {
			CarbonLock.acquire();
			MenuFunctions.InsertMenu(getMenuHandle(), (short)afterMenuID);
		} finally {
			CarbonLock.release();
		}
	}
	
	public void remove() {
		try {
			CarbonLock.acquire();
			MenuFunctions.DeleteMenu((short)getID());
		} finally {
			CarbonLock.release();
		}
	}
	
	public static void clearMenuBarHighlight() {
		try {
			CarbonLock.acquire();
			MenuFunctions.HiliteMenu((short)0);
		} finally {
			CarbonLock.release();
		}
	}

	/** Inserts a new menu item between the indicated items.
			@param index the position of the new item (0-based).
			@param title the item text, or null for a separator. */
	public void insertItem(int index, String title, Token cmd, char key, int mods) {
		try {
			CarbonLock.acquire();
			int handle = getMenuHandle();
			// Out-of-range indexes are clamped to the range 0 through the item count rather than
			// rejected.
			int maxIndex = MenuFunctions.CountMenuItems(handle);
			if (index > maxIndex)
				index = maxIndex;
			else if (index < 0)
				index = 0;
			
			// a separator?
			if (title != null) {
				// load the menu item text: 
				MenuFunctions.InsertMenuItemTextWithCFString(handle, 
						new CFStringRef(title).getRef(), (short)index, 0, (cmd != null) ? cmd.toInt() : 0);
					
				// The native insert places the new item after item index, so its 1-based position
				// is index+1.
				if (key != 0)
					setItemKey(index+1, key, mods);
			} else {
				// insert a blank menu item with the special character "-":
				MenuFunctions.InsertMenuItemTextWithCFString(handle,
					new CFStringRef("-").getRef(), (short)index, 0, 0);
			}
		} finally {
			CarbonLock.release();
		}
	}

	/** Inserts a new menu item between the indicated items.
			@param index the position of the new item (0-based).
			@param title the item text, or null for a separator. */
	public void insertItem(int index, String title, Token cmd) 
			{ insertItem(index, title, cmd, '\0', 0); }
	/** Inserts a new menu item separator list as item index.
			@param index the position of the separator item (0-based). */
	public void insertSeparator(int index)
			{ insertItem(index, null, null, '\0', 0); }
	public void deleteItem(int index) {
		try {
			CarbonLock.acquire();
			MenuFunctions.DeleteMenuItem(getMenuHandle(), (short)index);
		} finally {
			CarbonLock.release();
		}
	}
	public void setItemText(int menuItem, String text) {
		CFStringRef cfText = new CFStringRef(text);
		try {
			CarbonLock.acquire();
			TB.check(MenuFunctions.SetMenuItemTextWithCFString(getMenuHandle(), 
				(short)menuItem, cfText.getRef()));
		} finally {
			CarbonLock.release();
		}
	}
	public String getItemText(int menuItem) {
		try {
			CarbonLock.acquire();
			int[] out_cfString = new int[1];
			TB.check(MenuFunctions.CopyMenuItemTextAsCFString(getMenuHandle(),
				(short)menuItem, out_cfString));
			return new CFStringRef(out_cfString[0]).toString();
		} finally {
			CarbonLock.release();
		}
	}
	public boolean isItemSeparator(int index) {
		// A separator is an item whose Pascal-string text is exactly "-".
		try {
			CarbonLock.acquire();
			byte[] text = new byte[256];
			MenuFunctions.GetMenuItemText(getMenuHandle(), (short)index, text);
			// Byte 0 is the Pascal length, so only a one-character text of '-' counts as a
			// separator.
			return ((text[0] == 1) && (text[1] == '-'));
		} finally {
			CarbonLock.release();
		}
	}
	
	public void setItemEnabled(int index, boolean enable) {
		try {
			CarbonLock.acquire();
			if (enable) 
				MenuFunctions.EnableMenuItem (getMenuHandle(), (short)index);
			else
				MenuFunctions.DisableMenuItem(getMenuHandle(), (short)index);
		} finally {
			CarbonLock.release();
		}
	}
	
	public boolean isItemEnabled(int index) {
		try {
			CarbonLock.acquire();
			return MenuFunctions.IsMenuItemEnabled(getMenuHandle(), (short)index);
		} finally {
			CarbonLock.release();
		}
	}
	
	public void setItemChecked(int index, boolean check) {
		try {
			CarbonLock.acquire();
			MenuFunctions.CheckMenuItem(getMenuHandle(), (short)index, check);
		} finally {
			CarbonLock.release();
		}
	}
	
	public void setItemMark(int index, short ch) {
		try {
			CarbonLock.acquire();
			MenuFunctions.SetItemMark(getMenuHandle(), (short)index, ch);
		} finally {
			CarbonLock.release();
		}
	}
	
	public char getItemMark(int index) {
		try {
			CarbonLock.acquire();
			short[] ch = new short[1];
			MenuFunctions.GetItemMark(getMenuHandle(), (short)index, ch);
			return (char)ch[0];
		} finally {
			CarbonLock.release();
		}
	}
	
	public void setItemKey(int menuItem, char key, int modifierKeys) {
		try {
			CarbonLock.acquire();
			MenuFunctions.SetItemCmd(getMenuHandle(), (short)menuItem, (short)key);
			// Modifiers are truncated to one byte.
			MenuFunctions.SetMenuItemModifiers(getMenuHandle(), (short)menuItem, (byte)modifierKeys);
		} finally {
			CarbonLock.release();
		}
	}
	
	public char getItemKey(int index) {
		try {
			CarbonLock.acquire();
			short[] key = new short[1];
			MenuFunctions.GetItemCmd(getMenuHandle(), (short)index, key);
			return (char)key[0];
		} finally {
			CarbonLock.release();
		}
	}
	
	public int getItemKeyModifiers(int index) {
		try {
			CarbonLock.acquire();
			byte[] mods = new byte[1];
			MenuFunctions.GetMenuItemModifiers(getMenuHandle(), (short)index, mods);
			// The mask 0xff reads the modifier byte as unsigned, so 0x80 becomes 128 rather than
			// -128.
			return mods[0] & 0xff;
		} finally {
			CarbonLock.release();
		}
	}
	
	public void setItemCommandID(int index, Token cmd) {
		int cmdID = (cmd != null) ? cmd.toInt() : 0;
		try {
			CarbonLock.acquire();
			MenuFunctions.SetMenuItemCommandID(getMenuHandle(), (short)index, cmdID);
		} finally {
			CarbonLock.release();
		}
	}
	
	public Token getItemCommandID(int index, int cmdID) {
		try {
			CarbonLock.acquire();
			int[] out_command = new int[1];
			MenuFunctions.GetMenuItemCommandID(getMenuHandle(), (short)index, out_command);
			// Command ID 0 means no command and is returned as null. The cmdID argument is not
			// used.
			return (out_command[0] != 0) ? Token.of(out_command[0]) : null;
		} finally {
			CarbonLock.release();
		}
	}
	
	public int findFirstCommandID(Token cmd) {
		try {
			CarbonLock.acquire();
			int menuHandle = getMenuHandle();
			// cmd must be non-null here.
			int cmdID = cmd.toInt();
			int[] out_menuRef = new int[1];
			short[] out_menuItemIndex = new short[1];
			int result = MenuFunctions.GetIndMenuItemWithCommandID(
				menuHandle, cmdID, 1, out_menuRef, out_menuItemIndex);
			System.out.println("GetIndMenuItemWithCommandID on menu "+getMenuHandle()+
				" returned "+result+
				", menu="+out_menuRef[0]+
				", item="+out_menuItemIndex[0]);
			// A match counts only if it was found in this menu itself with a positive item index.
			// Otherwise the method returns 0.
			if ((result == 0) && (out_menuRef[0] == getMenuHandle()) && (out_menuItemIndex[0] > 0))
				return out_menuItemIndex[0];
			else
				return 0;
		} finally {
			CarbonLock.release();
		}
	}
	
	/* Event API support: */
	int getEventTargetRef() {
		return CarbonEventFunctions.GetMenuEventTarget(fMenuHandle);
	}
	
	// private data:
	private static BitSet	sUsedMenuIDs = new BitSet();
	private MenuHandleOpaque	fMenuHandle;
	private boolean			fOwned;
	/** Global list of all live menus, used to map native handles back to Menu objects. */
	private static final List	sMenus = new ArrayList(10);
	private static final int	kBaseMenuID = 29000;
	private static final int	kMaxMenuID = kBaseMenuID + 3700;
}
