/*
 * Native bindings for offscreen graphics worlds and the pixel maps inside them, with worlds and
 * pixel maps passed as raw ints. NewGWorld has a typed overload that converts its struct arguments
 * before the native call. The pixel and world calls take these int values directly and have no
 * wrappers.
 */
package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.Linker;
import com.apple.mrj.jdirect.NonNullArray;
import com.apple.mrj.macos.frameworks.ApplicationServices;

public class QDOffscreenFunctions extends Linker implements ApplicationServices
{
	private QDOffscreenFunctions()
	{
	}

	public static native short NewGWorld(int[] offscreenGWorld, short PixelDepth, byte[] boundsRect, int cTable, int aGDevice, int flags);

	/**
	 * A null cTable or aGDevice becomes 0. A null boundsRect throws NullPointerException at
	 * getArray. The output array goes through assert__4.
	 */
	public static short NewGWorld(int[] offscreenGWorld, short PixelDepth, RectStruct boundsRect, ColorTableStruct cTable, GDeviceStruct aGDevice, int flags)
	{
		return NewGWorld(
			NonNullArray.assert__4(offscreenGWorld),
			PixelDepth,
			boundsRect.getArray(),
			cTable != null ? cTable.getHandle() : 0,
			aGDevice != null ? aGDevice.getHandle() : 0,
			flags
		);
	}

	/**
	 * Returns the native boolean result unchanged; nothing on the Java side tracks lock state.
	 */
	public static native boolean LockPixels(int pm);

	public static native void UnlockPixels(int pm);

	public static native void DisposeGWorld(int offscreenGWorld);

	public static native int GetPixBaseAddr(int pm);

	public static native int GetPixRowBytes(int pm);

	public static native int GetGWorldPixMap(int offscreenGWorld);
	/**
	 * Class initialization constructs this instance through the private constructor.
	 */
	private static Object linkage = new QDOffscreenFunctions();
}
