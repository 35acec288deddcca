package com.apple.mrj.internal.awt.graphics;

import java.awt.GraphicsConfigTemplate;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.Rectangle;

/**
 * Implementation of a GraphicsDevice class for MacOS.
 */
public class MacGraphicsDevice extends GraphicsDevice {
	GraphicsConfiguration fConfigs[];
	int fType;
	String fID;
	int fDepth;
	Rectangle fBounds;
	Object fHost;

	public MacGraphicsDevice(int type, String ID, int depth, Rectangle bounds) {
		fType = type;
		fID = ID;
		fDepth = depth;
		// Normalised here so configs only ever see 8, 16 or 32, or another unsupported depth that
		// throws later.
		if (fDepth == 15) fDepth = 16;	// treat 15-bit as 16-bit
		if (fDepth == 24) fDepth = 32;	// treat 24-bit as 32-bit
		fBounds = bounds;
	}

	/**
	 * This form leaves ID, bounds and depth unset; depth 0 makes image and color model calls
	 * throw.
	 */
	public MacGraphicsDevice(int type) {
		fType = type;
	}

	Object getHost() {
		return fHost;
	}

	/**
	 * Type of the GraphicsDevice.
	 */
	public int getType() {
		return(fType);
	}

	/**
	 * The DisplayID string for this device.
	 */
	public String getIDstring() {
		return(fID);
	}

	/**
	 * Return an array containing one graphics config for this device
	 */
	public synchronized GraphicsConfiguration[] getConfigurations() {
		if (fConfigs == null) {
			fConfigs = new GraphicsConfiguration[1];
			fConfigs[0] = new MacGraphicsConfig(this, fDepth, fBounds);
		System.err.println("this : " + this);
		System.err.println("fConfigs[0] : " + fConfigs[0]);
		}
		return(fConfigs);
	}

	/**
	 * Return the config to be considered the default
	 */
	public GraphicsConfiguration getDefaultConfiguration() {
		
		try {
			// Any failure is printed and null is returned instead of propagating.
			return getConfigurations()[0]; // First config is always default!
		} catch (Exception ex) {
		System.err.println("this : " + this);
		ex.printStackTrace();
		}
			return null;
	}

	/**
	 * Return the config which best matches the specified template
	 */
	public GraphicsConfiguration getBestConfiguration(GraphicsConfigTemplate template) {
		// Defer to the JDK implementation
		return super.getBestConfiguration(template);
	}
}
