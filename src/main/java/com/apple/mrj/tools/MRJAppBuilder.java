package com.apple.mrj.tools;

import com.apple.mrj.tools.appbuilder.FileCopier;
import com.apple.mrj.tools.appbuilder.InfoPList;
import com.apple.mrj.tools.appbuilder.InfoPListGenerator;
import com.apple.mrj.tools.appbuilder.JavaAppPackageGenerator;
import com.apple.mrj.tools.appbuilder.MRJAppProperties;
import com.apple.mrj.tools.appbuilder.MRJAppPropertiesGenerator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

/**
 * Builds a Java App Package from flag/file pairs: any number of -mergeJarIntoVFS, -resources,
 * -splashScreenFile and -sharedLibrary files, plus the required -config properties file and -o
 * package path.
 */
public class MRJAppBuilder {
    private static final String CLASSPATH_KEY = "com.apple.mrj.application.classpath";

    /**
     * Merged jars go into Contents/Resources/Java and are appended, by name, to the class path
     * read from the configuration file. Resources and splash screens go into Contents/Resources,
     * shared libraries into Contents/MacOS. A missing -config or -o, an unknown flag or a flag
     * without its file throws IllegalArgumentException, a missing input or a bad configuration file
     * an IOException, all before an existing package is touched.
     */
    public void run(String[] args) throws Exception {
        JavaAppPackageGenerator app = new JavaAppPackageGenerator();
        String classPath = null;
        File configFile = null;
        File appFile = null;

        // Arguments are read as flag and file pairs, as in "-config app.properties -o Foo.app".
        for (int i = 0; i < args.length; i += 2) {
            String flag = args[i];
            if (i + 1 >= args.length)
                throw new IllegalArgumentException("No file given after " + flag);
            // A relative path is resolved against the working directory.
            File f = new File(args[i + 1]);

            if (flag.equals("-mergeJarIntoVFS")) {
                app.addJavaFile(copierFor(f));
                // Only the name goes on the class path, because the jar is copied by name.
                // "-mergeJarIntoVFS lib/a.jar -mergeJarIntoVFS b.jar" gives "a.jar:b.jar" where
                // the path separator is ":".
                classPath = (classPath == null) ? f.getName()
                                                : classPath + File.pathSeparator + f.getName();
            } else if (flag.equals("-resources") || flag.equals("-splashScreenFile")) {
                app.addResource(copierFor(f));
            } else if (flag.equals("-sharedLibrary")) {
                app.addMacOSExecutable(copierFor(f));
            } else if (flag.equals("-config")) {
                configFile = f;
            } else if (flag.equals("-o")) {
                // Absolute, so the package always has a parent directory to be created in.
                appFile = f.getAbsoluteFile();
            } else {
                throw new IllegalArgumentException("Unknown option " + flag);
            }
        }
        if (configFile == null)
            throw new IllegalArgumentException("No configuration file given (-config)");
        if (appFile == null)
            throw new IllegalArgumentException("No application given (-o)");

        MRJAppProperties props = new MRJAppProperties();
        // The configuration is read only after every flag has been checked.
        FileReader in = new FileReader(configFile);
        try {
            props.readText(in);
        } finally {
            in.close();
        }
        if (classPath != null) {
            // The merged jars come after the class path entries already in the configuration.
            if (props.get(CLASSPATH_KEY) != null)
                classPath = props.get(CLASSPATH_KEY) + File.pathSeparator + classPath;
            props.put(CLASSPATH_KEY, classPath);
        }

        // The package is named like its folder, without the ".app" that generateFile ensures.
        String name = appFile.getName();
        if (name.endsWith(".app"))
            name = name.substring(0, name.length() - ".app".length());
        InfoPList plist = new InfoPList();
        plist.put(InfoPList.CFBundleName, name);
        plist.put(InfoPList.CFBundleExecutable, JavaAppPackageGenerator.SYSTEM_JAVA_APP_STUB_NAME);
        plist.put(InfoPList.CFBundlePackageType, "APPL");

        app.setOutputFile(appFile);
        app.addPListFile(new InfoPListGenerator(plist));
        app.addMRJAppPropertiesFile(new MRJAppPropertiesGenerator(props));
        app.addDefaultMacOSJavaStub();
        app.generateFile();
    }

    /**
     * Checks the input now, since generateFile deletes an existing package before it copies.
     */
    private FileCopier copierFor(File f) throws IOException {
        // isFile is false for a directory as well as for a missing path.
        if (!f.isFile())
            throw new FileNotFoundException("No such file: " + f.getPath());
        // The copy keeps only the file's name; the add method it is handed to decides which folder
        // it goes in.
        return new FileCopier(f, new File(f.getName()));
    }
}
