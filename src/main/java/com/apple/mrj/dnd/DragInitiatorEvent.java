package com.apple.mrj.dnd;

import java.awt.Component;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.MouseEvent;

/**
 * An event from a draggable component, which is responsible for
 * initiating drags. Handle these events in a mouse listener.
 * @see OutgoingDrag
 */
public class DragInitiatorEvent extends MouseEvent {
	/**
	 * Initiator event IDs take the range 186010 to 186012, apart from the DragEvent range.
	 */
	public static final int DRAG_INITIATOR_FIRST = 186010;
	public static final int DRAG_INITIATOR_LAST = 186012;
	
	public static final int DRAG_GESTURE = 186010;
	public static final int DRAG_COMPLETED = 186011;
	public static final int DRAG_FAILED = 186012;
	
	private OutgoingDrag fDrag;
	private Shape fDragShape;
	private Image fImage;
	
	public DragInitiatorEvent(Component source, int id, long when,
		int modifiers, int x, int y, OutgoingDrag drag) {
		
		super(source, id, when, modifiers, x, y, 0, false);
		
		fDrag = drag;
		
		resetDragShape();
	}
	
	private void resetDragShape() {
		// The component's bounds moved to its own origin; a 100x50 component at (30,40) becomes
		// (0,0,100,50).
		Rectangle bounds = ((Component) getSource()).getBounds();
		// Use the component's bounds in its own coordinate system.
		bounds.y = 0;
		bounds.x = 0;
		fDragShape = bounds;
	}
	
	/**
	 * Returns the outgoing drag of this event, creating one if needed.
	 */
	public synchronized OutgoingDrag getDrag() {
		// Created lazily, so a listener that never calls getDrag leaves no drag started.
		if (fDrag == null)
			fDrag = new OutgoingDrag();
		return fDrag;
	}
	
	public boolean isDragInitiated() {
		// A drag counts as started only once the outgoing drag has at least one item.
		return fDrag != null && fDrag.getItemCount() > 0;
	}
	
	/**
	 * Returns the shape to be dragged, in the source component's
	 * coordinate system. This will initially be the bounds of the
	 * source component.
	 */
	public Shape getDragShape() {
		return fDragShape;
	}
	
	/**
	 * Sets the shape to be dragged, in the source component's
	 * coordinate system. Passing null restores the bounds of the
	 * source component.
	 *
	 * @see #setDragRect
	 */
	public void setDragShape(Shape s) {
		if (s != null) {
			fDragShape = s;
		} else {
			resetDragShape();
		}
	}
	
	/**
	* Sets the drag shape to the given rectangle, in the source
	* component's coordinate system.
	*/
	public void setDragRect(int x, int y, int w, int h) {
		fDragShape = new java.awt.Rectangle(x, y, w, h);
	}
	
	/**
	 * Retrieves the image to be drawn during a drag, or null if none has
	 * been specified.
	 */
	public java.awt.Image getDragImage() {
		return fImage;
	}
	
	/**
	 * Sets the image to be drawn during a drag. If the image is not null,
	 * the drag shape is set to the image's rectangle at the given offset.
	 *
	* @param image The image to be drawn as the drag operation is in progress.
	* @param xOffset The X offset is the offset to the upper left hand corner
	* 	of the image from the location of the drag gesture
	*
	* @param yOffset The Y offset is the offset to the upper left hand corner
	* 	of the image from the location of the drag gesture
	* @see #getDragImage
	*/
	public void setDragImage(java.awt.Image image, int xOffset, int yOffset) {
		fImage = image;
		if (fImage != null) {
			// getWidth and getHeight with a null observer return -1 if the image is not loaded
			// yet, which gives a negative-sized rectangle.
			setDragRect(xOffset, yOffset, image.getWidth(null), image.getHeight(null));
		}
	}
	
	public String paramString() {
		String typeStr;
		switch (id) {
			case DRAG_GESTURE:
				typeStr = "DRAG_GESTURE";
				break;
			case DRAG_COMPLETED:
				typeStr = "DRAG_COMPLETED";
				break;
			case DRAG_FAILED:
				typeStr = "DRAG_FAILED";
				break;
			default:
				typeStr = "unknown type";
				break;
		}
		return typeStr + ",(" + getX() + "," + getY() + ")" +
			",Drag=" + fDrag;
	}
}
