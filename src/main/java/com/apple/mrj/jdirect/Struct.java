package com.apple.mrj.jdirect;

/**
 * Struct is the abstract base class for Java representations of C structs.
 * Subclasses choose the backing storage (a Java array, a pointer or a handle);
 * all offsets are byte offsets into the struct's big-endian image.
 * <P>
 * @see com.apple.mrj.jdirect.ByteArrayStruct
 * @see com.apple.mrj.jdirect.PointerStruct
 * @see com.apple.mrj.jdirect.HandleStruct
 */
public abstract class Struct {
    /**
     * Offsets count bytes, not elements. In PointStruct the short h follows v at offset 2, and an
     * int read at 0 covers both.
     */
    protected abstract boolean getBooleanAt( int i );

    protected abstract byte getByteAt( int i );

    protected abstract char getCharAt( int i );

    protected abstract short getShortAt( int i );

    protected abstract int getIntAt( int i );

    protected abstract long getLongAt( int i );

    protected abstract float getFloatAt( int i );

    protected abstract double getDoubleAt( int i );

    /**
     * A setter changes the backing storage in place; the matching getter at the same offset then
     * returns the value written.
     */
    protected abstract void setBooleanAt( int i, boolean b );

    protected abstract void setByteAt( int i, byte b );

    protected abstract void setCharAt( int i, char c );

    protected abstract void setShortAt( int i, short s );

    protected abstract void setIntAt( int i, int n );

    protected abstract void setLongAt( int i, long n );

    protected abstract void setFloatAt( int i, float n );

    protected abstract void setDoubleAt( int i, double n );

    /**
     * Copy the bytes of a into the struct, starting at byte offset pos.
     */
    protected abstract void setBytesAt( int pos, byte[] a );

    /**
     * Copy the whole of another struct into this one, starting at byte offset pos.
     */
    protected abstract void setStructAt( int pos, Struct s );

    /**
     * Get a copy of len bytes of the struct, starting at byte offset pos.
     */
    public abstract byte[] getBytesAt( int pos, int len );

    /**
     * Get a copy of the whole struct.
     */
    public abstract byte[] getBytes();

    /**
     * Get the logical size of the struct in bytes.
     */
    public abstract int getSize();
}
