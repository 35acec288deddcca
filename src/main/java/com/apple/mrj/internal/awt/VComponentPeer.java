package com.apple.mrj.internal.awt;

import com.apple.mrj.dnd.DragAdapter;
import com.apple.mrj.dnd.DragEvent;
import com.apple.mrj.dnd.IncomingDrag;
import com.apple.mrj.macos.generated.RectStruct;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.GraphicsConfiguration;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseListener;
import java.awt.event.PaintEvent;
import java.awt.peer.CanvasPeer;
import java.awt.peer.ComponentPeer;
import java.util.Vector;

import sun.awt.AWTAccessor;
import sun.awt.DrawingSurface;
import sun.awt.DrawingSurfaceInfo;

/**
 * The peer of a component that Java draws (a Canvas, and the base of the other peers): a view in
 * its window, placed in its parent's view at the component's bounds. Its drawing surface is the
 * view itself.
 */
public class VComponentPeer extends QuickDrawView implements CanvasPeer, DrawingSurface, DrawingSurfaceInfo
{
	public VComponentPeer(Component target) {
		super();
		initializeSetComponent(target);
		fVisible = target.isVisible();
		fEnabled = target.isEnabled();

		// A component inside lightweight containers sits in the view of the nearest heavyweight
		// one, so their offsets are added.
		Rectangle bounds = target.getBounds();
		// A window is not placed in a parent view, so no offsets are added for it.
		if (!(target instanceof Window)) {
			// For example, a component at (5, 5) in a lightweight panel at (10, 20) in a
			// heavyweight container gets a view at (15, 25).
			for (Container c = target.getParent(); c != null && c.isLightweight(); c = c.getParent()) {
				bounds.translate(c.getX(), c.getY());
			}
		}
		initialize(bounds.x, bounds.y, bounds.width, bounds.height, true);
	}

	/**
	 * Called once the peer is made: a peer other than a window's goes into its parent's view,
	 * behind the peers of the components in front of it, and its view is shown or hidden as the
	 * component is.
	 */
	protected synchronized void initialize() {
		if (!(fComponent instanceof Window)) {
			EventHandlingComponentPeer parent = getParentPeer();
			if (parent instanceof SimpleContainerPeer) {
				SimpleContainerPeer container = (SimpleContainerPeer) parent;
				// The view is stacked under the nearest sibling in front of it, so the native
				// order follows the container's z-order.
				addToPeerHierarchy(container, getPeerAbove(container));
				if (container instanceof VComponentPeer) {
					((VComponentPeer) container).childAdded(this);
				}
			}
		}
		// Visibility is applied only after the view is in its parent's view.
		setVisible(fVisible, false);
	}

	/**
	 * The peer, among parent's children, of the nearest component in front of this one in its
	 * container, or null.
	 */
	private SimpleComponentPeer getPeerAbove(SimpleContainerPeer parent) {
		Component target = fComponent;
		Container container = target.getParent();
		Vector children = parent.getChildren();
		// A component with no container, or a parent peer with no children, has nothing in front
		// of it.
		if (container == null || children == null) {
			return null;
		}
		// A lower z-order index is nearer the front, so counting down from one below this
		// component finds the nearest one in front first. Lightweight components, and components
		// whose peers are not yet children of parent, are skipped.
		for (int i = container.getComponentZOrder(target) - 1; i >= 0; i--) {
			ComponentPeer peer = AWTAccessor.getComponentAccessor().getPeer(container.getComponent(i));
			if (peer instanceof SimpleComponentPeer && children.contains(peer)) {
				return (SimpleComponentPeer) peer;
			}
		}
		return null;
	}

	/**
	 * A child peer was added to this one.
	 */
	protected void childAdded(VComponentPeer child) {
	}

	public void dispose() {
		// doDispose runs before super.dispose, so subclasses free their native objects while the
		// view still exists.
		doDispose();
		super.dispose();
	}

	/**
	 * Moves the view too. A move or a size change redraws the peer, and the parent where the
	 * peer was.
	 */
	public synchronized void setBounds(int x, int y, int width, int height) {
		Rectangle old = getBounds();
		// An unchanged setBounds moves nothing natively and repaints nothing.
		boolean changed = old.x != x || old.y != y || old.width != width || old.height != height;

		// a window's view is placed by its host (SimpleFramePeer.syncRootOffset, VFramePeer.handleSetVisibility)
		if (changed && !(fComponent instanceof Window)) {
			// the size goes as one int, as a toolbox Point holds it: height in the high half
			qdSetPosition((short) x, (short) y, (height << 16) | (width & 0xFFFF));
		}
		// The old bounds must be read before this call replaces them.
		super.setBounds(x, y, width, height);
		if (changed && isVisible()) {
			SimpleContainerPeer parent = fParent;
			if (parent != null) {
				// The parent redraws the area the peer used to cover.
				parent.repaint(0, old.x, old.y, old.width, old.height);
			}
			repaint();
		}
	}

