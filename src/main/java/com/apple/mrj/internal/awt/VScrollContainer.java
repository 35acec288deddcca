/*
 * Base peer for scrolling containers that places a horizontal and a vertical VScrollPaneBar around
 * a child area, with subclasses supplying the child, its adjustables and its view updates.
 * initialize reads the display policy, sets up fChildBounds and creates the bars; after that,
 * setBounds and childResized recompute which bars show and where they sit through
 * setScrollbarBounds, whose geometry comes from getWidthInset, getHeightInset and the grow-zone
 * check. handleEvent sorts incoming events: mouse events update the over-scrollbar cursor state,
 * while keys and the wheel become setScrollPosition calls; native clicks inside a bar go through
 * handleMouse to the bar's own tracking. Painting holds CarbonLock, draws the child and then the
 * visible bars. Window notifications switch fWindowActive, which together with isEnabled decides
 * whether the bars are active.
 */
package com.apple.mrj.internal.awt;

import com.apple.mrj.internal.awt.region.Region;
import com.apple.mrj.macos.carbon.CarbonLock;
import com.apple.mrj.macos.generated.MacWindowFunctions;
import com.apple.mrj.macos.generated.RectStruct;
import com.apple.mrj.macos.generated.WindowPtrOpaque;

import java.awt.AWTEvent;
import java.awt.Adjustable;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.ScrollPane;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import sun.misc.Timeable;
import sun.misc.Timer;

/**
 * fChildBounds uses a negated offset: its x and y hold minus the scroll position, and width and
 * height hold the child's size as last reported to childResized.
 */
public abstract class VScrollContainer extends VComponentPeer {
	
	private static final boolean DEBUG = false;

	
	/**
	 * handleMouse sets both back to 0 once a tracked click in a bar has finished.
	 */
	int fVScrollbarHitPart = 0;
	int fHScrollbarHitPart = 0;

    protected AutoscrollTimer fAutoscrollTimer;
    
	protected VScrollPaneBar fHScroll;
	protected VScrollPaneBar fVScroll;
	/**
	 * False only under SCROLLBARS_NEVER, in which case no bars are created and fHScroll and
	 * fVScroll stay null, which is what hasHScroll and hasVScroll report.
	 */
	protected boolean fHasScrollbars;
	protected boolean fWindowActive;
	/**
	 * Set by checkGrowZone; while true, both insets reserve a full scrollbar width even for a
	 * hidden bar.
	 */
	protected boolean fInGrowZone = false;
	
	protected static final short kScrollbarWidth = VScrollbarPeer.kScrollbarWidth;
	
	protected boolean fCanHideScrollbars;
	/**
	 * These flags drive the insets and hit tests; when fCanHideScrollbars is false,
	 * createScrollBars sets both true and childResized never changes them.
	 */
	protected boolean fHScrollVis = false;
	protected boolean fVScrollVis = false;
	/**
	 * Set by childAdded and cleared by childResized; paint calls layoutChild first while it is
	 * still set.
	 */
	protected boolean fChildNeedsLayout = false;
    /**
     * Kept up to date by handleEvent, and getCursor returns null while it is true.
     */
    protected boolean fOverScrollbars = false;
    
	protected Rectangle fChildBounds;
	
	/**
	 * Scratch struct reused by checkGrowZone to receive the window port bounds.
	 */
	protected RectStruct fTempRectStruct = new RectStruct();
	
	protected int fBorderInset = 0;
	
	protected final int kMinWidth = VScrollbarPeer.kScrollbarWidth + VScrollbarPeer.kMinLongDimension;
	protected final int kMinHeight = kScrollbarWidth + VScrollbarPeer.kMinLongDimension;
	
	
	protected abstract void layoutChild();
	protected abstract Adjustable getHAdjustable();
	protected abstract Adjustable getVAdjustable();
	protected abstract void paintChild( boolean forPrinting, Component target );
	/**
	 * Called at the end of every childResized, after any scrollbar visibility change has been
	 * applied.
	 */
	protected abstract void finishChildResized( int width, int height );
	// Initializes the fChildBounds field
	protected abstract void initializeChildBounds();
	// Notifies the child that its bounds have changed
	protected abstract void updateChildView();
	// Moves the child after the x and y of fChildBounds are changed
	protected abstract void updateChildPosition();
	
