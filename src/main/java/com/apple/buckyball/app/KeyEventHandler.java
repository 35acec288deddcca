package com.apple.buckyball.app;

/**
 * Event handler for low-level key events.
 *
 *  <p>Applications may create and embed a KeyEventHandler which might look
 * something like this:
 *<pre>
 * KeyEventHandler kl = new KeyEventHandler(eventSource, eventListener) {
 *     public boolean handleKeyDown(KeyEvent ev) {
 *         return true; // consume
 *     }};
 *</pre>
 *
 * @see Window
 */
public class KeyEventHandler extends EventHandler implements KeyEventListener {

    /**
     * Creates a new KeyEventHandler, assisting clients by wrapping
     * events and dispatching them to their listeners.
     *
     * @param src the parent of this EventHandler.
     */
    public KeyEventHandler(EventSource src, KeyEventListener listener) {
        super(src, listener, KeyEvent.kEventClass, kDefaultEvents);
    }

    /**
     * Creates a new KeyEventHandler, assisting clients by wrapping
     * events and dispatching them to their listeners.
     *
     * @param src the parent of this EventHandler.
     * @param eventKinds the specific set of keyboard events to be delivered.
     */
    public KeyEventHandler(EventSource src, KeyEventListener listener, int[] eventKinds) {
        super(src, listener, KeyEvent.kEventClass, eventKinds);
    }

    // key down and key repeat
    private static final int[] kDefaultEvents = {
        1,
        2
    };

    Event wrapEventRef(int handlerCallRef, int eventRef) {
        return new KeyEvent(handlerCallRef, eventRef, false);
    }

    protected boolean handleEvent(Event event) {
        KeyEvent keyEvent = (KeyEvent)event;
        // The listener must implement KeyEventListener; this handler itself does when none was
        // given.
        KeyEventListener listener = (KeyEventListener) getListener();

        switch (keyEvent.getKind()) {
        case 1:
            return listener.handleKeyDown(keyEvent);
        case 2:
            return listener.handleKeyRepeat(keyEvent);
        case 3:
            return listener.handleKeyUp(keyEvent);
        case 4:
            return listener.handleKeyModifiersChanged(keyEvent);
        // Unknown kinds are reported as not consumed.
        default:
            return false;
        }
    }


	/**
	 * Used when no listener is given; returning false leaves every event unconsumed unless a
	 * subclass overrides.
	 */
	public boolean handleKeyDown(KeyEvent keyEvent) {
		return false;
	}

	public boolean handleKeyRepeat(KeyEvent keyEvent) {
		return false;
	}

	public boolean handleKeyUp(KeyEvent keyEvent) {
		return false;
	}

	public boolean handleKeyModifiersChanged(KeyEvent keyEvent) {
		return false;
	}
}
