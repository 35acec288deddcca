/*
 * Holds a 24-byte font style record in its own byte array, with setters for its first four shorts:
 * flags at 0, font at 2, size at 4 and style at 6. The 16 bytes from offset 8 have no accessors
 * and keep whatever the constructor put there.
 */
package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.ByteArrayStruct;
import com.apple.mrj.jdirect.Struct;

public class ControlFontStyleRecStruct extends ByteArrayStruct {

public static final int sizeOfControlFontStyleRec = 24;
public ControlFontStyleRecStruct() {super(sizeOfControlFontStyleRec);}
/**
 * Copies all 24 bytes from source at offset, including the part without accessors, so those values
 * carry over.
 */
public ControlFontStyleRecStruct(Struct source,int offset) {super(sizeOfControlFontStyleRec);this.setBytesAt(0,source.getBytesAt(offset,sizeOfControlFontStyleRec));}
/**
 * Protected, so subclasses can ask for a larger byte array.
 */
protected ControlFontStyleRecStruct(int size) {super(size);}
public final void setFlags(short flags) {setShortAt(0,flags);}
public final void setFont(short font) {setShortAt(2,font);}
public final void setSizeField(short sizeField) {setShortAt(4,sizeField);}
public final void setStyle(short style) {setShortAt(6,style);}

}
