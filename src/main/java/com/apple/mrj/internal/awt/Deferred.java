/*
 * Abstract active event with id 2007; subclasses supply dispatch's work.
 */
package com.apple.mrj.internal.awt;

import java.awt.AWTEvent;
import java.awt.ActiveEvent;

abstract class Deferred extends AWTEvent implements ActiveEvent {
	
	public Deferred() {
		super("Deferred", 2007);
	}

	public abstract void dispatch();
}
