/*
 * Exercises the two static helpers on EventHandlingComponentPeer that order a child list and find
 * the child under a point, using bare peers that carry only bounds. Index 0 of the vector is the
 * frontmost child, so both insertion order and hit priority read from the front.
 */
package com.apple.mrj.internal.awt;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.Vector;
import org.junit.jupiter.api.Test;

/**
 * The z-order and the hit test of SimpleContainerPeer.addChild and getHitComponent, through the
 * helpers they use: a SimpleContainerPeer itself cannot be made here, since its superclass takes
 * the default font from the toolbox when it loads.
 */
class SimpleContainerPeerTest {
    static class Peer extends EventHandlingComponentPeer {
        Peer(int x, int y, int width, int height) {
            fBounds.setBounds(x, y, width, height);
        }

        /**
         * Answers markInUse with true and ignores doneUsingIt, so any code that brackets its work
         * with these two goes ahead.
         */
        public boolean markInUse() {
            return true;
        }

        public void doneUsingIt() {
        }
    }

    @Test
    void aChildGoesJustBehindThePeerAboveItOrInFrontOfAllAndMovesWhenAddedAgain() {
        Vector children = new Vector();
        Peer a = new Peer(0, 0, 10, 10), b = new Peer(0, 0, 10, 10), c = new Peer(0, 0, 10, 10);

        EventHandlingComponentPeer.insertChild(children, a, null);
        EventHandlingComponentPeer.insertChild(children, b, a);
        EventHandlingComponentPeer.insertChild(children, c, null);
        // With no peer above, c goes to the front, and b goes right after a, its peer above,
        // giving c, a, b.
        assertEquals(Arrays.asList(c, a, b), children);

        // Adding c again takes it out first and then puts it just after b, so it is never listed
        // twice.
        EventHandlingComponentPeer.insertChild(children, c, b);
        assertEquals(Arrays.asList(a, b, c), children);

        Peer d = new Peer(0, 0, 10, 10);
        // A peer above that is not in the list acts like null, so the new child goes to the front.
        EventHandlingComponentPeer.insertChild(children, d, new Peer(0, 0, 1, 1));
        assertEquals(Arrays.asList(d, a, b, c), children);
    }

    @Test
    void theFrontmostVisibleEnabledChildUnderThePointIsHit() {
        Peer front = new Peer(0, 0, 50, 50);
        Peer back = new Peer(0, 0, 100, 100);
        Vector children = new Vector(Arrays.asList(front, back));

        assertSame(front, EventHandlingComponentPeer.getChildAt(children, 10, 10));
        assertSame(back, EventHandlingComponentPeer.getChildAt(children, 70, 70));
        // The right edge is exclusive: x 100 lies outside back's columns 0 to 99.
        assertNull(EventHandlingComponentPeer.getChildAt(children, 100, 10));

        front.setVisible(false);
        assertSame(back, EventHandlingComponentPeer.getChildAt(children, 10, 10));

        front.setVisible(true);
        front.setEnabled(false);
        assertSame(back, EventHandlingComponentPeer.getChildAt(children, 10, 10));
    }
}
