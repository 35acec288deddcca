/*
 * Wraps a drag-start event for a component; dispatch sends it through the component's
 * dispatchEvent and, for a lightweight component, also to the mouse listener that
 * gropeMouseListener returns, via EventHandlingComponentPeer.callDragListener.
 */
package com.apple.mrj.internal.awt;

import com.apple.mrj.dnd.DragInitiatorEvent;
import com.apple.mrj.dnd.OutgoingDrag;

import java.awt.ActiveEvent;
import java.awt.Component;
import java.awt.peer.LightweightPeer;

class DragInitiatorWrapperEvent extends DragInitiatorEvent implements ActiveEvent {
	private Component fSource;

	public DragInitiatorWrapperEvent(Component source, int id, long when, 
			int modifiers, int x, int y, OutgoingDrag drag) {
		super(source, id, when, modifiers, x, y, drag);
		
		fSource = source;
	}

	public void dispatch() {
		fSource.dispatchEvent(this);
		
		if (fSource.isLightweight())
			EventHandlingComponentPeer.callDragListener(VToolkit.sVAWTSpy.gropeMouseListener(fSource), this);
	}
}
