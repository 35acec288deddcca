package com.apple.mrj.internal.awt;

import com.apple.mrj.dnd.DragEvent;
import com.apple.mrj.dnd.IncomingDrag;
import com.apple.mrj.macos.carbon.CarbonLock;

import java.awt.AWTEvent;
import java.awt.ActiveEvent;
import java.awt.Point;

/**
 * A call of a frame's Drag Manager tracking or receive handler, carried to the event thread.
 * VFramePeer.handleDragTracking posts it from the thread inside TrackDrag and waits on the Carbon
 * lock until isHandled(), then hands getResult() back to the Drag Manager.
 * <P>
 * Entering the handler makes the IncomingDrag, which stays in SimpleFramePeer.sCurIncomingDrag
 * until the handler is left; while it is set the frame's mouse tracking sends drag messages
 * instead of mouse events. The window messages and the drop run that tracking at the mouse, and
 * report each step to the drag source if the drag is this VM's (MouseTracker).
 */
final class JMDragEvent extends AWTEvent implements ActiveEvent {
	// the tracking messages (Drag.h); the receive handler is passed on as -1
	static final int kDragTrackingEnterHandler = 1;
	static final int kDragTrackingEnterWindow = 2;
	static final int kDragTrackingInWindow = 3;
	static final int kDragTrackingLeaveWindow = 4;
	static final int kDragTrackingLeaveHandler = 5;
	static final int kDragReceive = -1;

	private static final int dragNotAcceptedErr = -1857;

	private final VFramePeer fPeer;
	private final int fMessage;
	private final int fDragRef;
	private volatile boolean fHandled;
	private int fResult;

	JMDragEvent(VFramePeer peer, int message, int dragRef) {
		super(peer, 2004);
		fPeer = peer;
		fMessage = message;
		fDragRef = dragRef;
	}

	boolean isHandled() {
		return fHandled;
	}

	/**
	 * noErr, or for a drop the target did not accept, dragNotAcceptedErr.
	 */
	int getResult() {
		return fResult;
	}

	public void dispatch() {
		try {
			// A peer not in use skips the message, but the event is still marked handled below.
			if (fPeer.markInUse()) {
				try {
					handleMessage();
				} finally {
					fPeer.doneUsingIt();
				}
			}
		} finally {
			// Runs even when the peer was not in use or the handler threw, so the thread waiting
			// inside TrackDrag is always woken. The flag is set under the lock it waits on, so the
			// notify cannot be missed between its check and its wait.
			Object lock = CarbonLock.getInstance();
			synchronized (lock) {
				fHandled = true;
				lock.notifyAll();
			}
		}
	}

	private void handleMessage() {
		IncomingDrag drag = SimpleFramePeer.sCurIncomingDrag;

		switch (fMessage) {
			case kDragTrackingEnterHandler:
				// A drag left set by an earlier handler that was never left is disposed before it
				// is replaced.
				if (drag != null)
					drag.dispose();
				SimpleFramePeer.sCurIncomingDrag = VToolkit.sDragPriv.createIncomingDrag(fDragRef);
				break;

			case kDragTrackingEnterWindow:
			case kDragTrackingInWindow:
			case kDragTrackingLeaveWindow:
				// Without an IncomingDrag the window messages are ignored.
				if (drag == null)
					break;
				if (fMessage == kDragTrackingEnterWindow)
					VToolkit.sDragPriv.setCurrentDestination(drag, fPeer);
				int modifiers = getModifiers(drag);
				Point where = fPeer.getLocalMouseLocation();
				// Only moves inside the window are reported as drags over the target; entering and
				// leaving change the target alone. A window left at the drop still has the mouse
				// inside, so the target is kept for the drop.
				fPeer.doMouseTracking(where.x, where.y, modifiers, fMessage != kDragTrackingInWindow);
				MouseTracker.dragTracked(modifiers);
				break;

			case kDragTrackingLeaveHandler:
				if (drag != null) {
					drag.dispose();
					SimpleFramePeer.sCurIncomingDrag = null;
				}
				break;

			case kDragReceive:
				// Not accepted unless a drop happens and the target accepts it; a receive with no
				// IncomingDrag stays refused.
				fResult = dragNotAcceptedErr;
				if (drag == null)
					break;
				drop(drag);
				if (drag.isDropAccepted())
					fResult = 0;
				break;
		}
	}

	/**
	 * Brings the target up to date with the mouse, then drops on it at the mouse, in its own
	 * coordinates.
	 */
	private void drop(IncomingDrag drag) {
		int modifiers = getModifiers(drag);
		Point where = fPeer.getLocalMouseLocation();
		// Passed as false so the last move is reported to the target before the drop.
		fPeer.doMouseTracking(where.x, where.y, modifiers, false);

		// The focus and the mouse point are read under the same lock so they belong to the same
		// tracking step; the point is copied for the target.
		synchronized (VFramePeer.kMouseTrackingLock) {
			VComponentPeer target = VFramePeer.sMouseFocus;
			if (target != null && target.markInUse()) {
				try {
					target.handleDragAndDrop(new Point(VFramePeer.sCurMouse), modifiers, DragEvent.DRAG_DROPPED, drag, false, false);
				} finally {
					target.doneUsingIt();
				}
			}
		}
	}

	/**
	 * The Mac modifier keys held now.
	 */
	private static int getModifiers(IncomingDrag drag) {
		short[] modifiers = new short[1];
		VToolkit.sDragPriv.getModifiers(drag, modifiers, new short[1], new short[1]);
		// The modifiers come back as a short, and rightControlKey (0x8000) makes it negative:
		// -32768 & 0xFFFF gives 0x8000 again.
		return modifiers[0] & 0xFFFF;
	}
}
