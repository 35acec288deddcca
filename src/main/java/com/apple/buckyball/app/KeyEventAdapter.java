package com.apple.buckyball.app;

/**
 * An empty implementation of KeyEventListener, allowing applications to override only selected methods. 
 */

public class KeyEventAdapter implements KeyEventListener {

	/**
	 * Every method returns false, so events pass through unconsumed.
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
