package com.apple.mrj.internal.awt.graphics;

import com.apple.mrj.internal.awt.SimpleFramePeer;

import java.awt.Component;
import java.security.AccessController;
import java.security.PrivilegedAction;

import sun.awt.AWTAccessor;
import sun.misc.Timeable;
import sun.misc.Timer;

/**
 * Batches frame flushes. addFrameToFlush puts frames on a drop-off list, and a timer tick every
 * kFlusherTimeout swaps that list with the active list and flushes the active one, so drawing from
 * many paints is pushed out together.
 */
public final class DrawingFlusher {
	public final static boolean kForceFlush = true;
	
	static FlushTimer sFlushTimer = null;
	static boolean sFlushTimerRunning = false;
	/**
	 * Lock for the list swap. addFrameToFlush locks on this, so it must be called on the instance
	 * set here by Init, or the two will not exclude each other.
	 */
	static DrawingFlusher sThis = null;
	
	static FlushLink	fHead;
	static FlushLink	fTail;
	static int	fDropOffListAllocatedLength = 10;
	static int	fDropOffListLength = 0;
	/**
	 * The two lists are swapped as a pair together with their lengths and capacities, so each
	 * capacity field must always describe its array.
	 */
	static FlushableFrame	fDropOffList[] = new FlushableFrame[fDropOffListAllocatedLength];
	
	static int	fActiveFlushingListAllocatedLength = fDropOffListAllocatedLength;
	static int	fActiveFlushingListLength = 0;
	static FlushableFrame	fActiveFlushingList[] = new FlushableFrame[fDropOffListAllocatedLength];
    
	static boolean fFlushedSinceLastAdd = true;
	static FlushableFrame fLastFrameAdded = null;
	
	static final int kFlusherTimeout = 50;
	
	/**
	 * Must run before addFrameToFlush or FlushAllFramesThatNeedItNow, which dereference sThis and
	 * sFlushTimer. The timer is created only once but is not started here; addFrameToFlush starts
	 * it. Timer creation runs inside doPrivileged so that it is not limited by the caller's
	 * permissions.
	 */
	static DrawingFlusher Init() {
		sThis = new DrawingFlusher();
	    if (sFlushTimer == null) {
			AccessController.doPrivileged(new PrivilegedAction() {
				public Object run() {
					// A Timeable instance
					// causes its tick() method to be called, after a delay, by sleeping thread
			     	Timeable target = new Timeable() {
							public void tick(Timer timer) {
								DrawingFlusher.FlushAllFramesThatNeedItNow();
							}
						};
					sFlushTimer = new FlushTimer(target);
					return null;
				}
			});
		}
		return sThis;
	}
	
	static class FlushTimer extends Timer {   
		FlushTimer(Timeable t) {
			super(t, kFlusherTimeout);
		}
		
		public Thread getThread() {
		  return super.getTimerThread();
		}

	}

	/**
	 * Returns the first Window, Frame or Applet at or above c. It returns null if any component on
	 * the way is invisible or has no peer, or if the chain ends without one.
	 */
	Component getWindow (Component c) {

		Component rc = null;
		Component t = c;
		while (t != null) {
			if (t.isVisible() == false) {	// not visible yet, ignore paint.
				return null;
			}
			if (AWTAccessor.getComponentAccessor().getPeer(t) == null) {	// no peer yet, should not paint.
				return null;
			}
			if (t instanceof java.awt.Window) {
				return t;
			} else if (t instanceof java.awt.Frame) {
				return t;
			} else if (t instanceof java.applet.Applet) {
				return t;
			} else {
				if (t.getParent() == null) {
					System.out.println("getWindow could return "+t);
				}
				t = t.getParent();
			}
		}

		return rc;
	}

	// protect the window containing this component.
	public void setProtectedSwingComponent(Component c)
	{
		Component c1 = getWindow(c);
		setProtectedSwingRoot(c1);

	}

	/**
	 * root must be non-null. Walks up to the first Window, Frame or Applet, or to the topmost
	 * ancestor, and returns its peer only if that peer is Flushable.
	 */
	public Flushable getViewForSwingRoot(Component root)
	{
	  Flushable rc;
  	  Component t = root;
	  Component comp = root;
	  boolean found = false;
	  while (!found)
	  {
	    		comp = t;
		    	t = t.getParent();
			if (comp instanceof java.awt.Window)
				found = true;
			else if (comp instanceof java.awt.Frame)
				found = true;
			else if (comp instanceof java.applet.Applet)
				found = true;
			else
				if (t == null)
					found = true;
	  }
  
	  if (AWTAccessor.getComponentAccessor().getPeer(comp) instanceof Flushable)
	  {
		return (Flushable)AWTAccessor.getComponentAccessor().getPeer(comp);
	  }
	  else
	  {
		rc = null;
	  }
	  return rc;
	}	
	
	public void setProtectedSwingRoot(Component root)
	{

	  // set the flushable whos outputs we will protect
	  Flushable obj = null;
    if (root != null)
    {
      // Any exception is printed and swallowed, so painting continues without protection.
      try
      {
        obj = getViewForSwingRoot(root);
        if (obj != null)
        {
          // if flushable needs flush, then begin painting.
          if (obj.getNeedsFlush())
            obj.beginPainting();
        }
      }
      catch (Exception ex)
      {
        System.out.println("root is "+root);
        System.out.println("parent is "+root.getParent());
        ex.printStackTrace();
      }
    }
	}
		
	public void flushRootForComponent(Component c)
	{
		Component c1 = getWindow(c);
		flushSwingRoot(c1);
	}	

