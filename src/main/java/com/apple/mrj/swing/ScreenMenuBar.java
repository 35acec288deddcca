package com.apple.mrj.swing;

import java.awt.Component;
import java.awt.MenuBar;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * The AWT menu bar that MacMenuBarUI sets on a JFrame when com.apple.macos.useScreenMenuBar is
 * true. It holds one ScreenMenu for each visible JMenu of the JMenuBar, in the JMenuBar's order,
 * and follows the JMenuBar as menus are added, removed, shown or hidden. Components of the
 * JMenuBar that are not JMenus have no place in it.
 */
class ScreenMenuBar extends MenuBar implements ContainerListener, ScreenMenuPropertyHandler {

	/**
	 * Throws ClassCastException if a JMenu of the bar has no MacMenuUI; MacMenuBarUI catches it in
	 * setScreenMenuBar.
	 */
	ScreenMenuBar(JMenuBar swingBar) {
		fSwingBar = swingBar;
		int i = fSwingBar.getComponentCount();
		// The count can be 0, so use a minimum initial capacity for the menu table.
		if (i < 5) i = 5;
		fSubmenus = new Hashtable(i);
		updateMenus();
		fSwingBar.addContainerListener(this);
	}

	/**
	 * Returns the screen menu of a JMenu of the bar, making it on first use. A new menu is added
	 * in its place if its JMenu is visible; an existing one is left where it is, so the popup
	 * code may call this each time a menu is opened.
	 */
	ScreenMenu addSubmenu(JMenu menu) {
		ScreenMenu sm = (ScreenMenu)fSubmenus.get(menu);
		if (sm == null) {
			sm = makeScreenMenu(menu);
			// A hidden menu gets its screen menu now but takes its place in the bar only when
			// setChildVisible reports it shown.
			if (menu.isVisible())
				updateMenus();
		}
		return sm;
	}

	ScreenMenu makeScreenMenu(JMenu menu) {
		ScreenMenu sm = new ScreenMenu(fSwingBar, menu);
		// The menu asks its parent to show or hide it, and it may be hidden before it was ever in
		// the bar, so the bar is set as its parent from the start.
		sm.fParent = this;
		// The menu is registered before updateMenus runs, so updateMenus reuses it instead of
		// making a second one.
		fSubmenus.put(menu, sm);
		return sm;
	}

	/**
	 * Puts the screen menus of the visible JMenus in the bar, in the JMenuBar's order. Screen
	 * menus are reused. java.awt.MenuBar cannot insert, so the menus from the first one out of
	 * place on are taken out and added again; the ones before it keep their native menus.
	 */
	void updateMenus() {
		Component[] items = fSwingBar.getComponents();
		Vector menus = new Vector();
		for (int i = 0; i < items.length; i++) {
			if (items[i] instanceof JMenu) {
				JMenu menu = (JMenu)items[i];
				ScreenMenu sm = (ScreenMenu)fSubmenus.get(menu);
				// Hidden JMenus get a screen menu too, so setChildVisible can find them when they
				// are shown.
				if (sm == null)
					sm = makeScreenMenu(menu);
				if (menu.isVisible())
					menus.addElement(sm);
			}
		}
		int kept = 0;
		// Compared by identity. With A B C in the bar and A C wanted, kept is 1: B and C are
		// removed and C is added back.
		while (kept < getMenuCount() && kept < menus.size() && getMenu(kept) == menus.elementAt(kept))
			kept++;
		// Removing from the end keeps the lower indexes valid.
		for (int i = getMenuCount() - 1; i >= kept; i--)
			remove(i);
		for (int i = kept; i < menus.size(); i++)
			add((ScreenMenu)menus.elementAt(i));
	}

	/**
	 * False once the bar is on no frame and its MacMenuBarUI has let it go (uninstallUI takes it
	 * off the frame); the bar then takes its listener off the JMenuBar and no longer follows it.
	 */
	boolean following() {
		Object ui = fSwingBar.getUI();
		// The bar is followed while it is on a frame or is still the fScreenMenuBar of its
		// JMenuBar's UI.
		if (getParent() != null || (ui instanceof MacMenuBarUI && ((MacMenuBarUI)ui).fScreenMenuBar == this))
			return true;
		// The listener comes off at the first event after the bar was let go.
		fSwingBar.removeContainerListener(this);
		return false;
	}

	public void componentAdded(ContainerEvent e) {
		if (e.getChild() instanceof JMenu && following())
			updateMenus();
	}

	public void componentRemoved(ContainerEvent e) {
		// The screen menu is kept, with its listeners on the JMenu, for when the JMenu comes back.
		ScreenMenu sm = (ScreenMenu)fSubmenus.get(e.getChild());
		if (sm != null && following())
			remove(sm);
	}

	/**
	 * Called by a ScreenMenu when its JMenu is shown or hidden.
	 */
	public void setChildVisible(JMenuItem child, boolean visible) {
		ScreenMenu sm = (ScreenMenu)fSubmenus.get(child);
		if (sm == null || !following())
			return;
		// Checking the parent keeps a menu from being added twice or removed when it is not in the
		// bar.
		boolean inBar = (sm.getParent() == this);
		// Showing goes through updateMenus so the menu lands in its JMenuBar place; MenuBar.add
		// only appends.
		if (visible && !inBar)
			updateMenus();
		else if (!visible && inBar)
			remove(sm);
	}

	// a menu bar has no state, label or accelerator of its own; setFont is MenuComponent's
	public void setEnabled(boolean enabled) {
	}

	public void setLabel(String label) {
	}

	public void setAccelerator(KeyStroke accelerator) {
	}

	JMenuBar                    fSwingBar;   // The javax.swing.JMenuBar this bar mirrors
	Hashtable                   fSubmenus;   // Maps each JMenu of fSwingBar to its ScreenMenu
}
