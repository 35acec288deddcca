/*
 * Holds a 512-byte Unicode name buffer with no field accessors; FileFunctions.FSGetCatalogInfo
 * accepts it as its optional name argument and passes its byte array.
 */
package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.ByteArrayStruct;
import com.apple.mrj.jdirect.Struct;

public class HFSUniStr255Struct extends ByteArrayStruct {
	public static final int sizeOfHFSUniStr255 = 512;

	public HFSUniStr255Struct() {
		super(sizeOfHFSUniStr255);
	}

	public HFSUniStr255Struct(Struct source, int offset) {
		super(sizeOfHFSUniStr255);
		setBytesAt(0, source.getBytesAt(offset, sizeOfHFSUniStr255));
	}

	protected HFSUniStr255Struct(int size) {
		super(size);
	}
}
