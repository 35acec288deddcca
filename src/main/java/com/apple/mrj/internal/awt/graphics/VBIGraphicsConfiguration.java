/*
 * Serves as the graphics configuration, graphics host and drawing surface for one offscreen
 * BufferedImage and its raster, both held only through weak references. Native helpers are built
 * lazily on first request and then cached: a destination dictionary, a source image dictionary, a
 * pen and a drawing surface. Which kind is built depends on the class of the raster's data buffer,
 * or on whether CG supports the image type. Drawing calls set a dirty flag that callers later test
 * or reset. Height and clipping use the outermost parent raster, and dispose, which finalize also
 * runs, releases the dictionaries and the pen.
 */
package com.apple.mrj.internal.awt.graphics;

import com.apple.mrj.internal.awt.guirenderer.NativePixelsDataBuffer;
import com.apple.mrj.macos.carbon.CarbonLock;
import com.apple.mrj.macos.generated.QuickdrawFunctions;

import java.awt.Color;
import java.awt.Font;
import java.awt.GraphicsConfiguration;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.MacGWorldDataBuffer;
import java.awt.image.Raster;
import java.lang.ref.WeakReference;

import sun.awt.DrawingSurface;
import sun.awt.DrawingSurfaceInfo;
import sun.awt.MacDrawingSurface;
import sun.awt.PhysicalDrawingSurface;

/**
 * backs a vBufferedImage.
 */
public final class VBIGraphicsConfiguration extends MacGraphicsConfig implements GraphicsHost, DrawingSurface, DrawingSurfaceInfo {
    /**
     * Held weakly so this configuration does not keep the image or raster alive; once they are
     * collected, the accessors return null.
     */
    WeakReference fImage;
    WeakReference fRaster;
	/**
	 * Stays null until getMotherRaster first runs, so internalGetMotherRaster must not be called
	 * before that.
	 */
	WeakReference fMotherRaster;
	
    Pen fPen = null;
    Rectangle fBounds;
    /**
     * Set by either drawnIn overload, and read or reset through setPixelsDirty,
     * testAndSetPixelsDirty and getPixelsDirty.
     */
    boolean fPixelsDirty;
    private boolean fDictionariesInitted = false;
    
    public VBIGraphicsConfiguration(BufferedImage image, Raster raster, MacGraphicsDevice device, int depth, Rectangle bounds) {
        super(device, depth, bounds);
        fImage = new WeakReference(image);
        fRaster = new WeakReference(raster);
        fBounds = bounds;
    }
    
    Raster internalGetRaster() {
        return (Raster) fRaster.get();
    }
	
	Raster internalGetMotherRaster() {
		return (Raster) fMotherRaster.get();
	}
    
    BufferedImage internalGetImage() {
        return (BufferedImage) fImage.get();
    }
	/**
	 * Marks a dictionary handle that has not been computed yet; disposeDictionaries resets the
	 * handle to it, so a later init call computes it again.
	 */
	private static final int kNotInit = -2;
	/**
	 * Every handle other than the sentinel is passed to DisposeDictionary and then reset, so a
	 * second call, such as finalize after dispose, releases nothing.
	 */
	void disposeDictionaries() {
		if (fDictionary != kNotInit) {
			CGJavaPixelsPen.DisposeDictionary(fDictionary);
			fDictionary = kNotInit;
		}
		if (fImageDictionary != kNotInit) {
			CGJavaPixelsPen.DisposeDictionary(fImageDictionary);
			fImageDictionary = kNotInit;
		}
	}
	
	private int fDictionary = kNotInit;
	/**
	 * A native-pixels or GWorld buffer supplies its own dictionary, another image that CG can draw
	 * into gets one built from the image and raster, and any other image gets -1. The -1 is
	 * stored, so these checks are not repeated on later calls.
	 */
	void initDictionary() {
		if (fDictionary == kNotInit) {
			DataBuffer db = internalGetRaster().getDataBuffer();
			if (db instanceof NativePixelsDataBuffer) {
				// If getDictionary throws, the trace is printed and the field keeps the sentinel,
				// so the next call tries again.
				try {
					fDictionary = ((NativePixelsDataBuffer)db).getDictionary();
				} catch (Exception ex) {
					ex.printStackTrace();
				} 
			} else if (db instanceof MacGWorldDataBuffer) {
				fDictionary = ((MacGWorldDataBuffer)db).getDictionary();
			} else if (BasicPen.isSupportedByCGAsDestination(internalGetImage())) {
				if (internalGetImage().getType() == BufferedImage.TYPE_INT_BGR) {
				}				
				fDictionary = CGJavaPixelsPen.getDictionaryForBufferedImage(internalGetImage(), internalGetRaster());
			} else {
				fDictionary = -1;
			}
		}
	}
	
