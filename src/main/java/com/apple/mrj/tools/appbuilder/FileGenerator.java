package com.apple.mrj.tools.appbuilder;

import java.io.File;
import java.io.IOException;

/**
 * The File Generator is the base class for a system used to make
 * fairly complex files. Other objects may want to generate these
 * files as products of their own generation. For example, an Application
 * Packager might stop creating just file structures and start creating
 * an InfoPlist and Executable in the target's directory hierarchy.
 *
 */

public abstract class FileGenerator {
    protected File outputFile;
    /**
     * When true, generateFile creates missing parent directories before writing and fails if it
     * can't.
     */
    protected boolean ensuringParentDirectory = true;

    /**
     * Static, so one setting controls logging for every generator.
     */
    public static boolean verboseOption = false;

    public FileGenerator() {
    }

    public FileGenerator(String filePath) {
        setOutputFile(new File(filePath));
    }

    public FileGenerator(File outputFile) {
        setOutputFile(outputFile);
    }

    public void setOutputFile(File outputFile) {
        this.outputFile = outputFile;
    }

    public File getOutputFile() {
        return outputFile;
    }

    /**
     * Returns false when there is no output file or mkdirs fails, and true when the parent already
     * exists or there is none.
     */
    protected boolean ensureParentDirectory() {
        if (outputFile == null)
            return false;

        File parent = outputFile.getParentFile();
        if (parent != null && (!parent.isDirectory())) {
            if (verboseOption) {
                System.out.println("Parent directory doesn't exist; creating " + parent);
            }
            return parent.mkdirs();
        }
        return true;
    }

    public void setEnsuringParentDirectory(boolean b) {
        ensuringParentDirectory = b;
    }
    
    public boolean getEnsuringParentDirectory() {
        return ensuringParentDirectory;
    }

    /**
     * Subclasses call this first and then write outputFile; this base version writes nothing.
     */
    public void generateFile() throws IOException {
        if (ensuringParentDirectory && !ensureParentDirectory()) {
            throw new IOException("Parent directory of output file does not exist.");
        }
    }
}
