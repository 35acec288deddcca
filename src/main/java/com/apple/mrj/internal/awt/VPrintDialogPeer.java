/*
 * Drives the native page setup or print dialog for a VPrintDialog and writes the outcome into its
 * fStatus and fAccepted fields. Showing starts a new thread. Without a native window, the call
 * runs through Timer.startOneShotAndBlock and the AWT dialog is hidden afterwards. With a native
 * window, the dialog runs as a sheet whose end is reported to PMSheetDone, which hides the dialog
 * through the event queue. Nearly all other peer methods do nothing or return null, zero or fixed
 * values.
 */
package com.apple.mrj.internal.awt;

import com.apple.buckyball.app.Timer;
import com.apple.mrj.macos.carbon.CarbonLock;
import com.apple.mrj.macos.generated.PMApplicationFunctions;
import com.apple.mrj.macos.generated.PMSheetDoneClosureUPP;
import com.apple.mrj.macos.generated.PMSheetDoneInterface;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.PaintEvent;
import java.awt.image.ColorModel;
import java.awt.image.ImageObserver;
import java.awt.image.ImageProducer;
import java.awt.peer.DialogPeer;

import sun.awt.AppContext;
import sun.awt.SunToolkit;

public class VPrintDialogPeer extends VNativeDialogPeer implements DialogPeer, PMSheetDoneInterface, Runnable {
    VPrintDialog fPrintDialog;
    /**
     * Set only in sheet mode; this is the native sheet-done callback closure, freed in dispose.
     */
    PMSheetDoneClosureUPP fSheetDone;

    VPrintDialogPeer(VPrintDialog printDialog) {
        fPrintDialog = printDialog;
        if (fPrintDialog.fMacWindow != null) {
            // attach the dialog as a sheet to the given window; PMSheetDone is called when it closes
            fSheetDone = new PMSheetDoneClosureUPP(this);
            // This status is overwritten by the later dialog call in makePrintingDialogCall.
            fPrintDialog.fStatus = PMApplicationFunctions.PMSessionUseSheets(fPrintDialog.fPrinterJob.fPrintSession, fPrintDialog.fMacWindow, fSheetDone);
        }
    }

    public void coalescePaintEvent(PaintEvent e) {
    }

    public GraphicsConfiguration getGraphicsConfiguration() {
        return null;
    }

    public void setVisible(boolean visible) {
        if (visible) {
            // Each true call starts another thread, and show and toFront come here too. False does
            // nothing, since hiding goes through fPrintDialog.hide.
            new Thread(this).start(); // show the dialog on a separate thread
        }
    }

    public void run() {
        if (fPrintDialog.fMacWindow == null) {
            // modal dialog, show and block
            Timer.startOneShotAndBlock(new Runnable() {
                public void run() {
                    makePrintingDialogCall();
                }
            });
            // Hides the modal AWT dialog so its blocking show returns once the native call is
            // done.
            fPrintDialog.hide(); // undo the effect of show
        } else {
            makePrintingDialogCall();
        }
    }

    private void makePrintingDialogCall() {
        try {
            CarbonLock.acquire();
            // One-byte out parameter filled by the native dialog call.
            byte[] doPrint = new byte[1];
            if (fPrintDialog.fIsPageDialog) {
                fPrintDialog.fStatus = PMApplicationFunctions.PMSessionPageSetupDialog(fPrintDialog.fPrinterJob.fPrintSession, fPrintDialog.fPrinterJob.fPageFormat, doPrint);
            } else {
                fPrintDialog.fStatus = PMApplicationFunctions.PMSessionPrintDialog(fPrintDialog.fPrinterJob.fPrintSession, fPrintDialog.fPrinterJob.fPrintSettings, fPrintDialog.fPrinterJob.fPageFormat, doPrint);
            }
            // Accepted needs both a zero status and a byte of 1: status 0 with byte 0 gives false,
            // and any nonzero status gives false whatever the byte holds.
            fPrintDialog.fAccepted = (fPrintDialog.fStatus == 0) && (doPrint[0] == 1);
        } finally {
            CarbonLock.release();
        }
    }

    public void PMSheetDone(int session, int printSettings, boolean accepted) {
        // Only the accepted flag is taken from the callback; session and printSettings are
        // ignored.
        fPrintDialog.fAccepted = accepted;
        // The hide is posted to the current AppContext's event queue instead of running inside the
        // native callback, and fPrintDialog is null once it has run.
        SunToolkit.postEvent(AppContext.getAppContext(), new Deferred() {
            public void dispatch() {
                fPrintDialog.hide();
                fPrintDialog = null;
            }
        });
    }

    public void dispose() {
        // Null in modal mode, where there is no closure to free.
        if (fSheetDone != null) {
            fSheetDone.dispose();
        }
    }

    public void toFront() {
        setVisible(true);
    }

    public void setTitle(String title) {
    }

    public void handleQuit() {
    }

    public void setResizable(boolean resizable) {
    }

    public void toBack() {
    }

    public void beginValidate() {
    }

    public void endValidate() {
    }

    public Insets getInsets() {
        // Zero insets on every side; insets() returns the same.
        return new Insets(0, 0, 0, 0);
    }

    public Insets insets() {
        return getInsets();
    }

    public void show() {
        setVisible(true);
    }

    public void hide() {
        setVisible(false);
    }

    public void enable() {
    }

    public void disable() {
    }

    public void setEnabled(boolean b) {
    }

    public void paint(Graphics g) {
    }

    public void repaint(long tm, int x, int y, int width, int height) {
    }

    public void print(Graphics g) {
    }

    public void setBounds(int x, int y, int width, int height) {
    }

    public void handleEvent(AWTEvent e) {
    }

    public Point getLocationOnScreen() {
        return null;
    }

    public Dimension getPreferredSize() {
        return getMinimumSize();
    }

    public Dimension getMinimumSize() {
        // Minimum, preferred and the older size calls all report the AWT dialog's own current
        // size.
        return fPrintDialog.getSize();
    }

    public ColorModel getColorModel() {
        return null;
    }

    public Toolkit getToolkit() {
        // Returns the shared VToolkit instance rather than the default toolkit.
        return VToolkit.sToolkit;
    }

    public Graphics getGraphics() {
        return null;
    }

    public FontMetrics getFontMetrics(Font font) {
        return null;
    }

    public void setForeground(Color color) {
    }

    public void setBackground(Color color) {
    }

    public void setFont(Font font) {
    }

    public void setCursor(Cursor cursor) {
    }

    public void requestFocus() {
    }

    public boolean isFocusTraversable() {
        return false;
    }

    public Image createImage(ImageProducer producer) {
        return null;
    }

    public Image createImage(int width, int height) {
        return null;
    }

    public boolean prepareImage(Image image, int width, int height, ImageObserver observer) {
        return false;
    }

    public int checkImage(Image image, int width, int height, ImageObserver observer) {
        return 0;
    }

    public Dimension preferredSize() {
        return getMinimumSize();
    }

    public Dimension minimumSize() {
        return getMinimumSize();
    }

    public void reshape(int x, int y, int width, int height) {
    }

    public void setState(int state) {
    }

    public int getState(int state) {
        // Always 0, whatever the argument.
        return 0;
    }

    public int handleFocusTraversalEvent(KeyEvent event) {
        return 0;
    }


}
