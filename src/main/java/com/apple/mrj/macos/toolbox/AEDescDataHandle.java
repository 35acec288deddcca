package com.apple.mrj.macos.toolbox;

import com.apple.mrj.jdirect.HandleStruct;
import com.apple.mrj.macos.generated.MemoryFunctions;

/**
 * The data of an AEDesc, read in place through its data handle. The
 * descriptor keeps owning the handle: nothing here disposes of it.
 */
class AEDescDataHandle extends HandleStruct
{
	/**
	 * Wraps the data handle the descriptor holds at the time this is made.
	 */
	AEDescDataHandle(AEDesc desc)
	{
		super(desc.getDataHandle());
	}

	/**
	 * GetHandleSize is asked on every call, so the size follows any resize of the handle.
	 */
	public int getSize() { return MemoryFunctions.GetHandleSize(getHandle()); }
}
