package com.apple.mrj.tools.appbuilder;

import com.apple.mrj.macos.toolbox.FSSpec;

import java.io.File;

/**
 * A mish mash of file library-able routines that are needed
 * for any program that fends for itself without the use of
 * a shell that has things like 'mv', 'cp', and 'rm'.
 *
 */

class FileUtils {
    static boolean deletePath(String fileName) {
        return deletePath(new File(fileName));
    }

    /**
     * Deletes depth first and stops at the first failure, so a partial tree can remain. Returns
     * false for a path that doesn't exist.
     */
    static boolean deletePath(File path) {
        if (!path.exists())
            return false;
        if (path.isFile()) {
            return path.delete();
        } else {
            String [] kids = path.list();
            for (int i = 0; i < kids.length; i++) {
                if (!deletePath(new File(path.getAbsolutePath() + "/" + kids[i])))
                    return false;
            }
            return path.delete();
        }
    }

    /**
     * Sets the Finder package flag so the folder is shown as a single application.
     */
    protected static void setPackageBit(File file) {
        FSSpec f = new FSSpec(file);
        f.setPackageBit(true);
    }
}
