/*
 * Builds a 12-byte window metrics record through write-only setters: a short metric size at 0,
 * title height at 2 and title width at 4.
 */
package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.ByteArrayStruct;
import com.apple.mrj.jdirect.Struct;

public class ThemeWindowMetricsStruct extends ByteArrayStruct

{
    public static final int sizeOfThemeWindowMetrics = 12;

    public ThemeWindowMetricsStruct()
    {
        super(sizeOfThemeWindowMetrics);
    }
    
    /**
     * Fills this struct from 12 bytes of data starting at offset.
     */
    public ThemeWindowMetricsStruct(Struct data, int offset)
    {
        super(sizeOfThemeWindowMetrics);
        this.setBytesAt(0, data.getBytesAt(offset, sizeOfThemeWindowMetrics));
    }
    
    protected ThemeWindowMetricsStruct(int subClassSize)
    {
        super(subClassSize);
    }
    
    // field access
    //
    public final void setMetricSize(short v) { setShortAt(0, v); };
    public final void setTitleHeight(short v) { setShortAt(2, v); };
    public final void setTitleWidth(short v) { setShortAt(4, v); };
    
};
