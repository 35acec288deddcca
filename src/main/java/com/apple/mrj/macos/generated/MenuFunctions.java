/*
 * Exposes the Carbon Menu Manager procedures to Java as static natives, most of which take a menu
 * as a raw int pointer. Many natives also have an overload that takes a MenuHandleOpaque, reads
 * its pointer with getPointer() and forwards it to the int form, so both styles reach the same
 * native code. Array parameters carry values through C pointer arguments, such as the new menu
 * from CreateNewMenu or the chosen item from IsMenuKeyEvent. The class keeps no state beyond the
 * linkage object it creates when it is first loaded.
 */
package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.Linker;
import com.apple.mrj.jdirect.NonNullArray;
import com.apple.mrj.macos.frameworks.Carbon;

/**
 * This class wraps up the procedures defined in the Menu C header.
 */

public class MenuFunctions extends Linker implements Carbon {

    /**
     * The Linker superclass constructor runs once, from this static initializer. Java initializes
     * a class before any of its static methods run, so this happens before any native here is
     * called; the field only holds that object.
     */
    @SuppressWarnings("unused")
	private static Object linkage = new MenuFunctions();

    /**
     * Private, so the instance made for linkage is the only one.
     */
    private MenuFunctions() {}

    /**
     * DisposeMenuDefUPP below takes back the int that this native returns.
     */
    public static native int NewMenuDefUPP(int userRoutine);
    public static native void DisposeMenuDefUPP(int userUPP);
    public static native int GetMenu(short resourceID);
    public static native void DisposeMenu(int theMenu);
    /**
     * Like the other MenuHandleOpaque overloads here, this calls a method on theMenu without a
     * null check, so a null argument throws NullPointerException before the native is reached.
     */
    public static short CountMenuItems(MenuHandleOpaque theMenu) {
        return CountMenuItems(theMenu.getPointer());

    }
    public static native short CountMenuItems(int theMenu);
    public static int SetMenuFont(MenuHandleOpaque theMenu, short fontID, short fontSize) {
        return SetMenuFont(theMenu.getPointer(), fontID, fontSize);

    }
    public static native int SetMenuFont(int theMenu, short fontID, short fontSize);
    /**
     * The menu argument is an output: the native writes the new menu's reference into its first
     * element, while the int result is the call's status.
     */
    public static native int CreateNewMenu(short menuID, int options, int[] menu);
    /**
     * RetainMenu and ReleaseMenu raise and lower the count that this native reports.
     */
    public static native int GetMenuRetainCount(int menu);
    public static native int RetainMenu(int menu);
    public static native int ReleaseMenu(int menu);
    public static native int SetMenuTitleWithCFString(int theMenu, int title);
    public static void DeleteMenuItem(MenuHandleOpaque theMenu, short item) {
        DeleteMenuItem(theMenu.getPointer(), item);

    }
    public static native void DeleteMenuItem(int theMenu, short item);
    public static int DeleteMenuItems(MenuHandleOpaque theMenu, short item, int numItems) {
        return DeleteMenuItems(theMenu.getPointer(), item, numItems);

    }
    public static native int DeleteMenuItems(int theMenu, short item, int numItems);
    /**
     * outNewItem receives the index of the item just appended.
     */
    public static native int AppendMenuItemTextWithCFString(int menu, int itemString, int attributes, int commandID, short[] outNewItem);
    public static native int InsertMenuItemTextWithCFString(int theMenu, int itemString, short afterItem, int attributes, int commandID);
    public static int PopUpMenuSelect(MenuHandleOpaque menu, short top, short left, short popUpItem) {
        return PopUpMenuSelect(menu.getPointer(), top, left, popUpItem);

    }
    public static native int PopUpMenuSelect(int menu, short top, short left, short popUpItem);
    /**
     * chosenMenu and chosenItem receive the matching menu and item when the boolean result is
     * true.
     */
    public static native boolean IsMenuKeyEvent(int menu, int theEvent, int modifiers, int[] chosenMenu, short[] chosenItem);
    public static native short GetMBarHeight();
    public static native void DrawMenuBar();
    public static native void InvalMenuBar();
    public static native void HiliteMenu(short menuID);
    public static native int GetMenuHandle(short menuID);
    public static void InsertMenu(MenuHandleOpaque theMenu, short beforeID) {
        InsertMenu(theMenu.getPointer(), beforeID);

    }
    public static native void InsertMenu(int theMenu, short beforeID);
    public static native void DeleteMenu(short menuID);
    public static native void CheckMenuItem(int theMenu, short item, boolean checked);
    /**
     * The caller supplies and sizes itemString, and the native fills it with the item's text.
     */
    public static native void GetMenuItemText(int theMenu, short item, byte[] itemString);
    public static void SetItemMark(MenuHandleOpaque theMenu, short item, short markChar) {
        SetItemMark(theMenu.getPointer(), item, markChar);

    }
    public static native void SetItemMark(int theMenu, short item, short markChar);

    /**
     * Unlike GetItemCmd, which passes its array straight to the native, this overload first passes
     * markChar through NonNullArray.assert__2.
     */
    public static void GetItemMark(MenuHandleOpaque theMenu, short item, short[] markChar) {
        GetItemMark(theMenu.getPointer(), item, NonNullArray.assert__2(markChar));
    }

