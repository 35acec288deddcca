/*
 * UI for JMenu that sizes and paints through the shared MacMenuPainter, the same way menu items
 * do. Its behaviour depends on whether the parent is a JMenuBar. A title in a menu bar gets a
 * minimum height and is drawn over its slice of the bar background, while a nested submenu is
 * drawn as a menu item. It also holds a ScreenMenu reference that other code sets and reads.
 */
package com.apple.mrj.swing;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicMenuUI;

public class MacMenuUI extends BasicMenuUI implements MacMenuPainterClient {

	ScreenMenu fScreenMenu;

	public static ComponentUI createUI(JComponent c) {
		return new MacMenuUI();
	}

	protected void paintMenuItem(Graphics g, JComponent c, Icon checkIcon, Icon arrowIcon, Color background, Color foreground, int defaultTextIconGap)
	{		
		MacMenuPainter.sPainter.paintMenuItem(this, g, c, checkIcon, arrowIcon, background, foreground,
			disabledForeground, selectionForeground, defaultTextIconGap, acceleratorFont);
	}

	protected Dimension getPreferredMenuItemSize(JComponent c, Icon checkIcon, Icon arrowIcon, int defaultTextIconGap)
	{
		// Only the height is raised, in place. For example, a painter height of 18 in a menu bar
		// becomes 22, and 30 stays 30.
		Dimension result = MacMenuPainter.sPainter.getPreferredMenuItemSize(c, checkIcon, arrowIcon, defaultTextIconGap, acceleratorFont);

		// menu titles in a menu bar are at least 22 pixels high
		Container parent = c.getParent();
		if (parent instanceof JMenuBar) {
			result.height = Math.max(result.height, 22);
		}
		return result;
	}
	
	public ThemeMenu getTheme() { return ThemeMenu.menuBar(); }
	
	public void paintBackground(Graphics g, JComponent c, int width, int height)
	{
		Container parent = c.getParent();
		if (parent instanceof JMenuBar) {
			// paint the menu bar background behind the title, offset to this title's position
			JMenuBar mb = (JMenuBar) parent;
			// Negative offsets line the full bar background up with the menu bar. For a title at
			// x=40, the bar is drawn from -40, so bar pixel 40 lands at title pixel 0 and matches
			// its neighbours.
			getTheme().drawMenuBarBackground(mb, g, -c.getX(), -c.getY(), mb.getWidth(), mb.getHeight());
			getTheme().drawMenuTitle(c, g, 0, 0, width, height);
		} else {
			getTheme().drawMenuItem(c, g, 0, 0, width, height);
		}
	}
	
	/**
	 * Nothing in this class reads the value; it is stored for callers of getScreenMenu.
	 */
	void setScreenMenu(ScreenMenu screenMenu) { fScreenMenu = screenMenu; }
	ScreenMenu getScreenMenu() { return fScreenMenu; }
}
