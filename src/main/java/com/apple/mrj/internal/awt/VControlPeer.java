package com.apple.mrj.internal.awt;

import com.apple.mrj.internal.awt.graphics.RGBColorValue;
import com.apple.mrj.internal.awt.graphics.ThemeFont;
import com.apple.mrj.internal.awt.graphics.VFontPeer;
import com.apple.mrj.macos.carbon.CarbonLock;
import com.apple.mrj.macos.generated.ControlFontStyleRecStruct;
import com.apple.mrj.macos.generated.ControlFunctions;
import com.apple.mrj.macos.generated.PointStruct;
import com.apple.mrj.macos.generated.QuickdrawFunctions;
import com.apple.mrj.macos.generated.RectStruct;
import com.apple.mrj.macos.generated.WindowPtrOpaque;
import com.apple.mrj.macos.toolbox.ControlRef;

import java.awt.AWTError;
import java.awt.AWTEvent;
import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * The base class for all control peers
 * 
 */

abstract class VControlPeer extends VComponentPeer {

	/**
	 * Subclasses supply the title and map part codes to events. The Mac control exists only
	 * between createControl and disposeControl, so most uses of fControl check it for null while
	 * holding the Carbon lock.
	 */
	protected static final Insets kFocusInsets = new Insets(3, 3, 3, 3); // focus indicator thickness

	/**
	 * createControl and setBounds clamp the peer size to at least these minimums before
	 * subtracting the insets.
	 */
	protected static final int kMinWidth = 2; // minimum control width
	protected static final int kMinHeight = 2;// minimum control height

	/**
	 * Shared by every control peer that has no explicitly set font; see getFont.
	 */
	static final Font kDefaultControlFont = ThemeFont.GetThemeFont(105, 0);

	protected short fProcID;
	protected ControlRef fControl; // handle to the Mac control

	/**
	 * Space between the peer bounds and the Mac control. The control rect is inset by it, and
	 * getPreferredSize adds it back.
	 */
	protected Insets fControlInsets;

	/**
	 * Whether the owning window is highlighted; updateControlEnable uses it to choose between
	 * activate and deactivate.
	 */
	protected boolean fWindowActive;

	protected VControlPeer(Component awtComponent, short procID) {
		this(awtComponent, procID, new Insets(0, 0, 0, 0));
	}

	protected VControlPeer(Component awtComponent, short procID, Insets controlInsets) {
		super(awtComponent);
		fProcID = procID;
		fControlInsets = controlInsets;
	}

	protected synchronized void initialize() {
		super.initialize();
		// Must be read before createControl, which ends with updateControlEnable and so uses this
		// flag.
		fWindowActive = getOwningWindow().isHighlighted();
		createControl();
	}

	/**
	 * eliminate the control
	 */
	public void doDispose() {
		// disposeControl clears fControl, so a repeated dispose finds no control and does nothing.
		disposeControl();
		super.doDispose();
	}


	/** Minimum value  */
	protected short getMinValue() {
		return 0;
	}
	
	/** Maximum value  */
	protected short getMaxValue() {
		return 1;
	}
	
	/** Initial value  */
	protected short getInitialValue() {
		return 0;
	}
	
	protected int getControlReference() {
		return 0;
	}
	
	protected abstract String getTitle();

	protected void setTitle(String title) 
	{
		try
		{
			CarbonLock.acquire();

			// With no control yet, or a null title, the Mac title is left as it is.
			if ((fControl != null) && (title != null))
				fControl.setTitle(title);
		}
		finally
		{
			CarbonLock.release();
		}
	}

	/**
	 * Set the control font -- if the font was explicitly set, then use it to set the control font, otherwise, use the MacOS default font for controls.
	 */
	public void setFont(Font aFont) {
		// Compared by reference. With no explicit font, getFont returns the shared default, so
		// setting that same default again skips the update.
		if (aFont != getFont()) {
			super.setFont(aFont);
			setControlFont();
		}
	}
	
