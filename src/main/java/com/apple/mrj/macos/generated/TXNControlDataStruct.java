/*
 * Keeps a 4-byte record in a byte array holding one 32-bit value at offset 0, read and written
 * through the int helpers of ByteArrayStruct.
 */
package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.ByteArrayStruct;
import com.apple.mrj.jdirect.Struct;

//--------------------------------------------------------------------------------
//	TXNControlDataStruct
//--------------------------------------------------------------------------------

public class TXNControlDataStruct
	extends		ByteArrayStruct
{
	public static final int sizeOfTXNControlData = 4;

	/**
	 * Construct an empty struct.
	 */
	public TXNControlDataStruct ()
	{
		super (4);
	}

	public TXNControlDataStruct (
		Struct  /* StructByValue * */ inStruct,
		int  /* int */ offset)
	{
		super (4);

		// Copies 4 bytes from inStruct starting at offset.
		setBytesAt (0, inStruct.getBytesAt (offset, 4));
	}

	protected TXNControlDataStruct (int  /* int */ size)
	{
		super (size);
	}

	/**
	 * Accessors for sValue.
	 */
	public final int getSValue ()
	{
		return getIntAt (0);
	}
	public final void setSValue (int  /* SInt32 */ sValue)
	{
		setIntAt (0, sValue);
	}
	/**
	 * Accessors for value.
	 */
	public int getValue ()
	{
		// Returns the same int as getSValue, read from offset 0; there is no separate storage for
		// value.
		return getIntAt (0);
	}
}
