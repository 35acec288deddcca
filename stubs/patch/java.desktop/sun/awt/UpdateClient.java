/*
 * Stand-in for sun.awt.UpdateClient, which JDK 17 no longer holds: what ScreenUpdater calls back.
 */
package sun.awt;

public interface UpdateClient {
    void updateClient(Object arg);
}
