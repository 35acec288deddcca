/*
 * Stand-in for sun.security.action.LoadLibraryAction, which JDK 17 no longer holds: loads a native
 * library as a privileged action.
 */
package sun.security.action;

import java.security.PrivilegedAction;

public class LoadLibraryAction implements PrivilegedAction<Void> {
    private final String fName;

    public LoadLibraryAction(String name) {
        fName = name;
    }

    /**
     * Loads on behalf of this class, which is in java.base, so through the boot loader: a library
     * that the JDK itself has already loaded there (awt) is found and not loaded a second time.
     * The natives of class-path classes bind only to libraries their own loader loaded, so the
     * host's libawt natives bind on the host's VM, not on JDK 17's.
     */
    public Void run() {
        System.loadLibrary(fName);
        return null;
    }
}
