package com.apple.mrj.swing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.DesktopManager;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.MouseInputAdapter;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicInternalFrameUI;

/**
 * Internal frame look-and-feel delegate that draws the frame chrome with a ThemeWindow border and
 * a grow pane instead of a Swing title pane. The frame type comes from client properties at
 * install time and whenever they change. It selects a dialog, utility or plain window theme, plus
 * a matching background, font and grow-box size. A ThemeWindowListener handles the mouse and calls
 * back into this class as its client. The region, widget-state and rollover methods and the drag
 * and resize calls it uses forward to the ThemeWindow or the desktop manager. A theme appearance
 * change triggers a full reinstall through setUI.
 */
public class MacInternalFrameUI 
	extends BasicInternalFrameUI
	implements SwingConstants, ThemeWindowListener.ThemeWindowClient, AEListener
	{
	ThemeWindow getTheme() { return fThemeWindow; }
	public static ComponentUI createUI(JComponent c) 
	{
		return new MacInternalFrameUI((JInternalFrame)c);
	}
	public MacInternalFrameUI(JInternalFrame b) {
		super(b);
		}
	public void installUI(JComponent pC) 
	{
		// super.installUI is not called, so frame is assigned here before the install steps that
		// read it.
		frame = (JInternalFrame)pC;
 		frame.add(frame.getRootPane(), "Center");
		installDefaults();
		installComponents();
		installListeners();
		installKeyboardActions();
		// The isPalette property takes precedence over frameType, and a frame with neither becomes
		// a normal frame.
		Object o = pC.getClientProperty (IS_PALETTE_PROPERTY);
		if (o != null)
			setPalette (((Boolean) o).booleanValue());
		else
		{
			o = pC.getClientProperty(FRAME_TYPE);
			if (o != null)
				setFrameType ((String) o);
			else
				setFrameType (NORMAL_FRAME);
		}
		frame.setMinimumSize (new Dimension (120,24));
		frame.setOpaque (false);
		}
		
	//
    // Setup
    //
    public void setSouthPane(JComponent c) 
    {
		// The previous south pane is removed before the new one is added, so this method leaves
		// only one south pane attached.
		if (southPane != null) frame.remove(southPane);
		if (c != null) frame.add(c);
		southPane = c;
    }
	/**
	 * These empty overrides keep the basic UI from adding its title pane components and keyboard
	 * bindings.
	 */
	protected void installKeyboardActions() {}
	protected void installComponents() { }

	protected void installListeners() 
	{
		// 1953000805: theme appearance change event
		AppearanceEventHandlers.addAEListener (1953000805, this);
		fPropertyListener = new PropertyListener();
		frame.addPropertyChangeListener (fPropertyListener);
		// Listeners run before super so borderListener exists when super installs it.
		super.installListeners();
		} 
	
	/**
	 *  At the moment we just force a setUI for ourselves, since theme has changed.
	 */
	public void handleAE (int theClass, int id, int theEvent, int evtRef) {
		// JComponent.setUI uninstalls and reinstalls even the same delegate, which re-runs
		// installUI with the new theme.
		frame.setUI (frame.getUI ());
	}
	
	protected void uninstallListeners() 
	{
		super.uninstallListeners();
		// The event id must match the one in installListeners, or this delegate stays registered
		// after uninstall.
		AppearanceEventHandlers.removeAEListener (1953000805, this);
		frame.removePropertyChangeListener (fPropertyListener);
	}
	protected void uninstallKeyboardActions() { }

	/**
	 * A no-op, so the basic UI never swaps the frame's north or south panes.
	 */
	protected void replacePane(JComponent currentPane, JComponent newPane) {}
	protected void installMouseHandlers(JComponent titlePane) 
	{
		titlePane.addMouseListener(borderListener);
		titlePane.addMouseMotionListener(borderListener);
	}
	protected void deinstallMouseHandlers(JComponent titlePane) 
	{
		titlePane.removeMouseListener(borderListener);
		titlePane.removeMouseMotionListener(borderListener);
	}
	protected JComponent createNorthPane(JInternalFrame w) 
	{ 
		// No north pane is created; the top of the frame comes from the ThemeWindow set as the
		// border.
		return null;
	}
	protected JComponent createSouthPane(JInternalFrame w, boolean isPalette) 
	{ 
		return new MacInternalFrameGrowPane (w, isPalette);
	}
	protected MouseInputAdapter createBorderListener(JInternalFrame w)
	{
		// This UI is passed as the ThemeWindowClient, so the listener works through the region,
		// widget-state and drag/resize methods below.
		return new ThemeWindowListener(w, w, this);
		}
	protected void createInternalFrameListener() {}
	protected DesktopManager createDesktopManager()
	{
		return new MacDesktopManager();
		}
	/** call through to ThemeWindow to get region information */
	public void getRegionHit(int localx, int localy, short[] pFrameRegion)
	{
		// The region found is written into pFrameRegion rather than returned.
		getTheme().getRegionHit(frame, localx, localy, pFrameRegion);
	}
	protected static String IS_PALETTE_PROPERTY = "JInternalFrame.isPalette";
	public short whichWidget()
	{
		return fWhichWidget;
		}
	public int getWidgetState()
	{
		return fWidgetState;
		}
	/**
	 * The state and widget are stored together before the repaint, so the repaint sees a
	 * consistent pair.
	 */
	public void setWidgetState(int state, short widget)
	{
		fWidgetState = state;
		fWhichWidget = widget;
		repaintWidgets();
		}
	public boolean getRolloverState()
	{
		return fRollover;
		}
	public void setRolloverState(boolean state)
	{
		// Repaints only on an actual change, which avoids redundant repaints as the mouse moves.
		if (fRollover != state)
		{
			fRollover = state;
			repaintWidgets();
			}
		}
	void repaintWidgets()
	{
		getTheme().repaintWidgets(frame,frame,this);
		}
	
	public void resize(int newx, int newy, int newWidth, int newHeight)
	{
		getDesktopManager().resizeFrame(frame, newx, newy, newWidth, newHeight);
		}
		
	public void dragTo(int newx, int newy)
	{
		getDesktopManager().dragFrame(frame, newx, newy);
		}
	
	public void beginDragging()
	{
		getDesktopManager().beginDraggingFrame(frame);
		}
		
	public void beginResizing()
	{
		// Resizing always starts from the south-east corner, where the grow pane draws its box.
		getDesktopManager().beginResizingFrame(frame, SOUTH_EAST);
		}
	
	public void endDragging()
	{
		getDesktopManager().endDraggingFrame(frame);
		}
	public void endResizing()
	{
		getDesktopManager().endResizingFrame(frame);
		}
	
	private void setFrameType(String frameTypeProperty)
	{
		JInternalFrame f = frame;
		
		// Take care of background and font before the change
		Color color = f.getBackground();
		// A color or font counts as application-set only if it is non-null and not a UIResource,
		// so switching types keeps those values and replaces only theme defaults.
		boolean colorOverridden = color != null
			&& !(color instanceof UIResource);
		Font font = f.getFont();
		boolean fontOverridden = font != null
			&& !(font instanceof UIResource);
		
		boolean panel = false;
		
		if (frameTypeProperty.equals(OPTION_DIALOG)) {
			fThemeWindow = ThemeWindow.dialog();
			if (!colorOverridden)
			    f.setBackground(UIManager.getColor("InternalFrame.optionDialogBackground"));
			if (!fontOverridden)
			    f.setFont(UIManager.getFont("InternalFrame.optionDialogTitleFont"));
		} else if (frameTypeProperty.equals(PALETTE_FRAME)) {
			fThemeWindow = ThemeWindow.utility();
			panel = true;
			if (!colorOverridden)
			    f.setBackground(UIManager.getColor("InternalFrame.paletteBackground"));
			if (!fontOverridden)
			    f.setFont(UIManager.getFont("InternalFrame.paletteTitleFont"));
		}else {
			fThemeWindow = ThemeWindow.window();
			if (!colorOverridden)
			    f.setBackground(UIManager.getColor("InternalFrame.background"));
			if (!fontOverridden)
			    f.setFont(UIManager.getFont("InternalFrame.titleFont"));
		}
		f.setBorder(fThemeWindow);
		
		// The first call creates the grow pane. Later calls only switch its palette mode, so it is
		// not added twice.
		if (southPane == null)
			setSouthPane (createSouthPane(f, panel));
		else ((MacInternalFrameGrowPane) southPane).setPalette (panel);
		}	

	/**
	 * Only palette and normal are reachable here; the optionDialog type is set only through the
	 * frameType property.
	 */
	public void setPalette(boolean isPalette) {
		if (isPalette) {
			setFrameType(PALETTE_FRAME);
		} else {
			setFrameType(NORMAL_FRAME);
		}
	}
   
	class PropertyListener implements PropertyChangeListener
	{
		public void propertyChange(PropertyChangeEvent evt)
		{
			String prop = evt.getPropertyName();
			if (prop.equals(FRAME_TYPE))
			{
				// Non-string values are ignored, so the frame keeps its current type.
				if (evt.getNewValue() instanceof String)
				    setFrameType((String)evt.getNewValue());
			}
			else if (prop.equals(IS_PALETTE_PROPERTY)) {
				// Removing the isPalette property (a null value) reverts the frame to a normal
				// frame.
				if (evt.getNewValue() != null) {
					setPalette(((Boolean)evt.getNewValue()).booleanValue());
				}
				else setPalette(false);
			}
		}
	}
	
	private static String FRAME_TYPE = "JInternalFrame.frameType";
    private static String NORMAL_FRAME = "normal";
    private static String PALETTE_FRAME = "palette";
	private static String OPTION_DIALOG = "optionDialog";
	PropertyChangeListener fPropertyListener;
	
	int fWidgetState;
	/**
	 * -1 means no widget has been set yet.
	 */
	short fWhichWidget = -1;
	boolean fRollover = false;
	ThemeWindow fThemeWindow;
}
