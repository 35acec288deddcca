/*
 * Builds a writable raster with origin 0,0 over native pixel memory: a single-pixel packed sample
 * model splits each int into four bytes, band 0 taking the top byte, backed by a
 * NativePixelsDataBuffer of rowBytes times height elements at 32 bits per pixel.
 */
package com.apple.mrj.internal.awt.guirenderer;

import java.awt.Point;
import java.awt.image.DataBuffer;
import java.awt.image.SinglePixelPackedSampleModel;
import java.awt.image.WritableRaster;

public class NativeRGBARaster extends WritableRaster
{
    static final int[] kBandMasks = { 0xff << 24, 0xff << 16, 0xff << 8, 0xff };
    
    public NativeRGBARaster( int pixels, int width, int height, int rowBytes )
    {
        super( // SampleModel:
              new SinglePixelPackedSampleModel( DataBuffer.TYPE_INT, width, height, rowBytes, kBandMasks ), 
              // DataBuffer:
              new NativePixelsDataBuffer( pixels, rowBytes * height, width, height, rowBytes, 32 ),
              // origin:
              new Point( 0, 0 ) );
    }
}
