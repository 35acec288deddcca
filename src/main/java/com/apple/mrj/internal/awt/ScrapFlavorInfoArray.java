package com.apple.mrj.internal.awt;

import com.apple.mrj.jdirect.ByteArrayStruct;

/**
** Array of native ScrapFlavorInfo records, 8 bytes each: flavor type followed by flavor flags.
*/
class ScrapFlavorInfoArray extends ByteArrayStruct {
	/**
	 * Each record takes 8 bytes: an int type at offset 0 and int flags at offset 4. For example,
	 * index 2 reads offsets 16 and 20.
	 */
	public ScrapFlavorInfoArray(int flavorInfoCount) {
		super(flavorInfoCount * 8);
	}
	
	public final int getFlavorType(int arrayIndex) {
		return getIntAt(arrayIndex * 8);
	}
	
	public final int getFlavorFlags(int arrayIndex) {
		return getIntAt(arrayIndex * 8 + 4);
	}
}
