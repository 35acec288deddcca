/*
 * Paints the title bar and border of an internal frame through native sAppearanceGraphics calls,
 * and also answers border-inset and hit-test queries for it. Each entry point refills shared
 * cached fields before calling the native side: attributes, fBorderInsets, fInBounds (through
 * setInBounds) and fMetrics. Those fields are read by the later drawing calls, so the order of
 * steps matters. One instance per kind is shared by every frame of that kind. fDrawProc is passed
 * to drawWindowFrame, and its callback WindowTitleDrawing records the title rectangle. Without
 * that callback, paintBorder queries the rectangle itself.
 */
package com.apple.mrj.swing;

import com.apple.mrj.macos.generated.PointStruct;
import com.apple.mrj.macos.generated.RectStruct;
import com.apple.mrj.macos.generated.ThemeWindowMetricsStruct;
import com.apple.mrj.macos.generated.WindowTitleDrawingClosureUPP;
import com.apple.mrj.macos.generated.WindowTitleDrawingInterface;
import com.apple.mrj.macos.toolbox.DataPointer;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Toolkit;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;

/**
 * Draws a titlebar on a window. Also responsible for deciding which
 * area of the window is being dragged and for grow / resize / zoom
 *  boxes.  This is a merged version that can handle dialogs and palettes
 * as well as windows.
 */
public class ThemeWindow extends AbstractTheme implements Border, WindowTitleDrawingInterface, UIResource {
	/**
	 * Lazily creates one instance per kind and caches it in themes, so every frame of a kind
	 * shares the same cached fields; kind must lie in 0..9 for the array.
	 */
	static ThemeWindow  getThemeWindow(int kind)
	{
		if (themes[kind] == null)
			themes[kind] = new ThemeWindow((short)kind);
		return themes[kind];
	}

	/**
	 * Kind 8 also selects the palette title font in paintBorder and the narrower repaint strip in
	 * repaintWidgets.
	 */
	public static ThemeWindow window() { return getThemeWindow(0); }
	public static ThemeWindow dialog() { return getThemeWindow(2); }
	public static ThemeWindow utility() { return getThemeWindow(8); }

	static ThemeWindow themes[] = new ThemeWindow[10];
	
	ThemeWindow(short themeKind)
	{
		fThemeKind = themeKind;
	}
	
	ThemeWindow(){ this((short)0); }

	public boolean isBorderOpaque(){ return false; }
	
