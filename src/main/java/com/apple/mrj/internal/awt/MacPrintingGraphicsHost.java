package com.apple.mrj.internal.awt;

import com.apple.mrj.internal.awt.graphics.CGPen;
import com.apple.mrj.internal.awt.graphics.GraphicsHost;
import com.apple.mrj.internal.awt.graphics.Pen;

import java.awt.Color;
import java.awt.Font;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.geom.Area;
import java.awt.image.BufferedImage;

import sun.awt.DrawingSurface;

/**
 * The host a MacPrinterJob's page graphics draw into: the CoreGraphics context of the page the
 * job has open, over the job's device area (the imageable area in device pixels, origin 0,0).
 * The page can only be drawn on; its pixels cannot be read back.
 */
class MacPrintingGraphicsHost implements GraphicsHost {
	/**
	 * Every page starts with this font, black on white, whatever the job's Printable uses.
	 */
	static final Font kDefaultFont = new Font("Dialog", Font.PLAIN, 12);

	MacPrinterJob fJob;
	/**
	 * Made on the first getPen call and then kept for every page of the job.
	 */
	CGPen fPen = null;
	/**
	 * The page context the pen was last handed for, -1 before the first page.
	 */
	int fPenContext = -1;

	MacPrintingGraphicsHost(MacPrinterJob job) {
		fJob = job;
	}

	public int getHostType() {
		return kPrinter;
	}

	public DrawingSurface getDrawingSurface() {
		// The page has no drawing surface; it is reached only through the job's context
		// (getContext).
		return null;
	}

	/**
	 * Images made for compositing come from the screen's configuration.
	 */
	public GraphicsConfiguration getConfiguration() {
		return GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();
	}

	/**
	 * One quality pen serves every page, whatever type is asked for. Each page has a new context,
	 * so the pen is told to fetch it again when the job has started another page.
	 */
	public Pen getPen(int penType) {
		if (fPen == null)
			fPen = new CGPen(this);
		// Context numbers are compared, not pens. Starting at -1, the first call marks the pen for
		// update unless the job's context is also -1.
		if (fPenContext != fJob.fCGContext) {
			fPenContext = fJob.fCGContext;
			fPen.setNeedsUpdate(true);
		}
		return fPen;
	}

	public Font getFont() {
		return kDefaultFont;
	}

	public Color getForeground() {
		return Color.black;
	}

	public Color getBackground() {
		return Color.white;
	}

	public BufferedImage createCompatibleImage(int width, int height) {
		return getConfiguration().createCompatibleImage(width, height);
	}

	public void drawnIn() {
		// the page goes out when the job ends it; nothing to flush before
	}

	public Rectangle getBounds() {
		// Read from the job on each call, so the bounds follow the device area of the page now
		// open.
		return fJob.fDeviceArea.getBounds();
	}

	/**
	 * The page has no clip of its own beyond its bounds, so there is no region list.
	 */
	public Area setDeviceClip(int context) {
		return null;
	}

	public int getContext(int priorityHint, int x, int y, int width, int height) {
		// The whole page's context is returned, whatever the hint or rectangle.
		return fJob.fCGContext;
	}

	public int getImageDictionary() {
		return -1;
	}

	public int getHeight() {
		return getBounds().height;
	}

	public int getTopInset() {
		return 0;
	}

	public int getGeometrySeed() {
		return 0;
	}

	/**
	 * The printed pixels cannot be read, so compositing starts from a blank image.
	 */
	public BufferedImage getImage(Rectangle requestClip) {
		// Only the clip's size is used; its origin is ignored.
		return createCompatibleImage(requestClip.width, requestClip.height);
	}

	public boolean markInUse() {
		// Always in use and never released, so doneUsingIt has nothing to undo.
		return true;
	}

	public void doneUsingIt() {
	}

	public void repaint() {
	}
}
