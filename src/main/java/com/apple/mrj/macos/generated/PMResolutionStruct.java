/*
 * Read-only 16-byte record holding two doubles: horizontal resolution at offset 0 and vertical at
 * 8. PMGetResolution fills it through its byte array.
 */
package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.ByteArrayStruct;
import com.apple.mrj.jdirect.Struct;

public class PMResolutionStruct extends ByteArrayStruct
{
	public PMResolutionStruct()
	{
		super(sizeOfPMResolution);
	}

	public PMResolutionStruct(Struct parent, int offset)
	{
		super(sizeOfPMResolution);
		setBytesAt(0, parent.getBytesAt(offset, sizeOfPMResolution));
	}

	protected PMResolutionStruct(int length)
	{
		super(length);
	}

	public final double getHRes()
	{
		return getDoubleAt(0);
	}

	public final double getVRes()
	{
		return getDoubleAt(8);
	}

	public static final int sizeOfPMResolution = 16;
}
