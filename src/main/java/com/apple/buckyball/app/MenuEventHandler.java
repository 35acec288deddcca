/*
 * Binds a MenuEventListener to an EventSource for menu-class events, wraps each raw event
 * reference in a MenuEvent, and routes it by kind to the matching listener method. The handler
 * returns that method's result. Without a mask, kDefaultEvents goes to the base class. The handler
 * also implements MenuEventListener itself, with methods that all return false.
 */
package com.apple.buckyball.app;

public class MenuEventHandler extends EventHandler implements MenuEventListener {
	public MenuEventHandler(EventSource source, MenuEventListener listener) {
		super(source, listener, MenuEvent.kEventClass, kDefaultEvents);
	}
	
	public MenuEventHandler(EventSource source, MenuEventListener listener, int[] mask) {
		super(source, listener, MenuEvent.kEventClass, mask);
	}
	
	// begin tracking, end tracking, opening, closed
	private static final int[] kDefaultEvents = {
		1,
		2,
		4,
		5,
	};


	// Implement abstract methods:
	
	Event wrapEventRef(int handlerCallRef, int eventRef)
		{ return new MenuEvent(handlerCallRef, eventRef, false); }

	protected boolean handleEvent(Event absEvt) {
		MenuEvent evt = (MenuEvent)absEvt;
		MenuEventListener listener = (MenuEventListener)getListener();
		// Kinds 3, 6 and 7 are dispatched here although kDefaultEvents leaves them out; any other
		// kind returns false without calling the listener.
		switch (evt.getKind()) {
			case 1:
				return listener.handleMenuBeginTracking(evt);
			case 2:
				return listener.handleMenuEndTracking(evt);
			case 3:
				return listener.handleMenuChangeTrackingMode(evt);
			case 4:
				return listener.handleMenuOpening(evt);
			case 5:
				return listener.handleMenuClosed(evt);
			case 6:
				return listener.handleMenuTargetItem(evt);
			case 7:
				return listener.handleMenuMatchKey(evt);
			default:
				return false;
		}
	}


	// MenuEventListener methods:
	
	public boolean handleMenuBeginTracking(MenuEvent ev)
		{ return false; }
	public boolean handleMenuEndTracking(MenuEvent ev)
		{ return false; }
	public boolean handleMenuChangeTrackingMode(MenuEvent ev)
		{ return false; }
	public boolean handleMenuOpening(MenuEvent ev)
		{ return false; }
	public boolean handleMenuClosed(MenuEvent ev)
		{ return false; }
	public boolean handleMenuTargetItem(MenuEvent ev)
		{ return false; }
	public boolean handleMenuMatchKey(MenuEvent ev)
		{ return false; }
}
