package com.apple.buckyball.app;

/** An abstract adapter class for receiving mouse events.
    The methods in this class are empty; this class is provided
    as a convenience for easily creating listeners by
    extending this class and overriding only the methods of interest.
	@see MouseEventListener
*/
public class MouseEventAdapter implements MouseEventListener {
	/**
	 * Each default returns false, meaning the event was not handled.
	 */
	public boolean handleMouseDown(MouseEvent evt)
	    { return false; }
	public boolean handleMouseWheelMoved(MouseEvent evt)
	    { return false; }
	public boolean handleMouseDragged(MouseEvent evt)
	    { return false; }
	public boolean handleMouseUp(MouseEvent evt)
	    { return false; }
	public boolean handleMouseMoved(MouseEvent evt)
	    { return false; }
	public boolean handleMouseEntered(MouseEvent evt)
	    { return false; }
	public boolean handleMouseExited(MouseEvent evt)
	    { return false; }
}
