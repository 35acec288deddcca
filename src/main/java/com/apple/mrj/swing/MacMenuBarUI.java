/*
 * Swing menu bar UI that, when the system property com.apple.macos.useScreenMenuBar is exactly
 * "true", installs a ScreenMenuBar built from the JMenuBar as the frame's AWT menu bar. The first
 * getPreferredSize call on such a bar installs it and then reports a zero size, so the Swing bar
 * takes no room in the frame. A window listener, kept on the frame at most once, checks on each
 * activation whether the frame's JMenuBar changed. If it did, the listener hands the screen bar
 * over to the new bar's UI or removes it. uninstallUI takes the AWT bar and the listener off the
 * frame.
 */
package com.apple.mrj.swing;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.MenuBar;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.MenuBarUI;
import javax.swing.plaf.basic.BasicMenuBarUI;

/*
	hook up the AWT ScreenMenuBar
*/

public class MacMenuBarUI extends BasicMenuBarUI {

	/**
	 * Set once when the class loads and shared by every instance.
	 */
	static boolean sUseScreenMenuBar;
	
	ScreenMenuBar fScreenMenuBar;
	FixupMenuBarWindowAdapter fFixupAdapter;
	
	/**
	 * Any Throwable while reading the property, such as a security exception, leaves the feature
	 * off.
	 */
	static
	{
		boolean enabled = false;
		String[] propertyValues = new String[1];
		propertyValues[0] = "";	// default value for property is nothing
		try
		{
			propertyValues[0] = System.getProperty("com.apple.macos.useScreenMenuBar");
			if (propertyValues[0] != null && propertyValues[0].equals("true"))
				enabled = true;
		}
		catch(Throwable e) {
			enabled = false;
		}
		sUseScreenMenuBar = enabled;
	}
	
	/**
	 * Example: the feature is on and the bar is this frame's JMenuBar, but the frame holds some
	 * other AWT MenuBar, so the result is false.
	 */
	public static final boolean isScreenMenuBar(JMenuBar mb)
	{
		if (sUseScreenMenuBar && (mb.getUI() instanceof MacMenuBarUI))
		{
			Container c = mb.getTopLevelAncestor();
			if (c instanceof JFrame) {
				// if screen menu bar has been set then return true
				JFrame		frame = (JFrame) c;
				MenuBar		m = frame.getMenuBar();
				boolean		b = (frame.getJMenuBar() == mb);
				if (m == null) return b;
				return (m instanceof ScreenMenuBar) && b;
			}
		}
		
		return false;
	}

	/**
	 * The AWT bar is cleared only if the frame still holds this UI's bar, so a bar installed by
	 * another UI stays. The top-level ancestor is cast to JFrame.
	 */
	public void uninstallUI(JComponent c)
	{
		if (fScreenMenuBar != null)
		{
			JFrame frame = (JFrame) c.getTopLevelAncestor();
			if (frame.getMenuBar() == fScreenMenuBar) {
				frame.setMenuBar((MenuBar) null);
				frame.removeWindowListener(fFixupAdapter);
			}
			fScreenMenuBar = null;
		}
		super.uninstallUI(c);
	}
	
	JMenuBar _menuBar() { return menuBar; }
	
	ThemeMenu getTheme() { return ThemeMenu.menuBar(); }
	
    public static ComponentUI createUI(JComponent b) {
	    return new MacMenuBarUI();
    }
	    
	public void paint(Graphics g, JComponent c)
	{
		// draw the menu bar
		getTheme().drawMenuBarBackground(c, g, 0, 0, c.getWidth(), c.getHeight());
	}

    public Dimension getPreferredSize(JComponent c)
    {
    	// A zero size keeps the Swing bar from taking room. A null result lets Swing fall back to
    	// the layout's size.
    	if (isScreenMenuBar((JMenuBar)c)) {
    		JFrame frame = (JFrame) c.getTopLevelAncestor();
			if (!setScreenMenuBar(frame)) {	// turn on the screen menu bar if off
				return null;
			}
			return new Dimension(0, 0);
		}
		
		return null;
	}
	
	/**
	 * Returns false only if building the ScreenMenuBar throws. The field then stays null, so the
	 * next call tries again.
	 */
	boolean setScreenMenuBar(JFrame frame)
	{
		try
		{	// make one if there isn't one already
			if (fScreenMenuBar == null) {
				fScreenMenuBar = new ScreenMenuBar(_menuBar());
			}
		}
		catch (Throwable e) {
			return false;
		}
		if (fFixupAdapter == null) fFixupAdapter = new FixupMenuBarWindowAdapter();
		
		frame.setMenuBar(fScreenMenuBar);
		// Removing before adding keeps this adapter registered at most once, however often layout
		// calls this method.
		frame.removeWindowListener(fFixupAdapter);
		frame.addWindowListener(fFixupAdapter);
		
		return true;
	}
	
	/**
	 * If the frame lost its JMenuBar, this drops our AWT bar and stops listening. If the JMenuBar
	 * was replaced, it stops listening and asks the new bar's MacMenuBarUI to install its own. If
	 * the bar is the same, it does nothing.
	 */
	class FixupMenuBarWindowAdapter extends WindowAdapter
	{
		public void windowActivated(WindowEvent event) {
			// fix the menu bar
			JFrame frame = (JFrame) event.getWindow();
			JMenuBar jmb = frame.getJMenuBar();
			MenuBar mb = frame.getMenuBar();
			if (jmb == null) {
				if (mb == fScreenMenuBar)
					frame.setMenuBar(null);
				frame.removeWindowListener(this);
			} else if (jmb != _menuBar()) {
				frame.removeWindowListener(fFixupAdapter);
				MenuBarUI ui = jmb.getUI();
				if (ui instanceof MacMenuBarUI) {
					MacMenuBarUI ccui = (MacMenuBarUI) ui;
					ccui.setScreenMenuBar(frame);
				}
			}
		}
	}
	
	/**
	 * Unlike setScreenMenuBar, this lets an exception from the constructor propagate, and it
	 * shares the cached instance.
	 */
	ScreenMenuBar getScreenMenuBar() {
		if (fScreenMenuBar == null) {
			fScreenMenuBar = new ScreenMenuBar(_menuBar());
		}
		return fScreenMenuBar;
	}
}
