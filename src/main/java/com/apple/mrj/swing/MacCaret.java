/*
 * Caret for text components that hides the insertion point whenever a selection exists. It shows
 * or hides the selection according to focus and window activation. focusGained and focusLost set
 * the focused flag, which fireStateChanged reads to recheck visibility after each caret move.
 * checkActivation handles "Frame.active" property changes on a text component.
 */
package com.apple.mrj.swing;

import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.plaf.UIResource;
import javax.swing.text.Caret;
import javax.swing.text.DefaultCaret;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;

/**
 * Text caret modified to work as TextEdit does on Mac platform.
 */
public class MacCaret extends DefaultCaret implements UIResource {

	boolean focused = false;
	boolean active = false;

	protected Highlighter.HighlightPainter getSelectionPainter() {
		return (MacHighlighter.MacPainter);
	}

	// only see the cursor if we have no selection
	public void setVisible(boolean e) {
		// A request to show becomes a hide while dot and mark differ.
		if(e) { e = (getDot() == getMark()); }
		super.setVisible(e);
	}

	protected void fireStateChanged() {
		if(focused) {
			setVisible((getDot() == getMark()));
		}
		super.fireStateChanged();
	}
	
	// handles changes of the "Frame.active" property
	protected static boolean checkActivation(PropertyChangeEvent e) {
		if("Frame.active".equals(e.getPropertyName())) {
			JTextComponent c = (JTextComponent) e.getSource();
			Caret mc = c.getCaret();
			
			// When the frame becomes active and the field lacks focus, caret and selection are
			// hidden. Otherwise a non-empty selection range is repainted. Returns true for any
			// "Frame.active" event.
			if(e.getNewValue() == Boolean.TRUE) {
				if(! c.hasFocus()) {
					mc.setVisible(false);
					mc.setSelectionVisible(false);
					return true;
				}
			}

			if(mc.getDot() != mc.getMark()) {
				c.getUI().damageRange(c, mc.getDot(), mc.getMark());
			}

			return true;
		}
		
		return false;
	}
	
	public void focusGained(FocusEvent e) {
		JTextComponent c = getComponent();
		if(c.isEnabled()) {
			focused = true;
			if(c.isEditable()) {
				setVisible(true);
			}
			setSelectionVisible(true);
		}
	}

	public void focusLost(FocusEvent e) {
		JTextComponent c = getComponent();
		Object onOff = c.getClientProperty("Frame.active");
		// A missing property counts as active.
		active = (onOff == null || onOff == Boolean.TRUE);
		focused = false;
		setVisible(false);

		if(active) {
			// While active, the selection stays shown only for a temporary focus loss.
			setSelectionVisible(e.isTemporary());
		}
	}
}
