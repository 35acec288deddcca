/*
 * Wraps an Apple Event descriptor struct so it can be made from a file spec or from a raw memory
 * address. It can also be read back as an FSSpec when its descriptor type is the file-spec code.
 */
package com.apple.mrj.macos.toolbox;

import com.apple.mrj.jdirect.PointerStruct;
import com.apple.mrj.jdirect.Struct;
import com.apple.mrj.macos.generated.AEDataModelFunctions;
import com.apple.mrj.macos.generated.AEDescStruct;
import com.apple.mrj.macos.generated.FSSpecStruct;

public class AEDesc extends AEDescStruct
{
	// 'fss '
	private static final int typeFSS = 1718842144;

	public AEDesc()
	{
	}

	public AEDesc(Struct struct, int offset)
	{
		super(struct, offset);
	}

	public AEDesc(FSSpecStruct fsspec)
	{
		// AECreateDesc copies the spec's backing bytes into a new descriptor and writes the result
		// into this object.
		AEDataModelFunctions.AECreateDesc( typeFSS, fsspec.getArray(), fsspec.getSize(), this);
	}

	public AEDesc(FSSpec fsspec)
	{
		this(fsspec.getFSSpec());
	}


	/**
	 * For easy interfacing, AEDesc allows creation from an int
	 * which it knows to be a pointer to memory.
	 */
	public static AEDesc ConstructFromPointer(int addr)
	{
		// The local view reports one AEDesc's size, so the wrapper covers exactly one descriptor
		// at the given address.
		class AEDescStructPtr extends PointerStruct
		{
			public AEDescStructPtr(int p) { super(p); }
			public int getSize() { return sizeOfAEDesc; }
		}
		
		return new AEDesc(new AEDescStructPtr(addr), 0);
	}

	public FSSpec ToFSSpec()
	{
		// Any other descriptor type yields null rather than an error.
		if ( getDescriptorType() == typeFSS )
		{
			AEDescDataHandle handle = new AEDescDataHandle(this);
			
			// The FSSpec is read from offset 0 of the descriptor's data handle.
			return new FSSpec(handle, 0);
		}
		else
			return null;
	}
}
