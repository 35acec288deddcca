/*
 * Holds an 8-byte control definition spec in its own byte array, with an int type at offset 0 and
 * an int proc at 4. It can be built empty or by copying 8 bytes from another struct at an offset,
 * and getValue reads all 8 bytes as one long.
 */
package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.ByteArrayStruct;
import com.apple.mrj.jdirect.Struct;

public class ControlDefSpecStruct extends ByteArrayStruct {

public static final int sizeOfControlDefSpec = 8;
public ControlDefSpecStruct() {super(sizeOfControlDefSpec);}
/**
 * Reads sizeOfControlDefSpec bytes from source beginning at offset and stores them from byte 0 of
 * the new array.
 */
public ControlDefSpecStruct(Struct source,int offset) {super(sizeOfControlDefSpec);this.setBytesAt(0,source.getBytesAt(offset,sizeOfControlDefSpec));}
/**
 * Protected, so subclasses can ask for a larger byte array.
 */
protected ControlDefSpecStruct(int size) {super(size);}
public final void setDefType(int defType) {setIntAt(0,defType);}
public final void setDefProc(int defProc) {setIntAt(4,defProc);}
/**
 * Reads defType and defProc together as one 8-byte long.
 */
public long getValue() {return getLongAt(0);}

}
