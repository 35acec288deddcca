/*
 * Frees a tracked native block with DisposePtr once the tracker polls this reference after its
 * referent is collected, then returns the block's bytes to that tracker.
 */
package com.apple.mrj.internal.util;

import com.apple.mrj.macos.generated.MemoryFunctions;

public class NewPtrTrackingReference
    extends    NativeMemoryTrackingReference
{
    public NewPtrTrackingReference(ResourceTracker tracker,
                                   Object referent,
                                   int blockPtr,
                                   long bytesUsed)
        throws Exception
    {
        super(tracker, referent, blockPtr, bytesUsed);
    }

    public synchronized void dispose() {
        // The flag makes later calls do nothing, so the block is freed and its bytes released only
        // once.
        if (!fDisposed) {
            MemoryFunctions.DisposePtr(fBlockPtr);
            fTracker.disposedResources(fBytesUsed);
            fDisposed = true;
        }
    }
}
