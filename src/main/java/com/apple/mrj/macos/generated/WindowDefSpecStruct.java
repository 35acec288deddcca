/*
 * Builds an 8-byte window definition spec through write-only setters: an int definition type at
 * offset 0 and an int definition proc at offset 4.
 */
package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.ByteArrayStruct;
import com.apple.mrj.jdirect.Struct;

public class WindowDefSpecStruct extends ByteArrayStruct

{
    public static final int sizeOfWindowDefSpec = 8;

    public WindowDefSpecStruct()
    {
        super(sizeOfWindowDefSpec);
    }
    
    public WindowDefSpecStruct(Struct data, int offset)
    {
        super(sizeOfWindowDefSpec);
        this.setBytesAt(0, data.getBytesAt(offset, sizeOfWindowDefSpec));
    }
    
    protected WindowDefSpecStruct(int subClassSize)
    {
        super(subClassSize);
    }
    
    // field access
    //
    public final void setDefType(int v) { setIntAt(0, v); };
    public final void setDefProc(int v) { setIntAt(4, v); };
    
	/**
	 * Reads both fields as one long from offset 0, returning the whole spec in a single value.
	 */
	public long getValue() { return getLongAt(0); }

};
