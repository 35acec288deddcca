package com.apple.buckyball.util;

import com.apple.mrj.jdirect.StringUtil;
import com.apple.mrj.macos.generated.CFBaseFunctions;

/**
 * Owns one CFString and releases it when collected.
 */
public class CFStringRef {
    /**
     * 0 means no string; asString then returns null.
     */
    private int fRef;

    /**
     * Create a CFString holding the text.
     */
    public CFStringRef(String text) {
        fRef = StringUtil.toCFString(text);
    }

    /**
     * Take ownership of a CFString the toolbox created or copied.
     */
    public CFStringRef(int ref) {
        // finalize releases this ref, so pass only a ref whose release the caller owes.
        fRef = ref;
    }

    public int getRef() {
        return fRef;
    }

    public String asString() {
        return (fRef == 0) ? null : StringUtil.fromCFString(fRef);
    }

    public String toString() {
        return asString();
    }

    protected void finalize() {
        // Zeroed after release so a second call releases nothing.
        if (fRef != 0) {
            CFBaseFunctions.CFRelease(fRef);
            fRef = 0;
        }
    }
}
