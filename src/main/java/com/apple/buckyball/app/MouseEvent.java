package com.apple.buckyball.app;

import com.apple.buckyball.util.Point;
import com.apple.buckyball.util.Token;

public class MouseEvent extends Event {
	public MouseEvent(int handlerCallRef, int eventRef, boolean dispose) { 
		super(handlerCallRef, eventRef, dispose, kEventClass); 
	}
	
	public MouseEvent(int evInternalKind, Point where, int modifierKeys) {
		super(0, Event.createEvent(1836021107, evInternalKind), true, null);
		
		// Kind 5 (mouse moved) gets only a location and modifiers. All other kinds also carry
		// button 1 and a click count of 1.
		setParameterPoint(1835822947, where);
		setParameterInt(1802334052, 1835100014, modifierKeys);
		
		// all kinds except mouse-moved carry a button and click count:
		if (evInternalKind != 5) {
			setParameterShort(1835168878, 1835168878, (short)1);
			setParameterInt(1667460724, 1835100014, 1);
		}
	}
	
	public Point getLocation()
		{ return getParameterPoint(1835822947, 1363439732); }
	public int getX()
		{ return getLocation().x; }
	public int getY()
		{ return getLocation().y; }
	public int getModifiers()
		{ return getParameterInt(1802334052, 1835100014); }
	public int getClickCount()
		{ return getParameterInt(1667460724, 1835100014); }
	public int getWheelDelta()
		{ return getParameterInt(1836541036, 1819242087); }
		
	
	// Constants:
	
	public static final Token
		kEventClass					= Token.of(1836021107);
}