	public VScrollContainer( Component target ) {
		super( target );
	}

    /**
     * Order matters: the policy flags and fChildBounds must exist before createScrollBars, which
     * reads both. With the zero-size fallback under SCROLLBARS_AS_NEEDED, neither bar starts
     * visible, because 0 is never larger than this peer's width or height.
     */
    protected synchronized void initialize() {
        super.initialize();

		int displayPolicy = getDisplayPolicy();
		fHasScrollbars = displayPolicy != ScrollPane.SCROLLBARS_NEVER;
		fCanHideScrollbars = displayPolicy == ScrollPane.SCROLLBARS_AS_NEEDED;
		fWindowActive = getOwningWindow().isHighlighted();
		initializeChildBounds();
		if (fChildBounds == null) {
			fChildBounds = new Rectangle(0,0,0,0);		
		}
		if (fHasScrollbars) {
			createScrollBars();
		}
    }
	
	protected abstract int getDisplayPolicy();
	
	public Dimension getMinimumSize() {
		return new Dimension(kMinWidth,kMinHeight);
	}

	/**
	 * The inset covers both borders plus either a scrollbar width or a single pixel; for example,
	 * fBorderInset 2 with the vertical bar hidden and no grow zone gives 2*2+1 = 5.
	 */
	protected int getWidthInset() {
		return 2 * fBorderInset + ( (fVScrollVis || fInGrowZone) ? kScrollbarWidth : 1);
	}
	protected int getHeightInset() {
		return 2 * fBorderInset + ( (fHScrollVis || fInGrowZone) ? kScrollbarWidth : 1);
	}
	
	/**
	 * The bottom and right insets each carry the full computed inset, so both borders as well as
	 * the bar space are counted on those sides.
	 */
	public Insets getInsets() {
		return new Insets( fBorderInset, fBorderInset, getHeightInset(), getWidthInset() );
	}
		
	/**
	 * For example, a 200 by 100 peer with no border and both bars visible leaves an area of
	 * 200-kScrollbarWidth by 100-kScrollbarWidth at (0,0); the highlight bounds and child region
	 * use the same formula.
	 */
	Rectangle getChildAreaBounds() {
		return new Rectangle( fBorderInset, fBorderInset, fBounds.width - getWidthInset(), fBounds.height - getHeightInset());
	}

    public boolean containsButNotInChildren(int x, int y) {
        // A bar whose bounds were never set, such as when setScrollbarBounds has not run for it,
        // contains no point.
        return (fVScrollBounds != null && fVScrollBounds.contains(x, y)) || (fHScrollBounds != null && fHScrollBounds.contains(x, y));
    }
    
	Rectangle getHighlightBounds() {
		return new Rectangle( fBorderInset, fBorderInset, fBounds.width - getWidthInset(), fBounds.height - getHeightInset());
	}
		
	Region getChildRegion() {
		return new Region( fBorderInset, fBorderInset, fBounds.width - getWidthInset(), fBounds.height - getHeightInset());
	}
		
	/**
	 * Only the border is applied here; the scroll offset is carried separately in fChildBounds.
	 */
	Point getChildOffset() {
		return new Point( fBorderInset, fBorderInset);
	}
	
	/**
	 * One pixel larger than the bar's drawn thickness, matching the single spare pixel that
	 * getWidthInset and getHeightInset add.
	 */
	public int getHScrollbarHeight() {
		return kScrollbarWidth + 1;
	}
	
	public int getVScrollbarWidth() {
		return kScrollbarWidth + 1;
	}

