package com.apple.mrj.internal.awt.graphics;

import java.awt.Component;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.Rectangle;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.DirectColorModel;
import java.awt.image.WritableRaster;

import sun.awt.image.OffScreenImage;

public class MacGraphicsConfig extends GraphicsConfiguration {
	GraphicsDevice fDevice;
	int fDepth;
	Rectangle fBounds;
	boolean f32BitOverride = false;

	public MacGraphicsConfig(MacGraphicsDevice device, int depth, Rectangle bounds) {
		fDevice = device;
		fDepth = depth;
		fBounds = bounds;
	}

	public Rectangle getBounds() {
		return(fBounds);
	}

	public GraphicsDevice getDevice() {
		return(fDevice);
	}

	// an off-screen image for the component, with the colour model and raster of the image type
	static OffScreenImage offScreenImage(Component c, int width, int height, int imageType) {
		BufferedImage image = new BufferedImage(width, height, imageType);
		return new OffScreenImage(c, image.getColorModel(), image.getRaster(), image.isAlphaPremultiplied());
	}

	/**
	 * Depth 15 and 16 both give 555 images. An unknown depth throws, and the message reports the
	 * device depth even when the 32-bit override applied.
	 */
	public BufferedImage createCompatibleImage(int width, int height) {
		if (width <= 0 || height <= 0) {
			throw new IllegalArgumentException("Width (" + width + ") and height (" + height + ") must be > 0");
		}

		int depth = fDepth;
		if (f32BitOverride) {
			depth = 32;
		}

		// If we have a Component associated with our device, then try to create a 
		// compatible off-screen image one that matches the Component. Only do this
		// if we have a simple component, because we don't want to cause off-screen
		// image sparation of a complex component before we've even draw a single
		// pixel!
		if (fDevice.getType() == 0) {
			if (fDevice instanceof MacCompPeerGraphicsDevice) {
				MacGraphicsDevice simpleCompDevice = (MacCompPeerGraphicsDevice)fDevice;
				switch (depth) {
				case 8:
					return offScreenImage((Component)simpleCompDevice.getHost(), width, height, BufferedImage.TYPE_BYTE_INDEXED); 

				case 15:
				case 16:
					return offScreenImage((Component)simpleCompDevice.getHost(), width, height, BufferedImage.TYPE_USHORT_555_RGB); 

				case 32:
					return offScreenImage((Component)simpleCompDevice.getHost(), width, height, BufferedImage.TYPE_INT_ARGB); 

				default:
					throw new IllegalArgumentException("Unknown bit depth " + fDepth);
				}
			}
		}

		switch (depth) {
		case 8:
			return new BufferedImage(width, height, BufferedImage.TYPE_BYTE_INDEXED); 

		case 15:
		case 16:
			return new BufferedImage(width, height, BufferedImage.TYPE_USHORT_555_RGB); 

		case 32:
			return new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB); 

		default:
			throw new IllegalArgumentException("Unknown bit depth " + fDepth);
		}
	}

	/**
	 * Create a BufferedImage that supports this Transparency.
	 */
	public BufferedImage createCompatibleImage(int width, int height, int transparency) {

		BufferedImage image;
		switch (transparency) {
			case Transparency.OPAQUE:
				image = createCompatibleImage(width, height);
				break;
			// Both non-opaque modes use the default ARGB model, so the result ignores the device
			// depth.
			case Transparency.BITMASK:
				/* fall thru */
			case Transparency.TRANSLUCENT:
				ColorModel cm = getColorModel(transparency);
				WritableRaster raster = cm.createCompatibleWritableRaster(width, height);
				image = new BufferedImage(cm, raster, 
					cm.isAlphaPremultiplied(), null);
				break;
			default:
				throw new IllegalArgumentException("Unknown transparency type " + transparency);
		}
	
		return image;
	}
	
	/**
	 * Return the ColorModel of this GraphicsConfiguration.
	 */
	public ColorModel getColorModel() {
		ColorModel cm;
		switch (fDepth) {
		// At 8 bits this returns null, so callers must handle a missing model.
		case 8:
			// No color model is provided for 8-bit depth.
			cm = null;
			break;

		case 15:
		case 16:
			// The 555 masks are used even though the 565 masks are defined.

			int greenMask, redMask, blueMask;
			int redMaskExt = 0xf800;
			int greenMaskExt = 0x07e0;
			int blueMaskExt = 0x001f;
			redMask = 0x7c00;
			greenMask = 0x03e0;
			blueMask = 0x001f;
			// 15 significant bits with 555 masks, matching the USHORT_555_RGB images made above.
			cm = new DirectColorModel(15, redMask, greenMask, blueMask);
			break;

		case 32:
			cm = ColorModel.getRGBdefault();
			break;

		default:
			throw new IllegalArgumentException("Unknown bit depth " + fDepth);
		}
	
		return cm;
	}
	
	/**
	 * Returns the ColorModel of this GraphicsConfiguration that supports the
	 * specified transparency.
	 */
	public ColorModel getColorModel(int transparency) {
		ColorModel cm;
		switch (transparency) {
			case Transparency.OPAQUE:
				cm = getColorModel();
				break;
			case Transparency.BITMASK:
			case Transparency.TRANSLUCENT:
				cm = ColorModel.getRGBdefault();
				break;
			default:
				throw new IllegalArgumentException("Unknown transparency type " + transparency);
		}
		return cm;
	}

	/**
	 * Shared identity instance; getDefaultTransform hands out copies of it.
	 */
	static final AffineTransform kIdentityTransform = new AffineTransform();

	/**
	 * Get the default transform.
	 */
	public AffineTransform getDefaultTransform() {
		return new AffineTransform(kIdentityTransform);
	}

	/**
	 * Get a rescaling transform.
	 */
	public AffineTransform getNormalizingTransform() {
		return new AffineTransform(1,0,0,1,0,0);
	}
}
