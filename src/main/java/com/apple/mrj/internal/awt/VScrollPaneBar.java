/*
 * Keeps a Mac scroll bar control attached to a scroll container in step with a
 * java.awt.Adjustable, in both directions. After construction, initialize clamps the bounds,
 * creates the native control and builds the Tracker. setBounds and the setValue variants then push
 * size, position, range and value into the control. While the user drags or clicks, Tracker.action
 * and trackControl carry the control's new value back to the Adjustable, mostly through Deferred
 * objects posted to the container. Native calls are bracketed by CarbonLock.acquire and release in
 * a try/finally.
 */
package com.apple.mrj.internal.awt;

import com.apple.mrj.macos.carbon.CarbonLock;
import com.apple.mrj.macos.generated.ControlFunctions;
import com.apple.mrj.macos.generated.RectStruct;
import com.apple.mrj.macos.generated.WindowPtrOpaque;
import com.apple.mrj.macos.toolbox.ControlRef;

import java.awt.AWTError;
import java.awt.Adjustable;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

class VScrollPaneBar {
	public VScrollPaneBar(VScrollContainer scrollPane, Adjustable adjustable) {
		fScrollPane = scrollPane;
		fBounds = new Rectangle(0, 0, 0, 0);
		this.fAdjustable = adjustable;
		// Orientation is fixed here; swapping the Adjustable later through setValue(Adjustable)
		// does not recompute it.
		fIsHorizontal = this.fAdjustable.getOrientation() == java.awt.Adjustable.HORIZONTAL;
	}

	/**
	 * With kScrollbarWidth 16, a vertical bar starting at 0x0 gets width 16, then height 0 <= 16
	 * so height becomes 32; a width of 40 is cut to 16.
	 */
	protected void initialize(boolean initialVisibility) {
		if (fIsHorizontal) {
			// If we have no height, set it to kScrollbarWidth
			if (fBounds.height == 0)
				fBounds.height = kScrollbarWidth;
			// limit the height to kScrollbarWidth
			else if (fBounds.height > kScrollbarWidth)
				fBounds.height = kScrollbarWidth;
		} else {
			// If we have no width, set it to kScrollbarWidth
			if (fBounds.width == 0)
				fBounds.width = kScrollbarWidth;
			// limit the width to kScrollbarWidth
			else if (fBounds.width > kScrollbarWidth)
				fBounds.width = kScrollbarWidth;
		}
		//
		// ensure that the dimension is at least kScrollbarWidth larger
		// than the cross dimension
		//
		if (fIsHorizontal) {
			if (fBounds.width <= fBounds.height)
				fBounds.width = fBounds.height + kScrollbarWidth;
		} else {
			if (fBounds.height <= fBounds.width)
				fBounds.height = fBounds.width + kScrollbarWidth;

		}
		fIsVisible = initialVisibility;
		// Visibility is only a flag here; the control itself is created invisible and is shown
		// just while doPaint draws it.
		createControl();
	}

	public void dispose() {
		disposeControl();
	}

	private GState state = null;
	private MouseEvent fEvent;
	private long kThreadSleep = 200L;

	protected void trackControl(MouseEvent e) {
		int part;
		// Returns the part where tracking ended; arrow and page parts were already applied by
		// Tracker.action during tracking, so only the thumb needs handling here.
		part = fTracker.trackControl(e);

		// Possibly call setValue
		if (part == ControlConstants.kControlIndicatorPart) {
			try {
				CarbonLock.acquire();
				int click = getValue();
				setValue(click);
				// The Adjustable is set directly here, not through a posted Deferred.
				fAdjustable.setValue(click);
			} finally {
				CarbonLock.release();
			}
		}
	}

	/**
	 * Uses the same thickness clamp as initialize but no minimum length. Example: a horizontal bar
	 * given height 40 gets 16. Values are always recorded, but native size and move calls happen
	 * only when they change and a control exists, so createControl can apply them later.
	 */
	synchronized void setBounds(int x, int y, int width, int height) {
		// Ensure that we don't exceed our maximum width/height
		if (fIsHorizontal) {

			if (height == 0)
				height = kScrollbarWidth;
			else if (height > kScrollbarWidth)
				height = kScrollbarWidth;

		} else {

			if (width == 0)
				width = kScrollbarWidth;
			else if (width > kScrollbarWidth)
				width = kScrollbarWidth;
		}

		// Check for height/width
		if (width != fBounds.width || height != fBounds.height) {
			fBounds.width = width;
			fBounds.height = height;
			if (fControl != null) {
				try {
					CarbonLock.acquire();
					fControl.size((short) width, (short) height);
				} finally {
					CarbonLock.release();
				}
			}
		}

		// Check for x/y
		if (x != fBounds.x || y != fBounds.y) {
			fBounds.x = x;
			fBounds.y = y;
			if (fControl != null) {
				try {
					CarbonLock.acquire();
					fControl.move((short) x, (short) y);
				} finally {
					CarbonLock.release();
				}
			}
		}
	}

