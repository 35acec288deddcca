/*
 * Base for dialogs that show content above a single default OK button, which hides and disposes
 * the dialog. Subclasses add their components to panel, which fills the center, and the dialog
 * cannot be resized.
 */
package com.apple.mrj.sdk.dialogs;

import com.apple.mrj.sdk.ui.MacButton;

import java.awt.Frame;
import java.awt.Panel;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public abstract class OKDialog extends CenteredDialog {
	protected Panel panel           = new Panel();
	private Panel   bottomPanel     = new Panel();
	private MacButton okButton       = new MacButton("OK", true);

	protected OKDialog(Frame parent) {
		this(parent, "", false);
	}
	
	protected OKDialog(Frame parent, boolean modal) {
		this(parent, "", modal);
	}
	
	protected OKDialog(Frame parent, String title) {
		this(parent, title, false);
	}
	
	protected OKDialog(Frame parent, String title, boolean modal) {
		super(parent, title, modal);

		setBackground(SystemColor.control);
		add(panel, "Center");
		bottomPanel.add(okButton);
		add(bottomPanel, "South");
		
		setResizable(false);
		
		okButton.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					setVisible(false);
					dispose();
				}
			}
		);
	}
	
	/**
	 * Packs first so CenteredDialog.center works from the laid-out size rather than the size
	 * before layout.
	 */
	public void show() {
		pack();
		super.show();
	}
}
