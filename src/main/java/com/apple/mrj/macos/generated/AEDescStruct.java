/*
 * Holds an 8-byte AEDesc in a Java byte array, which the AEDataModelFunctions wrappers pass to the
 * toolbox to be filled or read.
 */
package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.ByteArrayStruct;
import com.apple.mrj.jdirect.Struct;

public class AEDescStruct extends ByteArrayStruct {
	/**
	 * The layout is: descriptorType, an int at 0; dataHandle, an int at 4.
	 */
	public static final int sizeOfAEDesc = 8;

	public AEDescStruct() {
		super(sizeOfAEDesc);
	}
	public AEDescStruct(Struct source, int offset) {
		super(sizeOfAEDesc);
		// Copies exactly 8 bytes from offset, so later changes to source do not show here.
		setBytesAt(0, source.getBytesAt(offset, sizeOfAEDesc));
	}

	protected AEDescStruct(int size) {
		super(size);
	}

	public final int getDescriptorType() {
		return getIntAt(0);
	}

	public final int getDataHandle() {
		return getIntAt(4);
	}
}
