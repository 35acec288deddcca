package com.apple.mrj.internal.awt;

import com.apple.mrj.dnd.DragAdapter;
import com.apple.mrj.dnd.DragEvent;
import com.apple.mrj.dnd.DragInitiatorEvent;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.AWTException;
import java.awt.BufferCapabilities;
import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.VolatileImage;
import java.awt.peer.ComponentPeer;
import java.awt.peer.ContainerPeer;
import java.awt.peer.LightweightPeer;
import java.util.EventListener;
import java.util.Vector;

import sun.awt.AWTAccessor;
import sun.awt.KeyboardFocusManagerPeerImpl;
import sun.java2d.pipe.Region;

/**
 * Root of the component peers. It turns the toolbox's mouse, key and wheel input into AWT events
 * for its component, and keeps the peer's place in the peer tree (its parent and its window), its
 * focus, its visibility and the visibility of its family: a peer is shown only while it and all
 * its ancestors are visible.
 * <P>
 * fBounds is in the parent peer's coordinates; a point "in the window" is in the coordinates of
 * the owning window's peer, and a local point is in the peer's own.
 */
abstract public class EventHandlingComponentPeer
{
	static int sID = 0;
	int fID = sID++;

	protected Component fComponent;
	/**
	 * Changed in place by setBounds; getBounds hands out copies.
	 */
	public Rectangle fBounds = new Rectangle();
	protected SimpleFramePeer fOwningWindow;
	protected SimpleContainerPeer fParent;

	/**
	 * Set by handleMouse, cleared by endHandleMouse.
	 */
	protected boolean fMouseIsDown = false;
	/**
	 * Peers start visible, so a new peer shows once its ancestors do.
	 */
	protected boolean fVisible = true;
	protected boolean fEnabled = true;
	/**
	 * isFamilyVisible's cached answer, good while fFamilyVisibilityUpToDate is set; a change of
	 * visibility or of the tree clears the flag of the peers below it.
	 */
	protected boolean fFamilyVisible;
	/**
	 * Starts false, so the first isFamilyVisible computes the answer.
	 */
	protected boolean fFamilyVisibilityUpToDate = false;
	/**
	 * Cached by getLocationInWindow, cleared by internalInvalidateBoundsAndClip.
	 */
	protected Point fLocationInWindow;

	/**
	 * The DragAdapters' answer to the last drag event callDragListener passed on. Drag events are
	 * dispatched on the event thread, which reads it right after the dispatch.
	 */
	static boolean sDragAccepted = false;

	public EventHandlingComponentPeer() {
	}

	/**
	 * Marks the peer in use; while it is, it is not torn down. Every true return is paired with a
	 * doneUsingIt.
	 */
	abstract public boolean markInUse();
	abstract public void doneUsingIt();

	public Component getComponent() {
		return fComponent;
	}

	public SimpleFramePeer getOwningWindow() {
		return fOwningWindow;
	}

	/**
	 * The peer this one is a child of in the peer tree, or null for a window and a peer not yet
	 * added.
	 */
	public SimpleContainerPeer getParent() {
		return fParent;
	}

	/**
	 * The peer of this toolkit of the nearest ancestor component, passing over lightweight
	 * containers; for a window, its owner's. Null when there is none.
	 */
	public EventHandlingComponentPeer getParentPeer() {
		Component component = fComponent;
		if (component == null) {
			return null;
		}
		for (Container parent = component.getParent(); parent != null; parent = parent.getParent()) {
			ComponentPeer peer = AWTAccessor.getComponentAccessor().getPeer(parent);
			if (peer instanceof EventHandlingComponentPeer) {
				return (EventHandlingComponentPeer) peer;
			}
			// a container without a peer, or with another toolkit's, ends the search
			if (!(peer instanceof LightweightPeer)) {
				return null;
			}
		}
		return null;
	}

