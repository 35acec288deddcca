/*
 * Implements DialogPeer as an abstract base for dialogs the toolbox runs itself; each method here
 * does nothing, returns false or null, or throws, and the subclasses supply the remaining peer
 * calls.
 */
package com.apple.mrj.internal.awt;

import java.awt.AWTException;
import java.awt.BufferCapabilities;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.image.VolatileImage;
import java.awt.peer.ComponentPeer;
import java.awt.peer.ContainerPeer;
import java.awt.peer.DialogPeer;
import java.util.List;

import sun.java2d.pipe.Region;

/**
 * The shared part of the peers of the dialogs the toolbox shows itself (VFileDialogPeer,
 * VPrintDialogPeer): the peer interface calls of JDK 17 that such a dialog has no use for. The
 * toolbox places, draws, focuses and closes the dialog, so these do nothing and report no
 * support.
 */
abstract class VNativeDialogPeer implements DialogPeer
{
	// ---- java.awt.peer.ComponentPeer ----

	public boolean isObscured() {
		return false;
	}

	public boolean canDetermineObscurity() {
		return false;
	}

	/**
	 * The bounds and op flags are dropped, so the component's bounds never move the shown dialog.
	 */
	public void setBounds(int x, int y, int width, int height, int op) {
	}

	public void updateCursorImmediately() {
	}

	/**
	 * False reports that the request was not granted; isFocusable also answers false.
	 */
	public boolean requestFocus(Component lightweightChild, boolean temporary, boolean focusedWindowChangeAllowed, long time, FocusEvent.Cause cause) {
		return false;
	}

	public boolean isFocusable() {
		return false;
	}

	/**
	 * No volatile image can be made for this peer, so callers get null.
	 */
	public VolatileImage createVolatileImage(int width, int height) {
		return null;
	}

	public boolean handlesWheelScrolling() {
		return false;
	}

	/**
	 * This always throws, so no buffers ever exist; that is why getBackBuffer and flip throw
	 * IllegalStateException and destroyBuffers has nothing to free.
	 */
	public void createBuffers(int numBuffers, BufferCapabilities caps) throws AWTException {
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

	/**
	 * Reparenting is refused by throwing; isReparentSupported answers false, so callers that check
	 * first never get here.
	 */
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

	public void setZOrder(ComponentPeer above) {
	}

	/**
	 * Nothing is rebuilt for a new graphics configuration.
	 */
	public boolean updateGraphicsData(GraphicsConfiguration gc) {
		return false;
	}

	// ---- java.awt.peer.ContainerPeer ----

	public void beginLayout() {
	}

	public void endLayout() {
	}

	// ---- java.awt.peer.WindowPeer, DialogPeer ----

	public void updateAlwaysOnTopState() {
	}

	public void updateFocusableWindowState() {
	}

	/**
	 * Neither this call nor blockWindows blocks any window.
	 */
	public void setModalBlocked(Dialog blocker, boolean blocked) {
	}

	public void updateMinimumSize() {
	}

	public void updateIconImages() {
	}

	public void setOpacity(float opacity) {
	}

	public void setOpaque(boolean isOpaque) {
	}

	public void updateWindow() {
	}

	public void repositionSecurityWarning() {
	}

	public void blockWindows(List<Window> windows) {
	}
}
