/*
 * Holds a 6-byte window-region record in a Java byte array, exposed read-only: an int
 * window-region value at offset 0 followed by a short region code at offset 4.
 */
package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.ByteArrayStruct;
import com.apple.mrj.jdirect.Struct;

public class GetWindowRegionRecStruct extends ByteArrayStruct {
	public static final int sizeOfGetWindowRegionRec = 6;
	
	public GetWindowRegionRecStruct() {
		super(sizeOfGetWindowRegionRec);
	}
	public GetWindowRegionRecStruct(Struct source, int offset) {
		super(sizeOfGetWindowRegionRec);
		setBytesAt(0, source.getBytesAt(offset, sizeOfGetWindowRegionRec));
	}

	protected GetWindowRegionRecStruct(int size) {
		super(size);
	}

	public final int getWinRgn() {
		return getIntAt(0);
	}
	
	public final short getRegionCode() {
		return getShortAt(4);
	}
}
