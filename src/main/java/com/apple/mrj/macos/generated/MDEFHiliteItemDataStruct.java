package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.ByteArrayStruct;
import com.apple.mrj.jdirect.Struct;

/**
 * Structure that contains item-hiliting data
 * for a menu definition: the item to unhighlight
 * and the item to highlight.
 */
public class MDEFHiliteItemDataStruct extends ByteArrayStruct {
	/**
	 * The previous item is a short at 0 and the new item is a short at 2, which makes 4 bytes.
	 */
	public static final int sizeOfMDEFHiliteItemData = 4;
	
	public MDEFHiliteItemDataStruct() {
		super(sizeOfMDEFHiliteItemData);
	}
	public MDEFHiliteItemDataStruct(Struct source, int offset) {
		super(sizeOfMDEFHiliteItemData);
		setBytesAt(0, source.getBytesAt(offset, sizeOfMDEFHiliteItemData));
	}

	protected MDEFHiliteItemDataStruct(int size) {
		super(size);
	}
	
	/**
	 * Get the item number of the item to unhighlight.
	 * 
	 * @return The item number of the item to unhighlight.
	 */
	public final short getPreviousItem() {
		return getShortAt(0);
	}
	
	/**
	 * Get the item number of the item to highlight.
	 * 
	 * @return The item number of the item to highlight.
	 */
	public final short getNewItem() {
		return getShortAt(2);
	}

	/**
	 * Get both item numbers together as one value.
	 */
	public int getValue()
	{
			// This reads both shorts as one int, with the previous item in the first 2 bytes and
			// the new item in the last 2.
			return getIntAt(0);
	}
}
