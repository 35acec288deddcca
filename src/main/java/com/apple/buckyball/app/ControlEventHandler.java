package com.apple.buckyball.app;

/**
 * Base class for control event handlers, including control hit and control dispose events.
 * <p>
 * This class dispatches control events to a {@link ControlEventListener}, and provides
 * default (do-nothing) implementations of all methods defined by {@link ControlEventListener}.
 *
 * @see         EventHandler
 * @see         ControlEvent
 * @see         ControlEventListener
 * @see         ControlEventAdapter
 * @see         Event
 * @see         EventListener
 */
public class ControlEventHandler extends EventHandler implements ControlEventListener {
    /**
     * Convenience constructor. Same as <code>ControlEventHandler(source, handler, kDefaultEvents)</code>.
     * @param           source The target of the registered event handler
     * @param           handler The listener object that will implement the event handling methods
     */
    public ControlEventHandler(EventSource source, ControlEventListener handler) {
        // By default handles kinds 1 and 2, both of which are routed to handleControlHit.
        super(source, handler, ControlEvent.kEventClass, kDefaultEvents);
    }

    /**
     * Constructor.
     * @param           source The target of the registered event handler
     * @param           handler The listener object that will implement the event handling methods
     * @param           events The kinds of control events to handle
     */
    public ControlEventHandler(EventSource source, ControlEventListener handler, int[] events) {
        // Kinds not listed in the switch inside handleEvent are reported as unhandled.
        super(source, handler, ControlEvent.kEventClass, events);
    }

    /**
     * Default list of control event kinds to handle.
     */
    private static final int[] kDefaultEvents = new int[] {
            1,
            2
    };

    /**
     * Converts an event ref into a ControlEvent.
     */
    Event wrapEventRef(int handlerCallRef, int eventRef) {
        // The event is not retained; a listener that keeps the event past the call must not rely
        // on the ref still being valid.
        return new ControlEvent(handlerCallRef, eventRef, false);
    }
    
    /**
     * Dispatches an incoming event to the listener by event kind.
     * @param           event The received event. This will be a ControlEvent.
     * @return          Returns <code>true</code> if the event was handled, <code>false</code> otherwise.
     */
    protected boolean handleEvent(Event event) {
        ControlEvent controlEvent = (ControlEvent)event;
        ControlEventListener controlHandler = (ControlEventListener)getListener();
        // Kinds 1 and 2 share the hit handler and 1001 is a dispose; 1001 is delivered only when
        // it is passed in events, since the defaults leave it out.
        switch (controlEvent.getKind()) {
            case 1:
            case 2:
                return controlHandler.handleControlHit(controlEvent);
                
            case 1001:
                return controlHandler.handleControlDispose(controlEvent);
        }
        // Any other registered kind falls through as unhandled.
        return false;
    }

    /**
     * A default handler for control hit events.
     * <code>ControlEventHandler</code> overrides this method with a do-nothing implementation.
     * @param           event The received event.
     * @return          Returns <code>true</code> if the event was handled, <code>false</code> otherwise.
     */
    public boolean handleControlHit(ControlEvent event) {
        // Unhandled by default; the listener given to the constructor receives the dispatched
        // events.
        return false;
    }

    /**
     * A default handler for control dispose events.
     * <code>ControlEventHandler</code> overrides this method with a do-nothing implementation.
     * @param           event The received event.
     * @return          Returns <code>true</code> if the event was handled, <code>false</code> otherwise.
     */
    public boolean handleControlDispose(ControlEvent event) {
        // Unhandled by default; the listener given to the constructor receives the dispatched
        // events.
        return false;
    }
}
