package com.apple.mrj.swing;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicListUI;

/**
 * List look-and-feel delegate that repaints the theme focus border whenever the list gains or
 * loses focus. It also wraps each mouse press in a selection event before the basic list handling
 * sees it. BasicListUI obtains both handlers through the factory methods overridden here.
 */
public class MacListUI extends BasicListUI {

	public static ComponentUI createUI(JComponent c) {
		return new MacListUI();
	}
	
	
	
	public class FocusHandler extends BasicListUI.FocusHandler {
		public void focusGained(FocusEvent e) {
			super.focusGained(e);
			// super runs first, so the list's focus state is updated before the border is
			// repainted to match.
			ThemeBorder.repaintBorder(getComponent());
		}

		public void focusLost(FocusEvent e) {
			super.focusLost(e);
			ThemeBorder.repaintBorder(getComponent());
		}
	}
		
	public class MouseInputHandler extends BasicListUI.MouseInputHandler {
		/**
		 * The basic press handling, including selection, works on the wrapped event rather than
		 * the raw one.
		 */
		public void mousePressed(java.awt.event.MouseEvent e) {
			// Hand the default handler a wrapped selection event
			super.mousePressed(new MacLookAndFeel.SelectionMouseEvent(e));
		}

	}

	/**
	 * Gives the inner handlers access to the list field of BasicListUI.
	 */
	JList getComponent() { return list; }

	/**
	 * BasicListUI installs whatever these factory methods return, so this is where the handlers
	 * are substituted.
	 */
	protected FocusListener createFocusListener() {
		return new MacListUI.FocusHandler();
	}

	protected MouseInputListener createMouseInputListener() {
		return new MacListUI.MouseInputHandler();
	}

}
