/*
 * Supplies the console window title, Edit menu labels, menu shortcut key codes and text font, each
 * read once at class initialization from AWT toolkit properties. Built-in defaults apply when a
 * property is absent. Integer values go through getPropertyInteger, which also falls back to the
 * default when the property text is not a number.
 */
package com.apple.mrj.console;

import java.awt.Font;
import java.awt.Toolkit;

class ConsoleLocalization {

	private static String getPropertyString(String name, String defaultValue) {
		return Toolkit.getProperty(name, defaultValue);
	}

	private static int getPropertyInteger(String name, int defaultValue) {
		String propertyValue = Toolkit.getProperty(name, null);
		if (propertyValue != null) {
			try {
				// Integer.decode accepts decimal, hex ("0x5A" or "#5A") and leading-zero octal
				// forms, so "0x5A" yields 90; text such as "abc" throws NumberFormatException,
				// which is swallowed so the default is returned.
				return Integer.decode(propertyValue).intValue();
			} catch (NumberFormatException exception) {
			}
		}
		return defaultValue;
	}

	public static final String WINDOW_TITLE = getPropertyString("AWT.console.name", "Java Console");
	public static final String EDIT_MENU_TITLE = getPropertyString("AWT.editmenu.title", "Edit");
	public static final String UNDO_ITEM_NAME = getPropertyString("AWT.editmenu.undo.name", "Undo");
	public static final int UNDO_SHORTCUT = getPropertyInteger("AWT.editmenu.undo.shortcut", (int) 'Z');
	public static final String CUT_ITEM_NAME = getPropertyString("AWT.editmenu.cut.name", "Cut");
	public static final int CUT_SHORTCUT = getPropertyInteger("AWT.editmenu.cut.shortcut", (int) 'X');
	public static final String COPY_ITEM_NAME = getPropertyString("AWT.editmenu.copy.name", "Copy");
	public static final int COPY_SHORTCUT = getPropertyInteger("AWT.editmenu.copy.shortcut", (int) 'C');
	public static final String PASTE_ITEM_NAME = getPropertyString("AWT.editmenu.paste.name", "Paste");
	public static final int PASTE_SHORTCUT = getPropertyInteger("AWT.editmenu.paste.shortcut", (int) 'V');
	public static final String CLEAR_ITEM_NAME = getPropertyString("AWT.editmenu.clear.name", "Clear"); // no shortcut
	public static final String SELECT_ALL_ITEM_NAME = getPropertyString("AWT.editmenu.selectall.name", "Select All");
	public static final int SELECT_ALL_SHORTCUT = getPropertyInteger("AWT.editmenu.selectall.shortcut", (int) 'A');
	
	public static final Font CONSOLE_FONT;

	static {
		// The font name and point size are looked up separately, then combined into a plain-style
		// font.
		String fontName = getPropertyString("AWT.console.fontname", "Monaco");
		int fontSize = getPropertyInteger("AWT.console.fontsize", 10);
		CONSOLE_FONT = new Font(fontName, Font.PLAIN, fontSize);
	}

}
