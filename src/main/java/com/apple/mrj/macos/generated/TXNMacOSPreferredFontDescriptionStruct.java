/*
 * Keeps a 14-byte record in a byte array: a 32-bit fontID at offset 0, pointSize at 4, encoding at
 * 8, and a one-byte fontStyle at 12; byte 13 has no accessor.
 */
package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.ByteArrayStruct;
import com.apple.mrj.jdirect.Struct;

//--------------------------------------------------------------------------------
//	TXNMacOSPreferredFontDescriptionStruct
//--------------------------------------------------------------------------------

public class TXNMacOSPreferredFontDescriptionStruct
	extends		ByteArrayStruct
{
	public static final int sizeOfTXNMacOSPreferredFontDescription = 14;

	/**
	 * Construct an empty struct.
	 */
	public TXNMacOSPreferredFontDescriptionStruct ()
	{
		super (14);
	}

	public TXNMacOSPreferredFontDescriptionStruct (
		Struct  /* StructByValue * */ inStruct,
		int  /* int */ offset)
	{
		super (14);

		// Copies exactly 14 bytes from inStruct starting at offset, so inStruct needs at least
		// offset + 14 bytes.
		setBytesAt (0, inStruct.getBytesAt (offset, 14));
	}

	protected TXNMacOSPreferredFontDescriptionStruct (int  /* int */ size)
	{
		super (size);
	}

	/**
	 * Accessors for fontID.
	 */
	public final int getFontID ()
	{
		return getIntAt (0);
	}
	public final void setFontID (int  /* ItemCount */ fontID)
	{
		setIntAt (0, fontID);
	}
	/**
	 * Accessors for pointSize.
	 */
	public final void setPointSize (int  /* Fixed */ pointSize)
	{
		// pointSize can only be set here; its 4 bytes at offsets 4 to 7 sit between fontID and
		// encoding.
		setIntAt (4, pointSize);
	}
	/**
	 * Accessors for encoding.
	 */
	public final int getEncoding ()
	{
		return getIntAt (8);
	}
	public final void setEncoding (int  /* TextEncodingBase */ encoding)
	{
		setIntAt (8, encoding);
	}
	/**
	 * Accessors for fontStyle.
	 */
	public final void setFontStyle (byte  /* unsigned char */ fontStyle)
	{
		bytes [12] = (fontStyle);
	}
}
