package com.apple.buckyball.util;

/**
 * A toolbox call failed. Unchecked: callers need not declare or catch it.
 */
public class ToolboxError extends RuntimeException {
    private final int fError;

    public ToolboxError(String message, int error) {
        // The code is appended straight to the message: ("NewDrag failed ", -1) reads "NewDrag
        // failed -1".
        super(message + error);
        fError = error;
    }

    /**
     * The toolbox's result code.
     */
    public int getError() {
        return fError;
    }
}
