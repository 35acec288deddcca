package com.apple.mrj;

/**
 * Registered with {@link MRJApplicationUtils}; runs on the event dispatch thread.
 */
public interface MRJAboutHandler {
    /**
     * Called when the user chooses About from the application menu.
     */
    public void handleAbout();
}
