/*
 * Shows a text message in a label placed in the OK dialog's content panel; the three-argument
 * constructor makes the dialog modal.
 */
package com.apple.mrj.sdk.dialogs;

import java.awt.Frame;
import java.awt.Label;

public class MessageDialog extends OKDialog {
	private Label messageLabel = new Label();

	public MessageDialog(Frame parent, String title, String message) {
		this(parent, title, message, true);
	}
	
	public MessageDialog(Frame parent, String title, String message, boolean modal) {
		super(parent, title, modal);

		panel.add(messageLabel);
		setMessage(message);
	}
	
	/**
	 * Replaces the message shown above the OK button.
	 */
	public void setMessage(String message) {
		messageLabel.setText(message);
	}
}
