/*
 * Wraps a mouse-class Carbon event and reads its location, modifiers, click count and wheel delta
 * from event parameters. It can also build a new mouse event from a kind, a point and a modifier
 * mask.
 */
package com.apple.buckyball.app;

import com.apple.buckyball.util.Point;
import com.apple.buckyball.util.Token;

public class MouseEvent extends Event {
	public MouseEvent(int handlerCallRef, int eventRef, boolean dispose) { 
		super(handlerCallRef, eventRef, dispose, kEventClass); 
	}
	
	public MouseEvent(int evInternalKind, Point where, int modifierKeys) {
		super(0, Event.createEvent(1836021107, evInternalKind), true, null);
		
		setParameterPoint(CarbonEventConstants.kEventParamMouseLocation, where);
		setParameterInt(CarbonEventConstants.kEventParamKeyModifiers, CarbonEventConstants.typeUInt32, modifierKeys);
		
		// all kinds except mouse-moved carry a button and click count:
		if (evInternalKind != 5) {
			// Synthetic events of any kind except 5, which MouseEventHandler dispatches as
			// mouse-moved, get button 1 and a click count of 1, so getClickCount returns 1 for
			// them.
			setParameterShort(CarbonEventConstants.kEventParamMouseButton, CarbonEventConstants.typeMouseButton, (short)1);
			setParameterInt(1667460724, CarbonEventConstants.typeUInt32, 1);
		}
	}
	
	public Point getLocation()
		{ return getParameterPoint(CarbonEventConstants.kEventParamMouseLocation, CarbonEventConstants.typeQDPoint); }
	/**
	 * getX and getY each call getLocation, so reading both fetches the location parameter twice.
	 */
	public int getX()
		{ return getLocation().x; }
	public int getY()
		{ return getLocation().y; }
	public int getModifiers()
		{ return getParameterInt(CarbonEventConstants.kEventParamKeyModifiers, CarbonEventConstants.typeUInt32); }
	public int getClickCount()
		{ return getParameterInt(1667460724, CarbonEventConstants.typeUInt32); }
	public int getWheelDelta()
		{ return getParameterInt(1836541036, 1819242087); }
		
	
	// Constants:
	
	public static final Token
		kEventClass					= Token.of(1836021107);
}
