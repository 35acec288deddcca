/*
 * Writes a 6-byte record of three shorts at a given pointer: height at offset 0, width at 2 and
 * baseline at 4. It offers setters only.
 */
package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.PointerStruct;

public class ControlCalcSizeRecStruct extends PointerStruct {

public static final int sizeOfControlCalcSizeRec = 6;
public ControlCalcSizeRecStruct(int pointer) {super(pointer);}
public final void setHeight(short height) {setShortAt(0,height);}
public final void setWidth(short width) {setShortAt(2,width);}
public final void setBaseLine(short baseLine) {setShortAt(4,baseLine);}

public int getSize() {return sizeOfControlCalcSizeRec;}

}
