package com.apple.mrj.internal.awt;

import java.awt.Point;
import java.util.Vector;

/**
 * A peer that can hold child peers. The children are kept in z-order, frontmost first: each is
 * clipped by the siblings in front of it, and the mouse goes to the frontmost one under it.
 */
abstract public class SimpleContainerPeer extends SimpleComponentPeer
{
	/**
	 * Null until the first child is added. The list's own monitor guards changes and walks.
	 */
	private Vector fChildren;

	public SimpleContainerPeer() {
		super();
	}

	Vector getChildren() {
		return fChildren;
	}

	/**
	 * Puts child among this peer's children, just behind above, or in front of all when above is
	 * null. A child already here moves. The siblings behind it are clipped anew.
	 */
	public void addChild(SimpleComponentPeer child, SimpleComponentPeer above) {
		Vector children;
		// Locks only to make the list once; after that fChildren is never replaced, so a caller
		// may keep the reference.
		synchronized (this) {
			if (fChildren == null) {
				fChildren = new Vector();
			}
			children = fChildren;
		}
		insertChild(children, child, above);
		// Done after the insert, so the new order decides every child's clip.
		internalInvalidateBoundsAndClip();
	}

	/**
	 * Makes this peer a child of parent, behind above (see addChild): it takes parent's window,
	 * and its family visibility and clips are worked out anew.
	 */
	void addToPeerHierarchy(SimpleContainerPeer parent, SimpleComponentPeer above) {
		Vector children = parent.getChildren();
		// QuickDrawView has already added it, along with its view
		if (children == null || !children.contains(this)) {
			parent.addChild(this, above);
		}
		fParent = parent;
		fOwningWindow = parent.getOwningWindow();
		invalidateFamilyVisibility();
	}

	/**
	 * The peer under the point (x, y), in this peer's coordinates: the frontmost enabled child
	 * there, or one inside a container child, searched in turn; else this peer. localPoint
	 * receives the point in the found peer's coordinates. A disabled peer gets no search of its
	 * children.
	 */
	protected EventHandlingComponentPeer getHitComponent(short x, short y, Point localPoint) {
		// Read once into a local, so the null check and the search see the same list.
		Vector children = fChildren;
		if (isEnabled() && children != null) {
			EventHandlingComponentPeer child = getChildAt(children, x, y);
			if (child instanceof SimpleContainerPeer) {
				Point origin = child.fBounds.getLocation();
				// The offset is narrowed to short, so a value outside that range wraps. For
				// example, x 100 with origin.x 30 passes 70.
				return ((SimpleContainerPeer) child).getHitComponent((short) (x - origin.x), (short) (y - origin.y), localPoint);
			} else if (child != null) {
				localPoint.x = x - child.fBounds.x;
				localPoint.y = y - child.fBounds.y;
				return child;
			}
		}
		localPoint.x = x;
		localPoint.y = y;
		return this;
	}

	/**
	 * Moves the point p from the coordinates of child, a peer below this one, into this peer's.
	 */
	public void mapChildCoord(SimpleComponentPeer child, Point p) {
		// For example, a child at (10,5) inside a container at (20,20) under this peer moves p
		// from (3,4) to (33,29). If child is not below this peer, the walk stops at the top and
		// adds every offset.
		for (EventHandlingComponentPeer peer = child; peer != null && peer != this; peer = peer.fParent) {
			p.x += peer.fBounds.x;
			p.y += peer.fBounds.y;
		}
	}

	public boolean getHasComponentPeerChildren() {
		Vector children = fChildren;
		return children != null && !children.isEmpty();
	}

	public boolean getHasShowingComponentPeerChildren() {
		Vector children = fChildren;
		if (children != null) {
			synchronized (children) {
				for (int i = 0; i < children.size(); i++) {
					if (((EventHandlingComponentPeer) children.elementAt(i)).isVisible()) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * The children's family visibility follows this peer's.
	 */
	void invalidateFamilyVisibility() {
		super.invalidateFamilyVisibility();
		// The children are copied under the list's lock, then called without it.
		SimpleComponentPeer[] children = getChildArray();
		for (int i = 0; i < children.length; i++) {
			children[i].invalidateFamilyVisibility();
		}
	}

	/**
	 * The children's places and clips are taken from this peer's.
	 */
	void internalInvalidateBoundsAndClip() {
		super.internalInvalidateBoundsAndClip();
		SimpleComponentPeer[] children = getChildArray();
		for (int i = 0; i < children.length; i++) {
			children[i].internalInvalidateBoundsAndClip();
		}
	}

	private SimpleComponentPeer[] getChildArray() {
		Vector children = fChildren;
		if (children == null) {
			// No list yields an empty array, so callers can loop without a null check.
			return new SimpleComponentPeer[0];
		}
		synchronized (children) {
			SimpleComponentPeer[] array = new SimpleComponentPeer[children.size()];
			children.copyInto(array);
			return array;
		}
	}
}
