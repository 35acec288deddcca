/*
 * Runs the two launch paths the native launcher uses: LaunchProperty reads the main class,
 * arguments and output file from system properties, and LaunchPList reads them from a Core
 * Foundation dictionary. LaunchTestApp prints its arguments, so the text in the output file shows
 * which main ran and with what. restore puts back the standard streams and clears the launch
 * properties after each test.
 */
package com.apple.buckyball.app;

import static org.junit.jupiter.api.Assertions.*;

import com.apple.mrj.jdirect.Linker;
import com.apple.mrj.jdirect.StringUtil;
import com.apple.mrj.macos.frameworks.CoreServices;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The launch classes constructed as the native launcher constructs them.
 */
class LaunchTest {
    /** What the native launcher calls to build the property list it hands over. */
    static class CoreFoundation extends Linker implements CoreServices {
        /**
         * The static instance is created when the class initializes, before any native method
         * below is called.
         */
        private static Object linkage = new CoreFoundation();

        static native int CFArrayCreate(int allocator, int[] values, int count, int callBacks);
        static native int CFDictionaryCreate(int allocator, int[] keys, int[] values, int count, int keyCallBacks, int valueCallBacks);

        /**
         * Builds a CFDictionary from alternating keys and values. Keys and String values are made
         * into CFStrings, and Integer values are passed as CF references that already exist; with
         * an odd count the last key is dropped, since n is length / 2.
         */
        static int dictionary(Object... keysAndValues) {
            int n = keysAndValues.length / 2;
            int[] keys = new int[n], values = new int[n];
            for (int i = 0; i < n; i++) {
                keys[i] = StringUtil.toCFString((String) keysAndValues[2 * i]);
                Object v = keysAndValues[2 * i + 1];
                values[i] = (v instanceof String) ? StringUtil.toCFString((String) v) : (Integer) v;
            }
            return CFDictionaryCreate(0, keys, values, n, 0, 0);
        }
    }

    @TempDir
    Path dir;

    /**
     * The streams are saved when the test instance is built, so restore can put them back after a
     * launch redirects them.
     */
    private final InputStream in = System.in;
    private final PrintStream out = System.out, err = System.err;

    @AfterEach
    void restore() {
        System.setIn(in);
        System.setOut(out);
        System.setErr(err);
        // Clearing the properties keeps one test's main class and arguments from reaching the next
        // launch.
        System.clearProperty(LaunchProperty.kPropMainClassName);
        System.clearProperty(LaunchProperty.kPropParameters);
        System.clearProperty("com.apple.mrj.application.stdout");
    }

    @Test
    void propertiesNameTheMainItsArgumentsAndWhereItsOutputGoes() throws Throwable {
        Path output = dir.resolve("stdout.txt");
        System.setProperty(LaunchProperty.kPropMainClassName, LaunchTestApp.class.getName());
        // The double space still gives only two arguments, so empty tokens between separators are
        // skipped.
        System.setProperty(LaunchProperty.kPropParameters, "one  two");
        System.setProperty("com.apple.mrj.application.stdout", output.toString());
        new LaunchProperty().launch();
        assertEquals("launched with one,two\n", Files.readString(output));
    }

    @Test
    void aPropertyListDoesTheSame() throws Throwable {
        Path output = dir.resolve("stdout.txt");
        int arguments = CoreFoundation.CFArrayCreate(0, new int[] { StringUtil.toCFString("x"), StringUtil.toCFString("y") }, 2, 0);
        int java = CoreFoundation.dictionary("MainClass", LaunchTestApp.class.getName(), "Arguments", arguments,
            "System.out", CoreFoundation.dictionary("File", output.toString()));
        // With no command-line array (0), the dictionary's Arguments entry supplies x and y.
        new LaunchPList(java, 0, false).launch();
        assertEquals("launched with x,y\n", Files.readString(output));

        int commandLine = CoreFoundation.CFArrayCreate(0, new int[] { StringUtil.toCFString("z") }, 1, 0);
        // A command-line array takes the place of the Arguments entry; the file holds only the new
        // line, so this launch replaces its contents.
        new LaunchPList(java, commandLine, false).launch();
        assertEquals("launched with z\n", Files.readString(output));
    }

    @Test
    void aMissingMainClassIsReported() throws Throwable {
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        // Autoflush makes the message land in captured before it is read.
        System.setErr(new PrintStream(captured, true));
        System.setProperty(LaunchProperty.kPropMainClassName, "no.such.App");
        // LaunchProperty reports a missing main class on System.err and returns, while LaunchPList
        // with an empty dictionary throws ClassNotFoundException.
        new LaunchProperty().launch();
        assertTrue(captured.toString().contains("Main class not found: no.such.App"), captured.toString());
        assertThrows(ClassNotFoundException.class, () -> new LaunchPList(CoreFoundation.dictionary(), 0, true).launch());
    }
}
