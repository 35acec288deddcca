package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.Struct;

/**
 * An AEDescList has the layout of an AEDesc: its descriptor type is 'list'
 * and its data handle holds the items.
 */
public class AEDescListStruct extends AEDescStruct {
	public AEDescListStruct() {
		// A list takes exactly sizeOfAEDesc bytes; its items live behind dataHandle.
		super(sizeOfAEDesc);
	}
	public AEDescListStruct(Struct source, int offset) {
		super(source, offset);
	}

	protected AEDescListStruct(int size) {
		super(size);
	}
}
