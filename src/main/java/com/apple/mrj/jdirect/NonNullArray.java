/*
 * Static guards for byte, short, char, int, long, float and double arrays: each returns a non-null
 * argument unchanged and otherwise throws a NullPointerException through one shared private
 * helper.
 */
package com.apple.mrj.jdirect;

/**
 * NonNullArray provides checks that an array argument is not null.
 * If the value is null, a NullPointerException is thrown.
 */
public class NonNullArray {
    /**
     * Returning the argument lets a call wrap an array expression inline: assert_(buf) evaluates
     * to buf itself, or throws before buf is used.
     */
    public static byte[] assert_( byte[] x ) {
        if ( x == null ) {
            throwNullException();
        }
        return x;
    }

    public static short[] assert__2( short[] x ) {
        if ( x == null ) {
            throwNullException();
        }
        return x;
    }

    public static char[] assert__3( char[] x ) {
        if ( x == null ) {
            throwNullException();
        }
        return x;
    }

    public static int[] assert__4( int[] x ) {
        if ( x == null ) {
            throwNullException();
        }
        return x;
    }

    public static long[] assert__5( long[] x ) {
        if ( x == null ) {
            throwNullException();
        }
        return x;
    }

    public static float[] assert__6( float[] x ) {
        if ( x == null ) {
            throwNullException();
        }
        return x;
    }

    public static double[] assert__7( double[] x ) {
        if ( x == null ) {
            throwNullException();
        }
        return x;
    }

    /**
     * Every assert method calls this, so the exception they throw carries no message.
     */
    private static void throwNullException() {
        throw new NullPointerException();
    }
}
