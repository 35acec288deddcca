/*
 * Holds a 24-byte item-info record in a byte array; only the int flags at offset 0 has an
 * accessor, so other bytes need the inherited getters.
 */
package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.ByteArrayStruct;
import com.apple.mrj.jdirect.Struct;

public class LSItemInfoRecordStruct extends ByteArrayStruct {
	public static final int sizeOfLSItemInfoRecord = 24;
	
	public LSItemInfoRecordStruct() {
		super(sizeOfLSItemInfoRecord);
	}
	public LSItemInfoRecordStruct(Struct source, int offset) {
		super(sizeOfLSItemInfoRecord);
		setBytesAt(0, source.getBytesAt(offset, sizeOfLSItemInfoRecord));
	}

	protected LSItemInfoRecordStruct(int size) {
		super(size);
	}

	public final int getFlags() {return getIntAt(0);}
}
