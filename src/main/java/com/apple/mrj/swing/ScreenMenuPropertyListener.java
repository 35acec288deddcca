/*
 * Forwards Swing property changes to a ScreenMenuPropertyHandler. Only enabled, accelerator and
 * text events are passed on, and every other property name is ignored.
 */
package com.apple.mrj.swing;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.KeyStroke;

// a class to watch property change
class ScreenMenuPropertyListener implements PropertyChangeListener {
	/**
	 * Handler that receives the forwarded values.
	 */
	ScreenMenuPropertyHandler fMenu;

	ScreenMenuPropertyListener(ScreenMenuPropertyHandler menu) {
		fMenu = menu;
	}

	// ------------------------------------------------------------
	// -- Listener for JMenuItem property changes that must be ----
	// -- reflected into the ScreenMenuItem. ----------------------
	// ------------------------------------------------------------
	public void propertyChange(PropertyChangeEvent e) {
		e.getPropertyName();
		// The new value must be a Boolean here, and a KeyStroke or String in the branches below,
		// or the cast throws ClassCastException.
		if (e.getPropertyName().equals("enabled")) {
			fMenu.setEnabled(((Boolean)e.getNewValue()).booleanValue());
		} else if (e.getPropertyName().equals("accelerator")) {
			fMenu.setAccelerator((KeyStroke) e.getNewValue());
		} else if (e.getPropertyName().equals("text")) {
			fMenu.setLabel((String) e.getNewValue());
		}
	}
}
