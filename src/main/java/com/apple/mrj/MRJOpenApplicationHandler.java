package com.apple.mrj;

/**
 * Registered with {@link MRJApplicationUtils}; runs on the event dispatch thread.
 */
public interface MRJOpenApplicationHandler {
    /**
     * Called when the application is opened without documents.
     */
    public void handleOpenApplication();
}
