package com.apple.buckyball.app;

/**
 * Base class for command event handlers.
 * <p>
 * This class dispatches command events to a {@link CommandEventListener}, and provides
 * default (do-nothing) implementations of all methods defined by {@link CommandEventListener}.
 *
 * @see         EventHandler
 * @see         CommandEvent
 * @see         CommandEventListener
 * @see         CommandEventAdapter
 * @see         Event
 * @see         EventListener
 */
public class CommandEventHandler extends EventHandler implements CommandEventListener {
    /**
     * Convenience constructor. Same as <code>CommandEventHandler(source, handler, kDefaultEvents)</code>.
     * @param           source The target of the registered event handler
     * @param           handler The listener object that will implement the event handling methods
     */
    public CommandEventHandler(EventSource source, CommandEventListener handler) {
        // Registers only for the default kinds in kDefaultEvents, on the command event class.
        super(source, handler, CommandEvent.kEventClass, kDefaultEvents);
    }

    /**
     * Constructor.
     * @param           source The target of the registered event handler
     * @param           handler The listener object that will implement the event handling methods
     * @param           events The kinds of command events to handle
     */
    public CommandEventHandler(EventSource source, CommandEventListener handler, int[] events) {
        super(source, handler, CommandEvent.kEventClass, events);
    }

    /**
     * Default list of command event kinds to handle.
     */
    private static final int[] kDefaultEvents = new int[] {
            1
    };

    /**
     * Converts an event ref into a CommandEvent.
     */
    Event wrapEventRef(int handlerCallRef, int eventRef) {
        // Wraps without retaining the event ref, since the incoming event belongs to the
        // dispatcher for the duration of the call.
        return new CommandEvent(handlerCallRef, eventRef, false);
    }
    
    /**
     * Dispatches an incoming event (helper function).
     * @param           event The received event. This will be a CommandEvent.
     * @return          Returns <code>true</code> if the event was handled, <code>false</code> otherwise.
     */
    protected boolean handleEvent(Event event) {
        // The cast holds because wrapEventRef always builds a CommandEvent for this handler.
        CommandEvent commandEvent = (CommandEvent)event;
        // The listener passed to the constructor must implement CommandEventListener or this cast
        // throws.
        CommandEventListener commandHandler = (CommandEventListener)getListener();
        // The kind is read but not used; every kind is routed to handleCommand.
        commandEvent.getKind();
        return commandHandler.handleCommand(commandEvent);
    }

    /**
     * A default handler for command events. <code>CommandEventHandler</code> overrides
     * this method with a do-nothing implementation.
     * @param           event The received event.
     * @return          Returns <code>true</code> if the event was handled, <code>false</code> otherwise.
     */
    public boolean handleCommand(CommandEvent event) {
        // Unhandled by default; the listener supplied to the constructor receives the events, not
        // necessarily this method.
        return false;
    }

}