	/**
	 * True for a null component and for any peer that is not a SimpleFramePeer; otherwise the
	 * frame peer decides.
	 */
	public boolean canPaint(Component c) {
	  
		boolean rc = true;
		
		SimpleFramePeer hostFrame = null;
		if (c != null)
		{
			if (AWTAccessor.getComponentAccessor().getPeer(c) instanceof SimpleFramePeer)
				hostFrame = (SimpleFramePeer)AWTAccessor.getComponentAccessor().getPeer(c);
			if (hostFrame != null)
				rc = hostFrame.getShouldPaintOnPaintEvents();
			else
				rc = true;
		}
			
		return rc;	  
	  
	}
	
	public void flushSwingRoot(Component root)
	{
	  Flushable obj = null;
	  
    if (root != null)
    {
      // Uses root's own peer; unlike setProtectedSwingRoot it does not walk up the parents.
      if (AWTAccessor.getComponentAccessor().getPeer(root) instanceof Flushable)
        obj = (Flushable)AWTAccessor.getComponentAccessor().getPeer(root);
  
      if (obj != null)
      {
        // if flushable needs flush, then end painting.
        if (obj.getNeedsFlush())
          obj.endPainting();
      }
    }
    
	}
		
	public void addFrameToFlush(FlushableFrame frame)
	{
		FlushLink link = frame.getLink();
		// Frames with no link, or with a protection count above zero, are not queued now.
		if ((link != null) && (link.fFlushProtectionCount <= 0))	/* if this guy has protection enabled, don't realize it yet */
		{
			synchronized (this)
			{
       			// check for redundancy
				boolean alreadyOnList = false;
				// Linear scan, so adding a frame that is already queued has no effect.
				for (int i = 0; (!alreadyOnList) && (i < fDropOffListLength); i++)
				{
					alreadyOnList = fDropOffList[i] == frame;
				}
				if (!alreadyOnList)
				{
					// Grows by 10 when only one free slot remains, so capacity always stays above
					// length; 10 slots become 20 once 9 are used.
					if (fDropOffListLength >= (fDropOffListAllocatedLength - 1))
					{
						// expand the list
						FlushableFrame[] newList = new FlushableFrame[fDropOffListAllocatedLength + 10];
						System.arraycopy(fDropOffList,0,newList,0,fDropOffListAllocatedLength);
						fDropOffList = newList;
						fDropOffListAllocatedLength += 10;
					}
					fDropOffList[fDropOffListLength++] = frame;
					fFlushedSinceLastAdd = false;
					fLastFrameAdded = frame;
				}
				
				// The timer stops itself when it finds no work, so every add must restart it.
				if (!sFlushTimerRunning)
				{
					// let the flusher go!
					sFlushTimerRunning = true;
					sFlushTimer.cont();
				}
			}
		}
	}
	
		/*
			flips the current list and flushes the old one.
		*/
		public static void FlushAllFramesThatNeedItNow()
		{
			FlushAllFramesThatNeedItNow(false);
		}

		/**
		 * Swaps the lists under the lock, then flushes outside it. Frames added while flushing
		 * land on the fresh drop-off list and are flushed on a later tick.
		 */
		public static void FlushAllFramesThatNeedItNow(boolean forceFlush)
		{
			boolean needToFlush = false;
			synchronized (sThis)
			{
				// if there are any components on the list
				if (sThis.fDropOffListLength > 0)
				{
					// flip the active and dropoff lists, signal that we found some work to do
					int temp = sThis.fDropOffListAllocatedLength;
					sThis.fDropOffListAllocatedLength = sThis.fActiveFlushingListAllocatedLength;
					sThis.fActiveFlushingListAllocatedLength = temp;
					temp = sThis.fDropOffListLength;
					sThis.fDropOffListLength = sThis.fActiveFlushingListLength;
					sThis.fActiveFlushingListLength = temp;
					FlushableFrame[] frameList = sThis.fDropOffList;
					sThis.fDropOffList = sThis.fActiveFlushingList;
					sThis.fActiveFlushingList = frameList;
					needToFlush = true;
					sThis.fFlushedSinceLastAdd = true;
				}
				else
				{
					// there isn't anything to do.  We should reset the timer,
					// as that way we won't wake up until the next time it makes sense to have something to do.
					
					FlushTimer timer = sFlushTimer;
					// Stopping on an empty list keeps the timer from ticking idly; the next
					// addFrameToFlush restarts it.
					timer.stop();
					sFlushTimerRunning = false;
				}
			}
			
			// OK, do the flushing.
			if (needToFlush)
			{
				// Each flushAll call runs without the lock held.
				for (int i = 0; i < sThis.fActiveFlushingListLength; i++)
				{
					sThis.fActiveFlushingList[i].flushAll(forceFlush);
				}
				sThis.fActiveFlushingListLength = 0;
			}
		}
				
		// note that we are setting the protection count, and we are not setting the fLastFrameAdded object.
		void setProtectedFrame(FlushableFrame frame)
		{
			FlushLink link = frame.getLink();
			link.fFlushProtectionCount++;
		}
		
		
		void stopProtectingFrame(FlushableFrame frame)
		{
			FlushLink link = frame.getLink();
			link.fFlushProtectionCount--;
		}

		// also disengages protection
		public void flushOneFrame(FlushableFrame frame)
		{
			FlushLink link = frame.getLink();
			if (link != null)
			{
				link.fFlushProtectionCount--;
				frame.flushAll(false);
			}
		}
		
}
