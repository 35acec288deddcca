/*
 * Listener base that reports every unicode-for-key event as unhandled.
 */
package com.apple.buckyball.app;

public class TextInputEventAdapter implements TextInputEventListener {
	public boolean handleUnicodeForKeyEvent(TextInputEvent ev) {
		return false;
	}
}
