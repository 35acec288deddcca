package com.apple.buckyball.app;

import com.apple.buckyball.util.TB;
import com.apple.buckyball.util.Token;
import com.apple.mrj.macos.carbon.CarbonLock;
import com.apple.mrj.macos.generated.CarbonEventFunctions;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Abstract superclass for sources of events.
 * An EventSource is responsible for dispatching events to its {@link EventHandler EventHandlers}.
 */
public abstract class EventSource {

    int add(EventHandler handler, Token eventClass, int[] kinds) {
        int ref = 0;
        try {
            CarbonLock.acquire();
            int[] outRef = new int[1];
            // The handler's fEventProc must already be set; EventHandler's constructor creates it
            // before calling here.
            TB.check(CarbonEventFunctions.InstallEventHandler(getEventTargetRef(), handler.fEventProc.getProc(),
                kinds.length, createEventTypeSpecArray(eventClass, kinds), 0, outRef));
            ref = outRef[0];
        }
        finally {
            CarbonLock.release();
        }

        // Registering the same handler twice leaves one entry in the list.
        synchronized (fHandlers) {
            if (!fHandlers.contains(handler))
                fHandlers.add(handler);
        }

        return ref;
    }

    abstract int getEventTargetRef();

    void remove(EventHandler handler) {
        synchronized (fHandlers) {
            fHandlers.remove(handler);
        }
    }

    /**
     * Dispatches the Event to the set of {@link EventHandler
     * EventHandlers} managed by this EventSource.
     */
    public void dispatch(Event event) {
        Token eventClass = event.getEventClass();
        synchronized (fHandlers) {
            // Handlers run while holding the list lock; a handler that disposes itself from
            // another thread would wait on it.
            for (Iterator iter = fHandlers.iterator(); iter.hasNext(); ) {
                EventHandler handler = (EventHandler)iter.next();
                // Event classes are compared by reference, so this relies on Token.of() yielding a
                // shared instance per code.
                if (handler.getEventClass() == eventClass) {
                    handler.handleEvent(event);
                }
            }
        }
    }

    private Collection fHandlers = new ArrayList(2);

    /**
     * Fills in and returns the EventTypeSpec array passed to
     * InstallEventHandler: one (class, kind) pair per event kind.
     */
    static byte[] createEventTypeSpecArray(Token eventClass, int[] eventKinds) {
        int count = eventKinds.length;
        // Each spec is two big-endian ints, 8 bytes per kind; three kinds give 24 bytes.
        ByteArrayOutputStream bos = new ByteArrayOutputStream(8*count);
        DataOutputStream      dos = new DataOutputStream(bos);

        try {
            for (int i = 0; i < count; i++) {
                dos.writeInt(eventClass.toInt());
                dos.writeInt(eventKinds[i]);
            }
            dos.close();
        }
        catch (IOException ex) {
        }
        return bos.toByteArray();
    }

}
