/*
 * Owns a Memory Manager handle, reports and changes its size, and reads or writes bytes and chars
 * through the inherited HandleStruct accessors. The handle is released by an explicit dispose or
 * by finalization.
 */
package com.apple.mrj.macos.toolbox;

import com.apple.mrj.jdirect.HandleStruct;
import com.apple.mrj.macos.generated.MemoryFunctions;

public class Handle extends HandleStruct
{
	public Handle(int h)
	{
		super(h);
	}
	
	public void dispose()
	{
		// Zeroing the field after disposal makes later dispose calls, including the one from
		// finalize, do nothing.
		if ( handle != 0 )
		{
			MemoryFunctions.DisposeHandle(handle);
			handle = 0;
		}
	}

	protected void finalize()
	{
		dispose();
	}

	/**
	 * The struct size is read live from the Memory Manager, so it follows any setHandleSize
	 * change.
	 */
	public int getSize() { return getHandleSize(); }

	public int getHandleSize() { return MemoryFunctions.GetHandleSize(handle); }
	public void setHandleSize(int size) { MemoryFunctions.SetHandleSize(handle, size); }

	public final byte readByteAt(int offset) { return getByteAt(offset); }
	public final char readCharAt(int offset) { return getCharAt(offset); }
	
	public final void writeByteAt(int offset, byte value) { setByteAt(offset, value); }
	public final void writeCharAt(int offset, char value) { setCharAt(offset, value); }
}
