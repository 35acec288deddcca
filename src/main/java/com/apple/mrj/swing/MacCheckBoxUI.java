/*
 * Check box UI that paints with the theme check-box appearance and draws focus through that theme
 * around the icon. A single instance serves every check box, so paint records the component in
 * fButton for paintFocus, whose parameters lack it. paint is synchronized so the stored component
 * belongs to the same call that draws focus.
 */
package com.apple.mrj.swing;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonListener;
import javax.swing.plaf.basic.BasicCheckBoxUI;

/**
 * A Mac OS theme check box User Interface.
 */
public class MacCheckBoxUI extends BasicCheckBoxUI implements ThemeButton.ThemeButtonClient {

    protected BasicButtonListener createButtonListener(AbstractButton b) {
        return new ThemeButtonListener(b);
    }
	
	public ThemeButton getTheme() { return ThemeButton.checkBox(); }
	public int getDirection() { return 0; }

	private static final MacCheckBoxUI sButtonUI = new MacCheckBoxUI();
	JComponent fButton;

	public static ComponentUI createUI(JComponent c) {
		return sButtonUI;
	}

	public synchronized void paint(Graphics g, JComponent c) {
		fButton = c;
		super.paint(g, c);
	}

	protected void paintFocus(Graphics g, Rectangle t, Dimension d) {
		// No focus is drawn for a check box without an icon.
		if(((AbstractButton)fButton).getIcon() != null) {
			getTheme().drawFocus(true, fButton, g, t.x, t.y, t.width, t.height, d);
		}
	}
}
