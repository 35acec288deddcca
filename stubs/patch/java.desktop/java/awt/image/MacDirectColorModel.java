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
     * The configuration of each image that is not over a GWorld, made on first request. The keys
     * are weak, and such a configuration holds its image only weakly. A GWorld image's
     * configuration keeps a drawing surface that holds the image, so its data buffer keeps it.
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
        DataBuffer db = image.getRaster().getDataBuffer();
        MacGWorldDataBuffer gworld = (db instanceof MacGWorldDataBuffer) ? (MacGWorldDataBuffer) db : null;
        synchronized (sConfigurations) {
            GraphicsConfiguration gc = (gworld != null) ? gworld.fConfiguration : sConfigurations.get(image);
            if (gc == null) {
                GraphicsDevice device = (GraphicsDevice) MacGWorldDataBuffer.call("com.apple.mrj.internal.awt.graphics.VBIGraphicsDevice", null,
                        new Class<?>[] { BufferedImage.class, Raster.class }, image, image.getRaster());
                gc = device.getConfigurations()[0];
                if (gworld != null)
                    gworld.fConfiguration = gc;
                else
                    sConfigurations.put(image, gc);
            }
            return gc;
        }
    }
}
