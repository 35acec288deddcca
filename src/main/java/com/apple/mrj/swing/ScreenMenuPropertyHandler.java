/*
 * Lets a property listener push enabled state, font, label, accelerator and child visibility into
 * menu objects.
 */
package com.apple.mrj.swing;

import java.awt.Font;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

interface ScreenMenuPropertyHandler {
	void setEnabled(boolean enabled);
	void setFont(Font font);
	void setLabel(String label);
	void setAccelerator(KeyStroke accelerator);
	void setChildVisible(JMenuItem child, boolean visible);
}
