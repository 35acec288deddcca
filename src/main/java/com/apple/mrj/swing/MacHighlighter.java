package com.apple.mrj.swing;

import java.awt.Color;
import java.awt.Shape;

import javax.swing.plaf.UIResource;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.JTextComponent;
import javax.swing.text.View;

/**
  * Highlighter whose selection color is brightened when the text
  * component's frame is not active.
  * It serves as a component of the MacLookAndFeel class and is not
  * intended to be used by itself.
  */

public class MacHighlighter extends DefaultHighlighter implements UIResource
{
  /**
   * Shared painter with no color of its own, so it paints with each component's selection color.
   */
  public static LayerPainter MacPainter = new MacHighlightPainter (null);

  public static class MacHighlightPainter extends DefaultHighlightPainter
  {
    Color fMacColor;
    
    public MacHighlightPainter (Color  c)
    {
        super (c);
    } 

    public Color getColor()
    {
        // Once setColor has run, the computed color wins over the constructor color.
        return (fMacColor == null) ? super.getColor() : fMacColor; 
    }
    
    /**
     * Each channel is divided by 0.87, about 15% brighter, and capped at 255; for example 100
     * becomes 114 and 250 becomes 255. Channels from 1 to 6 are first raised to 7 so they can
     * grow.
     */
    Color brighter (Color  c) {
        int r = c.getRed(), g = c.getGreen(), b = c.getBlue();
        int i = 7;

        /*
         * 1. black.brighter() should return grey
         * 2. applying brighter to brighter colors will reach white rapidly
         * 3. non pure color (non zero rgb) will eventually return white
         */
        if (r == 0 && g == 0 && b == 0) {
            return new Color(i, i, i);
        }
        if ( r > 0 && r < i ) r = i;
        if ( g > 0 && g < i ) g = i;
        if ( b > 0 && b < i ) b = i;

        return new Color(Math.min((int)(r / FACTOR), 255),
                         Math.min((int)(g / FACTOR), 255),
                         Math.min((int)(b / FACTOR), 255));
    }
    
    // Set fMacColor to brighter super.getColor if not null else component.getSelectionColor
    // if component not active
    void setColor (JTextComponent c)
    {
        // The color is recomputed on every paint, so it follows activation changes without
        // caching.
        fMacColor = super.getColor();
        if (fMacColor == null)
            fMacColor = c.getSelectionColor();
        Object f = c.getClientProperty ("Frame.active");
        // Only an explicit Boolean.FALSE brightens the color, checked by identity; a missing
        // property leaves it unchanged.
        if (f != null && f == Boolean.FALSE) 
            fMacColor = brighter (fMacColor);
    }
    
    public void paint (java.awt.Graphics  g, int  p0, int  p1, Shape  bounds, JTextComponent  c)
    {
        setColor (c);
        super.paint (g,p0,p1,bounds,c);
    }

    public Shape paintLayer (java.awt.Graphics g, int offs0, int offs1,
                           Shape bounds, JTextComponent c, View view)
    {
        setColor (c);
        return super.paintLayer (g,offs0,offs1,bounds,c,view);
    }

    /** Factor used in brighter method only. */
    private static final double FACTOR = 0.87;

  } // MacHighlightPainter

} // MacHighlighter
