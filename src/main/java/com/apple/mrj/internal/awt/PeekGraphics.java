/*
 * Every method forwards its arguments unchanged to the one wrapped Graphics2D and returns that
 * object's result, so this class keeps no drawing state of its own. Transform, colour, paint,
 * font, hints and clip all live in the wrapped graphics, and a getter reports whatever the wrapped
 * graphics holds after the earlier setters. create wraps a child of the wrapped graphics in a new
 * PeekGraphics, and dispose disposes the wrapped graphics. The PrinterJob handed to the
 * constructor is not kept.
 */
package com.apple.mrj.internal.awt;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ImageObserver;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.RenderableImage;
import java.awt.print.PrinterJob;
import java.text.AttributedCharacterIterator;
import java.util.Map;

/**
 * The Graphics2D a Printable gets in MacPrinterJob's first pass over a page, which only asks
 * whether the page exists. Everything is handed to the wrapped offscreen graphics, so nothing
 * reaches the printer.
 */
class PeekGraphics extends Graphics2D {
	/**
	 * The only field; every call reads or changes this object, and dispose ends it, so it belongs
	 * to this wrapper once it is passed in.
	 */
	Graphics2D fGraphics;

	/**
	 * The printer job is the caller's; peeking needs nothing of it.
	 */
	PeekGraphics(Graphics2D graphics, PrinterJob printerJob) {
		// Only the graphics is stored; printerJob is never read, which is why create can pass null
		// for it.
		fGraphics = graphics;
	}

	/**
	 * A child peeks as well, over a child of the wrapped graphics.
	 */
	public Graphics create() {
		// The child gets its own state from the wrapped graphics' create, so its transform or clip
		// changes leave this one alone; the cast expects that create to return a Graphics2D.
		return new PeekGraphics((Graphics2D) fGraphics.create(), null);
	}

	public void dispose() {
		// Disposes the wrapped graphics itself, so the graphics passed to the constructor must not
		// be used afterwards; disposing a child ends only the child's copy.
		fGraphics.dispose();
	}

// ---- state ----

	public void translate(int x, int y) { fGraphics.translate(x, y); }
	/**
	 * Transforms build up in the wrapped graphics, so a translate(10, 20) here shifts every later
	 * draw and shows in getTransform.
	 */
	public void translate(double tx, double ty) { fGraphics.translate(tx, ty); }
	public void rotate(double theta) { fGraphics.rotate(theta); }
	public void rotate(double theta, double x, double y) { fGraphics.rotate(theta, x, y); }
	public void scale(double sx, double sy) { fGraphics.scale(sx, sy); }
	public void shear(double shx, double shy) { fGraphics.shear(shx, shy); }
	public void transform(AffineTransform tx) { fGraphics.transform(tx); }
	public void setTransform(AffineTransform tx) { fGraphics.setTransform(tx); }
	/**
	 * No copy is kept here; the transform comes straight from the wrapped graphics.
	 */
	public AffineTransform getTransform() { return fGraphics.getTransform(); }

	/**
	 * A getter after a setter returns what the wrapped graphics reports, not a value remembered
	 * here.
	 */
	public Color getColor() { return fGraphics.getColor(); }
	public void setColor(Color c) { fGraphics.setColor(c); }
	public Paint getPaint() { return fGraphics.getPaint(); }
	public void setPaint(Paint paint) { fGraphics.setPaint(paint); }
	public Color getBackground() { return fGraphics.getBackground(); }
	public void setBackground(Color color) { fGraphics.setBackground(color); }
	public Composite getComposite() { return fGraphics.getComposite(); }
	public void setComposite(Composite comp) { fGraphics.setComposite(comp); }
	public Stroke getStroke() { return fGraphics.getStroke(); }
	public void setStroke(Stroke s) { fGraphics.setStroke(s); }
	public void setPaintMode() { fGraphics.setPaintMode(); }
	public void setXORMode(Color c) { fGraphics.setXORMode(c); }

	public Font getFont() { return fGraphics.getFont(); }
	public void setFont(Font font) { fGraphics.setFont(font); }
	/**
	 * Metrics and the render context come from the wrapped graphics' device, so text measured
	 * while peeking uses that device.
	 */
	public FontMetrics getFontMetrics(Font f) { return fGraphics.getFontMetrics(f); }
	public FontRenderContext getFontRenderContext() { return fGraphics.getFontRenderContext(); }

	public Object getRenderingHint(RenderingHints.Key hintKey) { return fGraphics.getRenderingHint(hintKey); }
	public void setRenderingHint(RenderingHints.Key hintKey, Object hintValue) { fGraphics.setRenderingHint(hintKey, hintValue); }
	public RenderingHints getRenderingHints() { return fGraphics.getRenderingHints(); }
	public void setRenderingHints(Map hints) { fGraphics.setRenderingHints(hints); }
	public void addRenderingHints(Map hints) { fGraphics.addRenderingHints(hints); }

	/**
	 * A Printable that checks the device configuration sees the wrapped graphics' configuration.
	 */
	public GraphicsConfiguration getDeviceConfiguration() { return fGraphics.getDeviceConfiguration(); }

// ---- clip ----

