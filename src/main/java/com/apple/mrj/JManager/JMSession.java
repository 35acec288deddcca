package com.apple.mrj.JManager;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * The Java runtime's session: the class path that its classes are found on.
 */
public interface JMSession {
    /**
     * Adds a folder or archive to the class path.
     */
    public void addToClassPath(File file) throws FileNotFoundException, JManagerException;

    /**
     * The class loader that finds classes on the session's class path, including the entries added
     * since the runtime started.
     */
    public ClassLoader getClassLoader();
}
