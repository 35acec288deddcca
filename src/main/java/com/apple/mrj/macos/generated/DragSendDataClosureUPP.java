/*
 * Binds DragSendData, described as four ints returning a short, through MethodClosure, and hands
 * out the DragSendDataUPP that wraps it.
 */
package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.MethodClosure;

public final class DragSendDataClosureUPP extends MethodClosure
{
	private int upp;
	
	public DragSendDataClosureUPP(DragSendDataInterface client)
	{
		super(client, "DragSendData", "(IIII)S");
		upp = DragFunctions.NewDragSendDataUPP(super.getProc());
	}

	public int getProc()
	{
		return upp;
	}
}