	/**
	 * The children in z-order, frontmost first, or null for a peer that never had one.
	 * SimpleContainerPeer keeps them.
	 */
	Vector getChildren() {
		// Null means there are no children to search or reorder; callers test for it.
		return null;
	}

	/**
	 * Places child in the z-ordered list just behind above, or in front of all when above is null
	 * or not in the list. A child already in the list moves.
	 */
	static void insertChild(Vector children, EventHandlingComponentPeer child, EventHandlingComponentPeer above) {
		// Vector's methods lock the list itself. Holding that lock makes the remove and the insert
		// one step to the list's other users.
		synchronized (children) {
			// Removed first, so a moving child is never in the list twice and above's index is
			// taken without it.
			children.removeElement(child);
			// indexOf gives -1 for a missing peer, so it goes to the front as for null
			int index = (above == null) ? -1 : children.indexOf(above);
			// With [A, B, C] and above B, the index is 1 and the child lands at 2, between B and
			// C. With null it lands at 0.
			children.insertElementAt(child, index + 1);
		}
	}

	/**
	 * The frontmost child holding the point (x, y), given in the parent's coordinates, that takes
	 * mouse input: an enabled one, or a container, whose enabled children may. Null if none.
	 */
	static EventHandlingComponentPeer getChildAt(Vector children, int x, int y) {
		synchronized (children) {
			for (int i = 0; i < children.size(); i++) {
				EventHandlingComponentPeer child = (EventHandlingComponentPeer) children.elementAt(i);
				// Frontmost first, so the first match is the one drawn on top. contains also skips
				// hidden children.
				if (child.contains(x, y) && (child.isEnabled() || child instanceof ContainerPeer)) {
					return child;
				}
			}
		}
		return null;
	}

	// ---- visibility ----

	public boolean isVisible() {
		return fVisible;
	}

	public void setVisible(boolean visible) {
		if (fVisible != visible) {
			fVisible = visible;
			// The cache is dropped before the parent and window hear of the change, so they see
			// the new state.
			invalidateFamilyVisibility();
			// the siblings behind this peer are clipped by it only while it is visible
			if (fParent != null)
				fParent.internalInvalidateBoundsAndClip();
			SimpleFramePeer window = fOwningWindow;
			// A window does not notify itself.
			if (window != null && window != this) {
				window.notifyChildChangedVisibility(this);
			}
		}
	}

	/**
	 * True while this peer and all its ancestors are visible. A peer not in the tree goes by its
	 * own visibility and its window's.
	 */
	public boolean isFamilyVisible() {
		if (!fFamilyVisibilityUpToDate) {
			boolean familyVisible = fVisible;
			if (familyVisible) {
				EventHandlingComponentPeer above = fParent;
				// A peer not yet added looks to its window. A window has neither and goes by its
				// own flag.
				if (above == null && fOwningWindow != this) {
					above = fOwningWindow;
				}
				if (above != null) {
					// Each ancestor caches its own answer, so later questions stop at the first
					// cached level.
					familyVisible = above.isFamilyVisible();
				}
			}
			fFamilyVisible = familyVisible;
			fFamilyVisibilityUpToDate = true;
		}
		return fFamilyVisible;
	}

	/**
	 * Drops the cached family visibility; SimpleComponentPeer also redoes its clips, and
	 * SimpleContainerPeer passes it on to the children.
	 */
	void invalidateFamilyVisibility() {
		fFamilyVisibilityUpToDate = false;
	}

	/**
	 * Drops what depends on the peer's place in the window; SimpleComponentPeer also drops its
	 * clips.
	 */
	void internalInvalidateBoundsAndClip() {
		fLocationInWindow = null;
	}

	// ---- enabling ----

	public boolean isEnabled() {
		return fEnabled;
	}

	public void setEnabled(boolean enabled) {
		fEnabled = enabled;
	}

	// ---- bounds ----

	public Rectangle getBounds() {
		// A copy, so a caller cannot move the peer by changing it.
		return new Rectangle(fBounds);
	}

