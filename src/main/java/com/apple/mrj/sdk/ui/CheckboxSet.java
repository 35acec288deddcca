/*
 * Shows a fixed-size bordered panel with a label and four access-level checkboxes, placed at
 * absolute positions. Public is always checked and disabled. Checking Package or Private forces
 * every level above it on and locks those boxes. checkedLevel tracks the widest level allowed as a
 * flag string, which callers read through getCheckedLevel.
 */
package com.apple.mrj.sdk.ui;

import java.awt.Checkbox;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;

public class CheckboxSet extends Panel implements ItemListener{
	
	Label groupLabel;
	Checkbox publicCheckbox, protectedCheckbox, packageCheckbox, privateCheckbox;
	
	Graphics g;
	/**
	 * Matches the starting state, where Public and Protected are checked.
	 */
	String checkedLevel = "-protected";
	
	final static int FIELDS_LEFT = 10;
	final static int LABEL_TOP = 10;
	final static int COMPONENT_WIDTH = 120;
	final static int COMPONENT_HEIGHT = 20;	
	final static int VERTICAL_SPACE = 5;
	/**
	 * 10 + 20 + 5 = 35; the checkbox rows start at y = 35, 60, 85 and 110, so Private ends at 130,
	 * inside the 140-pixel panel.
	 */
	final static int CHECKBOX_TOP = LABEL_TOP + COMPONENT_HEIGHT + VERTICAL_SPACE;
	
	/**
	 * 2 * 10 + 120 = 140, giving equal 10-pixel margins around the 120-pixel components.
	 */
	final static int PANEL_WIDTH = (2 * FIELDS_LEFT) + COMPONENT_WIDTH;
	final static int PANEL_HEIGHT = 140;
	
	/**
	 * drawRect covers width + 1 pixels, so 139 keeps the border inside 0..139.
	 */
	final static int RECTANGLE_WIDTH = PANEL_WIDTH - 1;
	final static int RECTANGLE_HEIGHT = PANEL_HEIGHT - 1;
	
	public CheckboxSet() {
		
		
		groupLabel = new Label("Classes to Show:");
		groupLabel.setBounds(FIELDS_LEFT, LABEL_TOP, COMPONENT_WIDTH, COMPONENT_HEIGHT);
		add(groupLabel);
		
		publicCheckbox = new Checkbox("Public");
		publicCheckbox.setBounds(FIELDS_LEFT, CHECKBOX_TOP, COMPONENT_WIDTH, COMPONENT_HEIGHT);
		publicCheckbox.setState(true);
		publicCheckbox.setEnabled(false);
		add(publicCheckbox);
		
		protectedCheckbox = new Checkbox("Protected");
		protectedCheckbox.setBounds(FIELDS_LEFT, CHECKBOX_TOP + COMPONENT_HEIGHT + VERTICAL_SPACE, COMPONENT_WIDTH, COMPONENT_HEIGHT);		
		protectedCheckbox.setState(true);
		protectedCheckbox.addItemListener(this);
		add(protectedCheckbox);
		
		packageCheckbox = new Checkbox("Package");
		packageCheckbox.setBounds(FIELDS_LEFT, CHECKBOX_TOP + (2 * (COMPONENT_HEIGHT + VERTICAL_SPACE)), COMPONENT_WIDTH, COMPONENT_HEIGHT);
		packageCheckbox.addItemListener(this);
		add(packageCheckbox);
		
		privateCheckbox = new Checkbox("Private");
		privateCheckbox.setBounds(FIELDS_LEFT, CHECKBOX_TOP + (3 * (COMPONENT_HEIGHT + VERTICAL_SPACE)), COMPONENT_WIDTH, COMPONENT_HEIGHT);
		privateCheckbox.addItemListener(this);
		add(privateCheckbox);
		
		// A null layout keeps the positions given by setBounds above.
		setLayout(null);
		setBounds(0, 0, PANEL_WIDTH, PANEL_HEIGHT);
	}
	
	public void paint(Graphics g) {
		super.paint(g);
		
		g.drawRect(0, 0, RECTANGLE_WIDTH, RECTANGLE_HEIGHT);
	}
	
	/**
	 * Checkbox.setState does not fire item events, so forced changes never come back here;
	 * unchecking Private re-enables Package but leaves it checked, so Protected stays locked and
	 * the level drops to -package.
	 */
	public void itemStateChanged(ItemEvent e) {
		// process double selection of Package and Private
		if (e.getItemSelectable().equals(protectedCheckbox)) {
			if (e.getStateChange() == ItemEvent.SELECTED)
				checkedLevel = "-protected";
			else
				checkedLevel = "-public";
		} else if (e.getItemSelectable().equals(packageCheckbox)) {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				protectedCheckbox.setState(true);
				protectedCheckbox.setEnabled(false);
				checkedLevel = "-package";
			} else {
				protectedCheckbox.setEnabled(true);
				checkedLevel = "-protected";
			}				
		} else if (e.getItemSelectable().equals(privateCheckbox)) {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				protectedCheckbox.setState(true);
				protectedCheckbox.setEnabled(false);
				packageCheckbox.setState(true);
				packageCheckbox.setEnabled(false);				
				checkedLevel = "-private";
			} else {
				packageCheckbox.setEnabled(true);
				checkedLevel = "-package";
			}				
		}	
	}

	/**
	 * Forwards the listener to the three checkboxes that can take input instead of to the panel;
	 * Public is always disabled.
	 */
	public void addKeyListener(KeyListener listener) {
		protectedCheckbox.addKeyListener(listener);
		packageCheckbox.addKeyListener(listener);
		privateCheckbox.addKeyListener(listener);
	}
	
	public String getCheckedLevel() {
		return checkedLevel;
	}
	
	/**
	 * Reports the fixed design size whatever bounds the panel really has; the static versions let
	 * callers plan a layout before creating one.
	 */
	public int getWidth() {
		return PANEL_WIDTH;
	}

	public static int getStaticWidth() {
		return PANEL_WIDTH;
	}
	
	public int getHeight() {
		return PANEL_HEIGHT;
	}

	public static int getStaticHeight() {
		return PANEL_HEIGHT;
	}
}
