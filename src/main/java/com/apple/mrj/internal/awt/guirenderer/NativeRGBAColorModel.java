/*
 * Declares 32-bit int pixels with four 8-bit components in linear RGB, with alpha present,
 * premultiplied and translucent. The per-pixel getters return -1 instead of decoding a component.
 * Only a NativeRGBARaster passes isCompatibleRaster, and coerceData returns this model without
 * changing the raster.
 */
package com.apple.mrj.internal.awt.guirenderer;

import java.awt.color.ColorSpace;
import java.awt.image.ColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

public class NativeRGBAColorModel extends ColorModel
{
    static final int[] kSignificantBitsPerComponent = { 8, 8, 8, 8 };

    public NativeRGBAColorModel()
    {
        super( 32, kSignificantBitsPerComponent, ColorSpace.getInstance( ColorSpace.CS_LINEAR_RGB ), true, true, TRANSLUCENT, DataBuffer.TYPE_INT );
    }
    
    public int getRed( int pixel ) { return -1; }
    public int getGreen( int pixel ) { return -1; }
    public int getBlue( int pixel ) { return -1; }
    public int getAlpha( int pixel ) { return -1; }

    public boolean isCompatibleRaster( Raster raster )
    {
        return raster instanceof NativeRGBARaster;
    }
    
    public ColorModel coerceData( WritableRaster raster, boolean isAlphaPremultiplied )
    {
        return this;
    }
}
