/*
 * Provides a 16-byte Java-owned buffer for a DInfo record; the copying constructor takes 16 bytes
 * from another struct at the given offset, and only the frFlags short at offset 8 is exposed.
 */
package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.ByteArrayStruct;
import com.apple.mrj.jdirect.Struct;

public class DInfoStruct extends ByteArrayStruct
{
	static public final int sizeOfDInfo = 16;
	
	public DInfoStruct()
	{
		super(sizeOfDInfo);
	}
	
	public DInfoStruct(Struct other, int offset)
	{
		super(sizeOfDInfo);
		setBytesAt(0, other.getBytesAt(offset, sizeOfDInfo));
	}
	
	protected DInfoStruct(int size)
	{
		super(size);
	}
	
	public final short getFrFlags()
	{
		return getShortAt(8);
	}

	public final void setFrFlags(short value)
	{
		setShortAt(8, value);
	}
}
