/*
 * Turns a class-file access-flag bit mask into a space-separated Java modifier string by testing
 * one bit per named constant in a fixed order. Both toString overloads share one path, and the
 * one-argument form treats the mask as belonging to a method or field rather than a class.
 */
package com.apple.mrj.internal.metadata;

public class AccessFlags {
    public static final short ACC_PUBLIC       = (short)0x0001;
    public static final short ACC_PRIVATE      = (short)0x0002;
    public static final short ACC_PROTECTED    = (short)0x0004;
    public static final short ACC_STATIC       = (short)0x0008;
    public static final short ACC_FINAL        = (short)0x0010;
    public static final short ACC_SUPER        = (short)0x0020;
    /**
     * Same bit as ACC_SUPER: on a class, 0x0020 means super, which is why toString needs
     * isClassFile to tell the two apart.
     */
    public static final short ACC_SYNCHRONIZED = (short)0x0020;
    public static final short ACC_VOLATILE     = (short)0x0040;
    public static final short ACC_TRANSIENT    = (short)0x0080;
    public static final short ACC_NATIVE       = (short)0x0100;
    public static final short ACC_INTERFACE    = (short)0x0200;
    public static final short ACC_ABSTRACT     = (short)0x0400;

    public static String toString(short flags) {
        return toString(flags, false);
    }

    /**
     * Each set bit appends its keyword plus a trailing space, so 0x0009 gives "public static " and
     * a mask of 0 gives the empty string.
     */
    public static String toString(short flags, boolean isClassFile) {
        String result = "";
        if ((flags & ACC_PUBLIC)       != 0) { result += "public ";    }
        if ((flags & ACC_PRIVATE)      != 0) { result += "private ";   }
        if ((flags & ACC_PROTECTED)    != 0) { result += "protected "; }
        if ((flags & ACC_STATIC)       != 0) { result += "static ";    }
        if ((flags & ACC_FINAL)        != 0) { result += "final ";     }

        // Skipped for classes because there 0x0020 is ACC_SUPER, which has no source keyword.
        if ((flags & ACC_SYNCHRONIZED) != 0 && !isClassFile) {
            result += "synchronized ";
        }

        if ((flags & ACC_VOLATILE)     != 0) { result += "volatile ";  }
        if ((flags & ACC_TRANSIENT)    != 0) { result += "transient "; }
        if ((flags & ACC_NATIVE)       != 0) { result += "native ";    }
        if ((flags & ACC_ABSTRACT)     != 0) { result += "abstract ";  }
        return result;
    }
}
