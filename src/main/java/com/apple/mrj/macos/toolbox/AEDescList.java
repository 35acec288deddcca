/*
 * Wraps an Apple Event descriptor list, either allocated fresh or viewed at a raw address. It can
 * turn the list into an array of AEDesc objects by counting its items and fetching each one.
 */
package com.apple.mrj.macos.toolbox;

import com.apple.mrj.jdirect.PointerStruct;
import com.apple.mrj.jdirect.Struct;
import com.apple.mrj.macos.generated.AEDataModelFunctions;
import com.apple.mrj.macos.generated.AEDescListStruct;

public class AEDescList extends AEDescListStruct
{
	// 'list'
	private static final int typeAEList = 1818850164;
	// '****'
	private static final int typeWildCard = 707406378;

	public AEDescList()
	{
	}

	public AEDescList(AEDescListStruct struct)
	{
		super(struct, 0);
	}

	public AEDescList(Struct struct, int offset)
	{
		super(struct, offset);
	}

	/**
	 * For easy interfacing, AEDescList allows creation from an int
	 * which it knows to be a pointer to memory.
	 */
	public static AEDescList ConstructFromPointer(int addr)
	{
		// Sized as one AEDesc, the header a list shares with a plain descriptor, and the new
		// wrapper starts at offset 0.
		class AEDescListStructPtr extends PointerStruct
		{
			public AEDescListStructPtr(int p) { super(p); }
			public int getSize() { return sizeOfAEDesc; }
		}
		
		return new AEDescList(new AEDescListStructPtr(addr), 0);
	}

	public AEDesc [] ToArray()
	{
		AEDesc [] descArray = null;

		// The method returns null when the type is not the list code or when counting fails, so
		// callers must tell null apart from an empty array.
		if ( getDescriptorType() == typeAEList )
		{
			int [] count = new int[1];

			// AECountItems returns 0 on success and writes the item count into count[0].
			if ( AEDataModelFunctions.AECountItems(this, count) == 0 )
			{
				descArray = new AEDesc[count[0]];

				for(int i = 0; i < count[0]; i++ )
				{
					AEDesc desc = new AEDesc();
					// Apple Event list indices are 1-based, so a count of 3 fetches items 1 to 3
					// into slots 0 to 2. The wildcard type asks for each item as stored, and the
					// keyword written into the throwaway int[1] is dropped.
					AEDataModelFunctions.AEGetNthDesc(this, i + 1, typeWildCard, new int[1], desc);
					descArray[i] = desc;
				}
			}
		}

		return descArray;
	}
}
