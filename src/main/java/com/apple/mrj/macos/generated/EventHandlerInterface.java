package com.apple.mrj.macos.generated;

/**
 * The protocol for the event handler interface.
 *
 * Applications can have event handlers without
 * implementing this protocol, but to make it easy
 * for applications we provide this convenient protocol.
 */
public interface EventHandlerInterface {
	/**
	 * An event handler method. When this method is
	 * called, the application should attempt to
	 * handle the specified event. If it can't handle
	 * the event, it should propagate it to the
	 * next event handler, by calling
	 * @Link EventHandlerFunctions#CallNextEventHandler()@
	 * with the specified next handler reference.
	 * 
	 * @param nextHandler
	 * @param event
	 * @param userData
	 */
	public int EventHandler(int nextHandler, int event, int userData);
}
