/*
 * Accesses a 16-byte record of four ints at a pointer: tag at 0, part at 4, a size at 8 and a data
 * pointer at 12. Only the size has a setter.
 */
package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.PointerStruct;

public class ControlDataAccessRecStruct extends PointerStruct {

public static final int sizeOfControlDataAccessRec = 16;
public ControlDataAccessRecStruct(int pointer) {super(pointer);}
public final int getTag() {return getIntAt(0);}
public final int getPart() {return getIntAt(4);}
/**
 * Named getSizeField so it does not clash with getSize, which returns the record length of 16.
 */
public final int getSizeField() {return getIntAt(8);}
public final void setSizeField(int sizeField) {setIntAt(8,sizeField);}
public final int getDataPtr() {return getIntAt(12);}

public int getSize() {return sizeOfControlDataAccessRec;}

}
