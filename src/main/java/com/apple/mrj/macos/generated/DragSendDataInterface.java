package com.apple.mrj.macos.generated;

// typedef pascal OSErr (*DragSendDataProcPtr)(FlavorType theType,void *dragSendRefCon,ItemReference theItem,DragReference theDrag);

public interface DragSendDataInterface {

	/**
	 * Keep this signature in step with "(IIII)S" in DragSendDataClosureUPP.
	 */
	short DragSendData(int /*FlavorType*/ _theType, int /*void *****/ _dragSendRefCon, int /*ItemReference*/ _theItem,
					int /*DragReference*/ _theDrag);

}
