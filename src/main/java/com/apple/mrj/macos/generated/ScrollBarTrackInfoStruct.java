/*
 * Keeps a 6-byte record in a byte array: a 32-bit viewsize at offset 0 and a one-byte pressState
 * at offset 4; byte 5 has no accessor.
 */
package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.ByteArrayStruct;
import com.apple.mrj.jdirect.Struct;

//--------------------------------------------------------------------------------
//	ScrollBarTrackInfoStruct
//--------------------------------------------------------------------------------

public class ScrollBarTrackInfoStruct
	extends		ByteArrayStruct
{
	public static final int sizeOfScrollBarTrackInfo = 6;

	/**
	 * Construct an empty struct.
	 */
	public ScrollBarTrackInfoStruct ()
	{
		super (6);
	}

	public ScrollBarTrackInfoStruct (
		Struct  /* StructByValue * */ inStruct,
		int  /* int */ offset)
	{
		super (6);

		// Copies exactly 6 bytes from inStruct starting at offset, so inStruct needs at least
		// offset + 6 bytes.
		setBytesAt (0, inStruct.getBytesAt (offset, 6));
	}

	/**
	 * Lets subclasses choose a larger buffer; the accessors still use offsets 0 through 4.
	 */
	protected ScrollBarTrackInfoStruct (int  /* int */ size)
	{
		super (size);
	}

	/**
	 * Accessors for viewsize.
	 */
	public final int getViewsize ()
	{
		return getIntAt (0);
	}
	public final void setViewsize (int  /* SInt32 */ viewsize)
	{
		setIntAt (0, viewsize);
	}
	/**
	 * Accessors for pressState.
	 */
	public final void setPressState (byte  /* char */ pressState)
	{
		bytes [4] = (pressState);
	}
}
