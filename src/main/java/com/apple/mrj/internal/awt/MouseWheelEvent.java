package com.apple.mrj.internal.awt;

import java.awt.AWTEvent;
import java.awt.Component;

/**
 * A turn of the mouse wheel over a component, for the peers that scroll (VScrollContainer). Its
 * id, 2499, lies outside the ids AWT dispatches to listeners, so only the peer sees it.
 */
class MouseWheelEvent extends AWTEvent {
	/**
	 * This id must stay clear of the ids of AWT's own events, because the peer recognises this
	 * event by its id.
	 */
	static final int MOUSE_WHEEL = 2499;

	private final int fWheelRotation;

	/**
	 * @param wheelRotation the clicks turned, positive away from the user, as the toolbox counts them
	 */
	MouseWheelEvent(Component source, int wheelRotation) {
		super(source, MOUSE_WHEEL);
		fWheelRotation = wheelRotation;
	}

	int getWheelRotation() {
		return fWheelRotation;
	}
}
