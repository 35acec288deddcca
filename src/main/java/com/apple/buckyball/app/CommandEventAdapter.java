package com.apple.buckyball.app;

/**
 * Base class for command event handlers.
 * <p>
 * This class provides default (do-nothing) implementations of all methods
 * defined by {@link CommandEventListener}.
 * <code>CommandEventAdapter</code> exists as a convenience for you to derive your
 * handlers from.
 *
 * @see         Event
 * @see         EventListener
 * @see         EventHandler
 * @see         CommandEventListener
 * @see         CommandEventHandler
 * @see         CommandEvent
 */
public class CommandEventAdapter implements CommandEventListener {
    /**
     * A default handler for command events. <code>CommandEventAdapter</code> overrides
     * this method with a do-nothing implementation.
     * @param           event The received event.
     * @return          Returns <code>true</code> if the event was handled, <code>false</code> otherwise.
     */
    public boolean handleCommand(CommandEvent event) {
        // Returning false reports the command as unhandled, so it continues to other handlers.
        return false;
    }
}
