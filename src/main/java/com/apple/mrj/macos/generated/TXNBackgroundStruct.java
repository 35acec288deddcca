package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.ByteArrayStruct;
import com.apple.mrj.jdirect.Struct;

/**
 * A TXNBackground kept as bytes. There are no field accessors, so callers use the offsets in the
 * layout note: 10 is the 4-byte bgType plus 6 bytes for the RGBColor.
 */
public class TXNBackgroundStruct extends ByteArrayStruct {
	/**
	 * The layout is: bgType, an int at 0; the background, an RGBColor at 4.
	 */
	public static final int sizeOfTXNBackground = 10;

	public TXNBackgroundStruct() {
		super(sizeOfTXNBackground);
	}
	/**
	 * Fills the new struct with the sizeOfTXNBackground bytes of source that start at offset.
	 */
	public TXNBackgroundStruct(Struct source, int offset) {
		super(sizeOfTXNBackground);
		setBytesAt(0, source.getBytesAt(offset, sizeOfTXNBackground));
	}

	protected TXNBackgroundStruct(int size) {
		super(size);
	}

}
