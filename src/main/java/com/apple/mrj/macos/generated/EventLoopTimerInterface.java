package com.apple.mrj.macos.generated;

/**
 * The protocol for the event loop timer interface.
 *
 * Applications can have event loop timers without
 * implementing this protocol, but to make it easy
 * for applications we provide this convenient protocol.
 */
public interface EventLoopTimerInterface {
	/**
	 * An event loop timer method. When this method is
	 * called, the application should attempt to
	 * handle the specified event.
	 * 
	 * @param timer
	 * @param timerData
	 */
	public void EventLoopTimer(int timer, int timerData);
}
