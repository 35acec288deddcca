/*
 * Holds one 10-byte text range record: int start at offset 0, int end at offset 4 and short
 * highlight style at offset 8, all read-only.
 */
package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.ByteArrayStruct;
import com.apple.mrj.jdirect.Struct;

public class TextRangeStruct extends ByteArrayStruct

{
    public static final int sizeOfTextRange = 10;

    public TextRangeStruct()
    {
        super(sizeOfTextRange);
    }
    
    public TextRangeStruct(Struct data, int offset)
    {
        super(sizeOfTextRange);
        // Fills this struct from 10 bytes of data starting at offset;
        // TextRangeArrayStruct.getFRange calls this with offset 2+i*10.
        this.setBytesAt(0, data.getBytesAt(offset, sizeOfTextRange));
    }
    
    protected TextRangeStruct(int subClassSize)
    {
        super(subClassSize);
    }
    
    // field access
    //
    public final int getFStart() { return getIntAt(0); };
    public final int getFEnd() { return getIntAt(4); };
    public final short getFHiliteStyle() { return (short)getShortAt(8); };
    
};
