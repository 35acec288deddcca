/*
 * Declares native memory functions as static methods, all in raw form. Pointers and handles travel
 * as ints that callers obtain from NewPtr or TempNewHandle and later pass to the dispose and size
 * calls. Unlike the window and TXN classes, this one implements CoreServices.
 */
package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.Linker;
import com.apple.mrj.macos.frameworks.CoreServices;

public class MemoryFunctions extends Linker implements CoreServices {
  /**
   * Created during class initialization, before any native method here can run.
   */
  private static Object linkage = new MemoryFunctions();

  private MemoryFunctions() {}

  public static native int NewGrowZoneUPP(int proc);

  public static native void DisposeGrowZoneUPP(int userUPP);

  public static native int NewPtr(int byteCount);

  /**
   * resultCode is a short array given to the native side alongside the int result, and it is not
   * checked by NonNullArray.
   */
  public static native int TempNewHandle(int logicalSize, short[] resultCode);

  public static native void DisposePtr(int ptr);

  public static native void DisposePtr(byte[] ptr);

  public static native void DisposePtr(short[] ptr);

  public static native void DisposePtr(char[] ptr);

  public static native void DisposePtr(int[] ptr);

  public static native void DisposePtr(long[] ptr);

  public static native void DisposePtr(float[] ptr);

  public static native void DisposePtr(double[] ptr);

  public static native void DisposeHandle(int h);

  public static native void SetHandleSize(int h, int newSize);

  public static native int GetHandleSize(int h);
}
