/*
 * Reads and writes fields of a 108-byte record in memory addressed by an int pointer, with each
 * accessor fixed to a byte offset. getSize reports 108 to PointerStruct.
 */
package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.PointerStruct;

public class CInfoPBRecStruct extends PointerStruct {

	/**
	 * The offsets used below, up to ioDirID's four bytes at 48 through 51, all fall within these
	 * 108 bytes.
	 */
	public final static int sizeOfCInfoPBRec = 108;

	public CInfoPBRecStruct(int pointer) {
		super(pointer);
	}
	public final void setIoNamePtr(int theValue) {
		// An int occupies offsets 18 through 21, so the ioVRefNum short can start at 22 without
		// overlapping it.
		setIntAt(18, theValue);
	}
	public final void setIoVRefNum(short theValue) {
		setShortAt(22, theValue);
	}
	public final void setIoFDirIndex(short theValue) {
		setShortAt(28, theValue);
	}
	public final void setIoDirID(int theValue) {
		setIntAt(48, theValue);
	}
	public final DInfoStruct getIoDrUsrWds() {
		// Builds a DInfoStruct over this record at offset 32 instead of copying fields out one by
		// one.
		return new DInfoStruct(this, 32);
	}
	public final void setIoDrUsrWds(DInfoStruct theValue) {
		setStructAt(32, theValue);
	}

	public int getSize() {
		return sizeOfCInfoPBRec;
	}

}