	public void setForeground(Color c) {
		// A null colour is ignored and the current one kept. setFont, by contrast, falls back to
		// the default font.
		if (c != null) {
			fForeground = c;
			// Repaints only when _setForeground returns true.
			if (_setForeground(c)) {
				repaint();
			}
		}
	}

	public void setBackground(Color c) {
		if (c != null) {
			fBackground = c;
			_setBackground(c);
			super.setBackground(c);
			repaint();
		}
	}

	public void setFont(Font f) {
		// A null font means kDefaultFont.
		fFont = (f != null) ? f : kDefaultFont;
		if (_setFont(fFont)) {
			repaint();
		}
	}

	/**
	 * Java draws the component, so a toolbox request to draw it becomes a repaint.
	 */
	public void paint(RectStruct clip, boolean update) {
		repaint();
	}

	/**
	 * Repaints this peer and every peer below it.
	 */
	public void repaintAll() {
		repaint();
		Vector children = getChildren();
		if (children != null) {
			// The walk runs over a copy, so children added or removed during a repaint do not
			// disturb it.
			Object[] peers = children.toArray();
			for (int i = 0; i < peers.length; i++) {
				// Children that are not VComponentPeers are neither repainted nor walked.
				if (peers[i] instanceof VComponentPeer) {
					((VComponentPeer) peers[i]).repaintAll();
				}
			}
		}
	}

	/**
	 * QuickDraw drew in the view; the window flushes it later.
	 */
	void qdDrawnIn() {
		SimpleFramePeer window = getOwningWindow();
		// A flush is scheduled only for a VFramePeer owner; other owners, or none, get nothing.
		if (window instanceof VFramePeer) {
			((VFramePeer) window).scheduleQDFlush();
		}
	}

	/**
	 * Paint events are painted from the areas coalescePaintEvent gathered.
	 */
	public void handleEvent(AWTEvent e) {
		switch (e.getID()) {
			case PaintEvent.PAINT:
				handlePaintEvent(false);
				break;
			case PaintEvent.UPDATE:
				handlePaintEvent(true);
				break;
			default:
				super.handleEvent(e);
		}
	}

	/**
	 * A mouse down is followed until the button is released; a contextual menu click is not, it
	 * is a click at once.
	 */
	void handleMouse(Point where, int modifiers, long when) {
		// VTextComponentPeer.handleMouse makes the same test; keep the two in step.
		if ((modifiers & 0x40000000) != 0 || (MacKeyboard.mac2awtMouseModifiers(modifiers) & InputEvent.CTRL_MASK) != 0) {
			super.handleMouse(where, modifiers, when);
		} else {
			MouseTracker.track(this, where, modifiers, when);
		}
	}

	// ---- incoming drags ----

	/**
	 * A drag over the peer, at the local point where, with the Mac modifiers: dragId is the
	 * DragEvent id. The drag goes to the deepest component there that takes drags, through its
	 * active DropTarget if it has one, else as a DragEvent (DragWrapperEvent) to its DragAdapters.
	 * A move onto another such component exits the last one (fLastDragTarget) and enters the new
	 * one. The peer shows the drag highlight while its target accepts the drag.
	 */
	void handleDragAndDrop(Point where, int modifiers, int dragId, IncomingDrag drag, boolean modifiersChanged, boolean mouseMoved) {
		// With no component or no drag, nothing is sent and fLastDragTarget is kept.
		if (fComponent == null || drag == null) {
			return;
		}
		int awtModifiers = MacKeyboard.mac2awtModifiers(modifiers);
		// An exit finds no target, so the last target is exited and the highlight hidden below.
		Component target = (dragId == DragEvent.DRAG_EXITED) ? null : getDragTarget(where);
		Component last = fLastDragTarget;

		// The old target gets its exit before the new one gets its enter.
		if (last != null && last != target) {
			dragTo(last, DragEvent.DRAG_EXITED, where, awtModifiers, drag);
		}
		fLastDragTarget = target;
		if (target == null) {
			hideDragHighlight();
			// A drop where no component takes drags is refused.
			if (dragId == DragEvent.DRAG_DROPPED) {
				drag.setDropAccepted(false);
			}
			return;
		}
		// A new target always gets an enter first, even when the id is a move or a drop, so a drop
		// on a component never entered sends enter and then drop.
		if (target != last || dragId == DragEvent.DRAG_ENTERED) {
			dragTo(target, DragEvent.DRAG_ENTERED, where, awtModifiers, drag);
		} else if (dragId == DragEvent.DRAG_MOVED) {
			dragTo(target, DragEvent.DRAG_MOVED, where, awtModifiers, drag);
		}
		if (dragId == DragEvent.DRAG_DROPPED) {
			dragTo(target, DragEvent.DRAG_DROPPED, where, awtModifiers, drag);
			// Cleared after the drop, so the next drag sends no exit to this target.
			fLastDragTarget = null;
			hideDragHighlight();
		}
	}

