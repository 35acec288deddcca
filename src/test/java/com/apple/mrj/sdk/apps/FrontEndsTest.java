/*
 * Builds each SDK front end as its main would, fills its fields directly or through reflection,
 * and runs executeTool as the window's button would. It then checks the files the tool wrote into
 * a temporary folder. One test drives a folder chooser through a file dialog that picks a file
 * without showing, and one starts an RMI registry on a free port.
 */
package com.apple.mrj.sdk.apps;

import static org.junit.jupiter.api.Assertions.*;

import com.apple.mrj.sdk.dialogs.ChooseDirectory;
import com.apple.mrj.sdk.dialogs.ChooseFile;
import com.apple.mrj.sdk.ui.MacButton;
import com.apple.mrj.sdk.ui.FileList;
import com.apple.mrj.sdk.ui.SizedList;
import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.rmi.registry.LocateRegistry;
import javax.tools.ToolProvider;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each front end as its main builds it: its fields filled, then the tool run as its button runs it.
 */
class FrontEndsTest {
    @TempDir
    Path dir;

    /**
     * Each test sets this so that the window it opens is disposed afterwards.
     */
    private JDKTool tool;

    @AfterEach
    void closeWindow() {
        if (tool != null)
            tool.dispose();
    }

    /**
     * Reads a declared field of the current tool by name, even a private one.
     */
    private Object field(String name) throws ReflectiveOperationException {
        Field f = tool.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(tool);
    }

    private File source(String name, String text) throws Exception {
        return Files.writeString(dir.resolve(name), text).toFile();
    }

    @Test
    void javacCompilesTheSourcesDroppedOnIt() throws Exception {
        Javac javac = new Javac();
        tool = javac;
        assertFalse(javac.doButton.isEnabled(), "nothing to compile yet");
        // Hello refers to Other, so both files must go into one compile for it to succeed.
        javac.handleOpenFile(source("Hello.java", "public class Hello { Other o; }"));
        javac.handleOpenFile(source("Other.java", "class Other {}"));
        assertTrue(javac.doButton.isEnabled());
        assertTrue(javac.executeTool());
        // The class files land next to their sources in the temporary folder.
        assertTrue(dir.resolve("Hello.class").toFile().isFile());
        assertTrue(dir.resolve("Other.class").toFile().isFile());

        javac.handleOpenFile(source("Broken.java", "class Broken {"));
        // A file that does not compile makes the run report false.
        assertFalse(javac.executeTool());
    }

    @Test
    void javadocWritesTheDocumentationOfASource() throws Exception {
        tool = new Javadoc();
        ((FileList) field("sourceList")).addItem(source("Doc.java", "/** A class. */ public class Doc { /** A method. */ public void m() {} }"));
        ((ChooseFile) field("destinationDirectory")).getTextField().setText(dir.resolve("api").toString());
        assertTrue(tool.executeTool());
        // The page for Doc is written under the chosen destination and carries the method's
        // comment.
        assertTrue(Files.readString(dir.resolve("api/Doc.html")).contains("A method."));
    }

