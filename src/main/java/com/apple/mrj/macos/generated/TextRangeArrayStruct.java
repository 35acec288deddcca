/*
 * Wraps a fixed 12-byte buffer with a short range count at offset 0, followed by 10-byte
 * TextRangeStruct records that getFRange copies out by index.
 */
package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.ByteArrayStruct;
import com.apple.mrj.jdirect.Struct;

public class TextRangeArrayStruct extends ByteArrayStruct

{
    public static final int sizeOfTextRangeArray = 12;

    public TextRangeArrayStruct()
    {
        super(sizeOfTextRangeArray);
    }
    
    public TextRangeArrayStruct(Struct data, int offset)
    {
        super(sizeOfTextRangeArray);
        // Fills this struct from the 12 bytes of data that start at offset.
        this.setBytesAt(0, data.getBytesAt(offset, sizeOfTextRangeArray));
    }
    
    /**
     * Lets subclasses allocate a larger buffer while keeping these field offsets.
     */
    protected TextRangeArrayStruct(int subClassSize)
    {
        super(subClassSize);
    }
    
    // field access
    //
    public final short getFNumOfRanges() { return (short)getShortAt(0); };
    /**
     * Record i starts at byte 2 + i*10, so index 0 covers bytes 2 to 11; i is not checked against
     * the count.
     */
    public final TextRangeStruct getFRange(int i) { return new TextRangeStruct(this, 2+i*TextRangeStruct.sizeOfTextRange);};
    
};
