package com.apple.buckyball.util;

/**
 * Helpers for calling the toolbox: result checks and big-endian conversions.
 */
public final class TB {
    /** The OSStatus given for a Java exception that carries no toolbox code (paramErr). */
    private static final int kGenericError = -50;

    private TB() {}

    /**
     * Throw a ToolboxError unless err is noErr.
     */
    public static void check(int err) {
        // Any nonzero code throws, positive ones included.
        if (err != 0)
            throw new ToolboxError("Toolbox error ", err);
    }

    public static void check(short err) {
        check((int) err);
    }

    /**
     * Throw a ToolboxError (memFullErr) if an allocation returned 0.
     * @return the allocated reference
     */
    public static int checkAlloc(int ref) {
        if (ref == 0)
            throw new ToolboxError("Toolbox allocation failed ", -108);
        return ref;
    }

    /**
     * The OSStatus to hand back to the toolbox for an exception thrown by a
     * callback.
     */
    public static int exceptionToOSStatus(Throwable t) {
        if (t instanceof ToolboxError)
            return ((ToolboxError) t).getError();
        return kGenericError;
    }

    public static int arrayToInt(byte[] b) {
        // Reads only the first four bytes, big-endian. b[0] keeps its sign as the top byte, and
        // the others are masked against sign extension, e.g. {0x80,0,0,1} gives 0x80000001.
        return (b[0] << 24) | ((b[1] & 0xFF) << 16) | ((b[2] & 0xFF) << 8) | (b[3] & 0xFF);
    }

    public static short arrayToShort(byte[] b) {
        // Reads only the first two bytes, big-endian.
        return (short) ((b[0] << 8) | (b[1] & 0xFF));
    }

    public static byte[] intToArray(int i) {
        // Big-endian, most significant byte first; the byte casts keep the low eight bits of each
        // shift.
        return new byte[] { (byte) (i >>> 24), (byte) (i >>> 16), (byte) (i >>> 8), (byte) i };
    }

    public static byte[] shortToArray(short s) {
        return new byte[] { (byte) (s >>> 8), (byte) s };
    }

    public static void WARN(String message) {
        System.err.println(message);
    }
}
