package com.apple.mrj.internal.awt;

import com.apple.mrj.macos.carbon.CarbonLock;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.peer.ScrollbarPeer;

/**
* VScrollbarPeer is the peer for java.awt.Scrollbar, backed by a
* Mac scroll bar control.
* <p>
* The scrollbar is an indicator that displays a current value
* relative to a range of values.  The user can change the value
* with the scrollbar.
* <p>
* A scrollbar has the following properties:
* <ul>
*	<li> value
*		the current setting, constrained to be greater than or equal to
*		the minimum and less than or equal to the maximum minus the visible amount.
*	<li> minimum
*		the minimum value of the scrollbar
*	<li> maximum
*		the maximum value of the scrollbar
*	<li> visible
*		the visible amount of the range
*	<li> lineIncrement
*		the default amount to change the value when the arrows are pressed
*	<li> pageIncrement
*		the default number to change the value when the user presses "page up" or "page down".
*	<li> orientation
*		HORIZONTAL or VERTICAL
* </ul>
 */
public class VScrollbarPeer extends VControlPeer implements ScrollbarPeer {

	//
	// Public methods
	//

	public VScrollbarPeer(Scrollbar target) {
		super(target, ControlConstants.kControlScrollBarLiveProc);
		fScrollbar = target;
	}

	/**
	 * Increments and orientation must be read before the bounds are normalized, because the
	 * clamping depends on fIsHorizontal.
	 */
	protected synchronized void initialize() {

		//
		// Get the line & page increments
		//
		setLineIncrement(fScrollbar.getLineIncrement());
		setPageIncrement(fScrollbar.getPageIncrement());

		//
		// See if the orientation is HORIZONTAL
		//
		fIsHorizontal = (fScrollbar.getOrientation() == java.awt.Adjustable.HORIZONTAL);

		// Ensure that we don't exceed our maximum height/widths
		if (fIsHorizontal) {
			// If we have no height, set it to fMaxThickness
			if (fBounds.height == 0)
				fBounds.height = fMaxThickness;
			// limit the height to fMaxThickness
			else if (fBounds.height > fMaxThickness)
				fBounds.height = fMaxThickness;
		} else {
			// If we have no width, set it to fMaxThickness
			if (fBounds.width == 0)
				fBounds.width = fMaxThickness;
			// limit the width to fMaxThickness
			else if (fBounds.width > fMaxThickness)
				fBounds.width = fMaxThickness;
		}
		//
		// ensure that the dimension is at least fMaxThickness larger
		// than the cross dimension
		//
		if (fIsHorizontal) {
			// For example, a 0x0 horizontal bar becomes 32 wide and 16 high.
			if (fBounds.width <= fBounds.height)
				fBounds.width = fBounds.height + fMaxThickness;
		} else {
			if (fBounds.height <= fBounds.width)
				fBounds.height = fBounds.width + fMaxThickness;

		}
		//
		// Create the control
		//
		super.initialize();
	}

	/**
	 * The Tracker is built after super.createControl, so it captures a non-null fControl.
	 */
	protected void createControl() {
		// Call the superclass
		super.createControl();

		// Get the values
		setValues(fScrollbar.getValue(), fScrollbar.getVisible(), fScrollbar.getMinimum(), fScrollbar.getMaximum());

		// Create our tracker
		fTracker = new Tracker();
	}

	// Set the template and max values
	protected short getMaxValue() {
		return (0);
	}

	protected short getInitialValue() {
		return (0);
	}

	protected String getTitle() {
		return ("");
	}

	/**
	 * For example, value 10, visible 20, min 0 and max 100 give a control range of 0..80 with a
	 * view size of 20. Does nothing until the control exists.
	 */
	public void setValues(int value, int visible, int minimum, int maximum) {
		try {
			CarbonLock.acquire();

			if (fControl != null) {
				fMin = minimum;
				fMax = maximum - visible;
				fControl.setViewSize(visible);
				fControl.set32BitMaximum(fMax);
				fControl.set32BitMinimum(fMin);
				setValue(value);
			}
		} finally {
			CarbonLock.release();
		}
	}

	/**
	 * Bypasses the fIsScrolling guard. Used by the tracker while tracking is in progress.
	 */
	private void _setValue(int value) {
		try {
			CarbonLock.acquire();
			if (fControl != null) {
				fControl.set32BitValue(value);
			}
		} finally {
			CarbonLock.release();
		}
		repaint();
	}

	/**
	 * Ignored during a live track so that AWT calls do not fight the user's drag.
	 */
	public void setValue(int value) {
		if (!fIsScrolling) {
			_setValue(value);
		}
	}

	public int getValue() {
		try {
			CarbonLock.acquire();
			if (fControl != null) {
				return fControl.get32BitValue();
			} else {
				return 0;
			}
		} finally {
			CarbonLock.release();
		}
	}

	public void setLineIncrement(int increment) {
		fLineIncrement = increment;
	}

	public void setPageIncrement(int increment) {
		fPageIncrement = increment;
	}

	/**
	 * Unlike the scroll-pane bar, the long side is held to at least kMinLongDimension, which is 64
	 * with the default 16-pixel width.
	 */
	public synchronized void setBounds(int x, int y, int width, int height) {
		// Ensure that we don't exceed our maximum/minimum width/height
		if (fIsHorizontal) {

			if (height == 0)
				height = fMaxThickness;
			else if (height > fMaxThickness)
				height = fMaxThickness;
			if (width < kMinLongDimension)
				width = kMinLongDimension;
		} else {

			if (width == 0)
				width = fMaxThickness;
			else if (width > fMaxThickness)
				width = fMaxThickness;
			if (height < kMinLongDimension)
				height = kMinLongDimension;
		}

		// Call the superClass to do the real work
		super.setBounds(x, y, width, height);
	}

