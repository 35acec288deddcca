/*
 * Paints a popup-menu separator through the ThemeMenu theme, drawing the menu item background
 * first and then the separator line, both over the full component. update skips the base
 * background fill by calling paint directly, and the preferred height comes from the theme.
 */
package com.apple.mrj.swing;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.SeparatorUI;

public class MacPopupMenuSeparatorUI extends SeparatorUI 
{
	ThemeMenu getTheme() 
	{
		return ThemeMenu.menu();
	}
	public MacPopupMenuSeparatorUI() { 
	}

	public static ComponentUI createUI(JComponent x) 
	{
		return new MacPopupMenuSeparatorUI();
	}

	public void update(Graphics g, JComponent c) 
	{
		paint(g, c);
	}
	
	public void paint(Graphics g, JComponent x) 
	{
		getTheme().drawMenuItem(x,g,0,0,x.getWidth(),x.getHeight());
		getTheme().drawMenuSeparator(x,g,0,0,x.getWidth(),x.getHeight());
	}
	
	public Dimension getPreferredSize(JComponent c) 
	{
		return new Dimension(0,getTheme().getSeparatorHeight());
	}
}