	// Scroll containers change the cursor once the mouse moves over the scroll bars
	public Cursor getCursor() {
		// Returning null while the pointer is over a bar; handleEvent calls
		// CursorManager.cursorChanged each time this state flips, so the cursor is looked up
		// again.
		if (fOverScrollbars) {
			return null;
		} else {
			return super.getCursor();
		}
	}
	
	// handle mouse events in the scrollbars and decide when a mouse has moved outside of the scroll pane's child.
	// Intercepts scroll events generated by the mouse wheel
	public void handleEvent( AWTEvent event ) {
		
		// if the consumed flag got set somewhere, return now.
		if ((event instanceof InputEvent) && ((InputEvent)event).isConsumed()) {
			// A consumed input event skips all handling, including the cursor tracking below.
			return;
		}
		
		// Track whether the mouse is over the scrollbars and update the cursor.
		int id = event.getID();
		
		// The range runs from MOUSE_FIRST to MOUSE_DRAGGED; after cursor tracking, the call below
		// resolves to the handleEvent(MouseEvent) overload because of the static type, so it does
		// not come back into this method.
		if ((id >= MouseEvent.MOUSE_FIRST) && (id <= MouseEvent.MOUSE_DRAGGED)) {
			
			MouseEvent mouseEvent = (MouseEvent)event;
			
			int x = mouseEvent.getX();
			int y = mouseEvent.getY();
            // "dragged" is excluded unless already over the scrollbars, so the cursor isn't
            // changed if the mouse is dragged into the scrollbars
            boolean checkCursor = fOverScrollbars || id != MouseEvent.MOUSE_DRAGGED;
			if (checkCursor) {
				boolean overScrollbars = false;
				// Because && binds tighter than ||, this reads as (vertical visible and x past the
				// child area) or (horizontal visible and y past it); with width 200 and width
				// inset W, any x above 200-W counts.
				if ( (fVScrollVis && x > fBounds.width - getWidthInset() || (fHScrollVis && y > fBounds.height - getHeightInset()))) {
					overScrollbars = true;
				}
				// CursorManager is only told when the state actually changes, not on every move.
				if (overScrollbars != fOverScrollbars) {
					fOverScrollbars = overScrollbars;
					CursorManager.cursorChanged(this);
				}
			}
			
			// pass it on to the mouse event handler
            handleEvent(mouseEvent);
		} else if (id >= KeyEvent.KEY_FIRST && id <= KeyEvent.KEY_LAST) {
			handleKey((KeyEvent)event);

		} else if (id == MouseWheelEvent.MOUSE_WHEEL) {
			// mouse wheel event
			handleMouseWheel( (MouseWheelEvent)event);
			
		} else {
			// let the superclass handle everything else
			super.handleEvent(event);
		}
	}
	
	/**
	 * Only the vertical axis moves, and the horizontal value is passed back unchanged. A rotation
	 * of 2 with unit increment 10 gives a movement of 20, so a value of 50 becomes 30.
	 */
	protected void handleMouseWheel( MouseWheelEvent wheelEvent ) {
		Adjustable hAdj = getHAdjustable();
		Adjustable vAdj = getVAdjustable();
		int movement = wheelEvent.getWheelRotation() * vAdj.getUnitIncrement();
		setScrollPosition(hAdj.getValue(), vAdj.getValue() - movement);
	}
	
