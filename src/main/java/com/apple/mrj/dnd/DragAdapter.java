package com.apple.mrj.dnd;

import java.awt.event.MouseAdapter;

/**
* A mouse listener that also receives the drag events of its component.
* Each method returns whether the drag is acceptable to the component (for
* dragDropped, whether the drop was taken). This class accepts none;
* override the methods of interest.
*
* @see DragEvent
*/
public abstract class DragAdapter extends MouseAdapter {
	/**
	 * A MouseAdapter, so it can be added as a mouse listener. The peers find drag adapters among
	 * those listeners. Returning false refuses the drag.
	 */
	public boolean dragEntered(DragEvent e) {
		return false;
	}

	public boolean dragMoved(DragEvent e) {
		return false;
	}

	public boolean dragExited(DragEvent e) {
		return false;
	}

	public boolean dragDropped(DragEvent e) {
		return false;
	}
}
