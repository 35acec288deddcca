package com.apple.mrj.jdirect;

/**
 * OpaqueStruct is the base class for opaque toolbox references (WindowRef,
 * ControlRef, MenuHandle...). The toolbox owns the data; Java only holds the
 * 32-bit reference and hands it back to the toolbox.
 */
public class OpaqueStruct {
    /**
     * The reference as the toolbox gave it.
     */
    protected int opaquePointer;

    /**
     * The reference is stored as given, with no check; zero is kept like any other value.
     */
    public OpaqueStruct( int pointer ) {
        opaquePointer = pointer;
    }

    /**
     * Get the reference to pass to the toolbox.
     */
    public final int getPointer() {
        return opaquePointer;
    }
}