	// Handle keyboard events.
	protected void handleKey(KeyEvent event) {
		
		// does nothing if we don't have any scrollbars
		if (!fHasScrollbars) {
			// No bars means nothing to scroll, so keys are ignored.
			return;
		}
		// don't care about release and typed
		if (event.getID() != KeyEvent.KEY_PRESSED) {
			return;
		}
		
		// scroll in various directions, depending on the key.
		int vertScroll = 0;
		int horizScroll = 0;
		Adjustable hAdj = getHAdjustable();
		Adjustable vAdj = getVAdjustable();
		// Deltas are subtracted at the end, so Up with value 50 and unit 5 yields 45, while Down
		// yields 55; Left and Right work the same way on the horizontal adjustable.
		switch (event.getKeyCode()) {
			case KeyEvent.VK_UP:
				vertScroll = vAdj.getUnitIncrement();
				break;
			case KeyEvent.VK_DOWN:
				vertScroll = - vAdj.getUnitIncrement();
				break;
			case KeyEvent.VK_LEFT:
				horizScroll = hAdj.getUnitIncrement();
				break;
			case KeyEvent.VK_RIGHT:
				horizScroll = - hAdj.getUnitIncrement();
				break;
			case KeyEvent.VK_PAGE_UP:
				vertScroll = vAdj.getBlockIncrement();
				break;
			case KeyEvent.VK_PAGE_DOWN:
				vertScroll = - vAdj.getBlockIncrement();
				break;
			// Home and End move both axes at once and return before the delta step below.
			case KeyEvent.VK_HOME:
				setScrollPosition( hAdj.getMinimum(), vAdj.getMinimum() );
				return;
			case KeyEvent.VK_END:
				setScrollPosition( hAdj.getMaximum(), vAdj.getMaximum() );
				return;
			default:
				break; // ignore keys we don't recognize
		}
		// Unrecognised keys leave both deltas at zero, so no scroll happens.
		if ( (horizScroll != 0) || (vertScroll != 0)) {
			setScrollPosition( hAdj.getValue() - horizScroll,  vAdj.getValue() - vertScroll );
		}
		return;
	}
	
	
	/**
	 * Maps a hit part to a value change: part 1 adds 1, part 2 subtracts 1, part 4 subtracts 10,
	 * part 5 adds 10, and any other part changes nothing. The new value is not applied at once; a
	 * Deferred posted for the component sets it later.
	 */
	void internalHandleScrollbarHit( int hitPart, final Adjustable scrollbar ) {

		// -1 means the hit part does not change the value
		int detectedValue = -1;
		switch (hitPart) {
			case 1:
				detectedValue = scrollbar.getValue() + 1;
				break;
			case 2:
				detectedValue = scrollbar.getValue() - 1;
				break;
			case 4:
				detectedValue = scrollbar.getValue() - 10;
				break;
			case 5:
				detectedValue = scrollbar.getValue() + 10;
				break;
			default:
				break;
		}
		
		// A final copy is needed so the anonymous Deferred can capture the value.
		final int valueToSet = detectedValue;
		
		if (valueToSet != -1) {
			postEventForComponent( new Deferred() {
				public void dispatch() {
					scrollbar.setValue( valueToSet );
				}
			});
		}
	}
		
	/**
	 * Hit testing mirrors handleEvent's over-scrollbar test. A point outside both bars, or any
	 * control-click, goes to the superclass. Otherwise a single-click MOUSE_PRESSED is posted, the
	 * chosen bar tracks the mouse, and endHandleMouse runs afterwards with the same modifiers and
	 * position.
	 */
	void handleMouse( Point localPoint, int modifiers, long when ) {
		int x = localPoint.x;
		int y = localPoint.y;
		int awtModifiers = MacKeyboard.mac2awtMouseModifiers( modifiers );

		// Control-clicks are passed on to the superclass handling.
		if ((awtModifiers & InputEvent.CTRL_MASK) != 0) {
			super.handleMouse( localPoint, modifiers, when );
			return;
		}
		
		VScrollPaneBar clickedBar = null;
		if (fVScrollVis && x > fBounds.width - getWidthInset()) {
			clickedBar = fVScroll;
		}
		// Checked second, so a point in the corner where both bars qualify goes to the horizontal
		// bar.
		if (fHScrollVis && y > fBounds.height - getHeightInset()) {
			clickedBar = fHScroll;
		}
		// The point wasn't in the scrollbars. Let the child peer handle this.
		if (clickedBar == null) {
			super.handleMouse( localPoint, modifiers, when );
			return;
		}
		// Only respond to single clicks
		MouseEvent clickEvent = new MouseEvent( fComponent, MouseEvent.MOUSE_PRESSED, when, awtModifiers, x, y, 1, false );

		postEventForComponent( clickEvent );
		clickedBar.trackControl( clickEvent );			
		
		fVScrollbarHitPart = 0;
		fHScrollbarHitPart = 0;

		// finish handling once the scrollbar is done tracking the mouse
		endHandleMouse( awtModifiers, 1, when, x, y );
	}
		
