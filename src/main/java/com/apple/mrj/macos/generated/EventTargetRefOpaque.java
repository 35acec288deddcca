package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.OpaqueStruct;

/**
 * An opaque @CODE("EventTarget")
 * reference.
 * 
 * Use one of the event target
 * reference functions to retrieve
 * a reference to an event target.
 */
public class EventTargetRefOpaque extends OpaqueStruct {
	/**
	 * Construct an @CODE("EventTargetRef")
	 * object.
	 * 
	 * @param pointer The reference to the event target.
	 */
	public EventTargetRefOpaque(int pointer) {
		// The pointer is kept as it is given; this constructor does no lookup and no check.
		super(pointer);
	}
}
