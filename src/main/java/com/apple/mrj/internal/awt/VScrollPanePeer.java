/*
 * Adapts a java.awt.ScrollPane to VScrollContainer, supplying its display policy, Adjustables and
 * layout. The scrolled child is found among the view children, or else taken from the ScrollPane,
 * and its bounds are cached in fChildBounds, which updateChildPosition reads back to move the
 * child.
 */
package com.apple.mrj.internal.awt;

import java.awt.Adjustable;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.ScrollPane;
import java.awt.peer.ScrollPanePeer;

import sun.awt.AWTAccessor;

/**
* Peer for java.awt.ScrollPane; scrolls its single child component.
 */
public class VScrollPanePeer extends VScrollContainer implements ScrollPanePeer {

	public VScrollPanePeer(ScrollPane t) {
		super(t);
		fScrollPane = t;
	}

	protected int getDisplayPolicy() {
		return (fScrollPane.getScrollbarDisplayPolicy());
	}

	protected void layoutChild() {
		fScrollPane.layout();
	}

	protected Adjustable getHAdjustable() {
		return (fScrollPane.getHAdjustable());
	}

	protected Adjustable getVAdjustable() {
		return (fScrollPane.getVAdjustable());
	}

	protected void paintChild(boolean forPrinting, Component child) {
	}

	protected void updateChildView() {
		Component child = getScrollChild();

		if (child != null) {
			// The peer can be null when the child has no peer yet; in that case nothing is
			// updated.
			VComponentPeer childPeer = (VComponentPeer) AWTAccessor.getComponentAccessor().getPeer(child);
			if (childPeer != null) {
				Rectangle r = childPeer.getBounds();
				// The peer's current bounds are reapplied, then the resulting bounds are copied
				// into fChildBounds, which keeps its existing Rectangle object.
				childPeer.setBounds(r.x, r.y, r.width, r.height);

				fChildBounds.setBounds(childPeer.getBounds());
			}
		}
	}

	protected void initializeChildBounds() {
		Component child = getScrollChild();

		if (child != null) {
			VComponentPeer childPeer = (VComponentPeer) AWTAccessor.getComponentAccessor().getPeer(child);

			if (childPeer != null) {
				fChildBounds = childPeer.getBounds();
			}
		}
	}

	protected void updateChildPosition() {
		Component child = getScrollChild();
		if (child != null) {
			VComponentPeer childPeer = (VComponentPeer) AWTAccessor.getComponentAccessor().getPeer(child);
			// Only the x and y of fChildBounds are applied; the child's size is left unchanged.
			childPeer.setPosition(fChildBounds.x, fChildBounds.y);
		}
	}

	protected void finishChildResized(int x, int y) {
	}

	protected Component getScrollChild() {
		// Skips views that are not VComponentPeer; when none is found, the ScrollPane's first AWT
		// component is used instead, or null if it has none.
		QuickDrawView qvChild = getFirstChild();
		while (qvChild != null && !(qvChild instanceof VComponentPeer)) {
			qvChild = qvChild.getNextSibling();
		}
		VComponentPeer child = (VComponentPeer) qvChild;

		if (child != null) {
			return (child.getComponent());
		} else {
			if (fScrollPane.countComponents() > 0) {
				return (fScrollPane.getComponent(0));
			} else {
				return (null);
			}
		}
	}

	private final ScrollPane fScrollPane;
	private static final boolean DEBUG = false;

}
