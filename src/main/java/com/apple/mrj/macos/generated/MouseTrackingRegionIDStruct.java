/*
 * Holds the 8-byte MouseTrackingRegionID in a byte array, with an int signature at offset 0 and an
 * int id at offset 4; getValue reads both fields together as one long.
 */
package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.ByteArrayStruct;
import com.apple.mrj.jdirect.Struct;

/**
 * This class is a Java representation of the C struct MouseTrackingRegionID.
 */
public class MouseTrackingRegionIDStruct extends ByteArrayStruct {
    ///////////////////////////////////////////////////////////////////////////////////
    // Constructors
    ///////////////////////////////////////////////////////////////////////////////////

    static public final int sizeOfMouseTrackingRegionID = 8;

    public MouseTrackingRegionIDStruct()
    {
        super(sizeOfMouseTrackingRegionID);
    }


    /**
     * Copies the 8 bytes of s from offset to offset + 7 into this struct's own buffer.
     */
    public MouseTrackingRegionIDStruct(Struct s, int offset)
    {
        super(sizeOfMouseTrackingRegionID);
        setBytesAt(0, s.getBytesAt(offset, sizeOfMouseTrackingRegionID));
    }



    /**
     * Lets subclasses reserve a buffer other than 8 bytes.
     */
    protected MouseTrackingRegionIDStruct(int size)
    {
        super(size);
    }

    ///////////////////////////////////////////////////////////////////////////////////
    // Field accessors
    ///////////////////////////////////////////////////////////////////////////////////

    public final int getSignature() {

        return getIntAt(0);
    }


    public final void setSignature(int signature) {

        setIntAt(0, signature);
    }




    public final void setId(int id) {

        setIntAt(4, id);
    }

    ///////////////////////////////////////////////////////////////////////////////////
    // User Defined Methods
    ///////////////////////////////////////////////////////////////////////////////////
    
public long getValue()
{
	// The long covers both signature and id, so it changes whenever setSignature or setId is
	// called.
	return this.getLongAt(0);
}


}
