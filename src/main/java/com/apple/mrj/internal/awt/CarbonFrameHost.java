/*
 * Turns key, mouse-wheel, mouse-movement, text input and collapse events from the native toolkit
 * into calls on the frame's peer, returning early when no peer is attached. Key presses and
 * releases are screened under the native lock by other handlers and text services before key
 * forwards them. key also stores the modifiers in a static field, so later modifier changes are
 * sent as releases and presses of only the bits that differ. Mouse positions are made
 * frame-relative by subtracting the position from getRealGlobalPosition.
 */
package com.apple.mrj.internal.awt;

import com.apple.buckyball.app.KeyEvent;
import com.apple.buckyball.app.KeyEventListener;
import com.apple.buckyball.app.MouseEvent;
import com.apple.buckyball.app.MouseEventListener;
import com.apple.buckyball.app.TextInputEvent;
import com.apple.buckyball.app.TextInputEventListener;
import com.apple.buckyball.app.WindowEvent;
import com.apple.buckyball.util.Point;
import com.apple.mrj.macos.carbon.CarbonLock;
import com.apple.mrj.macos.generated.TextServicesPrivFunctions;

abstract class CarbonFrameHost extends _CarbonFrameHost implements KeyEventListener, MouseEventListener, TextInputEventListener {

	CarbonFrameHost(VFramePeer peer) {
		super(peer);
	}

	/**
	 * Returns false without a peer; menu commands count as handled without reaching the peer.
	 * Character and key codes are narrowed to a byte.
	 */
	private boolean key(KeyEvent e, boolean down) {
		VFramePeer peer = fPeer;

		if (peer == null) return false;

		if (e.isMenuCommand()) return true;

		sCurModifiers = e.getModifiers();

		int charCode = e.getChar();

		peer.handleKeys(e.getText(), (byte) charCode, (byte) e.getKeyCode(), e.getModifiers(), down);

		e.fDoneHandling = true;

		return true;
	}

	/**
	 * Application commands return false, and everything else returns true. Tab skips the next
	 * handler, so it always goes to text services; the peer is called only after the lock is
	 * released.
	 */
	public boolean handleKeyDown(KeyEvent e) {
		if (e.isApplicationCommand()) return false;

		boolean handle = false;

		try {
			CarbonLock.acquire();

		if (e.getFromText())
			handle = false;
		else
		{
			handle = true;
			e.setFromUser(true);

			if (e.getChar() != '\t') {
				if (e.callNextHandler())
					handle = false;
			}

			if (handle) {
				// only keys that text services did not process reach the peer
				handle = (TextServicesPrivFunctions.TSMProcessRawKeyEvent(e.getRef()) != 0);
			}
		}

		} finally { CarbonLock.release(); }

		if (handle)
		key(e, true);

		return true;
	}

	public boolean handleKeyRepeat(KeyEvent e) { return handleKeyDown(e); }

	/**
	 * Same as key down, except that tab gets no special treatment.
	 */
	public boolean handleKeyUp(KeyEvent e) {
		boolean handle = false;

		try {
			CarbonLock.acquire();

		if (e.getFromText())
			handle = false;
		else
		{
		handle = true;
		e.setFromUser(true);
		if (handle && e.callNextHandler())
			handle = false;
		if (handle)
			handle = (TextServicesPrivFunctions.TSMProcessRawKeyEvent(e.getRef()) != 0);
		}

		} finally { CarbonLock.release(); }

		if (handle)
		key(e, false);

		return true;
	}

	/**
	 * With old modifiers 0110 and new 0011, bit 0100 is sent as a release and bit 0001 as a press;
	 * the finally block keeps the stored modifiers current even if the peer throws.
	 */
	public boolean handleKeyModifiersChanged(KeyEvent e) {
		VFramePeer peer = fPeer;

		if (peer == null) return false;

		int newModifiers = e.getModifiers();

		try {
			int removed = sCurModifiers & ~newModifiers;

			if (removed != 0) peer.handleKeys(null, (byte) 0, (byte) 0, removed, false);

			int added = newModifiers & ~sCurModifiers;

			if (added != 0) peer.handleKeys(null, (byte) 0, (byte) 0, added, true);
		} finally {
			sCurModifiers = newModifiers;
		}

		return false;
	}

	/**
	 * Button events are left unhandled here.
	 */
	public boolean handleMouseDown(MouseEvent e) { return false; }
	public boolean handleMouseDragged(MouseEvent e) { return false; }
	public boolean handleMouseUp(MouseEvent e) { return false; }

	/**
	 * Reused by the wheel and movement handlers, with each call overwriting it.
	 */
	Point fCachedGlobalPositionHMM = new Point();

	/**
	 * Global event coordinates minus the host position give frame-local ones; exceptions are
	 * printed, and false is always returned.
	 */
	public boolean handleMouseWheelMoved(MouseEvent e) {
		SimpleFramePeer peer = fPeer;

		if (peer == null) return false;

		try {
			Point p = getRealGlobalPosition(fCachedGlobalPositionHMM);

			peer.handleMouseWheelMoved(
				(e.getX() - p.x), (e.getY() - p.y),
				e.getWheelDelta(),
				MacKeyboard.mac2awtModifiers(e.getModifiers())
			);
		} catch (Throwable t) {
			System.out.println("AWT caught exception handling mouseWheelMoved:");
			System.out.println("CarbonFrameHost = " + this);
			t.printStackTrace(System.out);
		}
		return false;
	}

	public boolean handleMouseMovement(MouseEvent e, String type) {
		SimpleFramePeer peer = fPeer;

		if (peer == null) return false;

		try {
			Point p = getRealGlobalPosition(fCachedGlobalPositionHMM);

			peer.handleMouseOver(
				(e.getX() - p.x), (e.getY() - p.y),
				MacKeyboard.mac2awtModifiers(e.getModifiers())
			);
		} catch (Throwable t) {
			System.out.println("AWT caught exception handling mouseOver:");
			System.out.println("CarbonFrameHost = " + this);
			t.printStackTrace(System.out);
		}
		return false;
	}

	/**
	 * Entry, movement and exit all reach the peer as mouse-over.
	 */
	public boolean handleMouseEntered(MouseEvent e) { return handleMouseMovement(e, "handleMouseEntered"); }
	public boolean handleMouseMoved(MouseEvent e) { return handleMouseMovement(e, null); }
	public boolean handleMouseExited(MouseEvent e) { return handleMouseMovement(e, "handleMouseExited"); }

	/**
	 * Forwards the wrapped key event as a press.
	 */
	public boolean handleUnicodeForKeyEvent(TextInputEvent e) {
		KeyEvent keyEvent = e.getKeyEvent();
		return key(keyEvent, true);

	}

	public boolean handleCollapsed(WindowEvent e) {
		SimpleFramePeer peer = fPeer;

		if (peer == null) return false;

		// Kind kEventWindowCollapsed means the window was collapsed; any other kind routed here
		// means it was expanded.
		peer.handleCollapsed(e.getKind() == WindowEvent.kEventWindowCollapsed);
		return false;
	}

	private static int sCurModifiers;

	/**
	 * Event kinds that a subclass passes to its mouse and key handlers.
	 */
	protected static final int[] kMyMouseEvents = {
		1,
		2,
		5,
		10,
		8,
		9
	};

	protected static final int[] kMyKeyEvents = {
		1,
		2,
		3,
		4
	};
}