    public static native void GetItemMark(int theMenu, short item, short[] markChar);
    public static void SetItemCmd(MenuHandleOpaque theMenu, short item, short cmdChar) {
        SetItemCmd(theMenu.getPointer(), item, cmdChar);

    }
    public static native void SetItemCmd(int theMenu, short item, short cmdChar);
    public static native void GetItemCmd(int theMenu, short item, short[] cmdChar);
    public static void SetItemStyle(MenuHandleOpaque theMenu, short item, short chStyle) {
        SetItemStyle(theMenu.getPointer(), item, chStyle);

    }
    public static native void SetItemStyle(int theMenu, short item, short chStyle);
    public static native short SetMenuItemCommandID(int theMenu, short item, int commandID);
    /**
     * The command ID comes back through the first element of commandID; the short result is the
     * native's status.
     */
    public static native short GetMenuItemCommandID(int theMenu, short item, int[] commandID);
    public static short SetMenuItemModifiers(MenuHandleOpaque theMenu, short item, byte modifiers) {
        return SetMenuItemModifiers(theMenu.getPointer(), item, modifiers);

    }
    public static native short SetMenuItemModifiers(int theMenu, short item, byte modifiers);
    public static native short GetMenuItemModifiers(int theMenu, short item, byte[] modifiers);
    public static short SetMenuItemHierarchicalID(MenuHandleOpaque menu, short item, short submenuID) {
        return SetMenuItemHierarchicalID(menu.getPointer(), item, submenuID);

    }
    public static native short SetMenuItemHierarchicalID(int menu, short item, short submenuID);

    /**
     * Uses the same NonNullArray.assert__2 step as GetItemMark before calling the native.
     */
    public static short GetMenuItemHierarchicalID(MenuHandleOpaque menu, short item, short[] submenuID) {
        return GetMenuItemHierarchicalID(menu.getPointer(), item, NonNullArray.assert__2(submenuID));
    }

    public static native short GetMenuItemHierarchicalID(int menu, short item, short[] submenuID);
    public static short SetMenuItemKeyGlyph(MenuHandleOpaque menu, short item, short glyph) {
        return SetMenuItemKeyGlyph(menu.getPointer(), item, glyph);

    }
    public static native short SetMenuItemKeyGlyph(int menu, short item, short glyph);
    public static void EnableMenuItem(MenuHandleOpaque menu, short item) {
        EnableMenuItem(menu.getPointer(), item);

    }
    public static native void EnableMenuItem(int menu, short item);
    public static void DisableMenuItem(MenuHandleOpaque menu, short item) {
        DisableMenuItem(menu.getPointer(), item);

    }
    public static native void DisableMenuItem(int menu, short item);
    public static boolean IsMenuItemEnabled(MenuHandleOpaque menu, short item) {
        return IsMenuItemEnabled(menu.getPointer(), item);

    }
    public static native boolean IsMenuItemEnabled(int menu, short item);
    /**
     * itemString receives the item text as a CFString reference held in an int.
     */
    public static native int CopyMenuItemTextAsCFString(int menu, short item, int[] itemString);
    public static native int SetMenuItemTextWithCFString(int menu, short item, int itemString);
    /**
     * One call both sets and clears attribute bits, with the two masks given separately; bits that
     * appear in neither mask are left as they are.
     */
    public static int ChangeMenuItemAttributes(MenuHandleOpaque menu, short item, int attributesToSet, int attributesToClear) {
        return ChangeMenuItemAttributes(menu.getPointer(), item, attributesToSet, attributesToClear);

    }
    public static native int ChangeMenuItemAttributes(int menu, short item, int attributesToSet, int attributesToClear);
    /**
     * outMenu and outIndex receive the menu and item position found for commandID, and index
     * chooses among items that share that command ID.
     */
    public static native int GetIndMenuItemWithCommandID(int menu, int commandID, int index, int[] outMenu, short[] outIndex);

    public static short GetMenuID(MenuHandleOpaque theMenu) {
        return GetMenuID(theMenu.getPointer());

    }
    public static native short GetMenuID(int theMenu);
    public static short GetMenuWidth(MenuHandleOpaque theMenu) {
        return GetMenuWidth(theMenu.getPointer());

    }
    public static native short GetMenuWidth(int theMenu);
    public static short GetMenuHeight(MenuHandleOpaque theMenu) {
        return GetMenuHeight(theMenu.getPointer());

    }
    public static native short GetMenuHeight(int theMenu);
    public static void SetMenuWidth(MenuHandleOpaque theMenu, short width) {
        SetMenuWidth(theMenu.getPointer(), width);

    }
    public static native void SetMenuWidth(int theMenu, short width);
    public static void SetMenuHeight(MenuHandleOpaque theMenu, short height) {
        SetMenuHeight(theMenu.getPointer(), height);

    }
    public static native void SetMenuHeight(int theMenu, short height);
    /**
     * menuDef reaches the native as its getArray() bytes, while the menu is passed by pointer; a
     * null menuDef throws NullPointerException.
     */
    public static int SetMenuDefinition(MenuHandleOpaque theMenu, MenuDefSpecStruct menuDef) {
        return SetMenuDefinition(theMenu.getPointer(), menuDef.getArray());

    }
    public static native int SetMenuDefinition(int theMenu, byte[] menuDef);
}
