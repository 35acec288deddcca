package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.ByteArrayStruct;
import com.apple.mrj.jdirect.Struct;

public class FSSpecStruct extends ByteArrayStruct {
	/**
	 * The layout is: vRefNum, a short at 0; parID, an int at 2; name, a Str63
	 * (a length byte and up to 63 bytes) at 6. That is 2+4+64 = 70 bytes.
	 */
	public static final int sizeOfFSSpec = 70;

	public FSSpecStruct() {
		super(sizeOfFSSpec);
	}
	public FSSpecStruct(Struct source, int offset) {
		super(sizeOfFSSpec);
		setBytesAt(0, source.getBytesAt(offset, sizeOfFSSpec));
	}

	protected FSSpecStruct(int size) {
		super(size);
	}

	public final short getVRefNum() {
		return getShortAt(0);
	}

	public final void setVRefNum(short value) {
		setShortAt(0, value);
	}

	public final int getParID() {
		return getIntAt(2);
	}

	public final void setParID(int value) {
		setIntAt(2, value);
	}
	/**
	 * Get the name as a Pascal string: the length byte and the 63 bytes after it.
	 */
	public final byte[] getName() {
		// All 64 bytes come back, including any left past the length byte.
		return getBytesAt(6, 64);
	}
	/**
	 * Set the name from a Pascal string. Only the first 64 bytes fit; the
	 * length byte is lowered to match when the name is cut.
	 */
	public final void setName(byte[] name) {
		// Zero-filled, so a shorter name leaves zeros after its last byte.
		byte[] str63 = new byte[64];
		int length = Math.min(name.length, 64);
		System.arraycopy(name, 0, str63, 0, length);
		// Example: a 100-byte array with length byte 99 is cut to 64 bytes and its length byte set
		// to 63.
		if ((str63[0] & 0xFF) > 63)
			str63[0] = 63;
		setBytesAt(6, str63);
	}
}