	/**
	 * Only presses matter here; releases, moves and other mouse events are dropped.
	 */
	protected void handleEvent(MouseEvent mouseEvent) {
		
		if (mouseEvent.getID() != MouseEvent.MOUSE_PRESSED) {
			return;
		}
		
		// Obtain the focus when the mouse is pressed. If this container or its children
		// do not support focus, then this call has no effect.
		if (fComponent.isFocusTraversable()) {
			requestFocus();
		}
	}
	
	
	protected void childAdded( VComponentPeer child ) {
		fChildNeedsLayout = true;
	}
	

	/**
	 * Messages 0 and 2 deactivate and 1 activates; 3 rereads the owning window's highlight and
	 * refreshes only when that makes it active. Every message reaches the superclass first.
	 */
	public void notify(int notificationMessage) {
		super.notify(notificationMessage);
		
		switch (notificationMessage) {
			case 0:
			case 2:
				fWindowActive = false;
				updateControlEnable(true);
				break;

			case 1:
				fWindowActive = true;
				updateControlEnable(true);
				break;

			case 3:
				fWindowActive = getOwningWindow().isHighlighted();
				if (fWindowActive) {
					updateControlEnable(true);
				}
				break;

			default:
				break;			
		}
	}
	
		
	/**
	 * Bars are active only when this peer is enabled and its window is active, and only bars whose
	 * state differs are toggled. CarbonLock is released in finally even if a toggle throws, and
	 * the full repaint happens afterwards, outside the lock, only when asked for and the family is
	 * visible.
	 */
	private void updateControlEnable( boolean repaint ) {
		if (fHasScrollbars) {
			try {
				CarbonLock.acquire();
				boolean enableControls = isEnabled() && fWindowActive;
				for (int i = 0; i < 2; i++) {
					VScrollPaneBar scrollbar = ( i == 0 ? fHScroll : fVScroll );
					if ( (scrollbar != null) && (enableControls != scrollbar.isActive()) ) {
		            	if (enableControls) {
	    	        		scrollbar.activate();
	    	        	} else {
	    	        		scrollbar.deactivate();
	    	        	}
					}
				}
				
				paintHorizontalScrollbar();
				paintVerticalScrollbar();
			} finally {
				CarbonLock.release();
			}
		}
		if (fHasScrollbars && repaint && isFamilyVisible()) {
			paint( null, true );
		}
	}
	
	
	/**
	 * Last position requested through setScrollPosition for each axis; -1 until the first request
	 * for that axis.
	 */
	int fHScrollValue = -1;
	int fVScrollValue = -1;
	
	
    /**
     * Each visible bar stores the request, receives the value, and repaints only its own strip;
     * hidden bars are skipped. For the horizontal strip with no border, the repaint rectangle
     * starts at y = height - kScrollbarWidth and spans width - getWidthInset().
     */
    public void setScrollPosition( int justHGot, int justVGot ) {

    	if (fHScrollVis) {
	    	fHScrollValue = justHGot;
	    	fHScroll.setValue( justHGot );
	    	justHGot = fHScroll.getValue();
	    	fComponent.repaint( fBorderInset, fBounds.height - kScrollbarWidth - fBorderInset, fBounds.width - getWidthInset(), kScrollbarWidth );
    	} else {
    		justHGot = 0;
    	}
    	if (fVScrollVis) {
    		fVScrollValue = justVGot;
    		fVScroll.setValue( justVGot );
    		justVGot = fVScroll.getValue();
			fComponent.repaint( fBounds.width - kScrollbarWidth - fBorderInset, fBorderInset, kScrollbarWidth, fBounds.height - getHeightInset() ); 
    	} else {
    		justVGot = 0;
    	}
    }

