package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.HandleStruct;

/**
 * This class is a Java representation of the C struct NavTypeList.
 */
public class NavTypeListStruct extends HandleStruct {
    ///////////////////////////////////////////////////////////////////////////////////
    // Constructors
    ///////////////////////////////////////////////////////////////////////////////////

    static public final int sizeOfNavTypeList = 12;

    /**
     * Wraps the given handle; getSize below always returns the fixed 12 of sizeOfNavTypeList,
     * whatever the handle holds.
     */
    public NavTypeListStruct(int handle)
    {
        super(handle);
    }


    ///////////////////////////////////////////////////////////////////////////////////
    // User Defined Methods
    ///////////////////////////////////////////////////////////////////////////////////


   public int getSize() { return 12; }
}
