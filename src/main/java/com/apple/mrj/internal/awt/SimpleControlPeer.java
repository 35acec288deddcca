package com.apple.mrj.internal.awt;

import java.awt.Component;
import java.awt.Insets;

/**
 * A control that Java draws itself (VButtonPeer): it has no toolbox control, so the control
 * calls of VControlPeer find none and do nothing. Instead the peer redraws itself when it is
 * enabled or disabled and when its window is activated or deactivated (updateControlEnable).
 */
abstract class SimpleControlPeer extends VControlPeer
{
	/**
	 * @param controlInsets the space around the drawn control; null for none, which a subclass
	 * may set later
	 */
	protected SimpleControlPeer(Component target, Insets controlInsets) {
		// Null insets become zero insets, so VControlPeer never receives null.
		super(target, (short) 0, (controlInsets != null) ? controlInsets : new Insets(0, 0, 0, 0));
	}

	/**
	 * No toolbox control is made.
	 */
	protected void createControl() {
	}

	public void setEnabled(boolean enable) {
		super.setEnabled(enable);
		// Redraws, because no toolbox control shows the change.
		updateControlEnable(true);
	}

	/**
	 * VControlPeer has already taken the window's new activation (fWindowActive).
	 */
	public void notify(int message) {
		super.notify(message);
		switch (message) {
			// Deactivate (0, 2), activate (1) and the colour change (3) all redraw; other codes
			// are ignored here.
			case 0:
			case 1:
			case 2:
			case 3:
				updateControlEnable(true);
				break;
		}
	}

	/**
	 * Shows the enabled state and the window's activation; with invalidate, by a repaint.
	 */
	void updateControlEnable(boolean invalidate) {
		// A peer whose family is not visible gets no repaint.
		if (invalidate && isFamilyVisible()) {
			repaint();
		}
	}
}
