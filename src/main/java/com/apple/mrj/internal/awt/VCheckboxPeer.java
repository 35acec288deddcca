/*
 * Draws an AWT Checkbox with GUIRenderer and turns clicks into ItemEvents. A toolbox control holds
 * the checked value, read and written under CarbonLock. A group makes it a radio button, which
 * uses a different proc ID, while no group makes it a check box. Mouse handling works like the
 * button peer: press, drag and release repaint on edge crossings, and a click inside reaches
 * handleTrackResult. That method updates the Checkbox and posts the event.
 */
package com.apple.mrj.internal.awt;

import com.apple.mrj.internal.awt.guirenderer.GUIRenderer;
import com.apple.mrj.macos.carbon.CarbonLock;

import java.awt.AWTEvent;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.peer.CheckboxPeer;

public class VCheckboxPeer extends VControlPeer implements CheckboxPeer
{
	CheckboxGroup fGroup;
	private final Checkbox fCheckbox;
	
	protected VCheckboxPeer(Component target) {
		super(target, procID(((Checkbox) target).getCheckboxGroup()));
		fCheckbox = (Checkbox) fComponent;
		fGroup = fCheckbox.getCheckboxGroup();
		// fRadioButton, which picks the drawn look, is set here from the group present at
		// construction.
		fRadioButton = fGroup != null;
	}
	
	// Check box proc without a group, radio button proc with one.
	static short procID(CheckboxGroup group) {
		return group == null ? (short) 369 : (short) 370; 
	}
	
	public void setState(boolean b) {
		try {
			CarbonLock.acquire();
			// Without a native control the value write is skipped, but the checkbox may still
			// repaint.
			if (fControl != null)
				fControl.set32BitValue(b ? 1 : 0);
		} finally {
			CarbonLock.release();
		}
		
		if (isFamilyVisible())
			paint(null, false);
	}
	
	public void setCheckboxGroup(CheckboxGroup g) {
		// A new group needs a different proc ID, so the control is destroyed and rebuilt. The
		// state is pushed again in every case.
		if (fGroup != g) {
			disposeControl();
			fProcID = procID(g);
			fGroup = g;
			fControl = null;
			createControl();
		}
		setState(fCheckbox.getState());
	}
	
	protected short getInitialValue() {
		return fCheckbox.getState() ? (short) 1 : (short) 0;
	}
	
	boolean fRadioButton = false;
	
	String getLabel() {
		return fCheckbox.getLabel();
	}
	
	public void setLabel(String title) {
		setTitle(title);
		
		if (isFamilyVisible()) {
			paint(null, false);
		}
	}
	
	protected String getTitle() {
		return fCheckbox.getLabel();
	}
	
	protected void doPaint(boolean force) {
		doPaint(force, true);
	}
		