	/**
	 * Sends one drag event to target; where is the local point of this peer.
	 */
	private void dragTo(Component target, int id, Point where, int modifiers, IncomingDrag drag) {
		Point p = new Point(where);
		// Converts where to the target's coordinates. For example, where (50, 40), with the target
		// at (10, 5) in a panel at (20, 20) inside this peer's component, gives (20, 15). When the
		// target is the peer's component itself, where is kept.
		for (Component c = target; c != null && c != fComponent; c = c.getParent()) {
			p.translate(-c.getX(), -c.getY());
		}

		DropTarget dropTarget = target.getDropTarget();
		if (dropTarget != null && dropTarget.isActive()) {
			VDropTargetContextPeer context = MouseTracker.getTargetContextPeer(drag);
			switch (id) {
				case DragEvent.DRAG_ENTERED:
				case DragEvent.DRAG_MOVED:
					// the target's acceptDrag shows the highlight
					context.fireDropMotionEvent(target, dropTarget, dropTarget.getDefaultActions(), p, modifiers);
					break;
				case DragEvent.DRAG_EXITED:
					context.fireDropExitEvent();
					hideDragHighlight();
					break;
				case DragEvent.DRAG_DROPPED:
					// the target's acceptDrop or rejectDrop tells the drag
					DropTargetDropEvent event = context.getDropDropEvent(target, p, drag, dropTarget);
					if (event != null) {
						new VDropTargetContextPeer.DropTargetWrapperEvent(context, event, VDropTargetContextPeer.DropTargetWrapperEvent.DROP).dispatch();
					} else {
						drag.setDropAccepted(false);
					}
					break;
			}
		} else {
			// the event is dispatched here, on the event thread, so the adapters' answer is known
			sDragAccepted = false;
			new DragWrapperEvent(target, id, System.currentTimeMillis(), modifiers, p.x, p.y, drag).dispatch();
			boolean accepted = sDragAccepted;
			switch (id) {
				case DragEvent.DRAG_ENTERED:
				case DragEvent.DRAG_MOVED:
					if (accepted) {
						showDragHighlight();
					} else {
						hideDragHighlight();
					}
					break;
				case DragEvent.DRAG_EXITED:
					hideDragHighlight();
					break;
				case DragEvent.DRAG_DROPPED:
					drag.setDropAccepted(accepted);
					break;
			}
		}
	}

	/**
	 * The deepest component at the local point where, or the nearest one above it within this
	 * peer's component, that takes drags; null if none does.
	 */
	private Component getDragTarget(Point where) {
		Component component = fComponent;
		// A component that is not a container is its own only candidate. findComponentAt also
		// finds lightweight components, and returns null outside the component.
		Component c = (component instanceof Container) ? ((Container) component).findComponentAt(where.x, where.y) : component;
		for (; c != null; c = c.getParent()) {
			if (takesDrags(c)) {
				return c;
			}
			// The walk stops at this peer's component, so a container above it, which has its own
			// peer, is never chosen.
			if (c == component) {
				break;
			}
		}
		return null;
	}

	/**
	 * A component with an active DropTarget, or with a DragAdapter among its mouse listeners.
	 */
	private static boolean takesDrags(Component c) {
		DropTarget dropTarget = c.getDropTarget();
		// An inactive DropTarget does not count; the mouse listeners are checked instead.
		if (dropTarget != null && dropTarget.isActive()) {
			return true;
		}
		MouseListener[] listeners = c.getMouseListeners();
		for (int i = 0; i < listeners.length; i++) {
			if (listeners[i] instanceof DragAdapter) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Outlines the peer to show that a drag over it would be taken.
	 */
	void showDragHighlight() {
		// Paints only when the state changes, so repeated moves over the same target do not
		// repaint.
		if (!fDragHighlight) {
			fDragHighlight = true;
			paintImmediately();
		}
	}

	void hideDragHighlight() {
		if (fDragHighlight) {
			fDragHighlight = false;
			paintImmediately();
		}
	}

	// ---- sun.awt.DrawingSurface ----

	public DrawingSurfaceInfo getDrawingSurfaceInfo() {
		// The peer is its own drawing surface info.
		return this;
	}

	// ---- java.awt.peer.CanvasPeer ----

	public GraphicsConfiguration getAppropriateGraphicsConfiguration(GraphicsConfiguration gc) {
		// The given configuration is kept as it is.
		return gc;
	}

	// ---- java.awt.peer.ContainerPeer, as of JDK 17 (VContainerPeer, VScrollContainer) ----

	/**
	 * Nothing waits for the end of a validation or layout: each child's setBounds redoes its
	 * clips and asks for its repaint as it goes.
	 */
	public void beginValidate() {
	}

	public void endValidate() {
	}

	public void beginLayout() {
	}

	public void endLayout() {
	}
}
