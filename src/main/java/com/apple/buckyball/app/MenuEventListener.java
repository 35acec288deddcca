/*
 * One callback for each menu event kind that MenuEventHandler dispatches; the handler returns each
 * boolean as its own result.
 */
package com.apple.buckyball.app;

public interface MenuEventListener extends EventListener {
	boolean handleMenuBeginTracking(MenuEvent evt);
	boolean handleMenuEndTracking(MenuEvent evt);
	boolean handleMenuChangeTrackingMode(MenuEvent evt);
	boolean handleMenuOpening(MenuEvent evt);
	boolean handleMenuClosed(MenuEvent evt);
	boolean handleMenuTargetItem(MenuEvent evt);
	boolean handleMenuMatchKey(MenuEvent evt);
}
