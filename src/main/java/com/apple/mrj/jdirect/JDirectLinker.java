package com.apple.mrj.jdirect;

/**
 *  The runtime class for JDirect.
 */
public class JDirectLinker {

    /**
     * Load the native side of a JDirect library.
     * This implementation does nothing and always returns null.
     * @param libName the name of the library to load
     * @return null
     */
    public static Object loadLibrary(String libName) {
        // Callers must handle a null return.
        return null;
    }
}
