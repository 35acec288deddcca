/*
 * Handles mouse input on an internal frame's title area. On press, the client's hit test gives a
 * part code in fInitialPartCode, and that code routes the whole gesture's drags and release to
 * moving, resizing or widget tracking. Widget tracking flips the pressed state as the pointer
 * leaves and re-enters and plays sounds. Released over the same part, it zooms, closes or
 * collapses the JInternalFrame. While no button is held, pointer moves update rollover
 * highlighting, except on classic systems. mousePressed must come first, because it records the
 * starting bounds and point that the drag handlers need.
 */
package com.apple.mrj.swing;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.util.EventListener;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.event.MouseInputAdapter;
import javax.swing.plaf.UIResource;

public class ThemeWindowListener extends MouseInputAdapter implements ThemeConstants, UIResource
{
	/**
	 * Callbacks through which the listener hit-tests and drives the frame's UI; getRegionHit
	 * writes its result into partCode[0].
	 */
	public interface ThemeWindowClient {
		void getRegionHit(int x, int y, short[] partCode);
		void setWidgetState(int pressed, short whichWidget);
		int getWidgetState();
		short whichWidget();
		void setRolloverState(boolean isHilighted);
		boolean getRolloverState();
		void beginDragging();
		void beginResizing();
		void endDragging();
		void endResizing();
		void dragTo(int x, int y);
		void resize(int x, int y, int width, int height);
	}

	/**
	 * Per-widget sound bases, indexed by the mapPartCode result.
	 */
	static final int kThemeSoundWindowWidgets[] = {
		2003004416,
		2004512000,
		2003005184
	};

	/**
	 * c supplies the bounds, insets and parent used for dragging, and f receives selection,
	 * maximize, icon and close requests.
	 */
	public ThemeWindowListener(JComponent c, JInternalFrame f, ThemeWindowClient client) {
		fDragObject = c;
		fFrame = f;
		fClient = client;
	}
	
	// Part codes: 1, 5 and -1 drag the frame, 6 resizes it,
	// 2 (close), 3 (zoom) and 7 (collapse) are title bar widgets.
	public void mousePressed(MouseEvent e)
	{
		// Suppresses rollover updates in mouseMoved and mouseExited until release.
		fMousePressed = true;
		fStartX = e.getX();
		fStartY = e.getY();
		fStartingBounds = fDragObject.getBounds();
		// Converted to root-component coordinates, so later drag points converted the same way
		// stay comparable while the frame moves.
		fStartingPoint = SwingUtilities.convertPoint((Component) e.getSource(), fStartX, fStartY, null);
		fClient.getRegionHit(fStartX, fStartY, fInitialPartCode);
		// A press on a widget of an unselected frame only selects the frame: its code becomes 0,
		// which no switch handles, so drag and release ignore it.
		if (!fFrame.isSelected()) {
			try {
				fFrame.setSelected(true);
			}
			catch (PropertyVetoException vetoException) {}
			if (fInitialPartCode[0] != 5) {
				// A widget pressed only to select the frame does not act on release.
				if (mapPartCode(fInitialPartCode[0]) >= 0)
					fInitialPartCode[0] = 0;
				return;
			}
		}
		// Codes not listed, such as 0, start nothing.
		switch (fInitialPartCode [0]) { 
		case -1:
		case 1:
		case 5:
			fClient.beginDragging();
			break;
		case 2:
		case 3:
		case 7:
			mousePressedInWidget(e);
			break;
		case 6:
			fClient.beginResizing();
			break;
		}
	}
	
	public void mouseDragged(MouseEvent e)
	{
		switch (fInitialPartCode [0]) {
		case -1:
		case 1:
		case 5:
			mouseDraggedInDrag(e);
			break;
		case 2:
		case 3:
		case 7:
			mouseDraggedInWidget(e);
			break;
		case 6:
			mouseDraggedInGrow(e);
			break;
		}
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
		fMousePressed = false;
		switch (fInitialPartCode[0]) {
		case -1:
		case 1:
		case 5:
			fClient.endDragging();
			break;
		case 2:
		case 3:
		case 7:
			mouseReleasedInWidget(e);
			break;
		case 6:
			fClient.endResizing();
			break;
		}
		// Cleared so that drag events arriving after release are ignored by the move and grow
		// handlers.
		fStartingBounds = null;
	}
	
	public void mouseMoved(MouseEvent e) { 
		if (MacLookAndFeel.isClassicMacOS()) 
			return; 
		if (!fMousePressed) {
			fClient.getRegionHit(e.getX(), e.getY(), fCurrentPartCode);
			// map part code to widget
			boolean isHilighted = false;
			// Code -1 highlights just as any widget does.
			if (fCurrentPartCode[0] == -1)
				isHilighted = true;
			else
				isHilighted  = (mapPartCode(fCurrentPartCode[0]) >= 0) ? true : false; 
			fClient.setRolloverState(isHilighted);
		}
	}

