package com.apple.buckyball.app;

import com.apple.buckyball.util.Point;
import com.apple.buckyball.util.Rect;
import com.apple.buckyball.util.TB;
import com.apple.mrj.macos.carbon.CarbonLock;
import com.apple.mrj.macos.generated.CarbonEventFunctions;
import com.apple.mrj.macos.generated.ControlFunctions;
import com.apple.mrj.macos.generated.ControlRefOpaque;
import com.apple.mrj.macos.generated.RectStruct;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * A control in a window.
 * <p>
 * A control can contain other controls, called child controls. A control
 * that contains children is called a parent control.
 * <p>
 * Every control created here is registered by its control reference, so it
 * can be looked up with {@link #getControlFromRef(int)}.
 *
 * @see			RootControl
 * @see			Window
 */
public abstract class Control extends EventSource {
    //--- [functional area] : Protected constructors
    
	Control(Window window) {
		// The window must be set before any other step because focus, repaint and getWindow rely
		// on it.
		fWindow = window;
		if (!(this instanceof RootControl)) {
			// Every non-root control asks its window for the root control first; the root control
			// itself skips this to avoid recursion.
			window.getRootControl();
		}
	}

    //--- [functional area] : Private initialize
    
    void initialize(int controlRef) {
		// Must be called once with the native ref; until then fControlRef is null and the Carbon
		// calls below receive null.
		fControlRef = new ControlRefOpaque(controlRef);
		synchronized (sControls) {
		    // Registers under the raw ref so events carrying only an int ref can be mapped back to
		    // this object.
		    sControls.put(new Integer(controlRef), this);
		}
    }
    
    //--- [functional area] : Overrides Object
    
	/**
	 * {@inheritDoc}
	 */
	public String toString() {
		return getClass().getName()+" ControlRefOpaque: "+fControlRef;
	}
    
    //--- [functional area] : Disposing
    
    /**
     * Disposes of the control and removes it from the registry of controls.
     * Does nothing if the control has already been disposed.
     */
    public void dispose() {
        synchronized (sControls) {
            // A null ref marks a disposed control, which makes a second dispose a no-op.
            if (fControlRef != null) {
                fWindow = null;
                // Unregisters before the native dispose so lookups during disposal find nothing.
                sControls.remove(new Integer(fControlRef.getPointer()));
                try {
                    CarbonLock.acquire();
                    ControlFunctions.DisposeControl(fControlRef);
                    // Cleared only after DisposeControl returns; if it throws, the ref stays set.
                    fControlRef = null;
                } finally {
                    CarbonLock.release();
                }
            }
        }
	}

    //--- [functional area] : Access
    
    /**
     * Gets the control reference for the control.
     * The control reference is needed when calling Carbon control functions.
     */
    public ControlRefOpaque getControlRef() { return fControlRef; }

    /**
     * Returns the control specified by a control reference.
     * @param           controlRef The control reference that specifies the desired control
     * @return          Returns the control specified by <code>controlRef</code>, or <code>null</code>
     *                          if no such control is registered.
     */
    public static Control getControlFromRef(int controlRef)
    {
        synchronized (sControls) {
            // Returns null for refs never registered or already disposed.
            return (Control)sControls.get(new Integer(controlRef));
        }
    }
    
    /**
     * Returns the parent control. Controls can create hierarchic groups.
     * This method returns the group that contains this control, if any.
     * @see			Control
     */
    public Control getParent() {
        try {
            CarbonLock.acquire();
            int parentRef[] = new int[1];
            TB.check(ControlFunctions.GetSuperControl(fControlRef, parentRef));
			int controlRef = parentRef[0];
			// A zero ref means no parent; an unregistered parent also gives null.
			return (controlRef == 0) ? null : getControlFromRef(controlRef);
        } finally {
            CarbonLock.release();
        }
    }

    /**
     * Returns the number of children of this control. Controls can create hierarchic groups.
     * This method returns the number of controls contained in the group. 
     * @see			Control
     */    
    public int getChildCount() {
        try {
            CarbonLock.acquire();
            short count[] = new short[1];
            TB.check(ControlFunctions.CountSubControls(fControlRef, count));
            return count[0];
        } finally {
            CarbonLock.release();
        }
    }

    /**
     * Returns the children of this control. Controls can create hierarchic groups.
     * This method returns the registered controls contained in the group. 
     * @see			Control
     */    
    public Collection getChildren(Window window) {
        try {
            CarbonLock.acquire();
			int controlRef[] = new int[1];
			// The lock is taken here and again inside getChildCount, so nested acquisition must be
			// allowed.
			int count = getChildCount();
			ArrayList children = new ArrayList(count);
			// Native indices run from 1 to count for this loop; unregistered children are
			// skipped, so the result can be shorter than count.
			for (short n = 1; n <= count; n++) {
				TB.check(ControlFunctions.GetIndexedSubControl(fControlRef, n, controlRef));
				Control child = getControlFromRef(controlRef[0]);
				if (child != null)
				    children.add(child);
			}
			return children;
        } finally {
            CarbonLock.release();
        }
    }
    
    /**
     * Returns the owning window.
     */
    public Window getWindow() {
        return fWindow;
    }
    
    //--- [functional area] : Visibility and interactability
    
    /**
     * Tells if the control is visible.
     */
    public boolean isVisible() {
        try {
            CarbonLock.acquire();
            return ControlFunctions.IsControlVisible(fControlRef);
        } finally {
            CarbonLock.release();
        }
    }

    /**
     * Tells if the control is enabled.
     */
    public boolean isEnabled() {
        try {
            CarbonLock.acquire();
            return ControlFunctions.IsControlEnabled(fControlRef);
        } finally {
            CarbonLock.release();
        }
    }

    /**
     * Tells if the control is active.
     */
    public boolean isActive() {
        try {
            CarbonLock.acquire();
            // hilite values of 254 and above mean the control is inactive
            return ControlFunctions.GetControlHilite(fControlRef) < 254;
        } finally {
            CarbonLock.release();
        }
    }
    
    /**
     * Sets a focus on the control.
     *
     * @see			Window#setFocus(Control,int)
     */
	public void setFocus(int focusPart) {
	    // Throws NullPointerException after dispose, because dispose clears fWindow.
	    fWindow.setFocus(this, focusPart);
	}
	
	/**
	 * Sets a focus on the control. Equivalent to:
	 * <code>setFocus(1)</code>.
	 *
	 * @see			#setFocus(int)
	 */
	public void setFocus() { setFocus(1); }
	
	/**
	 * Also throws NullPointerException once the control is disposed.
	 */
	public boolean hasFocus() { return fWindow.getFocus() == this; }
	
    //--- [functional area] : Drawing
    
    /**
     * Gets the control's location.
     */
    public Point getLocation() {
        try {
            CarbonLock.acquire();
			RectStruct struct = new RectStruct();
			ControlFunctions.GetControlBounds(fControlRef, struct);
			// Only the top-left corner of the bounds is used for the point.
			return new Point(struct);
        } finally {
            CarbonLock.release();
        }
	}
    
    /**
     * Gets the control's bounds.
     */
    public Rect getBounds() {
        try {
            CarbonLock.acquire();
			RectStruct struct = new RectStruct();
			ControlFunctions.GetControlBounds(fControlRef, struct);
			return new Rect(struct);
        } finally {
            CarbonLock.release();
        }
	}

    /**
     * Gets the control's size.
     */
    public Point getSize() {
        try {
            CarbonLock.acquire();
			RectStruct struct = new RectStruct();
			ControlFunctions.GetControlBounds(fControlRef, struct);
			return Rect.size(struct);
        } finally {
            CarbonLock.release();
        }
	}
	
    /**
     * Sets the control's size.
     */
    public void setSize(int width, int height) {
        try {
            CarbonLock.acquire();
            // Width and height are cast to short, so values above 32767 wrap around.
            ControlFunctions.SizeControl(fControlRef, (short)width, (short)height);
        } finally {
            CarbonLock.release();
        }
	}

	public Point getBestSize() {
        try {
            CarbonLock.acquire();
			short[] baseline = new short[1];
			RectStruct rect = new RectStruct();
			ControlFunctions.GetControlBounds(fControlRef, rect);
			// Starts from the current bounds, so the best rectangle keeps the current origin; the
			// baseline is discarded.
			ControlFunctions.GetBestControlRect( fControlRef, rect, baseline );
			return Rect.size(rect);
        } finally {
            CarbonLock.release();
        }
	}
	
	public void setBestSize() {
        try {
            CarbonLock.acquire();
			// The nested call acquires the lock again while it is already held.
			Point size = getBestSize();
            ControlFunctions.SizeControl(fControlRef, (short)size.x, (short)size.y);
        } finally {
            CarbonLock.release();
        }
	}
	
    /**
     * Repaints the control if it is visible.
     *
     * @see         Window
     */
    public void repaint() {
        if (isVisible()) {
            Rect r = getBounds();
            // Passes the bounds as left, top, right, bottom edges, not as a width and height.
            fWindow.repaint(r.left, r.top, r.right, r.bottom);
        }
    }
	    
    //--- [functional area] : Events

    int getEventTargetRef() {
        return CarbonEventFunctions.GetControlEventTarget(fControlRef);
    }
    
    //--- [functional area] : Private
    			
    private Window fWindow;
    private ControlRefOpaque fControlRef;
	private static final Map sControls = new HashMap(20);
}
