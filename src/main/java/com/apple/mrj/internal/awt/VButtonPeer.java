/*
 * Draws an AWT Button with GUIRenderer and turns clicks and the Enter key into action events. It
 * picks a push-button look with a 5-pixel shadow inset, or a bevel look when the label leaves no
 * room for padding. Mouse events go through handleEvent into mousePressed, mouseDragged and
 * mouseReleased. These share fPressedInMe and fLastRenderedInButton, so the button is repainted
 * only when the pointer crosses its edge. An action is posted only when both the press and the
 * release land inside. Each paint derives a state of 0, 1 or 2, which picks both the drawn look
 * and the title colour.
 */
package com.apple.mrj.internal.awt;

import com.apple.mrj.internal.awt.graphics.ThemeTextColor;
import com.apple.mrj.internal.awt.graphics.VFontPeer;
import com.apple.mrj.internal.awt.guirenderer.GUIRenderer;
import com.apple.mrj.macos.generated.EventFunctions;
import com.apple.mrj.macos.generated.OSUtilFunctions;
import com.apple.mrj.macos.generated.RectStruct;

import java.awt.AWTEvent;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.peer.ButtonPeer;

class VButtonPeer extends SimpleControlPeer implements ButtonPeer
{
	protected Button fButton;
	
	// Rendering states index the color tables: 0 = disabled, 1 = normal, 2 = pressed.
	static void initColors() {
		// Both tables are filled together, so a non-null push table means the bevel table is ready
		// too.
		if (sPushButtonColors != null)
			return;
			
		sPushButtonColors = new ThemeTextColor[3];
		sBevelButtonColors = new ThemeTextColor[3];
		
		sPushButtonColors[1] =	ThemeTextColor.GetThemeTextColor(12);
		sPushButtonColors[0] =	ThemeTextColor.GetThemeTextColor(13);
		sPushButtonColors[2] =	ThemeTextColor.GetThemeTextColor(14);
		sBevelButtonColors[1] =	ThemeTextColor.GetThemeTextColor(15);
		sBevelButtonColors[0] =	ThemeTextColor.GetThemeTextColor(16);
		sBevelButtonColors[2] =	ThemeTextColor.GetThemeTextColor(17);
	}

	private static ThemeTextColor sPushButtonColors[] = null;
	private static ThemeTextColor sBevelButtonColors[] = null;
	protected VButtonPeer(Component target) {
		super(target, null);
		initColors();
		fButton = (Button) fComponent;
		fixInsets();
	}
	
	//===========================================================================
	//====== Constants ==========================================================
	//===========================================================================
	private static final int kButtonShadow = 5;	
	
	//===========================================================================
	//===== Sizing Information ==================================================
	//===========================================================================
	private static final int buttonTitlePaddingTotalX = 28;
	private static final int buttonTitlePaddingTotalY = 5;

	/**
	 * Only the push-button look needs room for the shadow. The choice depends on width, so this is
	 * rerun whenever the size changes.
	 */
	void fixInsets() {
		if (!useBevelButtonRendering()) {
			fControlInsets = new Insets(0, 0, kButtonShadow, kButtonShadow);
		} else {
			fControlInsets = new Insets(0, 0, 0, 0);
		}
	}
	
	public synchronized void setBounds(int x, int y, int width, int height) {
		// Insets are recomputed only when the size changes, because a move alone cannot switch
		// between the push and bevel looks.
		if (width == fBounds.width && height == fBounds.height) {
			super.setBounds(x, y, width, height);
		} else {
			fixInsets();
			super.setBounds(x, y, width, height);
		}
	}
		
	public void setLabel(String title)
	{
		setTitle(title);
		if (isFamilyVisible()) {
			paint(null, false);
		}
	}
	
	public String toString() {
		String answer = super.toString();
		if (fButton != null)
			answer += "label = " + fButton.getLabel();
		
		return answer;
	}

	protected String getTitle()
	{
		return fButton.getLabel();
	}

	protected void handleKey(KeyEvent ke) {
		
		// Only Enter on a key press acts. Other keys, and all keys while disabled, are ignored.
		if (isEnabled() && ke.getID() == KeyEvent.KEY_PRESSED) {
			switch (ke.getKeyCode()) {
				case KeyEvent.VK_ENTER:
					// Show the button pressed for half a double-click interval.
					int maxTicks = EventFunctions.GetDblTime() / 2 + OSUtilFunctions.TickCount();
					// The pressed look stays for half the double-click time, counted in ticks from
					// now, and then an action is posted as if the button were clicked.
					hiliteControl(true);
					while (OSUtilFunctions.TickCount() < maxTicks) { continue; };
					hiliteControl(false);
					handleTrackResult(1, ke.getModifiers());
					break;
			}
		}
	}
	
	protected void handleTrackResult(int result, int modifiers)
	{
		// The track result is ignored; every call posts the button's action command.
		postActionEvent(fButton.getActionCommand(), modifiers);
	}
	
