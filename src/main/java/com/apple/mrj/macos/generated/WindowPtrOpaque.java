/*
 * Wraps a native window pointer as an opaque handle holding the given int value.
 */
package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.OpaqueStruct;

public class WindowPtrOpaque extends OpaqueStruct

{
    public WindowPtrOpaque(int pointerValue)
    {
        super(pointerValue);
    }
}
