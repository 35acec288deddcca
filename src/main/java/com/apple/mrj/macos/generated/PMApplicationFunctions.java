/*
 * Binds Carbon Printing Manager session, page and dialog calls to Java static natives. Each
 * object-taking wrapper reads the raw pointer from its opaque arguments, or the byte array of
 * PMRectStruct, and forwards it to the int-typed native. None of them checks for null, so every
 * object argument must be non-null. The Java code enforces no order between the begin and end
 * calls: pairing PMSessionBeginDocument with PMSessionEndDocument, and each PMSessionBeginPage
 * with PMSessionEndPage, is left to the caller.
 */
package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.Linker;
import com.apple.mrj.jdirect.NonNullArray;
import com.apple.mrj.macos.frameworks.Carbon;

/**
 * This class wraps up the procedures defined in the PMApplication C header.
 */

public class PMApplicationFunctions extends Linker implements Carbon {

    /**
     * This is the same one-time Linker instance, created when the class is initialized.
     */
    @SuppressWarnings("unused")
	private static Object linkage = new PMApplicationFunctions();

    private PMApplicationFunctions() {}

    /**
     * Each Dispose*UPP native below takes the int that its New*UPP counterpart returned.
     */
    public static native int NewPMItemUPP(int userRoutine);
    public static native int NewPMPrintDialogInitUPP(int userRoutine);
    public static native int NewPMPageSetupDialogInitUPP(int userRoutine);
    public static native int NewPMSheetDoneUPP(int userRoutine);
    public static native void DisposePMItemUPP(int userUPP);
    public static native void DisposePMPrintDialogInitUPP(int itemProc);
    public static native void DisposePMPageSetupDialogInitUPP(int itemProc);
    public static native void DisposePMSheetDoneUPP(int itemProc);
    public static int PMSessionBeginDocument(PMPrintSessionOpaque printSession, PMPrintSettingsOpaque printSettings, PMPageFormatOpaque pageFormat) {
        return PMSessionBeginDocument(printSession.getPointer(), printSettings.getPointer(), pageFormat.getPointer());

    }
    public static native int PMSessionBeginDocument(int printSession, int printSettings, int pageFormat);
    public static int PMSessionEndDocument(PMPrintSessionOpaque printSession) {
        return PMSessionEndDocument(printSession.getPointer());

    }
    public static native int PMSessionEndDocument(int printSession);
    /**
     * pageFrame reaches the native as its getArray() bytes, while the session and format are
     * passed as pointers.
     */
    public static int PMSessionBeginPage(PMPrintSessionOpaque printSession, PMPageFormatOpaque pageFormat, PMRectStruct pageFrame) {
        return PMSessionBeginPage(printSession.getPointer(), pageFormat.getPointer(), pageFrame.getArray());

    }
    public static native int PMSessionBeginPage(int printSession, int pageFormat, byte[] pageFrame);
    public static int PMSessionEndPage(PMPrintSessionOpaque printSession) {
        return PMSessionEndPage(printSession.getPointer());

    }
    public static native int PMSessionEndPage(int printSession);
    /**
     * accepted goes through NonNullArray.assert_ before the call, and the native reports through
     * it whether the dialog was accepted.
     */
    public static int PMSessionPageSetupDialog(PMPrintSessionOpaque printSession, PMPageFormatOpaque pageFormat, byte[] accepted) {
        return PMSessionPageSetupDialog(printSession.getPointer(), pageFormat.getPointer(), NonNullArray.assert_(accepted));

    }
    public static native int PMSessionPageSetupDialog(int printSession, int pageFormat, byte[] accepted);
    public static int PMSessionPrintDialog(PMPrintSessionOpaque printSession, PMPrintSettingsOpaque printSettings, PMPageFormatOpaque pageFormat, byte[] accepted) {
        return PMSessionPrintDialog(printSession.getPointer(), printSettings.getPointer(), pageFormat.getPointer(), NonNullArray.assert_(accepted));

    }
    public static native int PMSessionPrintDialog(int printSession, int printSettings, int pageFormat, byte[] accepted);
    /**
     * clientProc is passed as the getProc() value of the closure; a null parent or clientProc
     * throws NullPointerException.
     */
    public static int PMSessionUseSheets(PMPrintSessionOpaque printSession, WindowPtrOpaque parent, PMSheetDoneClosureUPP clientProc) {
        return PMSessionUseSheets(printSession.getPointer(), parent.getPointer(), clientProc.getProc());

    }
    public static native int PMSessionUseSheets(int printSession, int parent, int clientProc);
}
