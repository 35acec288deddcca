package com.apple.buckyball.app;

import java.io.FileInputStream;
import java.util.Properties;

/**
 * An example that does the native launcher's part and no more: the launcher starts the VM with
 * the properties of an application's MRJApp.properties and constructs the launch class, which
 * redirects the standard streams as the properties say and runs the application's main.
 *
 * <pre>java ... com.apple.buckyball.app.LaunchExample MRJApp.properties</pre>
 */
public class LaunchExample {
    public static void main(String[] args) throws Throwable {
        Properties properties = new Properties();
        try (FileInputStream in = new FileInputStream(args[0])) {
            properties.load(in);
        }
        // The launch class reads its settings from the system properties, so the file's properties
        // are merged in before it is constructed, as the native launcher would.
        System.getProperties().putAll(properties);
        new LaunchProperty().launch();
    }
}
