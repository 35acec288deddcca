/*
 * Queues one drag-source notification as an active event; dispatch calls the DragSourceContext
 * listener method chosen by eventType, and NONE or any unknown type does nothing.
 */
package com.apple.mrj.internal.awt;

import java.awt.AWTEvent;
import java.awt.ActiveEvent;
import java.awt.dnd.DragSourceContext;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;

class DragSourceWrapperEvent extends AWTEvent implements ActiveEvent {
	private final DragSourceEvent dse;
	private final DragSourceListener listener;
	private final int eventType;
	
	public static final int NONE					= 0;
	public static final int ENTER					= 1;
	public static final int MOTION					= 2;
	public static final int GESTURE_CHANGE			= 3;
	public static final int EXIT					= 4;
	public static final int FINISH					= 5;
	
	public DragSourceWrapperEvent(DragSourceContext listener, DragSourceEvent dse, int eventType) {
		super(listener, 2005);
		
		this.listener = listener;
		this.dse = dse;
		this.eventType = eventType;
	}

	public void dispatch() {
		switch(eventType) {
			case NONE :
			break;
			
			case ENTER :
				// The casts need dse to be a DragSourceDragEvent for ENTER, MOTION and
				// GESTURE_CHANGE and a DragSourceDropEvent for FINISH, or a ClassCastException is
				// thrown.
				listener.dragEnter((DragSourceDragEvent)dse);
			break;
			
			case MOTION :
				listener.dragOver((DragSourceDragEvent)dse);
			break;
			
			case GESTURE_CHANGE :
				listener.dropActionChanged((DragSourceDragEvent)dse);
			break;
			
			case EXIT :
				listener.dragExit(dse);
			break;
			
			case FINISH :
				// FINISH reports an exit first, then the end of the drop.
				listener.dragExit(dse);
	
				listener.dragDropEnd((DragSourceDropEvent)dse);
			break;
			
			default:
			break;
		}
	}
}
