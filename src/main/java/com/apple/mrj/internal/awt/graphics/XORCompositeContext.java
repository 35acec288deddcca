/*
 * Draws in XOR mode by flipping the bits of each destination pixel with the current color XORed
 * with the XOR color; source pixels are never read.
 */
package com.apple.mrj.internal.awt.graphics;

import java.awt.Color;
import java.awt.CompositeContext;
import java.awt.RenderingHints;
import java.awt.image.ColorModel;
import java.awt.image.DirectColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

class XORCompositeContext implements CompositeContext {
    Color fXORColor;
    Color fCurrentColor;
    ColorModel fDstColorModel;
	public XORCompositeContext(Color xorColor, Color currentColor, ColorModel srcModel, ColorModel dstModel, RenderingHints hints) {
        fXORColor = xorColor;
        fCurrentColor = currentColor;
        fDstColorModel = dstModel;
    }

	public void dispose() {
	}

	public void compose(Raster src, Raster dstIn, WritableRaster dstOut) {
		// The destination model must be a DirectColorModel, or this cast throws
		// ClassCastException.
		DirectColorModel cm = (DirectColorModel)fDstColorModel;
        // For example, black 0xFF000000 XORed with white 0xFFFFFFFF gives 0x00FFFFFF, so alpha is
        // kept and the RGB bits are inverted.
        int xoredCC = fCurrentColor.getRGB() ^ fXORColor.getRGB();
        
        int pw = dstOut.getWidth();
        int ph = dstOut.getHeight();
        
        for (int y = 0; y < ph; y++) {
            for (int x = 0; x < pw; x++) {
                // Every pixel over dstOut's size is converted to RGB, flipped, and converted back
                // to data elements through the same model.
                Object pixel = dstIn.getDataElements(x, y, null);
                final int outcc = cm.getRGB(pixel) ^ xoredCC;
                final Object outp = cm.getDataElements(outcc, null);
                dstOut.setDataElements(x, y, outp);
            }
        }
	}
}
