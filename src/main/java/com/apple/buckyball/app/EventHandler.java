package com.apple.buckyball.app;

import com.apple.buckyball.util.TB;
import com.apple.buckyball.util.Token;
import com.apple.mrj.macos.carbon.CarbonLock;
import com.apple.mrj.macos.generated.CarbonEventFunctions;
import com.apple.mrj.macos.generated.EventHandlerClosureUPP;
import com.apple.mrj.macos.generated.EventHandlerInterface;
import com.apple.mrj.macos.generated.EventTypeSpecStruct;

/**
 * Base class for defining Carbon event handlers.
 */
public abstract class EventHandler implements EventListener {

    /**
     * Creates a new EventHandler, assisting clients by wrapping events
     * and dispatching them to their listeners.

     * @param src                  source of events.
     * @param listener             who to propagate the event to
     * @param eventClass           the event class being registered.
     * @param eventKinds           the set of event kinds registered.
     */
    public EventHandler(EventSource src, EventListener listener, Token eventClass, int[] eventKinds) {
        fSource = src;
        fEventClass = eventClass;
        // A null listener makes this handler its own listener, so subclasses that implement the
        // listener interface receive the events directly.
        if (listener != null) {
        	fListener = listener;
        } else {
        	fListener = this;
        }

        try {
            CarbonLock.acquire();
            // The adapter and its callback UPP must exist before fSource.add(), which installs
            // fEventProc's proc with Carbon.
            fAdapter = new Adapter();
            fEventProc = new EventHandlerClosureUPP(fAdapter);
        }
        finally {
            CarbonLock.release();
        }
        // Called outside the Carbon lock; add() takes the lock itself.
        fRef = fSource.add(this, eventClass, eventKinds);
    }

    /**
     * Removes any associated event handlers.  Clients should ensure
     * that this method or {@link #dispose()} is called; otherwise the
     * event handlers will remain indefinitely and a resource (and
     * memory) leak can occur.
     */
    void disposeEventHandlers() {
        try {
            CarbonLock.acquire();
            fSource = null;
            // Zero marks a removed handler, so a second call skips RemoveEventHandler; addEvents()
            // rejects this state.
            if (fRef != 0) {
                CarbonEventFunctions.RemoveEventHandler(fRef);
                fRef = 0;
            }
            if (fEventProc != null) {
                fEventProc.dispose();
                fEventProc = null;
            }
        }
        finally {
            CarbonLock.release();
        }
    }

    /**
     * Prevents the object from responding to any more events and
     * releases all its resources.
     */
    public void dispose() {
        // fSource is cleared by disposeEventHandlers(), so it is saved first to remove this
        // handler from its source afterwards.
        EventSource source = fSource;
        disposeEventHandlers();
        if (source != null)
            source.remove(this);
        fSource = null;
        fEventClass = null;
        fListener = null;
        fAdapter = null;
    }

    /* package */ EventHandlerClosureUPP fEventProc;

    @Override
	public void finalize() throws Throwable {
        // Both calls are harmless when repeated, since each disposal step checks for zero or null
        // first.
        dispose();
        disposeEventHandlers();
        super.finalize();
    }

    /** Returns the source of events. */
    public EventSource getSource() {
        return fSource;
    }

    public EventListener getListener() {
        return fListener;
    }

    /** Returns the class of event (a four-character code) managed by this EventHandler. */
    public Token getEventClass() {
        return fEventClass;
    }

    /** Adds events to monitor, which must be of the same event class as this EventHandler. */
    public void addEvents(int[] kinds) {
        try {
            CarbonLock.acquire();
            if (fRef == 0)
                throw new IllegalStateException("Handle has been disposed");
            EventTypeSpecStruct eventType = new EventTypeSpecStruct();
            eventType.setEventClass(getEventClass().toInt());
            // Kinds are added one at a time, reusing a single spec, and each Carbon status is
            // checked; a failure part way leaves the earlier kinds added.
            for (int i = 0; i < kinds.length; i++) {
                eventType.setEventKind(kinds[i]);
                TB.check(CarbonEventFunctions.AddEventTypesToHandler(fRef, 1, eventType.getArray()));
            }
        }
        finally {
            CarbonLock.release();
        }
    }

