package com.apple.buckyball.app;

/**
 * The interface for objects that receive control Events.
 * <p>
 * Classes that implement <code>ControlEventListener</code> handle control events,
 * such as hits on controls in a Window.
 *
 * @see         Event
 * @see         EventListener
 * @see         EventHandler
 * @see         ControlEvent
 * @see         ControlEventHandler
 * @see         ControlEventAdapter
 * @see         Control
 */
public interface ControlEventListener extends EventListener {
    /**
	 * Called for control hit events.
     * @param           event The received event.
     * @return          Returns <code>true</code> if the event was handled, <code>false</code> otherwise.
     * @see             Event
     * @see             ControlEvent
     */
    public boolean handleControlHit(ControlEvent event);
    
    /**
	 * Called for control dispose events.
     * @param           event The received event.
     * @return          Returns <code>true</code> if the event was handled, <code>false</code> otherwise.
     * @see             Event
     * @see             ControlEvent
     */
    public boolean handleControlDispose(ControlEvent event);
}
