/*
 * Every MenuEventListener method returns false here, so a subclass overrides only the events it
 * cares about and the rest report false.
 */
package com.apple.buckyball.app;

public class MenuEventAdapter implements MenuEventListener {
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
