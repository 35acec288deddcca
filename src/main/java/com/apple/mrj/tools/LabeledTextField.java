/*
 * A panel that stacks a left-aligned caption above a single-line text field, the label at y 0 and
 * the field at y 21, both as wide as the stored width. Key listeners, enabling, visibility and
 * editability are routed to the child components, and setText turns %20 sequences into spaces
 * before showing the text.
 */
package com.apple.mrj.tools;

import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.KeyListener;

public class LabeledTextField extends Panel {
	Label textLabel;
	TextField text;
	static final int DEFAULT_WIDTH = 135;
	static final int LABEL_HEIGHT = 20;
	static final int TEXT_HEIGHT = 20;
	static final int SPACE = 1;
	int width;
	
	public LabeledTextField() {
		// With a null layout the children keep the bounds set here and in setWidth, since no
		// layout manager repositions them.
		setLayout(null);
		width = DEFAULT_WIDTH;
		textLabel = new Label("Entity");
		textLabel.setBounds(0, 0, width, LABEL_HEIGHT);
		textLabel.setAlignment(Label.LEFT);
		add(textLabel);
		
		text = new TextField();
		text.setBounds(0, LABEL_HEIGHT + SPACE, width, TEXT_HEIGHT);
		add(text);
	}
	
	public void addKeyListener(KeyListener listener) {
		text.addKeyListener(listener);
	}
	
	public String getText() {
		return text.getText();
	}
	
	public void setLabel(String label) {
		textLabel.setText(label);
	}
	
	/**
	 * Applies to the label and field only; super is not called, so the panel's own enabled flag is
	 * unchanged. setVisible below works the same way.
	 */
	public void setEnabled(boolean active) {
		textLabel.setEnabled(active);
		text.setEnabled(active);
	}
	
	public void setVisible(boolean visible) {
		textLabel.setVisible(visible);
		text.setVisible(visible);
	}
	
	public void setEditable(boolean editable) {
		text.setEditable(editable);
	}
	
	public void setText(String s) {
		String s1 = convertSpaces(s);
		
		text.setText(s1);
	}
	
	/**
	 * Replaces every %20 with a space by splitting around the first occurrence until none is left,
	 * e.g. "My%20Big%20Folder" becomes "My Big Folder"; s must be non-null.
	 */
	protected String convertSpaces(String s) {
		String newString = s;
		
		while (newString.indexOf("%20") >= 0) {
			String firstPart = newString.substring(0, newString.indexOf("%20"));
			String secondPart = newString.substring(newString.indexOf("%20") + 3, newString.length());
			newString = firstPart + " " + secondPart; 
		}
		
		return newString;
	}

	public boolean isEditable() {
		return text.isEditable();
	}
	
	/**
	 * Total height is 20 + 20 + 1 = 41, which callers use when sizing and placing the panel.
	 */
	public static int getStaticHeight() {
		return LABEL_HEIGHT + TEXT_HEIGHT + SPACE; 
	}
	
	public int getWidth() {
		return width;
	}

	public void setWidth(int newWidth) {
		width = newWidth;
		textLabel.setBounds(0, 0, width, LABEL_HEIGHT);
		text.setBounds(0, LABEL_HEIGHT + SPACE, width, TEXT_HEIGHT);
		show();
	}
}
