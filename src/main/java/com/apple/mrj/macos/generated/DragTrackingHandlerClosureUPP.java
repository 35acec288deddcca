/*
 * Binds DragTrackingHandler, described as a short followed by three ints and returning a short,
 * and hands out the DragTrackingHandlerUPP that wraps it.
 */
package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.MethodClosure;

public final class DragTrackingHandlerClosureUPP extends MethodClosure
{
	private int upp;
				 
	public DragTrackingHandlerClosureUPP(DragTrackingHandlerInterface client)
	{
		super(client, "DragTrackingHandler", "(SIII)S");
		upp = DragFunctions.NewDragTrackingHandlerUPP(super.getProc());
	}
	
	public int getProc()
	{
		return upp;
	}
}
