/*
 * Stand-in for java.awt.image.MacDirectColorModel, the VM's own colour model that JDK 17 lacks: a
 * DirectColorModel whose rasters can live in a GWorld, and the graphics configuration of each
 * BufferedImage.
 */
package java.awt.image;

import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.util.Map;
import java.util.WeakHashMap;

public class MacDirectColorModel extends DirectColorModel {
    /**
     * Each image's configuration, made on first request. The keys are weak, and a configuration
     * holds its image only weakly, so neither keeps the other alive.
     */
    private static final Map<BufferedImage, GraphicsConfiguration> sConfigurations = new WeakHashMap<>();

    /**
     * nativePixels: the model is for the toolbox's pixels (every caller passes true); the rest as
     * for DirectColorModel.
     */
    public MacDirectColorModel(boolean nativePixels, int bits, int rmask, int gmask, int bmask, int amask) {
        super(bits, rmask, gmask, bmask, amask);
    }

    /**
     * A raster over a new 32-bit GWorld of w by h pixels; its rows are as long as the GWorld's.
     */
    public WritableRaster createCompatibleMacWritableRaster(int w, int h) {
        MacGWorldDataBuffer db = new MacGWorldDataBuffer(w, h);
        SampleModel sm = new SinglePixelPackedSampleModel(DataBuffer.TYPE_INT, w, h, db.getScanlineStride() / 4, getMasks());
        return Raster.createWritableRaster(sm, db, null);
    }

    /**
     * The image's configuration: the one configuration of the toolkit's device for that image
     * (VBIGraphicsDevice), made on the first call and the same object on later calls.
     */
    public static GraphicsConfiguration GetImageConfiguration(BufferedImage image) {
        synchronized (sConfigurations) {
            GraphicsConfiguration gc = sConfigurations.get(image);
            if (gc == null) {
                GraphicsDevice device = (GraphicsDevice) MacGWorldDataBuffer.call("com.apple.mrj.internal.awt.graphics.VBIGraphicsDevice", null,
                        new Class<?>[] { BufferedImage.class, Raster.class }, image, image.getRaster());
                gc = device.getConfigurations()[0];
                sConfigurations.put(image, gc);
            }
            return gc;
        }
    }
}
