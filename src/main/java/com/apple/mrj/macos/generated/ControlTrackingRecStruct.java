/*
 * Reads a ten-byte native tracking record: a Point view at offset 0, the modifiers as a short at
 * 4, and the action as an int spanning bytes 6 to 9.
 */
package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.PointerStruct;

public class ControlTrackingRecStruct extends PointerStruct
{
	static public final int sizeOfControlTrackingRec = 10;
	
	public ControlTrackingRecStruct( int address )
	{
		super(address);
	}
	
	public final PointStruct getStartPt()
	{
		return new PointStruct(this, 0);
	}

	public final short getModifiers()
	{
		return getShortAt(4);
	}

	public final int getAction()
	{
		return getIntAt(6);
	}

	public int getSize()
	{
		return sizeOfControlTrackingRec;
	}

}
