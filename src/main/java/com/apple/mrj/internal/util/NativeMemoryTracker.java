/*
 * Counts native memory in bytes with no hard limit, so reservations never wait; they only force a
 * collection at soft thresholds, and sharedTracker lazily builds one shared instance.
 */
package com.apple.mrj.internal.util;

/* A ResourceTracker subclass that tracks native memory
   allocations. */
public class NativeMemoryTracker extends ResourceTracker {
    
    /**
     * Past the 64 MiB ceiling, a GC runs at each further 64 MiB step, e.g. when usage crosses 128
     * MiB.
     */
    static final long kSoftLimitCeil    = 64 * 1048576;
    static final long kSoftLimitQuantum = 64 * 1048576;

    protected static NativeMemoryTracker fSharedTracker = null; // singleton

    public NativeMemoryTracker() {
	super("NativeMemoryTracker",
	      kSoftLimitCeil,
	      kSoftLimitQuantum);
    }

    public synchronized static NativeMemoryTracker sharedTracker() {
        if (fSharedTracker == null)
            fSharedTracker = new NativeMemoryTracker();
        return fSharedTracker;
    }
}