	/**
	 * Only the flag changes; isShowing and paint read it, and no native call is made.
	 */
	void show() {
		fIsVisible = true;
	}

	void hide() {
		fIsVisible = false;
	}

	public void setValue(int value) {
		// Equal values are skipped, so no Deferred is posted for a no-op.
		if (getValue() != value) {
			setValue(value, true);
		}
	}

	public int getValue() {
		try {
			CarbonLock.acquire();
			return fControl.get32BitValue();
		} finally {
			CarbonLock.release();
		}
	}

	/**
	 * Reads the value back from the control instead of trusting click, so the Adjustable gets what
	 * the control actually holds; nothing is posted when postEvent is false, when it already
	 * matches the Adjustable, or when it is -1.
	 */
	private void setValue(int click, boolean postEvent) {
		final int get32BitValue;
		try {
			CarbonLock.acquire();
			fControl.set32BitValue(click);
			get32BitValue = fControl.get32BitValue();
			if (postEvent && get32BitValue != fAdjustable.getValue() && get32BitValue != -1) {
				// The final local is captured so the later dispatch applies exactly the value read
				// under the lock.
				fScrollPane.postEventForComponent(new Deferred() {
					public void dispatch() {
						fAdjustable.setValue(get32BitValue);
					}
				});
			}
		} finally {
			CarbonLock.release();
		}
	}

	/**
	 * The range is pushed before the value so the value is checked against the new Adjustable's
	 * limits.
	 */
	void setValue(Adjustable adjustable) {
		fAdjustable = adjustable;
		updateValues();
		setValue(fAdjustable.getValue(), false);
	}

	/**
	 * After syncing to the Adjustable, the control is set to value without posting an event, and
	 * then repainted.
	 */
	void setValue(Adjustable adjustable, int value) {
		setValue(adjustable);
		updateValues();
		setValue(value, false);
		paint();
	}

	/**
	 * The control's maximum is the Adjustable maximum minus the visible amount: min 0, max 100,
	 * visible 20 gives 0..80 with view size 20. Only changed fields are sent, and the cached
	 * fields start at 0 like the control's initial range.
	 */
	void updateValues() {
		int newMin = fAdjustable.getMinimum();
		int newView = fAdjustable.getVisibleAmount();
		int newMax = fAdjustable.getMaximum() - newView;
		if (newMin != fMin) {
			fMin = newMin;
			fControl.set32BitMinimum(fMin);
		}
		if (newMax != fMax) {
			fMax = newMax;
			fControl.set32BitMaximum(fMax);
		}
		if (newView != fView) {
			fView = newView;
			fControl.setViewSize(fView);
		}
	}

	/**
	 * Each side is at least kScrollbarWidth, so bounds not yet set still yield a usable rectangle.
	 */
	protected void createControl() {
		RectStruct bounds = new RectStruct();
		bounds.setLeft((short) fBounds.x);
		bounds.setRight((short) (fBounds.x + Math.max(fBounds.width, kScrollbarWidth)));
		bounds.setTop((short) fBounds.y);
		bounds.setBottom((short) (fBounds.y + Math.max(fBounds.height, kScrollbarWidth)));
		byte title[] = { (byte) 0 };

		// Create the control
		try {
			CarbonLock.acquire();
			WindowPtrOpaque window = getMacWindow();
			if (window == null) {
				throw new AWTError("No Mac window for control");
			}
			// The control starts hidden; doPaint makes it visible only around each draw.
			int result = ControlFunctions.NewControl(window, bounds, title, false, // Initially invisible
					(short) 0, (short) 0, (short) 0, ControlConstants.kControlScrollBarLiveProc, 0);

			// Check for errors
			if (result == 0) {
				throw new OutOfMemoryError("Couldn't instantiate a Mac control");
			} else {
				// A zero result from NewControl is taken as failure, so any other value is wrapped
				// as the control reference.
				fControl = new ControlRef(result);
			}

			// The active state is set without drawing, then the range before the value, and no
			// Deferred is posted during creation.
			updateControlEnable(false);
			updateValues();
			setValue(fAdjustable.getValue(), false);
		} finally {
			CarbonLock.release();
		}

		// Create our tracker
		fTracker = new Tracker();
	}

	WindowPtrOpaque getMacWindow() {
		return (fScrollPane.getMacWindow());
	}

	SimpleFramePeer getOwningWindow() {
		return (fScrollPane.getOwningWindow());
	}

	public boolean isEnabled() {
		return (fScrollPane.isEnabled());
	}

