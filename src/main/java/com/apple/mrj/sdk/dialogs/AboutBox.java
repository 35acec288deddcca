package com.apple.mrj.sdk.dialogs;

import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;

public class AboutBox extends MessageDialog {
	private static final int WIDTH = 300;

	public AboutBox(Frame parent, String title, String message) {
		// The title label is placed above the message dialog's content.
		super(parent, title, message);

		Panel appTitlePanel = new Panel();
		appTitlePanel.add(new Label(title));

		add(appTitlePanel, "North");
	}
}
