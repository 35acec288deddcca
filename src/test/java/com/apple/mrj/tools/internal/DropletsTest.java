/*
 * Tests three droplet tools by running each in a child JVM on a file in a temporary folder, then
 * reading the files it writes beside that file and their Mac file type and creator. The dumper and
 * the optimizer run on a small class that compiledClass compiles and tags. The optimizer also runs
 * on a jar holding that class. The tab fixer runs on a source file written directly. run gives the
 * child the test JVM's own launcher, class path and library path, and requires a zero exit status.
 */
package com.apple.mrj.tools.internal;

import static org.junit.jupiter.api.Assertions.*;

import com.apple.mrj.MRJFileUtils;
import com.apple.mrj.MRJOSType;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import javax.tools.ToolProvider;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each droplet run as its users run it, with the files as arguments; it exits when done, so it
 * runs in a process of its own.
 */
class DropletsTest {
    /**
     * JUnit gives each test a fresh folder, so outputs such as Plain.jdump never carry over
     * between tests.
     */
    @TempDir
    Path dir;

    /**
     * The child gets the same class path and library path as the test JVM, so it finds the same
     * classes and native libraries; inheritIO sends its output to the test log.
     */
    private static void run(Class<?> tool, File file) throws Exception {
        List<String> command = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java",
            "-cp", System.getProperty("java.class.path"),
            "-Djava.library.path=" + System.getProperty("java.library.path"), tool.getName(), file.getPath()));
        assertEquals(0, new ProcessBuilder(command).inheritIO().start().waitFor());
    }

    /**
     * The branch on step > 2 and the field update give the dumper an if_icmple and a getfield to
     * print. -g adds the debug tables the optimizer test looks for, and --release 8 fixes the
     * class file version.
     */
    private File compiledClass() throws Exception {
        Files.writeString(dir.resolve("Plain.java"), "public class Plain { private int count;\n"
            + " public int next(int step) { if (step > 2) count += step; else count++; return count; } }");
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-g", "--release", "8",
            dir.resolve("Plain.java").toString()));
        File c = dir.resolve("Plain.class").toFile();
        // The tools see the class tagged with this type and creator, as it would be after a build.
        MRJFileUtils.setFileTypeAndCreator(c, new MRJOSType("clss"), new MRJOSType("java"));
        return c;
    }

    @Test
    void theDumperWritesTheDisassemblyOfAClass() throws Exception {
        run(ClassDumperTool.class, compiledClass());
        // The dump is written beside the input, with .jdump in place of .class.
        File dump = dir.resolve("Plain.jdump").toFile();
        String text = Files.readString(dump.toPath());
        assertTrue(text.contains("public class Plain {"), text);
        assertTrue(text.contains("public int next(int) {"), text);
        // (?s) lets . cross lines, so this only requires the branch, with its hex target, to come
        // somewhere before the field read named with its owner class.
        assertTrue(text.matches("(?s).*if_icmple\\s+0x\\w+.*getfield\\s+Plain\\.count.*"), text);
        assertEquals("TEXT", MRJFileUtils.getFileType(dump).toString());
        assertEquals("java", MRJFileUtils.getFileCreator(dump).toString());
    }

    @Test
    void theDumperNamesACatchAllHandlerAndGoesOn() throws Exception {
        // The finally block makes javac emit exception-table entries with no catch type; no -g
        // here, so the class has no debug tables.
        Files.writeString(dir.resolve("Locked.java"), "public class Locked { private int count;\n"
            + " public synchronized void tick() { try { count++; } finally { count--; } } }");
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "--release", "8",
            dir.resolve("Locked.java").toString()));
        File c = dir.resolve("Locked.class").toFile();
        MRJFileUtils.setFileTypeAndCreator(c, new MRJOSType("clss"), new MRJOSType("java"));
        run(ClassDumperTool.class, c);
        String text = Files.readString(dir.resolve("Locked.jdump"));
        // A catch-all entry is printed as "any", and the dump is still written in full.
        assertTrue(text.contains("type: \"any\""), text);
    }

    @Test
    void theOptimizerStripsAttributesAndLogsWhatWent() throws Exception {
        File input = compiledClass();
        // The optimizer writes Plain.opt.class and a log, Plain.class.log, beside the input.
        run(ClassOptimizerTool.class, input);
        File output = dir.resolve("Plain.opt.class").toFile();
        assertTrue(output.length() < input.length());
        com.apple.mrj.internal.metadata.Class stripped;
        try (DataInputStream in = new DataInputStream(new FileInputStream(output))) {
            // Parsing the output shows it is still a readable class file with its name intact.
            stripped = com.apple.mrj.internal.metadata.Class.readClass(in);
        }
        assertEquals("Plain", stripped.getName());
        String log = Files.readString(dir.resolve("Plain.class.log"));
        assertTrue(log.contains("[removing unnecessary \"LineNumberTable\" attribute]"), log);
        // The log also names the constant-pool Utf8 entry for LocalVariableTable.
        assertTrue(log.contains("[Utf8: \"LocalVariableTable\"]"), log);
        // The optimized class keeps the class file type, while the log gets its own creator.
        assertEquals(new MRJOSType("clss"), MRJFileUtils.getFileType(output));
        assertEquals("CWIE", MRJFileUtils.getFileCreator(dir.resolve("Plain.class.log").toFile()).toString());
    }

    @Test
    void aJarOfEntriesOfUnknownSizeKeepsItsClassesAndManifest() throws Exception {
        byte[] plain = Files.readAllBytes(compiledClass().toPath());
        java.util.jar.Manifest manifest = new java.util.jar.Manifest();
        manifest.getMainAttributes().put(java.util.jar.Attributes.Name.MANIFEST_VERSION, "1.0");
        manifest.getMainAttributes().put(java.util.jar.Attributes.Name.MAIN_CLASS, "Plain");
        File jar = dir.resolve("app.jar").toFile();
        // JarOutputStream writes deflated entries with no sizes in their local headers, so the
        // optimizer has to read each entry to its end rather than trust a header size.
        try (java.util.jar.JarOutputStream out = new java.util.jar.JarOutputStream(new java.io.FileOutputStream(jar), manifest)) {
            out.putNextEntry(new java.util.jar.JarEntry("Plain.class"));
            out.write(plain);
        }
        run(ClassOptimizerTool.class, jar);
        try (java.util.jar.JarFile stripped = new java.util.jar.JarFile(dir.resolve("app.opt.jar").toFile())) {
            // The manifest, including Main-Class, survives the rewrite into app.opt.jar.
            assertEquals("Plain", stripped.getManifest().getMainAttributes().getValue("Main-Class"));
            com.apple.mrj.internal.metadata.Class c = com.apple.mrj.internal.metadata.Class.readClass(
                new DataInputStream(stripped.getInputStream(stripped.getEntry("Plain.class"))));
            assertEquals("Plain", c.getName());
        }
    }

    @Test
    void theTabFixerRewritesLeadingWhitespaceAndKeepsTheOriginal() throws Exception {
        // Four lines cover the cases: a leading tab becomes two tabs, four leading spaces become
        // one tab, and two leading spaces, like whitespace after code, are left as they are.
        String original = "class A {\n\tint x;\n    int y;\n  int z; \t// c\n}\n";
        File file = Files.writeString(dir.resolve("A.java"), original).toFile();
        MRJFileUtils.setFileTypeAndCreator(file, new MRJOSType("TEXT"), new MRJOSType("CWIE"));
        // The fixer rewrites A.java in place.
        run(SoftTabFixerTool.class, file);
        assertEquals("class A {\n\t\tint x;\n\tint y;\n  int z; \t// c\n}\n", Files.readString(file.toPath()));
        File old = dir.resolve("A.java.old").toFile();
        // The text before the rewrite is kept as A.java.old, with the same creator as the input.
        assertEquals(original, Files.readString(old.toPath()));
        assertEquals("CWIE", MRJFileUtils.getFileCreator(old).toString());
    }
}
