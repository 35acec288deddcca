/*
 * Draws one character in a theme font as a fixed-width Swing icon, optionally only while its
 * button is selected. The constructors store the glyph as a one-character string, pick the font
 * and then fix the size from it. paintIcon asks shouldDraw, draws the glyph slightly offset, and
 * restores the caller's font afterwards. The ascent is measured on first paint and cached in
 * fAscent from then on.
 */
package com.apple.mrj.swing;

import com.apple.mrj.internal.awt.graphics.ThemeFont;

import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.plaf.UIResource;

/**
 * An icon that draws a single glyph.
 */
public class GlyphIcon implements Icon, UIResource {

    static final int kGlyphWidth = 14;
    static final int kFudge = 2;

    int fWidth;
    int fHeight;
    int fAscent;

    String fGlyph;
    Font fFont;
    boolean fTestDrawing;

    /**
     * A glyph of zero or below leaves fGlyph null, so shouldDraw returns false and nothing is
     * painted. setFont must run before setDimensions because the icon height is taken from the
     * font size.
     */
    public GlyphIcon(byte glyph, boolean testDrawing) {
        if(glyph > 0) {
            byte array[] = new byte[1];
            array[0] = glyph;
            fGlyph = new String(array);
        }

        setFont();
        setDimensions();
        fTestDrawing = testDrawing;
    }

    public GlyphIcon(byte glyph) { this(glyph, false); }

    public GlyphIcon(char glyph, boolean testDrawing) {
        if(glyph > 0) {
            char array[] = new char[1];
            array[0] = glyph;
            fGlyph = new String(array);
        }

        setFont();
        setDimensions();
        fTestDrawing = testDrawing;
    }

    public GlyphIcon(char glyph) { this(glyph, false); }

    void setFont() {
        // Falls back to theme font 0 when the first lookup yields null.
        fFont = ThemeFont.GetThemeFont(102);
		if(fFont == null) {
			fFont = ThemeFont.GetThemeFont(0);
		}
    }

    void setDimensions() {
        fHeight = fFont.getSize();
        fWidth = kGlyphWidth;
        fAscent = 0;
    }

    boolean shouldDraw(Component c) {
        if(fGlyph == null) { return false; }
        // With testDrawing on, a button's selection state decides; any other component still
        // draws.
        if(fTestDrawing == false) { return true; }

        if(c instanceof AbstractButton) {
            return ((AbstractButton)c).getModel().isSelected();
        }

        return true;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        if(shouldDraw(c)) {
            Font f = g.getFont();
            g.setFont(fFont);

            // Adjust icon line to match baselines for adjacent labels
            if(fAscent == 0) {
                fAscent = g.getFontMetrics(fFont).getAscent();
            }
            // Shifts the glyph right by kFudge and up by kFudge from the baseline at y plus the
            // ascent.
            g.drawString(fGlyph, x + kFudge, y + fAscent - kFudge);

            g.setFont(f);
        }
    }

    public int getIconWidth() { return fWidth; }
    public int getIconHeight() { return fHeight; }
}
