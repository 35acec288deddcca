package com.apple.mrj.dnd;

import java.awt.Component;
import java.awt.event.MouseEvent;

/**
* This event is sent to a component when a drag enters, moves inside,
* drops on, or exits the component. It is derived from MouseEvent, and
* gives access to the IncomingDrag associated with the event.
*/
public class DragEvent extends MouseEvent {
	/**
	 * The four drag event IDs take the contiguous range 186000 to 186003, kept clear of the
	 * DragInitiatorEvent IDs.
	 */
	public static final int DRAG_FIRST = 186000;
	public static final int DRAG_LAST = 186003;
	
	public static final int DRAG_ENTERED = 186000;
	public static final int DRAG_MOVED = 186001;
	public static final int DRAG_DROPPED = 186002;
	public static final int DRAG_EXITED = 186003;
	
	private final IncomingDrag fDrag;
	
	public DragEvent(Component source, int id, long when, int modifiers,
		int x, int y, IncomingDrag drag) {
		
		// Click count is 0 and popup trigger is false, since these events come from a drag rather
		// than a click.
		super(source, id, when, modifiers, x, y, 0, false);
		fDrag = drag;
	}
	
	public IncomingDrag getDrag() {
		return fDrag;
	}
	
	public String paramString() {
		String typeStr;
		switch (id) {
			case DRAG_ENTERED:
				typeStr = "DRAG_ENTERED";
				break;
			case DRAG_MOVED:
				typeStr = "DRAG_MOVED";
				break;
			case DRAG_DROPPED:
				typeStr = "DRAG_DROPPED";
				break;
			case DRAG_EXITED:
				typeStr = "DRAG_EXITED";
				break;
			default:
				typeStr = "unknown type";
				break;
		}
		// Calls getRef, which throws if the drag has already been disposed.
		return typeStr + ",(" + getX() + "," + getY() + ")" +
			",mods=" + getModifiers() + ",DragRef=" + fDrag.getRef();
	}
}
