package com.apple.mrj.swing;

import com.apple.mrj.internal.awt.graphics.ThemeBrush;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;

/**
 * Filler strip added to an internal frame that draws a resize grow box at its right end. Its size
 * follows the frame: 15x15 for a normal resizable frame, 10x10 for a palette and 0x0 when the
 * frame is not resizable. paint and getPreferredSize ask the frame each time, so a later change to
 * resizability takes effect without a reset.
 */
class MacInternalFrameGrowPane extends JComponent
{   	
	public MacInternalFrameGrowPane (JInternalFrame frame, boolean palette)
	{
		super();
		fFrame = frame;
		fIsPalette = palette;
		setPreferredSize (fFrame.isResizable () ? (fIsPalette ? sPalette : sActive) : sInactive);
		setMinimumSize (sInactive);
		setOpaque (true);
		// The pane adds itself to the frame, so constructing one is enough to attach it.
		fFrame.add (this);
	}

	public void paint (Graphics g)
	{
		if (fFrame.isResizable ()) 
		{
			g.setColor (sColor);
			// The grow box takes the last 15 pixels, or 10 for a palette. For example, a width of
			// 200 on a normal frame gives winx 185: the strip fills x 0 to 185 and the box is
			// drawn at 185.
			int winx = getWidth() - (fIsPalette ? 10 : 15), winy = 0;
			g.fillRect (0,0, winx, getHeight());
			ThemeWindow.drawGrowBox (g, winx, winy, fIsPalette, fFrame.isSelected ());
		}
	}

	public void setPalette (boolean isPalette)
	{
		if (isPalette != fIsPalette) 
		{
			// The stored size changes only when resizable, but fIsPalette is always updated so
			// later size queries use the new mode.
			if (fFrame.isResizable ())
				setPreferredSize (isPalette ? sPalette : sActive);
			fIsPalette = isPalette;
		}
	}
			
	public Dimension getPreferredSize ()
	{
		return fFrame.isResizable () ? (fIsPalette ? sPalette: sActive) : sInactive;
	}
	
	static ThemeBrush sColor = ThemeBrush.GetThemeBrushAsColor (25);
	static Dimension sActive = new Dimension (15,15);
	static Dimension sPalette = new Dimension (10,10);
	static Dimension sInactive = new Dimension (0,0);
	JInternalFrame fFrame;
	boolean fIsPalette;
}
