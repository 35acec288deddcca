/*
 * Lets shared menu painting code fetch a UI's theme and draw its background.
 */
package com.apple.mrj.swing;

import java.awt.Graphics;

import javax.swing.JComponent;

interface MacMenuPainterClient {
	ThemeMenu getTheme();
	void paintBackground(Graphics g, JComponent c, int width, int height);
}
