/*
 * A frame holding a read-only 10-point text area, as wide as the screen less 20 pixels and placed
 * 10 pixels from the left and 20 pixels above the bottom of the screen. Closing it hides and
 * disposes it.
 */
package com.apple.mrj.sdk.ui;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class Console extends Frame {
	private TextArea consoleArea;
	private int screenWidth;
	
	private final static int DEFAULT_HEIGHT = 10;
	private final static int WIDTH_BUFFER = 20;
	private final static int HEIGHT_BUFFER = 20;
	
	public Console(String title) {
		super(title);
		
		consoleArea = new TextArea(DEFAULT_HEIGHT, 80);
		add(consoleArea);
		
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		screenWidth = screenSize.width;
		
		consoleArea.setFont(new Font("Application", Font.PLAIN, 10));
		
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				setVisible(false);
				dispose();
			}
		});
		
		consoleArea.setEditable(false);
		pack();
		// The y position is derived from the frame's height, e.g. a 768-pixel screen, a preferred
		// height of 200 and insets of 22 and 0 give y = 768 - 222 - 20 = 526.
		int windowHeight = (getPreferredSize().height + getInsets().top + getInsets().bottom);
		setLocation(WIDTH_BUFFER / 2, screenSize.height - windowHeight - HEIGHT_BUFFER);
	}

	public Dimension getPreferredSize() {
		Dimension d = super.getPreferredSize();
		// Only the width is replaced; the height still comes from the 10-row text area.
		d.width = screenWidth - WIDTH_BUFFER;
		
		return d;
	}
	
	public TextArea getTextArea() {
		return consoleArea;
	}
}
