/*
 * Declares native functions, as static methods, for working with TXN objects, plus a few global
 * calls that take no object. Many functions come in pairs. One is a native method taking raw ints
 * and byte arrays. The other is a Java overload that accepts typed wrappers (TXNObjectOpaque,
 * RectStruct, EventRecordStruct, FSSpecStruct and others), unwraps them with getPointer() or
 * getArray(), and forwards to the native method of the same name. Output parameters are int or
 * byte arrays given to the native side, and the wrappers pass them through NonNullArray checks
 * first. The class cannot be instantiated and keeps no state beyond its single linkage instance.
 */
package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.Linker;
import com.apple.mrj.jdirect.NonNullArray;
import com.apple.mrj.macos.frameworks.Carbon;

public class MacTextEditorFunctions extends Linker implements Carbon {
  /**
   * Created during class initialization, which the JVM finishes before any static method of this
   * class can run, so the Linker superclass constructor has executed before the first native call.
   */
  private static Object linkage = new MacTextEditorFunctions();

  /**
   * Private, so the linkage field holds the only instance.
   */
  private MacTextEditorFunctions() {}

  /**
   * Takes and returns raw int values. Nothing in this class records the returned value, so the
   * caller keeps it for the matching DisposeTXNFindUPP call.
   */
  public static native int NewTXNFindUPP(int proc);

  public static native void DisposeTXNFindUPP(int find);

  /**
   * iFileSpec and iFrame may be null and are then forwarded as null byte arrays. iWindow is
   * dereferenced without a check, so a null window throws NullPointerException before any native
   * code runs. oTXNObject and oTXNFrameID pass through NonNullArray.assert__4 and carry the native
   * outputs, and the int result comes back unchanged.
   */
  public static int TXNNewObject(FSSpecStruct iFileSpec, WindowPtrOpaque iWindow, RectStruct iFrame, int iFrameOptions, int iFrameType, int iFileType, int iPermanentEncoding, int[] oTXNObject, int[] oTXNFrameID, int iTXNMacOSPreferredFontDescription) {
    return TXNNewObject(iFileSpec != null ? iFileSpec.getArray() : null, iWindow.getPointer(), iFrame != null ? iFrame.getArray() : null, iFrameOptions, iFrameType, iFileType, iPermanentEncoding, NonNullArray.assert__4(oTXNObject), NonNullArray.assert__4(oTXNFrameID), iTXNMacOSPreferredFontDescription);
  }

  public static native int TXNNewObject(byte[] iFileSpec, int iWindow, byte[] iFrame, int iFrameOptions, int iFrameType, int iFileType, int iPermanentEncoding, int[] oTXNObject, int[] oTXNFrameID, int iTXNMacOSPreferredFontDescription);

  /**
   * Like every TXNObjectOpaque overload below, this only unwraps getPointer() and forwards, so a
   * null iTXNObject fails in Java with NullPointerException.
   */
  public static void TXNDeleteObject(TXNObjectOpaque iTXNObject) {
    TXNDeleteObject(iTXNObject.getPointer());
  }

  public static native void TXNDeleteObject(int iTXNObject);

  /**
   * The four edges go as separate ints in top, left, bottom, right order, matching the native
   * parameter order, instead of as a RectStruct.
   */
  public static void TXNSetFrameBounds(TXNObjectOpaque iTXNObject, int iTop, int iLeft, int iBottom, int iRight, int iTXNFrameID) {
    TXNSetFrameBounds(iTXNObject.getPointer(), iTop, iLeft, iBottom, iRight, iTXNFrameID);
  }

  public static native void TXNSetFrameBounds(int iTXNObject, int iTop, int iLeft, int iBottom, int iRight, int iTXNFrameID);

  /**
   * Has no wrapper. iCountDefaultFonts is passed separately and is not derived from the length of
   * iDefaultFonts, so the two must describe the same data.
   */
  public static native int TXNInitTextension(byte[] iDefaultFonts, int iCountDefaultFonts, int iUsageFlags);

  public static native void TXNTerminateTextension();

  /**
   * The event goes to native code as the byte array from getArray(), and a null event throws
   * before the call.
   */
  public static void TXNKeyDown(TXNObjectOpaque iTXNObject, EventRecordStruct iEvent) {
    TXNKeyDown(iTXNObject.getPointer(), iEvent.getArray());
  }