	public void getBounds(Rectangle bounds) {
		bounds.setBounds(fBounds);
	}

	/**
	 * Moves or sizes the peer in its parent. The clips of the parent's children change with it,
	 * since each is clipped by the siblings in front of it.
	 */
	public void setBounds(int x, int y, int width, int height) {
		Rectangle bounds = fBounds;
		// An unchanged rectangle drops no caches.
		if (bounds.x != x || bounds.y != y || bounds.width != width || bounds.height != height) {
			bounds.setBounds(x, y, width, height);
			SimpleContainerPeer parent = fParent;
			if (parent != null) {
				// The parent redoes the clips and locations of all its children. A peer without a
				// parent drops only its own.
				parent.internalInvalidateBoundsAndClip();
			} else {
				internalInvalidateBoundsAndClip();
			}
		}
	}

	/**
	 * Whether the point (x, y), in the parent's coordinates, is on this visible peer.
	 */
	public boolean contains(int x, int y) {
		return fVisible && fBounds.contains(x, y);
	}

	/**
	 * Whether the local point (x, y) is on this peer itself rather than on a child;
	 * SimpleComponentPeer answers from its painting clip.
	 */
	public boolean containsButNotInChildren(int x, int y) {
		// Right and bottom edges are outside: a peer 10 wide holds x from 0 to 9.
		return x >= 0 && y >= 0 && x < fBounds.width && y < fBounds.height;
	}

	/**
	 * Moves the point p from the coordinates of the ancestor into this peer's, and tells whether
	 * it is on this peer rather than on a child. False, with p changed, if ancestor is not above
	 * this peer.
	 */
	boolean forAncestorPointContainsButNotInChildren(VFramePeer ancestor, Point p) {
		EventHandlingComponentPeer peer = this;
		// Each step subtracts a peer's offset in its parent. From a window, a point (30, 40) over
		// a panel at (10, 20) holding this peer at (5, 5) becomes (15, 15).
		for (; peer != null && peer != ancestor; peer = peer.fParent) {
			p.x -= peer.fBounds.x;
			p.y -= peer.fBounds.y;
		}
		// When ancestor is not above, the walk runs off the top to null, and the answer is false.
		return peer == ancestor && containsButNotInChildren(p.x, p.y);
	}

	/**
	 * The peer's top left corner in its window; (0, 0) for the window and for a peer without one.
	 */
	Point getLocationInWindow() {
		Point location = fLocationInWindow;
		if (location == null) {
			location = new Point(0, 0);
			SimpleFramePeer window = fOwningWindow;
			// Adds the offsets of this peer and of each parent up to the window, but not the
			// window's own. A peer at (5, 5) in a panel at (10, 20) is at (15, 25).
			for (EventHandlingComponentPeer peer = this; window != null && peer != null && peer != window; peer = peer.fParent) {
				location.translate(peer.fBounds.x, peer.fBounds.y);
			}
			fLocationInWindow = location;
		}
		// A copy, so the cached point cannot be changed through it.
		return new Point(location);
	}

	public Point getLocationOnScreen() {
		Point location = new Point();
		SimpleFramePeer window = fOwningWindow;
		if (window != null) {
			window.getLocationOnScreen(location);
			Point inWindow = getLocationInWindow();
			location.translate(inWindow.x, inWindow.y);
		}
		return location;
	}

	// ---- events ----

	public void postEventForComponent(AWTEvent event) {
		VToolkit.postEvent(this, event);
	}

