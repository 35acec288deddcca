package com.apple.mrj.sdk.util;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Miscellaneous file methods common to the SDK
 */
public class FileUtils
{
    /**
     * A FilenameFilter that accepts jars, zips, classes and directories
     */
            
    public final static FilenameFilter classpathFilter = new FilenameFilter()
        {
            public boolean accept(File dir, String name) 
            {
                // The extension test ignores case, so ".JAR" matches too. Directories are accepted
                // whatever their name.
                return (
                        (name.toLowerCase().endsWith(".jar")) ||
                        (name.toLowerCase().endsWith(".zip")) ||
                        (name.toLowerCase().endsWith(".class")) ||
                        (new File(dir, name).isDirectory())
                        );
            }
        };

    private FileUtils()
    {
    }
}
