/*
 * Wraps an incoming drag event for a component; dispatch sends it through the component's
 * dispatchEvent and, for a lightweight component, also to the listener gropeMouseListener returns,
 * via callDragListener.
 */
package com.apple.mrj.internal.awt;

import com.apple.mrj.dnd.DragEvent;
import com.apple.mrj.dnd.IncomingDrag;

import java.awt.ActiveEvent;
import java.awt.Component;
import java.awt.peer.LightweightPeer;

class DragWrapperEvent extends DragEvent implements ActiveEvent {
	private Component fSource;

	public DragWrapperEvent(Component source, int id, long when, 
			int modifiers, int x, int y, IncomingDrag drag) {
		super(source, id, when, modifiers, x, y, drag);
		
		fSource = source;
	}

	public void dispatch() {
		fSource.dispatchEvent(this);
		
		if (fSource.isLightweight())
			EventHandlingComponentPeer.callDragListener(VToolkit.sVAWTSpy.gropeMouseListener(fSource), this);
	}
}
