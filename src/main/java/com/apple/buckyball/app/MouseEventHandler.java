package com.apple.buckyball.app;

import com.apple.mrj.macos.generated.CarbonEventsPrivFunctions;
import com.apple.mrj.macos.generated.MouseTrackingRegionIDStruct;

public class MouseEventHandler extends EventHandler implements MouseEventListener {
	public MouseEventHandler(EventSource source, MouseEventListener listener) {
		// Kinds 1 (down) and 10 (wheel) are not in the default mask, so they are received only
		// through an explicit mask.
		super(source, listener, MouseEvent.kEventClass, kDefaultEvents);
	}
	
	public MouseEventHandler(EventSource source, MouseEventListener listener, int[] mask) {
		super(source, listener, MouseEvent.kEventClass, mask);
	}
	
	// mouse up, moved, dragged, entered, exited
	private static final int[] kDefaultEvents = {
		2,
		5,
		6,
		8,
		9
	};


	// Implement abstract methods:
	
	Event wrapEventRef(int handlerCallRef, int eventRef)
		{ return new MouseEvent(handlerCallRef, eventRef, false); }

	/**
	 * Kinds outside the listed cases, including 3 and 7, are reported as not handled.
	 */
	protected boolean handleEvent(Event absEvt) {
		MouseEvent evt = (MouseEvent)absEvt;
		int kind = evt.getKind();
		MouseEventListener listener = (MouseEventListener)getListener();
		switch (kind) {
			case 1:
				return listener.handleMouseDown(evt);
			case 2:
				return listener.handleMouseUp(evt);
			case 5:
				return listener.handleMouseMoved(evt);
			case 6:
				return listener.handleMouseDragged(evt);
			// Kinds 8 and 9 are delivered to the listener only when testMouseTrackingEvent accepts
			// the tracking region. Otherwise they are reported as not handled.
			case 8:
				// Is this one of the mouse tracking regions create for this
				// object? If so, dispatch it, otherwise just ignore it.
				return testMouseTrackingEvent(evt) ?
					listener.handleMouseEntered(evt) : false;
			case 9:
				// Is this one of the mouse tracking regions create for this
				// object? If so, dispatch it, otherwise just ignore it.
				return testMouseTrackingEvent(evt) ?
					listener.handleMouseExited(evt) : false;
			case 10:
				return listener.handleMouseWheelMoved(evt);
			default:
				return false;
		}
	}
	
	boolean testMouseTrackingEvent(MouseEvent evt) {
		MouseTrackingRegionIDStruct trackID = new MouseTrackingRegionIDStruct();
		int result = CarbonEventsPrivFunctions.GetMouseTrackingRegionID(
			evt.getParameterInt(1836348006, 1836348006),
			trackID.getArray());
		// A failed region lookup is treated as a foreign region, so the event is ignored instead
		// of raising an error.
		if (result != 0)
			return false;
		// Only regions whose signature equals kPropertyCreator count as belonging to this handler.
		return (trackID.getSignature() == Window.kPropertyCreator);
	}


	// MouseEventListener methods:
	
	public boolean handleMouseDown(MouseEvent evt)
		{ return false; }
	public boolean handleMouseWheelMoved(MouseEvent evt)
		{ return false; }
	public boolean handleMouseDragged(MouseEvent evt)
		{ return false; }
	public boolean handleMouseUp(MouseEvent evt)
		{ return false; }
	public boolean handleMouseMoved(MouseEvent evt)
		{ return false; }
	public boolean handleMouseEntered(MouseEvent evt)
		{ return false; }
	public boolean handleMouseExited(MouseEvent evt)
		{ return false; }
}
