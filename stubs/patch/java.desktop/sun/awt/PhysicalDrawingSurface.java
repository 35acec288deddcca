/*
 * Stand-in for sun.awt.PhysicalDrawingSurface, which JDK 17 no longer holds: marks the platform's
 * own kind of drawing surface.
 */
package sun.awt;

public interface PhysicalDrawingSurface {
}
