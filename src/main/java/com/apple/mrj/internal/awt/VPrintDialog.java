package com.apple.mrj.internal.awt;

import com.apple.mrj.macos.generated.WindowPtrOpaque;

import java.awt.Dialog;
import java.awt.Frame;

/**
 * The underlying Mac printing dialog can be either a printing dialog OR a page layout (page styles) dialog.
 * VPrintDialog merely provides Java AWT Dialog APIs for these dialogs. The ultimate
 * implementation of the above dialogs is in VPrintDialogPeer.
 */

public class VPrintDialog extends Dialog {
    /**
     * When set, the dialog runs as a sheet attached to this native window instead of as an
     * application-modal dialog.
     */
    WindowPtrOpaque fMacWindow = null; // for using sheets.
    MacPrinterJob fPrinterJob;
    boolean fIsPageDialog;
    /**
     * True only when the native dialog returned success and the user confirmed; for sheets it is
     * set by the completion callback.
     */
    boolean fAccepted;
    /**
     * Native status of the last print-session call; zero means success.
     */
    int fStatus;

    /**
     * Without a real owner a new hidden Frame serves as the parent so the modal Dialog can be
     * built.
     */
    VPrintDialog(MacPrinterJob printerJob, boolean isPageDialog) {
        super(new Frame(), true);
        fPrinterJob = printerJob;
        fIsPageDialog = isPageDialog;
    }

    VPrintDialog(Frame owner, WindowPtrOpaque macWindow, MacPrinterJob printerJob, boolean isPageDialog) {
        super(owner, true);
        fMacWindow = macWindow;
        fPrinterJob = printerJob;
        fIsPageDialog = isPageDialog;
    }


    VPrintDialog(Dialog owner, WindowPtrOpaque macWindow, MacPrinterJob printerJob, boolean isPageDialog) {
        super(owner, "", true);
        fMacWindow = macWindow;
        fPrinterJob = printerJob;
        fIsPageDialog = isPageDialog;
    }


    public boolean isAccepted() {
        return fAccepted;
    }

    public int getStatus() {
        return fStatus;
    }



}
