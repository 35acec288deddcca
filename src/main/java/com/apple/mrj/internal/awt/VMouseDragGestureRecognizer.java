/*
 * Recognizes a mouse drag gesture. A press whose modifiers map to a nonzero drag action is
 * recorded in the inherited events list, and later drags are appended until the pointer moves more
 * than motionThreshold pixels on either axis from that press. Leaving the component with a
 * recorded press fires at once. Release, entry and each new press clear the list, so every gesture
 * starts from a fresh press.
 */
package com.apple.mrj.internal.awt;

import java.awt.Component;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.MouseDragGestureRecognizer;
import java.awt.event.MouseEvent;

class VMouseDragGestureRecognizer extends MouseDragGestureRecognizer {
    /**
     * Read once at class load. Any failure falls back to 4 pixels, including a missing property
     * (null cannot be unboxed) or a non-Integer value.
     */
    protected static final int motionThreshold = getMotionThreshold();

    private static int getMotionThreshold() {
        try {
            return ((Integer) Toolkit.getDefaultToolkit().getDesktopProperty("DnD.gestureMotionThreshold")).intValue();
        } catch (Exception e) {
            return 4;
        }
    }

    protected VMouseDragGestureRecognizer(DragSource dragsource, Component component, int actions, DragGestureListener draggesturelistener) {
        super(dragsource, component, actions, draggesturelistener);
    }

    protected VMouseDragGestureRecognizer(DragSource dragsource, Component component, int actions) {
        this(dragsource, component, actions, null);
    }

    protected VMouseDragGestureRecognizer(DragSource dragsource, Component component) {
        this(dragsource, component, 0);
    }

    protected VMouseDragGestureRecognizer(DragSource dragsource) {
        this(dragsource, null);
    }

    public void mouseClicked(MouseEvent mouseevent) {}

    public void mousePressed(MouseEvent mouseevent) {
        events.clear();

        // A zero action means the modifiers allow no drag, so the press is not kept and the drag
        // and exit handlers see an empty list and do nothing.
        if (DragActions.getActionForModifiers(mouseevent.getModifiers()) != 0) appendEvent(mouseevent);
    }

    public void mouseReleased(MouseEvent mouseevent) {
        events.clear();
    }

    public void mouseEntered(MouseEvent mouseevent) {
        events.clear();
    }

    public void mouseExited(MouseEvent mouseevent) {
        if (!events.isEmpty()) {
            int action = 0;
            if ((action = DragActions.getActionForModifiers(mouseevent.getModifiers())) != 0) {
                appendEvent(mouseevent);
                // No distance check here: the gesture fires from the first recorded event's point,
                // which getTriggerEvent returns.
                fireDragGestureRecognized(action, ((MouseEvent) getTriggerEvent()).getPoint());
            } else {
                events.clear();
            }
        }
    }

    public void mouseDragged(MouseEvent mouseevent) {
        if (!events.isEmpty()) {
            int action = DragActions.getActionForModifiers(mouseevent.getModifiers());

            if (action == 0) return;

            Point point = ((MouseEvent) events.get(0)).getPoint();
            Point point1 = mouseevent.getPoint();
            int dx = Math.abs(point.x - point1.x);
            int dy = Math.abs(point.y - point1.y);

            // The test is strictly greater, per axis: with threshold 4 and a press at (10,10), a
            // drag to (15,12) fires, while a drag to (13,14) is only appended.
            if (dx > motionThreshold || dy > motionThreshold) {
                fireDragGestureRecognized(action, ((MouseEvent) getTriggerEvent()).getPoint());
            } else {
                appendEvent(mouseevent);
            }
        }
    }

    public void mouseMoved(MouseEvent mouseevent) {}
}
