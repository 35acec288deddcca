/*
 * Menu item UI for plain, check box and radio button items. createUI fixes the item type from the
 * component's class, and that type picks the UIManager property prefix. Painting and sizing go to
 * the shared MacMenuPainter, which is passed this UI as its MacMenuPainterClient, along with the
 * inherited colours and accelerator font.
 */
package com.apple.mrj.swing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicMenuItemUI;

public class MacMenuItemUI extends BasicMenuItemUI implements MacMenuPainterClient {

	int fType;
	
	/**
	 * These are indexes into sPropertyPrefixes, so they must stay in the same order as that array.
	 */
	static final int kPlain = 0, kCheckBox = 1, kRadioButton = 2;

	static final String[] sPropertyPrefixes = { "MenuItem", "CheckBoxMenuItem", "RadioButtonMenuItem" };
	
	MacMenuItemUI(int type) { fType = type; }
	
	/**
	 * Any other JMenuItem subclass gets kPlain and the "MenuItem" prefix.
	 */
	public static ComponentUI createUI(JComponent c) {
		int type = kPlain; // MenuItem
		if (c instanceof JCheckBoxMenuItem) type = kCheckBox;
		else if (c instanceof JRadioButtonMenuItem) type = kRadioButton;
		return new MacMenuItemUI(type);
	}	

	protected String getPropertyPrefix() { return sPropertyPrefixes[fType]; }

	/**
	 * Removes the mouse, motion and menu-drag listeners that BasicMenuItemUI installed, so the
	 * item no longer reacts to Swing mouse input.
	 */
	protected void updateListenersForScreenMenuItem()
	{
		menuItem.removeMouseListener(mouseInputListener);
		menuItem.removeMouseMotionListener(mouseInputListener);
		menuItem.removeMenuDragMouseListener(menuDragMouseListener);
	}

	protected void paintMenuItem(Graphics g, JComponent c, Icon checkIcon, Icon arrowIcon, Color background, Color foreground, int defaultTextIconGap)
	{
		MacMenuPainter.sPainter.paintMenuItem(this, g, c, checkIcon, arrowIcon, background, foreground,
			disabledForeground, selectionForeground, defaultTextIconGap, acceleratorFont);
	}

	protected Dimension getPreferredMenuItemSize(JComponent c, Icon checkIcon, Icon arrowIcon, int defaultTextIconGap)
	{
		return MacMenuPainter.sPainter.getPreferredMenuItemSize(c, checkIcon, arrowIcon, defaultTextIconGap, acceleratorFont);
	}
	
	public ThemeMenu getTheme() { return ThemeMenu.menu(); }
	/**
	 * Draws nothing when the item sits directly in a JMenuBar. Otherwise a painted border draws a
	 * themed item, an armed borderless item gets a solid black fill, and anything else gets the
	 * menu background.
	 */
	public void paintBackground(Graphics g, JComponent c, int width, int height) {
		if (!(c.getParent() instanceof JMenuBar)) {
			if (((JMenuItem)c).isBorderPainted()) {
				getTheme().drawMenuItem(c, g, 0, 0, width, height);
			} else if (((JMenuItem)c).getModel().isArmed()) {
				// The previous colour is restored so that later drawing does not pick up the
				// black.
				Color old = g.getColor();
				g.setColor(Color.black);
				g.fillRect(0, 0, width, height);
				g.setColor(old);
			} else {
				getTheme().drawMenuBackground(c, g, (short) 1, 0, 0, width, height);
			}
		}
	}
}