	public boolean isShowing() {
		return (fIsVisible && fScrollPane.isFamilyVisible());
	}

	/**
	 * Active only when the container is enabled and its owning window is highlighted; activate or
	 * deactivate is called only when that state actually changes.
	 */
	void updateControlEnable(boolean draw) {
		try {
			CarbonLock.acquire();
			if (fControl != null) {
				boolean on = false;

				if (isEnabled()) {
					on = getOwningWindow().isHighlighted();
				}

				if (on != fControl.isActive()) {
					if (on) {
						fControl.activate();
					} else {
						fControl.deactivate();
					}
				}
				if (draw && isShowing()) { // only paint if it's meant to be showing
					paint();
				}
			}
		} finally {
			CarbonLock.release();
		}
	}

	public void paint() {
		if (isShowing()) { // don't paint if it's not going to show
			// The container sync runs before the lock is taken; the scroll bar's port is then set
			// so doPaint draws into it.
			fScrollPane.sync();
			try {
				CarbonLock.acquire();
				fScrollPane.setPortForScrollbar();
				doPaint();
			} finally {
				CarbonLock.release();
			}
		}
	}

	void doPaint() {
		try {
			CarbonLock.acquire();
			// Visibility is toggled around the draw so the control is hidden again between paints.
			enableDrawing();
			fControl.drawInCurrentPort();
			disableDrawing();
		} finally {
			CarbonLock.release();
		}
	}

	protected void enableDrawing() {
		fControl.setVisibility(true, false);
	}

	protected void disableDrawing() {
		fControl.setVisibility(false, false);
	}

	boolean isActive() {
		return fControl.isActive();
	}

	void activate() {
		fControl.activate();
	}

	void deactivate() {
		fControl.deactivate();
	}

	protected void disposeControl() {
		try {
			CarbonLock.acquire();
			if (fControl != null) {
				fControl.dispose();
				// Clearing the reference makes a second dispose a no-op and makes setBounds and
				// updateControlEnable skip native calls.
				fControl = null;
			}
		} finally {
			CarbonLock.release();
		}
	}

	int getUnitIncrement() {
		return fAdjustable.getUnitIncrement();
	}

	int getBlockIncrement() {
		return fAdjustable.getBlockIncrement();
	}

	int getMaximum() {
		return fAdjustable.getMaximum();
	}

	int getMinimum() {
		return fAdjustable.getMinimum();
	}

	class Tracker extends ScrollbarTracker {
		Tracker() {
			super(fScrollPane, fControl);
		}

		void postDeferredSetValue(final int click) {
			fScrollPane.postEventForComponent(new Deferred() {
				public void dispatch() {
					fAdjustable.setValue(click);
				}
			});
		}

		/**
		 * Up parts subtract the increment and down parts add it, since it is negated before the
		 * subtraction. Example: value 30, block 20, page down gives 50, which is then clamped to
		 * fMax; page up gives 10, clamped to fMin.
		 */
		protected void action(short part) {
			if (part == ControlConstants.kControlIndicatorPart) {
				postDeferredSetValue(getValue());
			} else if (part != ControlConstants.kControlNoPart) {
				int increment;
				if (part == ControlConstants.kControlUpButtonPart || part == ControlConstants.kControlDownButtonPart) {
					increment = fAdjustable.getUnitIncrement();
				} else {
					increment = fAdjustable.getBlockIncrement();
				}
				if (part == ControlConstants.kControlDownButtonPart || part == ControlConstants.kControlPageDownPart) {
					increment = -increment;
				}
				int currentValue = getValue();
				int click = currentValue - increment;
				if (click < fMin)
					click = fMin;
				if (click > fMax)
					click = fMax;
				if (click != currentValue) {
					// The control is updated under the window port without posting, the port is
					// restored, and then one Deferred carries click to the Adjustable.
					fScrollPane.sync();
					try {
						CarbonLock.acquire();
						GState state = fScrollPane.setWindowPort();
						setValue(click, false);
						state.restore();
					} finally {
						CarbonLock.release();
					}
					postDeferredSetValue(click);
				}
			}
		}
	}

	protected ControlRef fControl;
	protected Adjustable fAdjustable;
	private VScrollContainer fScrollPane;
	protected Tracker fTracker;
	protected Rectangle fBounds;
	protected boolean fIsHorizontal;
	private boolean fIsVisible = false;
	/**
	 * Copies of the range last sent to the control; fMax is already the maximum minus the visible
	 * amount.
	 */
	protected int fMax, fMin, fView;
	protected static final short kScrollbarWidth = VScrollbarPeer.kScrollbarWidth;
	protected static final int kMinLongDimension = VScrollbarPeer.kMinLongDimension;
}
