package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.ByteArrayStruct;
import com.apple.mrj.jdirect.Struct;

/**
 * An event class specifier contains
 * an event class and an event kind.
 *
 * An event type specifier must contain
 * or identify both.
 */
public class EventTypeSpecStruct extends ByteArrayStruct {
	/**
	 * The event class is an int at offset 0 and the event kind is an int at offset 4, which makes
	 * 8 bytes.
	 */
	public static final int sizeOfEventTypeSpec = 8;
	
    /**
     * Construct a @CODE("EventTypeSpecStruct")
     * structure with all fields set to zero.
     */
	public EventTypeSpecStruct() {
		super(sizeOfEventTypeSpec);
	}
	
	/**
	 * Construct a @CODE("EventTypeSpecStruct")
	 * structure, initialized from a given structure.
	 * 
	 * @param source The structure to copy.
	 * @param offset The offset into the source structure.
	 */
	public EventTypeSpecStruct(Struct source, int offset) {
		super(sizeOfEventTypeSpec);
		// This copies 8 bytes from offset, so the source must hold at least offset+8 bytes.
		setBytesAt(0, source.getBytesAt(offset, sizeOfEventTypeSpec));
	}

	/**
	 * Construct a @CODE("EventTypeSpecStruct")
	 * structure or subclass, whose size is known.
	 *
	 * @param size The size of the structure.
	 */
	protected EventTypeSpecStruct(int size) {
		super(size);
	}

	/**
	 * Set the event class.
	 * 
	 * @param eventClass The new event class.
	 */
	public final void setEventClass(int eventClass) {
		setIntAt(0, eventClass);
	}
	
	/**
	 * Set the event kind.
	 * 
	 * @param eventKind The new event kind.
	 */
	public final void setEventKind(int eventKind) {
		setIntAt(4, eventKind);
	}

	/**
	 * Get the class and kind together as one value.
	 */
	public long getValue()
	{
		// This reads all 8 bytes as one long, with the class in the first 4 bytes and the kind in
		// the last 4. Two specs with the same class and kind give equal values.
		return getLongAt(0);
	}
}
