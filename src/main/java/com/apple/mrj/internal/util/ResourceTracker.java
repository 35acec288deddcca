package com.apple.mrj.internal.util;

import java.lang.ref.ReferenceQueue;
import java.util.HashSet;

/**
 * A class for tracking the use of some resource using weak references
 * to implicitly revoke use rights when the resource tracking objects
 * (TrackingReferences) are garbage collected.
 */

public class ResourceTracker {
    
    public static final boolean DEBUG  = false;
    protected static final boolean STATS  = false;
    protected static final boolean  PERIODIC_STATS_DUMP = false;

    /**
     * A tiny utility thread that dumps the memory stats
     * periodically.
     */
    private static class StatsDumper extends Thread {
        /**
         * Both fields are set by the constructor, but run() only reads fTracker.
         */
        private final ResourceTracker tracker, fTracker;
        public StatsDumper(ResourceTracker tracker, ResourceTracker tracker2) {
            this.tracker = tracker;
            this.fTracker = tracker2;
            // The thread starts itself from the constructor; it loops forever and swallows every
            // exception, including interruption.
            start();
        }
        public void run() {
	    while (true) {
                try {
                    Thread.sleep(10000);
                    synchronized (fTracker) {
                        debugLog(fTracker.getStatistics());
                    }
                } catch (Exception e) {
                }
	    }
        }
    }
    
    private final String fName;
    /**
     * Units currently reserved; reserveResources raises it and disposedResources lowers it.
     */
    private long fCurUnitsUsed = 0;
    private final long fMaxUnitsSoftCeil;
    private final long fMaxUnitsSoftQuantum;
    /**
     * Hard ceiling; kUnitsIgnored (-1) means requests never block.
     */
    private final long fMaxUnitsUsed;
    
    /**
     * If we pass either a hard or soft limit to the constructor, this
     * disables that kind of limiting.
     */
    public static final long kUnitsIgnored = -1L;
    
    private long fCurWaiters        = 0;    // How many threads waiting?
    /**
     * Only the thread named here may leave the wait loop, which serves waiters one at a time.
     */
    private Thread fCurRequestor    = null; // Which thread is next?
    /**
     * Units the current requestor needs; disposedResources compares free units with this before it
     * notifies.
     */
    private long fCurRequestedUnits = 0;    // How much does next need?

    private final HashSet fTrackedResources;
    private final ReferenceQueue fDisposableResources;
    
    private long fNumGCs        = 0;
    private long fUnitsHighWatermark = 0;
    private long fNumRequests   = 0;
    private long fNumRequestsFailed = 0;
    private long fNumRequestsWaited = 0;
    private long fMaxRequestsQueued = 0;
    private long fMaxRequestRetries = 0;
    private long fNumDisposed   = 0;
    
    public ResourceTracker(String name, long maxUnitsUsed) {
	this(name, maxUnitsUsed, kUnitsIgnored, kUnitsIgnored);
    }

    public ResourceTracker(String name,
			   long maxUnitsSoftCeil,
			   long maxUnitsSoftQuantum) {
	this(name, kUnitsIgnored, maxUnitsSoftCeil, maxUnitsSoftQuantum);
    }

    public ResourceTracker(String name,
			   long maxUnitsHardCeil,
			   long maxUnitsSoftCeil,
			   long maxUnitsSoftQuantum) {

	fTrackedResources    = new HashSet();
	fDisposableResources = new ReferenceQueue();
	
	// A limit must be positive or exactly kUnitsIgnored; zero or any other negative is rejected.
	if (maxUnitsHardCeil <= 0 && maxUnitsHardCeil != kUnitsIgnored)
	    throw new IllegalArgumentException("maxUnitsUsed <= 0");

	if (maxUnitsSoftCeil <= 0 && maxUnitsSoftCeil != kUnitsIgnored)
	    throw new IllegalArgumentException("maxUnitsSoftCeil <= 0");

	if (maxUnitsSoftQuantum <= 0 && maxUnitsSoftQuantum != kUnitsIgnored)
	    throw new IllegalArgumentException("maxUnitsSoftQuantum <= 0");
	
	// At least one limit is required, otherwise nothing would ever cause a GC.
	if (maxUnitsHardCeil == kUnitsIgnored && maxUnitsSoftCeil == kUnitsIgnored)
	    throw new IllegalArgumentException("both maxUnitsUsed and maxUnitsSoftCeil can't be kUnitsIgnored");

	// A soft ceiling above the hard one could never be reached.
	if (maxUnitsHardCeil != kUnitsIgnored && maxUnitsHardCeil < maxUnitsSoftCeil)
	    throw new IllegalArgumentException("maxUnitsUsed < maxUnitsSoftCeil");

	// A soft ceiling equal to the hard one adds nothing, so only the hard check stays active.
	if (maxUnitsSoftCeil == maxUnitsHardCeil)
	    maxUnitsSoftCeil = kUnitsIgnored;
	
	fName = name;
	fMaxUnitsUsed  = maxUnitsHardCeil;
	fMaxUnitsSoftCeil = maxUnitsSoftCeil;
	fMaxUnitsSoftQuantum = maxUnitsSoftQuantum;
	
	if (PERIODIC_STATS_DUMP) {
	    new StatsDumper(this, this);
	}
    }
    
