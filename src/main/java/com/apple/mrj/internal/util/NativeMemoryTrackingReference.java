package com.apple.mrj.internal.util;

/** 
 * Tracking references to memory. They are created with both the
 * tracker responsible (e.g., a NativeMemoryTracker.sharedTracker())
 * and with the Java object they are meant to track (they are a
 * WeakReference). When tracker.disposableResources() detects that
 * their Java objects have been GC'ed and they are no longer weakly
 * reachable, the references themselves can be cleaned up after the
 * tracker has called dispose() on them.
 */
public abstract class NativeMemoryTrackingReference
    extends    TrackingReference
{
    protected final int  fBlockPtr;
    protected final long fBytesUsed;

    /**
     * Tracks the native block at blockPtr, which is bytesUsed bytes long.
     */
    public NativeMemoryTrackingReference(ResourceTracker tracker,
                                         Object referent,
                                         int blockPtr,
                                         long bytesUsed)
        throws Exception
    {
        // Registers this reference with the tracker and its queue before the block fields are set.
        super(tracker, referent);
        fBlockPtr  = blockPtr;
        // Used as the number of units returned to the tracker when the block is disposed.
        fBytesUsed = bytesUsed;
    }

    public synchronized int blockPtr()   { return fBlockPtr;  }

    public synchronized long blockLength() { return fBytesUsed; }

    public abstract void dispose();
}
