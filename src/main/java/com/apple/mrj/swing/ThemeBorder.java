package com.apple.mrj.swing;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.border.Border;
import javax.swing.plaf.UIResource;

/**
 * The border type is fixed at construction, so its metrics are read once.
 */
public class ThemeBorder
	extends AbstractTheme
	implements Border, UIResource
{
	public final static int EditTextFrame = 0;
	public final static int ListBoxFrame = 1;
	public final static int PrimaryGroup = 2;
	public final static int SecondaryGroup = 3;
	public final static int FocusFrame = 4;
	public final static int Separator = -1;
	public final static int Placard = -2;
	public final static int PaneSplitter = -3;

	// Shared instances for the border types that are lazily created on first use
	static ThemeBorder sSeparator;
	static ThemeBorder sPlacard;
	static ThemeBorder sPaneSplitter;

	/**
	 * Returns one shared instance, created on the first call.
	 */
	public static ThemeBorder separator() {
		if (sSeparator == null) {
			sSeparator = new ThemeBorder(Separator);
		}
		return sSeparator;
	}

	public static ThemeBorder  placard() {
		if (sPlacard == null) {
			sPlacard = new ThemeBorder(Placard);
		}
		return sPlacard;
	}

	public static ThemeBorder paneSplitter() {
		if (sPaneSplitter == null) {
			sPaneSplitter = new ThemeBorder(PaneSplitter);
		}
		return sPaneSplitter;
	}

	int fBorderType;

	public ThemeBorder(int borderType) {
		fBorderType = borderType;
		// ThemeBorders are fixed-type, so we can get metrics in advance
		getBorderMetrics(this);
	}

	/**
	 * Unknown types and separators keep no outset, no inset and an opaque border. Edit text, list
	 * box and focus frames are non-opaque.
	 */
	private static void getBorderMetrics(ThemeBorder border) {
		boolean isOpaque = true;
		int outset = 0;
		int inset = 0;
		
		switch (border.fBorderType) {
		case Separator:
			// No metrics for separators
			break;
		case Placard:
			// ibid.
			break;
		case PaneSplitter:
			inset = sAppearanceGraphics.getThemeMetric(29);
			break;
		case ListBoxFrame:
			outset = sAppearanceGraphics.getThemeMetric(6);
			// The list box inset is fixed, not read from the theme.
			inset = 3;
			isOpaque = false;
			break;
		case EditTextFrame:
			outset = sAppearanceGraphics.getThemeMetric(5);
			inset = sAppearanceGraphics.getThemeMetric(4);
			isOpaque = false;
			break;
		case FocusFrame:
			outset = sAppearanceGraphics.getThemeMetric(7);
			isOpaque = false;
			break;
		case SecondaryGroup:
			inset = sAppearanceGraphics.getThemeMetric(62);
			break;
		case PrimaryGroup:
			inset = sAppearanceGraphics.getThemeMetric(61);
			break;
		}

		border.fBorderOutset = outset;
		border.fBorderInset = inset;
		border.fIsOpaque = isOpaque;
	}

	/**
	 * This helper method facilitates drawing of ThemeBorders in such a way
	 * that effectively doesn't spill outside the bounds. This only makes
	 * sense to call when drawing ThemeBorders and nothing else thus this
	 * didn't seem to fit elsewhere.
	 */
	public static void repaintBorder(JComponent c) {
		// The border may be installed on the viewport's parent
		// rather than on the component itself.
		Border b = null;
		JComponent actual = c;
      
		// If c has no border and sits in a viewport, the border on the viewport's parent (for
		// example, a scroll pane) is used instead.
		if ((b = c.getBorder()) == null) {
			Component p = c.getParent();
			if (p instanceof JViewport) {
				actual = (JComponent)p.getParent();
				if (actual != null) {
					b = actual.getBorder();
				}
			}
		}
		
		// If there's no border to paint, do nothing.
		if (b == null) {
			return;
		}
		
		// Only the four edge strips are repainted, so the interior is left alone. For example, a
		// 100x50 component with insets of 5 repaints the strips (0,0,100,5) and (0,45,100,5), plus
		// matching left and right strips.
		int cwidth = actual.getWidth();
		int cheight = actual.getHeight();
		Insets insets = actual.getInsets();
		
		// Repaint only the four edges rather than the whole component
		actual.repaint(0, 0, cwidth, insets.top); // Top edge
		actual.repaint(0, 0, insets.left, cheight); // left edge
		actual.repaint(0, cheight - insets.bottom, cwidth, insets.bottom); // bottom edge
		actual.repaint(cwidth - insets.right, 0, insets.right, cheight); // right edge
	}

	// ----------------------------
	// -- Border interface --------
	// ----------------------------
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		// Only edit text and list box frames are drawn inset on every side. For example, a width
		// of 100 with inset 3 is drawn 94 wide, starting at x+3.
		int inset = ((fBorderType == EditTextFrame) || (fBorderType == ListBoxFrame)) ? fBorderInset : 0;
		draw(fBorderType, g, c, c.isEnabled(), false, x + inset, y + inset, width - (2 * inset), height - (2 * inset));
	}

	public Insets getBorderInsets(Component c) {
		// The insets are 2, or 5 for edit text and list box frames, whatever the theme metrics
		// are.
		int borderWidth = 2;
		if ((fBorderType == EditTextFrame) || (fBorderType == ListBoxFrame)) {
			borderWidth += 3;
		}
		return new Insets(borderWidth, borderWidth, borderWidth, borderWidth);
	}

	public boolean isBorderOpaque() {
		return fIsOpaque;
	}

	int fBorderOutset = 0;
	int fBorderInset = 0;
	boolean fIsOpaque = true;

	public void draw(Graphics g, 
		boolean enabled, 
		boolean focused,
		int x,
		int y,
		int width,
		int height)
	{
		// No component is passed, so isFocused reports false for the frame types, and the drawing
		// relies on the focused flag only through state.
		draw(fBorderType, g, null, enabled, focused, x, y, width, height);
	}

 	private void draw(int borderType,
		Graphics g,
		Component c,
		boolean enabled,
		boolean focused,
		int x,
		int y,
		int width,
		int height)
	{
		// 0 = inactive, 1 = active, 2 = pressed
		int state = enabled ? (focused ? 2 : 1) : 0;

		// fInBounds is filled before the switch. Several calls need it converted to a Rectangle.
		setInBounds(x, y, width, height);
        	
		switch (borderType) {
		case PaneSplitter:
			sAppearanceGraphics.drawPaneSplitter(g, getRectangleFromRectStruct(fInBounds), state);
			break;
		case Separator:
			sAppearanceGraphics.drawSeparator(g, fInBounds, state);
			break;
		case EditTextFrame:
			sAppearanceGraphics.drawEditTextFrame(c, g, getRectangleFromRectStruct(fInBounds), isFocused(c), state);
			break;
		case ListBoxFrame:
			sAppearanceGraphics.drawListBoxFrame(c, g, getRectangleFromRectStruct(fInBounds), isFocused(c), state);
			break;
		case PrimaryGroup:
			sAppearanceGraphics.drawPrimaryGroup(c, g, fInBounds, state);
			break;
		case SecondaryGroup:
			sAppearanceGraphics.drawSecondaryGroup(c, g, fInBounds, state);
			break;
		case Placard:
			sAppearanceGraphics.drawPlacard(g, fInBounds, state);
			break;
		case FocusFrame:
			sAppearanceGraphics.drawFocusRect(c, g, fInBounds, isFocused(c));
			break;
		}
	}

	/**
	 * For a scroll pane, focus is taken from the viewport's view. A null component, a missing view
	 * or a view that is not a JComponent counts as unfocused.
	 */
	private boolean isFocused(Component c) {
		Component jc = c;
		if (c instanceof JScrollPane) {
			// ScrollPanes borders are actually parented by the scrollpane
			JViewport viewport = ((JScrollPane)c).getViewport();
			if (viewport != null) {
				jc = viewport.getView();
			}
		}
		return (jc != null) && (jc instanceof JComponent) && ((JComponent)jc).hasFocus();
	}

	short themeTextConstant(JComponent c) {
		return -1;
	}
}