    /**
     * The component is passed as the frame too, so c must be a JInternalFrame.
     */
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
    	paintBorder((JInternalFrame) c, c, g, x, y, width, height);
    }
        
	void  paintBorder (JInternalFrame frame, Component c, Graphics g, int x, int y, int width, int height) {
		ComponentUI ui = null;
		if (c instanceof JInternalFrame)
			ui = ((JInternalFrame)c).getUI(); 
		else if (c instanceof JInternalFrame.JDesktopIcon)
			ui = ((JInternalFrame.JDesktopIcon)c).getUI(); 
		// Only UIs that implement ThemeWindowClient carry rollover and widget state, so frames
		// with any other UI get no border painted here.
		if (ui == null || !(ui instanceof ThemeWindowListener.ThemeWindowClient))
			return;
		ThemeWindowListener.ThemeWindowClient client = (ThemeWindowListener.ThemeWindowClient) ui;
		boolean isSelected = frame.isSelected();
		int attributes = setAttributes(frame);
		// getBorderInsets fills fBorderInsets as a side effect; its return value is not needed.
		if (fBorderInsets == null)
			getBorderInsets(c);
		// The frame bounds handed to the native calls exclude the border. For example, insets
		// 6,22,6,6 on a 200x150 call give (6,22,188,122).
		setInBounds(x + fBorderInsets.left, y + fBorderInsets.top, width - (fBorderInsets.right + fBorderInsets.left), height - (fBorderInsets.top + fBorderInsets.bottom ));
		setMetrics(frame, c);
		 
    	// Cleared before drawing so that only a WindowTitleDrawing callback during this
    	// drawWindowFrame can mark fTextRect fresh; otherwise the title region is queried below.
    	fTextRectValid = false;
    	sAppearanceGraphics.drawWindowFrame(frame, g, fThemeKind, fInBounds, isSelected?1:0, fMetrics, attributes, fDrawProc, isSelected ? 1 : 0);
    	
       	// Rollover redraws all widgets highlighted, then a pressed widget (state 2) is drawn over
       	// them.
       	if (client.getRolloverState()) {
			drawAllWidgets(frame, g, frame.isSelected(), true, attributes);
		}
		if (client.getWidgetState() == 2)
			drawOneWidget(frame, g, 2, frame.isSelected(), client.whichWidget(), attributes);
		Icon icon = frame.getFrameIcon();
		String title = frame.getTitle();
		if (icon != null || (title != null && title.length() > 0)) {
			if (!fTextRectValid) {
				if (fContentRect == null)
					fContentRect = new RectStruct();
				// Region 1's bounds become the title rectangle, with its top clamped to 0 or more.
				sAppearanceGraphics.getWindowRegionBounds(fThemeKind, fInBounds, isSelected?1:0, fMetrics, attributes, (short) 1, fContentRect);
				fTextRect.x = fContentRect.getLeft();
				fTextRect.y = Math.max(fContentRect.getTop(), 0);
				fTextRect.width = fContentRect.getRight() - fTextRect.x;
				fTextRect.height = fContentRect.getBottom() - fContentRect.getTop();
			}
			// The previous clip is saved so the title clip does not leak into later painting of g.
			Shape clip = g.getClip(); 
			g.clipRect(fTextRect.x, fTextRect.y, fTextRect.width, fTextRect.height);
			if (icon != null) {
				icon.paintIcon(c, g, fTextRect.x, fTextRect.y);
				// The title starts after the icon, so x moves right and width shrinks by the icon
				// width.
				fTextRect.x += icon.getIconWidth();
				fTextRect.width -= icon.getIconWidth();
			}
			if (title != null) {
				Font orgFont = g.getFont();

				if (fThemeKind == 8)
					g.setFont(UIManager.getFont("InternalFrame.paletteTitleFont"));
				else
					g.setFont(UIManager.getFont("InternalFrame.titleFont"));
				setThemeTextColor(frame, g);
				FontMetrics fm = g.getFontMetrics(); 
				// The baseline sits at the bottom of the text rectangle, raised by leading,
				// descent and one pixel. For example, y 3, height 16, leading 0 and descent 3 give
				// 3+16-4 = 15.
				int mwBaseline = fTextRect.y + fTextRect.height - (fm.getLeading() + fm.getDescent()  + 1); // ThemeEngine adjustment
				g.drawString(title, fTextRect.x, mwBaseline);
				g.setFont(orgFont);
			}
			g.setClip(clip);
		}
	}
		
    /**
     * Lays out a 100x100 frame at the origin and asks for the structure region. How far that
     * region sticks out gives the insets: a region of (-6,-22,106,106) yields 6,22,6,6. The same
     * Insets object is returned and mutated on every call.
     */
    public Insets  getBorderInsets(Component c)
	{
		if (fBorderInsets == null)
			fBorderInsets = new Insets(0, 0, 0, 0);
		if (!( c instanceof JInternalFrame))
			return fBorderInsets;
		JInternalFrame frame = (JInternalFrame) c;
		boolean isSelected = frame.isSelected();
		// These attributes omit the resize and iconified bits that setAttributes adds.
		int attributes = 0;
		if (frame.isIconifiable())
		 	attributes |= 0x40;
		if (frame.isMaximizable())
			attributes |= 0x18;
		if (frame.isClosable())
			attributes |= 0x20;
		String title = frame.getTitle();
		if ((title != null && !title.equals("")) || frame.getFrameIcon() != null)
			attributes |= 0x80;
		setInBounds( 0, 0, 100, 100 );
		setMetrics(frame, c);
		if (fContentRect  == null) 
			fContentRect = new RectStruct();
		sAppearanceGraphics.getWindowRegionBounds(fThemeKind, fInBounds, isSelected?1:0, fMetrics, attributes, kWindowStructureRgn, fContentRect);
		fBorderInsets.left = -fContentRect.getLeft();
		fBorderInsets.top = -fContentRect.getTop();
		fBorderInsets.right = fContentRect.getRight() - 100;
		fBorderInsets.bottom = fContentRect.getBottom() - 100;
		return fBorderInsets;
	}
	
	static void drawGrowBox(Graphics fgc, int x, int y, boolean isWindowActive, boolean isGrowBoxPressed) {
		int growIsHilited = isGrowBoxPressed ? 1 : 0;
		sAppearanceGraphics.drawWindowGrowBox(fgc, x, y, isWindowActive, growIsHilited);
	}
	
	/**
	 * On non-classic systems a highlighted window draws widgets with state 0x006; otherwise the
	 * state is just the active flag.
	 */
	void drawAllWidgets(Component c, Graphics g, boolean isWindowActive, boolean isWindowHilited, int attributes)
	{
		int widgetsIsHilited = 0;
		if (isWindowHilited && !MacLookAndFeel.isClassicMacOS()) 
			widgetsIsHilited  = 0x006;
		else 
				widgetsIsHilited = isWindowActive ? 1 : 0;
		int windowIsActive = isWindowActive ? 1 : 0;
		sAppearanceGraphics.drawTitleBarWidgets(c, g, fThemeKind, fInBounds, widgetsIsHilited, fMetrics, attributes, windowIsActive);
	}

	void drawOneWidget(Component c, Graphics g, int buttonState, boolean isWindowActive, short whichWidget, int attributes)
	{
		int windowIsActive = isWindowActive ? 1 : 0;
		sAppearanceGraphics.drawTitleBarWidget(c, g, fThemeKind, fInBounds, buttonState, fMetrics, attributes, whichWidget, windowIsActive);
	}

	/**
	 * A selected frame redraws its widgets immediately through a temporary Graphics, which is
	 * disposed in finally. An unselected frame only schedules a repaint of a strip at the top
	 * left.
	 */
	void repaintWidgets(JInternalFrame frame, JComponent c, ThemeWindowListener.ThemeWindowClient client)
	{
		if (frame.isSelected()) {
			int x = 0;
			int y = 0;
			// !!! we don't have document bounds yet, assume component full size for now
			int full_width = c.getWidth();
			int full_height = c.getHeight();
			MacInternalFrameUI ui = (MacInternalFrameUI) frame.getUI();
					
			int attributes = setAttributes(frame);
			if (fBorderInsets == null)
				getBorderInsets(c);
			setInBounds(x + fBorderInsets.left, y + fBorderInsets.top, full_width - (fBorderInsets.right + fBorderInsets.left), full_height - (fBorderInsets.top + fBorderInsets.bottom ));
			setMetrics(frame, c);
			Graphics g  = c.getGraphics();
			 try {
			if (!MacLookAndFeel.isClassicMacOS())
				drawAllWidgets(frame, g, frame.isSelected(), client.getRolloverState(), attributes);
			if (client.getWidgetState() == 2)
				drawOneWidget(frame, g, 2, frame.isSelected(), client.whichWidget(), attributes);
			}
			finally {
			g.dispose(); }
		}
		else {
			final int kBrushHeight = 3;
			int x = 3; // !!! get from metrics
			int y = 0;
			// The strip is 33 pixels wide for kind 8 and 66 otherwise, and is as tall as the top
			// inset.
			int width = (fThemeKind == 8) ? kBrushHeight*11 : kBrushHeight*22;
			int height = fBorderInsets.top;
			frame.repaint(x, y, width, height);
		}
	}

	public boolean drawDesktop(Component c, Graphics g, int x, int y, int width, int height) {
		setInBounds(x, y, width, height);
		return sAppearanceGraphics.drawDesktop(g, fInBounds);
	}

	public boolean getRegionHit(Component c, int x, int y, short[] partCode) {
		return getRegionHit((JInternalFrame) c, c, x, y, partCode);
	}

	/**
	 * Writes the native part code into partCode[0]. Coordinates are narrowed to short, and
	 * fBorderInsets must already be filled by an earlier paint or getBorderInsets call.
	 */
	public boolean getRegionHit(JInternalFrame frame, Component c, int x, int y, short[] partCode) {
		boolean isSelected = frame.isSelected();
		int attributes = setAttributes(frame);
		int frameIsClosed = 0;
		if (fPoint == null)
			fPoint = new PointStruct();
		fPoint.setH((short) x);
		fPoint.setV((short) y);
		setInBounds(fBorderInsets.left, fBorderInsets.top, ((JComponent) c).getWidth() - (fBorderInsets.right + fBorderInsets.left), ((JComponent) c).getHeight() - (fBorderInsets.top + fBorderInsets.bottom ));
		setMetrics(frame, c);
		return sAppearanceGraphics.getWindowRegionHit(fThemeKind, fInBounds, isSelected?1:0, fMetrics, attributes, fPoint, partCode);
	}

	short themeTextConstant (JComponent c)
	{
		return ((JInternalFrame)c).isSelected() ? (short) 7 : (short) 8;
	}

	public void setThemeTextColor(JComponent c, Graphics g)
	{
		c.getForeground();
		g.setColor(getThemeTextColor(c));
	}
	
	/**
	 * ORs one bit per frame property into the set passed to the native calls. For example, a
	 * closable, resizable frame with a title gives 0x20|1|0x80 = 0xA1.
	 */
	protected int setAttributes(JInternalFrame frame)
	{
		int attributes = 0;
		if (frame.isIcon())
		 	attributes |= 0x100;
		if (frame.isIconifiable())
		 	attributes |= 0x40;
		if (frame.isResizable())
			attributes |= 1;
		if (frame.isMaximizable()) // which term do we use? maximizable or zoomable
			attributes |= 0x18;
		if (frame.isClosable())
			attributes |= 0x20;

		String title = frame.getTitle();
		if ((title != null && !title.equals("")) || frame.getFrameIcon() != null)
			attributes |= 0x80;
		return attributes;
	}

	protected void setMetrics(JInternalFrame frame, Component c)
	{
		// Metric size is set once, when the struct is first created.
		if (fMetrics == null) {
			fMetrics = new ThemeWindowMetricsStruct();
			fMetrics.setMetricSize((short) 12);
		}
	
		String title = frame.getTitle();
		Font f = UIManager.getFont("InternalFrame.titleFont");
		FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(f);
		int width = 0;
		// Title width is the string width plus the icon width, and height is the larger of font
		// ascent and icon height. Both are narrowed to short.
		int height = fm.getAscent();
		if (title != null)
			width = SwingUtilities.computeStringWidth(fm, title);
		Icon icon = frame.getFrameIcon();
		if (icon != null) {
			width += icon.getIconWidth();
			height = Math.max(height, icon.getIconHeight());
		}
		fMetrics.setTitleWidth((short) width);
		fMetrics.setTitleHeight((short) height);
		}
	
	/**
	 * Native callback: reads an 8-byte rectangle at cursPtr, converts its edges to
	 * x/y/width/height in fTextRect, and marks it valid so paintBorder skips its own region query.
	 */
	public void  WindowTitleDrawing (int cursPtr, short titleWidth, boolean drawWidget, int contextPtr)
	{
		RectStruct r = new RectStruct(new DataPointer(cursPtr, 8), 0);
		fTextRect.x = r.getLeft();
		fTextRect.y = r.getTop();
		fTextRect.width = r.getRight() - fTextRect.x;
		fTextRect.height = r.getBottom() - fTextRect.y;
		fTextRectValid  = true;
	}
	
	protected final WindowTitleDrawingClosureUPP fDrawProc = new WindowTitleDrawingClosureUPP(this);
	protected ThemeWindowMetricsStruct fMetrics;
	/**
	 * Reused across paints; paintBorder shifts its x past the icon each time.
	 */
	Rectangle		fTextRect  = new Rectangle(0,0,0,0);
	protected PointStruct fPoint;
	protected RectStruct fContentRect;

	protected final short fThemeKind;
	protected boolean fTextRectValid = false;
	protected Insets fBorderInsets;

	/**
	 * Region code passed by getBorderInsets to obtain the structure region.
	 */
	private static final short kWindowStructureRgn = 32;
}