	void handleMouse(Point local, int modifiers, long when) {
		if (markInUse()) {
			try {
				// While tracking runs, fMouseIsDown makes getButtonRenderingState return the
				// pressed state 2.
				fMouseIsDown = true;
				MouseTracker.track(this, local, modifiers, when); // !!!  Should this be 'when' or 'lastWhen' ???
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
						// A disabled button drops these three mouse events. They are not passed to
						// the superclass either.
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
		// Clearing this first lets the following hiliteControl(true) see a change and draw the
		// pressed look.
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
		// The unpressed look is drawn before the consumed check, so a release never leaves the
		// button drawn pressed.
		hiliteControl(false);
			
		if (e.isConsumed())
			return;

		if (ein && fPressedInMe)
			handleTrackResult(-1, e.getModifiers()); // what the heck should be go here now? Must be a -1.

		fPressedInMe = false;
	}
	
	boolean isEventInMe(MouseEvent e) {
		// Event coordinates are relative to the button, while fBounds is in parent space. For
		// bounds at (10,20) sized 80x25, an event at (5,5) tests (15,25), which is inside.
		return fBounds.contains(e.getX() + fBounds.x, e.getY() + fBounds.y);
	}
	
	void mouseDragged(MouseEvent e) {
		if (e.isConsumed())
			return;
			
		hiliteControl(isEventInMe(e));
	}
	
	/**
	 * The result indexes the colour tables: 0 when disabled or the window is inactive, 2 while
	 * tracking a press, and 1 otherwise.
	 */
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

	void hiliteControl(short part) {
		paint();
	}	

	boolean fLastRenderedInButton = false;
	
	void hiliteControl(boolean isInButton) {
		// The XOR repaints only when the inside/outside state changes. Dragging across the edge
		// repaints once per crossing, not once per event.
		if (isInButton ^ fLastRenderedInButton) {
			fLastRenderedInButton = isInButton;
			
			short part = -1;
			short newState = (short) (isInButton ? 2 : 1);
			
			beginPainting();
			paint(newState);
			endPainting();
		}
	}	

	void updateControlEnable(boolean commandEnabled) {
		paint();
	}
	
	public void paint(RectStruct outUpdateRgn, boolean recurse) {		
		paint();
	}
	
	void paint() {
		paint(getButtonRenderingState());
	}
	
	boolean useBevelButtonRendering()
	{
		Button owner = fButton;
		int ownerWidth = owner.getWidth();
		// A button not laid out yet (width 0) always uses the push look.
		if (ownerWidth == 0) {
			return false;
		}
		
		Font currentFont = owner.getFont();
		if (currentFont == null) {
			currentFont = kDefaultControlFont;
		}

		// The bevel look is used when the width cannot exceed the label width plus 28. With a
		// 40-pixel label, widths up to 68 use bevel and 69 uses push.
		return ownerWidth <= buttonTitlePaddingTotalX + VFontPeer.getMetrics(currentFont).stringWidth(fButton.getLabel());
	}
	
	void internalPaintImmediately(Graphics g) {
		paint(getButtonRenderingState());
	}
	
	Graphics fGraphics = null;
	
	void paint(int kControlState) {
		// The Graphics is fetched once and kept for all later paints.
		if (fGraphics == null)
			fGraphics = getGraphics();
		Graphics g = fGraphics;
		g.setColor(getBackground());
		g.fillRect(0, 0, fBounds.width, fBounds.height);
		g.setColor(Color.black);
		Color titleColor = Color.black;
		Rectangle contentRect = new Rectangle();
		ThemeTextColor textColor;
		boolean use_bevel = useBevelButtonRendering();
		
		if (!use_bevel) {
			// The push button is drawn into the area minus the shadow inset. Both draw calls fill
			// contentRect, which then places the title.
			GUIRenderer.DrawPushButton(g, new Rectangle(0, 0, fBounds.width - kButtonShadow, fBounds.height - kButtonShadow), contentRect, kControlState);
			textColor = sPushButtonColors[kControlState];
		} else {
			GUIRenderer.DrawMediumBevelButton(g, new Rectangle(0, 0, fBounds.width, fBounds.height), contentRect, kControlState, 0);
			textColor = sBevelButtonColors[kControlState];
		}

		Font currentFont = getFont();
		GUIRenderer.DrawTitle(g, textColor, currentFont, getFontMetrics(currentFont), getTitle(), 0, contentRect.x, contentRect.y, contentRect.width, contentRect.height);
	}
	
	void reallyDoThePaintOrUpdate(boolean isUpdate) {
		if (isVisibleAndExposed()) {
			paint();
		}
	}
	
	public java.awt.Dimension getPreferredSize()
	{
		// The title size grows by 12, then 28 of padding, then 5 of shadow, with a minimum of
		// 50x26. A 60x12 title gives 105 wide and 22 high, which is raised to 26.
		Dimension bounds = new Dimension(getTitleSize());
		bounds.width += 12;
		bounds.width += buttonTitlePaddingTotalX;
		bounds.width += kButtonShadow;
		
		bounds.height += buttonTitlePaddingTotalY;
		bounds.height += kButtonShadow;
		
		if (bounds.height < 26)
			bounds.height = 26;

		if (bounds.width < 50)
			bounds.width = 50;
			
		return bounds;
	}
}
