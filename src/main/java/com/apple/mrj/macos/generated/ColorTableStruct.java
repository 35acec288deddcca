/*
 * Wraps a handle to a color table and reports a fixed size of 16 bytes for it, without any field
 * accessors.
 */
package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.HandleStruct;

public class ColorTableStruct extends HandleStruct {

public static final int sizeOfColorTable = 16;
public ColorTableStruct(int pointer) {super(pointer);}

public int getSize() {return sizeOfColorTable;}

}
