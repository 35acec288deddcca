package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.ByteArrayStruct;
import com.apple.mrj.jdirect.Struct;

/**
 * Structure that contains finder information
 * about a file. Corresponds to the
 * @Link Files#FInfo@
 * structure.
 * 
 * @canvasgendocs
 *      inline("FInfo", "{OSX}InterfaceDefinitions/Files.h");
 * @canvaswarning
 *      This class is based on 32-bit Mac OS technology.
 *      Avoid using it in new development.
 */
public class FInfoStruct extends ByteArrayStruct {
	/**
	 * The layout is: type, an int at 0; creator, an int at 4; flags, a short at 8. The rest up to
	 * 16 bytes has no accessors here.
	 */
	public static final int sizeOfFInfo = 16;
	
    /**
     * Construct a @CODE("FInfoStruct")
     * structure with all fields set to zero.
     */
	public FInfoStruct() {
		super(sizeOfFInfo);
	}
	
	/**
	 * Construct a @CODE("FInfoStruct")
	 * structure, initialized from a given structure.
	 * 
	 * @param source The structure to copy.
	 * @param offset The offset into the source structure.
	 */
	public FInfoStruct(Struct source, int offset) {
		super(sizeOfFInfo);
		// This copies 16 bytes from offset, so the source needs at least offset+16 bytes.
		setBytesAt(0, source.getBytesAt(offset, sizeOfFInfo));
	}

	/**
	 * Construct a @CODE("FInfoStruct")
	 * structure or subclass, whose size is known.
	 *
	 * @param size The size of the structure.
	 */
	protected FInfoStruct(int size) {
		// Subclasses supply their size; the accessors assume at least 10 bytes.
		super(size);
	}

	/**
	 * Get the file type.
	 * 
	 * @return The file type.
	 */
	public final int getFdType() {
		return getIntAt(0);
	}
	
	/**
	 * Set the file type.
	 * 
	 * @param fdType The new file type.
	 */
	public final void setFdType(int fdType) {
		setIntAt(0, fdType);
	}
	
	/**
	 * Get the file creator.
	 * 
	 * @return The file creator.
	 */
	public final int getFdCreator() {
		return getIntAt(4);
	}
	
	/**
	 * Set the file creator.
	 * 
	 * @param fdCreator The new file creator.
	 */
	public final void setFdCreator(int fdCreator) {
		setIntAt(4, fdCreator);
	}
	
	/**
	 * Get the file flags.
	 * 
	 * @return the file flags.
	 */
	public final short getFdFlags() {
		// The flags are two bytes, read as a signed short, so a set high bit gives a negative
		// value.
		return getShortAt(8);
	}
}
