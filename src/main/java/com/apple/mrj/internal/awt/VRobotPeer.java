/*
 * Implements the robot peer for this toolkit. Mouse moves, presses and releases store the target
 * position or desired button states in fields and then call the native mouseEvent. Keys are
 * translated to Mac key codes before the native keyEvent, and screen pixels are copied natively
 * into int arrays. Wheel turns are handled in Java by delivering them to the frontmost visible
 * window that contains the last moved-to point.
 */
package com.apple.mrj.internal.awt;

import com.apple.mrj.internal.awt.graphics.MacGraphicsDevice;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.peer.RobotPeer;
import java.security.AccessController;

import sun.security.action.LoadLibraryAction;

public class VRobotPeer implements RobotPeer {

    /**
     * Sentinel for no mouseMove yet; a real move to -1 on either axis also reads as unknown to
     * mouseWheel.
     */
    static final int MOUSE_LOCATION_UNKNOWN = -1;

    /**
     * Per-button desired states; UNKNOWN is written for every button outside a press or release
     * mask.
     */
    static final int BUTTON_STATE_UNKNOWN = 0;
    static final int BUTTON_STATE_DOWN = 1;
    static final int BUTTON_STATE_UP = 2;

    static final int MODIFIER_PREVIOUSLY_UNKNOWN = 0;
    static final int MODIFIER_PREVIOUSLY_UP = 1;
    static final int MODIFIER_PREVIOUSLY_DOWN = 2;

    Robot fRobot;
    MacGraphicsDevice fGraphicsDevice;

    int fMouseLastX = MOUSE_LOCATION_UNKNOWN;
    int fMouseLastY = MOUSE_LOCATION_UNKNOWN;
    int fMouse1DesiredState = BUTTON_STATE_UNKNOWN;
    int fMouse2DesiredState = BUTTON_STATE_UNKNOWN;
    int fMouse3DesiredState = BUTTON_STATE_UNKNOWN;
    int fMouse2KeyModifierState = MODIFIER_PREVIOUSLY_UNKNOWN;
    int fMouse3KeyModifierState = MODIFIER_PREVIOUSLY_UNKNOWN;
    /**
     * Set just before each mouseEvent call: true for a move, false for a press or release.
     */
    boolean fMouseMoveAction;

    static {
        // Loads the awt native library with privileges so the native methods below can be bound.
        AccessController.doPrivileged(new LoadLibraryAction("awt"));
    }

    public VRobotPeer(Robot r, MacGraphicsDevice gd) {
        fRobot = r;
        fGraphicsDevice = gd;

    }

    public void mouseMove(int x, int y) {
        fMouseLastX = x;
        fMouseLastY = y;
        fMouseMoveAction = true;
        mouseEvent();
    }

    public void mousePress(int buttons) {
        // Each button is decided independently: BUTTON1_MASK | BUTTON3_MASK gives button 1 DOWN,
        // button 2 UNKNOWN and button 3 DOWN, while the last moved-to position is kept.
        if ((buttons & InputEvent.BUTTON1_MASK) != 0) {
            fMouse1DesiredState = BUTTON_STATE_DOWN;
        } else {
            fMouse1DesiredState = BUTTON_STATE_UNKNOWN;
        }
        if ((buttons & InputEvent.BUTTON2_MASK) != 0) {
            fMouse2DesiredState = BUTTON_STATE_DOWN;
        } else {
            fMouse2DesiredState = BUTTON_STATE_UNKNOWN;
        }
        if ((buttons & InputEvent.BUTTON3_MASK) != 0) {
            fMouse3DesiredState = BUTTON_STATE_DOWN;
        } else {
            fMouse3DesiredState = BUTTON_STATE_UNKNOWN;
        }
        fMouseMoveAction = false;
        mouseEvent();
    }

    public void mouseRelease(int buttons) {
        // Mirrors mousePress but writes UP for the named buttons.
        if ((buttons & InputEvent.BUTTON1_MASK) != 0) {
            fMouse1DesiredState = BUTTON_STATE_UP;
        } else {
            fMouse1DesiredState = BUTTON_STATE_UNKNOWN;
        }
        if ((buttons & InputEvent.BUTTON2_MASK) != 0) {
            fMouse2DesiredState = BUTTON_STATE_UP;
        } else {
            fMouse2DesiredState = BUTTON_STATE_UNKNOWN;
        }
        if ((buttons & InputEvent.BUTTON3_MASK) != 0) {
            fMouse3DesiredState = BUTTON_STATE_UP;
        } else {
            fMouse3DesiredState = BUTTON_STATE_UNKNOWN;
        }
        fMouseMoveAction = false;
        mouseEvent();
    }

    /**
     * There is no native wheel event to post, so the turn goes to the frontmost visible window at
     * the place of the last mouseMove, as the toolbox would send it; nothing happens before a
     * move.
     */
    public void mouseWheel(int wheelAmt) {
        if (fMouseLastX == MOUSE_LOCATION_UNKNOWN || fMouseLastY == MOUSE_LOCATION_UNKNOWN)
            return;
        SimpleFramePeer[] windows = SimpleFramePeer.getWindowList();
        // the end of the list is the front
        for (int i = windows.length - 1; i >= 0; i--) {
            SimpleFramePeer window = windows[i];
            // Hidden windows are skipped even when they lie under the point.
            if (window.isVisible()) {
                Point origin = window.getLocationOnScreen();
                Rectangle bounds = window.getBounds();
                // Converts to window-local coordinates: a last move to (300,200) with origin
                // (250,150) and a 400 by 300 window gives (50,50), which is inside, so that window
                // gets the turn.
                int x = fMouseLastX - origin.x;
                int y = fMouseLastY - origin.y;
                if (x >= 0 && y >= 0 && x < bounds.width && y < bounds.height) {
                    // the toolbox counts a turn away from the user as positive, AWT the other way
                    window.handleMouseWheelMoved(x, y, -wheelAmt, 0);
                    // Only the first matching window from the front receives the turn.
                    return;
                }
            }
        }
    }

    // posts a native mouse event from the current position and desired button states
    private native void mouseEvent();

    public void keyPress(int keyCode) {
        keyEvent(MacKeyboard.awt2macKeycode(keyCode), true);
    }

    public void keyRelease(int keyCode) {
        keyEvent(MacKeyboard.awt2macKeycode(keyCode), false);
    }

    private native void keyEvent(int keyCode, boolean pressed);

    public int getRGBPixel(int x, int y) {
        int[] pixel = new int[1];
        // Reads a 1 by 1 rectangle and returns its single pixel.
        getScreenPixels(new Rectangle(x, y, 1, 1), pixel);
        return pixel[0];
    }

    public int[] getRGBPixels(Rectangle bounds) {
        // One int per pixel, width times height; a zero-sized rectangle gives an empty array.
        int pixelArray[] = new int[bounds.width * bounds.height];
        getScreenPixels(bounds, pixelArray);
        return pixelArray;
    }

    private native void getScreenPixels(Rectangle bounds, int[] pixelArray);

}
