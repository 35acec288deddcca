/*
 * Adds further native TXN functions in the same style as the main TXN function class. A Java
 * overload unwraps TXNObjectOpaque with getPointer(), or a closure with getProc(), checks output
 * arrays with NonNullArray, and forwards to the native method of the same name.
 */
package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.Linker;
import com.apple.mrj.jdirect.NonNullArray;
import com.apple.mrj.macos.frameworks.Carbon;

public class MacTextEditorPrivFunctions extends Linker implements Carbon {
  private static Object linkage = new MacTextEditorPrivFunctions();

  private MacTextEditorPrivFunctions() {}

  public static native int NewTXNIncomingDataFilterUPP(int proc);

  public static native void DisposeTXNIncomingDataFilterUPP(int filter);

  /**
   * The filter goes to native code as the int returned by iDataFilter.getProc(), so a null closure
   * throws before the call. iFilterRefcon is forwarded untouched.
   */
  public static int TXNSetDataFilter(TXNObjectOpaque iTXNObject, TXNIncomingDataFilterClosureUPP iDataFilter, int iFilterRefcon) {
    return TXNSetDataFilter(iTXNObject.getPointer(), iDataFilter.getProc(), iFilterRefcon);
  }

  public static native int TXNSetDataFilter(int iTXNObject, int iDataFilter, int iFilterRefcon);

  public static int TXNGetReferencedData(TXNObjectOpaque iTXNObject, int iStartOffset, int iEndOffset, int[] oReferencedData) {
    return TXNGetReferencedData(iTXNObject.getPointer(), iStartOffset, iEndOffset, NonNullArray.assert__4(oReferencedData));
  }

  public static native int TXNGetReferencedData(int iTXNObject, int iStartOffset, int iEndOffset, int[] oReferencedData);

  public static void TXNEmptyUndoStack(TXNObjectOpaque iTXNObject) {
    TXNEmptyUndoStack(iTXNObject.getPointer());
  }

  public static native void TXNEmptyUndoStack(int iTXNObject);

  /**
   * Unlike most wrappers, this accepts a null ioEvent and forwards null. ioUnicodeStr must pass
   * NonNullArray.assert__3, and iStrSize is sent separately from the array length.
   */
  public static int TXNPsuedoUnicodeKeyDown(TXNObjectOpaque iTXNObject, EventRecordStruct ioEvent, char[] ioUnicodeStr, int iStrSize) {
    return TXNPsuedoUnicodeKeyDown(iTXNObject.getPointer(), ioEvent != null ? ioEvent.getArray() : null, NonNullArray.assert__3(ioUnicodeStr), iStrSize);
  }

  public static native int TXNPsuedoUnicodeKeyDown(int iTXNObject, byte[] ioEvent, char[] ioUnicodeStr, int iStrSize);
}
