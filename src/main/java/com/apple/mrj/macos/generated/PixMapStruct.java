/*
 * Reads a pixel-map record through a handle: an int base address at 0, a short row-byte count at
 * 4, and bounds starting at 6.
 */
package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.HandleStruct;

public class PixMapStruct extends HandleStruct
{
	public PixMapStruct(int h)
	{
		super(h);
	}

	public final int getBaseAddr()
	{
		return getIntAt(0);
	}

	public final short getRowBytes()
	{
		return getShortAt(4);
	}

	/**
	 * Builds a new RectStruct from this record at offset 6 on every call.
	 */
	public final RectStruct getBounds()
	{
		return new RectStruct(this, 6);
	}

	public int getSize()
	{
		return sizeOfPixMap;
	}

	public static final int sizeOfPixMap = 50;
}
