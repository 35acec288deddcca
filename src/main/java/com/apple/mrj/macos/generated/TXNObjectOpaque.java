package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.OpaqueStruct;

/**
 * This is a Java representation of an opaque C TXNObject.
 */
public class TXNObjectOpaque extends OpaqueStruct {
    /**
     * pointer is the address of the C object, held as an int.
     */
    public TXNObjectOpaque(int pointer)
    {
        super(pointer);
    }
}
