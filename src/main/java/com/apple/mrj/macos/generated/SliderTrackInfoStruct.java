/*
 * Keeps a 2-byte record in a byte array, with thumbDir at offset 0 and pressState at offset 1,
 * each read and written as a single byte.
 */
package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.ByteArrayStruct;
import com.apple.mrj.jdirect.Struct;

//--------------------------------------------------------------------------------
//	SliderTrackInfoStruct
//--------------------------------------------------------------------------------

public class SliderTrackInfoStruct
	extends		ByteArrayStruct
{
	public static final int sizeOfSliderTrackInfo = 2;

	/**
	 * Construct an empty struct.
	 */
	public SliderTrackInfoStruct ()
	{
		super (2);
	}

	public SliderTrackInfoStruct (
		Struct  /* StructByValue * */ inStruct,
		int  /* int */ offset)
	{
		super (2);

		// Copies 2 bytes from inStruct starting at offset.
		setBytesAt (0, inStruct.getBytesAt (offset, 2));
	}

	protected SliderTrackInfoStruct (int  /* int */ size)
	{
		super (size);
	}

	/**
	 * Accessors for thumbDir.
	 */
	public final byte  /* char */ getThumbDir ()
	{
		return (bytes [0]);
	}
	public final void setThumbDir (byte  /* char */ thumbDir)
	{
		bytes [0] = (thumbDir);
	}
	/**
	 * Accessors for pressState.
	 */
	public final byte  /* char */ getPressState ()
	{
		return (bytes [1]);
	}
	public final void setPressState (byte  /* char */ pressState)
	{
		bytes [1] = (pressState);
	}
	/**
	 * Accessors for value.
	 */
	public short  /* SInt16 */ getValue ()
	{
		// Reads offsets 0 and 1 together as one 16-bit value, so it covers the same bytes as
		// thumbDir and pressState; setting either byte changes the result.
		return getShortAt (0);
	}
}
