package com.apple.mrj.swing;

import java.awt.CheckboxMenuItem;
import java.awt.MenuContainer;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * Heavyweight AWT check box item that mirrors a Swing JCheckBoxMenuItem, as ScreenMenuItem does
 * for a JMenuItem: a click on the AWT item clicks the Swing item, and the Swing item's state,
 * visibility and property changes are pushed into this item.
 */
class ScreenCheckboxMenuItem extends CheckboxMenuItem
	implements ComponentListener, ScreenMenuPropertyHandler, ItemListener
{
	JCheckBoxMenuItem fMenuItem;
	MenuContainer fParent;

	ScreenCheckboxMenuItem(JCheckBoxMenuItem item) {
		// The item starts with the Swing item's text and check state.
		super(item.getText(), item.getState());
		fMenuItem = item;
		fMenuItem.addComponentListener(this);
		fMenuItem.addPropertyChangeListener(new ScreenMenuPropertyListener(this));
		// Item events come from both sides: this item when it is chosen in the screen menu, the
		// Swing item when its state changes.
		fMenuItem.addItemListener(this);
		this.addItemListener(this);
		// The enabled state is copied once here; later changes come through the property listener.
		setEnabled(fMenuItem.isEnabled());
		((MacMenuItemUI)fMenuItem.getUI()).updateListenersForScreenMenuItem();
	}

	// ----------------------------------
	// -- Heavyweight peer interface ----
	// ----------------------------------
	public void addNotify() {
		super.addNotify();
		// Runs after super.addNotify so that the peer exists when the accelerator is applied.
		setAccelerator(fMenuItem.getAccelerator());
		// The state is read again so the new peer shows the Swing item's current check state.
		setState(fMenuItem.getState());
	}

	public void setAccelerator(KeyStroke acceleratorKey) {
		// The accelerator is handed to the theme's appearance graphics, not set as an AWT
		// MenuShortcut.
		AbstractTheme.sAppearanceGraphics.setItemKeyStroke(this, acceleratorKey);
	}

	// -------------------------------------------------
	// -- Component listener for visibility changes ----
	// -------------------------------------------------
	public void componentResized(ComponentEvent e) { }
	public void componentMoved(ComponentEvent e) { }
	/**
	 * Showing or hiding the Swing item shows or hides this one through the parent.
	 */
	public void componentShown(ComponentEvent e) {
		setVisible(true);
	}
	public void componentHidden(ComponentEvent e) {
		setVisible(false);
	}

	/**
	 * As in ScreenMenuItem, the parent is cached on first use and must implement
	 * ScreenMenuPropertyHandler; it is passed the Swing item rather than this one.
	 */
	public void setVisible(boolean visible) {
		if (fParent == null) {
			fParent = getParent();
		}

		((ScreenMenuPropertyHandler)fParent).setChildVisible(fMenuItem, visible);
	}

	public void setChildVisible(JMenuItem child, boolean visible) {
		// MenuItems can't have children
	}

	// --------------------------------------------
	// -- Item listener to track the check state --
	// --------------------------------------------
	public void itemStateChanged(ItemEvent e) {
		if (e.getSource() == this) {
			// The screen menu has already toggled this item. Clicking the Swing item toggles it
			// and fires its action; if it did not change (say it was disabled meanwhile), this
			// item is set back to the Swing state.
			fMenuItem.doClick(0);
			setState(fMenuItem.getState());
		} else {
			// setState fires no item event, so this does not come back to the Swing item.
			setState(e.getStateChange() == ItemEvent.SELECTED);
		}
	}
}
