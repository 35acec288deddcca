package com.apple.mrj.sdk.util;

/**
 * An action that is run with an argument and returns a result.
 */
public interface Action {

    /**
     * The implementation of the synchronous action
     */
	public Object run(Object args);
}
