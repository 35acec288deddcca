package com.apple.mrj.tools.appbuilder;

/**
 * Generates <code>Info.plist</code> files in an application package.
 *
 * @see InfoPList
 */
public class InfoPListGenerator extends TextFileGenerator {
    /**
     * Only the name matters here; AppPackageGenerator.addFile puts it under the folder it is
     * given.
     */
    public static final String DEFAULT_FILE_NAME = "Info.plist";
    
    public InfoPListGenerator() {
    }
    
    public InfoPListGenerator(PList plist) {
        super(DEFAULT_FILE_NAME, plist);
    }
}
