/*
 * Declares native window, window-group and region functions as static methods. Where a Java
 * overload exists, it converts WindowPtrOpaque, WindowGroupRefOpaque and RgnHandleOpaque with
 * getPointer(), RectStruct and WindowDefSpecStruct with getArray(), and a paint closure with
 * getProc(), then forwards to the native method of the same name. Output handles come back through
 * int arrays checked by NonNullArray.assert__4. Many calls exist only in raw int form. For
 * example, the retain and release calls take and return ints, so reference counting is left
 * entirely to the caller.
 */
package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.Linker;
import com.apple.mrj.jdirect.NonNullArray;
import com.apple.mrj.macos.frameworks.Carbon;

public class MacWindowFunctions extends Linker implements Carbon {
  /**
   * Created during class initialization, before any static native method here can run. The private
   * constructor keeps it the only instance.
   */
  private static Object linkage = new MacWindowFunctions();

  private MacWindowFunctions() {}

  public static native int NewWindowDefUPP(int proc);

  public static native int NewWindowPaintUPP(int proc);

  public static native void DisposeWindowDefUPP(int theDrag);

  public static native void DisposeWindowPaintUPP(int contPaintProc);

  public static native void DisposeWindow(int window);

  /**
   * contentBounds is dereferenced without a check, so a null rectangle throws
   * NullPointerException. outWindow must pass NonNullArray.assert__4 and is handed to the native
   * side for the new window value.
   */
  public static int CreateNewWindow(int windowClass, int attributes, RectStruct contentBounds, int[] outWindow) {
    return CreateNewWindow(windowClass, attributes, contentBounds.getArray(), NonNullArray.assert__4(outWindow));
  }

  public static native int CreateNewWindow(int windowClass, int attributes, byte[] contentBounds, int[] outWindow);

  /**
   * GetWindowRetainCount, RetainWindow and ReleaseWindow work on raw ints only, and no Java code
   * here tracks the counts they change.
   */
  public static native int GetWindowRetainCount(int window);

  public static native int RetainWindow(int window);

  public static native int ReleaseWindow(int window);

  /**
   * Both defSpec and contentBounds go through getArray(), so neither may be null. The output array
   * is handled as in CreateNewWindow.
   */
  public static int CreateCustomWindow(WindowDefSpecStruct defSpec, int windowClass, int attributes, RectStruct contentBounds, int[] outWindow) {
    return CreateCustomWindow(defSpec.getArray(), windowClass, attributes, contentBounds.getArray(), NonNullArray.assert__4(outWindow));
  }

  public static native int CreateCustomWindow(byte[] defSpec, int windowClass, int attributes, byte[] contentBounds, int[] outWindow);

  public static native int GetWindowAttributes(int window, int[] outAttributes);

  public static native int ChangeWindowAttributes(int window, int setTheseAttributes, int clearTheseAttributes);

  public static native int SetWindowModality(int window, int modalKind, int unavailableWindow);

  /**
   * Raw form only, with outGroup given to the native side unchecked, unlike the wrapped output
   * arrays elsewhere in this class.
   */
  public static native int CreateWindowGroup(int inAttributes, int[] outGroup);

  public static int RetainWindowGroup(WindowGroupRefOpaque group) {
    return RetainWindowGroup(group.getPointer());
  }

  public static native int RetainWindowGroup(int group);

  public static int ReleaseWindowGroup(WindowGroupRefOpaque group) {
    return ReleaseWindowGroup(group.getPointer());
  }

  public static native int ReleaseWindowGroup(int group);

  public static native int GetWindowGroupOfClass(int windowClass);

  public static int GetWindowGroup(WindowPtrOpaque window) {
    return GetWindowGroup(window.getPointer());
  }

  public static native int GetWindowGroup(int window);

  public static int SetWindowGroup(WindowPtrOpaque window, WindowGroupRefOpaque group) {
    return SetWindowGroup(window.getPointer(), group.getPointer());
  }

  public static native int SetWindowGroup(int window, int group);

  /**
   * Both groups are unwrapped with getPointer(), so a null newParent throws in Java rather than
   * reaching native code.
   */
  public static int SetWindowGroupParent(WindowGroupRefOpaque group, WindowGroupRefOpaque newParent) {
    return SetWindowGroupParent(group.getPointer(), newParent.getPointer());
  }

  public static native int SetWindowGroupParent(int group, int newParent);