	// Maps a title bar part code to a widget index, or -1 if it is no widget
	protected short mapPartCode(short partCode) {
		switch (partCode) {
		case 2: return 0;
		case 3: return 1;
		case 7: return 2;
		default: return -1;
		}
	}
	
	/**
	 * dw and dh are how far the pointer moved left and up since the press, clamped so the size
	 * stays within min..max. For example, start width 300, minimum 150 and a move of 200 left give
	 * 100 < 150, so dw becomes 150 and width 150. The origin is kept.
	 */
	protected void mouseDraggedInGrow(MouseEvent e)
	{	
		if (fStartingBounds == null)
			return;
		if (fFrame.isIcon())
			return;
		Point convertedPoint = SwingUtilities.convertPoint((Component) e.getSource(), e.getX(), e.getY(), null);
		Dimension minimumSize = fFrame.getMinimumSize();
		Dimension maximumSize = fFrame.getMaximumSize();
		int dw;
		int dh;
		int x;
		int y;
		dw = fStartingPoint.x - convertedPoint.x;
		dh = fStartingPoint.y - convertedPoint.y;
		x = fFrame.getX();
		y = fFrame.getY();
		
		int width = fFrame.getWidth();
		int height = fFrame.getHeight();

		if (((fStartingBounds.width - dw) < minimumSize.width))
			dw = fStartingBounds.width - minimumSize.width;
		else if (((fStartingBounds.width - dw) > maximumSize.width))
			dw = fStartingBounds.width - maximumSize.width;
		if (((fStartingBounds.height - dh) < minimumSize.height))
			dh = fStartingBounds.height - minimumSize.height;
		else if (((fStartingBounds.height - dh) > maximumSize.height))
			dh = fStartingBounds.height - maximumSize.height;
		width = fStartingBounds.width  - dw;
		height = fStartingBounds.height - dh;
		// !!! need to add increments

		fClient.resize(x, y, width, height);
	}
	
	protected void mousePressedInWidget(MouseEvent e) 
	{
		fWidgetPressed = true;
		fPressedWidget = mapPartCode(fInitialPartCode[0]);
		// Marks the widget pressed (state 2) and plays its press sound.
		fClient.setWidgetState(2, fPressedWidget);
		// Sound id is the widget base plus an action offset: index kPress on press, kEnter on
		// re-entering, kExit on leaving, kRelease on release inside.
		int soundID =  kThemeSoundWindowWidgets[fPressedWidget] + ThemeConstants.kThemeSoundWidgetActions[kPress];
		playSound(soundID);		
	}
	
	/**
	 * Only a change between inside and outside the pressed widget switches its state between 2 and
	 * 1 and plays the enter or exit sound.
	 */
	protected void mouseDraggedInWidget(MouseEvent e) {
		fClient.getRegionHit(e.getX(), e.getY(), fCurrentPartCode);
		boolean isPressed = (fCurrentPartCode [0] == fInitialPartCode [0]);
		if (isPressed != fWidgetPressed) {
			fPressedWidget = mapPartCode(fInitialPartCode[0]);
			fWidgetPressed = isPressed;
			fClient.setWidgetState(isPressed ? 2 : 1, fPressedWidget);
			int actionID =  ThemeConstants.kThemeSoundWidgetActions[isPressed? kEnter : kExit];
			int soundID =  kThemeSoundWindowWidgets[fPressedWidget] + actionID;
			playSound(soundID);
		}
	}

	/**
	 * Notifies InternalFrameListeners in reverse order. The event is created lazily, so none is
	 * built when there are no listeners, and the class lookup is cached in a static field.
	 */
	protected void fireInternalFrameClosingEvent()
	{
		Class c = internalFrameListenerClass;
		if (c == null) {
			c = internalFrameListenerClass = classForName("javax.swing.event.InternalFrameListener");
		}
	    EventListener[] listeners = fFrame.getListeners(c);
		InternalFrameEvent e = null; 
		for (int i = listeners.length - 1; i >= 0; i--) {
			if (e == null) 
				e = new InternalFrameEvent(fFrame, InternalFrameEvent.INTERNAL_FRAME_CLOSING);
			((InternalFrameListener) listeners[i]).internalFrameClosing(e);
		}
	}

