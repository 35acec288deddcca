package com.apple.mrj.macos.carbon;


/**
 * CarbonLock serialises all access to the toolbox. It is reentrant: a thread
 * that holds it may acquire it again, and must release it as often. The lock
 * is the Java monitor of the object getInstance() returns, so a holder may
 * wait on that object. JDirect calls and method closures flagged to maintain
 * the lock take the same lock.
 */
public final class CarbonLock {
    static {
        // acquire, release and the other natives need the JDirect library loaded before first use.
        System.loadLibrary( "JDirect" );
    }

    /**
     * The single instance; its monitor is the lock, so it must not be replaced.
     */
    private static final CarbonLock sInstance = new CarbonLock();

    private CarbonLock() {}

    /**
     * The object whose monitor is the lock.
     */
    public static Object getInstance() {
        return sInstance;
    }

    /**
     * Take the lock, waiting while another thread holds it.
     */
    public static native void acquire();

    /**
     * Give up one hold of the lock.
     * @throws IllegalMonitorStateException if the thread does not hold it
     */
    public static native void release();

    /**
     * Take the lock after waking the toolbox run loop, so that a thread
     * waiting for events there gives the lock up.
     */
    public static void acquireAndSlamRunLoop() {
        // Waking the run loop first lets a thread blocked there give up the lock; acquiring first
        // could wait on that thread.
        slamRunLoop();
        acquire();
    }

    public interface Callback {
        Object run() throws Throwable;
    }

    /**
     * Run the callback with every hold of the calling thread released, then
     * take the lock again as often as it was held.
     * @return the callback's result, or the Throwable it threw
     */
    public static Object releaseWhileCalling( Callback callback ) {
        // The holds are counted so that the same number can be restored afterwards.
        int depth = releaseAll();
        try {
            return callback.run();
        } catch ( Throwable t ) {
            // Any Throwable, errors included, is returned instead of thrown, so callers must test
            // the result with instanceof.
            return t;
        } finally {
            // Runs on every path, so the thread leaves holding the lock as often as it entered.
            reacquire( depth );
        }
    }

    private static native void slamRunLoop();

    /**
     * Release every hold of the calling thread.
     * @return how many holds there were
     */
    private static native int releaseAll();

    private static native void reacquire( int depth );
}
