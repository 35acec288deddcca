/*
 * Views a catalog-info record at a native address, and getSize reports its fixed 144-byte size.
 */
package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.PointerStruct;

public class FSCatalogInfoStruct extends PointerStruct {
	public static final int sizeOfFSCatalogInfo = 144;

	public FSCatalogInfoStruct(int pointer) {
		super(pointer);
	}

	public int getSize() {
		return sizeOfFSCatalogInfo;
	}
}