	/**
	 * The event queue hands each event of the component to its peer: mouse events go to
	 * handleEvent(MouseEvent), key events to handleKey, and the drag events of this package's
	 * drag API to the component's drag adapters.
	 */
	public void handleEvent(AWTEvent e) {
		int id = e.getID();
		// Drag events are MouseEvents, as the cast below shows, so they are taken out before the
		// mouse branch.
		if ((id >= DragEvent.DRAG_FIRST && id <= DragEvent.DRAG_LAST)
			|| (id >= DragInitiatorEvent.DRAG_INITIATOR_FIRST && id <= DragInitiatorEvent.DRAG_INITIATOR_LAST)) {
			Component component = fComponent;
			if (component != null) {
				// Passes the component's whole mouse listener chain; callDragListener picks out
				// the DragAdapters.
				callDragListener(VToolkit.sVAWTSpy.gropeMouseListener(component), (MouseEvent) e);
			}
		} else if (id >= MouseEvent.MOUSE_FIRST && id <= MouseEvent.MOUSE_LAST) {
			handleEvent((MouseEvent) e);
		} else if (id >= KeyEvent.KEY_FIRST && id <= KeyEvent.KEY_LAST) {
			handleKey((KeyEvent) e);
		}
	}

	/**
	 * A press gives the focus to a peer that takes it.
	 */
	protected void handleEvent(MouseEvent e) {
		// A press that a listener consumed does not move the focus.
		if (e.getID() == MouseEvent.MOUSE_PRESSED && !e.isConsumed() && isFocusTraversable()) {
			requestFocus();
		}
	}

	protected void handleKey(KeyEvent e) {
	}

	/**
	 * Passes a drag event to the DragAdapters among the mouse listeners, by its id, and returns
	 * (and leaves in sDragAccepted) whether any of them accepted it. A DragAdapter has no method
	 * for the drag initiator events, so they are accepted by none.
	 */
	static boolean callDragListener(MouseListener listener, MouseEvent e) {
		boolean accepted = false;
		// Drag initiator events are not DragEvents and reach no adapter, so they come back false.
		if (listener != null && e instanceof DragEvent) {
			DragEvent dragEvent = (DragEvent) e;
			EventListener[] listeners = AWTEventMulticaster.getListeners(listener, MouseListener.class);
			for (int i = 0; i < listeners.length; i++) {
				if (listeners[i] instanceof DragAdapter) {
					DragAdapter adapter = (DragAdapter) listeners[i];
					boolean answer = false;
					switch (e.getID()) {
						case DragEvent.DRAG_ENTERED:
							answer = adapter.dragEntered(dragEvent);
							break;
						case DragEvent.DRAG_MOVED:
							answer = adapter.dragMoved(dragEvent);
							break;
						case DragEvent.DRAG_DROPPED:
							answer = adapter.dragDropped(dragEvent);
							break;
						case DragEvent.DRAG_EXITED:
							answer = adapter.dragExited(dragEvent);
							break;
					}
					// every adapter hears the event; one yes accepts it
					accepted |= answer;
				}
			}
		}
		// Written on every call, a refusal included, so an earlier yes never carries over.
		sDragAccepted = accepted;
		return accepted;
	}

	// ---- mouse ----

	/**
	 * A mouse down at the local point where, with the Mac modifiers: posts the press, and the
	 * release and click at once. Peers that follow the mouse while it is down override this.
	 */
	void handleMouse(Point where, int modifiers, long when) {
		int awtModifiers = MacKeyboard.mac2awtMouseModifiers(modifiers);
		// the second button's bit marks a contextual menu click
		boolean popupTrigger = (modifiers & 0x40000000) != 0 || (awtModifiers & InputEvent.CTRL_MASK) != 0;

		fMouseIsDown = true;
		postEventForComponent(new MouseEvent(fComponent, MouseEvent.MOUSE_PRESSED, when, awtModifiers, where.x, where.y, 1, popupTrigger));
		// The press, release and click share a click count of 1 and the time when.
		endHandleMouse(awtModifiers, 1, when, where.x, where.y);
	}

