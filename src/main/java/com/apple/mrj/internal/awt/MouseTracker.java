package com.apple.mrj.internal.awt;

import com.apple.mrj.MRJOSType;
import com.apple.mrj.datatransfer.MimeToOSTypeMapper;
import com.apple.mrj.datatransfer.TranslatedTransferable;
import com.apple.mrj.datatransfer.TranslationUtils;
import com.apple.mrj.dnd.Drag;
import com.apple.mrj.dnd.IncomingDrag;
import com.apple.mrj.dnd.OutgoingDrag;
import com.apple.mrj.macos.carbon.CarbonLock;
import com.apple.mrj.macos.generated.DragFunctions;
import com.apple.mrj.macos.generated.EventFunctions;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.event.MouseEvent;
import java.awt.peer.ComponentPeer;
import java.io.IOException;

import sun.awt.AWTAccessor;

/**
 * Follows the mouse while its button is down: over a peer drawn in Java (track), and for a drag
 * that a drag source of this VM starts (trackDrag).
 * <P>
 * A drag is tracked by the Drag Manager. While it is, sSourceContextPeer is its source; the drop
 * target of this VM that the drag is over keeps its context peer here (getTargetContextPeer), and
 * each tracking step in a window of this VM (JMDragEvent) is passed on to the source as drag
 * enter, motion, exit and action changes. The drag ends with the source's drop-finished event.
 */
final class MouseTracker {
	/**
	 * The source of the drag being tracked, or null.
	 */
	static VDragSourceContextPeer sSourceContextPeer;

	/**
	 * Set only while trackDrag's track call runs. This field and sSourceContextPeer change under
	 * the MouseTracker.class monitor, which the static synchronized methods share.
	 */
	private static MouseTracker sDragTracker;
	private static VDropTargetContextPeer sTargetContextPeer;
	private static IncomingDrag sTargetDrag;

	/**
	 * 20 ms between polls, so at most about 50 drag events a second.
	 */
	private static final long kIntervalMillis = 20;
	// the ticks after which the tracking thread gives the Carbon lock to the others
	private static final int kDragCallbackInterval = 2;
	/**
	 * Every flavor goes into item 1, so the data forms a single drag item.
	 */
	private static final int kItemRef = 1;

	private final VDragSourceContextPeer fSourcePeer;
	/**
	 * Stays -1 until the first step, so the first step fires no modifiers-changed event.
	 */
	private int fModifiers = -1;

	private MouseTracker(VDragSourceContextPeer sourcePeer) {
		fSourcePeer = sourcePeer;
	}

	/**
	 * Posts the press of a mouse down over the peer, a drag event for each move until the button
	 * is released, and then lets the peer end the click where the mouse was released
	 * (endHandleMouse posts the release, and the click if that is on the peer).
	 *
	 * @param where the mouse in the peer's coordinates
	 * @param modifiers the Mac modifiers of the mouse down
	 */
	static void track(VComponentPeer peer, Point where, int modifiers, long when) {
		int awtModifiers = MacKeyboard.mac2awtMouseModifiers(modifiers);
		Component component = peer.getComponent();

		peer.fMouseIsDown = true;
		peer.postEventForComponent(new MouseEvent(component, MouseEvent.MOUSE_PRESSED, when, awtModifiers, where.x, where.y, 1, false));

		Point last = new Point(where);
		Point mouse = new Point();
		try {
			while (stillDown()) {
				peer.getLocalMouseLocation(mouse);
				// A drag event is posted only when the mouse has moved; a still mouse posts
				// nothing.
				if (!mouse.equals(last)) {
					last.setLocation(mouse);
					peer.postEventForComponent(new MouseEvent(component, MouseEvent.MOUSE_DRAGGED, System.currentTimeMillis(),
						awtModifiers, mouse.x, mouse.y, 1, false));
				}
				// The sleep falls outside the Carbon lock; stillDown takes the lock anew on each
				// poll.
				Thread.sleep(kIntervalMillis);
			}
		} catch (InterruptedException e) {
			// an interrupted tracking ends the click where the mouse is
		}

		// Read after the loop, so the click ends where the button came up, or where the mouse was
		// when the thread was interrupted.
		peer.getLocalMouseLocation(mouse);
		peer.endHandleMouse(awtModifiers, 1, System.currentTimeMillis(), mouse.x, mouse.y);
	}

	private static boolean stillDown() {
		try {
			// StillDown runs under the Carbon lock, and the finally block releases the lock even
			// if the call throws.
			CarbonLock.acquire();
			return EventFunctions.StillDown();
		} finally {
			CarbonLock.release();
		}
	}

