package com.apple.mrj.jdirect;

import com.apple.mrj.internal.jdirect.Accessor;
import com.apple.mrj.internal.jdirect.ArrayCopy;

/**
 * LongArrayStruct is the base class for Structs that contain byte, char, short,
 * int and long arrays.
 * This class allows C type marshalling of
 * byte-sized, short-sized, int-sized and long-sized
 * fields and arrays.
 * LongArrayStruct is backed by a long array, so its data is
 * aligned on an 8 byte boundary.
 * <P>
 * @see com.apple.mrj.jdirect.Struct
 * @see com.apple.mrj.jdirect.IntArrayStruct
 */
public class LongArrayStruct extends Struct {
    /**
    * Construct an long-sized array struct of the indicated size.
    * @param s the logical size for the outboard native counterpart of this struct
    */
    protected LongArrayStruct( int s ) {
        // The backing array is rounded up to whole longs, for example 9 bytes give 2 longs, or 16
        // bytes of storage.
        size = s;
        longs = new long[( s + 7 ) / 8];
    }

    protected final boolean getBooleanAt( int i ) {
        return Accessor.getBooleanFromArray( longs, i );
    }

    protected final byte getByteAt( int i ) {
        return Accessor.getByteFromArray( longs, i );
    }

    protected final char getCharAt( int i ) {
        return Accessor.getCharFromArray( longs, i );
    }

    protected final short getShortAt( int i ) {
        return Accessor.getShortFromArray( longs, i );
    }

    protected final int getIntAt( int i ) {
        return Accessor.getIntFromArray( longs, i );
    }

    protected final long getLongAt( int i ) {
        // An offset that is a multiple of 8 maps to one whole element; any other offset straddles
        // two elements and goes through Accessor.
        if ( ( i % 8 ) == 0 ) {
            return longs[i / 8];
        } else {
            return Accessor.getLongFromArray( longs, i );
        }
    }

    protected final float getFloatAt( int i ) {
        return Accessor.getFloatFromArray( longs, i );
    }

    protected final double getDoubleAt( int i ) {
        return Accessor.getDoubleFromArray( longs, i );
    }

    protected final void setBooleanAt( int i, boolean b ) {
        Accessor.setBooleanInArray( longs, i, b );
    }

    protected final void setByteAt( int i, byte b ) {
        Accessor.setByteInArray( longs, i, b );
    }

    protected final void setCharAt( int i, char c ) {
        Accessor.setCharInArray( longs, i, c );
    }

    protected final void setShortAt( int i, short s ) {
        Accessor.setShortInArray( longs, i, s );
    }

    protected final void setIntAt( int i, int n ) {
        Accessor.setIntInArray( longs, i, n );
    }

    protected final void setLongAt( int i, long n ) {
        // An aligned write replaces the whole element; an unaligned write goes through Accessor so
        // that the neighbouring bytes are kept.
        if ( ( i % 8 ) == 0 ) {
            longs[i / 8] = n;
        } else {
            Accessor.setLongInArray( longs, i, n );
        }
    }

    protected final void setFloatAt( int i, float n ) {
        Accessor.setFloatInArray( longs, i, n );
    }

    protected final void setDoubleAt( int i, double n ) {
        Accessor.setDoubleInArray( longs, i, n );
    }

    protected void setBytesAt( int pos, byte[] a ) {
        // No check against getSize(); only the backing array length bounds the copy.
        ArrayCopy.copyArrayToArray( a, 0, longs, pos, a.length );
    }

    protected void setStructAt( int pos, Struct s ) {
        int n = s.getSize();
        ArrayCopy.copyArrayToArray( s.getBytesAt( 0, n ), 0, longs, pos, n );
    }

    public byte[] getBytesAt( int pos, int len ) {
        byte[] a = new byte[len];
        // Bytes in the rounded-up padding past size can be read without error.
        ArrayCopy.copyArrayToArray( longs, pos, a, 0, len );
        return a;
    }

    public byte[] getBytes() {
        return getBytesAt( 0, getSize() );
    }

    /**
     * Get the long array for this struct.
     * This method obtains the underlying Java type backing the data.
     * @return the long array
     */
    public final long[] getArray() {
        // The live backing array is returned, not a copy.
        return longs;
    }

    /**
     * Same array as getArray().
     */
    public final long[] getLongArray() {
        return getArray();
    }

    /**
     * Get the logical size of the struct in bytes. The underlying
     * long array used to store the data may be larger than this size.
     * @return the size
     */
    public final int getSize() {
        return size;
    }

// Instance Data

    protected long[] longs;
    private int size;
}
