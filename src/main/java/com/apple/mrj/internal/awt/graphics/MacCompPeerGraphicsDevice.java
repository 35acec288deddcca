/*
 * A graphics device bound to one simple component peer: it holds the peer, host component,
 * flushable frame and sub-port, and builds a single MacCompPeerGraphicsConfig that reads them back
 * through the package getters.
 */
package com.apple.mrj.internal.awt.graphics;

import com.apple.mrj.internal.awt.SimpleComponentPeer;

import java.awt.Component;
import java.awt.GraphicsConfiguration;
import java.awt.Rectangle;

public class MacCompPeerGraphicsDevice extends MacGraphicsDevice {
	Component fComponent;
	FlushableFrame fFlushableFrame;
	int fSubPort;
	SimpleComponentPeer fPeer;

	/**
	 * The subPort argument is stored and returned by getSubPort.
	 */
	public MacCompPeerGraphicsDevice(SimpleComponentPeer peer, Component host, FlushableFrame frame, int subPort, int type, String id, int depth, Rectangle bounds) {
		super(type, id, depth, bounds);
		// fHost is what the base getHost returns; createCompatibleImage casts it to Component to
		// build off-screen images.
		fHost = host;
		fComponent = host;
		fFlushableFrame = frame;
		fSubPort = subPort;
		fPeer = peer;
	}

	/**
	 * Synchronized so concurrent first calls build only one config; the base constructor has
	 * already mapped 15 to 16 and 24 to 32 bits.
	 */
	public synchronized GraphicsConfiguration[] getConfigurations() {
		if (fConfigs == null) {
			fConfigs = new GraphicsConfiguration[1];
			fConfigs[0] = new MacCompPeerGraphicsConfig(this, fDepth, fBounds);
		}
		return(fConfigs);
	}

	SimpleComponentPeer getPeer() {
		return fPeer;
	}

	int getSubPort() {
		return fSubPort;
	}

	Component getComponent() {
		return fComponent;
	}

	FlushableFrame getFlushableFrame() {
		return fFlushableFrame;
	}

}
