/*
 * Runs a Runnable on the main Carbon event loop at a fixed interval. The constructor builds the
 * callback proc. start installs the loop timer, or only reschedules it when it is already
 * installed. stop removes the timer, and dispose stops it and frees the proc. On each fire the
 * Carbon lock is released while the target runs and taken back before the callback returns.
 */
package com.apple.buckyball.app;

import com.apple.buckyball.util.TB;
import com.apple.mrj.macos.carbon.CarbonLock;
import com.apple.mrj.macos.generated.CarbonEventFunctions;
import com.apple.mrj.macos.generated.EventLoopTimerClosureUPP;
import com.apple.mrj.macos.generated.EventLoopTimerInterface;

public class Timer implements Runnable, EventLoopTimerInterface {
	private static final boolean DEBUG = false;
	
	/**
	 * Proc for this object's EventLoopTimer callback; null after dispose.
	 */
	private EventLoopTimerClosureUPP fProc;
	private double fInterval;
	private Runnable fTarget;
	/**
	 * Installed loop-timer ref; 0 means not installed.
	 */
	private int fRef;
	
	public Timer(double interval, Runnable target) {
		// Zero is allowed; startOneShotAndBlock passes 0.
		if (interval < 0)
			throw new IllegalArgumentException("Negative Timer interval " + interval);
		
		fProc = new EventLoopTimerClosureUPP(this);
		fInterval = interval;
		// A null target makes the timer call this object's own run.
		setTarget(target);
	}

	/**
	 * Starts a one-shot timer and then blocks until it has fired.  This is not
	 * a good way to use the Timer class, but it is useful for making asynchronous
	 * operations synchronous to test them.
	 */
	static public void startOneShotAndBlock(final Runnable runnable) {
		if (runnable == null) throw new IllegalArgumentException();
		
		final Object sync = new Object();
		class Deferrer extends Timer {
			Deferrer() {
				// The null target routes each fire to Deferrer.run.
				super(0, null);
			}

			public void run() {
				try {
					runnable.run();
				} finally {
					synchronized (sync) {
						sync.notify();
					}
				}
			}
		}
		Timer timer = new Deferrer();
		// The monitor is taken before start, so the notify cannot happen before wait begins; wait
		// releases the monitor.
		synchronized (sync) {
			timer.start(0);
			try {
				sync.wait();
			} catch (InterruptedException e) {}
			timer.stop();
			timer.dispose();
		}
	}
	
	public void dispose() {
		try {
			CarbonLock.acquire();
			// A second call does nothing because fProc is already null.
			if (fProc != null) {
				stop();
				fProc.dispose();
				fProc = null;
			}
		} finally {
			CarbonLock.release();
		}
	}
	
	public void finalize() {
		// Disposing here removes a dropped timer from the event loop.
		dispose();
	}
	
	public void setTarget(Runnable target) {
		fTarget = target != null ? target : this;
	}
	
	public Runnable getTarget() {
		return fTarget;
	}
	
	public void start(double firstInterval) {
		try {
			CarbonLock.acquire();
			
			int[] ref = new int[1];

			if (fRef != 0) {
				// Already installed: only the next fire time moves, and the interval set at
				// construction stays.
				CarbonEventFunctions.SetEventLoopTimerNextFireTime(fRef, firstInterval);
			} else {
				TB.check(CarbonEventFunctions.InstallEventLoopTimer(
					CarbonEventFunctions.GetMainEventLoop(),
					firstInterval, 
					fInterval, 
					fProc.getProc(),
					0,
					ref));
				fRef = ref[0];
				// Besides a checked error status, a zero ref is also treated as failure.
				if (fRef == 0)
					throw new Error("Couldn't start Timer -- InstallEventLoopTimer failed");
			}

		} finally {			
			CarbonLock.release();
		}
	}
	
	public void stop() {
		try {
			CarbonLock.acquire();
			if (fRef != 0) {
				CarbonEventFunctions.RemoveEventLoopTimer(fRef);
				fRef = 0;
			}

		} finally {
			CarbonLock.release();
		}
	}
	
	public void run() {
		TB.WARN("[Timer.run is a no-op -- did you forget to override it?]");
	}
	
	public void EventLoopTimer(int callbackTimerRef, int userData) {
		// Run the target without the lock, but guarantee that the lock is held when we return.
		try {
			CarbonLock.release();
			// The target runs without the Carbon lock, so other threads can use the toolbox
			// meanwhile.
			fTarget.run();
		} catch (Throwable e) {
			System.err.println("A Buckyball Timer threw an exception:");
			e.printStackTrace();
			// The exception is printed and not passed back to the event loop; the finally block
			// still takes the lock again.
			return;
		} finally {
			CarbonLock.acquire();
		}
	}
}
