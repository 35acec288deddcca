package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.OpaqueStruct;

/**
 * This is a Java representation of an opaque C MenuHandle.
 */
public class MenuHandleOpaque extends OpaqueStruct {



    /**
     * Holds the handle as a 32-bit int, the same value the int overloads in MenuFunctions take.
     */
    public MenuHandleOpaque(
          int pointer)
    {
        super(pointer);
    }



}