  public static int SetWindowGroupOwner(WindowGroupRefOpaque group, WindowPtrOpaque owner) {
    return SetWindowGroupOwner(group.getPointer(), owner.getPointer());
  }

  public static native int SetWindowGroupOwner(int group, int owner);

  public static native int SetWindowActivationScope(int window, int scope);

  /**
   * The paint procedure reaches native code as the int from paintProc.getProc(). refCon and flags
   * are forwarded as plain ints.
   */
  public static int InstallWindowContentPaintProc(WindowPtrOpaque window, WindowPaintClosureUPP paintProc, int refCon, int flags) {
    return InstallWindowContentPaintProc(window.getPointer(), paintProc.getProc(), refCon, flags);
  }

  public static native int InstallWindowContentPaintProc(int window, int paintProc, int refCon, int flags);

  public static native int InstallWindowContentPaintProc(int window, int paintProc, int refCon, byte[] flags);

  public static native int InstallWindowContentPaintProc(int window, int paintProc, int refCon, short[] flags);

  public static native int InstallWindowContentPaintProc(int window, int paintProc, int refCon, char[] flags);

  public static native int InstallWindowContentPaintProc(int window, int paintProc, int refCon, int[] flags);

  public static native int InstallWindowContentPaintProc(int window, int paintProc, int refCon, long[] flags);

  public static native int InstallWindowContentPaintProc(int window, int paintProc, int refCon, float[] flags);

  public static native int InstallWindowContentPaintProc(int window, int paintProc, int refCon, double[] flags);

  public static native void SendBehind(int theDrag, int behindWindow);

  public static native void SelectWindow(int window);

  public static native int FrontNonFloatingWindow();

  public static native boolean IsValidWindowPtr(int window);

  /**
   * regionCode is a short selecting which region to fetch, and the region handle is passed in by
   * value from getPointer().
   */
  public static int GetWindowRegion(WindowPtrOpaque window, short regionCode, RgnHandleOpaque region) {
    return GetWindowRegion(window.getPointer(), regionCode, region.getPointer());
  }

  public static native int GetWindowRegion(int window, short regionCode, int region);

  /**
   * The rectangle is passed as the byte array from getArray(). The int result is returned
   * unchanged.
   */
  public static int InvalWindowRect(WindowPtrOpaque window, RectStruct bounds) {
    return InvalWindowRect(window.getPointer(), bounds.getArray());
  }

  public static native int InvalWindowRect(int window, byte[] bounds);

  public static native int SetWindowTitleWithCFString(int window, int title);

  public static native int CopyWindowTitleAsCFString(int window, int[] title);

  public static native void SizeWindow(int theDrag, short w, short h, boolean fUpdate);

  public static native boolean IsWindowCollapsed(int window);

  public static native int CollapseWindow(int window, boolean collapse);

  /**
   * GetWindowBounds and SetWindowBounds exist only in raw form, so callers supply the rectangle
   * byte array directly, for example from RectStruct.getArray().
   */
  public static native int GetWindowBounds(int window, short regionCode, byte[] globalBounds);

  public static native int SetWindowBounds(int window, short regionCode, byte[] globalBounds);

  public static native void HideWindow(int window);

  public static native void ShowWindow(int window);

  public static native int ShowSheetWindow(int window, int parentWindow);

  public static native int HideSheetWindow(int window);

  /**
   * The point is passed as the single int from thePt.getValue(), while the rectangle goes as a
   * byte array.
   */
  public static int PinRect(RectStruct theRect, PointStruct thePt) {
    return PinRect(theRect.getArray(), thePt.getValue());
  }

  public static native int PinRect(byte[] theRect, int thePt);

  /**
   * Returns the port as an int, which is the form the raw drawing calls such as TXNDraw accept.
   */
  public static int GetWindowPort(WindowPtrOpaque window) {
    return GetWindowPort(window.getPointer());
  }

  public static native int GetWindowPort(int window);

  public static native boolean IsWindowVisible(int window);

  public static native boolean IsWindowHilited(int window);

  public static native void SetPortWindowPort(int window);

  /**
   * The port bounds come back through the byte array from bounds.getArray(). A null RectStruct
   * throws before the call.
   */
  public static int GetWindowPortBounds(WindowPtrOpaque window, RectStruct bounds) {
    return GetWindowPortBounds(window.getPointer(), bounds.getArray());
  }

  public static native int GetWindowPortBounds(int window, byte[] bounds);

  public static native int GetWindowFromPort(int macPort);
}
