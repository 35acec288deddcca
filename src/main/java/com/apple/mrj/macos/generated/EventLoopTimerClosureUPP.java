package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.MethodClosure;

/**
 * A wrapper to squish the lack of UPPs out of Java.
 * 
 * This class provides a closure for a closure.
 * The Mac OS interfaces take procedure pointers to
 * be called when the event occurs. Java doesn't 
 * have procedure pointers, and the way to turn a
 * Java method into a pointer isn't completely
 * straightforward.
 * 
 * This is a wrapper which provides the functionality
 * needed to turn a Java callback object (this is
 * the "closure" part) into a procedure pointer
 * that the OS can handle.
 */
public final class EventLoopTimerClosureUPP extends MethodClosure {
    /**
     * Zero means no procedure pointer is held, either because none was made or because dispose has
     * already released it.
     */
    private int upp;

    public EventLoopTimerClosureUPP(EventLoopTimerInterface jobject)
    {
        super(jobject, "EventLoopTimer", "(II)V");
        // The pointer from the superclass is wrapped in a timer procedure pointer, and that
        // wrapped value is what getProc hands to the OS.
        upp = CarbonEventFunctions.NewEventLoopTimerUPP(super.getProc());
    }

    public void dispose()
    {
        // The check makes a second dispose call harmless; the procedure pointer is released once
        // and then cleared.
        if (upp != 0) {
            CarbonEventFunctions.DisposeEventLoopTimerUPP(upp);
            upp = 0;
        }
        // The procedure pointer is released before the closure it wraps is disposed.
        super.dispose();
    }

    /**
     * This returns the wrapped procedure pointer rather than the superclass one, so callers get
     * the pointer that the OS accepts.
     */
    public int getProc()
    {
        return upp;
    }
}
