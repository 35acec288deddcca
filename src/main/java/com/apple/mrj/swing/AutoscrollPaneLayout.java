/*
 * Lays out an AutoscrollPane as a vertical stack: the up button, then the viewport, then the down
 * button, each spanning the width inside the pane's insets and viewport border. Components arrive
 * through addLayoutComponent under the VIEWPORT, TOP_SCROLLER and BOTTOM_SCROLLER keys and are
 * held in the viewport, top and bottom fields. Size queries add the insets and border to the
 * viewport's size. layoutContainer asks the Autoscroller which arrows are needed and enables them
 * before placing all three pieces.
 */
package com.apple.mrj.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.ScrollPaneConstants;
import javax.swing.ScrollPaneLayout;
import javax.swing.border.Border;

/** 
	Lays out the viewport of an AutoscrollPane between its up and down scroll buttons.
*/

class AutoscrollPaneLayout extends javax.swing.ScrollPaneLayout implements javax.swing.plaf.UIResource {

	/**
	 * These are null until added and after removal; layoutContainer checks each one before using
	 * it.
	 */
	protected AbstractButton top, bottom;
	
	AutoscrollPane.Autoscroller fAutoscroller;
	
	AutoscrollPaneLayout(AutoscrollPane.Autoscroller autoscroller) {
	
		fAutoscroller = autoscroller;
		
	}

/**
 * Any other position string is ignored, so the inherited scrollbar and header slots stay empty.
 * addSingletonComponent removes any earlier component in the same slot from the parent.
 */
public void addLayoutComponent(String position, Component comp) {
	if (position.equals(ScrollPaneConstants.VIEWPORT)) {
		viewport = (JViewport) addSingletonComponent(viewport, comp);
	} else if (position.equals(AutoscrollPane.TOP_SCROLLER)) {
		top = (AbstractButton) addSingletonComponent(top, comp);
	} else if (position.equals(AutoscrollPane.BOTTOM_SCROLLER)) {
		bottom = (AbstractButton) addSingletonComponent(bottom, comp);
	}
	}

/**
   Reverses the effect of addLayoutComponent.
*/
public void removeLayoutComponent(Component comp) {
	// Compares by identity and clears at most one slot.
	if (comp == viewport) viewport = null; else
	if (comp == top) top = null; else
	if (comp == bottom) bottom = null; 
	}

/**
   Returns the viewport's preferred size plus the scroll pane's insets, the viewport border
   and, when the view is taller, room for the scroll buttons.
*/

public Dimension preferredLayoutSize(Container parent)
	{
	Dimension size = null;

	if (viewport != null) {
		size = viewport.getPreferredSize();
	}
	return layoutSize(parent, size);
	}

/**
   Returns the viewport's minimum size plus the scroll pane's insets, the viewport border
   and, when the view is taller, room for the scroll buttons.
*/

public Dimension minimumLayoutSize(Container parent) {

	Dimension size = null;

	if (viewport != null) {
		size = viewport.getMinimumSize();
	}
	return layoutSize(parent, size);
}

/**
   Compute the size of our components.
*/

Dimension layoutSize(Container parent, Dimension componentSize) {

	JScrollPane scrollPane = (JScrollPane) parent;
	Insets insets = parent.getInsets();
	// Starts from the pane's own insets. For example, insets of 2 on every side with a 100x80
	// viewport and no viewport border give 104x84.
	int w = insets.left + insets.right;
	int h = insets.top + insets.bottom;
	Dimension viewSize = null;
	Component view = null;

	if (viewport != null) {
	viewSize = viewport.getViewSize();
	view = viewport.getView();
	}

	if (componentSize != null) {

	w += componentSize.width;
	h += componentSize.height;
	}

	Border vpBorder = scrollPane.getViewportBorder();

	if (vpBorder != null) {

		Insets vpInsets = vpBorder.getBorderInsets(parent);
		w += vpInsets.left + vpInsets.right;
		h += vpInsets.top + vpInsets.bottom;
	}
	if ((viewSize != null) && (componentSize != null)) {
		boolean needsVerticalScrollBar = viewSize.height > componentSize.height;
		
		if (needsVerticalScrollBar) {
			// Space for two buttons is added only when the view is taller than the viewport size,
			// using the top button's height for both: a 20-pixel button adds 40.
			h += 2 * top.getPreferredSize().height;
		}
	}
	return new Dimension(w, h);
}
/**
   Lay out the scroll buttons and the viewport.
*/

public void layoutContainer(Container parent) {
	JScrollPane scrollPane = (JScrollPane) parent;
	// Starts from the full pane size, then shrinks by the insets and viewport border: a 200x150
	// pane with 5-pixel insets gives availR at (5, 5) sized 190x140.
	Rectangle availR = new Rectangle(scrollPane.getSize());
	Insets insets = parent.getInsets();
		
	availR.x = insets.left;
	availR.y = insets.top;
	availR.width -= insets.left + insets.right;
	availR.height -= insets.top + insets.bottom;
	
	Border vpBorder = scrollPane.getViewportBorder();
	
	if (vpBorder != null) {
		Insets vpInsets = vpBorder.getBorderInsets(parent);
		availR.x += vpInsets.left;
		availR.y += vpInsets.top;
		availR.width -= vpInsets.left + vpInsets.right;
		availR.height -= vpInsets.top + vpInsets.bottom;
	}
	else {
		Insets vpInsets = new Insets(0, 0, 0, 0);
	}
	
	Component view = viewport == null ? null : viewport.getView();
	Dimension viewPreferredSize = view == null ? 
		new Dimension(0, 0) : view.getPreferredSize();
	
	Dimension viewportExtentSize = viewport == null ?
		new Dimension(0, 0) : viewport.toViewCoordinates(availR.getSize());

	// topR and bottomR hold the top and bottom button bounds.
	Rectangle topR = new Rectangle(availR.x, availR.y, 0, 0);
	Rectangle bottomR = new Rectangle(availR.x, availR.y, 0, 0);

	boolean needsTopArrow = fAutoscroller.needsScroller(AutoscrollPane.Autoscroller.SCROLL_UP);
	boolean needsBottomArrow = fAutoscroller.needsScroller(AutoscrollPane.Autoscroller.SCROLL_DOWN);

	if (top != null) {
		// Space is reserved only for a visible button, so if enableScroller hides the button, the
		// viewport takes its height.
		fAutoscroller.enableScroller(top, needsTopArrow);
		
		if (top.isVisible()) {
			int topHeight = top.getPreferredSize().height;
			topR.height = topHeight;
			// The viewport moves below the top button: with y 5, height 140 and a 16-pixel button,
			// the viewport starts at 21 with height 124.
			availR.y += topHeight;
			availR.height -= topHeight;
		}
	}
	
	if (bottom != null) {
		fAutoscroller.enableScroller(bottom, needsBottomArrow);
		
		if (bottom.isVisible()) {
			int bottomHeight = bottom.getPreferredSize().height;
			bottomR.height = bottomHeight;
			availR.height -= bottomHeight;
		}
	}
	
	// Set after both subtractions, so the bottom button sits right under the viewport; its height
	// stays 0 if it is hidden.
	bottomR.y = availR.y + availR.height;
	// Both buttons take the viewport's x and width, so all three line up.
	topR.x = bottomR.x = availR.x;
	topR.width = bottomR.width = availR.width;
	
	if (viewport != null) {
		viewport.setBounds(availR);
	}
	
	if (top != null) {
		top.setBounds(topR);
	}
	
	if (bottom != null) {
		bottom.setBounds(bottomR);
	}
}
}
