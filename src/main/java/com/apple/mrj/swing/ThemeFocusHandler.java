/*
 * Repaints one component's border whenever it gains or loses focus, so focus-dependent border
 * drawing stays current.
 */
package com.apple.mrj.swing;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComponent;

public class ThemeFocusHandler implements FocusListener
{
	JComponent fComponent;
	
	ThemeFocusHandler(JComponent c)
	{ fComponent = c; }
	
	public void focusGained(FocusEvent e)
	{
		ThemeBorder.repaintBorder(fComponent);
	}
	
	public void focusLost(FocusEvent e)
	{
		ThemeBorder.repaintBorder(fComponent);
	}

}
