/*
 * Fixed 18-byte record with no field accessors. It can be created empty or from 18 bytes of a
 * parent struct at a given offset.
 */
package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.ByteArrayStruct;
import com.apple.mrj.jdirect.Struct;

public class PenStateStruct extends ByteArrayStruct
{
	public PenStateStruct()
	{
		super(sizeOfPenState);
	}

	public PenStateStruct(Struct parent, int offset)
	{
		super(sizeOfPenState);
		setBytesAt(0, parent.getBytesAt(offset, sizeOfPenState));
	}

	/**
	 * Lets a subclass use a length other than sizeOfPenState.
	 */
	protected PenStateStruct(int length)
	{
		super(length);
	}

	public static final int sizeOfPenState = 18;
}
