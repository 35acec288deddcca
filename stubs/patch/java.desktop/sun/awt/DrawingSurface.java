/*
 * Stand-in for sun.awt.DrawingSurface, which JDK 17 no longer holds: something that can be drawn
 * into directly, through the info it hands out.
 */
package sun.awt;

public interface DrawingSurface {
    DrawingSurfaceInfo getDrawingSurfaceInfo();
}
