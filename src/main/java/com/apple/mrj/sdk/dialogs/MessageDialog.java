package com.apple.mrj.sdk.dialogs;

import java.awt.Frame;

public class MessageDialog extends OKDialog {
	public MessageDialog(Frame parent, String title, String message) {
		// Message dialogs are modal by default.
		this(parent, title, message, true);
	}
	
	public MessageDialog(Frame parent, String title, String message, boolean modal) {
		super(parent, title, modal);
	}
	
	/**
	 * This does nothing. The message passed to the constructors is never shown.
	 */
	public void setMessage(String message) {
	}
}
