/*
 * Gives Java code typed reads and writes at a native address plus an offset, or inside a primitive
 * array at an offset, through native methods from the JDirect library. The static initializer
 * loads that library when the class is initialized, and the language guarantees this happens
 * before the first call to any static method here, so callers never load it themselves. Every
 * method is a static native with no Java body. For each of the eight primitive value types there
 * are getters and setters in a Pointer family, a Handle family and an Array family, all with the
 * same argument order.
 */
package com.apple.mrj.internal.jdirect;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class Accessor {
    static {
	// doPrivileged runs the load with the permissions of this class's own protection domain
	// instead of those of whatever code first triggered initialization, so a less privileged first
	// caller does not make loadLibrary fail its security check. If the library cannot be found,
	// loadLibrary throws UnsatisfiedLinkError; being an Error it leaves the static initializer
	// unwrapped, the class stays in an erroneous state, and later uses throw NoClassDefFoundError.
	AccessController.doPrivileged(
	    new PrivilegedAction() {
		public Object run() {
		    System.loadLibrary("JDirect");
                    // run must return an Object; loading has no result, so null is returned and
                    // doPrivileged's return value is ignored.
                    return null;
		}
	    }
	);
    }

    /**
     * The address is an int, so it carries only 32 bits, and the Java side does nothing to check
     * address or offset before the native call, so callers must pass values that are valid for the
     * memory they mean. Each getter's name carries its return type because Java cannot overload on
     * return type alone.
     */
    public static native boolean getBooleanFromPointer(int address, int offset);
 
    public static native byte getByteFromPointer(int address, int offset);
    
    public static native char getCharFromPointer(int address, int offset);

    public static native short getShortFromPointer(int address, int offset);

    public static native int getIntFromPointer(int address, int offset);

    public static native long getLongFromPointer(int address, int offset);

    public static native float getFloatFromPointer(int address, int offset);

    public static native double getDoubleFromPointer(int address, int offset);

    /**
     * Setters mirror the getters: same address and offset, the value last, and no return value;
     * setXInPointer pairs with getXFromPointer for a round trip.
     */
    public static native void setBooleanInPointer(int address, int offset, boolean value);
 
    public static native void setByteInPointer(int address, int offset, byte value);
    
    public static native void setCharInPointer(int address, int offset, char value);

    public static native void setShortInPointer(int address, int offset, short value);

    public static native void setIntInPointer(int address, int offset, int value);

    public static native void setLongInPointer(int address, int offset, long value);

    public static native void setFloatInPointer(int address, int offset, float value);

    public static native void setDoubleInPointer(int address, int offset, double value);

    /**
     * The Handle family has exactly the Pointer family's signatures, so the compiler cannot catch
     * a call made to the wrong family for a given address.
     */
    public static native boolean getBooleanFromHandle(int address, int offset);
 
    public static native byte getByteFromHandle(int address, int offset);
    
    public static native char getCharFromHandle(int address, int offset);

    public static native short getShortFromHandle(int address, int offset);

    public static native int getIntFromHandle(int address, int offset);

    public static native long getLongFromHandle(int address, int offset);

    public static native float getFloatFromHandle(int address, int offset);

    public static native double getDoubleFromHandle(int address, int offset);

    /**
     * Handle setters match the Pointer setters one for one, with the value last and a void return.
     */
    public static native void setBooleanInHandle(int address, int offset, boolean value);
 
    public static native void setByteInHandle(int address, int offset, byte value);
    
    public static native void setCharInHandle(int address, int offset, char value);

    public static native void setShortInHandle(int address, int offset, short value);

    public static native void setIntInHandle(int address, int offset, int value);

    public static native void setLongInHandle(int address, int offset, long value);

    public static native void setFloatInHandle(int address, int offset, float value);

    public static native void setDoubleInHandle(int address, int offset, double value);

    /**
     * In the Array family the value type comes from the method name, while the array's static type
     * picks one of seven overloads at compile time; reading a boolean out of an int[] binds to the
     * int[] overload. A bare null array argument fails to compile as ambiguous, since no
     * overload's array type is more specific than another, so it would need a cast. There is no
     * boolean[] overload.
     */
    public static native boolean getBooleanFromArray(byte[] array, int offset);
    
    public static native boolean getBooleanFromArray(short[] array, int offset);

    public static native boolean getBooleanFromArray(char[] array, int offset);

    public static native boolean getBooleanFromArray(int[] array, int offset);
    
    public static native boolean getBooleanFromArray(long[] array, int offset);

    public static native boolean getBooleanFromArray(float[] array, int offset);

    public static native boolean getBooleanFromArray(double[] array, int offset);
    
    /**
     * As with every Array getter, the overload is fixed by the declared array type, not by the
     * array's contents or the value type.
     */
    public static native byte getByteFromArray(byte[] array, int offset);
    
    public static native byte getByteFromArray(short[] array, int offset);
    
    public static native byte getByteFromArray(char[] array, int offset);

    public static native byte getByteFromArray(int[] array, int offset);
    
    public static native byte getByteFromArray(long[] array, int offset);

    public static native byte getByteFromArray(float[] array, int offset);

    public static native byte getByteFromArray(double[] array, int offset);
    
    public static native char getCharFromArray(byte[] array, int offset);
    
    public static native char getCharFromArray(short[] array, int offset);

    public static native char getCharFromArray(char[] array, int offset);

    public static native char getCharFromArray(int[] array, int offset);
    
    public static native char getCharFromArray(long[] array, int offset);

    public static native char getCharFromArray(float[] array, int offset);

    public static native char getCharFromArray(double[] array, int offset);
    
    public static native short getShortFromArray(byte[] array, int offset);
    
    public static native short getShortFromArray(short[] array, int offset);

    public static native short getShortFromArray(char[] array, int offset);

    public static native short getShortFromArray(int[] array, int offset);
    
    public static native short getShortFromArray(long[] array, int offset);

    public static native short getShortFromArray(float[] array, int offset);

    public static native short getShortFromArray(double[] array, int offset);
    
    /**
     * Each value type except boolean has exactly one overload whose element type matches it (int[]
     * here); the other six read that type out of arrays of a different element type.
     */
    public static native int getIntFromArray(byte[] array, int offset);
    
    public static native int getIntFromArray(short[] array, int offset);

    public static native int getIntFromArray(char[] array, int offset);

    public static native int getIntFromArray(int[] array, int offset);
    
    public static native int getIntFromArray(long[] array, int offset);

    public static native int getIntFromArray(float[] array, int offset);

    public static native int getIntFromArray(double[] array, int offset);

    public static native long getLongFromArray(byte[] array, int offset);
    
    public static native long getLongFromArray(short[] array, int offset);

    public static native long getLongFromArray(char[] array, int offset);

    public static native long getLongFromArray(int[] array, int offset);
    
    public static native long getLongFromArray(long[] array, int offset);

    public static native long getLongFromArray(float[] array, int offset);

    public static native long getLongFromArray(double[] array, int offset);
    
    public static native float getFloatFromArray(byte[] array, int offset);
    
    public static native float getFloatFromArray(short[] array, int offset);

    public static native float getFloatFromArray(char[] array, int offset);

    public static native float getFloatFromArray(int[] array, int offset);
    
    public static native float getFloatFromArray(long[] array, int offset);

    public static native float getFloatFromArray(float[] array, int offset);

    public static native float getFloatFromArray(double[] array, int offset);
    
    /**
     * Last of the getters; each of the eight value types has seven array overloads, giving 56
     * Array getters in all.
     */
    public static native double getDoubleFromArray(byte[] array, int offset);
    
    public static native double getDoubleFromArray(short[] array, int offset);

    public static native double getDoubleFromArray(char[] array, int offset);

    public static native double getDoubleFromArray(int[] array, int offset);
    
    public static native double getDoubleFromArray(long[] array, int offset);

    public static native double getDoubleFromArray(float[] array, int offset);

    public static native double getDoubleFromArray(double[] array, int offset);

    /**
     * Setters mirror the Array getters: the array's static type picks the overload, the offset
     * comes second and the value last, with no return value.
     */
    public static native void setBooleanInArray(byte[] array, int offset, boolean value);
    
    public static native void setBooleanInArray(short[] array, int offset, boolean value);

    public static native void setBooleanInArray(char[] array, int offset, boolean value);

    public static native void setBooleanInArray(int[] array, int offset, boolean value);
    
    public static native void setBooleanInArray(long[] array, int offset, boolean value);

    public static native void setBooleanInArray(float[] array, int offset, boolean value);

    public static native void setBooleanInArray(double[] array, int offset, boolean value);
    
    /**
     * Method invocation does not narrow constants, so setByteInArray(a, 0, 5) does not compile;
     * the literal needs a cast such as (byte) 5.
     */
    public static native void setByteInArray(byte[] array, int offset, byte value);
    
    public static native void setByteInArray(short[] array, int offset, byte value);
    
    public static native void setByteInArray(char[] array, int offset, byte value);

    public static native void setByteInArray(int[] array, int offset, byte value);
    
    public static native void setByteInArray(long[] array, int offset, byte value);

    public static native void setByteInArray(float[] array, int offset, byte value);

    public static native void setByteInArray(double[] array, int offset, byte value);
    
    /**
     * A char value also needs a char literal or a cast; an int argument does not convert to char
     * in a method call.
     */
    public static native void setCharInArray(byte[] array, int offset, char value);
    
    public static native void setCharInArray(short[] array, int offset, char value);

    public static native void setCharInArray(char[] array, int offset, char value);

    public static native void setCharInArray(int[] array, int offset, char value);
    
    public static native void setCharInArray(long[] array, int offset, char value);

    public static native void setCharInArray(float[] array, int offset, char value);

    public static native void setCharInArray(double[] array, int offset, char value);
    
    /**
     * As with byte, an int argument such as 7 needs a (short) cast to match these overloads.
     */
    public static native void setShortInArray(byte[] array, int offset, short value);
    
    public static native void setShortInArray(short[] array, int offset, short value);

    public static native void setShortInArray(char[] array, int offset, short value);

    public static native void setShortInArray(int[] array, int offset, short value);
    
    public static native void setShortInArray(long[] array, int offset, short value);

    public static native void setShortInArray(float[] array, int offset, short value);

    public static native void setShortInArray(double[] array, int offset, short value);
    
    /**
     * Byte, short and char arguments widen to int here without a cast, so every narrower integral
     * value is accepted.
     */
    public static native void setIntInArray(byte[] array, int offset, int value);
    
    public static native void setIntInArray(short[] array, int offset, int value);

    public static native void setIntInArray(char[] array, int offset, int value);

    public static native void setIntInArray(int[] array, int offset, int value);
    
    public static native void setIntInArray(long[] array, int offset, int value);

    public static native void setIntInArray(float[] array, int offset, int value);

    public static native void setIntInArray(double[] array, int offset, int value);

    public static native void setLongInArray(byte[] array, int offset, long value);
    
    public static native void setLongInArray(short[] array, int offset, long value);

    public static native void setLongInArray(char[] array, int offset, long value);

    public static native void setLongInArray(int[] array, int offset, long value);
    
    public static native void setLongInArray(long[] array, int offset, long value);

    public static native void setLongInArray(float[] array, int offset, long value);

    public static native void setLongInArray(double[] array, int offset, long value);
    
    /**
     * An int or long argument widens to float silently and can lose precision: the int 16777217
     * arrives as 16777216.0f.
     */
    public static native void setFloatInArray(byte[] array, int offset, float value);
    
    public static native void setFloatInArray(short[] array, int offset, float value);

    public static native void setFloatInArray(char[] array, int offset, float value);

    public static native void setFloatInArray(int[] array, int offset, float value);
    
    public static native void setFloatInArray(long[] array, int offset, float value);

    public static native void setFloatInArray(float[] array, int offset, float value);

    public static native void setFloatInArray(double[] array, int offset, float value);
    
    /**
     * A long argument widens to double silently and loses precision above 2 to the 53rd:
     * 9007199254740993L arrives as 9007199254740992.0.
     */
    public static native void setDoubleInArray(byte[] array, int offset, double value);
    
    public static native void setDoubleInArray(short[] array, int offset, double value);

    public static native void setDoubleInArray(char[] array, int offset, double value);

    public static native void setDoubleInArray(int[] array, int offset, double value);
    
    public static native void setDoubleInArray(long[] array, int offset, double value);

    public static native void setDoubleInArray(float[] array, int offset, double value);

    /**
     * With this last overload the class declares 16 Pointer, 16 Handle and 112 Array methods, 144
     * natives in all.
     */
    public static native void setDoubleInArray(double[] array, int offset, double value);
}
