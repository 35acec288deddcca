package com.apple.mrj.tools;

import java.awt.Button;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;

public class DefaultButton extends Panel {
	
	Button button;
	Graphics g;						// Graphics object for this panel
	Point topLeft;					// Location of panel in the container
	
	static final int BUTTON_WIDTH = 90;
	static final int BUTTON_HEIGHT = 20;
	static final int RECT_WIDTH = BUTTON_WIDTH + 5;
	static final int RECT_HEIGHT = BUTTON_HEIGHT + 5;
	static final int BORDER = 3;
	/**
	 * With RECT_HEIGHT 25, integer division gives ARC 12.
	 */
	static final int ARC = RECT_HEIGHT / 2;
	
	/**
	 * Lays out the button at (3,3) inside a larger rounded rectangle, so a 3-pixel ring is left
	 * around it to mark it as the default button.
	 */
	public DefaultButton(String s) {
		// Instantiate
		super ();
		// Don't need a Layout Manager
		setLayout (null);
		// Create the button
		button = new Button(s);
		// The rectangle is 5 pixels larger than the button on each axis, so the ring shows on all
		// sides.
		button.setBounds (BORDER, BORDER, BUTTON_WIDTH, BUTTON_HEIGHT);
		add (button);
		}

	public void addActionListener (ActionListener l) {
		button.addActionListener (l);
		}

	public void addKeyListener (KeyListener l) {
		button.addKeyListener (l);
		}

	public String getLabel () {
		return button.getLabel ();
		}
	
	/**
	 * drawRoundRect covers width+1 by height+1 pixels, so the panel reports 26 high and 96 wide to
	 * keep the outline from being clipped.
	 */
	public int getHeight () {
		return RECT_HEIGHT + 1;
		}
		
	public int getWidth () {
		return RECT_WIDTH + 1;
		}
		
	/**
	 * Fills the ring, then outlines it in the caller's original colour, which is saved first
	 * because setColor changed it.
	 */
	public void paint (Graphics g) {
		Color c = g.getColor();	
		super.paint (g);
		g.setColor (Color.lightGray);
		g.fillRoundRect (0, 0, RECT_WIDTH, RECT_HEIGHT, ARC, ARC);
		g.setColor(c);
		g.drawRoundRect (0, 0, RECT_WIDTH, RECT_HEIGHT, ARC, ARC);
		}

	}
