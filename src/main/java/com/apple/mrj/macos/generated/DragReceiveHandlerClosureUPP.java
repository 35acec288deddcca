/*
 * Binds DragReceiveHandler, described as three ints returning a short, through MethodClosure, and
 * hands out the DragReceiveHandlerUPP that wraps it.
 */
package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.MethodClosure;

public final class DragReceiveHandlerClosureUPP extends MethodClosure
{
	private int upp;
				 
	public DragReceiveHandlerClosureUPP(DragReceiveHandlerInterface client)
	{
		super(client, "DragReceiveHandler", "(III)S");
		upp = DragFunctions.NewDragReceiveHandlerUPP(super.getProc());
	}
	
	public int getProc()
	{
		return upp;
	}
}
