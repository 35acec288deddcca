package com.apple.buckyball.app;

/**
 * The interface for objects that want to observe changes in the region occupied by controls.
 *
 * @see         Control
 */
public interface ControlRegionObserver {
    /**
     * Called when the observed control region has changed.
     */
    public void controlRegionChanged();
}
