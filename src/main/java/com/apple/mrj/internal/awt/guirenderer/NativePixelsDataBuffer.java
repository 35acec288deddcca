/*
 * Presents pixel memory, referred to by an int handle, as a TYPE_INT DataBuffer whose elements are
 * not reachable from Java: getElem returns 0xff for every bank and index and setElem drops the
 * value. The handle and geometry are handed to CGSGraphics on the first getDictionary call, and
 * the result is cached in fDictionary until dispose releases it. finalize calls dispose, so the
 * dictionary is released at collection if not before.
 */
package com.apple.mrj.internal.awt.guirenderer;

import com.apple.mrj.internal.awt.graphics.CGSGraphics;

import java.awt.image.DataBuffer;

public class NativePixelsDataBuffer extends DataBuffer
{
    int fPixels;
    int fWidth, fHeight, fRowBytes, fPixelSize;
    
    public NativePixelsDataBuffer( int pixels, int numPixels, int width, int height, int rowBytes, int pixelSize )
    {
        super( DataBuffer.TYPE_INT, numPixels );
        fPixels = pixels;
        fWidth = width;
        fHeight = height;
        fRowBytes = rowBytes;
        fPixelSize = pixelSize;
    }
    
    public int getElem( int bank, int index )
    {
        // pixel data is not read back; every element reads as 0xff
        return 0xff;
    }
    
    public void setElem( int bank, int index, int val )
    {
        // noop
    }
    
    public int getRowBytes()
    {
        return fRowBytes;
    }
    
    public int getPixels()
    {
        return fPixels;
    }
    
    /**
     * -1 means no dictionary is held, either not yet built or already released; a later
     * getDictionary builds a new one.
     */
    int fDictionary = -1;
    public int getImageDictionary()
    {
        return getDictionary();
    }
    
    void dispose()
    {
        if ( fDictionary != -1 )
        {
            CGSGraphics.AWT2QuartzDisposeDictionary( fDictionary );
            fDictionary = -1;
        }
    }

    public void finalize()
    {
        dispose();
    }
    
    public int getDictionary()
    {
        if ( fDictionary == -1 )
        {
            // Width, height, row bytes and pixel size are narrowed to short for this call.
            fDictionary = CGSGraphics.AWT2QuartzImageContextFromRawArrayPM( fPixels, (short) fWidth, (short) fHeight, (short) fRowBytes, (short) fPixelSize );
        }
        return fDictionary;
    }
}
