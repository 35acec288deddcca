/*
 * Stand-in for sun.awt.DrawingSurfaceInfo, which JDK 17 no longer holds: direct access to a
 * drawing surface, between lock and unlock.
 */
package sun.awt;

public interface DrawingSurfaceInfo {
    /**
     * Readies the surface for direct drawing; returns a count that changes when the surface does.
     */
    int lock() throws OutOfMemoryError;

    void unlock();

    PhysicalDrawingSurface getSurface();
}
