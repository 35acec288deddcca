package com.apple.mrj.internal.awt;

import com.apple.mrj.macos.generated.PMCoreFunctions;
import com.apple.mrj.macos.generated.PMResolutionStruct;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.PrintJob;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterException;

/**
 * The PrintJob VToolkit.getPrintJob hands out, printed through a MacPrinterJob. Each
 * getGraphics starts the next page; a page is sent when the next one starts or the job ends.
 * Page graphics are set up as MacPrinterJob.printPage sets up a Printable's, so a page is drawn
 * in points (72 per inch) in the default page format.
 */
class VPrintJob extends PrintJob {
	static final int kPageResolution = 72;

	MacPrinterJob fPrinterJob;
	PageFormat fPageFormat;
	int fPageIndex = 0;
	boolean fDocStarted = false;
	boolean fPageOpen = false;

	VPrintJob(String doctitle) {
		fPrinterJob = new MacPrinterJob();
		// A null title leaves the job's default name.
		if (doctitle != null)
			fPrinterJob.setJobName(doctitle);
		fPageFormat = fPrinterJob.defaultPage(new PageFormat());
	}

	/**
	 * False when the user cancels.
	 */
	boolean printDialog() {
		return fPrinterJob.printDialog();
	}

	/**
	 * Ends the page before, if any, and starts the next. Null when the page cannot be started.
	 */
	public Graphics getGraphics() {
		try {
			// The page before is ended first, so at most one page is ever open.
			endPage();
			if (!fDocStarted) {
				fPrinterJob.startDoc();
				fDocStarted = true;
			}

			PMResolutionStruct resolution = new PMResolutionStruct();
			// Returning here leaves the document started and no page open; end still ends the
			// document.
			if (PMCoreFunctions.PMGetResolution(fPrinterJob.fPageFormat, resolution) != 0)
				return null;
			final double scaleX = resolution.getHRes() / kPageResolution;
			final double scaleY = resolution.getVRes() / kPageResolution;
			// For example, at 144 dpi the scale is 2, and an imageable area of 468 by 648 points
			// gives a device area of 936 by 1296.
			Paper paper = fPageFormat.getPaper();
			// the printing host's bounds, read when the page graphics is made
			fPrinterJob.fDeviceArea = new Rectangle2D.Double(0, 0, paper.getImageableWidth() * scaleX, paper.getImageableHeight() * scaleY);

			fPrinterJob.startPage(fPageFormat, null, fPageIndex);
			fPageOpen = true;
			// fPageIndex counts the pages started, so the open page's index is fPageIndex - 1,
			// which endPage uses.
			fPageIndex++;

			Graphics2D g = fPrinterJob.getPrinterGraphics();
			fPrinterJob.initPrinterGraphics(g, new Rectangle2D.Double(fPageFormat.getImageableX(), fPageFormat.getImageableY(),
					fPageFormat.getImageableWidth(), fPageFormat.getImageableHeight()));
			// The page matrix is concatenated after the scale, so it acts on the drawing's points
			// first and the scale is applied to its result.
			g.transform(AffineTransform.getScaleInstance(scaleX, scaleY));
			g.transform(new AffineTransform(fPageFormat.getMatrix()));
			return g;
		} catch (PrinterException e) {
			return null;
		}
	}

	void endPage() throws PrinterException {
		if (fPageOpen) {
			// Cleared before endPage, so a page whose ending failed is not ended again.
			fPageOpen = false;
			fPrinterJob.endPage(fPageFormat, null, fPageIndex - 1);
		}
	}

	/**
	 * The page size in points.
	 */
	public Dimension getPageDimension() {
		// Fractions of a point are dropped; 612.5 by 792.0 gives 612 by 792.
		return new Dimension((int) fPageFormat.getWidth(), (int) fPageFormat.getHeight());
	}

	public int getPageResolution() {
		return kPageResolution;
	}

	/**
	 * Pages print in the order they are drawn.
	 */
	public boolean lastPageFirst() {
		return false;
	}

	public void end() {
		try {
			endPage();
			if (fDocStarted) {
				// Cleared before endDoc, so a failed endDoc is not retried by a later end.
				fDocStarted = false;
				fPrinterJob.endDoc();
			}
		} catch (PrinterException e) {
		}
	}
}
