/*
 * Accesses a 6-byte record at a pointer, with a point at offset 0 read through getLocalPoint and a
 * boolean at offset 4 set by setMenuDisplayed.
 */
package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.PointerStruct;

public class ControlContextualMenuClickRecStruct extends PointerStruct {

public static final int sizeOfControlContextualMenuClickRec = 6;
public ControlContextualMenuClickRecStruct(int pointer) {super(pointer);}
public final PointStruct getLocalPoint() {return new PointStruct(this,0);}
/**
 * Offset 4 comes right after the 4-byte point.
 */
public final void setMenuDisplayed(boolean menuDisplayed) {setBooleanAt(4,menuDisplayed);}

public int getSize() {return sizeOfControlContextualMenuClickRec;}

}