	/**
	 * Scroll positions are negated: scrolling to (30, 40) puts the child at (-30, -40) before
	 * updateChildPosition moves it.
	 */
	protected void setChildPosition( int newX, int newY ) {
		fChildBounds.x = -newX;
		fChildBounds.y = -newY;
		updateChildPosition();
	}
	
    
	// Pass the adjustable's updated settings on to the matching scrollbar
	public void setUnitIncrement( Adjustable adjustable, int units ) {
		if (adjustable.getOrientation() == Adjustable.HORIZONTAL) {
			if (hasHScroll()) {
				fHScroll.setValue( adjustable );
			}
		} else {
			if (hasVScroll()) {
				fVScroll.setValue( adjustable );
			}
		}
	}

    /**
     * Orientations other than HORIZONTAL and VERTICAL fall through the switch and do nothing.
     */
    public void setValue( Adjustable adjustable, int value ) {
    	
		switch (adjustable.getOrientation() ) {
			case Adjustable.HORIZONTAL:
				if (hasHScroll()) {
					fHScroll.setValue( adjustable, value );
				}
				break;
			case Adjustable.VERTICAL:
				if (hasVScroll()) {
					fVScroll.setValue( adjustable, value );
				}
				break;
		}
	}
	
		
	/**
	 * fInGrowZone is reset to false before the comparison, so the insets used there depend only on
	 * bar visibility. The flag becomes true when this peer's right and bottom edges both reach
	 * into the last inset of the window port; for example, a port right edge of 400 makes any
	 * right edge above 400 - getWidthInset() qualify, and the bottom edge is tested the same way.
	 */
	private void checkGrowZone() {
		
		if (!getOwningWindow().isResizeable()) {
			fInGrowZone = false;
			return;
		}
		Rectangle windowBounds = new Rectangle();
		WindowPtrOpaque macWindow = getMacWindow();
		fInGrowZone = false;
		if (macWindow == null) {
			return;
		}
		getWindowBounds( windowBounds );	
		
		MacWindowFunctions.GetWindowPortBounds( macWindow, fTempRectStruct );

		int right = windowBounds.x + windowBounds.width;
		int bottom = windowBounds.y + windowBounds.height;

		if ((right > fTempRectStruct.getRight() - getWidthInset() ) && (bottom > fTempRectStruct.getBottom() - getHeightInset())) {
			fInGrowZone = true;
		}						
	}
	
	
	/**
	 * Bars are placed from the new width and height passed in, and only after that is the child
	 * view updated.
	 */
	public void setBounds( int x, int y, int width, int height ) {
		super.setBounds( x, y, width, height );
		setScrollbarBounds( width, height );
		updateChildView();
	}
	
	Rectangle fHScrollBounds = null, fVScrollBounds = null;
	
	/**
	 * checkGrowZone runs first because the insets below depend on fInGrowZone. When the other bar
	 * or the grow zone reserves the corner, each bar gains one pixel of length; for example, width
	 * 200, no border and the vertical bar visible give a horizontal bar 200 - kScrollbarWidth + 1
	 * wide. The Rectangle copies feed containsButNotInChildren.
	 */
	protected void setScrollbarBounds( int width, int height ) {

		checkGrowZone();
		if (hasHScroll()) {			
			fHScrollBounds = new Rectangle( fBorderInset, height - kScrollbarWidth - fBorderInset + 1, width - getWidthInset() + ( (fVScrollVis || fInGrowZone) ? 1 : 0), kScrollbarWidth);
			fHScroll.setBounds( fBorderInset, height - kScrollbarWidth - fBorderInset + 1, width - getWidthInset() + ( (fVScrollVis || fInGrowZone) ? 1 : 0), kScrollbarWidth );
		}
		if (hasVScroll()) {
			fVScrollBounds = new Rectangle( width - kScrollbarWidth - fBorderInset + 1, fBorderInset, kScrollbarWidth, height - getHeightInset() + ((fHScrollVis || fInGrowZone) ? 1 : 0));
			fVScroll.setBounds( width - kScrollbarWidth - fBorderInset + 1, fBorderInset, kScrollbarWidth, height - getHeightInset() + ((fHScrollVis || fInGrowZone) ? 1 : 0) );
		}
	}
	
	
	public boolean hasHScroll() {
		return fHScroll != null;
	}
	
