/*
 * Stand-in for java.awt.VAWTSpy, the VM's own view into java.awt that JDK 17 lacks: a component's
 * mouse listener, and a fresh event dispatch thread for a dispatch thread about to be held up.
 */
package java.awt;

import java.awt.event.MouseListener;

public final class VAWTSpy {
    public VAWTSpy() {
    }

    /**
     * The component's mouse listeners as one (a multicaster when there are several), or null.
     */
    public MouseListener gropeMouseListener(Component c) {
        return c.mouseListener;
    }

    /**
     * Called before the current thread waits for a posted event to be handled. If it is the event
     * dispatch thread, nothing would handle it, so the queue gets a new dispatch thread, and this
     * one stops dispatching once it is back in its loop. On any other thread it does nothing.
     */
    public void pushEventDispatcherIfNecessary() {
        Thread current = Thread.currentThread();
        if (current instanceof EventDispatchThread && EventQueue.isDispatchThread()) {
            EventDispatchThread held = (EventDispatchThread) current;
            EventQueue queue = held.getEventQueue();
            held.stopDispatching();
            queue.detachDispatchThread(held);
            queue.initDispatchThread();
        }
    }
}
