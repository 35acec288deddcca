/*
 * PointerStruct over a raw address whose byte size is given by the caller instead of being fixed
 * by a struct type.
 */
package com.apple.mrj.macos.toolbox;

import com.apple.mrj.jdirect.PointerStruct;

public class DataPointer extends PointerStruct
{
	int size;
	
	public DataPointer(int p, int s) { super(p); size = s; }
	public int getSize() { return size; }
}
