package com.apple.buckyball.app;

/**
 * Base class for control event handlers.
 * <p>
 * This class provides default (do-nothing) implementations of all methods
 * defined by {@link ControlEventListener}.
 * <code>ControlEventAdapter</code> exists as a convenience for you to derive your
 * handlers from.
 *
 * @see         Event
 * @see         EventListener
 * @see         EventHandler
 * @see         ControlEvent
 * @see         ControlEventListener
 * @see         ControlEventHandler
 */
public class ControlEventAdapter implements ControlEventListener {
    /**
     * A default handler for control hit events.
     * <code>ControlEventAdapter</code> overrides this method with a do-nothing implementation.
     * @param           event The received event.
     * @return          Returns <code>true</code> if the event was handled, <code>false</code> otherwise.
     */
    public boolean handleControlHit(ControlEvent event) {
        // Returning false leaves the hit unhandled so it passes on.
        return false;
    }

    /**
     * A default handler for control dispose events.
     * <code>ControlEventAdapter</code> overrides this method with a do-nothing implementation.
     * @param           event The received event.
     * @return          Returns <code>true</code> if the event was handled, <code>false</code> otherwise.
     */
    public boolean handleControlDispose(ControlEvent event) {
        // Returning false leaves the dispose event unhandled so it passes on.
        return false;
    }
}
