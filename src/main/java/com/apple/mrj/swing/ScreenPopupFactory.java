/*
 * Chooses how Swing popups are shown. Menus tied to a screen menu bar get screen-menu popups, and
 * popup menus get a heavyweight window. Everything else falls back to the default factory.
 * setActive toggles whether those popup-menu windows also get an alpha value set.
 */
package com.apple.mrj.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPopupMenu;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.plaf.ButtonUI;

class ScreenPopupFactory extends PopupFactory
{
	boolean fIsActive;

	void setActive(boolean active) {
		fIsActive = active;
	}

	// ---------------------------------
	// -- Popup factory -----------------
	// ---------------------------------
	public Popup getPopup(Component owner, Component contents, int x, int y) {
		// A JMenu whose Mac UI already holds a screen menu reuses that menu's popup before any new
		// one is made.
		if (owner instanceof JMenu) {
			ButtonUI ui = ((JMenu)owner).getUI();
			if (ui instanceof MacMenuUI) {
				ScreenMenu popup = ((MacMenuUI)ui).getScreenMenu();
				if (popup != null) {
					return popup.getPopup();
				}
			}
		}
      
		if (isScreenMenu(owner)) {
			return ScreenMenu.createPopup(owner);
		} else if (contents instanceof JPopupMenu) {
			// A popup menu always gets its own heavyweight window, owned by the owner's window.
			Popup popup = super.getPopup(owner, contents, x, y, true);
			
			if (fIsActive) {
				AbstractTheme.sAppearanceGraphics.setWindowAlpha(getWindowAncestor(contents), 220);
			}
			
			return popup;
		} else {
			return super.getPopup(owner, contents, x, y);
		}
	}

	/**
	 * Starts at the parent, so c itself is never returned; it yields null when no Window encloses
	 * c.
	 */
	static Window getWindowAncestor(Component c) {
		do {
			c = c.getParent();
		} while ((c != null) && !(c instanceof Window));
		
		return (Window) c;
	}

	boolean isScreenMenu(Component owner) {
		// True for a screen menu bar itself or for a JMenu whose direct parent is one; deeper
		// submenus return false.
		if ((owner instanceof JMenuBar) && MacMenuBarUI.isScreenMenuBar((JMenuBar) owner)) {
			return true;
		} else if (owner instanceof JMenu) {
			Container parent = owner.getParent();
			if ((parent instanceof JMenuBar) && MacMenuBarUI.isScreenMenuBar((JMenuBar) parent)) {
				return true;
			}
		}
		return false;
	}
}
