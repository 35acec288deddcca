package com.apple.mrj.swing;

import javax.swing.JButton;

/**
 * A button that points in a direction, drawn with the theme's popup button. ThemeButton reads the
 * direction through ThemeButtonClient: 5 (SOUTH) gives the menu adornment of a popup, 7 (WEST)
 * the left-pointing one.
 */
public class MacArrowButton extends JButton implements ThemeButton.ThemeButtonClient
{
	/**
	 * A SwingConstants direction.
	 */
	protected int fDirection;

	public MacArrowButton(int direction) {
		super();
		fDirection = direction;
	}

	/**
	 * Every arrow button draws with the same popup button theme; only the direction changes the
	 * adornment.
	 */
	public ThemeButton getTheme() {
		return ThemeButton.popupButton();
	}

	public int getDirection() { return fDirection; }
}