	/**
	 * Ends a mouse down whose press was posted and whose following was done elsewhere: posts the
	 * release, stamped when, at the local point (x, y), and the click if that point is on the
	 * peer.
	 */
	void endHandleMouse(int awtModifiers, int clickCount, long when, int x, int y) {
		// Cleared before the null check, so a peer whose component is gone does not stay marked as
		// pressed.
		fMouseIsDown = false;
		Component component = fComponent;
		if (component == null) {
			return;
		}
		postEventForComponent(new MouseEvent(component, MouseEvent.MOUSE_RELEASED, when, awtModifiers, x, y, clickCount, false));
		// A click is posted only if the release is on the peer; releasing elsewhere posts none.
		if (x >= 0 && y >= 0 && x < fBounds.width && y < fBounds.height) {
			postEventForComponent(new MouseEvent(component, MouseEvent.MOUSE_CLICKED, when, awtModifiers, x, y, clickCount, false));
		}
	}

	/**
	 * The mouse, with no button down, moved to the local point where; modifiers are AWT's.
	 */
	void mouseMoved(Point where, int modifiers) {
		postMouseEvent(MouseEvent.MOUSE_MOVED, where, modifiers);
	}

	void mouseEntered(Point where, int modifiers) {
		postMouseEvent(MouseEvent.MOUSE_ENTERED, where, modifiers);
	}

	void mouseExited(Point where, int modifiers) {
		postMouseEvent(MouseEvent.MOUSE_EXITED, where, modifiers);
	}

	private void postMouseEvent(int id, Point where, int modifiers) {
		Component component = fComponent;
		if (component != null) {
			// Moves and crossings have no clicks, so the count is 0. They are stamped now, since
			// no event time is passed in.
			postEventForComponent(new MouseEvent(component, id, System.currentTimeMillis(), modifiers, where.x, where.y, 0, false));
		}
	}

	/**
	 * The wheel turned by wheelRotation clicks with the mouse at where, a point in the window.
	 * Only the peers that scroll (VScrollContainer) act on the event, so it goes to the innermost
	 * one at or above this peer.
	 */
	void mouseWheelMoved(Point where, int wheelRotation, int modifiers) {
		EventHandlingComponentPeer peer = this;
		// The event goes to the first VScrollContainer up the tree, or nowhere if there is none.
		while (peer != null && !(peer instanceof VScrollContainer))
			peer = peer.fParent;
		Component component = (peer != null) ? peer.fComponent : null;
		// A rotation of 0 posts nothing.
		if (component != null && wheelRotation != 0) {
			peer.postEventForComponent(new MouseWheelEvent(component, wheelRotation));
		}
	}

	// ---- focus ----

	/**
	 * Whether the peer takes the keyboard focus when clicked or tabbed to.
	 */
	public boolean isFocusTraversable() {
		return false;
	}

	/**
	 * Asks for the keyboard focus for this peer's component, through the focus manager, which
	 * hands it on to requestFocus(Component, ...).
	 */
	public void requestFocus() {
		Component component = fComponent;
		if (component != null) {
			component.requestFocus();
		}
	}

	/**
	 * The window has made this peer its focus.
	 */
	public void gotFocus() {
		Component component = fComponent;
		if (component != null) {
			postEventForComponent(new FocusEvent(component, FocusEvent.FOCUS_GAINED));
		}
	}

	/**
	 * The peer lost the focus; temporary while its window is inactive.
	 */
	protected void lostFocus(boolean temporary) {
		Component component = fComponent;
		if (component != null) {
			postEventForComponent(new FocusEvent(component, FocusEvent.FOCUS_LOST, temporary));
		}
	}

	// ---- disposal ----

	/**
	 * Takes the peer out of the tree and out of its window's focus. The parent redraws the area
	 * the peer covered.
	 */
	protected void doDispose() {
		SimpleFramePeer window = fOwningWindow;
		// Only a child clears its window's focus; a window being disposed leaves its own field
		// alone.
		if (window != null && window != this && window.fFocus == this) {
			window.fFocus = null;
		}
		SimpleContainerPeer parent = fParent;
		if (parent != null) {
			Vector children = parent.getChildren();
			if (children != null) {
				// Removed before the parent redoes its clips, so the peer no longer clips its
				// siblings.
				children.removeElement(this);
			}
			parent.internalInvalidateBoundsAndClip();
			Rectangle bounds = fBounds;
			if (bounds != null) {
				// The area is in the parent's coordinates, as fBounds is.
				parent.repaint(0, bounds.x, bounds.y, bounds.width, bounds.height);
			}
		}
	}

