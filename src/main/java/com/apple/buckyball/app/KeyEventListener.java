package com.apple.buckyball.app;

/**
 * Interface to be implemented by objects that are capable of handling low-level KeyEvents.
 */

public interface KeyEventListener extends EventListener {
	/**
	 * Each method returns true to consume the event, false to let it pass on.
	 */
	boolean handleKeyDown(KeyEvent keyEvent);

	boolean handleKeyRepeat(KeyEvent keyEvent);

	boolean handleKeyUp(KeyEvent keyEvent);

	boolean handleKeyModifiersChanged(KeyEvent keyEvent);
}
