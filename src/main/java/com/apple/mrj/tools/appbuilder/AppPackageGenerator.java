/*
 * Builds a Mac OS application package directory. generateFile makes sure the name ends in .app,
 * creates the package's Contents and Contents/Resources folders, sets the package bit, and then
 * runs each registered child generator in the order it was added. The add methods must be called
 * before generateFile. They store each child's output as a path relative to the package, and
 * generateFile then places that path under the package directory. Subclasses can add folders by
 * overriding createAppFolderHierarchy.
 */
package com.apple.mrj.tools.appbuilder;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

/**
 * A generic MacOS App Package builder. You can use it to build
 * any type of MacOS App Package: Java, Classic Mac, and so on.
 */
public class AppPackageGenerator extends FileGenerator {
    public static final String CONTENTS_DIR = "Contents";
    public static final String RESOURCES_DIR = "Contents/Resources";
    public static final String MACOS_DIR = "Contents/MacOS";
    public static final String MACOSCLASSIC_DIR = "Contents/MacOSClassic";

    /**
     * These are assigned only by createAppFolderHierarchy, so they stay null until a hierarchy has
     * been created.
     */
    protected File contentsDir, resourcesDir;
    protected Vector fileGenerators = new Vector();
    /**
     * When true, an existing target is deleted recursively and rebuilt. When false, an existing
     * target makes createAppFolderHierarchy return false.
     */
    protected boolean allowDeletion = true;

    public AppPackageGenerator() {
    }

    public AppPackageGenerator(String filePath) {
        super(filePath);
    }

    public AppPackageGenerator(File appDir) {
        super(appDir);
    }

    public void setAllowDeletion(boolean allow) {
        allowDeletion = allow;
    }
    
    public boolean getAllowDeletion() {
        return allowDeletion;
    }
    
    public void generateFile() throws IOException {
        // The package directory name always ends in .app.
        if (!outputFile.getName().endsWith(".app")) {
            // For example, an output of "build/MyApp" becomes "build/MyApp.app".
            outputFile = new File(outputFile.getPath() + ".app");
            if (verboseOption) {
                System.out.println("Fixed output name");
            }
        }
        
        if (verboseOption) {
            System.out.println("Generating AppPackage " + outputFile.getPath());
        }

        ensureParentDirectory();
        
        // On failure, any directory now at the output path is deleted before the exception is
        // thrown.
        if (!createAppFolderHierarchy(outputFile)) {
            if (verboseOption) {
                System.out.println("Folder Hierarchy could not be created.");
            }
            if (outputFile.isDirectory())
                FileUtils.deletePath(outputFile);
            throw new IOException("Couldn't create folder hierarchy");
        }
        FileUtils.setPackageBit(outputFile);

        
        if (verboseOption) {
            System.out.println("Generating application files...");
        }
        for (int i = 0; i < fileGenerators.size(); i++) {
            FileGenerator gen = (FileGenerator)fileGenerators.get(i);
            // A path stored by addFile such as "Contents/MacOS/JavaApplicationStub" becomes
            // "MyApp.app/Contents/MacOS/JavaApplicationStub". Only Contents and Resources exist at
            // this point, so folders such as Contents/MacOS are created by the child's own
            // parent-directory check.
            gen.setOutputFile(new File(outputFile, gen.getOutputFile().getPath()));
            if (verboseOption) {
                System.out.println(Integer.toString(i) + ": " + gen.getOutputFile().getPath());
            }
            gen.generateFile();
        }
    }
        

    /**
     * Creates the application package folder hierarchy.
     * Returns false if the hierarchy could not be created.
     */
    protected boolean createAppFolderHierarchy(File targetFile) {
        if (verboseOption) {
            System.out.println("Creating folder heirarchy...");
        }
        boolean success = true;
        if (targetFile.exists()) {
            if (allowDeletion == false) {
                if (verboseOption) {
                    System.out.println("  Target already exists");
                }
                return false;
            }
            FileUtils.deletePath(targetFile.getAbsolutePath());
            if (verboseOption) {
                System.out.println("  Deleted target " + targetFile.getAbsolutePath());
            }
        }
        // Resolved against the working directory so a bare name with no directory part still
        // has a parent.
        String missingDir = targetFile.getAbsoluteFile().getParent();
        // The folders below are made with mkdir, not mkdirs, so the parent of the package must
        // already exist. generateFile calls ensureParentDirectory first so that it does.
        if (!(new File(missingDir).isDirectory())) {
            if (verboseOption) {
                System.out.println("  Error: target file's directory does not exist: " +  
                    missingDir);
            }
            return false;
        }

        if (verboseOption) {
            System.out.println("  Creating folder hierarchy for" +  
                targetFile.getAbsolutePath());
        }
        // Each mkdir depends on the one before it, so the chain stops at the first failure and
        // returns false.
        success = targetFile.mkdir();
        if (success) {
            contentsDir = new File(targetFile + "/" + CONTENTS_DIR);
            success = contentsDir.mkdir();
            if (success) {
                resourcesDir = new File(targetFile + "/" + RESOURCES_DIR);
                success = resourcesDir.mkdir();
            }
        }
        if (!success && verboseOption)
            System.out.println("  Error: Could not create the target application's folder hierarchy.");
        return success;
    }

    /**
     * The subfolder is placed under Contents, so "MacOS" gives "Contents/MacOS".
     */
    public void addExecutable(String subfolder, FileGenerator gen) {
        addFile(CONTENTS_DIR + "/" + subfolder, gen);
    }

    public void addMacOSExecutable(FileGenerator gen) {
        addFile(MACOS_DIR, gen);
    }

    public void addMacOSClassicExecutable(FileGenerator gen) {
        addFile(MACOSCLASSIC_DIR, gen);
    }

    public void addResource(FileGenerator gen) {
        addFile(RESOURCES_DIR, gen);
    }

    public void addPListFile(FileGenerator gen) {
        addFile(CONTENTS_DIR, gen);
    }

    /**
     * Only the file name of the generator's current output is kept, and its directories are
     * dropped. For example, "tmp/Info.plist" added with RESOURCES_DIR becomes
     * "Contents/Resources/Info.plist".
     */
    public void addFile(String pkgRelativeFolder, FileGenerator gen) {
        File f = gen.getOutputFile();
        f = new File(pkgRelativeFolder + "/" + f.getName());
        gen.setOutputFile(f);
        fileGenerators.add(gen);
    }
}
