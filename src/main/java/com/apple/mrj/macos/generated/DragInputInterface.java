package com.apple.mrj.macos.generated;

public interface DragInputInterface {

	/**
	 * Keep this signature in step with "(IIII)S" in DragInputClosureUPP.
	 */
	short DragInput(int /*DragReference*/ _dragRef, int /*void*/ _inputProcRefCon, int /*UInt32*/ _flags, int /*Size*/ _theItem);

}