    @Test
    void rmicMakesTheStubOfARemoteClass() throws Exception {
        source("Hello.java", "public interface Hello extends java.rmi.Remote { String say(int n) throws java.rmi.RemoteException; }");
        source("HelloImpl.java", "public class HelloImpl implements Hello { public String say(int n) { return \"hi\" + n; } }");
        // The classes are compiled first, because rmic reads class files from the classpath it is
        // given.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null,
            dir.resolve("Hello.java").toString(), dir.resolve("HelloImpl.java").toString()));
        tool = new Rmic();
        ((SizedList) field("classList")).add("HelloImpl");
        ((FileList) field("classpathList")).addItem(dir.toFile());
        File out = Files.createDirectory(dir.resolve("out")).toFile();
        ((ChooseFile) field("rootChooser")).getTextField().setText(out.getPath());
        assertTrue(tool.executeTool());
        assertTrue(new File(out, "HelloImpl_Stub.class").isFile());
        // Only the compiled stub is left in the root folder.
        assertFalse(new File(out, "HelloImpl_Stub.java").exists(), "the source is not kept");
    }

    @Test
    void javahWritesTheHeaderOfAClass() throws Exception {
        source("SdkNative.java", "public class SdkNative { public native int add(int a, int b); }");
        // Javah also reads compiled classes, and the header must declare the JNI name built from
        // the class and method.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, dir.resolve("SdkNative.java").toString()));
        tool = new Javah();
        ((SizedList) field("classList")).add("SdkNative");
        ((FileList) field("classpathList")).addItem(dir.toFile());
        ((ChooseFile) field("destinationChooser")).getTextField().setText(dir.toString());
        assertTrue(tool.executeTool());
        assertTrue(Files.readString(dir.resolve("SdkNative.h")).contains("JNIEXPORT jint JNICALL Java_SdkNative_add"));
    }

    @Test
    void aFolderFieldGivenAFileThroughItsDialogHoldsTheFilesFolder() throws Exception {
        File marker = source("marker.txt", "x");
        java.awt.Frame frame = new java.awt.Frame();
        // The subclass swaps in a file dialog whose setVisible shows nothing and just records
        // marker.txt as the pick.
        ChooseDirectory folder = new ChooseDirectory(frame, "Destination") {
            // the user picks marker.txt in the load dialog that stands in for the folder dialog
            protected java.awt.FileDialog getFileDialog() {
                return new java.awt.FileDialog(frame) {
                    public void setVisible(boolean visible) {
                        setDirectory(marker.getParent() + File.separator);
                        setFile(marker.getName());
                    }
                };
            }
        };
        // Fires an action event on each MacButton's inner button, as a click would.
        for (java.awt.Component c : folder.getComponents())
            if (c instanceof MacButton)
                ((MacButton) c).getButton().dispatchEvent(new java.awt.event.ActionEvent(((MacButton) c).getButton(), java.awt.event.ActionEvent.ACTION_PERFORMED, ""));
        // A file picked for a folder field leaves the file's folder in the field, compared in
        // canonical form.
        assertEquals(dir.toFile().getCanonicalPath(), folder.getText());
        frame.dispose();
    }

    @Test
    void theAppBuilderBuildsAPackageOnceBothFieldsAreFilled() throws Exception {
        File jar = dir.resolve("app.jar").toFile();
        // An empty but valid jar is enough to copy into the package.
        new java.util.jar.JarOutputStream(new java.io.FileOutputStream(jar)).close();
        MRJAppBuilderApp builder = new MRJAppBuilderApp();
        tool = builder;
        builder.handleOpenFile(jar);
        builder.handleOpenFile(source("app.properties", "com.apple.mrj.application.main=Main\n"));
        // The button state is recomputed on a text change event, hence the explicit calls.
        builder.textValueChanged(null);
        assertFalse(builder.doButton.isEnabled(), "no application named yet");
        ((ChooseFile) field("applicationFile")).setText(dir.resolve("App.app").toString());
        builder.textValueChanged(null);
        assertTrue(builder.doButton.isEnabled());
        assertTrue(builder.executeTool());
        // The jar is copied into the package's Contents/Resources/Java folder.
        assertTrue(dir.resolve("App.app/Contents/Resources/Java/app.jar").toFile().isFile());
    }

    @Test
    void theRegistryAnswersOnThePortGiven() throws Exception {
        int port;
        // Binding port 0 picks a free port, and closing the socket frees that port for the
        // registry to bind.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        RMIRegistry registry = new RMIRegistry();
        tool = registry;
        registry.setPort(port);
        assertTrue(registry.executeTool());
        // A fresh registry answers on that port with no names bound.
        assertEquals(0, LocateRegistry.getRegistry(port).list().length);
    }
}
