/*
 * Wraps a raw int region pointer; QuickdrawFunctions overloads accept it and unwrap it with
 * getPointer() for the native call.
 */
package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.OpaqueStruct;

//--------------------------------------------------------------------------------
//	RgnHandleOpaque
//--------------------------------------------------------------------------------

public class RgnHandleOpaque
	extends		OpaqueStruct
{
	public RgnHandleOpaque (int pointer)
	{
		super (pointer);
	}
}
