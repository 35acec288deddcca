/*
 * Tests the header generator Main against javac's own JNI header for the same class. Before each
 * test, compileANativeClass compiles Natives and has javac -h write its reference header to jdk/.
 * Each test then calls Main.main in-process with -jni, -stubs, both or neither, a class path,
 * usually a -d folder, and class names, and reads back the .h and .c files it wrote. prototypes
 * reduces a header to its sorted JNIEXPORT declarations, so two generators' headers compare
 * despite layout and order.
 */
package com.apple.tools.javah;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import javax.tools.ToolProvider;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainTest {
    @TempDir
    Path dir;

    @BeforeEach
    void compileANativeClass() throws Exception {
        // Natives has an instance, a static and a package-private native, so each kind appears in
        // the reference header.
        Files.writeString(dir.resolve("Natives.java"), "public class Natives { public native int add(int a, int b);"
            + " public static native void hello(String s, long[] v); native void hidden(); }");
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-h", dir.resolve("jdk").toString(),
            dir.resolve("Natives.java").toString()));
    }

    /** The header's prototypes, one string each with whitespace made single. */
    private static List<String> prototypes(Path header) throws Exception {
        // Collapsing whitespace and splitting on semicolons leaves one string per declaration;
        // cutting each at JNIEXPORT drops comments and includes before it, and sorting removes any
        // dependence on order.
        String text = Files.readString(header).replaceAll("\\s+", " ");
        return List.of(text.split(";")).stream().map(String::trim).filter(s -> s.contains("JNIEXPORT"))
            .map(s -> s.substring(s.indexOf("JNIEXPORT"))).sorted().collect(Collectors.toList());
    }

    @Test
    void jniHeadersDeclareWhatTheJDKsDeclare() throws Exception {
        Main.main(new String[] { "-jni", "-classpath", dir.toString(), "-d", dir.resolve("out").toString(), "Natives" });
        List<String> jdk = prototypes(dir.resolve("jdk/Natives.h"));
        // Checks the reference first, so two empty lists cannot pass the comparison below.
        assertEquals(3, jdk.size());
        assertEquals(jdk, prototypes(dir.resolve("out/Natives.h")));
    }

    @Test
    void withoutJniTheOldHeaderAndWithStubsTheStubFile() throws Exception {
        // Without -jni the old-style header is written, which includes native.h.
        Main.main(new String[] { "-classpath", dir.toString(), "-d", dir.toString(), "Natives" });
        String header = Files.readString(dir.resolve("Natives.h"));
        assertTrue(header.contains("#include <native.h>"));
        // Example: add(int, int) becomes Natives_add(struct HNatives *,long,long), with the object
        // handle first and each Java int as long.
        assertTrue(header.contains("extern long Natives_add(struct HNatives *,long,long);"), header);

        // With -stubs, Natives.c holds stub functions named Java_<class>_<method>_stub.
        Main.main(new String[] { "-stubs", "-classpath", dir.toString(), "-d", dir.toString(), "Natives" });
        assertTrue(Files.readString(dir.resolve("Natives.c")).contains("Java_Natives_add_stub"));
    }

    @Test
    void theOldHeadersStructHoldsTheInstanceFieldsOfTheClassAndItsSuperclass() throws Exception {
        // a comes from Base and b from Derived; count is static, so it must not appear in the
        // struct.
        Files.writeString(dir.resolve("Derived.java"), "class Base { int a; }"
            + " public class Derived extends Base { static int count; int b; native void put(byte[] data); }");
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, dir.resolve("Derived.java").toString()));
        Main.main(new String[] { "-classpath", dir.toString(), "-d", dir.toString(), "Derived" });
        String header = Files.readString(dir.resolve("Derived.h"));
        // The superclass field comes first, then the subclass field, with no static field between
        // them.
        assertTrue(header.matches("(?s).*typedef struct ClassDerived \\{\\s*long a;\\s*long b;\\s*\\} ClassDerived;.*"), header);
        // A byte[] parameter becomes a pointer to HArrayOfByte.
        assertTrue(header.contains("extern void Derived_put(struct HDerived *,HArrayOfByte *);"), header);
    }

    @Test
    void noFileForAClassWithoutNativesOfItsOwn() throws Exception {
        Files.writeString(dir.resolve("Plain.java"), "public class Plain { public int add(int a, int b) { return a + b; } }");
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, dir.resolve("Plain.java").toString()));
        Main.main(new String[] { "-stubs", "-classpath", dir.toString(), "-d", dir.toString(), "Plain" });
        Main.main(new String[] { "-jni", "-classpath", dir.toString(), "-d", dir.toString(), "Plain" });
        // The old-style run writes into old/, so its check stays apart from the -jni run's
        // Plain.h.
        Main.main(new String[] { "-classpath", dir.toString(), "-d", dir.resolve("old").toString(), "Plain" });
        assertFalse(Files.exists(dir.resolve("Plain.c")));
        assertFalse(Files.exists(dir.resolve("Plain.h")));
        assertFalse(Files.exists(dir.resolve("old/Plain.h")));
    }

    @Test
    void aClassThatCannotBeLoadedIsReported() throws Exception {
        // Main reports errors on System.err, so a buffer takes its place, and finally puts the
        // real stream back even if main throws.
        PrintStream err = System.err;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setErr(new PrintStream(captured, true));
        try {
            Main.main(new String[] { "-jni", "-classpath", dir.toString(), "-d", dir.toString(), "Missing" });
            // -jni together with -stubs is refused with a message, so no -d is needed here.
            Main.main(new String[] { "-jni", "-stubs", "-classpath", dir.toString(), "Natives" });
        } finally {
            System.setErr(err);
        }
        assertTrue(captured.toString().contains("Class 'Missing' not found."));
        assertTrue(captured.toString().contains("The JNI does not need stub files."));
        assertFalse(Files.exists(dir.resolve("Missing.h")));
    }
}