	private int fImageDictionary = kNotInit;
	/**
	 * Makes the same choice as initDictionary, but for reading the image as a source, so it uses
	 * the source-side support test.
	 */
	void initImageDictionary() {
		if (fImageDictionary == kNotInit) {
			DataBuffer db = internalGetRaster().getDataBuffer();
			if (db instanceof NativePixelsDataBuffer) {
				try {
					fImageDictionary = ((NativePixelsDataBuffer)db).getImageDictionary();
				} catch (Exception ex) {
					ex.printStackTrace();
				} 
			} else if (db instanceof MacGWorldDataBuffer) {
				fImageDictionary = ((MacGWorldDataBuffer)db).getImageDictionary();
			} else if (BasicPen.isSupportedByCGAsSource(internalGetImage())) {
				if (internalGetImage().getType() == BufferedImage.TYPE_INT_BGR) {
				}				
				fImageDictionary = CGJavaPixelsPen.getImageDictionaryForBufferedImage(internalGetImage(), internalGetRaster());
			} else {
				fImageDictionary = -1;
			}
		}
	}
    
    BufferedImage getImage() {
        return internalGetImage();
    }
    public final GraphicsConfiguration getConfiguration() {
        return this;
    }
    public Rectangle getBounds() {
        return fBounds;
    }

    public Font getFont() {
        // like all other graphics configurations, it always returns null
        return null;
    }
    
    public Color getForeground() {
        return Color.black;
    }
    
    public Color getBackground() {
        return Color.white;
    }
    public RGBColorValue getBackgroundRGB() {
        return new RGBColorValue(Color.white);
    }
    public int getHeight() {
        // height of the mother raster, not of the image
        return getMotherRaster().getHeight();
    }
    
    /**
     * Builds the source image dictionary on first use; this is the same handle that
     * getImageDictionary returns.
     */
    public final int getCGSImage() {
		initImageDictionary();
        return fImageDictionary;
    }
    
    public final int getHostType() {
        // offscreen host
        return 1;
    }
	
    public synchronized void doneUsingIt() {}
    
    public void sync() {
        // we'll let CGSPorts flush later.
    }
    
    public void drawnIn(int x, int y, int w, int h) {
        fPixelsDirty = true;
    }
    
    public synchronized void drawnIn () {
        fPixelsDirty = true;
    }
    
    public synchronized void setPixelsDirty(boolean dirty) {
        fPixelsDirty = dirty;
    }
    
    /**
     * Stores the new flag and returns the old one, so a caller can consume the dirty state in one
     * step: after a drawnIn, passing false returns true, and the next call returns false.
     */
    final boolean testAndSetPixelsDirty(boolean dirty) {
        boolean ov = fPixelsDirty;
        fPixelsDirty = dirty;
        return ov;
    }
    
    public final synchronized boolean getPixelsDirty() {
        return this.fPixelsDirty;
    }
    
    public synchronized boolean markInUse() {
        return true;
    }

    /**
     * Copies the region into a new TYPE_INT_ARGB image of the region's size, converting whatever
     * type the source has; getSubimage throws if r lies outside the image.
     */
    public BufferedImage getImage(Rectangle r) {
        BufferedImage subImage = internalGetImage().getSubimage(r.x, r.y, r.width, r.height);
        BufferedImage bi = new BufferedImage(r.width, r.height, BufferedImage.TYPE_INT_ARGB);
        bi.getGraphics().drawImage(subImage, 0, 0, null);
        return bi;
    }
    
    /**
     * Only an argument of -2 reports that an update is needed.
     */
    public boolean needsUpdate(int i) {
        return i == -2;
    }
    
    public final int getGeometrySeed() {
        return 0;
    }
    
    public final int getImageDictionary() {
		initImageDictionary();
        return fImageDictionary;
    }
    
    /*
     The VBIGraphicsDevice's motherraster is a single raster for all the ones it produces for all the gc's. So, if you change the clip
     it can clip all controls below it.
     */
    public final Area setDeviceClip(int contextID) {
        // Clips to the full size of the mother raster, which may be wider than this
        // configuration's bounds, and returns no area.
        CGSGraphics.AWT2QuartzClipContextToOffscreenDevice(contextID, getMotherRaster().getWidth(), getMotherRaster().getHeight());
        return null;
    }

    public final synchronized int getGLContext(int bestPixelFormatIndex, int offx, int offy, int width, int height) {
        return -1;
    }
    
    public int getTopInset() {
        return 0;
    }
    
    public void deactivatePen(Pen pen) {
    }
    
    /**
     * penType is ignored. The first call picks a pen and caches it for every later call: a GWorld
     * buffer gets a CGPen, a CG-drawable image gets a CGJavaPixelsPen built on the destination
     * dictionary (initialized first), and anything else gets a SetRGBPen.
     */
    public Pen getPen(int penType) {
        if (fPen == null) {
            DataBuffer db = internalGetRaster().getDataBuffer();
            if (db instanceof MacGWorldDataBuffer) {
                fPen = new CGPen(this);
            } else if (BasicPen.isSupportedByCGAsDestination(internalGetImage())) {
				initDictionary();
                fPen = new CGJavaPixelsPen(this, fDictionary);
			} else {
                fPen = new SetRGBPen(this);
            }
        }
        return fPen;
    }
    
