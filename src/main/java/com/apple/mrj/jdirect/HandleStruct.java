package com.apple.mrj.jdirect;

import com.apple.mrj.internal.jdirect.Accessor;
import com.apple.mrj.internal.jdirect.ArrayCopy;

/**
 * HandleStruct is the base class for Structs that contain Mac OS handles.
 * This class handles the storage for the "handles" themselves and provides methods
 * to get and set the values inside the struct.
 * <P>
 * HandleStruct is similar to PointerStruct, but the field supported by HandleStruct
 * are HANDLE fields.
 * <P>
 * @see com.apple.mrj.jdirect.Struct
 * @see com.apple.mrj.jdirect.PointerStruct
 */
public abstract class HandleStruct extends Struct {
    /**
    * Construct a HandleStruct.
    */
    protected HandleStruct( int h ) {
        // The handle is stored as given and never checked; a zero handle is only caught when a
        // field is read or written.
        handle = h;
    }

    protected final boolean getBooleanAt( int i ) {
        // The offset i is a byte offset into the block the handle refers to, not a field index.
        return Accessor.getBooleanFromHandle( handle, i );
    }

    protected final byte getByteAt( int i ) {
        return Accessor.getByteFromHandle( handle, i );
    }

    protected final char getCharAt( int i ) {
        return Accessor.getCharFromHandle( handle, i );
    }

    protected final short getShortAt( int i ) {
        return Accessor.getShortFromHandle( handle, i );
    }

    protected final int getIntAt( int i ) {
        return Accessor.getIntFromHandle( handle, i );
    }

    protected final long getLongAt( int i ) {
        return Accessor.getLongFromHandle( handle, i );
    }

    protected final float getFloatAt( int i ) {
        return Accessor.getFloatFromHandle( handle, i );
    }

    protected final double getDoubleAt( int i ) {
        return Accessor.getDoubleFromHandle( handle, i );
    }

    protected final void setBooleanAt( int i, boolean b ) {
        Accessor.setBooleanInHandle( handle, i, b );
    }

    protected final void setByteAt( int i, byte b ) {
        Accessor.setByteInHandle( handle, i, b );
    }

    protected final void setCharAt( int i, char c ) {
        Accessor.setCharInHandle( handle, i, c );
    }

    protected final void setShortAt( int i, short s ) {
        Accessor.setShortInHandle( handle, i, s );
    }

    protected final void setIntAt( int i, int n ) {
        Accessor.setIntInHandle( handle, i, n );
    }

    protected final void setLongAt( int i, long n ) {
        Accessor.setLongInHandle( handle, i, n );
    }

    protected final void setFloatAt( int i, float n ) {
        Accessor.setFloatInHandle( handle, i, n );
    }

    protected final void setDoubleAt( int i, double n ) {
        Accessor.setDoubleInHandle( handle, i, n );
    }

    protected void setBytesAt( int pos, byte[] a ) {
        // Only the end is checked against getSize(); a negative pos is passed on to the copy
        // unchecked.
        if ( pos + a.length > getSize() ) {
            throw new ArrayIndexOutOfBoundsException();
        }
        ArrayCopy.copyArrayToHandle( a, 0, handle, pos, a.length );
    }

    protected void setStructAt( int pos, Struct s ) {
        // The source struct is copied whole, so pos plus s.getSize() must fit within this struct's
        // size.
        setBytesAt( pos, s.getBytesAt( 0, s.getSize() ) );
    }

    public byte[] getBytesAt( int pos, int len ) {
        // A length that runs past getSize() is refused here, before any byte is copied.
        if ( pos + len > getSize() ) {
            throw new ArrayIndexOutOfBoundsException();
        }
        byte[] a = new byte[len];
        // The bytes are copied out, so later writes to the handle do not show up in the returned
        // array.
        ArrayCopy.copyHandleToArray( handle, pos, a, 0, len );
        return a;
    }

    public byte[] getBytes() {
        return getBytesAt( 0, getSize() );
    }

    public abstract int getSize();

    /**
     * Get the underlying handle for this struct.
     */
    public final int getHandle() {
        return handle;
    }

    /**
     * Test equality. This method performs a shallow compare,
     * where equality means the two structs refer to the same
     * underlying handle.
     */
    public boolean equals( Object other ) {
        // Equality depends only on the handle value, so two different subclasses that wrap the
        // same handle compare equal.
        if ( this == other ) {
            return true;
        }
        if ( other == null || !( other instanceof HandleStruct ) ) {
            return false;
        }
        HandleStruct s = ( HandleStruct )other;
        return handle == s.handle;
    }

// Instance Data

    protected int handle;
}
