/*
 * Binds a DragInputInterface's DragInput method, described as four ints returning a short, through
 * MethodClosure, then wraps the resulting proc in a DragInputUPP that getProc returns.
 */
package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.MethodClosure;

public final class DragInputClosureUPP extends MethodClosure
{
	private int upp;

	public DragInputClosureUPP(DragInputInterface client)
	{
		super(client, "DragInput", "(IIII)S");
		upp = DragFunctions.NewDragInputUPP(super.getProc());
	}
	
	public int getProc()
	{
		return upp;
	}
}