	// Use the default control font unless a font was set explicitly
	public Font getFont() {
		if ( getExplicitFont() == null )
				return getDefaultFont();
		return super.getFont();
	}

	/* The default control font */
	protected Font getDefaultFont() {
		return kDefaultControlFont;
	}
	
	protected void setControlFont() {
		// Either the explicit font or the theme default. Its peer is cast to VFontPeer for the Mac
		// font number and face.
		Font aFont = getFont();
		VFontPeer fontPeer = VFontPeer.getPeer(aFont.getName(), aFont.getStyle());
		
		ControlFontStyleRecStruct controlFontStyleRec = new ControlFontStyleRecStruct();
		controlFontStyleRec.setFlags((short) 7); // use font, face and size
		controlFontStyleRec.setFont(fontPeer.fMacFont);
		controlFontStyleRec.setSizeField((short) aFont.getSize());
		controlFontStyleRec.setStyle(fontPeer.fMacFace);

		try
		{
			CarbonLock.acquire();

			// Before the control exists nothing is applied; createControl calls this again once
			// fControl is set.
			if (fControl != null)
				ControlFunctions.SetControlFontStyle(fControl.getControl(), controlFontStyleRec);
		}
		finally
		{
			CarbonLock.release();
		}
	}

	/**
	 * Enable drawing of this control within its owner window.
	 */
	protected void enableDrawing() {
		fControl.setVisibility(true, false);
	}

	/**
	 * Disable drawing of this control within its owner window.
	 */
	protected void disableDrawing() {
		fControl.setVisibility(false, false);
	}

	/**
	 * Fill the control with its background color -- check to see if the parent has set its background color
	 */
	boolean setupAndPaintControlBackground(boolean drawOver, boolean useParentColor) {
		// Returns true only when useParentColor is set and this component has an explicit
		// background. The erase runs when drawOver is set or in that case.
		RGBColorValue rgb = null;
		Color macColor = ((VComponentPeer) getParent()).getBackground();

		Color awtColor = null;
		if (useParentColor) {
			awtColor = getExplicitBackground();
			if (awtColor != null)
				rgb = new RGBColorValue(awtColor);
		}

		if (drawOver || (rgb != null)) {
			// background init
			if (rgb == null) {
				((VComponentPeer) getParent()).setPortBackground();	// Control uses same background color as parent component
			} else {
				setPortBackground();										// Control has an explicitly set background color
			}

			// Fill the control with its background color.
			RectStruct fillR = new RectStruct();
			// The rect runs from the port origin to the control size, so it covers exactly this
			// control; EraseRect fills it with the port background chosen above.
			fillR.setRight((short) fBounds.width);
			fillR.setBottom((short) fBounds.height);
			QuickdrawFunctions.EraseRect(fillR);
		}

		return rgb != null;
	}

