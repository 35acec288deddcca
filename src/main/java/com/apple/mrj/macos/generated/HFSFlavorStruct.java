package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.ByteArrayStruct;
import com.apple.mrj.jdirect.Struct;

/**
 * A structure that refers to an HFS file.
 *
 * This can be used, for example, when doing
 * drag and drop, and refering to HFS files.
 */
public class HFSFlavorStruct extends ByteArrayStruct {
	/**
	 * The layout is: type at 0, creator at 4, flags at 8, and the file spec from 10 to the end.
	 */
	public static final int sizeOfHFSFlavor = 80;
	
	public HFSFlavorStruct() {
		super(sizeOfHFSFlavor);
	}
	public HFSFlavorStruct(Struct source, int offset) {
		super(sizeOfHFSFlavor);
		setBytesAt(0, source.getBytesAt(offset, sizeOfHFSFlavor));
	}

	protected HFSFlavorStruct(int size) {
		super(size);
	}
	public final void setFileType(int fileType) {setIntAt(0, fileType);}
	public final void setFileCreator(int fileCreator) {setIntAt(4, fileCreator);}
	public final void setFdFlags(short fdFlags) {setShortAt(8, fdFlags);}
	/**
	 * This returns a copy taken from offset 10, so changing the result does not change this
	 * struct; use setFileSpec to write it back.
	 */
	public final FSSpecStruct getFileSpec() {return new FSSpecStruct(this, 10);}
	public final void setFileSpec(FSSpecStruct fileSpec) {setStructAt(10, fileSpec);}
}
