package com.apple.mrj;

/**
 * A Mac OS four-character code, such as a file type or creator: four 8-bit
 * characters packed into an int, the first in the high byte. Two MRJOSTypes
 * are equal when their codes are.
 */
public class MRJOSType {
    public static final MRJOSType kTypeTEXT = new MRJOSType("TEXT");
    public static final MRJOSType kTypeUtxt = new MRJOSType("utxt");
    public static final MRJOSType kTypePICT = new MRJOSType("PICT");
    public static final MRJOSType kTypeGIFF = new MRJOSType("GIFf");
    public static final MRJOSType kTypeJPEG = new MRJOSType("JPEG");
    public static final MRJOSType kTypeURL = new MRJOSType("url ");
    public static final MRJOSType kTypeMoov = new MRJOSType("MooV");
    public static final MRJOSType kTypeStyl = new MRJOSType("styl");
    public static final MRJOSType kTypeUstl = new MRJOSType("ustl");
    public static final MRJOSType kTypeHFS = new MRJOSType("hfs ");

    private final int fType;

    /**
     * Takes the packed code as it is, the first character in the high byte.
     */
    public MRJOSType(int type) {
        fType = type;
    }

    /**
     * Packs the first four characters of the string; a shorter string is
     * padded with spaces.
     */
    public MRJOSType(String type) {
        int packed = 0;
        for (int i = 0; i < 4; i++)
            packed = (packed << 8) | ((i < type.length() ? type.charAt(i) : ' ') & 0xFF);
        fType = packed;
    }

    public int toInt() {
        return fType;
    }

    /**
     * Equal by code alone, so new MRJOSType("TEXT") equals kTypeTEXT. hashCode agrees with this.
     */
    public boolean equals(Object other) {
        return (other instanceof MRJOSType) && ((MRJOSType) other).fType == fType;
    }

    public int hashCode() {
        return fType;
    }

    /**
     * The four characters.
     */
    public String toString() {
        // Undoes the String constructor for 8-bit characters; padding comes back as spaces.
        return new String(new char[] { (char) ((fType >>> 24) & 0xFF), (char) ((fType >>> 16) & 0xFF),
            (char) ((fType >>> 8) & 0xFF), (char) (fType & 0xFF) });
    }
}
