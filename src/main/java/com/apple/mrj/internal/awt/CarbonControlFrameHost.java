/*
 * Embeds an AWT frame in an existing native window as a custom control instead of a window of its
 * own. embedFrameInWindow records which native window a frame belongs to, and popWindowFor hands
 * that record out once. The constructor sizes a control to the frame's bounds and attaches event
 * handlers. Control and handler callbacks are forwarded to the frame's peer, with a focus flag
 * gating text input. Static helpers map frames to native control references and back.
 */
package com.apple.mrj.internal.awt;

import com.apple.buckyball.app.Control;
import com.apple.buckyball.app.ControlRegionObserver;
import com.apple.buckyball.app.CustomControl;
import com.apple.buckyball.app.EventHandler;
import com.apple.buckyball.app.KeyEventHandler;
import com.apple.buckyball.app.MouseEventHandler;
import com.apple.buckyball.app.TextInputEvent;
import com.apple.buckyball.app.TextInputEventHandler;
import com.apple.buckyball.app.Window;
import com.apple.buckyball.app.WindowEvent;
import com.apple.buckyball.app.WindowEventHandler;
import com.apple.buckyball.util.Point;
import com.apple.buckyball.util.Rect;
import com.apple.mrj.macos.generated.PixMapStruct;
import com.apple.mrj.macos.generated.QuickdrawFunctions;
import com.apple.mrj.macos.generated.RectStruct;
import com.apple.mrj.macos.generated.RgnHandleOpaque;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.peer.WindowPeer;
import java.util.HashMap;
import java.util.Map;

import sun.awt.AWTAccessor;

public class CarbonControlFrameHost extends CarbonFrameHost implements ControlRegionObserver {

	boolean fVisibleLifeBegun = false;

	/**
	 * Frame bounds (10, 20, 100, 50) become Rect(10, 20, 110, 70); the window and text input
	 * handlers attach to the window, and the mouse and key handlers attach to the control.
	 */
	CarbonControlFrameHost(VFramePeer peer, Window window) {
		super(peer);
		fWindow = window;

		java.awt.Rectangle b = ((Frame) peer.getComponent()).getBounds();
		Rect r = new Rect(b.x, b.y, b.x + b.width, b.y + b.height);
		fControl = new JavaControl(this, fWindow, r, this);

		{
			// window, mouse, key and text input handlers
			fHandlers = new EventHandler[4];

			fHandlers[0] = new WindowEventHandler(fWindow, this, kMyWindowEvents);
			fHandlers[1] = new MouseEventHandler(fControl, this, kMyMouseEvents);
			fHandlers[2] = new KeyEventHandler(fControl, this, kMyKeyEvents);
			fHandlers[3] = new TextInputEventHandler(fWindow, this);
		}
	}

	public boolean handleActivate(WindowEvent e) {
		VFramePeer peer = fPeer;

		if (peer == null) return false;

		// Only event kind kEventWindowActivated counts as activation; every other kind delivered
		// here is passed on as inactive.
		int active = (e.getKind() == WindowEvent.kEventWindowActivated) ? 1 : 0;

		peer.handleActivate(active, fHaveFocus, true);

		return false;
	}

	private static final int[] kMyWindowEvents = {
		67,
		70,
		27,
		5,
		6
	};

	/**
	 * Runs the superclass first, then reports the control's focus and location to the peer.
	 */
	public void initialize() {
		super.initialize();

		Point location = fControl.getLocation();
		fHaveFocus = fControl.hasFocus();

		fPeer.handleSetVisibility(fWindow.getGrafPtr(), location.x, location.y, null, fHaveFocus, true);
	}

	/**
	 * Hides the window before disposing it, then disposes the handlers and clears the fields so
	 * later callbacks find no window or control; the superclass runs last.
	 */
	public void initiateDispose(java.awt.Window mostRemoteWindow) {
		if (fWindow != null) {
			showHide(false);			
			fWindow.clientInitiateDispose();
			fWindow = null;
		}

		if (fHandlers != null) {
			for (int i = 0; i < fHandlers.length; i++) {
				if (fHandlers[i] != null) {
					fHandlers[i].dispose();
					fHandlers[i] = null;
				}
			}
		}

		fWindow = null;
		fControl = null;

		super.initiateDispose(mostRemoteWindow);
	}

	/**
	 * Returns false when no Java window wraps the pointer; otherwise replaces any earlier entry
	 * for the frame.
	 */
	public static boolean embedFrameInWindow(Frame frame, int windowPtr) {
		Window jWindow = Window.getWindowFromPtr(windowPtr);

		if (jWindow == null) return false;

		synchronized(sWindowForFrame) {
			sWindowForFrame.put(frame, jWindow);
		}

		return true;
	}

	/**
	 * Removing the entry hands each recorded window out once; returns null when none was recorded.
	 */
	static Window popWindowFor(Frame frame) {
		synchronized(sWindowForFrame) { return (Window) sWindowForFrame.remove(frame); }
	}

	/**
	 * Linear search of the peer list; returns null when the reference has no control or no host
	 * owns it.
	 */
	public static Frame controlRefToFrame(int controlRef) {
		Control jControl = Control.getControlFromRef(controlRef);
		if (jControl == null) return null;

		SimpleFramePeer[] peers = SimpleFramePeer.getWindowList();
		int i = 0, peersLength = peers.length;

		for (i = 0; i < peersLength; i++) {
			FrameHost frameHost = peers[i].getFrameHost();

			if (frameHost instanceof CarbonControlFrameHost) {
				CarbonControlFrameHost ccfh = (CarbonControlFrameHost) frameHost;

				if (ccfh.fControl == jControl)
					return (Frame) peers[i].getComponent();
			}
		}
		return null;
	}

