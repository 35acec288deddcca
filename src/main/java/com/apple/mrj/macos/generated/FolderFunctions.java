package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.Linker;
import com.apple.mrj.macos.frameworks.CoreServices;

/**
 * Subset of folder manager
 * functions that are not deprecated or otherwise obsolete.
 * 
 * Refer to the normal folder manager functions
 * for details on these functions.
 */

public class FolderFunctions extends Linker implements CoreServices {
    /**
     * Creating this instance when the class loads binds the native methods.
     */
    private static Object linkage = new FolderFunctions();

    private FolderFunctions()
    { }


    /**
     * The found volume and directory come back in element 0 of the one-element arrays that the
     * caller supplies.
     */
    public static native short FindFolder(
        short vRefNum,
        int folderType,
        boolean createFolder,
        short[] foundVRefNum,
        int[] foundDirID);
    
    public static native int NewFolderManagerNotificationUPP(int proc);
    public static native void DisposeFolderManagerNotificationUPP(int upp);
}
