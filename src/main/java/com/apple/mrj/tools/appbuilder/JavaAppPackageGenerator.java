/*
 * Extends the package builder for Java applications. It adds a Contents/Resources/Java folder to
 * the hierarchy. It also offers helpers that register a copy of the system JavaApplicationStub
 * launcher as an executable, Java files under the Java folder, and an MRJApp.properties file under
 * Resources.
 */
package com.apple.mrj.tools.appbuilder;

import java.io.File;

/**
 * Convenience subclass of AppPackageGenerator designed specifically to make
 * Java App Packages.
 *
 */
public class JavaAppPackageGenerator extends AppPackageGenerator {
    public static final String JAVA_DIR = "Contents/Resources/Java";
    /**
     * The JavaVM framework's Resources folder, which holds the launcher; the system property
     * javavm.resources.dir points it elsewhere.
     */
    public static final String SYSTEM_JAVA_APP_STUB_DIR = System.getProperty("javavm.resources.dir",
        "/System/Library/Frameworks/JavaVM.framework/Versions/Current/Resources");
    public static final String SYSTEM_JAVA_APP_STUB_NAME =
        "JavaApplicationStub";

    public JavaAppPackageGenerator() {}

    public JavaAppPackageGenerator(File outputFile) {
        super(outputFile);
    }

    public JavaAppPackageGenerator(String outputFilePath) {
        super(outputFilePath);
    }

    /**
     * The Java folder is made only if the base hierarchy succeeded, because mkdir needs
     * Contents/Resources to exist already.
     */
    protected boolean createAppFolderHierarchy(File javaAppDirFile) {
        boolean success = super.createAppFolderHierarchy(javaAppDirFile);
        if (verboseOption)
            System.out.println("Building Java-specific directories");

        if (success) {
            String jDir = javaAppDirFile + "/" + JAVA_DIR;
            File javaDir = new File(jDir);
            success = javaDir.mkdir();
        }

        return success;
    }
    




    public  void addDefaultMacOSJavaStub() {
        addDefaultJavaStub("MacOS");
    }
    
    /**
     * This registers nothing and only prints a message.
     */
    public  void addDefaultMacOSClassicJavaStub() {
        System.out.println("Building MacOS Classic Java apps not yet supported.");
    }
    
    protected void addDefaultJavaStub(String platform) {
        // The input is, for example, "<stub dir>/MacOS/JavaApplicationStub". The output is just
        // the stub name, which addExecutable turns into "Contents/MacOS/JavaApplicationStub".
        FileCopier exec = new FileCopier(
            SYSTEM_JAVA_APP_STUB_DIR + "/" + platform + "/" + SYSTEM_JAVA_APP_STUB_NAME,
            SYSTEM_JAVA_APP_STUB_NAME);
        // The copy is set to mode 0555 so that the launcher can be executed.
        exec.setPermissionBitsHack(true);
        addExecutable(platform, exec);
    }


    public void addJavaFile(FileGenerator javaFileGen) {
        addFile(JAVA_DIR, javaFileGen);
    }


    public void addMRJAppPropertiesFile(MRJAppPropertiesGenerator mrjAppPropertiesGen) {
        addFile("Contents/Resources", mrjAppPropertiesGen);
    }
}
