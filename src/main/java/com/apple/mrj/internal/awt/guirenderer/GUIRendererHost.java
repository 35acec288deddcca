package com.apple.mrj.internal.awt.guirenderer;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/*
 * A few specialized hooks (font, graphics) for the GUIRenderers.
 */
public interface GUIRendererHost
{
    /**
     * Hooks a renderer uses to measure text and obtain a Graphics to draw with.
     */
    public Font getFont();
    public FontMetrics getFontMetrics( Font font );
    public Graphics getGraphics();
}