  public static native void TXNKeyDown(int iTXNObject, byte[] iEvent);

  /**
   * The cursor region travels as its int handle from getPointer(), not as a byte array.
   */
  public static void TXNAdjustCursor(TXNObjectOpaque iTXNObject, RgnHandleOpaque ioCursorRgn) {
    TXNAdjustCursor(iTXNObject.getPointer(), ioCursorRgn.getPointer());
  }

  public static native void TXNAdjustCursor(int iTXNObject, int ioCursorRgn);

  public static void TXNClick(TXNObjectOpaque iTXNObject, EventRecordStruct iEvent) {
    TXNClick(iTXNObject.getPointer(), iEvent.getArray());
  }

  public static native void TXNClick(int iTXNObject, byte[] iEvent);

  public static void TXNSelectAll(TXNObjectOpaque iTXNObject) {
    TXNSelectAll(iTXNObject.getPointer());
  }

  public static native void TXNSelectAll(int iTXNObject);

  public static void TXNFocus(TXNObjectOpaque iTXNObject, boolean iBecomingFocused) {
    TXNFocus(iTXNObject.getPointer(), iBecomingFocused);
  }

  public static native void TXNFocus(int iTXNObject, boolean iBecomingFocused);

  /**
   * Exists only in raw form, so callers supply int handles for both the object and the port, for
   * example from TXNObjectOpaque.getPointer() and MacWindowFunctions.GetWindowPort.
   */
  public static native void TXNDraw(int iTXNObject, int iGrafPort);

  /**
   * The boolean return and oTXNActionKey are separate results. The array is checked by
   * NonNullArray.assert__4 and then handed to the native side for output.
   */
  public static boolean TXNCanUndo(TXNObjectOpaque iTXNObject, int[] oTXNActionKey) {
    return TXNCanUndo(iTXNObject.getPointer(), NonNullArray.assert__4(oTXNActionKey));
  }

  public static native boolean TXNCanUndo(int iTXNObject, int[] oTXNActionKey);

  public static void TXNUndo(TXNObjectOpaque iTXNObject) {
    TXNUndo(iTXNObject.getPointer());
  }

  public static native void TXNUndo(int iTXNObject);

  public static boolean TXNCanRedo(TXNObjectOpaque iTXNObject, int[] oTXNActionKey) {
    return TXNCanRedo(iTXNObject.getPointer(), NonNullArray.assert__4(oTXNActionKey));
  }

  public static native boolean TXNCanRedo(int iTXNObject, int[] oTXNActionKey);

  public static void TXNRedo(TXNObjectOpaque iTXNObject) {
    TXNRedo(iTXNObject.getPointer());
  }

  public static native void TXNRedo(int iTXNObject);

  /**
   * TXNCut, TXNCopy and TXNPaste return the native int result unchanged, and no Java code inspects
   * it.
   */
  public static int TXNCut(TXNObjectOpaque iTXNObject) {
    return TXNCut(iTXNObject.getPointer());
  }

  public static native int TXNCut(int iTXNObject);

  public static int TXNCopy(TXNObjectOpaque iTXNObject) {
    return TXNCopy(iTXNObject.getPointer());
  }

  public static native int TXNCopy(int iTXNObject);

  public static int TXNPaste(TXNObjectOpaque iTXNObject) {
    return TXNPaste(iTXNObject.getPointer());
  }

  public static native int TXNPaste(int iTXNObject);

  /**
   * Returns void, so both offsets come back only through the two arrays, each checked by
   * NonNullArray.assert__4.
   */
  public static void TXNGetSelection(TXNObjectOpaque iTXNObject, int[] oStartOffset, int[] oEndOffset) {
    TXNGetSelection(iTXNObject.getPointer(), NonNullArray.assert__4(oStartOffset), NonNullArray.assert__4(oEndOffset));
  }

  public static native void TXNGetSelection(int iTXNObject, int[] oStartOffset, int[] oEndOffset);

  public static void TXNShowSelection(TXNObjectOpaque iTXNObject, boolean iShowEnd) {
    TXNShowSelection(iTXNObject.getPointer(), iShowEnd);
  }

  public static native void TXNShowSelection(int iTXNObject, boolean iShowEnd);

  public static boolean TXNIsSelectionEmpty(TXNObjectOpaque iTXNObject) {
    return TXNIsSelectionEmpty(iTXNObject.getPointer());
  }

