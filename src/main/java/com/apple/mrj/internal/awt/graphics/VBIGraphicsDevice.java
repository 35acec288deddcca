/*
 * A device of type TYPE_IMAGE_BUFFER for one BufferedImage and its raster, both held weakly. Its
 * bounds span the raster's width and height, and its depth is the color model's pixel size.
 * getConfigurations builds a single VBIGraphicsConfiguration from these same values once and
 * caches it.
 */
package com.apple.mrj.internal.awt.graphics;

import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.Raster;
import java.lang.ref.WeakReference;

/**
 * a graphics device wrapping a BufferedImage and its raster.
 */

public class VBIGraphicsDevice extends MacGraphicsDevice {    
    WeakReference fImage;
    WeakReference fRaster;
    WeakReference fMotherRaster;
    
    public VBIGraphicsDevice(BufferedImage image, Raster raster) {
        
        super(GraphicsDevice.TYPE_IMAGE_BUFFER, "BufferedImageGraphicsDevice", image.getColorModel().getPixelSize(),
              new Rectangle(0, 0, raster.getWidth(), raster.getHeight()));
        fImage = new WeakReference(image);
        fRaster = new WeakReference(raster);
    }
    
    
    
    Raster internalGetRaster() {
        return (Raster)fRaster.get();
        
    }
    
    Raster internalGetMotherRaster() {
        return (Raster)fMotherRaster.get();
    }
    
    BufferedImage internalGetImage() {
        return (BufferedImage)fImage.get();
    }
    
    /**
     * Walks getParent to the outermost raster, as the configuration does, and caches the result
     * weakly.
     */
    Raster getMotherRaster() {
        if (fMotherRaster == null) {
            Raster r = internalGetRaster();
            Raster prev = internalGetRaster();
            while (r != null) {
                prev = r;
                r = prev.getParent();
            }
            fMotherRaster = new WeakReference(prev);
        }
        return internalGetMotherRaster();
        
    }
    
    /**
     * Synchronized, so concurrent first calls build only one configuration; each caller gets the
     * cached array itself.
     */
    public synchronized GraphicsConfiguration[] getConfigurations() {
        if (fConfigs == null) {
            fConfigs = new GraphicsConfiguration[1];
            fConfigs[0] = new VBIGraphicsConfiguration(internalGetImage(), internalGetRaster(), this, fDepth, fBounds);
        }
        return fConfigs;
        
    }
}
