package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.ByteArrayStruct;
import com.apple.mrj.jdirect.Struct;

public class NavReplyRecordStruct extends ByteArrayStruct {
	/**
	 * The layout is: version, a short at 0; validRecord, a Boolean at 2;
	 * replacing at 3; isStationery at 4; translationNeeded at 5; selection, an
	 * AEDescList at 6; keyScript, a short at 14; fileTranslation, a handle at 16;
	 * the rest is reserved.
	 */
	public static final int sizeOfNavReplyRecord = 256;

	public NavReplyRecordStruct() {
		super(sizeOfNavReplyRecord);
	}
	public NavReplyRecordStruct(Struct source, int offset) {
		super(sizeOfNavReplyRecord);
		// Copies all 256 bytes. selection spans 8 bytes, the size of an AEDesc, from 6 to
		// keyScript at 14.
		setBytesAt(0, source.getBytesAt(offset, sizeOfNavReplyRecord));
	}

	protected NavReplyRecordStruct(int size) {
		super(size);
	}

}
