/*
 * Stand-in for sun.awt.font.StandardGlyphVector, which JDK 17 no longer holds: a glyph vector
 * that NativeFontWrapper fills and lays out, keeping the native glyph vector beside its glyphs.
 */
package sun.awt.font;

import java.awt.Font;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphJustificationInfo;
import java.awt.font.GlyphMetrics;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Arrays;

public class StandardGlyphVector extends GlyphVector {
    /**
     * The native glyph vector; 0 until populateGlyphVector makes one.
     */
    public int fNativeGlyphVector;
    public int[] glyphs = new int[0];
    /**
     * x, y of each glyph, then of the end of the run.
     */
    public float[] positions = new float[2];

    private final Font fFont;
    private final FontRenderContext fFRC;

    public StandardGlyphVector(Font font, char[] text, FontRenderContext frc) {
        fFont = font;
        fFRC = frc;
        NativeFontWrapper.populateAndLayoutGlyphVector(font, text, getMatrix(), frc.isAntiAliased(), frc.usesFractionalMetrics(), 0, 0, this);
    }

    /**
     * The render context's transform, then the font's, then its point size, as the six matrix
     * entries NativeFontWrapper takes; a new array on each call, as some calls change it.
     */
    double[] getMatrix() {
        AffineTransform at = new AffineTransform(fFRC.getTransform());
        at.concatenate(fFont.getTransform());
        at.scale(fFont.getSize2D(), fFont.getSize2D());
        double[] m = new double[6];
        at.getMatrix(m);
        return m;
    }

    public Font getFont() {
        return fFont;
    }

    public FontRenderContext getFontRenderContext() {
        return fFRC;
    }

    public void performDefaultLayout() {
        NativeFontWrapper.layoutGlyphVector(fFont, getMatrix(), fFRC.isAntiAliased(), fFRC.usesFractionalMetrics(), 0, 0, this);
    }

    public int getNumGlyphs() {
        return glyphs.length;
    }

    public int getGlyphCode(int glyphIndex) {
        return glyphs[glyphIndex];
    }

    public int[] getGlyphCodes(int beginGlyphIndex, int numEntries, int[] codeReturn) {
        if (codeReturn == null)
            codeReturn = new int[numEntries];
        System.arraycopy(glyphs, beginGlyphIndex, codeReturn, 0, numEntries);
        return codeReturn;
    }

    /**
     * From the origin to the end of the run, and from the ascent to the descent plus leading.
     */
    public Rectangle2D getLogicalBounds() {
        float[] m = getLineMetrics();
        return new Rectangle2D.Float(0, -m[0], positions[glyphs.length * 2], m[0] + m[1] + m[2]);
    }

    public Rectangle2D getVisualBounds() {
        return getOutline().getBounds2D();
    }

    public Shape getOutline() {
        return getOutline(0, 0);
    }

    public Shape getOutline(float x, float y) {
        return NativeFontWrapper.getGlyphVectorOutline(this, fFont, getMatrix(), fFRC.isAntiAliased(), fFRC.usesFractionalMetrics(), x, y, null);
    }

    public Shape getGlyphOutline(int glyphIndex) {
        return NativeFontWrapper.getGlyphOutline(this, fFont, getMatrix(), fFRC.isAntiAliased(), fFRC.usesFractionalMetrics(), glyphIndex, null);
    }

    /**
     * glyphIndex may be getNumGlyphs(), for the end of the run.
     */
    public Point2D getGlyphPosition(int glyphIndex) {
        return new Point2D.Float(positions[glyphIndex * 2], positions[glyphIndex * 2 + 1]);
    }

    /**
     * Moves the glyph where it is drawn; the native glyph vector keeps its own positions.
     */
    public void setGlyphPosition(int glyphIndex, Point2D newPos) {
        positions[glyphIndex * 2] = (float) newPos.getX();
        positions[glyphIndex * 2 + 1] = (float) newPos.getY();
    }

    /**
     * Glyphs carry no transforms of their own.
     */
    public AffineTransform getGlyphTransform(int glyphIndex) {
        return null;
    }

    public void setGlyphTransform(int glyphIndex, AffineTransform newTX) {
        throw new UnsupportedOperationException("glyphs carry no transforms of their own");
    }

    public float[] getGlyphPositions(int beginGlyphIndex, int numEntries, float[] positionReturn) {
        if (positionReturn == null)
            positionReturn = new float[numEntries * 2];
        System.arraycopy(positions, beginGlyphIndex * 2, positionReturn, 0, numEntries * 2);
        return positionReturn;
    }

    /**
     * From the glyph's position to the next one's, and from the ascent to the descent plus
     * leading.
     */
    public Shape getGlyphLogicalBounds(int glyphIndex) {
        float[] m = getLineMetrics();
        float x = positions[glyphIndex * 2];
        return new Rectangle2D.Float(x, positions[glyphIndex * 2 + 1] - m[0], positions[glyphIndex * 2 + 2] - x, m[0] + m[1] + m[2]);
    }

    public Shape getGlyphVisualBounds(int glyphIndex) {
        return getGlyphOutline(glyphIndex).getBounds2D();
    }

    /**
     * Filled in by the native side.
     */
    public GlyphMetrics getGlyphMetrics(int glyphIndex) {
        GlyphMetrics gm = new GlyphMetrics(0, new Rectangle2D.Float(), GlyphMetrics.STANDARD);
        NativeFontWrapper.getGlyphMetrics(fFont, glyphs[glyphIndex], getMatrix(), fFRC.isAntiAliased(), fFRC.usesFractionalMetrics(), gm);
        return gm;
    }

    /**
     * None: the native side gives no justification info.
     */
    public GlyphJustificationInfo getGlyphJustificationInfo(int glyphIndex) {
        return null;
    }

    public boolean equals(GlyphVector set) {
        if (!(set instanceof StandardGlyphVector))
            return false;
        StandardGlyphVector other = (StandardGlyphVector) set;
        return fFont.equals(other.fFont) && fFRC.equals(other.fFRC)
                && Arrays.equals(glyphs, other.glyphs) && Arrays.equals(positions, other.positions);
    }

    /**
     * Ascent, descent, leading, max advance.
     */
    private float[] getLineMetrics() {
        float[] m = new float[4];
        NativeFontWrapper.getFontMetrics(fFont, getMatrix(), fFRC.isAntiAliased(), fFRC.usesFractionalMetrics(), m);
        return m;
    }
}
