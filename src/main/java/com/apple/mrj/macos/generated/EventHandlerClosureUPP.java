/*
 * Makes an EventHandlerInterface client callable as a Carbon event handler UPP through
 * MethodClosure. dispose frees the UPP once and zeroes it so that repeat calls skip it, then
 * releases the closure.
 */
package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.MethodClosure;

public final class EventHandlerClosureUPP extends MethodClosure
{
	private int upp;

	public EventHandlerClosureUPP(EventHandlerInterface client)
	{
		super(client, "EventHandler", "(III)I");
		upp = CarbonEventFunctions.NewEventHandlerUPP(super.getProc());
	}
	
	public void dispose()
	{
		if (upp != 0)
		{
			CarbonEventFunctions.DisposeEventHandlerUPP(upp);
			upp = 0;
		}
		super.dispose();
	}
	
	public int getProc()
	{
		return upp;
	}
}