    public synchronized String name() { return fName; }
    
    public synchronized long curUnitsUsed() { return fCurUnitsUsed; }
    
    public synchronized long maxUnitsUsed() { return fMaxUnitsUsed; }
    
    /**
     * With no hard ceiling this is -1 minus usage, which is negative; callers check fMaxUnitsUsed
     * first.
     */
    public synchronized long curUnitsAvailable() { return fMaxUnitsUsed - fCurUnitsUsed; }
    
    /**
     * Returns the live set, not a copy; TrackingReference adds itself to it.
     */
    public synchronized HashSet trackedResources() { return fTrackedResources; }
    
    public synchronized ReferenceQueue disposableResources() { return fDisposableResources; }
    
    /* Must be called with a lock on this held! No real error
       checking is done. */
    private void setCurRequestInfo(Thread requestor, long units) {
	fCurRequestor      = requestor;
	fCurRequestedUnits = units;
    }
    
    /* Must be called with a lock on this held! */
    private void clearCurRequestInfo() {
	fCurRequestor      = null;
	fCurRequestedUnits = 0;
    }

    public void reserveResource() throws Exception {
	reserveResources(1);
    }

    /**
     * Request `units' of the resource tracked by this ResourceTracker.
     * If not enough units are available, the invoking thread will be
     * suspended until another thread calls disposedResource() to notify
     * the tracker that a resource has been disposed of.
     */
    public synchronized void reserveResources(long units) throws Exception {
	Thread thisThread = Thread.currentThread();
	long num_waits = 0;	// Number of wake-ups to satisfy
	long were_waiters = 0;	// Where there other threads
                                // waiting for a resource?
	long num_requests = 0;	// Do we need to register the request?
	long requests_queued = 0;
	
	try {
	    if (DEBUG)
		debugLog(fName + " reserve(" + units + ") start",true);
	    
	    // A request above the hard ceiling could never be met and would wait forever, so it fails
	    // at once.
	    if ((fMaxUnitsUsed != kUnitsIgnored) && (units > fMaxUnitsUsed)) {
		throw new IllegalArgumentException("Unreasonable request" +
						   ": needed " + units +
						   " units, max " + fMaxUnitsUsed + " units.");
	    }
	    
	    /*
	     * Do a garbage collection IF the number of available units
	     * is below the thread's store.  If this is necessary, it
	     * insures that anyone who requests a resource and whose
	     * request can really be statisified can succeed (i.e. all
	     * presently collectable old weak objects are collected before
	     * looking for resources).
	     */
	    
	    doGCIfNeeded(units);
	    
	    // The requestor hand-off and the waiting happen only when there is a hard ceiling; with
	    // soft limits alone the units are simply added.
	    if (fMaxUnitsUsed != kUnitsIgnored) {
		// With no one waiting, this thread becomes the current requestor and can leave the loop as
		// soon as units are free.
		if (fCurWaiters == 0) {
		    setCurRequestInfo(thisThread, units);
		}
		
		fCurWaiters++;
		
		/*
		 * Loop until there are resources available AND the
		 * current thread is the next to receive the resource
		 * (fCurRequestor == thisThread).
		 */
		
		while ((curUnitsAvailable() < units) ||
			 (fCurRequestor != thisThread)) {
		    
		    // Releases the monitor until a notify from disposedResources or from a reserving
		    // thread.
		    try {
			wait();
		    } catch (InterruptedException e) {
			// An interrupted waiter leaves the queue and hands its turn on.
			fCurWaiters--;
			if (fCurRequestor == thisThread) {
			    clearCurRequestInfo();
			    notifyAll();
			}
			throw e;
		    }
		    
		    /*
		     * If the previous current requestor has been satisfied
		     * and cleared the request info, this thread becomes
		     * the current requestor.
		     */
		    
		    if (fCurRequestor == null) {
			// The first waiter to wake after the hand-off claims the next turn, so the order is by
			// wake-up, not first-in-first-out.
			setCurRequestInfo(thisThread, units);
		    }
		    // Do an aggressive dispose of any refs we have
		    disposeQueuedResources();
		}
		
		fCurWaiters--;
		// Clearing lets the next waiter to wake up claim the current-requestor slot.
		clearCurRequestInfo();
	    }
	    fCurUnitsUsed += units;

            if (STATS) {
                if (fCurUnitsUsed > fUnitsHighWatermark)
                    fUnitsHighWatermark = fCurUnitsUsed;
            }
    
	    if (DEBUG)
		debugLog(fName + " reserve(" + units + ") "
			 + (fCurUnitsUsed - units) + "/" + fMaxUnitsUsed + " -> " + fCurUnitsUsed);
	    
	    /* If there was another waiter, wake that guy up to let him
	       do his own check for resource availability... */
	    
	    if ((fMaxUnitsUsed != kUnitsIgnored) &&
		(fCurWaiters > 0) &&
		(curUnitsAvailable() > 0)) {
		
		if (DEBUG)
		    debugLog(fName + " reserve(" + units + ") -" +
                             " was_w=" + were_waiters +
                             " ninc_n=" + num_requests +
                             " ntot=" + fCurWaiters + " avail=" + curUnitsAvailable());
		
		// Passes the wake-up on to one more waiter, which then checks for itself whether it can
		// proceed.
		notify();
	    }
	} catch (Exception e)  {
	    if (DEBUG) {
		debugLog(fName + " reserve(" + units + ")",
                         true);
	    }
	    // Rethrown unchanged; no units were added, because the increment comes after every point
	    // that can throw.
	    throw e;
	} finally {
	    if (PERIODIC_STATS_DUMP && DEBUG) {
		debugLog(getStatistics());
	    }
	}
    }
    
