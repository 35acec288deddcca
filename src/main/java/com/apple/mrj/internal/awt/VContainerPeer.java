package com.apple.mrj.internal.awt;

import java.awt.Component;
import java.awt.peer.PanelPeer;

/**
 * The peer of a Panel, and the base of the window peers: a view that holds the views of the
 * component's children. A panel has no insets of its own (SimpleComponentPeer.getInsets); the
 * windows take theirs from their host. The ContainerPeer validation and layout calls are
 * VComponentPeer's.
 */
public class VContainerPeer extends VComponentPeer implements PanelPeer
{
	public VContainerPeer(Component target) {
		// Nothing is added to VComponentPeer's setup: each child's view joins this one in the
		// child's own initialize.
		super(target);
	}
}
