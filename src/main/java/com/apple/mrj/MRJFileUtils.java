package com.apple.mrj;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Mac OS file services: a file's type and creator, special folders, URLs
 * and the resources of the application's bundle.
 */
public class MRJFileUtils {
    /** The temporary items folder, for {@link #findFolder}. */
    public static final MRJOSType kTemporaryFolderType = new MRJOSType("temp");

    /**
     * No instances. Every method passes its call on to MRJPriv unchanged.
     */
    private MRJFileUtils() {}

    public static void setDefaultFileType(MRJOSType defaultType) {
        MRJPriv.setDefaultFileType(defaultType);
    }

    public static void setDefaultFileCreator(MRJOSType defaultCreator) {
        MRJPriv.setDefaultFileCreator(defaultCreator);
    }

    /**
     * Acts on one existing file; a failure comes back as IOException.
     */
    public static void setFileTypeAndCreator(File file, MRJOSType type, MRJOSType creator) throws IOException {
        MRJPriv.setFileTypeAndCreator(file, type, creator);
    }

    public static void setFileType(File file, MRJOSType type) throws IOException {
        MRJPriv.setFileType(file, type);
    }

    public static void setFileCreator(File file, MRJOSType creator) throws IOException {
        MRJPriv.setFileCreator(file, creator);
    }

    public static MRJOSType getFileType(File file) throws IOException {
        return MRJPriv.getFileType(file);
    }

    public static MRJOSType getFileCreator(File file) throws IOException {
        return MRJPriv.getFileCreator(file);
    }

    /**
     * Reports failure by its return value rather than by an exception, unlike the setters above.
     */
    public static boolean setFileLastModified(File file, long time) {
        return MRJPriv.setFileLastModified(file, time);
    }

    /**
     * Returns a special folder, such as {@link #kTemporaryFolderType}.
     */
    public static File findFolder(MRJOSType folderType) throws FileNotFoundException {
        // Not finding the folder is signalled by FileNotFoundException.
        return MRJPriv.findFolder(folderType);
    }

    /**
     * Looks the application up by its creator code, not by name.
     */
    public static File findApplication(MRJOSType applicationCreator) throws FileNotFoundException {
        return MRJPriv.findApplication(applicationCreator);
    }

    /**
     * Opens the URL with the application the user chose for it, such as the browser.
     */
    public static void openURL(String url) throws IOException {
        // The URL is passed on as given.
        MRJPriv.openURL(url);
    }

    /**
     * Returns a resource file of the application's bundle.
     */
    public static File getBundleResource(String resourceName) throws FileNotFoundException {
        // Same as the two-argument form with a null resource type.
        return MRJPriv.getBundleResource(resourceName, null);
    }

    public static File getBundleResource(String resourceName, String resourceType) throws FileNotFoundException {
        return MRJPriv.getBundleResource(resourceName, resourceType);
    }
}
