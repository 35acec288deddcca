/*
 * Registers for text-input events on a source and wraps each raw event as a TextInputEvent. The
 * platform input method gets the first chance to handle each event. Only unicode-for-key events it
 * leaves unhandled reach the listener, and every other kind it leaves returns false. The handler's
 * own listener method also returns false.
 */
package com.apple.buckyball.app;

import com.apple.mrj.internal.awt.VInputMethod;

public class TextInputEventHandler extends EventHandler implements TextInputEventListener, CarbonEventConstants {
	/**
	 * Six kinds are registered, but only the unicode-for-key kind is forwarded to the listener.
	 */
	private static final int[] kDefaultEvents = {
		kEventTextInputUpdateActiveInputArea,
		kEventTextInputUnicodeForKeyEvent,
		kEventTextInputOffsetToPos,
		kEventTextInputPosToOffset,
		kEventTextInputShowHideBottomWindow,
		kEventTextInputGetSelectedText
	};
	
	/** This constructor adds to the handler all of the event types the TextInputEventHandler wraps. */
	public TextInputEventHandler(EventSource source, TextInputEventListener listener) {
		super(source, listener, TextInputEvent.kEventClass, kDefaultEvents);
	}
	
	public TextInputEventHandler(EventSource source, TextInputEventListener listener, final int[] eventTypes) {
		super(source, listener, TextInputEvent.kEventClass, eventTypes);
	}
	
	Event wrapEventRef(int handlerCallRef, int eventRef) {
		// false: the wrapper does not retain the incoming event ref.
		return new TextInputEvent(handlerCallRef, eventRef, false);
	}
	
	protected boolean handleEvent(Event a) {
		TextInputEvent ev = (TextInputEvent) a;
		boolean handled = false;
		// See if the platform input methods want to handle it.
		handled = VInputMethod.dispatchTextInputEvent(ev);
		if (!handled) {
			TextInputEventListener listener = (TextInputEventListener) getListener();
			// If the input method declined the event, every kind except unicode-for-key ends here
			// with false.
			switch (ev.getKind()) {
				default: break;
				case kEventTextInputUnicodeForKeyEvent: handled = listener.handleUnicodeForKeyEvent(ev); break;
			}
		}
		return handled;
	}

	public boolean handleUnicodeForKeyEvent(TextInputEvent ev) {
		return false;
	}
}
