/*
 * Peer that draws an AWT Label itself. It keeps the text as a char array and computes the drawing
 * origin once per layout. setText, setAlignment, a size change or a font change clears
 * fPositioned, and the next paint calls setup to compute the origin again. paint then fills the
 * background, clips to the bounds and draws the chars at that origin.
 */
package com.apple.mrj.internal.awt;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.peer.LabelPeer;

class VLabelPeer extends VComponentPeer implements LabelPeer
{
   private String fTextString;
   private char[] fText;
   private int     fAlign;
   
   /**
    * Cleared by anything that changes the text, alignment, size or font; setup recomputes fLabelX
    * and fLabelY only when it is false.
    */
   private boolean fPositioned=false;
   private int     fLabelX;
   private int     fLabelY;

    public VLabelPeer(Label target)
    {
       super(target);
       fTextString = target.getText();
       fText = fTextString != null ? fTextString.toCharArray() : null;
       this.fAlign = target.getAlignment();
    }

    public Dimension getMinimumSize() {
       FontMetrics fontMetrics = getFontMetrics(getFont());
       // Measures the label's current text rather than the cached chars; a null text is measured
       // as empty.
       String labelText = ((Label)fComponent).getText();
       if (labelText == null)
       {
           labelText = "";
       }

       return new Dimension(fontMetrics.stringWidth(labelText), fontMetrics.getHeight() + 6);
    }

    public Dimension getPreferredSize()
    {
        return getMinimumSize();
    }

    private void setup() 
    {
    	if (fPositioned) return; 
    	// The check is repeated inside the lock, so two paints racing past the first check compute
    	// the position only once.
    	synchronized (this) {
    		if (fPositioned) return;
    		if (fTextString != null) {
    			fText = fTextString.toCharArray();
    		}
    		else fText = null;
    		
    		FontMetrics fontMetrics = getFontMetrics(getFont());
    		// For example, height 20, ascent 12 and leading 0 give (20 + 12 + 0 - 8) / 2 + 1 = 13
    		// as the baseline.
    		fLabelY =  ((fBounds.height + fontMetrics.getAscent() + fontMetrics.getLeading() - 8)/2) + 1;
    		if (fAlign == 0) {
    			fLabelX = 0;
    		}
    		else {
                int stringWidth = (fText == null ? 0 : fontMetrics.charsWidth(fText, 0, fText.length));
                int freeWidth = fBounds.width - stringWidth;
                // Alignment 1 centers and any other nonzero value right-aligns; for example, width
                // 100 and text width 40 give x 30 when centered and x 60 when right-aligned.
                fLabelX = (fAlign == 1 ? freeWidth >> 1 : freeWidth);
            }

        fPositioned = true;
        }
    }

    void reallyDoThePaintOrUpdate(boolean update) {
       // The graphics comes from the Label and is disposed even if paint throws.
       Graphics g = ((Label)fComponent).getGraphics();
       try {
           paint(g);
       } finally {
           g.dispose();
       }
    }

    void internalPaintImmediately(Graphics g)
    {
       paint(g);
    }

    public void paint(Graphics g)
    {
        // Run before drawing, so a pending change is measured with the current bounds and font.
        setup();
        g.setColor(getBackground());
        g.fillRect(0, 0, fBounds.width, fBounds.height);
        g.setColor(getForeground());
        g.clipRect(0, 0, this.fBounds.width, this.fBounds.height);
        if (fText != null)
        {
           g.drawChars(fText, 0, fText.length, this.fLabelX, this.fLabelY);
        }
    }

    public final void setText(String text) {
        fTextString = text;
        fText = text != null ? text.toCharArray() : null;
        fPositioned = false;
        repaint(100L);
    }

    public void setAlignment(int a) {
        if (a != this.fAlign) {
            fAlign = a;       
            fPositioned = false;       
            repaint(50L);
        }
    }

    public void setBounds(int x, int y, int w, int h) {
        // Only a change of size clears the position; moving keeps it, since the origin is relative
        // to the label itself.
        if(h!=fBounds.height || w!=fBounds.width) fPositioned = false;
        super.setBounds(x, y, w, h);
    }
         
    public boolean _setFont(Font font) {
       // The position is recomputed only when the superclass reports that the font changed.
       if ( super._setFont(font) ) { fPositioned = false; return true;}
       return false;
    }

    public String toString() {
        return super.toString() + " \"" + ((Label)fComponent).getText() + "\"";
    }
}
