/*
 * Tests EventHandlingComponentPeer with a minimal subclass: a peer outside a component tree is
 * family-visible exactly while it is visible, and a mouse press asks for focus only when the peer
 * takes focus. The subclass counts focus requests in place of moving the focus.
 */
package com.apple.mrj.internal.awt;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Canvas;
import java.awt.event.MouseEvent;
import org.junit.jupiter.api.Test;

/** Visibility and focus as the peers of the toolkit keep them. */
class EventHandlingComponentPeerTest {
    /**
     * markInUse always succeeds and doneUsingIt does nothing; takesFocus decides
     * isFocusTraversable, and requestFocus only counts calls.
     */
    static class Peer extends EventHandlingComponentPeer {
        boolean takesFocus;
        int focusRequests;

        public boolean markInUse() {
            return true;
        }

        public void doneUsingIt() {
        }

        public boolean isFocusTraversable() {
            return takesFocus;
        }

        public void requestFocus() {
            focusRequests++;
        }
    }

    @Test
    void aPeerOutsideATreeIsFamilyVisibleWhileItIsVisible() {
        Peer peer = new Peer();
        // A new peer with no parent counts as family-visible.
        assertTrue(peer.isFamilyVisible());

        peer.setVisible(false);
        assertFalse(peer.isFamilyVisible());

        peer.setVisible(true);
        assertTrue(peer.isFamilyVisible());
    }

    @Test
    void aPressAsksForTheFocusOnlyForAPeerThatTakesIt() {
        Canvas canvas = new Canvas();
        Peer takes = new Peer();
        takes.takesFocus = true;
        Peer refuses = new Peer();

        takes.handleEvent(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false));
        takes.handleEvent(new MouseEvent(canvas, MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, false));
        refuses.handleEvent(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false));
        MouseEvent consumed = new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false);
        consumed.consume();
        // A release, a press on the refusing peer and a press that is already consumed do not ask
        // for focus, so only the first press is counted.
        takes.handleEvent(consumed);

        assertEquals(1, takes.focusRequests);
        assertEquals(0, refuses.focusRequests);
    }
}
