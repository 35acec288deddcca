/*
 * Copies byte ranges between Java arrays of different element types, and between byte or char
 * arrays and native pointers or handles. Each array-to-array overload treats the non-byte array as
 * a run of big-endian elements and goes through a temporary heap ByteBuffer from window. Copies
 * into an element array load the touched elements, overwrite the chosen bytes and store the
 * elements back. Copies out of an element array load the touched elements and read the chosen
 * bytes. The native copies run only once the static initializer has loaded the JDirect library.
 */
package com.apple.mrj.internal.jdirect;

import java.nio.ByteBuffer;

/**
 * Copies bytes between Java arrays, pointers and handles. Offsets and lengths
 * are in bytes on both sides. A Java array of any element type is seen as its
 * big-endian image: element i fills bytes [i*w, i*w+w), most significant byte
 * first, as on the PowerPC. Copies between arrays are done here; copies that
 * reach native memory are done by the JDirect runtime.
 */
public class ArrayCopy {
    static {
        // If the library cannot be found, loadLibrary throws UnsatisfiedLinkError, and the class
        // fails to initialise before any copy can run.
        System.loadLibrary( "JDirect" );
    }

    /**
     * A big-endian buffer over the whole elements of width w that hold the
     * bytes [off, off+len), positioned at off.
     */
    private static ByteBuffer window( int off, int len, int w ) {
        // Example: off 3, len 4, w 2 gives first 1 and capacity ((3+4+1)/2 - 1)*2 = 6. That covers
        // bytes 2 to 7, which are elements 1 to 3, with the position at byte 1 of the buffer.
        int first = off / w;
        // ByteBuffer.allocate starts big-endian, so the char, short, int, long, float and double
        // views made from it are big-endian too.
        ByteBuffer b = ByteBuffer.allocate( ( ( off + len + w - 1 ) / w - first ) * w );
        b.position( off - first * w );
        return b;
    }

    public static void copyArrayToArray( byte[] src, int srcOff, char[] dst, int dstOff, int len ) {
        // A zero or negative length returns here, before window is asked to size a buffer from it.
        if ( len <= 0 ) return;
        ByteBuffer b = window( dstOff, len, 2 );
        int first = dstOff / 2, count = b.capacity() / 2;
        // Existing elements are loaded first so bytes of partly covered edge elements keep their
        // values. duplicate().clear() builds the view from byte 0 while b keeps its position at
        // dstOff's byte within the first element.
        b.duplicate().clear().asCharBuffer().put( dst, first, count );
        // The source bytes land at that position, overwriting exactly [dstOff, dstOff+len) in the
        // image.
        b.put( src, srcOff, len );
        // clear() returns the position to 0 so the view again starts at element first, and whole
        // elements are written back into dst.
        b.clear().asCharBuffer().get( dst, first, count );
    }

    public static void copyArrayToArray( char[] src, int srcOff, byte[] dst, int dstOff, int len ) {
        if ( len <= 0 ) return;
        ByteBuffer b = window( srcOff, len, 2 );
        // Only the source is loaded, nothing is written back, and b.get starts reading at srcOff's
        // byte within its first element.
        b.duplicate().clear().asCharBuffer().put( src, srcOff / 2, b.capacity() / 2 );
        b.get( dst, dstOff, len );
    }

    public static void copyArrayToArray( byte[] src, int srcOff, short[] dst, int dstOff, int len ) {
        if ( len <= 0 ) return;
        // The same read-modify-write as for char, with two-byte shorts.
        ByteBuffer b = window( dstOff, len, 2 );
        int first = dstOff / 2, count = b.capacity() / 2;
        b.duplicate().clear().asShortBuffer().put( dst, first, count );
        b.put( src, srcOff, len );
        b.clear().asShortBuffer().get( dst, first, count );
    }

    public static void copyArrayToArray( short[] src, int srcOff, byte[] dst, int dstOff, int len ) {
        if ( len <= 0 ) return;
        ByteBuffer b = window( srcOff, len, 2 );
        b.duplicate().clear().asShortBuffer().put( src, srcOff / 2, b.capacity() / 2 );
        b.get( dst, dstOff, len );
    }

