/*
 * Holds a native ControlRef address, which the typed ControlFunctions wrappers read back with
 * getPointer.
 */
package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.OpaqueStruct;

public class ControlRefOpaque extends OpaqueStruct
{
	public ControlRefOpaque( int address )
	{
		super(address);
	}
}
