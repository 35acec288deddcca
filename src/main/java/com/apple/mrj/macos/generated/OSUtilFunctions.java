package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.Linker;
import com.apple.mrj.macos.frameworks.CoreServices;

/**
 * This class wraps up the procedures defined in the OSUtil C header.
 */

public class OSUtilFunctions extends Linker implements CoreServices {

    @SuppressWarnings("unused")
	private static Object linkage = new OSUtilFunctions();

    private OSUtilFunctions() {}

    /**
     * TickCount is read as a signed Java int, so counts past Integer.MAX_VALUE appear negative.
     */
    public static native int TickCount();
    public static native int CSCopyMachineName();
}