  public static native boolean TXNIsSelectionEmpty(int iTXNObject);

  /**
   * Offsets are forwarded with no range or ordering check on the Java side.
   */
  public static int TXNSetSelection(TXNObjectOpaque iTXNObject, int iStartOffset, int iEndOffset) {
    return TXNSetSelection(iTXNObject.getPointer(), iStartOffset, iEndOffset);
  }

  public static native int TXNSetSelection(int iTXNObject, int iStartOffset, int iEndOffset);

  /**
   * The attribute count and the byte array are independent arguments. Only the array is checked,
   * with NonNullArray.assert_, and nothing compares the count with the bytes it holds.
   */
  public static int TXNSetTypeAttributes(TXNObjectOpaque iTXNObject, int iNumberTypeAttributes, byte[] iTXNTypeAttributes, int iStartOffset, int iEndOffset) {
    return TXNSetTypeAttributes(iTXNObject.getPointer(), iNumberTypeAttributes, NonNullArray.assert_(iTXNTypeAttributes), iStartOffset, iEndOffset);
  }

  public static native int TXNSetTypeAttributes(int iTXNObject, int iNumberTypeAttributes, byte[] iTXNTypeAttributes, int iStartOffset, int iEndOffset);

  /**
   * The control count, tag array and data array travel separately. The Java code checks only that
   * the arrays pass NonNullArray, not that their lengths match iControlCount, and clearAll is
   * forwarded as given.
   */
  public static int TXNSetTXNObjectControls(TXNObjectOpaque iTXNObject, boolean clearAll, int iControlCount, int[] iControlTags, byte[] iControlData) {
    return TXNSetTXNObjectControls(iTXNObject.getPointer(), clearAll, iControlCount, NonNullArray.assert__4(iControlTags), NonNullArray.assert_(iControlData));
  }

  public static native int TXNSetTXNObjectControls(int iTXNObject, boolean clearAll, int iControlCount, int[] iControlTags, byte[] iControlData);

  /**
   * Same layout as TXNSetTXNObjectControls, except that oControlData is the array given to the
   * native side for the values read.
   */
  public static int TXNGetTXNObjectControls(TXNObjectOpaque iTXNObject, int iControlCount, int[] iControlTags, byte[] oControlData) {
    return TXNGetTXNObjectControls(iTXNObject.getPointer(), iControlCount, NonNullArray.assert__4(iControlTags), NonNullArray.assert_(oControlData));
  }

  public static native int TXNGetTXNObjectControls(int iTXNObject, int iControlCount, int[] iControlTags, byte[] oControlData);

  /**
   * oDataHandle is an int array handed to the native side for the output. The range and encoding
   * are forwarded unchecked.
   */
  public static int TXNGetDataEncoded(TXNObjectOpaque iTXNObject, int iStartOffset, int iEndOffset, int[] oDataHandle, int iEncoding) {
    return TXNGetDataEncoded(iTXNObject.getPointer(), iStartOffset, iEndOffset, NonNullArray.assert__4(oDataHandle), iEncoding);
  }

  public static native int TXNGetDataEncoded(int iTXNObject, int iStartOffset, int iEndOffset, int[] oDataHandle, int iEncoding);

  /**
   * The TXNSetData overloads differ only in how iDataPtr is passed. This form takes a raw address,
   * and the others take Java arrays of each primitive type. In every form iDataLength is forwarded
   * as given, not computed from an array length.
   */
  public static native int TXNSetData(int iTXNObject, int iDataType, int iDataPtr, int iDataLength, int iStartOffset, int iEndOffset);

  public static native int TXNSetData(int iTXNObject, int iDataType, byte[] iDataPtr, int iDataLength, int iStartOffset, int iEndOffset);

  public static native int TXNSetData(int iTXNObject, int iDataType, short[] iDataPtr, int iDataLength, int iStartOffset, int iEndOffset);

  /**
   * Only the char[] variant has a TXNObjectOpaque wrapper, so the other data types require the raw
   * int handle.
   */
  public static int TXNSetData(TXNObjectOpaque iTXNObject, int iDataType, char[] iDataPtr, int iDataLength, int iStartOffset, int iEndOffset) {
    return TXNSetData(iTXNObject.getPointer(), iDataType, iDataPtr, iDataLength, iStartOffset, iEndOffset);
  }

