package com.apple.mrj.jdirect;

import com.apple.mrj.internal.jdirect.Accessor;
import com.apple.mrj.internal.jdirect.ArrayCopy;

/**
 * IntArrayStruct is the base class for Structs that contain
 * byte, char, short and int arrays.
 * This class allows C type marshalling of
 * byte-sized, short-sized and int-sized fields and arrays.
 * IntArrayStruct is backed by an int array, so its data is
 * aligned on a 4 byte boundary.
 * <P>
 * @see com.apple.mrj.jdirect.Struct
 * @see com.apple.mrj.jdirect.LongArrayStruct
 */
public class IntArrayStruct extends Struct {
    /**
    * Construct an int-sized array struct of the indicated size.
    * @param s the logical size for the outboard native counterpart of this struct
    */
    protected IntArrayStruct( int s ) {
        // size is the logical byte count; the backing array is rounded up to whole ints, for
        // example 5 bytes give 2 ints, or 8 bytes of storage.
        size = s;
        // A size of zero gives an empty array, and then every access goes out of bounds.
        ints = new int[( s + 3 ) / 4];
    }

    protected final boolean getBooleanAt( int i ) {
        return Accessor.getBooleanFromArray( ints, i );
    }

    protected final byte getByteAt( int i ) {
        return Accessor.getByteFromArray( ints, i );
    }

    protected final char getCharAt( int i ) {
        return Accessor.getCharFromArray( ints, i );
    }

    protected final short getShortAt( int i ) {
        return Accessor.getShortFromArray( ints, i );
    }

    protected final int getIntAt( int i ) {
        // At an offset that is a multiple of 4 the value fills exactly one array element, so it is
        // read directly; any other offset straddles two elements and goes through Accessor.
        if ( ( i % 4 ) == 0 ) {
            return ints[i / 4];
        } else {
            return Accessor.getIntFromArray( ints, i );
        }
    }

    protected final long getLongAt( int i ) {
        return Accessor.getLongFromArray( ints, i );
    }

    protected final float getFloatAt( int i ) {
        return Accessor.getFloatFromArray( ints, i );
    }

    protected final double getDoubleAt( int i ) {
        return Accessor.getDoubleFromArray( ints, i );
    }

    protected final void setBooleanAt( int i, boolean b ) {
        Accessor.setBooleanInArray( ints, i, b );
    }

    protected final void setByteAt( int i, byte b ) {
        Accessor.setByteInArray( ints, i, b );
    }

    protected final void setCharAt( int i, char c ) {
        Accessor.setCharInArray( ints, i, c );
    }

    protected final void setShortAt( int i, short s ) {
        Accessor.setShortInArray( ints, i, s );
    }

    protected final void setIntAt( int i, int n ) {
        // An aligned write replaces the whole element; an unaligned write goes through Accessor so
        // that the neighbouring bytes are kept.
        if ( ( i % 4 ) == 0 ) {
            ints[ i / 4 ] = n;
        } else {
            Accessor.setIntInArray( ints, i, n );
        }
    }

    protected final void setLongAt( int i, long n ) {
        Accessor.setLongInArray( ints, i, n );
    }

    protected final void setFloatAt( int i, float n ) {
        Accessor.setFloatInArray( ints, i, n );
    }

    protected final void setDoubleAt( int i, double n ) {
        Accessor.setDoubleInArray( ints, i, n );
    }

    protected void setBytesAt( int pos, byte[] a ) {
        // Unlike HandleStruct, there is no size check against getSize() here; only the backing
        // array length bounds the copy.
        ArrayCopy.copyArrayToArray( a, 0, ints, pos, a.length );
    }

    protected void setStructAt( int pos, Struct s ) {
        int n = s.getSize();
        ArrayCopy.copyArrayToArray( s.getBytesAt( 0, n ), 0, ints, pos, n );
    }

    public byte[] getBytesAt( int pos, int len ) {
        byte[] a = new byte[len];
        // Bytes past size but inside the rounded-up array can be read without error.
        ArrayCopy.copyArrayToArray( ints, pos, a, 0, len );
        return a;
    }

    public byte[] getBytes() {
        return getBytesAt( 0, getSize() );
    }

    /**
     * Get the int array for this struct.
     * This method obtains the underlying Java type backing the data.
     * @return the int array
     */
    public final int[] getArray() {
        // The live array is returned, not a copy, so writes through it change this struct.
        return ints;
    }

    /**
     * Get the logical size of the struct in bytes. The underlying
     * int array used to store the data may be larger than this size.
     * @return the size.
     */
    public final int getSize() {
        return size;
    }

// Instance Data

    protected int[] ints;
    private int size;
}