	protected void handleTrackResult(int result, int modifiers)
	{
		boolean boolresult = false;
		boolean gotControl = false;
		try {
			CarbonLock.acquire();
			if (fControl != null) {
				// The value is read before the flip; any nonzero value counts as checked.
				boolresult = fControl.get32BitValue() != 0;
				gotControl = true;
			}
		} finally {
			CarbonLock.release();
		}
		
		if (gotControl) {
			// A check box toggles; a radio button in a group always becomes selected.
			if (fGroup == null) {
				// With no group, a value of 1 becomes DESELECTED. With a group, the result is
				// always SELECTED. Nothing is posted when no control exists.
				boolresult = !boolresult;
			} else {
				boolresult = true;
			}
			fCheckbox.setState(boolresult);			
			postEventForComponent(new ItemEvent(fCheckbox, ItemEvent.ITEM_STATE_CHANGED,
								getLabel(),
								boolresult ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
		}
	}
	
	int getButtonRenderingState() {
		if (!isEnabled() || !fWindowActive)
			return 0;
		else if (fMouseIsDown)
			return 2;
		return 1;
	}
	
	protected void doPaint(boolean updating, boolean bounds_changed) {
		paint();
	}
	
	void internalPaintImmediately(Graphics g) {
		paint();
	}

	void  handleMouse(Point local, int modifiers, long when) {
		if (markInUse()) {
			try {
				fMouseIsDown = true;
				MouseTracker.track(this, local, modifiers, when); // !!! Should this be lastWhen or when ???
				fMouseIsDown = false;
			} finally {
				doneUsingIt();
			}
		}
	}

	
	public void handleEvent(AWTEvent theEvent)
	{
		if (markInUse()) {
			try {
				switch(theEvent.getID())
				{
					case MouseEvent.MOUSE_PRESSED:
					case MouseEvent.MOUSE_RELEASED:
					case MouseEvent.MOUSE_DRAGGED:
						// Disabled checkboxes drop these mouse events without passing them to the
						// superclass.
						if (!isEnabled())
							break;
					handleEvent((MouseEvent) theEvent);
					break;
				
					default:
					super.handleEvent(theEvent);
				}
						
			} finally {
				doneUsingIt();
			}
		}
	}

	public void handleEvent(MouseEvent e) {
		switch(e.getID()) {
			case MouseEvent.MOUSE_PRESSED:
				mousePressed(e);
				break;
			case MouseEvent.MOUSE_RELEASED:
				mouseReleased(e);
				break;
			case MouseEvent.MOUSE_DRAGGED:
				mouseDragged(e);
				break;
		}
	}

	boolean fPressedInMe = false;
	
	void mousePressed(MouseEvent e) {
		fLastRenderedInButton = false;
		
		if (e.isConsumed())
			return;
			
		if (isFocusTraversable())
			requestFocus();
		fPressedInMe = isEventInMe(e);
		hiliteControl(fPressedInMe);
	}
	
	void mouseReleased(MouseEvent e) {
		boolean ein = isEventInMe(e);
		hiliteControl(false);
			
		if (e.isConsumed())
			return;

		// Only a release inside, after a press that also began inside, changes the state.
		if (ein && fPressedInMe)
			handleTrackResult(-1, e.getModifiers()); // what the heck should be go here now? Must be a -1.

		fPressedInMe = false;
	}
	
	boolean isEventInMe(MouseEvent e) {
		// Event coordinates are component-relative, so adding the origin puts them in fBounds'
		// parent space.
		return fBounds.contains(e.getX() + fBounds.x, e.getY() + fBounds.y);
	}
	
	void mouseDragged(MouseEvent e) {
		if (e.isConsumed())
			return;
			
		hiliteControl(isEventInMe(e));
	}
	
	void hiliteControl(short state) {
		paint();
	}

	boolean fLastRenderedInButton = false;
	
	void hiliteControl(boolean isInButton) {
		// Repaints only when the pointer moves across the box edge, drawing state 2 inside and 1
		// outside.
		if (isInButton ^ fLastRenderedInButton) {
			fLastRenderedInButton = isInButton;
			
			short part = -1;
			short newState = (short) (isInButton ? 2 : 1);
			
			beginPainting();
			paint(newState);
			endPainting();
		}
	}	

	void paint() {
		paint(getButtonRenderingState());
	}
	
	void paint(int inState) {
		// A fresh Graphics is taken for each paint and disposed at the end.
		Graphics g = getGraphics();
		g.setColor(getBackground());
		g.fillRect(0, 0, fBounds.width, fBounds.height);
		Rectangle contentRect = new Rectangle();
		g.setColor(Color.black);		
		
		// inState picks the enabled, disabled or pressed look, and the checked value comes from
		// the Checkbox. The renderer fills contentRect, which then places the label.
		GUIRenderer.DrawCheckbox(g, 0, 0, fBounds.width, fBounds.height, contentRect, inState, fCheckbox.getState() ? 1 : 0, fRadioButton);

		if (getTitle() != null) {
			Font f = getFont();
			GUIRenderer.DrawTitle(g, f, getFontMetrics(f), getTitle(), 1, contentRect.x, contentRect.y, contentRect.width, contentRect.height);
		}		
		g.dispose();
	}
	
	void reallyDoThePaintOrUpdate(boolean isUpdate) {
		if (isVisibleAndExposed()) {
			paint();
		}
	}
}