    /**
     * Indicate that a single unit of the resource tracked by this
     * ResourceTracker has been disposed of and is therefore
     * available. Client code should call this method when it disposes
     * of a resource, which will cause any threads waiting for the
     * resource to be notified so they can try to access the new
     * resource.
     */
    public void disposedResource() {
	disposedResources(1);
    }
    
    /**
     * Indicate that <b>units</b> of the resource tracked by this
     * ResourceTracker has been disposed of and is therefore
     * available. Client code should call this method when it disposes
     * of a resource, which will cause any threads waiting for the
     * resource to be notified so they can try to access the new
     * resource.
     */
    public synchronized void disposedResources(long units) {
	// There is no check against going below zero; every release must match an earlier reservation.
	fCurUnitsUsed -= units;
	if (DEBUG) {
	    debugLog(fName + " dispose(" + units + ") "
                     + (fCurUnitsUsed - units) + "/" + fMaxUnitsUsed + " -> " + fCurUnitsUsed);
	}

        if (STATS) {
            fNumDisposed++;
        }
    
    
	/* If there's any chance the next guy on the list may be able to get
	   units now, wake him up, even if it isn't who the first waiter
	   should be. */
	
	if ((fCurWaiters > 0) && (curUnitsAvailable() >= fCurRequestedUnits)) {
	    if (DEBUG) {
		debugLog(fName + " dispose(" + units + ") notify " + (fCurUnitsUsed - units) + "/" + fMaxUnitsUsed + " -> " + fCurUnitsUsed + " needed = " + fCurRequestedUnits);
	    }
	    // Every waiter wakes, so the requestor is among them; the first to wake sets the hand-off
	    // if the slot is empty, and the others wait again.
	    notifyAll();
	}
    }
    
    public void cancelResource() {
	cancelResources(1);
    }

    /**
     * Cancelling an unused reservation gives the units back exactly as a disposal does.
     */
    public void cancelResources(long units) {
	disposedResources(units);
    }
 
  public synchronized boolean doGCIfNeeded(long units) throws InterruptedException {
    boolean didGC = false;
    if (isGCNeeded(units)) {
      doGC();
      didGC = true;
    }
    return didGC;
  }    

