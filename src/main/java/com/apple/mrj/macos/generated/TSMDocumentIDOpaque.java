package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.OpaqueStruct;

/**
 * This is a Java representation of an opaque C TSMDocumentID.
 */
public class TSMDocumentIDOpaque extends OpaqueStruct {
    /**
     * pointer is the address of the C object, held as an int.
     */
    public TSMDocumentIDOpaque(int pointer)
    {
        super(pointer);
    }
}