    /** Subclasses must implement this to create the correct Event
        subclass. */
    abstract Event wrapEventRef(int handlerCallRef, int eventRef);

    /**
     * Returns true when the event was consumed; the adapter then reports noErr to Carbon.
     */
    abstract boolean handleEvent(Event event);

    /*
     * Receives the Carbon event callbacks and passes the events on to
     * wrapEventRef() and handleEvent().
     */
    class Adapter implements EventHandlerInterface {
        public int EventHandler(int handlerCallRef, int eventRef, int userData) {
            int result = 0;
            boolean eventConsumed = false;
            /* Carbon is locked on entry; if this thread doesn't hold
               the lock, the event is reported as not handled. */
            try {
                // Releasing throws IllegalMonitorStateException when this thread does not hold the
                // Carbon lock, so the release doubles as an ownership test; the acquire that
                // follows restores the lock it took away.
                CarbonLock.release();
            } catch (IllegalMonitorStateException ex) {
                return -9874; // eventNotHandledErr
            }
            CarbonLock.acquire();
            try {
                // Floating windows hand keyboard and command events to the front window instead of
                // their own listeners.
                if (needsForwarding(eventRef)) {
                    result = forwardToFrontWindow(eventRef);
                } else {
                    Event event = wrapEventRef(handlerCallRef, eventRef);
                    try {
                        /* Keep the event target referenced while the
                           listener runs. */
                        event.retainTarget();
                        // The lock is dropped while the listener runs, so listener code may itself
                        // acquire it; the finally block takes it back before the event is touched
                        // again.
                        CarbonLock.release();
                        if (handleEvent(event)) {
                            eventConsumed = true;
                        } else {
                            eventConsumed = false;
                        }
                        result = (eventConsumed ? 0 : -9874);
                    } finally {
                        CarbonLock.acquire();
                        /* An unconsumed event whose target has no other
                           references is reported as handled. */
                        if (result != 0 && event.getTargetRefCount() <= 1) {
                            result = 0;
                        }
                        // Release and dispose only after the reference count has been read, since
                        // releasing first would lower the count being tested.
                        event.releaseTarget();
                        event.dispose();
                    }
                }
            }
            catch (Throwable ex) {
                System.err.println("Exception thrown from Carbon event handler:");
                ex.printStackTrace(System.err);
                result = TB.exceptionToOSStatus(ex);
            }
            return result;
        }

        private boolean needsForwarding(int eventRef) {
            // Only a floating Window forwards events; any other source always returns false here.
            if(fSource instanceof Window &&
            ((Window) fSource).isFloating()) {
                        int theClass;
                        try {
                                        CarbonLock.acquire();
                                        theClass = CarbonEventFunctions.GetEventClass(eventRef);
                                    }finally {
                                        CarbonLock.release();
                                    }
                        /*
                        * Keyboard ('keyb') and command ('cmds') events sent to a
                        * floating window are passed on to the front window
                        */
                            if(theClass == 1801812322 || theClass == 1668113523){ return true;
                            }
            }
            return false;
        }

        private int forwardToFrontWindow(int eventRef) {
            Window activeWindow = Window.getFrontWindow();
            try {
                CarbonLock.acquire();
                // A copy is sent, and released straight after, so the original event reference
                // passed to this callback is left untouched.
                int copyRef = CarbonEventFunctions.CopyEvent(eventRef);
                TB.checkAlloc(copyRef);
                int eventTarget = 0;
                // With no front window, the copy goes to the application event target.
                if(activeWindow != null) {
                    eventTarget = activeWindow.getEventTargetRef();
                } else {
                    eventTarget = CarbonEventFunctions.GetApplicationEventTarget();
                }
               int err =  CarbonEventFunctions.SendEventToEventTarget(copyRef, eventTarget);
                CarbonEventFunctions.ReleaseEvent(copyRef);
                return err;
            }finally {
                CarbonLock.release();
            }
        }

    }

    private EventSource fSource;

    private int fRef;

    private Token fEventClass;

    /** An event listener; normally this object, but allows advanced
        clients to use this object as the "listener" and pass the
        "real" listener (e.g., a MouseEventListener) to it. */
    private EventListener fListener;

    private Adapter fAdapter;

}
