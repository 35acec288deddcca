/*
 * Stand-in for sun.misc.Timeable, which JDK 17 no longer holds: the owner of a Timer, ticked by it.
 */
package sun.misc;

public interface Timeable {
    void tick(Timer timer);
}