	// ---- java.awt.peer.ComponentPeer, as of JDK 17 ----

	public boolean isObscured() {
		// Never reports being obscured; canDetermineObscurity says that answer means nothing.
		return false;
	}

	public boolean canDetermineObscurity() {
		return false;
	}

	public void setBounds(int x, int y, int width, int height, int op) {
		// op is ignored; every call sets all four values.
		setBounds(x, y, width, height);
	}

	public void updateCursorImmediately() {
		new VGlobalCursorManager().updateCursorImmediately();
	}

	/**
	 * The focus manager passes the request on here when the component, or lightweightChild in it,
	 * is to get the focus; unless it is settled already, the window makes this peer its focus.
	 */
	public boolean requestFocus(Component lightweightChild, boolean temporary, boolean focusedWindowChangeAllowed, long time, FocusEvent.Cause cause) {
		Component component = fComponent;
		if (component == null) {
			return false;
		}
		// The focus manager settles failures and lightweight moves itself. Only a request that
		// needs this peer focused reaches the window.
		switch (KeyboardFocusManagerPeerImpl.shouldNativelyFocusHeavyweight(component, lightweightChild, temporary, focusedWindowChangeAllowed, time, cause)) {
			case KeyboardFocusManagerPeerImpl.SNFH_FAILURE:
				return false;
			case KeyboardFocusManagerPeerImpl.SNFH_SUCCESS_HANDLED:
				return true;
		}
		SimpleFramePeer window = fOwningWindow;
		if (window == null) {
			return false;
		}
		window.setFocus(this);
		// a window behind a modal dialog refuses the focus
		return window.fFocus == this;
	}

	public boolean isFocusable() {
		return isFocusTraversable();
	}

	/**
	 * The peers draw into their window through pens, so there are no volatile images.
	 */
	public VolatileImage createVolatileImage(int width, int height) {
		return null;
	}

	public boolean handlesWheelScrolling() {
		return false;
	}

	public void createBuffers(int numBuffers, BufferCapabilities caps) throws AWTException {
		// No buffers are ever made, so the buffer methods below throw.
		throw new AWTException("Page flipping is not supported");
	}

	public Image getBackBuffer() {
		throw new IllegalStateException("Buffers have not been created");
	}

	public void flip(int x1, int y1, int x2, int y2, BufferCapabilities.FlipContents flipAction) {
		throw new IllegalStateException("Buffers have not been created");
	}

	public void destroyBuffers() {
	}

	public void reparent(ContainerPeer newContainer) {
		throw new UnsupportedOperationException();
	}

	public boolean isReparentSupported() {
		return false;
	}

	public void layout() {
	}

	public void applyShape(Region shape) {
	}

	/**
	 * Puts the peer behind the sibling peer above, or in front of all for null, as addChild does.
	 */
	public void setZOrder(ComponentPeer above) {
		SimpleContainerPeer parent = fParent;
		// An above peer of another toolkit leaves the order as it is.
		if (parent != null && (above == null || above instanceof EventHandlingComponentPeer)) {
			Vector children = parent.getChildren();
			// Only a child already in the list is moved; a peer not yet added stays out.
			if (children != null && children.contains(this)) {
				insertChild(children, this, (EventHandlingComponentPeer) above);
				// Each child is clipped by those in front of it, so the parent redoes the clips.
				parent.internalInvalidateBoundsAndClip();
			}
		}
	}

	public boolean updateGraphicsData(GraphicsConfiguration gc) {
		return false;
	}
}
