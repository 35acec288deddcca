/*
 * Holds an 8-byte button drawing record: int state at 0, short value at 4 and short adornment at
 * 6, each with a getter and setter over the shared buffer.
 */
package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.ByteArrayStruct;
import com.apple.mrj.jdirect.Struct;

public class ThemeButtonDrawInfoStruct extends ByteArrayStruct

{
    public static final int sizeOfThemeButtonDrawInfo = 8;

    public ThemeButtonDrawInfoStruct()
    {
        super(sizeOfThemeButtonDrawInfo);
    }
    
    public ThemeButtonDrawInfoStruct(Struct data, int offset)
    {
        super(sizeOfThemeButtonDrawInfo);
        this.setBytesAt(0, data.getBytesAt(offset, sizeOfThemeButtonDrawInfo));
    }
    
    /**
     * Lets subclasses use a larger buffer while keeping these field offsets.
     */
    protected ThemeButtonDrawInfoStruct(int subClassSize)
    {
        super(subClassSize);
    }
    
    // field access
    //
    public final int getState() { return getIntAt(0); };
    public final void setState(int v) { setIntAt(0, v); };
    public final short getValueField() { return (short)getShortAt(4); };
    public final void setValueField(short v) { setShortAt(4, v); };
    public final short getAdornment() { return (short)getShortAt(6); };
    public final void setAdornment(short v) { setShortAt(6, v); };
    
	/**
	 * Reads all 8 bytes from offset 0 as one long, covering state, value and adornment together,
	 * so any setter changes it.
	 */
	public long getValue() { return getLongAt(0); }

};