	/**
	 * Follows getParent until it reaches null and keeps the last raster found; for a child created
	 * from a child of a base raster, the result is the base raster.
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
     * initDictionary runs first so that fDictionary is set. Only GWorld-backed rasters get a new
     * Quartz context, sized with the mother raster's height; all others return -1.
     */
    public final synchronized int getContext(int priorityHint, int offx, int offy, int width, int height) {
		initDictionary();
        DataBuffer db = internalGetRaster().getDataBuffer();
        if (db instanceof MacGWorldDataBuffer) {
            return CGSGraphics.AWT2QuartzNewContext(fDictionary, offx, offy, width, height, getMotherRaster().getHeight());
        } else {
            return -1;
        }
    }
    public DrawingSurface getDrawingSurface() {
        return this;
    }
    public DrawingSurfaceInfo getDrawingSurfaceInfo() {
        return this;
    }
    /**
     * The port is set while the Carbon lock is held, and the finally block frees the lock even if
     * SetPort throws. Rasters not backed by a GWorld have no surface, so for them only sync runs.
     * The method returns 1 in every case.
     */
    public int lock() throws OutOfMemoryError {
        sync();
        MacDrawingSurface mds = (MacDrawingSurface) getSurface();
        
        if (mds != null) {
            try {
                // point QuickDraw at the image's port
                CarbonLock.acquire();
                QuickdrawFunctions.SetPort(mds.getPort());
            } finally {
                CarbonLock.release();
            }
        }
        return 1;
    }
    public void unlock() {
        sync();
    }
    public Shape getClip() {
        return null;
    }
    
    /**
     * The surface is created once and reused; it exists only for GWorld-backed rasters.
     */
    public PhysicalDrawingSurface getSurface() {
        DataBuffer db = internalGetRaster().getDataBuffer();
        if (db instanceof MacGWorldDataBuffer) {
            if (fSurface == null) {
				fSurface = new BIMacDrawingSurface(internalGetImage());
			}
			return fSurface;
        } else {
            return null;
        }
    }
    
    MacDrawingSurface fSurface;
    /**
     * getPort reads the port from the outer configuration's raster on each call, not from its own
     * fImage.
     */
    class BIMacDrawingSurface implements MacDrawingSurface {
        BufferedImage fImage;
        BIMacDrawingSurface(BufferedImage image) {
            fImage = image;
        }
        public final int getPort() {
            DataBuffer db = internalGetRaster().getDataBuffer();
            if (db instanceof MacGWorldDataBuffer) {
                return ((MacGWorldDataBuffer)db).getPort();
            } else {
                System.out.println("removing ability to get port out of here directly- so if image is not native based, no port. buffer=" + db);
                return -1;
            }
        }
        // no connections on classic bufferred images
        public int getWindowID() {return -1;}
        public int getConnectionID() {return -1;}
        public Rectangle getLocationInParent() {
            return null;
        }
        public int getDevice() {
            return 0;
        }
        public int getWindow() {
            return -1;
        }
    }
    
    int[] fTextureCache = null;
    public void setTextureCache(int[] texture) {
        fTextureCache = texture;
    }
    
    public int[] getTextureCache() {
        return fTextureCache;
        
    }
    int fTextureID = -1;
    public int getTextureID() {
        return fTextureID;
    }
    int fTextureSeed = -1;
    public int getTextureSeed() {
        return fTextureSeed;
    }
    public void setTextureSeed(int seed) {
        fTextureSeed = seed;
    }
    /**
     * Sets the texture ID and its seed together, so the two always come from the same call.
     */
    public void setTextureID(int textureID, int seed) {
        fTextureID = textureID;
        fTextureSeed = seed;
    }
    
    boolean fWritable = true;
    public void setWritable(boolean writable) {
        // a hint that nobody needs to write to the image anymore.
        fWritable = writable;
    }
    public boolean getWritable() {
        return fWritable;
    }
    
    public void repaint() {
    }
    
    public Raster getRaster() {
        return internalGetRaster();
    }
    
    public String toString() {
        return super.toString() + " image : " + internalGetImage();
    }
    /**
     * Because finalize runs dispose, dispose can run twice; the guarded dictionary release and the
     * null pen make the second run do nothing.
     */
    public void finalize() {
        dispose();
    }
    public void dispose() {
		disposeDictionaries();
        if (fPen != null) {
            fPen.dispose();
        }
        fPen = null;
        fImage = null;
        fRaster = null;
        fTextureCache = null;
    }
}
