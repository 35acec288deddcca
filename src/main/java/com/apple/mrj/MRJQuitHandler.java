package com.apple.mrj;

/**
 * Registered with {@link MRJApplicationUtils}. A quit Apple event runs it on the event
 * dispatch thread; a quit command runs it at once, and the command is refused if it throws.
 */
public interface MRJQuitHandler {
    /**
     * Called when the application is asked to quit. It may throw IllegalStateException to refuse.
     */
    public void handleQuit();
}