  public static native int TXNSetData(int iTXNObject, int iDataType, char[] iDataPtr, int iDataLength, int iStartOffset, int iEndOffset);

  public static native int TXNSetData(int iTXNObject, int iDataType, int[] iDataPtr, int iDataLength, int iStartOffset, int iEndOffset);

  public static native int TXNSetData(int iTXNObject, int iDataType, long[] iDataPtr, int iDataLength, int iStartOffset, int iEndOffset);

  public static native int TXNSetData(int iTXNObject, int iDataType, float[] iDataPtr, int iDataLength, int iStartOffset, int iEndOffset);

  public static native int TXNSetData(int iTXNObject, int iDataType, double[] iDataPtr, int iDataLength, int iStartOffset, int iEndOffset);

  public static int TXNGetChangeCount(TXNObjectOpaque iTXNObject) {
    return TXNGetChangeCount(iTXNObject.getPointer());
  }

  public static native int TXNGetChangeCount(int iTXNObject);

  /**
   * TXNConvertToPublicScrap and TXNConvertFromPublicScrap take no object argument and act without
   * any per-object handle.
   */
  public static native int TXNConvertToPublicScrap();

  public static native int TXNConvertFromPublicScrap();

  /**
   * Returns void, so any result reaches the caller through the byte array obtained from
   * oRect.getArray().
   */
  public static void TXNGetViewRect(TXNObjectOpaque iTXNObject, RectStruct oRect) {
    TXNGetViewRect(iTXNObject.getPointer(), oRect.getArray());
  }

  public static native void TXNGetViewRect(int iTXNObject, byte[] oRect);

  /**
   * iFontDefsCount is forwarded separately from iFontDefs, and only the array's non-null check
   * happens in Java.
   */
  public static int TXNSetFontDefaults(TXNObjectOpaque iTXNObject, int iFontDefsCount, byte[] iFontDefs) {
    return TXNSetFontDefaults(iTXNObject.getPointer(), iFontDefsCount, NonNullArray.assert_(iFontDefs));
  }

  public static native int TXNSetFontDefaults(int iTXNObject, int iFontDefsCount, byte[] iFontDefs);

  /**
   * Exists only in raw form. iIsActualWindow is forwarded as a plain boolean alongside the int
   * window value.
   */
  public static native int TXNAttachObjectToWindow(int iTXNObject, int iWindow, boolean iIsActualWindow);

  public static boolean TXNIsObjectAttachedToWindow(TXNObjectOpaque iTXNObject) {
    return TXNIsObjectAttachedToWindow(iTXNObject.getPointer());
  }

  public static native boolean TXNIsObjectAttachedToWindow(int iTXNObject);

  /**
   * TXNDragTracker and TXNDragReceiver exist only in raw form and return a short, unlike the int
   * results elsewhere in this class.
   */
  public static native short TXNDragTracker(int theDrag, int iWindow, short ioDragRef, int iTXNObject, int ioUseSelection, boolean iReserved);

  public static native short TXNDragReceiver(int theDrag, int iWindow, int ioDragRef, int iTXNObject, boolean ioUseSelection);

  /**
   * iScrollbarState is narrowed to a byte in the signature, so callers must pass a value that fits
   * in -128..127.
   */
  public static int TXNActivate(TXNObjectOpaque iTXNObject, int iFrameID, byte iScrollbarState) {
    return TXNActivate(iTXNObject.getPointer(), iFrameID, iScrollbarState);
  }

  public static native int TXNActivate(int iTXNObject, int iFrameID, byte iScrollbarState);

  public static int TXNSetBackground(TXNObjectOpaque iTXNObject, TXNBackgroundStruct iBackground) {
    return TXNSetBackground(iTXNObject.getPointer(), iBackground.getArray());
  }

  public static native int TXNSetBackground(int iTXNObject, byte[] iBackground);

  /**
   * iEchoCharacter is a 16-bit Java char passed directly, and its encoding is given separately in
   * iTXNEchoEncoding.
   */
  public static int TXNEchoMode(TXNObjectOpaque iTXNObject, char iEchoCharacter, int iTXNEchoEncoding, boolean iOnOff) {
    return TXNEchoMode(iTXNObject.getPointer(), iEchoCharacter, iTXNEchoEncoding, iOnOff);
  }

  public static native int TXNEchoMode(int iTXNObject, char iEchoCharacter, int iTXNEchoEncoding, boolean iOnOff);
}