  public synchronized boolean isGCNeeded(long units) {
    // A cheap drain of the queue is tried first, and a full GC runs only if that is not enough.
    boolean need = _isGCNeeded(units);
    // Disposing already queued references may free enough units.
    if (need && disposeQueuedResources()) {
      need = _isGCNeeded(units);
    }
    return need;
  }

  private synchronized boolean _isGCNeeded(long units) {
    boolean needed = false;
    if ((fMaxUnitsUsed != kUnitsIgnored) &&
	((fCurUnitsUsed + units) > fMaxUnitsUsed)) {
      needed = true;
    } else if ((fMaxUnitsSoftCeil != kUnitsIgnored) &&
	       ((fCurUnitsUsed + units) > fMaxUnitsSoftCeil)) {
      /*
       * See if current resource use is below our soft cap and, consequently,
       * whether new request can be handled without a GC.
       */
      if ((fCurUnitsUsed <= fMaxUnitsSoftCeil)) {
	needed = true;
      } else {
	// Determine how much we have gone over our last
	// soft cap and see if adding this request will
	// take us over our next increment amount.
	//
	long unitsOverCap = fCurUnitsUsed - fMaxUnitsSoftCeil;
	long modulus = unitsOverCap % fMaxUnitsSoftQuantum;
	if (modulus + units > fMaxUnitsSoftQuantum) {
	  // This request will take us over our next
	  // quantum amount.
	  needed = true;
	}
      }
    }
    if (DEBUG) {
      debugLog(fName + ".isGCNeeded returns " + needed);
    }
    return needed;
  }
	      
  /**
   * Dispose of and stop tracking every reference whose Java object
   * has been garbage collected. Returns whether any were disposed.
   */
  private synchronized boolean disposeQueuedResources() {
    // Only non-blocking polls are used, so this never waits for the collector.
    TrackingReference oldRef = (TrackingReference)(fDisposableResources.poll());
    if (oldRef != null) {
      do {
	// dispose() gives units back through disposedResources; since this thread already holds the
	// monitor, the nested synchronized call re-enters it.
	oldRef.dispose();
	// Removing the reference from the set lets the reference object itself be collected.
	fTrackedResources.remove(oldRef);
	oldRef = (TrackingReference)(fDisposableResources.poll());
      } while (oldRef != null);
      return true;
    } else {
      return false;
    }
  }

    public synchronized void doGC() throws InterruptedException {

	if (DEBUG) {
	    if (STATS) {
		fNumGCs++;
	    }
	    debugLog(getStatistics(), true);  // EXPENSIVE!
	}

	// The GC enqueues references whose referents are gone, and the finalization run gives
	// finalizers a chance to release more before the queue is drained.
	System.gc();
	System.runFinalization();
	disposeQueuedResources();
    }
    
    public String getStatistics() {
        if (STATS) {
            StringBuffer buf = new StringBuffer();
            buf.append("Resource Tracker: " + fName + "\n");
            // Dividing by a zero high watermark gives NaN, which the int cast turns into 0.
            buf.append("  " + (fCurUnitsUsed   ) + " units " + (int)(100. * ((double)(fCurUnitsUsed) / (double)(fUnitsHighWatermark))) + "% high watermark\n");
            buf.append("  " + (fUnitsHighWatermark   ) + " max units used\n");
            buf.append("  " + (fNumRequests   ) + " requests\n");
            buf.append("  " + (fNumRequestsFailed   ) + " requests failed\n");
            buf.append("  " + (fNumRequestsWaited   ) + " requests waited\n");
            buf.append("  " + (fMaxRequestsQueued   ) + " max waiters in queue\n");
            buf.append("  " + (fMaxRequestRetries   ) + " max times notified to become current thread\n");
            buf.append("  " + (fNumDisposed   ) + " disposals\n");
            buf.append("  " + (fNumGCs   ) + " GCs done.\n");
            buf.append("\n");
            return buf.toString();
        }
        // Returns null unless STATS is on, so debug callers print "null".
        return null;
    }
    
    /**
     * Static synchronized, so messages from different trackers are not interleaved.
     */
    public static synchronized void debugLog(String msg) {
	System.err.println(msg + " <" + Thread.currentThread().getName() + ">");
    }
    
    public static synchronized void debugLog(String msg, boolean printStack) {
	debugLog(msg);
	if (printStack) {
	    Thread.dumpStack();
	}
    }
}
