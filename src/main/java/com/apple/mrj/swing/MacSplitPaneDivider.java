/*
 * Split pane divider that paints its background through the pane splitter ThemeBorder and swaps
 * the basic one-touch buttons for borderless buttons drawn as theme popup arrows. Its own
 * DividerLayout places those buttons in the top-left corner. The layout stacks them along the
 * divider's length, or moves them off-screen when the pane is not one-touch expandable. Enabled
 * changes on the split pane are copied to both buttons.
 */
package com.apple.mrj.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.beans.PropertyChangeEvent;

import javax.swing.JButton;
import javax.swing.JSplitPane;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicSplitPaneDivider;

public class MacSplitPaneDivider extends BasicSplitPaneDivider {
	ThemeBorder getTheme() { return ThemeBorder.paneSplitter(); }

	public MacSplitPaneDivider(MacSplitPaneUI ui) {
		super(ui);
		setLayout(new DividerLayout());
	}

	public void propertyChange(PropertyChangeEvent e) {
		// Buttons exist only once created, hence the null checks; the basic handling still runs
		// for every event.
		if ((e.getSource() == splitPane) &&
	    	(e.getPropertyName().equals("enabled"))) {
	    	boolean enabled = splitPane.isEnabled();
	    	if (leftButton != null) leftButton.setEnabled(enabled);
	    	if (rightButton != null ) rightButton.setEnabled(enabled);
		}
		super.propertyChange(e);
	}
	
	/**
	 * The themed divider is at most 10 pixels thick across the split, whatever the divider size.
	 * super.paint then draws the child buttons on top.
	 */
	public void paint(Graphics g) {	
		Dimension size = getSize();
		if( splitPane.getOrientation() == JSplitPane.VERTICAL_SPLIT ) size.height = Math.min( size.height, 10 );
		else size.width = Math.min( size.width, 10 );
	
		getTheme().draw(g, splitPane.isEnabled(), false, 0, 0, size.width, size.height);
		super.paint(g);
	}

	ThemeButton getThemeButton() { return ThemeButton.disclosureButton(); }
	
	protected JButton createLeftOneTouchButton() {
		JButton b = new JButton() {
			// Borders are ignored and painting is fully replaced; the arrow direction code depends
			// only on orientation.
			public void setBorder( Border b ) {}
			public void paint(Graphics g) {
				int direction = _orientation()==JSplitPane.VERTICAL_SPLIT ? 1 : 7;
				getThemeButton().drawPopupArrow(this, g, 0, 0, getWidth(), getHeight(), direction);
			}
		};
		b.setFocusPainted(false);
		b.setBorderPainted(false);
		return b;
	}
	
	protected JButton createRightOneTouchButton() {
		JButton b = new JButton() {
			public void setBorder( Border b ) {}
			public void paint(Graphics g) {
				int direction = _orientation()==JSplitPane.VERTICAL_SPLIT ? 5 : 3;
				getThemeButton().drawPopupArrow(this, g, 0, 0, getWidth(), getHeight(), direction);
			}
		};
		b.setFocusPainted(false);
		b.setBorderPainted(false);
		return b;
	}

	// accessors used by the inner classes
	JButton leftButton() { return leftButton; }
	JButton rightButton() { return rightButton; }
	JSplitPane splitPane() { return splitPane; }	
	/**
	 * Gap in pixels between the divider edge and each button, and between the two buttons.
	 */
	static int kOneTouchOffset = 2;
	static int kMaxPopupArrowSize = 9;
	
	protected class DividerLayout extends BasicSplitPaneDivider.DividerLayout {
		protected DividerLayout() {
			super();
		}
		
		/**
		 * Does nothing unless both buttons exist and the container is this divider. Buttons are
		 * blockSize = min(dividerSize - 1, 9) squares. With divider size 10 and a vertical split
		 * they sit at (2,2) and (13,2).
		 */
		public void layoutContainer(Container c) {
			Component leftC = leftButton();
			Component rightC = rightButton();
			if (leftC == null || rightC == null || c != MacSplitPaneDivider.this) return;
			if (splitPane().isOneTouchExpandable()) {
				int blockSize = Math.min(getDividerSize()-1, kMaxPopupArrowSize );
				leftC.setBounds(kOneTouchOffset,kOneTouchOffset,blockSize,blockSize);
				if ( _orientation()==JSplitPane.VERTICAL_SPLIT ) {
					rightC.setBounds(2*kOneTouchOffset+blockSize,kOneTouchOffset,blockSize,blockSize);
				} else {
					rightC.setBounds(kOneTouchOffset,2*kOneTouchOffset+blockSize,blockSize,blockSize);
				}
			} else {
				// adjust buttons so they're not on screen
				leftC.setBounds(-5,-5,1,1);
				rightC.setBounds(-5,-5,1,1);
			}

		}
	}
	int _orientation() { return orientation; }
}
