package com.apple.buckyball.app;

/**
 * The interface for objects that receive command Events.
 * <p>
 * Classes that implement <code>CommandEventListener</code> handle command events.
 * A command may come from a menu item.
 *
 * @see         Event
 * @see         EventHandler
 * @see         EventListener
 * @see         CommandEvent
 * @see         CommandEventHandler
 * @see         CommandEventAdapter
 */
public interface CommandEventListener extends EventListener {
    /**
     * Handles a command event.
     * @param           event The received event.
     * @return          Returns <code>true</code> if the event was handled, <code>false</code> otherwise.
     * @see             Event
     * @see             CommandEvent
     */
    public boolean handleCommand(CommandEvent event);
}
