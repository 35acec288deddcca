package com.apple.mrj.tools.appbuilder;

/**
 * Generates MRJApp.properties files in an application package.
 *
 * @see MRJAppProperties
 */
public class MRJAppPropertiesGenerator extends TextFileGenerator {
    /**
     * The generator writes the properties under this file name in the folder it is added to.
     */
    public static final String DEFAULT_FILE_NAME = "MRJApp.properties";
    
    public MRJAppPropertiesGenerator() {
    }
    
    public MRJAppPropertiesGenerator(MRJAppProperties mrjAppProps) {
        super(DEFAULT_FILE_NAME, mrjAppProps);
    }
}
