/*
 * Fixed 32-byte record of four doubles: top at offset 0, left at 8, bottom at 16 and right at 24.
 * PMCoreFunctions passes its byte array to the paper and page rect calls.
 */
package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.ByteArrayStruct;
import com.apple.mrj.jdirect.Struct;

public class PMRectStruct extends ByteArrayStruct
{
	public PMRectStruct()
	{
		super(sizeOfPMRect);
	}

	/**
	 * Fills a new record from the sizeOfPMRect bytes of parent starting at offset.
	 */
	public PMRectStruct(Struct parent, int offset)
	{
		super(sizeOfPMRect);
		setBytesAt(0, parent.getBytesAt(offset, sizeOfPMRect));
	}

	/**
	 * Lets a subclass choose a length other than 32 bytes.
	 */
	protected PMRectStruct(int length)
	{
		super(length);
	}

	public final double getTop()
	{
		return getDoubleAt(0);
	}

	public final void setTop(double value)
	{
		setDoubleAt(0, value);
	}

	public final double getLeft()
	{
		return getDoubleAt(8);
	}

	public final void setLeft(double value)
	{
		setDoubleAt(8, value);
	}

	public final double getBottom()
	{
		return getDoubleAt(16);
	}

	public final void setBottom(double value)
	{
		setDoubleAt(16, value);
	}

	public final double getRight()
	{
		return getDoubleAt(24);
	}

	public final void setRight(double value)
	{
		setDoubleAt(24, value);
	}

	public static final int sizeOfPMRect = 32;
}
