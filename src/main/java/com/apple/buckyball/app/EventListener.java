package com.apple.buckyball.app;

/**
 * Base interface for a listener that is capable of consuming events.
 */
public interface EventListener {
}
