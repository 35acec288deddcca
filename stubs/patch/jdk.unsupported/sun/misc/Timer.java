/*
 * Stand-in for sun.misc.Timer, which JDK 17 no longer holds: ticks its owner every interval
 * milliseconds from cont() until stop(), on one timer thread shared by all timers.
 */
package sun.misc;

import java.util.ArrayList;
import java.util.List;

public class Timer {
    private static final List<Timer> sRunning = new ArrayList<>();  // guarded by sRunning
    private static Thread sThread;

    private final Timeable fOwner;
    private final long fInterval;
    private long fNext;  // System.nanoTime of the next tick while running

    /**
     * Made stopped; cont() starts it.
     */
    public Timer(Timeable owner, long interval) {
        fOwner = owner;
        fInterval = interval;
    }

    /**
     * Starts the ticks, the first one an interval from now; does nothing while running.
     */
    public void cont() {
        synchronized (sRunning) {
            if (!sRunning.contains(this)) {
                // After a stop this restarts with a whole interval, unlike sun.misc.Timer, whose
                // cont resumes with the time that was left.
                fNext = System.nanoTime() + fInterval * 1000000L;
                sRunning.add(this);
                getTimerThread();
                sRunning.notifyAll();
            }
        }
    }

    /**
     * Stops the ticks; one already handed out may still run. A tick may call it.
     */
    public void stop() {
        synchronized (sRunning) {
            sRunning.remove(this);
        }
    }

    protected Thread getTimerThread() {
        synchronized (sRunning) {
            if (sThread == null) {
                sThread = new Thread(Timer::runTicks, "TimerThread");
                sThread.setDaemon(true);
                sThread.start();
            }
            return sThread;
        }
    }

    private static void runTicks() {
        while (true) {
            Timer due = null;
            synchronized (sRunning) {
                while (due == null) {
                    long now = System.nanoTime();
                    long wait = 0;
                    for (Timer t : sRunning) {
                        long left = t.fNext - now;
                        if (left <= 0) {
                            due = t;
                            break;
                        }
                        if (wait == 0 || left < wait)
                            wait = left;
                    }
                    if (due != null) {
                        // the next tick comes an interval after this one starts
                        due.fNext = now + due.fInterval * 1000000L;
                    } else {
                        try {
                            // 0 (no timer running) waits until cont
                            sRunning.wait(wait / 1000000L, (int) (wait % 1000000L));
                        } catch (InterruptedException e) {
                        }
                    }
                }
            }
            // an owner that throws loses this tick, not the other timers
            try {
                due.fOwner.tick(due);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }
}
