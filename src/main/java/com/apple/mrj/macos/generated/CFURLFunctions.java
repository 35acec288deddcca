/*
 * Binds natives that create URLs from strings or byte paths and convert URLs back to byte paths or
 * path strings.
 */
package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.Linker;
import com.apple.mrj.macos.frameworks.CoreServices;

public class CFURLFunctions extends Linker implements CoreServices {

	private CFURLFunctions() {
	}
	private static Object linkage = new CFURLFunctions();

	public static native int CFURLCreateWithString(int allocator, int URLString, int baseURL);
	public static native int CFURLCreateFromFileSystemRepresentation(int allocator, byte[] buffer, int bufLen, boolean isDirectory);
	/**
	 * Writes into buffer up to the limit the caller gives in maxBufLen, and returns a boolean.
	 */
	public static native boolean CFURLGetFileSystemRepresentation(int url, boolean resolveAgainstBase, byte[] buffer, int maxBufLen);
	public static native int CFURLCopyFileSystemPath(int url, int pathStyle);

}
