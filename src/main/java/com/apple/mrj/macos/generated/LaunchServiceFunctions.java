/*
 * Declares two Launch Services natives that both take a URL as an int handle.
 */
package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.Linker;
import com.apple.mrj.macos.frameworks.ApplicationServices;

/** 
* Class for binding Launch Services native methods.
 */

public class LaunchServiceFunctions extends Linker implements ApplicationServices {
    private static Object linkage = new LaunchServiceFunctions();

    private LaunchServiceFunctions()
    { }

    public static native int LSCopyItemInfoForURL(int url, int whichInfo, byte[] itemInfo);
			

        /**
         * launchedApp is an array, so a value the native side stores in it stays visible to the
         * caller after return.
         */
        public static native int LSOpenCFURLRef(int url, int[] launchedApp);
 
}
