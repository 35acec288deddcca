/*
 * Supplies one shared theme border for the desktop icon of an internal frame. Painting, insets and
 * hit testing are forwarded to the inherited window-theme versions, passing the icon's internal
 * frame. The icon is therefore drawn from the same frame state as the window itself.
 */
package com.apple.mrj.swing;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JInternalFrame;

public class ThemeDesktopIcon extends ThemeWindow
{
	static ThemeDesktopIcon theme;
	
	/**
	 * Created on the first call and reused afterwards.
	 */
	public static ThemeDesktopIcon desktopIcon()
	{ 
		if (theme == null)
			theme = new ThemeDesktopIcon();
		return theme;
	}
	
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) 
	{ 
		// The component must be a JInternalFrame.JDesktopIcon, or the cast throws
		// ClassCastException.
		paintBorder(((JInternalFrame.JDesktopIcon)c).getInternalFrame(), c, g, x, y, width, height);  
	}
	public Insets getBorderInsets(Component c) 
	{   
		return super.getBorderInsets(((JInternalFrame.JDesktopIcon)c).getInternalFrame());
	}
	public boolean getRegionHit(Component c, int x, int y, short[] code) 
	{   
		return getRegionHit(((JInternalFrame.JDesktopIcon)c).getInternalFrame(),c,x,y,code); 
	}
	
	// builds the window attribute flags from the frame's capabilities
	protected int setAttributes(JInternalFrame frame)
	{
		// Starts from a fixed base value and ORs in bits for each capability; a closable frame
		// with a title gives 320 | 0x20 | 0x80 = 480.
		int attrs = 320;
					
		if (frame.isMaximizable())
			attrs |= 0x18;    
		if (frame.isClosable())
			attrs |= 0x20;
		if (frame.getTitle() != null || frame.getFrameIcon() != null)
			attrs |= 0x80;
		return attrs;
	}
	
}
