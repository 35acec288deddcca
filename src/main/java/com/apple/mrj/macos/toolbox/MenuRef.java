package com.apple.mrj.macos.toolbox;

import com.apple.mrj.jdirect.StringUtil;
import com.apple.mrj.macos.generated.CFBaseFunctions;
import com.apple.mrj.macos.generated.MenuFunctions;
import com.apple.mrj.macos.generated.MenuHandleOpaque;

/**
 * Wraps one MenuHandleOpaque. Items are numbered from 1; item 0 stands for the whole menu. An item
 * whose text is "-" is a separator.
 */
public class MenuRef
{
	private MenuHandleOpaque data;

	// kMenuItemAttrSeparator
	private static final int kMenuItemAttrSeparator = 1 << 6;

	/**
	 * ref is the menu's handle, held as an int.
	 */
	public MenuRef(int ref)
	{
		data = new MenuHandleOpaque(ref);
	}

	public MenuHandleOpaque getMenu()
	{
		return data;
	}

	public short getMenuID()
	{
		return MenuFunctions.GetMenuID(data);
	}

	public short countItems()
	{
		return MenuFunctions.CountMenuItems(data);
	}

	/**
	 * Puts the menu into the menu list before the menu with the given ID: 0 appends it to the menu
	 * bar, -1 makes it a submenu.
	 */
	public void insert(int beforeID)
	{
		// beforeID is cut to a short.
		MenuFunctions.InsertMenu(data, (short) beforeID);
	}

	/**
	 * Takes the menu out of the menu list; the menu itself stays.
	 */
	public void delete()
	{
		// DeleteMenu takes the menu's ID, not its handle.
		MenuFunctions.DeleteMenu(getMenuID());
	}

	public void setTitle(String title)
	{
		// The CFString is released in finally, so it is freed even when checkResult throws.
		int cf = StringUtil.toCFString(title);
		try {
			MacOSError.checkResult(MenuFunctions.SetMenuTitleWithCFString(data.getPointer(), cf));
		} finally {
			CFBaseFunctions.CFRelease(cf);
		}
	}

	/**
	 * @return the index of the new last item
	 */
	public int append(String text)
	{
		// Receives the index the Menu Manager gives the added item.
		short [] item = { 0 };
		int cf = StringUtil.toCFString(text);
		try {
			// A text of "-" is added with the separator attribute, so the item draws as a
			// separator.
			MacOSError.checkResult(MenuFunctions.AppendMenuItemTextWithCFString(data.getPointer(), cf, separatorAttribute(text), 0, item));
		} finally {
			CFBaseFunctions.CFRelease(cf);
		}
		return item[0];
	}

	/**
	 * Inserts an item after the given one (0: at the top), with the text as it is.
	 */
	public void insertItem(String text, int afterItem)
	{
		int cf = StringUtil.toCFString(text);
		try {
			// Unlike append and setItemText, no attributes are set here, so "-" does not become a
			// separator.
			MacOSError.checkResult(MenuFunctions.InsertMenuItemTextWithCFString(data.getPointer(), cf, (short) afterItem, 0, 0));
		} finally {
			CFBaseFunctions.CFRelease(cf);
		}
	}

	public void setItemText(int item, String text)
	{
		int cf = StringUtil.toCFString(text);
		try {
			MacOSError.checkResult(MenuFunctions.SetMenuItemTextWithCFString(data.getPointer(), (short) item, cf));
		} finally {
			CFBaseFunctions.CFRelease(cf);
		}
		// For "-" this sets 0x40 and clears nothing; for any other text it sets nothing and clears
		// 0x40. Giving a separator new text therefore makes it a plain item again.
		int separator = separatorAttribute(text);
		MenuFunctions.ChangeMenuItemAttributes(data, (short) item, separator, kMenuItemAttrSeparator & ~separator);
	}

	private static int separatorAttribute(String text)
	{
		return "-".equals(text) ? kMenuItemAttrSeparator : 0;
	}

	public void deleteItem(int item)
	{
		MenuFunctions.DeleteMenuItem(data, (short) item);
	}

	/**
	 * count is the number of items removed, starting at firstItem.
	 */
	public void deleteItems(int firstItem, short count)
	{
		MenuFunctions.DeleteMenuItems(data, (short) firstItem, count);
	}

	public void enableItem(int item)
	{
		MenuFunctions.EnableMenuItem(data, (short) item);
	}

	public void enableItem(int item, boolean enable)
	{
		if ( enable )
			enableItem(item);
		else
			disableItem(item);
	}

	public void disableItem(int item)
	{
		MenuFunctions.DisableMenuItem(data, (short) item);
	}

	public boolean isItemEnabled(int item)
	{
		return MenuFunctions.IsMenuItemEnabled(data, (short) item);
	}

	/**
	 * True if the item opens a submenu.
	 */
	public boolean hasHierarchicalMenu(short item)
	{
		// An ID of 0 means the item has no submenu.
		short [] submenuID = { 0 };
		MenuFunctions.GetMenuItemHierarchicalID(data, item, submenuID);
		return submenuID[0] != 0;
	}

	public void setItemHierarchicalID(short item, short submenuID)
	{
		MenuFunctions.SetMenuItemHierarchicalID(data, item, submenuID);
	}

	/**
	 * Sets the character that, with Command and the item's modifiers, chooses the item; 0 for none.
	 */
	public void setItemCmd(int item, char cmdChar)
	{
		MenuFunctions.SetItemCmd(data, (short) item, (short) cmdChar);
	}

	/**
	 * The modifiers besides Command (kMenuShiftModifier...) of the item's command key.
	 */
	public void setItemModifiers(short item, byte modifiers)
	{
		MenuFunctions.SetMenuItemModifiers(data, item, modifiers);
	}

	/**
	 * Shows the glyph (kMenu*Glyph) instead of the command character; 0 shows the character.
	 */
	public void setItemKeyGlyph(short item, short glyph)
	{
		MenuFunctions.SetMenuItemKeyGlyph(data, item, glyph);
	}

	public void setItemMark(int item, short markChar)
	{
		MenuFunctions.SetItemMark(data, (short) item, markChar);
	}

	/**
	 * Shows the menu as a pop-up with the given item at the point, in global coordinates, and
	 * tracks it.
	 * @return the menu ID of the chosen item in the high word and the item in the low word, or 0
	 */
	public int popupMenuSelect(int top, int left, int item)
	{
		// The coordinates and the item are cut to shorts.
		return MenuFunctions.PopUpMenuSelect(data, (short) top, (short) left, (short) item);
	}
}
