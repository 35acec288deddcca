/*
 * Paints radio buttons through the ThemeButton radio-button theme, with one shared UI instance for
 * all buttons. paint is synchronized and records the button in fButton so that paintFocus, which
 * receives no component, can reach it. Focus is drawn only for buttons that carry their own icon.
 */
package com.apple.mrj.swing;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonListener;
import javax.swing.plaf.basic.BasicRadioButtonUI;

public class MacRadioButtonUI extends BasicRadioButtonUI
	implements ThemeButton.ThemeButtonClient
{
	protected BasicButtonListener createButtonListener(AbstractButton b) 
	{
		return new ThemeButtonListener(b);
	}

	public ThemeButton getTheme() 
	{
		return ThemeButton.radioButton();
	}

	public int getDirection() 
	{
		return 0;
	}
	
    private final static MacRadioButtonUI sButtonUI = new MacRadioButtonUI();
    
    public MacRadioButtonUI() 
    {
    }
       
    public static ComponentUI createUI(JComponent b) 
    {
		return sButtonUI;
    }
   
    public synchronized void paint(Graphics g, JComponent c) 
    {
    	this.fButton = c;
    	super.paint(g,c);
    }

	protected void paintFocus(Graphics g, Rectangle localTextRect, Dimension size)
	{
		if (((AbstractButton)fButton).getIcon() != null)
			getTheme().drawFocus(true,fButton,g,localTextRect.x,localTextRect.y,localTextRect.width,localTextRect.height,size);	
	}

    /**
     * Set by each paint call and valid only while that synchronized paint runs.
     */
    JComponent fButton;
}
