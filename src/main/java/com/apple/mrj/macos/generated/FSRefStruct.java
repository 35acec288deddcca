package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.ByteArrayStruct;
import com.apple.mrj.jdirect.Struct;

/**
 * Structure that contains an FSRef;
 * that is, a unique reference to
 * a file in a file system.
 * This corresponds to the
 * @Link Files#FSRef@
 * structure.
 * 
 * @canvasgendocs
 *      inline("FSRef", "{OSX}InterfaceDefinitions/Files.h");
 */
public class FSRefStruct extends ByteArrayStruct {
	/**
	 * An FSRef is treated as 80 opaque bytes, and this class provides no field accessors.
	 */
	public static final int sizeOfFSRef = 80;
	
    /**
     * Construct a @CODE("FSRefStruct")
     * structure with all fields set to zero.
     */
	public FSRefStruct() {
		super(sizeOfFSRef);
	}
	
	/**
	 * Construct a @CODE("FSRefStruct")
	 * structure, initialized from a given structure.
	 * 
	 * @param source The structure to copy.
	 * @param offset The offset into the source structure.
	 */
	public FSRefStruct(Struct source, int offset) {
		super(sizeOfFSRef);
		// This copies 80 bytes from offset, so the source needs at least offset+80 bytes.
		setBytesAt(0, source.getBytesAt(offset, sizeOfFSRef));
	}

	/**
	 * Construct a @CODE("FSRefStruct")
	 * structure or subclass, whose size is known.
	 *
	 * @param size The size of the structure.
	 */
	protected FSRefStruct(int size) {
		super(size);
	}
}
