/*
 * Paints a theme popup arrow as a Swing Icon. The constructor snaps the smaller requested
 * dimension to a fixed arrow size and size level. It then centres the arrow in the icon box and
 * maps the Swing orientation through a table. paintIcon draws the arrow at those offsets through
 * the shared appearance graphics.
 */
package com.apple.mrj.swing;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.UIResource;

public class ThemeArrowIcon extends AbstractTheme
	implements Icon, UIResource
{
	// Maps a Swing orientation to the theme arrow orientation
	static int[] mapOrientation = {
		0,			// Unknown
		3,			// NORTH
		0,			// NORTH_EAST
		2,			// EAST
		0,			// SOUTH_EAST
		1,			// SOUTH
		0,			// SOUTH_WEST
		0,			// WEST
	};

 	int fWidth;
 	int fHeight;
 	int fXOffset;
 	int fYOffset;
 	int fSize;
	short fThemePtSize;
	short fOrientation;
	int fState;
  
	public ThemeArrowIcon(int width, int height, int orientation) {
		this(width, height, orientation, true);
	}

	public ThemeArrowIcon(int width, int height, int orientation, boolean active) {
		// Example: a 12 by 8 request gives size 8, so fSize 7 and level 2, with offsets 2 and 0.
		// Values below 2 are raised to 2 and land in the smallest bucket.
		int size = Math.max(Math.min(height,width), 2);
		fWidth = width;
		fHeight = height;
		
		if (size < 5) {
			fSize = 3;
			fThemePtSize = 0;
		} else if (size < 7) {
			fSize = 5;
			fThemePtSize = 1;
		} else if (size < 9) {
			fSize = 7;
			fThemePtSize = 2;
		} else {
			fSize = 9;
			fThemePtSize = 3;
		}
		
		fXOffset = (fWidth - fSize) / 2;
		fYOffset = (fHeight - fSize) / 2;
		// The orientation indexes the eight-entry table, so a value outside 0 to 7 throws
		// ArrayIndexOutOfBoundsException.
		fOrientation = (short) mapOrientation[orientation];
		
		fState = active ? 1 : 0;
	}

	// ----------------------------
	// -- Icon interface ----------
	// ----------------------------
	public int getIconWidth() {
		return fWidth;
	}

	public int getIconHeight() {
		return fHeight;
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		setInBounds(x + fXOffset, y + fYOffset, fSize, fSize);
		sAppearanceGraphics.drawPopupArrow(g, fInBounds, fOrientation, fThemePtSize, fState, null, 0);
	}

	short themeTextConstant(JComponent c) {
		return 0;
	}
}
