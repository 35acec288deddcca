/*
 * Two-byte record whose phase accessors work directly on bytes[0]. getValue reads the same two
 * bytes as one short starting at offset 0.
 */
package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.ByteArrayStruct;
import com.apple.mrj.jdirect.Struct;

public class ProgressTrackInfoStruct extends ByteArrayStruct
{
	public ProgressTrackInfoStruct()
	{
		super(sizeOfProgressTrackInfo);
	}

	public ProgressTrackInfoStruct(Struct parent, int offset)
	{
		super(sizeOfProgressTrackInfo);
		setBytesAt(0, parent.getBytesAt(offset, sizeOfProgressTrackInfo));
	}

	protected ProgressTrackInfoStruct(int length)
	{
		super(length);
	}

	public final byte getPhase()
	{
		return bytes[0];
	}

	public final void setPhase(byte value)
	{
		bytes[0] = value;
	}

	/**
	 * Because it starts at offset 0, the short overlaps the phase byte, so setPhase also changes
	 * the value returned here.
	 */
	public short getValue()
	{
		return getShortAt(0);
	}

	public static final int sizeOfProgressTrackInfo = 2;
}
