/*
 * Runs MRJAppBuilder's command line in a temporary directory. Given an empty jar, a properties
 * configuration and an output name, it must build Name.app; the test checks its Info.plist, its
 * MRJApp.properties, the bundled jar and the stub's permissions. Without the configuration or the
 * output name, it must throw IllegalArgumentException and write no bundle.
 */
package com.apple.mrj.tools;

import static org.junit.jupiter.api.Assertions.*;

import com.apple.mrj.tools.appbuilder.MRJAppProperties;
import java.io.File;
import java.io.FileReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.jar.JarOutputStream;
import java.io.FileOutputStream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MRJAppBuilderTest {
    @TempDir
    Path dir;

    @Test
    void aPackageIsBuiltFromAJarAndAConfiguration() throws Exception {
        File jar = dir.resolve("hello.jar").toFile();
        // An empty jar is enough, since only its copy into Resources/Java is checked.
        new JarOutputStream(new FileOutputStream(jar)).close();
        File config = Files.writeString(dir.resolve("app.properties"),
            "# the application\ncom.apple.mrj.application.main=hello.Main\ncom.apple.mrj.application.JVMVersion=1.3").toFile();

        new MRJAppBuilder().run(new String[] { "-mergeJarIntoVFS", jar.getPath(), "-config", config.getPath(),
            "-o", dir.resolve("Hello").toString() });

        // The output name Hello becomes the bundle Hello.app.
        Path contents = dir.resolve("Hello.app/Contents");
        String plist = Files.readString(contents.resolve("Info.plist"));
        // (?s) lets . cross newlines, and \s* allows any whitespace between the key and string
        // elements.
        assertTrue(plist.matches("(?s).*<key>CFBundleExecutable</key>\\s*<string>JavaApplicationStub</string>.*"), plist);
        assertTrue(plist.matches("(?s).*<key>CFBundleName</key>\\s*<string>Hello</string>.*"), plist);
        MRJAppProperties props = new MRJAppProperties();
        try (FileReader in = new FileReader(contents.resolve("Resources/MRJApp.properties").toFile())) {
            props.readText(in);
        }
        assertEquals("hello.Main", props.get("com.apple.mrj.application.main"));
        assertEquals("hello.jar", props.get("com.apple.mrj.application.classpath"));
        assertTrue(contents.resolve("Resources/Java/hello.jar").toFile().isFile());
        // The stub must be readable and executable by all and writable by none. Reading POSIX
        // permissions needs a POSIX file system.
        assertEquals("r-xr-xr-x", PosixFilePermissions.toString(
            Files.getPosixFilePermissions(contents.resolve("MacOS/JavaApplicationStub"))));
    }

    @Test
    void aRunWithoutTheConfigurationOrThePackageIsRefused() throws Exception {
        File config = Files.writeString(dir.resolve("app.properties"), "com.apple.mrj.application.main=Main\n").toFile();
        // The first run lacks -o and the second lacks -config. Neither may leave an App.app
        // behind.
        assertThrows(IllegalArgumentException.class,
            () -> new MRJAppBuilder().run(new String[] { "-config", config.getPath() }));
        assertThrows(IllegalArgumentException.class,
            () -> new MRJAppBuilder().run(new String[] { "-o", dir.resolve("App").toString() }));
        assertFalse(dir.resolve("App.app").toFile().exists());
    }
}
