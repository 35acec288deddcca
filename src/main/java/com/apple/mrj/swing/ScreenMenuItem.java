/*
 * Mirrors a Swing JMenuItem as an AWT MenuItem for a screen menu and keeps the two in step. Clicks
 * on the AWT item are replayed on the Swing item through doClick. Enabled, text and accelerator
 * changes arrive through a ScreenMenuPropertyListener. Show and hide events are handed to the
 * parent menu, and radio selection moves a mark. The accelerator and the radio tracking are set up
 * only in addNotify, after the peer exists.
 */
package com.apple.mrj.swing;

import java.awt.MenuContainer;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.KeyStroke;

class ScreenMenuItem extends MenuItem
	implements ActionListener, ComponentListener, ScreenMenuPropertyHandler, ItemListener
{
	/**
	 * The Swing item being mirrored; its state flows into this item, and clicks flow back to it.
	 */
	JMenuItem fMenuItem;
	/**
	 * Parent cached on the first setVisible call; it must implement ScreenMenuPropertyHandler or
	 * the cast there throws ClassCastException.
	 */
	MenuContainer fParent;
  
	ScreenMenuItem(JMenuItem item) {
		super(item.getText());
		fMenuItem = item;
		fMenuItem.addComponentListener(this);
		fMenuItem.addPropertyChangeListener(new ScreenMenuPropertyListener(this));
		this.addActionListener(this);
		// Copies only the initial enabled state; later changes come from the property listener.
		setEnabled(fMenuItem.isEnabled());
		((MacMenuItemUI)fMenuItem.getUI()).updateListenersForScreenMenuItem();
	}

	// ----------------------------------
	// -- Heavyweight peer interface ----
	// ----------------------------------
	public void addNotify() {
		super.addNotify();
		// Applied here rather than in the constructor, so that super.addNotify has already created
		// the peer.
		setAccelerator(fMenuItem.getAccelerator());
		if (fMenuItem instanceof JRadioButtonMenuItem) {
			fMenuItem.addItemListener(this);
			setState(((JRadioButtonMenuItem)fMenuItem).isSelected()); 
		}
	}

	public void setAccelerator(KeyStroke acceleratorKey) {
		AbstractTheme.sAppearanceGraphics.setItemKeyStroke(this, acceleratorKey);
	}

	// --------------------------------------------------------------
	// -- Action listener for clicks in the screen menu item --------
	// --------------------------------------------------------------
	public void actionPerformed(ActionEvent e) {
		fMenuItem.doClick(0); // We might be able to specify the modifier here
	}

	void setState(boolean selected) {
		MacLookAndFeel.sVSpy.setRadioMenuMark(this, selected);
	}

	// -------------------------------------------------
	// -- Component listener for visibility changes ----
	// -------------------------------------------------
	public void componentResized(ComponentEvent e) { }
	public void componentMoved(ComponentEvent e) { }
	public void componentShown(ComponentEvent e) {
		setVisible(true);
	}
	public void componentHidden(ComponentEvent e) {
		setVisible(false);
	}
	
	/**
	 * Hides or shows by asking the parent, passing the Swing item, rather than changing this
	 * item's own visibility.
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
	// -- Item listener to track radio state ------
	// --------------------------------------------
	public void itemStateChanged(ItemEvent e) {
		// Only SELECTED and DESELECTED move the radio mark; any other state change is ignored.
		switch (e.getStateChange()) {
		case ItemEvent.SELECTED:
			setState(true);
			break;
		case ItemEvent.DESELECTED:
			setState(false);
			break;
		}
	}
}