	public void controlRegionChanged() {
		if (!fVisibleLifeBegun) return;
	}

	/**
	 * The position arguments are not used.
	 */
	public void setBounds(int x, int y, int w, int h) {
		fControl.setSize(w, h);
	}

	/**
	 * Returns 0 unless the frame's peer is a VFramePeer with a control host.
	 */
	public static int frameToControlRef(Frame frame) {
		if (frame == null) return 0;

		WindowPeer peer = (WindowPeer) AWTAccessor.getComponentAccessor().getPeer(frame);
		if (peer == null) return 0;

		if (peer instanceof VFramePeer) {
			VFramePeer vpeer = (VFramePeer) peer;

			FrameHost h = vpeer.getFrameHost();
			if (h != null && h instanceof CarbonControlFrameHost)
				return ((CarbonControlFrameHost) h).fControl.getControlRef().getPointer();
			else
				return 0;
		} else
			return 0;
	}

	PixMapStruct fPixmap = null;

	/**
	 * Pixel map bounds with top 0 and bottom 480 give 480; the width is refreshed as a side
	 * effect, and with no window the height is 0.
	 */
	public int getWindowHeight() {
		if (fWindow != null) {
			if (fPixmap == null)
				fPixmap = new PixMapStruct(QuickdrawFunctions.GetPortPixMap(fWindow.getGrafPtr()));
			RectStruct bounds = fPixmap.getBounds();
			fWindowHeight = bounds.getBottom() - bounds.getTop();
			fWindowWidth = bounds.getRight() - bounds.getLeft();
		} else
			fWindowHeight = 0;

		return fWindowHeight;
	}

	/**
	 * Overwrites p, so a window at (100, 50) and a peer origin of (10, 20) give (110, 70); with no
	 * peer, p comes back unchanged.
	 */
	protected Point getRealGlobalPosition(Point p) {
		Point pt = fWindow.getPosition(false);

		if (fPeer != null) {
			Rectangle r = fPeer.getBounds();

			p.x = r.x + pt.x;
			p.y = r.y + pt.y;
		}

		return p;
	}

	public Point getNativeWindowPosition() {
		return fWindow.getPosition(true);
	}

	public void beginLifeAsVisibleHost() {
		if (!fVisibleLifeBegun) {
			fVisibleLifeBegun = true;
		}
	}

	public void checkUpdate() {
	}

	public void requestFocus() {
		super.requestFocus();
		fControl.setFocus();
	}

	public void nextFocus(boolean forward) {
	}

	public boolean handleUnicodeForKeyEvent(TextInputEvent e) {
		if (!fHaveFocus) return false;
		return super.handleUnicodeForKeyEvent(e);
	}

	private JavaControl fControl;
	private boolean fHaveFocus = false;

	/**
	 * Shared by all hosts; every access locks the map.
	 */
	static Map sWindowForFrame = new HashMap(5);

	/**
	 * Forwards cleanup, sizing, mouse, activation and focus callbacks to the host's current peer,
	 * and does nothing once that peer is gone.
	 */
	private static class JavaControl extends CustomControl {
		private final CarbonControlFrameHost fHost;

		JavaControl(CarbonControlFrameHost host, Window window, Rect r, ControlRegionObserver observer) {
			super(window, observer);
			fHost = host;
			initialize(r);
		}

		protected void controlCleanUp() {
			SimpleFramePeer peer = fHost.fPeer;

			if (peer == null) return;

			peer.dispose();
		}

		protected int getFeatures() {
			return 2097700;
		}

		/**
		 * Falls back to the current size when no peer remains.
		 */
		protected Point getPreferredSize() {
			if (fHost.fPeer == null) return getSize();

			Dimension d = fHost.fPeer.getComponent().getPreferredSize();
			return new Point(d.width, d.height);
		}

		protected int whichPart(Point p) {
			return 1;
		}

		protected void paint(Rect r) {
			if (fHost.fPeer == null) return;
		}

		/**
		 * Point (150, 80) with a peer origin of (100, 50) reaches the peer as (50, 30), narrowed
		 * to short. Returns 0 without a peer or when the peer declines the event; a thrown
		 * exception is printed and still yields 1.
		 */
		protected int trackMouseDown(Point p, int modifiers, int part) {
			VFramePeer peer = fHost.fPeer;

			if (peer == null) return 0;

			if (!hasFocus()) setFocus();

			try {
				Rectangle r = peer.getBounds();

				if (!peer.handleMouse((short) (p.x - r.x), (short) (p.y - r.y), modifiers,
						System.currentTimeMillis()))
					return 0;
			} catch (Throwable t) {
				System.out.println("AWT caught exception handling mouse event:");
				t.printStackTrace(System.out);
			}
			return 1;
		}

		protected void calculateRegion(RgnHandleOpaque rgn) {
		}

		protected void activate(boolean active) {
			VFramePeer peer = fHost.fPeer;

			if (peer == null) return;

			peer.handleActivate(active ? 1 : 0);
		}

		/**
		 * Records focus before notifying the peer; the part is returned unchanged.
		 */
		protected int doSetFocus(int part) {
			VFramePeer peer = fHost.fPeer;

			// part 0 means the control loses focus
			fHost.fHaveFocus = (part != 0);

			if (peer != null)
				peer.handleActivate(fHost.fHaveFocus ? 1 : 0, true, false);

			return part;
		}

		/**
		 * Focus never advances to another part.
		 */
		protected int doAdvanceFocus(int part) {
			return 0;
		}
	}
}
