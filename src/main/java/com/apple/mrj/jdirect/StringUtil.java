package com.apple.mrj.jdirect;

import com.apple.mrj.macos.generated.CFStringFunctions;

// The StringUtil class provides static methods for converting back and forth between Java
// strings and CFStrings, C strings and Pascal strings.
// Throws OutOfMemory if it can't allocate the memory for the CFStrings.

public class StringUtil {
    public static int toCFString( String s ) {
        char[] chars = s.toCharArray();
        // Zero is passed as the allocator argument.
        int allocator = 0;
        int result = CFStringFunctions.CFStringCreateWithCharacters( allocator, chars, chars.length );
        // A zero result from CFStringCreateWithCharacters is treated as a failed allocation.
        if ( result == 0 ) {
            throw new OutOfMemoryError( "in CFStringCreateWithCharacters" );
        }

        return result;
    }

    public static String fromCFString( int s ) {
        // The length counts UTF-16 units, so the copy fills the char array exactly.
        int length = CFStringFunctions.CFStringGetLength( s );
        char[] chars = new char[length];
        CFStringFunctions.CFStringGetCharacters( s, length, chars );
        return new String( chars );
    }
    
    /**
     * Create a byte array that can serve as a C String.
     * That is, the end of the array will be marked with a null byte.
     * This can be passed in directly to the <CODE>char*</CODE> type
     * in a JDirect call.
     */
    public static byte[] toCString( String s ) {
        // String.getBytes() uses the platform default charset, so the byte length can differ from
        // the char count.
        byte[] a = s.getBytes();
        byte[] b = new byte[ a.length + 1 ];
        System.arraycopy( a, 0, b, 0, a.length );
        // The new array is already zero-filled; this line makes the terminator explicit.
        b[ a.length ] = 0;
        return b;
    }

    /**
     * Return a Java string made from a C string. The C string should be in
     * the form of a byte array with a zero byte terminating the string.
     */
    public static String fromCString( byte[] b ) {
        // With no zero byte present, the whole array is used.
        int length = b.length;
        for ( int i = 0; i < b.length; i++ ) {
            if ( b[ i ] == 0 ) {
                length = i;
                break;
            }
        }
        
        // Decoding uses the default charset, matching toCString.
        return new String( b, 0, length );
    }
    
    /**
     * Create a byte array that can serve as a PascalString.
     * The first byte holds the length; strings longer than
     * 255 bytes are truncated.
     */
     public static byte[] toPascalString( String s ) {
    	byte[] a = s.getBytes();
    	byte[] b = null;
    	// The limit is 255 because the length has to fit in the one unsigned length byte; a
    	// multibyte character may be cut in the middle.
    	int length = Math.min( a.length, 255 );
    	b = new byte[ length + 1 ];
    	b[ 0 ] = ( byte )length;
    	System.arraycopy( a, 0, b, 1, length );
	    return b;
     }
    
    /**
     * Return a Java string made from a Pascal string.
     */
     public static String fromPascalString( byte[] b ) {
    	// The length byte is masked with 0xff so that lengths from 128 to 255 are not read as
    	// negative; b must hold at least that many bytes after index 0.
    	return new String( b, 1, b[0] & 0xff );
     } 
}