	/**
	 * Fill the control region through a fully transparent composite, so that
	 * the Java2D surface of the control gets flushed after QuickDraw drawing.
	 */
	void assistQDFlush() {
		AlphaComposite clear = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.0f);
		Graphics2D g2d = (Graphics2D) getGraphics();
		g2d.setComposite(clear);
		g2d.fillRect(0, 0, fBounds.width, fBounds.height);
	}

	protected void doPaint(boolean update) {
		doPaint(update, false);
	}

	protected void doPaint(boolean update, boolean useParentBackground) {
		if (isFamilyVisible()) {
			boolean explicitBackgroundSet = setupAndPaintControlBackground(update, useParentBackground);

			if (fControl != null) {
				// The control is kept invisible and is made visible only around each Toolbox call
				// that draws or hit-tests it. This keeps the Toolbox from drawing it on its own.
				enableDrawing();
				fControl.drawInCurrentPort();
				disableDrawing();
			}

			if (explicitBackgroundSet)
				setPortBackground();
		}
	}

	void reallyDoThePaintOrUpdate(boolean onlyPaintIfExposed) {
		if (isVisibleAndExposed()) {
			paint(null, true);
			assistQDFlush();
		}
	}

	void paintBackground(boolean explicitOnly) {
		Color color = ((VComponentPeer) getParent()).getBackground();
		if (explicitOnly) {
			Color renderColor = getExplicitBackground();
			if (renderColor != null)
				color = renderColor;
		}
		fillBackgroundCreateTempGraphics(color);
	}

	void internalPaintImmediately(Graphics g) {
		paint(null, true);
	}

	public void paint(RectStruct aClipRect, boolean update) {

		if (isVisibleAndExposed()) {
			// sync runs before the Carbon lock is taken, the same order used in trackControl and
			// handleKey.
			sync();

			try
			{
				CarbonLock.acquire();

				setPort(17);
				if (aClipRect != null)
					QuickdrawFunctions.ClipRect(aClipRect);
				// The inner finally restores the clip even if doPaint throws, and it does so while
				// the lock is still held.
				try {
					doPaint(update);
				} finally {
					if (aClipRect != null)
						QuickDrawView.resetClip();
				}
			}
			finally
			{
				CarbonLock.release();
			}
			qdDrawnIn();
		} else 
			System.out.println("isVisibleAndExposed is FALSE for CONTROL " + this);		
	}

	public void print() {
		doPaint(false);
	}

	/**
	 * Set the port to this control. Overrides VComponentPeer to allow for control background specifications
	 */
	public GState setWindowPort() {
		GState saveGS = super.setWindowPort();

		// Applied every time the port is set, so Toolbox drawing and erasing use this control's
		// background.
		setPortBackground();

		return saveGS;
	}

	/**
	 * Determine an appropriate size for this control
	 */
	public Dimension getPreferredSize() {
		RectStruct bounds = null;
		try
		{
			CarbonLock.acquire();

			bounds = new RectStruct();
			short[] baseline = new short[1];
			if (fControl != null)
				fControl.getBestRect(bounds, baseline);
			else
				fComponent.size(); // bounds stay empty, only the insets are counted

			// Example: a best rect of 0,0,80,20 with insets of 3 on each side gives 86 x 26.
			return new Dimension(bounds.getRight() - bounds.getLeft() + fControlInsets.left + fControlInsets.right, bounds.getBottom()
					- bounds.getTop() + fControlInsets.top + fControlInsets.bottom);
		}
		finally
		{
			CarbonLock.release();
		}
	}

	public Dimension getMinimumSize() {
		// Minimum equals preferred, so layouts are not given less than the control's best rect.
		return getPreferredSize();
	}

	protected Dimension getTitleSize() {
		FontMetrics fm = getFontMetrics(getFont());
		// Height is ascent plus descent, without leading.
		return new Dimension(fm.stringWidth(getTitle()), (fm.getAscent() + fm.getDescent()));
	}

	/**
	 * Set the size of this control and it's associated Mac control.
	 */
	public synchronized void setBounds(int x, int y, int width, int height) {
		// The old size must be captured before super.setBounds, which updates fBounds.
		int oldWidth = fBounds.width;
		int oldHeight = fBounds.height;

		super.setBounds(x, y, width, height);

		// A pure move leaves the Mac control alone; only a size change resizes it. Example: width
		// 100 with insets 3 and 3 gives a control width of 94.
		if ((width != oldWidth) || (height != oldHeight)) {
			try
			{
				CarbonLock.acquire();

				if (fControl != null)
					fControl.size((short) (Math.max(width, kMinWidth) - fControlInsets.left - fControlInsets.right), (short) (Math.max(height,
							kMinHeight) - fControlInsets.top - fControlInsets.bottom));
			}
			finally
			{
				CarbonLock.release();
			}
		}
	}

	public boolean isFocusTraversable() {
		return fSupportsFocus;
	}

	/**
	 * Stays false until createControl tests the control for the focus feature.
	 */
	private boolean fSupportsFocus = false;

	/**
	* The EventQueue calls this to let the peer deliver the event correctly.
	* By default, we forward the event to the superclass handler.
	*/
	public void handleEvent(AWTEvent e) {
		// If markInUse fails, the event is dropped; doneUsingIt is paired with it in the finally.
		if (markInUse()) {
			try {
				switch (e.getID()) {
					case KeyEvent.KEY_PRESSED:
						// Key presses on a disabled control are dropped.
						if (isEnabled())
							handleKey((KeyEvent) e);
						break;
	
					// A press is not forwarded to super.handleEvent; handleMouse has already
					// tracked the control for it.
					case MouseEvent.MOUSE_PRESSED:
						break;
						
					default:
						super.handleEvent(e);
				}
			} finally {
				doneUsingIt();
			}
		}

	}

	/**
	 * Handle a mouse down: post the pressed event and track the control.
	 * 
	 * @param where
	 *            location in local coordinates
	 * @param modifiers
	 *            Mac mouse modifiers
	 * @param when
	 *            time of the event
	 */
	void handleMouse(Point where, int modifiers, long when) {
		long pressWhen = when;
		int pressX = where.x, pressY = where.y;

		int awtModifiers = MacKeyboard.mac2awtMouseModifiers(modifiers);

		// Control-clicks take the default path instead of tracking the control
		if ((awtModifiers & 2) != 0) {
			super.handleMouse(where, modifiers, when);
			return;
		}

		// Always 1: control clicks are never counted as multiple clicks.
		int clickCount = 1;
		MouseEvent e = new MouseEvent(fComponent, MouseEvent.MOUSE_PRESSED, when, awtModifiers, where.x, where.y, clickCount, false);
		postEventForComponent(e);

		// The press is posted before tracking, so it is queued ahead of any action event posted
		// from handleTrackResult.
		trackControl0(e);
		endHandleMouse(awtModifiers, clickCount, pressWhen, pressX, pressY);
	}	

	protected void trackControl0(MouseEvent e) {
		if (isFocusTraversable()) {
			requestFocus();
		}
		
		// Created on first use and reused until the control is disposed. It captures the fControl
		// present at that moment.
		if (fControlTracker == null) {
			fControlTracker = new ControlTracker();
		}
		short part = fControlTracker.trackControl(e);
		
		// A part of 0 means no part was chosen, so no result is reported.
		if (part != 0) {
			handleTrackResult(part, e.getModifiers());
		}
	}


	protected ScrollbarTracker fControlTracker;

	/**
	 * Track this control within the peer.
	 * <P>
	 * Track the control within the coordinates of its parent, <BR>
	 * in other words, don't require translation of the point.
	 * 
	 * @param e
	 *            an AWT mouse event for the peer
	 */
	protected void trackControl(MouseEvent e) {
		PointStruct pt = new PointStruct();
		pt.setH((short) e.getX());
		pt.setV((short) e.getY());

		if (isFocusTraversable()) {
			requestFocus(); // Set keyboard focus to this control by default - If the control was just clicked on it
		}

		sync();
		
		try
		{
			CarbonLock.acquire();

			if (fControl != null) {
				// The window port is restored before handleTrackResult runs.
				GState saveGS = setWindowPort();
	
				enableDrawing();
				int modifiers = MacKeyboard.awt2macModifiers(e.getModifiers());
				short part = fControl.handleClick(pt, (short) modifiers);
				disableDrawing();
				saveGS.restore();

				if (part != 0)
					handleTrackResult(part, e.getModifiers()); // Send enclosing component a resulting Action event
			}
		}
		finally
		{
			CarbonLock.release();
		}
	}

	/**
	 * Scratch buffers reused on every key press; only the first Mac character is passed to the
	 * control.
	 */
	private byte[] macChars = new byte[2];
	private int[] macCharCount = new int[1];

	/**
	 * Handle a key event.
	 * <P>
	 * Just pass the event along to the associated control, handling any result parts that the control returns.
	 * <P>
	 * 
	 * @param e
	 *            an AWT key event for the peer
	 */
	protected void handleKey(KeyEvent e) {
		if (e.getID() != KeyEvent.KEY_PRESSED)
			return;

		short part = 0;
		int macModifiers = MacKeyboard.awt2macModifiers(e.getModifiers());

		// only process non-command keys
		if ((macModifiers & MacKeyboard.cmdKey) == 0) {
			MacKeyboard.processKeyForMacChars(e, null, macChars, macCharCount);

			// part stays 0 when the key is skipped or there is no control, so nothing is reported
			// below.
			if (macCharCount[0] > 0) // Only pass key events for Mac control to keyboard handlers
			{
				sync();
				
				try
				{
					CarbonLock.acquire();

					if (fControl != null) {
						GState saveGS = setWindowPort();
	
						enableDrawing();
						part = fControl.handleKey((short) (MacKeyboard.awt2macKeycode(e.getKeyCode())), (short) macChars[0], (short) macModifiers);
						disableDrawing();
						saveGS.restore();
					}
				}
				finally
				{
					CarbonLock.release();
				}
			}
		}

		if (part != 0) {
			handleTrackResult(part, e.getModifiers()); // Send enclosing component a resulting Action event
		}
	}

	/**
	 * Send the desired action event for the component associated with the actual result part. This is a three step process -- 1) figure out the part result code, 2) based upon the control type, reduce a part code
	 * into an operationally significant event, 3) if appropriate, forward the action event to the owner (listener or target) of this component.
	 */
	protected abstract void handleTrackResult(int part, int awtModifiers);

	protected void postActionEvent(String cmd, int awtModifiers) {
		ActionEvent evt = new ActionEvent(fComponent, ActionEvent.ACTION_PERFORMED, cmd, awtModifiers);
		postEventForComponent(evt);
	}

	public void gotFocus() {
		setKeyboardFocus(true);
		super.gotFocus();
	}

	protected void lostFocus(boolean temporary) {
		if (fControl != null)
			setKeyboardFocus(false);
		super.lostFocus(temporary);
	}

	private boolean setKeyboardFocus(boolean focus) // Set the given focus state
	{
		boolean changed = false;

		// Does nothing for controls without focus support. The lock is released before paint,
		// which takes it again itself.
		if (isFocusTraversable()) {
			try
			{
				CarbonLock.acquire();

				if (fControl != null) {
					int errCode = fControl.sendMessage((short) 16, (focus ? -1 : 0));
					changed = (errCode == 0) != focus;
				}
			}
			finally
			{
				CarbonLock.release();
			}
			
			if (isFamilyVisible()) {
				paint(null, false);
			}
		}
		return changed;
	}

	/** as per the JavaDoc for java.awt.Component.setEnabled()
	* "Enables or disables this component, depending on the value of the parameter enable. An enabled component can respond to user input and generate events. Components are enabled initially by default."
	*/
	public void setEnabled(boolean enable) {
		super.setEnabled(enable);
		// Has no effect while the family is hidden or no control exists; createControl re-applies
		// the state later.
		updateControlEnable(true);
	}

	public void notify(int message) {
		super.notify(message);

		switch (message) {
			// Apart from the window-change case, each branch updates fWindowActive and re-applies
			// the enable and activate states. Case 3 re-applies them only when the window is
			// highlighted.
			case 3:
				fWindowActive = getOwningWindow().isHighlighted();
				if (fWindowActive)
					updateControlEnable(true);
				break;

			case 1:
				fWindowActive = true;
				updateControlEnable(true);
				break;

			case 0:
			case 2:
				fWindowActive = false;
				updateControlEnable(true);
				break;

			case kMacWindowChanged: // the Mac window changed
				macWindowChanged();
				break;
		}
	}

	/**
	 * Sets enable from isEnabled and activation from fWindowActive together. createControl passes
	 * false to skip the repaint.
	 */
	private void updateControlEnable(boolean invalidate)
	{
		if (isFamilyVisible() && fControl != null) {

			try
			{
				CarbonLock.acquire();

				if (isEnabled()) {
					fControl.enable();
				} else {
					fControl.disable();
				}
	
				// Follow the active state of the window
				if (fWindowActive) {
					fControl.activate();
				} else {
					fControl.deactivate();
				}
			}
			finally
			{
				CarbonLock.release();
			}

			if (invalidate && isVisible())
				repaint();
		}
	}

	protected void createControl() {
		RectStruct bounds = new RectStruct();
		bounds.setLeft((short) fControlInsets.left);
		bounds.setTop((short) fControlInsets.top);
		bounds.setRight((short) (Math.max(fBounds.width, kMinWidth) - fControlInsets.left - fControlInsets.right));
		bounds.setBottom((short) (Math.max(fBounds.height, kMinHeight) - fControlInsets.top - fControlInsets.bottom));
		// The control is created with a placeholder title; setTitle applies the real one once
		// fControl exists.
		byte[] controlTitle = new byte[] { 0 };
		
		try
		{
			CarbonLock.acquire();

			WindowPtrOpaque owningWindow = getMacWindow();
			// macWindowChanged calls this only when a window exists. initialize calls it without
			// that check, so this error can still occur.
			if (owningWindow == null)
				throw new AWTError("No Mac window for control");
			
			// The visible argument is false: the control stays hidden except while drawing, as
			// described above.
			int controlRef = ControlFunctions.NewControl(owningWindow, bounds, controlTitle, false, getInitialValue(), getMinValue(), getMaxValue(), fProcID, getControlReference());
			
			// On failure fControl is left as it was.
			if (controlRef == 0)
				throw new OutOfMemoryError("Couldn't instantiate a Mac control");
			
			fControl = new ControlRef(controlRef);
	
			// setTitle takes the Carbon lock while this method already holds it.
			setTitle(getTitle());

			fSupportsFocus = fControl.testFeature(4);
		}
		finally
		{
			CarbonLock.release();
		}

		// Both calls take the lock themselves, so they run after it is released here.
		setControlFont();
		updateControlEnable(false);
	}

	protected void disposeControl() {
		try
		{
			CarbonLock.acquire();

			if (fControl != null) {
				ControlRef ref = fControl;
	
				// Cleared before dispose, so a null check elsewhere never reaches a disposed
				// control, even if dispose throws.
				fControl = null;
				fControlTracker = null;
				
				ref.dispose();
			}
		}
		finally
		{
			CarbonLock.release();
		}
	}

	private void macWindowChanged() {
			// The control belongs to one Mac window. It is rebuilt in the new window, or left null
			// when there is none.
			if (fControl != null)
				disposeControl();

			if (getMacWindow() != null)
				createControl();
	}

	/* --------------------------------------------------------------------------------------------------------
	 * Control tracker
	 * -------------------------------------------------------------------------------------------------------- */
	class ControlTracker extends ScrollbarTracker {
		ControlTracker() {
			super(VControlPeer.this, VControlPeer.this.fControl);
		}

		/**
		 * Does nothing: results come from the part returned by trackControl.
		 */
		protected void action(short part) {
		}
	}

	/**
	 * Find the part of this control at the mouse location.
	 * <P>
	 * 
	 * @param e
	 *            an AWT mouse event for the peer
	 * @return the control part, 0 if none
	 */
	short testControl(MouseEvent e) {
		PointStruct pt = new PointStruct();
		pt.setH((short) e.getX());
		pt.setV((short) e.getY());

		try
		{
			CarbonLock.acquire();

			// No null check here, so callers must only call this while the control exists. The
			// same holds for hiliteControl.
			fControl.setVisibility(true, false);
			short result = fControl.test(pt);
			fControl.setVisibility(false, false);
			return result;
		}
		finally
		{
			CarbonLock.release();
		}
	}

	/**
	 * Toggle the highlight state of the tracked part.
	 */
	void hiliteControl(short part) {
		try
		{
			CarbonLock.acquire();

			// The port is set so the highlight draws in the window, and it is restored before the
			// lock is released.
			GState saveGS = setWindowPort();

			fControl.setVisibility(true, false);
			fControl.hilite(part);
			fControl.setVisibility(false, false);

			saveGS.restore();
		}
		finally
		{
			CarbonLock.release();
		}
	}	
}
