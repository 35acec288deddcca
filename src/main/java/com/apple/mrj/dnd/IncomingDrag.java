package com.apple.mrj.dnd;

import java.util.Vector;

/**
* This class represents a memory resident drag object, which has
* been deposited into Mac OS memory by the Drag Manager, as part of a drag
* tracking session, in an incoming drag operation.
*
* @see Drag
*/
public final class IncomingDrag extends Drag {
	/**
	 * Throws NullPointerException for a zero ref.
	 */
	IncomingDrag(int dragRef) {
		super(dragRef);
		// Inherit drag items and other info from the current outgoing drag, if any.
		Drag outgoingDrag = OutgoingDrag.getCurrentOutgoingDrag();
		// A drag started in this VM passes on its source, left-source state and a shallow copy of
		// its items, so both drags share the same item objects.
		if (outgoingDrag != null) {
			fSource = outgoingDrag.getSource();
			fHasLeftSource = outgoingDrag.fHasLeftSource;
			if (outgoingDrag.fItems != null)
				fItems = (Vector) outgoingDrag.fItems.clone();
		}
	}
	
	/**
	* getItemRef returns the Mac OS reference number of a drag item, given
	* its index into this drag's items.
	*/
	public int getItemRef(int index) {
		try {
			com.apple.mrj.macos.carbon.CarbonLock.acquire();
			check(
				com.apple.mrj.macos.generated.DragFunctions.
					GetDragItemReferenceNumber(getRef(),
						(short) (index + 1), // index not zero-based
						sOutInt
				)
			);
			return sOutInt[0];
		} finally {
			com.apple.mrj.macos.carbon.CarbonLock.release();
		}
	}
	
	/**
	 * Sets whether the drop is accepted.
	 *
	 * @param dropAccepted whether the drop is accepted or rejected
	 */
	public void setDropAccepted(boolean dropAccepted) {
		fDropAccepted = dropAccepted;
	}
}
