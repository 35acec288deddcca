package com.apple.mrj.internal.util;

import java.lang.ref.WeakReference;

/** 
 * Tracking references to objects. They are created with both the
 * tracker responsible (e.g., a NativeMemoryTracker.sharedTracker())
 * and with the Java object they are meant to track (they are a
 * WeakReference). When tracker.disposableResources() detects that
 * their Java objects have been GC'ed and they are no longer weakly
 * reachable, the references themselves can be cleaned up after the
 * tracker has called dispose() on them.
 */
public abstract class TrackingReference
    extends    WeakReference
{
    protected final ResourceTracker fTracker;
    protected boolean fDisposed = false;
    
    public TrackingReference(ResourceTracker tracker, Object referent) {
        // Registering with the tracker's queue is what lets disposeQueuedResources find this
        // reference once its referent has been collected.
        super(referent, tracker.disposableResources());
        fTracker = tracker;
        // The strong entry in the set keeps this reference alive until it is disposed; otherwise
        // it could be collected before it is ever enqueued.
        tracker.trackedResources().add(this); 
    }

    /** 
     * Work out whatever the correct cleanup is for this particular
     * resource.
     */
    public abstract void dispose();
}
