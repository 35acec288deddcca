package com.apple.mrj.swing;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.plaf.ComponentUI;

/**
 * Separator UI for separators outside popup menus.
 *
 * Separators in popup menus are handled by MacPopupMenuSeparatorUI.
 */
public class MacSeparatorUI extends MacPopupMenuSeparatorUI
{
	/**
	 * Returns the theme piece for separators
	 * 
	 * @return		the theme piece for separators
	 */
	ThemeBorder
	getThemeBorder()
	{
		return ThemeBorder.separator();
	}

	/**
	 * Creates the object to use for a UI
	 */
	public static ComponentUI createUI(JComponent c)
	{
		// Separators whose parent is a popup menu get the popup UI; paint and getPreferredSize
		// repeat this check because the parent can change after creation.
		if (c.getParent() instanceof JPopupMenu)
			return MacPopupMenuSeparatorUI.createUI(c);

		return new MacSeparatorUI();
	}

	public void
	paint(Graphics g, JComponent c)
	{
		if (c.getParent() instanceof JPopupMenu)
		{
			super.paint(g, c);
			return;
		}

		Dimension size = c.getSize();
		int width = size.width, height = size.height;

		if (((JSeparator) c).getOrientation() == JSeparator.VERTICAL)
			width = Math.min(3, height - 1);
		else
			height = Math.min(3, width - 1);

		getThemeBorder().draw(g, true, false, 0, 0, width, height);
	}

	public Dimension
	getPreferredSize(JComponent c)
	{
		if (c.getParent() instanceof JPopupMenu)
			return super.getPreferredSize(c);

		Dimension size;

		if (((JSeparator) c).getOrientation() == JSeparator.VERTICAL)
			size = new Dimension(3, 0);
		else
			size = new Dimension(0, 3);

		return size;
	}
}
