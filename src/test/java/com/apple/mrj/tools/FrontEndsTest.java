/*
 * Exercises the Javac, Javadoc, Rmic, Javah and RMIRegistry front ends in a JUnit temporary
 * directory. Each test gives its tool files through handleOpenFile or fills its fields, then calls
 * executeTool. It then checks the output on disk, or asks the registry over RMI. The tool is kept
 * in a field so that closeWindow disposes of its window after each test.
 */
package com.apple.mrj.tools;

import static org.junit.jupiter.api.Assertions.*;

import com.apple.mrj.MRJFileUtils;
import com.apple.mrj.MRJOSType;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.rmi.registry.LocateRegistry;
import javax.tools.ToolProvider;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each of the older front ends as its main builds it: its fields filled, then the tool run as
 * its Do button runs it.
 */
class FrontEndsTest {
    @TempDir
    Path dir;

    private JDKTool tool;

    @AfterEach
    void closeWindow() {
        // The field is null if a tool's constructor threw before the field was set.
        if (tool != null)
            tool.dispose();
    }

    private File source(String name, String text) throws Exception {
        // writeString returns the path it wrote. All sources share dir, which is where the
        // compiled classes are looked for.
        return Files.writeString(dir.resolve(name), text).toFile();
    }

    @Test
    void javacCompilesTheSourcesDroppedOnIt() throws Exception {
        Javac javac = new Javac();
        tool = javac;
        // Hello uses Other, so both sources are dropped, and both class files are checked.
        javac.handleOpenFile(source("Hello.java", "public class Hello { Other o; }"));
        javac.handleOpenFile(source("Other.java", "class Other {}"));
        javac.optimizeCheckbox.setState(true);
        javac.dependCheckbox.setState(true);
        javac.executeTool();
        assertTrue(dir.resolve("Hello.class").toFile().isFile());
        assertTrue(dir.resolve("Other.class").toFile().isFile());
    }

    @Test
    void javadocWritesTheDocumentationOfASource() throws Exception {
        Javadoc javadoc = new Javadoc();
        tool = javadoc;
        javadoc.handleOpenFile(source("Doc.java", "/** A class. */ public class Doc { /** A method. */ public void m() {} }"));
        // createDirectory returns the new path; it is given as a string ending in the separator.
        javadoc.destDirectory.setDirectory(Files.createDirectory(dir.resolve("api")) + File.separator);
        javadoc.executeTool();
        assertTrue(Files.readString(dir.resolve("api/Doc.html")).contains("A method."));
    }

    @Test
    void rmicMakesTheStubOfARemoteClassAndTypesItsKeptSource() throws Exception {
        source("Hello.java", "package hello; public interface Hello extends java.rmi.Remote { String say(int n) throws java.rmi.RemoteException; }");
        source("HelloImpl.java", "package hello; public class HelloImpl implements Hello { public String say(int n) { return \"hi\" + n; } }");
        // Rmic works on compiled classes. The system compiler returns 0 on success, and -d dir
        // places the hello package under dir/hello.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", dir.toString(),
            dir.resolve("Hello.java").toString(), dir.resolve("HelloImpl.java").toString()));
        Rmic rmic = new Rmic();
        tool = rmic;
        rmic.classnameText.appendLine("hello.HelloImpl");
        rmic.classpathText.appendLine(dir.toString());
        File out = Files.createDirectory(dir.resolve("out")).toFile();
        rmic.rootDirectory.setDirectory(out.getPath() + File.separator);
        rmic.keepGeneratedCheckbox.setState(true);
        rmic.executeTool();
        assertTrue(new File(out, "hello/HelloImpl_Stub.class").isFile());
        // Because the generated source is kept, the stub's .java file is written, and its Mac file
        // type reads back as TEXT.
        assertEquals(new MRJOSType("TEXT"), MRJFileUtils.getFileType(new File(out, "hello/HelloImpl_Stub.java")));
    }

    @Test
    void javahWritesTheJniHeaderOfAClassDroppedOnIt() throws Exception {
        source("ToolsNative.java", "public class ToolsNative { public native int add(int a, int b); }");
        // Without -d, javac writes the class file beside its source, which is where javah is given
        // it.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, dir.resolve("ToolsNative.java").toString()));
        Javah javah = new Javah();
        tool = javah;
        javah.handleOpenFile(dir.resolve("ToolsNative.class").toFile());
        javah.jniCheckbox.setState(true);
        javah.executeTool();
        // An int method add(int,int) in the default package gets the JNI name Java_ToolsNative_add
        // and returns jint.
        assertTrue(Files.readString(dir.resolve("ToolsNative.h")).contains("JNIEXPORT jint JNICALL Java_ToolsNative_add"));
    }

    @Test
    void theRegistryAnswersOnThePortGiven() throws Exception {
        int port;
        // Port 0 makes the system pick a free port, and the socket is closed so the registry can
        // bind it.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        RMIRegistry registry = new RMIRegistry();
        tool = registry;
        registry.portText.setText(Integer.toString(port));
        registry.executeTool();
        // A new registry has no bindings, so an empty list shows it answered on that port.
        assertEquals(0, LocateRegistry.getRegistry(port).list().length);
    }
}
