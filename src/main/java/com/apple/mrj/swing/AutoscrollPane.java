package com.apple.mrj.swing;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

/**
	An AutoscrollPane is a JScrollPane without scrollbars whose viewport is framed by up and down arrow
	buttons that scroll the viewport while the mouse is over them.
*/

public class AutoscrollPane extends JScrollPane {

/**
	Create a pane that keeps auto scrolling as long as the cursor is in either the up or down arrow. Auto
	scrolling is up to the underlying implementation - the AutoScrollPane - object just keeps track of the current
	arrow and turns the scrolling on and off. The hiliteScrolling method is for turning on and off the arrow.<p>
	The scroller argument creates both the up and the down arrow buttons.
	
	@param	scroller	interface for scrolling
*/

AutoscrollPane(Component aView, Autoscroller scroller) {
	// Scroll bars are turned off; scrolling comes only from the two arrow buttons.
	super(JScrollPane.VERTICAL_SCROLLBAR_NEVER, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

	fAutoscroller = scroller;
	fUpScroller = fAutoscroller.createScrollButton(Autoscroller.SCROLL_UP);
	fUpScroller.addMouseListener(new ScrollListener(Autoscroller.SCROLL_UP));
	fDownScroller = fAutoscroller.createScrollButton(Autoscroller.SCROLL_DOWN);
	fDownScroller.addMouseListener(new ScrollListener(Autoscroller.SCROLL_DOWN));
	// The layout must be set before adding components, since it keys them by the TOP_SCROLLER and
	// BOTTOM_SCROLLER names.
	setLayout(new AutoscrollPaneLayout(fAutoscroller));

	add(viewport, ScrollPaneConstants.VIEWPORT);
	if (aView != null) {
		setViewportView(aView);
		}

	add(fUpScroller, TOP_SCROLLER);
	add(fDownScroller, BOTTOM_SCROLLER);

	// Called after all parts are added so the look and feel sees the full pane.
	updateUI();
	}

/**
	Starts auto scrolling in its direction when the mouse enters an arrow button
	and stops it when the mouse leaves.
*/

class ScrollListener extends MouseAdapter {

	ScrollListener(int direction) {
/*
		Create a listener for one of the scroll buttons.
		
		@param	direction	which scroller we're listening for.
*/
	
		super();
		fDirection = direction;
		}

	public void mouseEntered(MouseEvent theEvent) {
/*
		The mouse has entered the arrow button. Start scrolling in the direction of this arrow.
*/

		fAutoscroller.startAutoScrolling(fDirection);
		}

	/**
	 * Leaving either button stops scrolling, whichever direction was running.
	 */
	public void mouseExited(MouseEvent theEvent) {

		fAutoscroller.stopAutoScrolling();
		}

	int			fDirection;

	}//inner class

/**
	Direct a JScrollPane by turning off and on up and down scrolling,
	as well as creating and enabling its up and down buttons, if any.
*/

public interface Autoscroller {

	public void startAutoScrolling(int direction);
	public void stopAutoScrolling();

	public void enableScroller(AbstractButton scroller, boolean enable);
	public AbstractButton createScrollButton(int direction);
	public boolean needsScroller(int direction);

	final public int SCROLL_UP = 0;
	final public int SCROLL_DOWN = 1;
	}

/**
	Hilite or unhilite a scroller button if, for example, its enclosing table has been tracked.
	
	@param	direction	the direction of the scroller
	@param	hilite		turn it on or off
*/

public void hiliteScrolling(int direction, boolean hilite) {

	// Directions other than SCROLL_UP and SCROLL_DOWN are ignored.
	if (direction == Autoscroller.SCROLL_UP) {
		fUpScroller.setSelected(hilite);
		} else if (direction == Autoscroller.SCROLL_DOWN) {
		fDownScroller.setSelected(hilite);
		}

	}

/**
	Enable or disable a particular up or down button scrolling. direction is the button to change,
	and enable is whether it should be enabled.
*/

public void enableScrolling(int direction, boolean enable) {

	// Any direction other than SCROLL_UP acts on the down button.
	fAutoscroller.enableScroller(direction == Autoscroller.SCROLL_UP ? fUpScroller : fDownScroller, enable);

	}

/**
	Update the enabled state of the up and down buttons.
*/

public void fixup() {
	fAutoscroller.enableScroller(fUpScroller, fAutoscroller.needsScroller(Autoscroller.SCROLL_UP));
	fAutoscroller.enableScroller(fDownScroller, fAutoscroller.needsScroller(Autoscroller.SCROLL_DOWN));
	}

public int getScrollButtonHeight() {
	// Uses the up button only, assuming both buttons are the same height.
	return fUpScroller == null ? 0 : fUpScroller.getHeight();
	}

AbstractButton fUpScroller;
AbstractButton fDownScroller;
Autoscroller fAutoscroller;

/**
 * Constraint names used by AutoscrollPaneLayout to tell the two buttons apart.
 */
static String TOP_SCROLLER = "TOP_SCROLLER";
static String BOTTOM_SCROLLER = "BOTTOM_SCROLLER";

}
