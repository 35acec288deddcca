/*
 * Callback for unicode-for-key input; its result is the handler's handled value, so true means
 * consumed.
 */
package com.apple.buckyball.app;

public interface TextInputEventListener extends EventListener {
	boolean handleUnicodeForKeyEvent(TextInputEvent ev);
}
