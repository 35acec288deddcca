package com.apple.mrj.jdirect;

import com.apple.mrj.internal.jdirect.Accessor;
import com.apple.mrj.internal.jdirect.ArrayCopy;

/**
 * ShortArrayStruct is the base class for Structs that
 * contain byte, short and int arrays.
 * This class allows C type marshalling of
 * byte-sized, short-sized and int-sized fields and arrays.
 * ShortArrayStruct is backed by a short array, so its data is
 * aligned on a 2 byte (short) boundary.
 * @see com.apple.mrj.jdirect.Struct
 */
public class ShortArrayStruct extends Struct {
    /**
    *  Construct a short-sized array struct of the indicated size.
    * @param s the logical size for the outboard native counterpart of this struct
    */
    protected ShortArrayStruct( int s ) {
        size = s;
        // The array is rounded up to whole shorts, for example 3 bytes give 2 shorts.
        shorts = new short[( s + 1 ) / 2];
    }

    protected final boolean getBooleanAt( int i ) {
        // Any nonzero byte counts as true.
        return getByteAt( i ) != 0;
    }

    protected final byte getByteAt( int i ) {
        // Each short holds two bytes with the high byte first, so an even offset reads the upper 8
        // bits and an odd offset the lower 8 bits.
        if ( ( i % 2 ) == 0 ) {
            return ( byte )( shorts[i / 2] >>> 8 );

        } else {
            return ( byte )( shorts[i / 2] & 0xFF );
        }
    }

    protected final char getCharAt( int i ) {
        // char and short share the same 16 bits, so this is a plain reinterpretation of them.
        return ( char )getShortAt( i );
    }

    protected final short getShortAt( int i ) {
        if ( ( i % 2 ) == 0 ) {
            return shorts[ i / 2 ];
        } else {
            return Accessor.getShortFromArray( shorts, i );
        }
    }

    protected final int getIntAt( int i ) {
        if ( ( i % 2 ) == 0 ) {
            // The low half is masked with 0xFFFF to stop sign extension from overwriting the high
            // half; for example, shorts 0x0001 and 0xFFFF give 0x0001FFFF.
            return ( shorts[i / 2] << 16 ) | ( shorts[i / 2 + 1] & 0xFFFF );
        } else {
            return Accessor.getIntFromArray( shorts, i );
        }
    }

    protected final long getLongAt( int i ) {
        return Accessor.getLongFromArray( shorts, i );
    }

    protected final float getFloatAt( int i ) {
        return Accessor.getFloatFromArray( shorts, i );
    }

    protected final double getDoubleAt( int i ) {
        return Accessor.getDoubleFromArray( shorts, i );
    }

    protected final void setBooleanAt( int i, boolean b ) {
        Accessor.setBooleanInArray( shorts, i, b );
    }

    protected final void setByteAt( int i, byte b ) {
        Accessor.setByteInArray( shorts, i, b );
    }

    protected final void setCharAt( int i, char c ) {
        setShortAt( i, ( short )c );
    }

    protected final void setShortAt( int i, short s ) {
        // An even offset matches one element exactly; an odd offset straddles two and goes through
        // Accessor.
        if ( ( i % 2 ) == 0 ) {
            shorts[i / 2] = s;
        } else {
            Accessor.setShortInArray( shorts, i, s );
        }
    }

    protected final void setIntAt( int i, int n ) {
        Accessor.setIntInArray( shorts, i, n );
    }

    protected final void setLongAt( int i, long n ) {
        Accessor.setLongInArray( shorts, i, n );
    }

    protected final void setFloatAt( int i, float n ) {
        Accessor.setFloatInArray( shorts, i, n );
    }

    protected final void setDoubleAt( int i, double n ) {
        Accessor.setDoubleInArray( shorts, i, n );
    }

    protected void setBytesAt( int pos, byte[] a ) {
        // No check against getSize(); only the backing array length bounds the copy.
        ArrayCopy.copyArrayToArray( a, 0, shorts, pos, a.length );
    }

    protected void setStructAt( int pos, Struct s ) {
        int n = s.getSize();
        ArrayCopy.copyArrayToArray( s.getBytesAt( 0, n ), 0, shorts, pos, n );
    }

    public byte[] getBytesAt( int pos, int len ) {
        byte[] a = new byte[len];
        ArrayCopy.copyArrayToArray( shorts, pos, a, 0, len );
        return a;
    }

    public byte[] getBytes() {
        return getBytesAt( 0, getSize() );
    }

    /**
     * Get the short array for this struct.
     * This method obtains the underlying Java type backing the data.
     * @return the short array
     */
    public final short[] getArray() {
        return shorts;
    }

    /**
     * Get the logical size of the struct in bytes. The underlying
     * short array used to store the data may be larger than this size.
     * @return the size.
     */
    public final int getSize() {
        return size;
    }

// Instance Data

    protected short[] shorts;
    private int size;
}
