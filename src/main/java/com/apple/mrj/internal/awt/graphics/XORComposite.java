/*
 * Holds an XOR color and a current color set through setColors. Each createContext passes the
 * current pair into a new XORCompositeContext, so later setColors calls do not change contexts
 * that already exist.
 */
package com.apple.mrj.internal.awt.graphics;

import java.awt.Color;
import java.awt.Composite;
import java.awt.CompositeContext;
import java.awt.RenderingHints;
import java.awt.image.ColorModel;

public class XORComposite implements Composite {
    Color fXORColor;
    Color fCurrentColor;
    public void setColors(Color xorColor, Color currentColor) {
        fXORColor = xorColor;
        fCurrentColor = currentColor;
    }
    public CompositeContext createContext(ColorModel srcModel, ColorModel dstModel, RenderingHints hints) {
        return new XORCompositeContext(fXORColor, fCurrentColor, srcModel, dstModel, hints);
    }
    
    

}