	/**
	 * Makes an outgoing drag holding the source's data, tracks it from the component's window
	 * until it is dropped or given up, and sends the source its drop-finished event. The first
	 * cursor and the image are not shown; the cursors the source sets while the drag is tracked
	 * are (OutgoingDrag.setCursor).
	 */
	static void trackDrag(VDragSourceContextPeer sourcePeer, Component component, Cursor cursor, Image image) {
		MouseTracker tracker = new MouseTracker(sourcePeer);
		OutgoingDrag drag = VToolkit.sDragPriv.createOutgoingDrag();
		boolean dropped = false;
		try {
			// The source holds the drag before tracking starts, so the cursors it sets during
			// tracking reach this drag.
			sourcePeer.setOutgoingDrag(drag);
			addItem(drag, sourcePeer.getTransferable());

			synchronized (MouseTracker.class) {
				// Both fields are set together under the lock, so dragTracked and
				// getTargetContextPeer see both or neither.
				sSourceContextPeer = sourcePeer;
				sDragTracker = tracker;
			}
			// Blocks until the drag is dropped or given up. If anything before this throws,
			// dropped stays false.
			dropped = VToolkit.sDragPriv.track(drag, getSourceWindow(component), null, kDragCallbackInterval);
		} finally {
			synchronized (MouseTracker.class) {
				// Cleared before the drop-finished event, so a step arriving after this finds no
				// tracker.
				sDragTracker = null;
				sSourceContextPeer = null;
			}
			// Disposed here only if nothing has disposed it already.
			if (!drag.isDisposed())
				drag.dispose();
			// Fires even when adding the data or tracking throws, then with dropped false.
			sourcePeer.fireDragDropFinishedEvent(tracker, dropped);
		}
	}

	/**
	 * The frame peer of the component's window, which is also the destination JMDragEvent gives a
	 * drag in that window, so that the drag has not left its source there.
	 */
	private static Object getSourceWindow(Component component) {
		// Walks up through the parents to the first peer that handles events; null if none has
		// one.
		for (Component c = component; c != null; c = c.getParent()) {
			ComponentPeer peer = AWTAccessor.getComponentAccessor().getPeer(c);
			if (peer instanceof EventHandlingComponentPeer)
				return ((EventHandlingComponentPeer) peer).getOwningWindow();
		}
		return null;
	}

	/**
	 * Puts the data into the drag as one item, a flavor for each data flavor that has a scrap
	 * type, as the clipboard does, and the map of those types to MIME types.
	 */
	private static void addItem(OutgoingDrag drag, Transferable contents) {
		TranslatedTransferable translated = new TranslatedTransferable(contents);
		MimeToOSTypeMapper mapper = new MimeToOSTypeMapper();
		DataFlavor[] flavors = translated.getTransferDataFlavors();
		try {
			CarbonLock.acquire();
			for (int i = 0; i < flavors.length; i++) {
				MRJOSType type = mapper.mapFlavor(flavors[i]);
				if (type == null)
					continue;
				byte[] data;
				int flags;
				try {
					data = TranslationUtils.toByteArray(translated.getTransferData(flavors[i]));
					flags = translated.getDataFlavorFlags(flavors[i]);
				} catch (IOException e) {
					continue;
				} catch (UnsupportedFlavorException e) {
					continue;
				}
				Drag.check(DragFunctions.AddDragItemFlavor(drag.getRef(), kItemRef, type.toInt(), data, data.length, flags));
			}
			byte[] map = mapper.getMimeMap();
			// An empty map adds no flavor.
			if (map.length > 0)
				Drag.check(DragFunctions.AddDragItemFlavor(drag.getRef(), kItemRef, MimeToOSTypeMapper.kTypeMimeMap.toInt(), map, map.length, 0));
		} finally {
			CarbonLock.release();
		}
	}

	/**
	 * The context peer of the drop targets of this VM for the incoming drag, made for the first
	 * target the drag reaches with the source's actions (copy for a drag from elsewhere), and kept
	 * until the drop is over (resetTargetContextPeer) or another drag comes in.
	 */
	static synchronized VDropTargetContextPeer getTargetContextPeer(IncomingDrag drag) {
		// Drags are compared by identity, so a new IncomingDrag object always gets a new peer.
		if (sTargetContextPeer == null || sTargetDrag != drag) {
			int sourceActions = (sSourceContextPeer != null) ? sSourceContextPeer.getSourceActions() : DnDConstants.ACTION_COPY;
			sTargetContextPeer = VDropTargetContextPeer.getDropTargetContextPeer(drag, sourceActions);
			sTargetDrag = drag;
		}
		return sTargetContextPeer;
	}

	static synchronized void resetTargetContextPeer() {
		sTargetContextPeer = null;
		sTargetDrag = null;
	}

	/**
	 * Called by JMDragEvent after each step of a drag in a window of this VM, once the drop target
	 * has seen it; tells the source of a drag of this VM about the target and the modifiers.
	 *
	 * @param modifiers the Mac modifiers
	 */
	static void dragTracked(int modifiers) {
		MouseTracker tracker;
		VDropTargetContextPeer target;
		// Both are copied under the lock, and the source's events fire outside it.
		synchronized (MouseTracker.class) {
			tracker = sDragTracker;
			target = sTargetContextPeer;
		}
		if (tracker != null)
			tracker.fireSourceEvents(target, MacKeyboard.mac2awtMouseModifiers(modifiers));
	}

	/**
	 * The drag is in a valid site while a drop target has taken it; the target's actions are then
	 * those the source can do.
	 */
	private void fireSourceEvents(VDropTargetContextPeer target, int modifiers) {
		// A context peer with no drop target counts as outside any valid site.
		boolean inValidSite = target != null && target.getDropTarget() != null;
		// For example, target COPY|MOVE with source COPY gives COPY.
		int targetActions = inValidSite ? target.getTargetActions() & fSourcePeer.getSourceActions() : DnDConstants.ACTION_NONE;

		if (fModifiers != -1 && modifiers != fModifiers)
			fSourcePeer.fireDragModifiersChanged(this, targetActions, modifiers);
		fModifiers = modifiers;

		fSourcePeer.fireDragMotionEvent(this, targetActions, modifiers, inValidSite);
	}
}
