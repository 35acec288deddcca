/*
 * Holds a 36-byte track drawing record. Kind is at 0, an 8-byte bounds rectangle at 2, and the
 * min, max and value ints at 10, 14 and 18. Attributes sit at 26, an enable-state byte at 28, and
 * a shared area at 30 holds one of three track-info variants.
 */
package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.ByteArrayStruct;
import com.apple.mrj.jdirect.Struct;

public class ThemeTrackDrawInfoStruct extends ByteArrayStruct

{
    public static final int sizeOfThemeTrackDrawInfo = 36;

    public ThemeTrackDrawInfoStruct()
    {
        super(sizeOfThemeTrackDrawInfo);
    }
    
    public ThemeTrackDrawInfoStruct(Struct data, int offset)
    {
        super(sizeOfThemeTrackDrawInfo);
        this.setBytesAt(0, data.getBytesAt(offset, sizeOfThemeTrackDrawInfo));
    }
    
    protected ThemeTrackDrawInfoStruct(int subClassSize)
    {
        super(subClassSize);
    }
    
    // field access
    //
    public final short getKind() { return (short)getShortAt(0); };
    public final void setKind(short v) { setShortAt(0, v); };
    /**
     * Copies a RectStruct into the buffer at offset 2; the next field starts at 10, so the
     * rectangle fills 8 bytes, and no getter reads it back.
     */
    public final void setBounds(RectStruct v) { setStructAt(2, v); };
    public final int getMin() { return getIntAt(10); };
    public final void setMin(int v) { setIntAt(10, v); };
    public final int getMax() { return getIntAt(14); };
    public final void setMax(int v) { setIntAt(14, v); };
    public final int getValueField() { return getIntAt(18); };
    public final void setValueField(int v) { setIntAt(18, v); };
    public final void setAttributes(short v) { setShortAt(26, v); };
    /**
     * Reads the inherited byte array directly, since a single byte needs no multi-byte access.
     */
    public final byte getEnableState() { return bytes[28]; };
    public final void setEnableState(byte v) { bytes[28] = v; };
    /**
     * Scrollbar, slider and progress info all write at offset 30 and overlay one another, so only
     * the last one set remains.
     */
    public final void setScrollbar(ScrollBarTrackInfoStruct v) { setStructAt(30, v); };
    public final void setSlider(SliderTrackInfoStruct v) { setStructAt(30, v); };
    public final void setProgress(ProgressTrackInfoStruct v) { setStructAt(30, v); };
    
};
