/*
 * Reads a drag-constraint record at a native address: a limit rectangle at 0, a slop rectangle at
 * 8 and a short axis at 16, so 8+8+2 gives the 18 that getSize reports.
 */
package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.PointerStruct;

public class IndicatorDragConstraintStruct extends PointerStruct {
	public static final int sizeOfIndicatorDragConstraint = 18;
	
	public IndicatorDragConstraintStruct(int pointer) {
		super(pointer);
	}

	public final RectStruct getLimitRect() {return new RectStruct(this, 0);}
	public final void setLimitRect(RectStruct limitRect) {setStructAt(0, limitRect);}
	public final RectStruct getSlopRect() {return new RectStruct(this, 8);}
	public final short getAxis() {return getShortAt(16);}

	public int getSize() {
		return sizeOfIndicatorDragConstraint;
	}
}
