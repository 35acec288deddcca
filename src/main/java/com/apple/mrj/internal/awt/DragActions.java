/*
 * Maps input modifier flags to a drag action: button 1 is ignored, Alt alone gives move, Alt with
 * Meta gives link, and anything else, such as Alt with Shift or no Alt, gives copy.
 */
package com.apple.mrj.internal.awt;

import java.awt.dnd.DnDConstants;
import java.awt.event.InputEvent;

public class DragActions {

	private DragActions() {
	}
	
	private static final int BUTTON_MASK = InputEvent.BUTTON1_MASK;
	
	public static int getActionForModifiers(int modifiers) {
		modifiers = modifiers & ~BUTTON_MASK;
		if ((modifiers & InputEvent.ALT_MASK) != 0) {
			if ((modifiers&~(InputEvent.ALT_MASK|InputEvent.META_MASK)) != 0)
				return DnDConstants.ACTION_COPY;

			return ((modifiers & InputEvent.META_MASK) != 0 ? DnDConstants.ACTION_LINK : DnDConstants.ACTION_MOVE);
		} else {
			return DnDConstants.ACTION_COPY;
		}
	}

}
