package com.apple.mrj.internal.awt.graphics;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.Raster;
import java.security.AccessController;

import sun.security.action.LoadLibraryAction;

/**
  * Concrete subclass of Pen that draws to a Java image via a CGContext.
  */
public class CGJavaPixelsPen extends CGPen
{
    /**
     * Native dictionary handle; -1 means none, and the pen then never draws.
     */
    int fDictionary;
    java.awt.image.BufferedImage fBufferedImage;
    java.awt.image.Raster fRaster;
    java.awt.image.DataBuffer fDataBuffer;
    int	fBufferedImageType;
    int fWidth;
    int fHeight;
    int fRowBytes;
    Object fPixels;
    int fBaseAddr;

    private static native void initIDs();
    
    native int UpdateContext(int ctx, int x, int y, int width, int height);

    static native int GetDictionary(int type, int width, int height, int rowBytes, Object pixels);
    static native int GetImageDictionary(int type, int bytesPerPixel, int width, int offsetX, int offsetY, 
                                int rasterWidth, int rasterHeight, int rowBytes, Object pixels);
    static native void DisposeDictionary(int dictionary);

    protected native boolean CGFillRectXYWH(int ctx, int x, int y, int width, int height);
    protected native boolean CGStrokeRectXYWH(int ctx, boolean doAA, float x, float y, float width, float height, float penWidth);
    protected native boolean CGFillCurrentPath( int ctx, boolean complex );
    protected native boolean CGStrokeCurrentPath( int ctx );
    protected native boolean CGDrawImage( int ctx, int imageDict, Object rawPixels, float x, float y );
    protected native boolean CGDrawSizedImage( int ctx, int imageDict, Object rawPixels, float x, float y, float width, float height );
    protected native boolean CGDrawSizedScaledImage( int ctx, int imageDict, Object rawPixels, float x, float y, float width, float height, float imgWidth, float imgHeight, float skewX, float skewY);
    protected native boolean CGDrawLine(int ctx, boolean doAA, float x1, float y1, float x2, float y2, float penWidth);
    protected native boolean CGCopyArea(int ctx, int dx, int dy, float x1, float y1, float x2, float y2, float lineWidth, float imgWidth);
    protected native boolean CGDrawGlyphVector(int ctx, int fontID, float[] data, float x, float y);
    protected native boolean CGDrawGlyphs(int ctx, float x, float y, short[] glyphs, int fontID);

    // Constructor
    public CGJavaPixelsPen(GraphicsHost gc, int dict)
    {
        super(gc);

        VBIGraphicsConfiguration gconf = (VBIGraphicsConfiguration)gc;
        // gc must be a VBIGraphicsConfiguration, or the cast throws ClassCastException.
        fBufferedImage = gconf.getImage();
        java.awt.image.ColorModel cm = fBufferedImage.getColorModel();

        Raster raster = getRaster(fBufferedImage);
        DataBuffer dataBuffer = raster.getDataBuffer();
        fRaster = raster;
        fDataBuffer = dataBuffer;
        
        fBufferedImageType = fBufferedImage.getType();
        // Size comes from the mother raster, not the image, so row bytes cover the whole shared
        // pixel buffer.
        fWidth = gconf.getMotherRaster().getWidth();
        fHeight = gconf.getMotherRaster().getHeight();

        fPixels = getPixels(fBufferedImageType, fDataBuffer);

        int bpp = cm.getPixelSize();
        // 24 bit images are actually stored in 32 bit ints, so say 32 not 24
        if (bpp == 24)
            bpp = 32;

        // 15 bit images are actually stored in 16 bit shorts, so say 16 not 15
        if (bpp == 15)
            bpp = 16;

        // Bytes per row, for example 100 pixels at 32 bits gives 400.
        fRowBytes = (fWidth * bpp) / 8;
        fBaseAddr = -1;
        fDictionary = dict;
        
        // Without a dictionary the pen is marked fully clipped and inactive, and getContext
        // returns -1.
        if (fDictionary == -1)
        {
            // Should create an error dictionary
            fFullyClipped = true;
            fActive = false;
        }
    }
    