	public boolean hasVScroll() {
		return fVScroll != null;
	}
	
	
	public void setEnabled( boolean e ) {
		super.setEnabled(e);
		if (hasHScroll()) {
			fHScroll.updateControlEnable(e);
		}
		if (hasVScroll()) {
			fVScroll.updateControlEnable(e);
		}
	}
	
	
    void setPortForScrollbar() {
    	setPort(17);
    }
    
    void restorePortForScrollbar() {
    	// Do nothing
    }
    
    void paintBackground() {
    	// Do nothing
    }
    
	// Paint, taking a child to paint as an argument. The subclass is responsible for
	// supplying this child. This prevents a double virtual call when the component is painted.
	protected void doPaint( boolean forPrinting, Component child ) {
		boolean isActive = fWindowActive && isEnabled();
		int width = fBounds.width - fBorderInset;
		int height = fBounds.height - fBorderInset;
		// The background is only painted when not printing.
		if (!forPrinting) {
			try {
	    		paintBackground();
	    		
				CarbonLock.acquire();

				if (fHScrollVis && fVScrollVis) {
				}
			} finally {
				CarbonLock.release();
			}
		}

		paintChild( forPrinting, child );

		if (fHScrollVis) {
			fHScroll.updateValues();
			fHScroll.doPaint();
		}
		if (fVScrollVis) {
			fVScroll.updateValues();
			fVScroll.doPaint();
		}
	}
	
	void paintHorizontalScrollbar() {
	}
	void paintVerticalScrollbar() {
	}

	/**
	 * Returns null here; paint and print hand whatever it returns on to doPaint and paintChild.
	 */
	protected Component getScrollChild() {
		return null;
	}
	
	/**
	 * Update and paint requests both end in a full paint with no region.
	 */
	void reallyDoThePaintOrUpdate( boolean update ) {
		paint(null, false);
	}

	/**
	 * A pending layout runs before painting. The port is set for the given region, and the clip is
	 * reset afterwards only when a region was passed; CarbonLock is released in finally.
	 */
	public void paint( RectStruct paintRegion, boolean direct ) {
		if (fChildNeedsLayout) {
			layoutChild();
		}

		Component child = getScrollChild();
		
		sync();
		try {
			CarbonLock.acquire();
			
			setPort(19, paintRegion);

		    try {
    			doPaint( false, child );
    		} finally {
    			if (paintRegion != null) {
					QuickDrawView.resetClip();
    			}
	    	}
		} finally {
			CarbonLock.release();
		}
	}
	
	
	/**
	 * Printing bypasses paint, so no pending layout, port setup or lock is done, and doPaint skips
	 * the background.
	 */
	public void print() {
		doPaint( true, getScrollChild() );
	}
	
	
	/**
	 * Create the appropriate scrollbars. Set it up for the default policy, we'll tune it
	 * once it becomes visible.
	 */
	protected void createScrollBars() {
		// Under SCROLLBARS_AS_NEEDED a bar shows only when the child exceeds this peer in that
		// dimension; for example, a 300 by 80 child in a 200 by 100 peer shows only the horizontal
		// bar. With any other policy both bars show.
		if (!fCanHideScrollbars || (fChildBounds.width > fBounds.width)) {
			fHScrollVis = true;
		}
		if (!fCanHideScrollbars || (fChildBounds.height > fBounds.height)) {
			fVScrollVis = true;
		}
		fHScroll = new VScrollPaneBar( this, getHAdjustable() );
		fVScroll = new VScrollPaneBar( this, getVAdjustable() );
		// Bounds are set before initialize so each bar starts at its final place.
		setScrollbarBounds( fBounds.width, fBounds.height );
		fHScroll.initialize( fHScrollVis );
		fVScroll.initialize( fVScrollVis );
	}
	
