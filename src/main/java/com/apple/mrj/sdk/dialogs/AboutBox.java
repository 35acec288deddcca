package com.apple.mrj.sdk.dialogs;

import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;

public class AboutBox extends MessageDialog {
	private static final int WIDTH = 300;

	public AboutBox(Frame parent, String title, String message) {
		// The message is not passed on, so this box shows only the title label placed above the OK
		// dialog's content.
		super(parent, title, "");

		Panel appTitlePanel = new Panel();
		appTitlePanel.add(new Label(title));

		add(appTitlePanel, "North");
	}
}