    public static int getDictionaryForBufferedImage(BufferedImage image)
    {
        Raster raster = getRaster(image);
        return getDictionaryForBufferedImage(image, raster);
    }

    public static int getDictionaryForBufferedImage(BufferedImage image, Raster raster)
    {
        int	bpp = image.getColorModel().getPixelSize();
        // 24 bit images are actually stored in 32 bit ints, so say 32 not 24
        if (bpp == 24)
            bpp = 32;
            
        // 15 bit images are actually stored in 16 bit shorts, so say 16 not 15
        if (bpp == 15)
            bpp = 16;
            
        // Walk up to the outermost parent raster to get its dimensions
        int width = 0;
        int height = 0;
        Raster motherRaster = raster;
        // Ends with the size of the outermost raster; a raster with no parent reports its own
        // size.
        while (motherRaster != null)
        {
            width = motherRaster.getWidth();
            height = motherRaster.getHeight();
            motherRaster = motherRaster.getParent();
        }

        // Row bytes follow the outer raster, for example 640 pixels at 32 bits gives 2560.
        return GetDictionary(image.getType(), width, height, (bpp * width) / 8, getPixels(image.getType(), raster.getDataBuffer()));
    }

    public static int getImageDictionaryForBufferedImage(BufferedImage image, Raster raster)
    {
        // After the remapping below, bpp / 8 gives the bytes per pixel: 4 for 24 or 32 bits, 2 for
        // 15 or 16 bits.
        int	bpp = image.getColorModel().getPixelSize();
        
        // 24 bit images are actually stored in 32 bit ints, so say 32 not 24
        if (bpp == 24)
            bpp = 32;
            
        // 15 bit images are actually stored in 16 bit shorts, so say 16 not 15
        if (bpp == 15)
            bpp = 16;
            
        // Walk up to the outermost parent raster to get its width
        int width = 0;
        int height = 0;
        Raster motherRaster = raster;
        while (motherRaster != null)
        {
            width = motherRaster.getWidth();
            height = motherRaster.getHeight();
            motherRaster = motherRaster.getParent();
        }
        // The sample model translation is the negated position of this raster inside its parent's
        // data, so a child starting 10 pixels in has a translation of -10 and an offset of 10.
        int	xOffset = -raster.getSampleModelTranslateX();
        int yOffset = -raster.getSampleModelTranslateY();

        // Row bytes are those of the outermost parent raster
        return GetImageDictionary(image.getType(), bpp / 8, width, xOffset, yOffset, raster.getWidth(), raster.getHeight(), (bpp * width) / 8, getPixels(image.getType(), raster.getDataBuffer()));
    }

    // Nothing to release when this pen is retired.
    public synchronized void retire()
    {
    }

    /**
     * Debugger.
     */
    public String toString()
    {
        return "CGJavaPixelsPen fDictionary = " + fDictionary + " fBaseAddr(" + fBaseAddr + ") image = " + fBufferedImage;
    }

    int getContext(Rectangle c)
    {
        // Returns -1 without calling into native code when there is no dictionary.
        if (fDictionary == -1)
            return -1;
        else
            return UpdateContext(fCGContext, -1, -1, -1, -1);
    }

    public void dispose()
    {
        // Only the Java references are cleared, so the image and its pixel buffer can be
        // collected.
        fBufferedImage = null;
        fDataBuffer = null;
        fRaster = null;
        fPixels = null;
    }

    /**
     * The awt library must load before initIDs, because initIDs and the other native methods live
     * in it; doPrivileged lets loading succeed whatever the caller's permissions.
     */
    static
    {
        /* Load AWT library */
        AccessController.doPrivileged(new LoadLibraryAction("awt"));

        /* Get native field and method IDs */
        initIDs();
    }
}