	public Dimension getMinimumSize() {
		if (fIsHorizontal) {
			return (new Dimension(kMinLongDimension, fMaxThickness));
		} else {
			return (new Dimension(fMaxThickness, kMinLongDimension));
		}
	}

	public Dimension getPreferredSize() {
		Dimension d = super.getPreferredSize();
		if (fIsHorizontal) {
			return (new Dimension(d.width, fMaxThickness));
		} else {
			return (new Dimension(fMaxThickness, d.height));
		}
	}

	public void setFont(Font f) {
	}

	String getLabel() {
		return "";
	}

	protected void doPaint(boolean surrounding) {
		doPaint(false, false);
	}

	//
	// Handle mouse clicks
	//
	// Control-clicks go to the default handling. Otherwise the press is
	// posted and the control is tracked here; endHandleMouse is then called
	// with the time and position captured before tracking started.
	//

	void handleMouse(Point e, int theModifiers, long when) {
		// These are copied before tracking blocks, so endHandleMouse gets the press time and
		// position.
		long pressWhen = when;
		int pressX = e.x;
		int pressY = e.y;
		int modifiers = MacKeyboard.mac2awtMouseModifiers(theModifiers);

		// Control-clicks go to the default handling instead of scroll tracking.
		if ((modifiers & InputEvent.CTRL_MASK) != 0) {
			super.handleMouse(e, theModifiers, when);
			return;
		}
		//
		// post the mouse event for this component
		//
		MouseEvent mouseEvent = new MouseEvent(fComponent, MouseEvent.MOUSE_PRESSED, when, modifiers, e.x, e.y, 1,
				// one click
				false); // not a popup trigger
		postEventForComponent(mouseEvent);
		trackControl0(mouseEvent);
		endHandleMouse(modifiers, 1, pressWhen, pressX, pressY);
	}

	protected void trackControl(MouseEvent e) {
	}

	/**
	 * fIsScrolling is true only while trackControl blocks. An exception in tracking would leave it
	 * set and make setValue ignore calls.
	 */
	protected void trackControl0(MouseEvent e) {
		int part;
		fIsScrolling = true;
		part = fTracker.trackControl(e);
		fIsScrolling = false;

		// Only a thumb drag needs a final TRACK event. Arrow and page parts already posted their
		// events in action.
		if (part == ControlConstants.kControlIndicatorPart) {
			handleTrackResult(part, e.getModifiers());
		}
	}

	//
	// This method is called when tracking ends in-bounds
	//
	protected void handleTrackResult(int result, int modifiers) {
		int click = getValue();
		fScrollbar.setValue(click);
		postEventForComponent((new AdjustmentEvent((Scrollbar) fComponent, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED, AdjustmentEvent.TRACK, getValue())));
	}

	//
	// Tracking and scrolling
	//
	class Tracker extends ScrollbarTracker {
		Tracker() {
			super(VScrollbarPeer.this, fControl);
		}

		protected void action(short part) {
			if (part == ControlConstants.kControlIndicatorPart) {
				int click = getValue();
				fScrollbar.setValue(click);
				postEventForComponent((new AdjustmentEvent((Scrollbar) fComponent, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED, AdjustmentEvent.TRACK, click)));
			} else {
				int oldValue, value = getValue();
				int increment = 0;
				int addToEvent = 0;
				int eventType = 0;
				oldValue = value;

				switch (part) {
					case ControlConstants.kControlNoPart:
						break;
					case ControlConstants.kControlUpButtonPart: // up
						increment = fLineIncrement;
						addToEvent = -1;
						eventType = AdjustmentEvent.UNIT_DECREMENT;
						break;
					case ControlConstants.kControlDownButtonPart: // down
						increment = fLineIncrement;
						addToEvent = 1;
						eventType = AdjustmentEvent.UNIT_INCREMENT;
						break;
					case ControlConstants.kControlPageUpPart: // top
						increment = fPageIncrement;
						addToEvent = -1;
						eventType = AdjustmentEvent.BLOCK_DECREMENT;
						break;
					case ControlConstants.kControlPageDownPart: // bottom
						increment = fPageIncrement;
						addToEvent = 1;
						eventType = AdjustmentEvent.BLOCK_INCREMENT;
						break;
					default:
						increment = 0;
				}
				if (eventType != 0) {
					// addToEvent carries the direction. For example, value 50 with page increment
					// 10 on a page-up click gives 40, which is then clamped to fMin..fMax.
					value += increment * addToEvent;
					if (value < fMin)
						value = fMin;
					if (value > fMax)
						value = fMax;
				}
				if (value != oldValue) {
					sync();
					try {
						CarbonLock.acquire();
						GState state = setWindowPort();
						// Drawing is turned on only around the value change so that the new thumb
						// position paints in the window port.
						enableDrawing();
						_setValue(value);
						disableDrawing();
						state.restore();
					} finally {
						CarbonLock.release();
					}
					fScrollbar.setValue(value);
					postEventForComponent((new AdjustmentEvent(fScrollbar, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED, eventType, value)));
				}
			}
		}
	}

	//
	// Internal area
	//

	protected int fLineIncrement = 1;
	protected int fPageIncrement = 1;
	protected int fMin, fMax;
	protected Tracker fTracker;
	protected boolean fIsHorizontal;

	//
	// Scrollbar metrics
	//
	protected static short kScrollbarWidth = 16;
	/**
	 * Four scroll bar widths, which is 64 with the default width of 16.
	 */
	protected static int kMinLongDimension = kScrollbarWidth * 4;
	private Scrollbar fScrollbar;
	private boolean fIsScrolling = false;
	protected int fMaxThickness = kScrollbarWidth;
}
