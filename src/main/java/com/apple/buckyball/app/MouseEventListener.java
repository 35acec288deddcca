/*
 * Callbacks that MouseEventHandler calls by event kind, returning each boolean as its own result.
 */
package com.apple.buckyball.app;

public interface MouseEventListener extends EventListener {
	boolean handleMouseDown(MouseEvent evt);
	boolean handleMouseWheelMoved(MouseEvent evt);
	boolean handleMouseDragged(MouseEvent evt);
	boolean handleMouseUp(MouseEvent evt);
	boolean handleMouseMoved(MouseEvent evt);
	boolean handleMouseEntered(MouseEvent evt);
	boolean handleMouseExited(MouseEvent evt);
}
