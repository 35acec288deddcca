/*
 * Holds an 8-byte control sound record in a Java byte array, with accessors that read and write
 * its fields at fixed big-endian offsets.
 */
package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.ByteArrayStruct;
import com.apple.mrj.jdirect.Struct;

public class ControlGetSoundRecStruct extends ByteArrayStruct {
	/**
	 * The layout is: part, a short at 0; action, a short at 2; soundKind, an int at 4.
	 */
	public static final int sizeOfControlGetSoundRec = 8;

	public ControlGetSoundRecStruct() {
		super(sizeOfControlGetSoundRec);
	}
	/**
	 * The 8 bytes at offset in source are copied, so this record does not track later changes to
	 * source.
	 */
	public ControlGetSoundRecStruct(Struct source, int offset) {
		super(sizeOfControlGetSoundRec);
		setBytesAt(0, source.getBytesAt(offset, sizeOfControlGetSoundRec));
	}

	/**
	 * Lets a subclass allocate more than 8 bytes while keeping these field offsets.
	 */
	protected ControlGetSoundRecStruct(int size) {
		super(size);
	}

	public final void setPart(short value) {
		setShortAt(0, value);
	}

	public final short getAction() {
		return getShortAt(2);
	}

	public final void setAction(short value) {
		setShortAt(2, value);
	}

	public final int getSoundKind() {
		return getIntAt(4);
	}

	public final void setSoundKind(int value) {
		setIntAt(4, value);
	}
}
