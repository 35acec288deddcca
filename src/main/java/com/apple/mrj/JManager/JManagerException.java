package com.apple.mrj.JManager;

/**
 * A request to the Java runtime's session failed.
 */
public class JManagerException extends Exception {
    /**
     * Only the message is kept. A cause such as a MalformedURLException is not attached.
     */
    public JManagerException(String message) {
        super(message);
    }
}