	public Rectangle getClipBounds() { return fGraphics.getClipBounds(); }
	/**
	 * The clip is kept by the wrapped graphics; clipRect and clip narrow that clip under the
	 * Graphics contract.
	 */
	public Shape getClip() { return fGraphics.getClip(); }
	public void setClip(int x, int y, int width, int height) { fGraphics.setClip(x, y, width, height); }
	public void setClip(Shape clip) { fGraphics.setClip(clip); }
	public void clipRect(int x, int y, int width, int height) { fGraphics.clipRect(x, y, width, height); }
	public void clip(Shape s) { fGraphics.clip(s); }
	/**
	 * The hit test uses the wrapped graphics' current transform and stroke.
	 */
	public boolean hit(Rectangle rect, Shape s, boolean onStroke) { return fGraphics.hit(rect, s, onStroke); }

// ---- drawing ----

	public void draw(Shape s) { fGraphics.draw(s); }
	/**
	 * Shapes are drawn with the state the calls above have set on the wrapped graphics.
	 */
	public void fill(Shape s) { fGraphics.fill(s); }
	/**
	 * Moves pixels only within the wrapped graphics' own surface.
	 */
	public void copyArea(int x, int y, int width, int height, int dx, int dy) { fGraphics.copyArea(x, y, width, height, dx, dy); }
	public void drawLine(int x1, int y1, int x2, int y2) { fGraphics.drawLine(x1, y1, x2, y2); }
	public void fillRect(int x, int y, int width, int height) { fGraphics.fillRect(x, y, width, height); }
	public void clearRect(int x, int y, int width, int height) { fGraphics.clearRect(x, y, width, height); }
	public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) { fGraphics.drawRoundRect(x, y, width, height, arcWidth, arcHeight); }
	public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) { fGraphics.fillRoundRect(x, y, width, height, arcWidth, arcHeight); }
	public void drawOval(int x, int y, int width, int height) { fGraphics.drawOval(x, y, width, height); }
	public void fillOval(int x, int y, int width, int height) { fGraphics.fillOval(x, y, width, height); }
	public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) { fGraphics.drawArc(x, y, width, height, startAngle, arcAngle); }
	public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) { fGraphics.fillArc(x, y, width, height, startAngle, arcAngle); }
	public void drawPolyline(int[] xPoints, int[] yPoints, int nPoints) { fGraphics.drawPolyline(xPoints, yPoints, nPoints); }
	public void drawPolygon(int[] xPoints, int[] yPoints, int nPoints) { fGraphics.drawPolygon(xPoints, yPoints, nPoints); }
	public void fillPolygon(int[] xPoints, int[] yPoints, int nPoints) { fGraphics.fillPolygon(xPoints, yPoints, nPoints); }

	/**
	 * Text is drawn with the wrapped graphics' current font and paint.
	 */
	public void drawString(String str, int x, int y) { fGraphics.drawString(str, x, y); }
	public void drawString(String str, float x, float y) { fGraphics.drawString(str, x, y); }
	public void drawString(AttributedCharacterIterator iterator, int x, int y) { fGraphics.drawString(iterator, x, y); }
	public void drawString(AttributedCharacterIterator iterator, float x, float y) { fGraphics.drawString(iterator, x, y); }
	public void drawGlyphVector(GlyphVector g, float x, float y) { fGraphics.drawGlyphVector(g, x, y); }

	/**
	 * The result passes back unchanged, so a Printable that watches it gets the wrapped graphics'
	 * answer, false while the image is still incomplete.
	 */
	public boolean drawImage(Image img, int x, int y, ImageObserver observer) {
		return fGraphics.drawImage(img, x, y, observer);
	}

	public boolean drawImage(Image img, int x, int y, int width, int height, ImageObserver observer) {
		return fGraphics.drawImage(img, x, y, width, height, observer);
	}

	public boolean drawImage(Image img, int x, int y, Color bgcolor, ImageObserver observer) {
		return fGraphics.drawImage(img, x, y, bgcolor, observer);
	}

	public boolean drawImage(Image img, int x, int y, int width, int height, Color bgcolor, ImageObserver observer) {
		return fGraphics.drawImage(img, x, y, width, height, bgcolor, observer);
	}

	/**
	 * The destination corners and then the source corners are forwarded in the same order.
	 */
	public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2,
			ImageObserver observer) {
		return fGraphics.drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, observer);
	}

	public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2,
			Color bgcolor, ImageObserver observer) {
		return fGraphics.drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, bgcolor, observer);
	}

	/**
	 * Under the Graphics2D contract the wrapped graphics applies xform on top of its current
	 * transform.
	 */
	public boolean drawImage(Image img, AffineTransform xform, ImageObserver obs) {
		return fGraphics.drawImage(img, xform, obs);
	}

	/**
	 * The wrapped graphics applies op to the image before it draws it at x, y.
	 */
	public void drawImage(BufferedImage img, BufferedImageOp op, int x, int y) {
		fGraphics.drawImage(img, op, x, y);
	}

	/**
	 * Like the other image calls, drawn through the wrapped graphics with its current transform.
	 */
	public void drawRenderedImage(RenderedImage img, AffineTransform xform) {
		fGraphics.drawRenderedImage(img, xform);
	}

	public void drawRenderableImage(RenderableImage img, AffineTransform xform) {
		fGraphics.drawRenderableImage(img, xform);
	}
}
