/*
 * Wraps a native window group reference, keeping the raw int pointer value passed to the
 * constructor.
 */
package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.OpaqueStruct;

public class WindowGroupRefOpaque extends OpaqueStruct

{
    public WindowGroupRefOpaque(int pointerValue)
    {
        super(pointerValue);
    }
}
