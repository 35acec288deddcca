/*
 * Stand-in for sun.awt.MacDrawingSurface, the VM's own surface type that JDK 17 lacks: a surface
 * that QuickDraw draws into through its port.
 */
package sun.awt;

public interface MacDrawingSurface extends PhysicalDrawingSurface {
    int getPort();
}
