package com.apple.mrj.JManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * The session of this runtime. The class path the runtime started with cannot grow, so the
 * entries added to it are searched by a class loader of the session, after that class path.
 */
public class JMSessionImpl implements JMSession {
    /**
     * The only instance; the constructor is private.
     */
    public static final JMSession theSession = new JMSessionImpl();

    private final Loader fLoader = new Loader();

    private JMSessionImpl() {
    }

    public void addToClassPath(File file) throws FileNotFoundException, JManagerException {
        // A missing file is reported here, rather than becoming a class path entry that finds
        // nothing.
        if (!file.exists())
            throw new FileNotFoundException(file.getPath());
        try {
            // Entries are searched in the order they were added.
            fLoader.addURL(file.toURI().toURL());
        } catch (MalformedURLException e) {
            throw new JManagerException(e.getMessage());
        }
    }

    public ClassLoader getClassLoader() {
        return fLoader;
    }

    private static class Loader extends URLClassLoader {
        Loader() {
            // Starts with no entries and with this class's loader as parent. The parent is asked
            // first, so the startup class path wins over added entries.
            super(new URL[0], JMSessionImpl.class.getClassLoader());
        }

        /**
         * Redeclared so the enclosing class can call it. JMSessionImpl is in another package than
         * URLClassLoader.
         */
        protected void addURL(URL url) {
            super.addURL(url);
        }
    }
}
