/*
 * Checks that CarbonLock is reentrant on its instance's monitor and freed only by the last
 * release. It also checks that releaseWhileCalling drops every hold during the call and restores
 * them after.
 */
package com.apple.mrj.macos.carbon;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class CarbonLockTest {
    /**
     * Another thread tries the lock. If it is still waiting after 300 ms, or it ended without
     * getting the lock, the lock counts as held here.
     */
    private static boolean heldElsewhere() throws InterruptedException {
        boolean[] got = new boolean[1];
        Thread t = new Thread(() -> {
            CarbonLock.acquire();
            got[0] = true;
            CarbonLock.release();
        });
        t.start();
        t.join(300);
        boolean blocked = t.isAlive();
        if (blocked)
            return true;
        return !got[0];
    }

    @Test
    void reentrantAndReleasedOnlyByTheLastRelease() throws InterruptedException {
        CarbonLock.acquire();
        CarbonLock.acquire();
        assertTrue(Thread.holdsLock(CarbonLock.getInstance()));
        CarbonLock.release();
        assertTrue(Thread.holdsLock(CarbonLock.getInstance()));
        assertTrue(heldElsewhere());
        CarbonLock.release();
        assertFalse(Thread.holdsLock(CarbonLock.getInstance()));
        // A release with no hold left throws.
        assertThrows(IllegalMonitorStateException.class, CarbonLock::release);
    }

    @Test
    void releaseWhileCallingFreesEveryHoldAndTakesThemBack() throws Exception {
        CarbonLock.acquire();
        CarbonLock.acquire();
        try {
            Object result = CarbonLock.releaseWhileCalling(() -> {
                assertFalse(Thread.holdsLock(CarbonLock.getInstance()));
                assertFalse(heldElsewhere());
                return "done";
            });
            assertEquals("done", result);
            IllegalStateException thrown = new IllegalStateException();
            // An exception from the call comes back as the result instead of being thrown.
            assertSame(thrown, CarbonLock.releaseWhileCalling(() -> { throw thrown; }));
            CarbonLock.release();
            // Both holds came back, so one release still leaves the lock held, and the finally
            // drops the other.
            assertTrue(Thread.holdsLock(CarbonLock.getInstance()));
        } finally {
            CarbonLock.release();
        }
        assertFalse(Thread.holdsLock(CarbonLock.getInstance()));
    }
}
