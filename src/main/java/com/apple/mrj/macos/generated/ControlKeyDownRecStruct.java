/*
 * Reads a six-byte native key-down record at a given address: modifiers, key code and char code as
 * consecutive shorts at offsets 0, 2 and 4.
 */
package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.PointerStruct;

public class ControlKeyDownRecStruct extends PointerStruct
{
	static public final int sizeOfControlKeyDownRec = 6;
	
	public ControlKeyDownRecStruct( int address )
	{
		super(address);
	}
	
	public final short getModifiers()
	{
		return getShortAt(0);
	}

	public final short getKeyCode()
	{
		return getShortAt(2);
	}

	public final short getCharCode()
	{
		return getShortAt(4);
	}

	public int getSize()
	{
		return sizeOfControlKeyDownRec;
	}

}
