package com.apple.buckyball.app;

import com.apple.buckyball.util.TB;
import com.apple.buckyball.util.Token;
import com.apple.mrj.macos.carbon.CarbonLock;
import com.apple.mrj.macos.generated.AEEventHandlerClosureUPP;
import com.apple.mrj.macos.generated.AEEventHandlerInterface;
import com.apple.mrj.macos.generated.AppleEventFunctions;
import com.apple.mrj.macos.generated.CarbonEventFunctions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The application as a source of events: Carbon events sent to the
 * application event target, and Apple events, which are dispatched to the
 * {@link AppleEventListener AppleEventListeners} registered for their class
 * and ID.
 */
public class Application extends EventSource {
    /** errAEEventNotHandled */
    private static final short kEventNotHandled = -1708;

    /**
     * Set only by createStandalone, under the class lock.
     */
    private static Application sApplication;

    /** The listeners of each class and ID, keyed by both codes in a Long. */
    private final Map fAppleEventListeners = new HashMap();

    /** Kept referenced for as long as the Apple Event Manager may call it. */
    private final AEEventHandlerClosureUPP fAppleEventHandler;

    private Application() {
        // One handler UPP serves every installed class and ID pair; dispatch tells them apart.
        fAppleEventHandler = new AEEventHandlerClosureUPP(new AppleEventAdapter());
    }

    /**
     * Creates the application of a standalone program, unless it exists.
     */
    public static synchronized void createStandalone() {
        if (sApplication == null)
            sApplication = new Application();
    }

    /**
     * Returns the application, creating it on first use.
     */
    public static synchronized Application getApplication() {
        // Synchronized on the class like createStandalone, so concurrent callers all get the same
        // instance.
        createStandalone();
        return sApplication;
    }

    int getEventTargetRef() {
        return CarbonEventFunctions.GetApplicationEventTarget();
    }

    private static Long key(Token eventClass, Token eventID) {
        // The class goes in the high 32 bits and the ID in the low 32. The mask stops a negative
        // ID from sign-extending over the class, e.g. 'aevt','odoc' gives 0x616576746F646F63.
        return Long.valueOf(((long) eventClass.toInt() << 32) | (eventID.toInt() & 0xFFFFFFFFL));
    }

    /**
     * Adds a listener for the Apple events of a class and ID. The Apple event
     * handler for them is installed with the first listener.
     */
    public void addAppleEventListener(Token eventClass, Token eventID, AppleEventListener listener) {
        synchronized (fAppleEventListeners) {
            List listeners = (List) fAppleEventListeners.get(key(eventClass, eventID));
            // The handler is installed only with the first listener of a pair. It stays installed
            // after every listener is removed, and dispatch then reports such events as not
            // handled.
            if (listeners == null) {
                try {
                    CarbonLock.acquire();
                    TB.check(AppleEventFunctions.AEInstallEventHandler(eventClass.toInt(), eventID.toInt(),
                        fAppleEventHandler, 0, false));
                } finally {
                    // Released even when the install fails.
                    CarbonLock.release();
                }
                // Created only after a successful install, so a failed install is tried again on
                // the next add.
                listeners = new ArrayList(1);
                fAppleEventListeners.put(key(eventClass, eventID), listeners);
            }
            // A listener is kept at most once per pair; adding it again does nothing.
            if (!listeners.contains(listener))
                listeners.add(listener);
        }
    }

    /**
     * Removes a listener. Events with no listener left are reported as not
     * handled.
     */
    public void removeAppleEventListener(Token eventClass, Token eventID, AppleEventListener listener) {
        synchronized (fAppleEventListeners) {
            List listeners = (List) fAppleEventListeners.get(key(eventClass, eventID));
            if (listeners != null)
                listeners.remove(listener);
        }
    }

    /**
     * Dispatches an Apple event to the listeners registered for its class and ID.
     * @return          Returns <code>true</code> if a listener handled it.
     */
    public boolean dispatch(AppleEvent event, AppleEvent reply) {
        Object[] listeners;
        synchronized (fAppleEventListeners) {
            List list = (List) fAppleEventListeners.get(key(event.getEventClass(), event.getEventID()));
            if (list == null)
                return false;
            // Copied under the lock so listeners run unlocked and may add or remove listeners
            // without disturbing this dispatch.
            listeners = list.toArray();
        }
        boolean handled = false;
        // Every listener is called, even after one has handled the event; the result is true if
        // any of them did.
        for (int i = 0; i < listeners.length; i++) {
            if (((AppleEventListener) listeners[i]).handleAppleEvent(event, reply))
                handled = true;
        }
        return handled;
    }

    /*
     * Receives the Apple Event Manager's callbacks.
     */
    class AppleEventAdapter implements AEEventHandlerInterface {
        public short AEEventHandler(int theAppleEvent, int reply, int handlerRefcon) {
            // Exceptions are not let back into the Apple Event Manager; they are logged and turned
            // into an OSStatus.
            try {
                return dispatch(new AppleEvent(theAppleEvent), new AppleEvent(reply)) ? 0 : kEventNotHandled;
            } catch (Throwable ex) {
                System.err.println("Exception thrown from Apple event handler:");
                ex.printStackTrace(System.err);
                // A ToolboxError keeps its own code; any other exception becomes paramErr (-50).
                return (short) TB.exceptionToOSStatus(ex);
            }
        }
    }
}
