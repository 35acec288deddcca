/*
 * Icon with a fixed size given at construction whose paintIcon draws nothing.
 */
package com.apple.mrj.swing;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class AbstractIcon implements Icon {

public AbstractIcon(int theWidth, int theHeight) {
	fWidth = theWidth;
	fHeight = theHeight;
	}

/**
 * Empty body: layout still reserves fWidth by fHeight, but nothing is drawn.
 */
public void paintIcon(Component c, Graphics g, int x, int y) {

	}

public int getIconWidth() {
	return fWidth;
	}

public int getIconHeight() {
	return fHeight;
	}

int fWidth, fHeight;

}
