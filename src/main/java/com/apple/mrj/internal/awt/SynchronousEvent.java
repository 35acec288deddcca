package com.apple.mrj.internal.awt;

import java.awt.AWTEvent;
import java.awt.ActiveEvent;
import java.awt.Component;
import java.awt.MenuComponent;

 // Dispatches an event and notifies the thread
 // that posted it and waits on it.

class SynchronousEvent extends Deferred {

	/**
	 * Set under this object's monitor so a waiting poster can tell completion apart from a
	 * spurious wake-up.
	 */
	boolean fFlushed;

	private final AWTEvent event;

	SynchronousEvent(AWTEvent event) {
		this.event = event;
	}

	public void dispatch() {

		try {
			// do the real dispatch now
			if (event != null) {
				Object target = event.getSource();

				if ((event instanceof ActiveEvent)) {
					((ActiveEvent) event).dispatch();
				} else if (target instanceof Component) {
					((Component) target).dispatchEvent(event);
				} else if (target instanceof MenuComponent) {
					((MenuComponent) target).dispatchEvent(event);
				} else {
					// Unhandled targets are only logged, and the waiter is still notified.
					System.err.println("VToolkit.postAndHandleEvent: unable to dispatch event: " + event);
				}
			}
		} finally {
			// In finally, so the posting thread is released even if dispatch throws.
			synchronized (this) {
				fFlushed = true;
				notify();  // notify the thread which posted us that we are done.
			}
		}
	}

}
