package com.apple.mrj.jdirect;

import com.apple.mrj.internal.jdirect.Accessor;
import com.apple.mrj.internal.jdirect.ArrayCopy;

/**
 * PointerStruct is the base class for Structs that contain Mac OS pointers.
 * This class handles the storage for the "pointers" themselves and provides methods
 * to get and set the values of these pointers inside the struct.
 * <P>
 * PointerStruct is similar to HandleStruct, but the field supported by PointerStruct are <EM> pointer</EM> fields.
 * <P>
 * @see com.apple.mrj.jdirect.Struct
 * @see com.apple.mrj.jdirect.HandleStruct
 */
public abstract class PointerStruct extends Struct {
    /**
    * Construct a PointerStruct.
    */
    protected PointerStruct( int p ) {
        // The pointer is stored unchecked; there is no size or bounds check on any access through
        // it.
        pointer = p;
    }

    protected final boolean getBooleanAt( int i ) {
        return Accessor.getBooleanFromPointer( pointer, i );
    }

    protected final byte getByteAt( int i ) {
        return Accessor.getByteFromPointer( pointer, i );
    }

    protected final char getCharAt( int i ) {
        return Accessor.getCharFromPointer( pointer, i );
    }

    protected final short getShortAt( int i ) {
        return Accessor.getShortFromPointer( pointer, i );
    }

    protected final int getIntAt( int i ) {
        return Accessor.getIntFromPointer( pointer, i );
    }

    protected final long getLongAt( int i ) {
        return Accessor.getLongFromPointer( pointer, i );
    }

    protected final float getFloatAt( int i ) {
        return Accessor.getFloatFromPointer( pointer, i );
    }

    protected final double getDoubleAt( int i ) {
        return Accessor.getDoubleFromPointer( pointer, i );
    }

    protected final void setBooleanAt( int i, boolean b ) {
        Accessor.setBooleanInPointer( pointer, i, b );
    }

    protected final void setByteAt( int i, byte b ) {
        Accessor.setByteInPointer( pointer, i, b );
    }

    protected final void setCharAt( int i, char c ) {
        Accessor.setCharInPointer( pointer, i, c );
    }

    protected final void setShortAt( int i, short s ) {
        Accessor.setShortInPointer( pointer, i, s );
    }

    protected final void setIntAt( int i, int n ) {
        Accessor.setIntInPointer( pointer, i, n );
    }

    protected final void setLongAt( int i, long n ) {
        Accessor.setLongInPointer( pointer, i, n );
    }

    protected final void setFloatAt( int i, float n ) {
        Accessor.setFloatInPointer( pointer, i, n );
    }

    protected final void setDoubleAt( int i, double n ) {
        Accessor.setDoubleInPointer( pointer, i, n );
    }

    protected void setBytesAt( int pos, byte[] a ) {
        // No check against getSize(); the native copy writes wherever pos points.
        ArrayCopy.copyArrayToPointer( a, 0, pointer, pos, a.length );
    }

    protected void setStructAt( int pos, Struct s ) {
        setBytesAt( pos, s.getBytesAt( 0, s.getSize() ) );
    }

    public byte[] getBytesAt( int pos, int len ) {
        byte[] a = new byte[len];
        // The bytes are copied out, so the returned array is a snapshot of the memory at this
        // moment.
        ArrayCopy.copyPointerToArray( pointer, pos, a, 0, len );
        return a;
    }

    public byte[] getBytes() {
        return getBytesAt( 0, getSize() );
    }

    public abstract int getSize();

    /**
     * Get the underlying pointer for this struct.
     */
    public final int getPointer() {
        return pointer;
    }

    /**
     * Test equality. This method performs a shallow compare,
     * where equality means the two structs point to the same
     * underlying pointer.
     */
    public boolean equals( Object other ) {
        // Equality compares only the address, so different subclasses that wrap one pointer are
        // equal.
        if ( this == other ) {
            return true;
        }
        if ( other == null || !( other instanceof PointerStruct ) ) {
            return false;
        }
        PointerStruct s = ( PointerStruct )other;
        return pointer == s.pointer;
    }

// Instance Data

    protected int pointer;
}