	protected void mouseReleasedInWidget(MouseEvent e) {	
		fClient.getRegionHit(e.getX(), e.getY(), fCurrentPartCode);
		// The action runs only if the release lands on the part that was pressed; the widget state
		// is reset to 1 either way.
		boolean doAction = (fCurrentPartCode[0] == fInitialPartCode[0]);
		if (!MacLookAndFeel.isClassicMacOS())
			fClient.setRolloverState(false);
		fPressedWidget = mapPartCode(fInitialPartCode[0]);
		fClient.setWidgetState(1, fPressedWidget);
		if (doAction) { 
			int actionID =  ThemeConstants.kThemeSoundWidgetActions[kRelease];
			int soundID =  kThemeSoundWindowWidgets[fPressedWidget] + actionID;
			playSound(soundID);
			switch  (fInitialPartCode [0]) {
			case 3:
				if (fFrame.isMaximum() && fFrame.isIcon())
					break; // a disabled JInternalFrame should not cause these operations
				// An iconified, non-maximized frame is first deiconified, and a veto abandons the
				// zoom.
				if  (! fFrame.isMaximum() && fFrame.isIcon()) {
					try { fFrame.setIcon(false); } catch (PropertyVetoException exc) { break; }
				}
				try { fFrame.setMaximum(!fFrame.isMaximum()); } catch (PropertyVetoException exc) {}
				break;
			case 2:
				try {
					fireInternalFrameClosingEvent();
					// The closing event fires before the close operation: dispose closes the
					// frame, hide hides and deselects it, and the other modes do nothing further.
					switch (fFrame.getDefaultCloseOperation()) {
					case WindowConstants.DISPOSE_ON_CLOSE:
						fFrame.setClosed(true);
						break;
					case WindowConstants.HIDE_ON_CLOSE:
						fFrame.setVisible(false);
						if (fFrame.isSelected())
							fFrame.setSelected(false);
					case WindowConstants.EXIT_ON_CLOSE: 
					case WindowConstants.DO_NOTHING_ON_CLOSE: 
						break;
					default:
						break;
					}
				} catch (PropertyVetoException e2) {}
				break;
			case 7:
				try { fFrame.setIcon(!fFrame.isIcon()); } catch (PropertyVetoException e3) {}
				break;
			}
		}
		fWidgetPressed = false;
		fPressedWidget = -1;
	}

	public void mouseDraggedInDrag(MouseEvent e) {
		if (fStartingBounds == null)
			return;
		if (fFrame.isMaximum())
			return;
		Point convertedPoint = SwingUtilities.convertPoint((Component) e.getSource(), e.getX(), e.getY(), null);
		// The new origin is the starting origin plus the pointer's displacement. The clamps keep
		// the pressed point inside the parent: with fStartX 40 and left inset 0, x cannot go below
		// -40. On non-classic systems y also stays at 0 or more.
		int x = fStartingBounds.x - (fStartingPoint.x - convertedPoint.x);
		int y = fStartingBounds.y - (fStartingPoint.y - convertedPoint.y);
		Insets insets = fDragObject.getInsets();
		int parentWidth = ((JComponent) fDragObject.getParent()).getWidth(); 
		int parentHeight = ((JComponent) fDragObject.getParent()).getHeight();
		if ((x + insets.left) <= -fStartX)
			x = -fStartX - insets.left;
		if (MacLookAndFeel.isClassicMacOS()) {
			if ((y + insets.top) <= -fStartY)
				y = -fStartY - insets.top;
		}
		else
			if (y < 0)
				y = 0;
		if ((x + fStartX + insets.right) > parentWidth)
			x = parentWidth  - fStartX - insets.right;
		if ((y + fStartY + insets.bottom) > parentHeight)
			y = parentHeight -  fStartY -insets.bottom;
		fClient.dragTo(x, y);
	}
	public void mouseExited(MouseEvent e)
	{	
		// Leaving the frame clears rollover unless a button is held.
		if (MacLookAndFeel.isClassicMacOS()) 
			return; 
		if (!fMousePressed)
			fClient.setRolloverState(false);
	}

	void playSound(int soundId)
	{
		AbstractTheme.sAppearanceGraphics.playSound(soundId);
	}

	// Utility functions for compatibility
	static Class classForName (String s)
	{
		try {
			return Class.forName(s);
		}
		catch (ClassNotFoundException e) {
			// Rethrows as an unchecked Error, so callers need no handler.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	JComponent fDragObject;
	JInternalFrame fFrame;
	ThemeWindowClient fClient;
	/**
	 * Single-element arrays so getRegionHit can write the part code into this listener's storage.
	 */
	protected short fInitialPartCode[] = { 0 };
	protected short fCurrentPartCode[] = { 0 };
	Rectangle	   fStartingBounds;
	Point fStartingPoint;
	int fStartX;
	int fStartY;
	boolean fWidgetPressed;
	boolean fMousePressed; // any button
	/**
	 * -1 means no widget is pressed.
	 */
	short	fPressedWidget = -1;
	
	static Class internalFrameListenerClass;
}
