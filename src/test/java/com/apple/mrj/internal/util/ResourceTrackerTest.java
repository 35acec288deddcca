/*
 * Checks that a ResourceTracker with a ceiling of two units blocks reservations past it and wakes
 * waiters as units are disposed. Each reservation runs on its own thread, so the tests can release
 * units while other threads are waiting.
 */
package com.apple.mrj.internal.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * Threads waiting for units of a tracker with a hard ceiling.
 */
class ResourceTrackerTest {
    private final ResourceTracker tracker = new ResourceTracker("units", 2);

    /**
     * Returns only once the thread is parked in WAITING, so a test's next release always comes
     * after this waiter has blocked; any exception, such as an interrupt, just ends the thread.
     */
    private Thread reserve(long units) throws InterruptedException {
        Thread t = new Thread(() -> {
            try {
                tracker.reserveResources(units);
            } catch (Exception e) {
            }
        });
        t.start();
        while (t.getState() != Thread.State.WAITING)
            Thread.sleep(5);
        return t;
    }

    private static void finishes(Thread t) throws InterruptedException {
        t.join(5000);
        assertFalse(t.isAlive(), t + " still waits");
    }

    @Test
    void everyWaiterGetsItsUnitsOnceTheyComeBack() throws Exception {
        tracker.reserveResources(2);
        Thread first = reserve(1);
        Thread a = reserve(2);
        Thread b = reserve(2);

        tracker.disposedResources(1);
        finishes(first);
        // no unit is left after the first, and the two others still wait
        tracker.disposedResources(1);
        Thread.sleep(200);
        // This is the third release, so no unit is in use and two are free: one of a and b can
        // take both, and the loop gives them up to 500 × 10 ms.
        tracker.disposedResources(1);
        for (int i = 0; i < 500 && a.isAlive() && b.isAlive(); i++)
            Thread.sleep(10);
        assertFalse(a.isAlive() && b.isAlive(), "two units are free and both wait");
        // Returning the winner's two units lets the other waiter finish.
        tracker.disposedResources(2);
        finishes(a);
        finishes(b);
    }

    @Test
    void anInterruptedWaiterHandsItsTurnOn() throws Exception {
        tracker.reserveResources(2);
        Thread gone = reserve(1);
        gone.interrupt();
        finishes(gone);

        Thread next = reserve(1);
        tracker.disposedResources(1);
        finishes(next);
        // Two initial units, minus one disposed, plus one taken by next gives 2, so the
        // interrupted waiter holds none.
        assertEquals(2, tracker.curUnitsUsed());
    }
}
