/*
 * Shows a message in a read-only white text area, 8 rows by 40 columns with a vertical scroll bar,
 * above the OK button; the three-argument constructor makes it modal, and getTextArea exposes the
 * area.
 */
package com.apple.mrj.sdk.dialogs;

import java.awt.Color;
import java.awt.Frame;
import java.awt.TextArea;

public class StreamDialog extends OKDialog {
	private TextArea textArea = new TextArea("", 8, 40, TextArea.SCROLLBARS_VERTICAL_ONLY);

	public StreamDialog(Frame parent, String title, String message) {
		this(parent, title, message, true);
	}

	public StreamDialog(Frame parent, String title, String message, boolean modal) {
		super(parent, title, modal);

		panel.add(textArea);

		textArea.setText(message);
		textArea.setEditable(false);
		textArea.setBackground(Color.white);
	}

	public TextArea getTextArea() {
		return textArea;
	}


}
