package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.ByteArrayStruct;
import com.apple.mrj.jdirect.Struct;

/**
 * Structure that contains a Classic event record.
 * This corresponds to the
 * @Link MacTypes#EventRecord@
 * structure.
 * 
 * @canvasgendocs
 *      inline("EventRecord", "{OSX}InterfaceDefinitions/MacTypes.h");
 * @canvaswarning
 *      This class is based on 32-bit Mac OS technology.
 *      Avoid using it in new development.
 */
public class EventRecordStruct extends ByteArrayStruct {
	/**
	 * The offsets are: what, a short at 0; message, an int at 2; when, an int at 6; where, a point
	 * at 10; modifiers, a short at 14. Together that is 2+4+4+4+2 = 16 bytes.
	 */
	public static final int sizeOfEventRecord = 16;
	
    /**
     * Construct a @CODE("EventRecordStruct")
     * structure with all fields set to zero.
     */
	public EventRecordStruct() {
		super(sizeOfEventRecord);
	}
	/**
	 * Construct a @CODE("EventRecordStruct")
	 * structure, initialized from a given structure.
	 * 
	 * @param source The structure to copy.
	 * @param offset The offset into the source structure.
	 */
	public EventRecordStruct(Struct source, int offset) {
		super(sizeOfEventRecord);
		// This copies exactly 16 bytes starting at offset, so the source needs at least offset+16
		// bytes.
		setBytesAt(0, source.getBytesAt(offset, sizeOfEventRecord));
	}

	/**
	 * Construct a @CODE("EventRecordStruct")
	 * structure or subclass, whose size is known.
	 *
	 * @param size The size of the structure.
	 */
	protected EventRecordStruct(int size) {
		// Subclasses pass their own size here; the field offsets below assume the size is at least
		// 16.
		super(size);
	}

	/**
	 * Get the event type.
	 * 
	 * @return The event type.
	 */
	public final short getWhat() {
		return getShortAt(0);
	}
	
	/**
	 * Set the event type.
	 * 
	 * @param what The new event type.
	 */
	public final void setWhat(short what) {
		setShortAt(0, what);
	}
	
	/**
	 * Get the message associated with the event.
	 * 
	 * @return The associated message.
	 */
	public final int getMessage() {
		return getIntAt(2);
	}
	
	/**
	 * Set the message associated with the event.
	 * 
	 * @param message The new message.
	 */
	public final void setMessage(int message) {
		setIntAt(2, message);
	}
	
	/**
	 * Set the time of the event.
	 * 
	 * @param when The time of the event.
	 */
	public final void setWhen(int when) {
		setIntAt(6, when);
	}
	
	/**
	 * Set the location of the event.
	 * 
	 * @param where The point where the event occurred.
	 */
	public final void setWhere(PointStruct where) {
		// The point is copied into bytes 10 to 13, which lie between when and modifiers.
		setStructAt(10, where);
	}

	/**
	 * Get the modifiers keys for the event.
	 * 
	 * @return The modifier keys.
	 */
	public final short getModifiers() {
		return getShortAt(14);
	}

	/**
	 * Set the modifier keys for the event.
	 * 
	 * @param modifiers The modifier keys.
	 */
	public final void setModifiers(short modifiers) {
		setShortAt(14, modifiers);
	}
}
