package com.apple.buckyball.app;

/**
 * A listener for Apple events, registered on the {@link Application} for an
 * event class and id.
 *
 * @see         Application#addAppleEventListener
 */
public interface AppleEventListener {
    /**
     * Handles an Apple event.
     * @param           event The Apple event
     * @param           reply The reply to fill in, if the sender wants one
     * @return          Returns <code>true</code> if the event was handled, <code>false</code> otherwise.
     */
    public boolean handleAppleEvent(AppleEvent event, AppleEvent reply);
}
