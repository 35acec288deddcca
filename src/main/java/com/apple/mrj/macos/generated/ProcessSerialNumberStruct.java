/*
 * Fixed 8-byte record for a process serial number. It can be created empty or from 8 bytes of a
 * parent struct, and is filled or read by ProcessFunctions through its array.
 */
package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.ByteArrayStruct;
import com.apple.mrj.jdirect.Struct;

public class ProcessSerialNumberStruct extends ByteArrayStruct
{
	public ProcessSerialNumberStruct()
	{
		super(sizeOfProcessSerialNumber);
	}

	public ProcessSerialNumberStruct(Struct parent, int offset)
	{
		super(sizeOfProcessSerialNumber);
		setBytesAt(0, parent.getBytesAt(offset, sizeOfProcessSerialNumber));
	}

	protected ProcessSerialNumberStruct(int length)
	{
		super(length);
	}

	/**
	 * Reads all 8 bytes as a single long rather than as separate fields.
	 */
	public long getValue()
	{
		return getLongAt(0);
	}

	public static final int sizeOfProcessSerialNumber = 8;
}