    public static void copyArrayToArray( byte[] src, int srcOff, int[] dst, int dstOff, int len ) {
        if ( len <= 0 ) return;
        // Four-byte elements: dstOff 5 with len 2 touches only element 1, bytes 4 to 7, and keeps
        // bytes 4 and 7.
        ByteBuffer b = window( dstOff, len, 4 );
        int first = dstOff / 4, count = b.capacity() / 4;
        b.duplicate().clear().asIntBuffer().put( dst, first, count );
        b.put( src, srcOff, len );
        b.clear().asIntBuffer().get( dst, first, count );
    }

    public static void copyArrayToArray( int[] src, int srcOff, byte[] dst, int dstOff, int len ) {
        if ( len <= 0 ) return;
        ByteBuffer b = window( srcOff, len, 4 );
        b.duplicate().clear().asIntBuffer().put( src, srcOff / 4, b.capacity() / 4 );
        b.get( dst, dstOff, len );
    }

    public static void copyArrayToArray( byte[] src, int srcOff, long[] dst, int dstOff, int len ) {
        if ( len <= 0 ) return;
        // Eight-byte elements: long and double go through an eight-byte window.
        ByteBuffer b = window( dstOff, len, 8 );
        int first = dstOff / 8, count = b.capacity() / 8;
        b.duplicate().clear().asLongBuffer().put( dst, first, count );
        b.put( src, srcOff, len );
        b.clear().asLongBuffer().get( dst, first, count );
    }

    public static void copyArrayToArray( long[] src, int srcOff, byte[] dst, int dstOff, int len ) {
        if ( len <= 0 ) return;
        ByteBuffer b = window( srcOff, len, 8 );
        b.duplicate().clear().asLongBuffer().put( src, srcOff / 8, b.capacity() / 8 );
        b.get( dst, dstOff, len );
    }

    public static void copyArrayToArray( byte[] src, int srcOff, float[] dst, int dstOff, int len ) {
        if ( len <= 0 ) return;
        // Floats keep their IEEE bit pattern, since the float view reads and writes raw bytes.
        ByteBuffer b = window( dstOff, len, 4 );
        int first = dstOff / 4, count = b.capacity() / 4;
        b.duplicate().clear().asFloatBuffer().put( dst, first, count );
        b.put( src, srcOff, len );
        b.clear().asFloatBuffer().get( dst, first, count );
    }

    public static void copyArrayToArray( float[] src, int srcOff, byte[] dst, int dstOff, int len ) {
        if ( len <= 0 ) return;
        ByteBuffer b = window( srcOff, len, 4 );
        b.duplicate().clear().asFloatBuffer().put( src, srcOff / 4, b.capacity() / 4 );
        b.get( dst, dstOff, len );
    }

    public static void copyArrayToArray( byte[] src, int srcOff, double[] dst, int dstOff, int len ) {
        if ( len <= 0 ) return;
        ByteBuffer b = window( dstOff, len, 8 );
        int first = dstOff / 8, count = b.capacity() / 8;
        b.duplicate().clear().asDoubleBuffer().put( dst, first, count );
        b.put( src, srcOff, len );
        b.clear().asDoubleBuffer().get( dst, first, count );
    }

    /**
     * Bad offsets or lengths surface as exceptions from the bulk buffer calls rather than as a
     * partial copy.
     */
    public static void copyArrayToArray( double[] src, int srcOff, byte[] dst, int dstOff, int len ) {
        if ( len <= 0 ) return;
        ByteBuffer b = window( srcOff, len, 8 );
        b.duplicate().clear().asDoubleBuffer().put( src, srcOff / 8, b.capacity() / 8 );
        b.get( dst, dstOff, len );
    }

    /**
     * Pointers and handles are passed as int values, and both offsets count bytes.
     */
    public static native void copyArrayToPointer( byte[] src, int srcOff, int dstPtr, int dstOff, int len );

    public static native void copyArrayToPointer( char[] src, int srcOff, int dstPtr, int dstOff, int len );

    public static native void copyPointerToArray( int srcPtr, int srcOff, byte[] dst, int dstOff, int len );

    public static native void copyArrayToHandle( byte[] src, int srcOff, int dstHandle, int dstOff, int len );

    public static native void copyHandleToArray( int srcHandle, int srcOff, byte[] dst, int dstOff, int len );
}
