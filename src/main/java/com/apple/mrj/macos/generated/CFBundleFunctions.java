/*
 * Binds natives that look up the main bundle and build URLs for the bundle and its resources, all
 * as int references.
 */
package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.Linker;
import com.apple.mrj.macos.frameworks.CoreServices;

public class CFBundleFunctions extends Linker implements CoreServices {

	private CFBundleFunctions() {
	}
	private static Object linkage = new CFBundleFunctions();

	public static native int CFBundleGetMainBundle();
	/**
	 * Under the Core Foundation Copy rule, the returned reference is owned by the caller, who
	 * later passes it to CFRelease.
	 */
	public static native int CFBundleCopyBundleURL(int bundle);
	public static native int CFBundleCopyResourceURL(int bundle, int resourceName, int resourceType, int subDirName);

}