	/**
	 * Both bars are disposed under CarbonLock and the fields are nulled, so hasHScroll and
	 * hasVScroll report false before the superclass disposes this peer.
	 */
	protected void doDispose() {
		try {
			CarbonLock.acquire();
			
	    	if (fVScroll != null) {
    			fVScroll.dispose();
    	    }
    		if (fHScroll != null) {
	    		fHScroll.dispose();
	    	}
    		fHScroll = null;
    		fVScroll = null;
    	} finally {
    		CarbonLock.release();
    	}    		
    	
    	super.doDispose();
	}

	
	// set the child dimensions and re-evaluate the need for scrollbars
	public void childResized( int width, int height ) {
		
		fChildNeedsLayout = false;
		fChildBounds.width = width;
		fChildBounds.height = height;
			
		if (fCanHideScrollbars) {
			
			boolean scrollbarsResized = false;
			boolean repositionChild = false;
			
			// Start from the current scroll position, so a newly shown bar keeps the child where
			// it was.
			int xCompare = -fChildBounds.x;
			int yCompare = -fChildBounds.y;
			// Work out the changes for both scrollbars, then apply them together
			if (fHScrollVis) {
				// The child is compared with this peer's full bounds, not the child area. For
				// example, a horizontal bar at child x = -50 whose child shrinks to 150 inside a
				// 200-wide peer is hidden, and the child is moved back to x = 0.
				if (width <= fBounds.width) {
					fHScrollVis = false;
					fHScroll.hide();
					scrollbarsResized = true;
					if (fChildBounds.x < 0) {
						repositionChild = true;
						xCompare = 0;
					}
				}
			} else {
				if (width > fBounds.width) {
					fHScrollVis = true;
					fHScroll.show();
					repositionChild = true;
				}
			}
			if (fVScrollVis) {
				if (height <= fBounds.height) {
					fVScrollVis = false;
					fVScroll.hide();
					scrollbarsResized = true;
					if (fChildBounds.y < 0) {
						repositionChild = true;
						yCompare = 0;
					}
				}
			} else {
				if (height > fBounds.height) {
					fVScrollVis = true;
					fVScroll.show();
					repositionChild = true;
				}
			}
			// Bars are re-placed first, then the child is moved and told its view changed;
			// finishChildResized still runs below when nothing changed or when bars cannot hide.
			if (repositionChild || scrollbarsResized) {
				setScrollbarBounds( fBounds.width, fBounds.height );
				if (repositionChild) {
					setChildPosition( xCompare, yCompare );
				}
				updateChildView();
				// Redraw ourselves before telling the child to redraw
				paint(null, true);
			}			
		}
		finishChildResized( width, height );
	}

	/**
	 * Empty here; AutoscrollTimer calls it on each tick while running.
	 */
	protected void handleAutoscrollEvent( MouseEvent mouseEvent ) {
	}
	
	/**
	 * A sun.misc.Timer with an interval of kAutoscrollRate replays the same MouseEvent to
	 * handleAutoscrollEvent. start resumes the timer with cont, and tick checks fRunning so ticks
	 * that arrive after stop do nothing.
	 */
	class AutoscrollTimer implements Timeable {

		private MouseEvent fEvent;
		private Timer fTimer;
		private boolean fRunning;

		private long kAutoscrollRate = 50;
		
		AutoscrollTimer( MouseEvent event ) {
			fEvent = event;
			fTimer = new Timer( this, kAutoscrollRate ); 
		}
		
		public void start() {
			fTimer.cont();
			fRunning = true;
		}
		
		public void stop() {
			fRunning = false;
			fTimer.stop();
		}
		
		public void tick( Timer timer ) {
			if (fRunning) {
				handleAutoscrollEvent( fEvent );
			}
		}
	};

	
}
