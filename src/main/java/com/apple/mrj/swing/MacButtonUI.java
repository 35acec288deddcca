/*
 * Paints and sizes Swing buttons with theme borders. One shared instance serves every button, so
 * per-button choices live on the button itself. During installDefaults, the "JButton.buttonType"
 * client property picks a ThemeButton border and a matching font; failing that, the button's
 * children, toolbar ancestry and icon decide. paint either lets that theme border draw the frame
 * and report the content bounds, or fills the insets area itself, then lays out icon and text with
 * SwingUtilities and draws them. Sizing gives plain push buttons a minimum height and width.
 */
package com.apple.mrj.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.awt.image.RGBImageFilter;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicButtonListener;
import javax.swing.plaf.basic.BasicButtonUI;
import javax.swing.text.View;

/**
 * Button Look and Feel.
 */
public class MacButtonUI extends BasicButtonUI implements ThemeButton.ThemeButtonClient, ThemeConstants {

	/**
	 * Client property key read by installBorder; the recognised string values are the five
	 * constants below, handled in setButtonType.
	 */
	protected static String BUTTON_TYPE = "JButton.buttonType";
	protected static String TOOLBAR_BUTTON = "toolbar";
	protected static String ICON_BUTTON = "icon";
	protected static String COMBOBOX_BUTTON = "combobox";
	protected static String TEXT_BUTTON = "text";
	protected static String TOGGLE_BUTTON = "toggle";

	public ThemeButton getTheme() {
		return ThemeButton.pushButton();
	}
	public int getDirection() { return 0; }
	
	/**
	 * createUI returns this one instance for every component.
	 */
	private static final MacButtonUI sButtonUI = new MacButtonUI();

	public static ComponentUI createUI(JComponent c) {
		return sButtonUI;
	}
	
	protected void installDefaults(AbstractButton b) {
		// Opacity is saved before super.installDefaults and put back after the border is chosen.
		boolean opaque = b.isOpaque();
		super.installDefaults(b);
		installBorder(b);
		b.setOpaque(opaque);

		Color c = b.getBackground();
		// Only a missing or look-and-feel background is replaced, so a colour the application set
		// survives. The key is the property prefix plus "backgroundOpaque".
		if ((c == null) || (c instanceof UIResource)) {
			c = UIManager.getColor(getPropertyPrefix() + "backgroundOpaque");
			if (c != null) { b.setBackground(c); }
		}
	}

	/** If the client property BUTTON_TYPE is set use to decide the border.
	  * @see #setButtonType(AbstractButton, Object) */
	protected void installBorder(AbstractButton b) {
		Object type = b.getClientProperty(BUTTON_TYPE);

		boolean done = false;

		if(type != null) {
			// setButtonType returns false for a non-string or unknown value, which falls through
			// to the automatic choice.
			done = setButtonType(b, type);		
		}

		if(done == false) {
			setThemeBorder(b);
		}

	}

	protected void installListeners(AbstractButton b) {
		super.installListeners(b);
		
		// Combo box buttons keep only the listeners super installed and get no hierarchy listener.
		if(b instanceof MacComboBoxButton) {
			return;
		}
		
		if(b instanceof JButton) {
			// The ThemeButtonListener that super installed as a mouse listener also follows a
			// JButton's re-parenting; uninstallListeners removes it again.
			ThemeButtonListener tbl = getThemeButtonListener(b);
			if(tbl != null) { b.addHierarchyListener(tbl); }
		}
	}
	
	protected void uninstallListeners(AbstractButton b) {
		if(b instanceof MacComboBoxButton) {
			super.uninstallListeners(b);
			return;
		}

		if(b instanceof JButton) {
			ThemeButtonListener tbl = getThemeButtonListener(b);
			if(tbl != null) { b.removeHierarchyListener(tbl); }
		}
		
		super.uninstallListeners(b);
	}

	static ThemeButtonListener getThemeButtonListener(AbstractButton b) {
		// Finds the listener super installed by scanning mouse listeners for the first
		// ThemeButtonListener; returns null if there is none.
		for (java.awt.event.MouseListener l : b.getMouseListeners())
			if (l instanceof ThemeButtonListener) return (ThemeButtonListener) l;
		return null;
	}

	/**
	  * Sets a border and font for known BUTTON_TYPEs.
	  * @return true if the border was set
	 */
	protected static boolean setButtonType(AbstractButton b, Object type) {
		boolean iconFont = true;

		if(! (type instanceof String)) {
			// An unusable value is cleared from the button, so later updateBorder calls treat the
			// type as unset.
			b.putClientProperty(BUTTON_TYPE, null);
			return false;
		}
	
		String t = (String) type;

		// Toolbar and icon types keep iconFont true and get "IconButton.font"; combobox, text and
		// toggle types get "Button.font".
		if(t.equals(TOOLBAR_BUTTON)) {
			b.setBorder(ThemeButton.toolBarButton());
		} else if(t.equals(ICON_BUTTON)) {
			b.setBorder(ThemeButton.iconPushButton());
		} else if(t.equals(COMBOBOX_BUTTON)) {
			b.setBorder(ThemeButton.popupButton());
			iconFont = false;
		} else if(t.equals(TEXT_BUTTON)) {
			b.setBorder(ThemeButton.pushButton());
			iconFont = false;
		} else if(t.equals(TOGGLE_BUTTON)) {
			b.setBorder(ThemeButton.toggleButton());
			iconFont = false;
		} else {
			b.putClientProperty(BUTTON_TYPE, null);
			return false;
		}
		
		// if the font is null or UIResource change it, else assume the client has set it
		Font f = b.getFont();
		
		if(f == null || f instanceof UIResource) {
			if(iconFont) {
				b.setFont(UIManager.getFont("IconButton.font"));
			} else {
				b.setFont(UIManager.getFont("Button.font"));
			}
		}

		return true;
	}

	/**
	  * Sets the button border if no client property overrides the decision.
	 */
	protected static void updateBorder(AbstractButton b) {
		// An explicit button type wins, so automatic border changes stop once one is set.
		if(b.getClientProperty(BUTTON_TYPE) != null) { return; }

		setThemeBorder(b);
	}

	/**
	  * Is the button in a JToolBar?
	 */
	protected static boolean isOnToolbar(AbstractButton b) {
		Component c = b.getParent();

		// Walks every ancestor, so a button nested in panels inside a toolbar still counts.
		while(c != null) {
			if(c instanceof JToolBar) { return true; }

			c = c.getParent();
		}

		return false;
	}

	protected static void setThemeBorder(AbstractButton b) {
		Border border = b.getBorder();

		if(border == null || border instanceof UIResource) {
			// determine what kind of border is best
			boolean iconFont = true;
			ThemeButton desiredBorder = null;

			// Priority: buttons with child components or inside a toolbar get the toolbar theme,
			// then buttons with an icon get the icon push theme. The rest get the plain push theme
			// and the regular button font. Only a null or UIResource border is replaced.
			if(b.getComponentCount() > 0 || isOnToolbar(b) == true) {
				desiredBorder = ThemeButton.toolBarButton();
			} else if(b.getIcon() != null) {
				desiredBorder = ThemeButton.iconPushButton();
			} else {
				desiredBorder = ThemeButton.pushButton();
				iconFont = false;
			}

			b.setBorder(desiredBorder);
				
			// if the font is null or UIResource change it, else assume the client has set it
			Font f = b.getFont();
			
			if(f == null || f instanceof UIResource) {
				if(iconFont) {
					b.setFont(UIManager.getFont("IconButton.font"));
				} else {
					b.setFont(UIManager.getFont("Button.font"));
				}
			}
		}
	}

	protected BasicButtonListener createButtonListener(AbstractButton b) {
		return new ThemeButtonListener(b);
	}

	/**
	 * Scratch rectangles shared by all buttons through the single UI instance. paint resets or
	 * overwrites them on each call, so their contents only mean something during one paint.
	 */
	protected static Rectangle contentRect = new Rectangle();
	protected static Rectangle viewRect = new Rectangle();
	protected static Rectangle textRect = new Rectangle();
	protected static Rectangle iconRect = new Rectangle();

	public void paint(Graphics g, JComponent c) {
		AbstractButton b = (AbstractButton) c;
		Border border = b.getBorder();
		ButtonModel model = b.getModel();

		boolean s[] = new boolean[6];
	
		s[0] = s[1] = s[2] = s[3] = s[4] = s[5] = false;

		if(b.isFocusPainted() && b.hasFocus()) {
			// Index 1 marks that focus should be drawn by paintFocus at the end; index 2 later
			// marks the pressed look.
			s[1] = true;
		}

		FontMetrics fm = g.getFontMetrics();
		
		if(b.isBorderPainted() && (border instanceof ThemeButton)) {
			ThemeButton theme = (ThemeButton) border;
			int x = 0;
			int y = 0;
			int w = c.getWidth();
			int h = c.getHeight();
			
			theme.draw(c, g, x, y, w, h);
			s[1] = false;		// the theme button draws its own focus

			// fill this in with the content bounds right off
			theme.getThemeButtonContentBounds(c, g, viewRect, x, y, w, h);

		} else {
			// Without a theme border, the view area is the inner insets area grown by 2 pixels on
			// each side. With insets of 5 and a width of 100, x is 3 and width is 100 - (5 + 3) +
			// 4 = 96, covering pixels 3 to 98.
			Insets i = c.getInsets();
			viewRect.x = i.left-2;
			viewRect.y = i.top-2;
			viewRect.width = b.getWidth() - (i.right + viewRect.x) +4;
			viewRect.height = b.getHeight() - (i.bottom + viewRect.y) +4;
			// The area is filled when content filling is on, and also for a selected button, which
			// uses a darker shade of the background.
			if(b.isContentAreaFilled() || model.isSelected()) {
				if(model.isSelected()) {
					g.setColor(c.getBackground().darker());
				} else {
					g.setColor(c.getBackground());
				}
				g.fillRect(viewRect.x, viewRect.y, viewRect.width, viewRect.height);
			}
		}

		// Cleared before layoutCompoundLabel writes into these shared rectangles.
		textRect.height = textRect.width = textRect.y = textRect.x = 0;
		iconRect.height = iconRect.width = iconRect.y = iconRect.x = 0;
		
		g.setFont(c.getFont());
		// Returns the text to draw, clipped to fit viewRect if needed; the icon-text gap is 0 when
		// there is no text.
		String text = SwingUtilities.layoutCompoundLabel(
		c, 
		fm,
		b.getText(),
		b.getIcon(),
		b.getVerticalAlignment(),
		b.getHorizontalAlignment(),
		b.getVerticalTextPosition(),
		b.getHorizontalTextPosition(),
		viewRect,
		iconRect,
		textRect, 
		(b.getText() == null) ? 0 : defaultTextIconGap);

		// Pressed feedback here comes from the pressed icon and the doubled text, not from a
		// shift.
		clearTextShiftOffset();
		
		// do we need to make a pressed icon
		s[2] = model.isEnabled() && model.isPressed() && model.isArmed() && !b.isBorderPainted();

		Icon icon = b.getIcon();
		if(icon != null) {
			// A missing pressed icon is generated and stored on the button, so later presses reuse
			// it.
			if (s[2] && (b.getPressedIcon() == null)) {
				makePressedIcon(icon, b);
			}

			paintIcon(g, c, iconRect);
		}

		if(text != null && !text.equals("")) {
			View v = (View) c.getClientProperty("html");
			// HTML text is drawn by its View, with the view area darkened first when pressed.
			if (v != null) {
				// Maybe draw pressed state
				if (s[2]) {
					g.setColor(c.getBackground().darker());
					g.fillRect(viewRect.x, viewRect.y, viewRect.width, viewRect.height);
				}
			
				v.paint(g, textRect);
			} else {
				paintText(g, c, textRect, text, s[2]);
			}
		}

		if(s[1] == true) {
			paintFocus(g, b, viewRect, textRect, iconRect);
		}
	}
	
	protected void paintText(Graphics g, JComponent c, Rectangle textRect, String text, boolean isPressed) {
		FontMetrics fm = g.getFontMetrics();

		getTheme().setThemeTextColor(c, g);
		// Text colour comes from the theme; the baseline is the top of textRect plus the font
		// ascent.
		g.drawString(text, textRect.x + getTextShiftOffset(), textRect.y + fm.getAscent() + getTextShiftOffset());

		if(isPressed) {
			// When pressed, the string is drawn a second time one pixel lower, giving a bolder
			// look.
			g.drawString(text, textRect.x + getTextShiftOffset(), textRect.y + fm.getAscent() + getTextShiftOffset() + 1);
		}
	}
	
	protected void paintFocus(Graphics g, AbstractButton b, Rectangle contentRect, Rectangle textRect, Rectangle iconRect) {
		if(b.getBorder() instanceof ThemeButton) {
			// the theme buttons handle this themselves
		} else {
			super.paintFocus(g, b, contentRect, textRect, iconRect);
		}
	}

	/**
	 * Read once, when the class is loaded.
	 */
	static final int kButtonMax = MacLookAndFeel.getButtonMaxHeight();

	public Dimension getMinimumSize(JComponent c) {
		Dimension d = super.getPreferredSize(c);

		// HTML text may shrink down to its minimum span
		View v = (View) c.getClientProperty("html");
		if (v != null) {
			// Starts from the preferred size and shrinks by the gap between the HTML view's
			// preferred and minimum spans. For example, a preferred span of 120 and a minimum of
			// 80 give 40 pixels less.
			d.width -= (v.getPreferredSpan(View.X_AXIS) - v.getMinimumSpan(View.X_AXIS));
		}

		AbstractButton b = (AbstractButton) c;
		Border border = b.getBorder();
	
		if(b.isBorderPainted() && (border instanceof ThemeButton)) {
			// Compared by identity, so only the shared push-button theme gets the extra height and
			// 5 pixels of width.
			if(border == ThemeButton.pushButton()) {
				d.height = Math.max(d.height, kButtonMax);
				d.width += 5;
			}
		}
			
		return (d);
	}

	public Dimension getPreferredSize(JComponent c) {
		Dimension d = super.getPreferredSize(c);

		if(d == null) { return (d); }

		AbstractButton b = (AbstractButton) c;
		Border border = b.getBorder();
	
		if(b.isBorderPainted() && (border instanceof ThemeButton)) {
			if(border == ThemeButton.pushButton()) {
				d.height = Math.max(d.height, kButtonMax);
				// Push buttons are at least 79 wide before 5 is added: a 50-pixel result becomes
				// 84, and a 100-pixel one becomes 105.
				d.width = Math.max(d.width, 79);
				d.width += 5;
			}
		}
			
		return (d);
	}

	protected void makePressedIcon(Icon icon, AbstractButton button) {
		// An ImageIcon gets a darkened copy and a ThemeIcon is reused as its own pressed icon; any
		// other Icon gets none.
		if(icon instanceof ImageIcon) {
			PressedFilter filter = new PressedFilter(0.7);
			FilteredImageSource source = new FilteredImageSource(((ImageIcon) icon).getImage().getSource(), filter);
			Image pressed = Toolkit.getDefaultToolkit().createImage(source);
			button.setPressedIcon(new ImageIcon(pressed));
		} else if(icon instanceof ThemeIcon) {
			button.setPressedIcon(icon);
		}
	}
	
	class PressedFilter extends RGBImageFilter {
		double factor;

		public PressedFilter(double factor) {
			this.factor = factor;
			// The filter depends only on colour, so it may be applied to palette entries instead
			// of to each pixel.
			canFilterIndexColorModel = true;
		}
		
		public int filterRGB(int x, int y, int rgba) {
			// Each colour channel is scaled and truncated: with factor 0.7, a red of 200 becomes
			// 140. The mask in the return carries alpha over unchanged.
			int r = (int) (((rgba >> 16) & 0xFF)*factor);
			int g = (int) (((rgba >> 8) & 0xFF)*factor);
			int b = (int) (((rgba) & 0xFF)*factor);
			
			// These clamps only take effect for a factor above 1.
			if(r > 0xFF) { r = 0xFF; }
			if(g > 0xFF) { g = 0xFF; }
			if(b > 0xFF) { b = 0xFF; }
			
			return (rgba & 0xFF000000) | (r << 16) | (g << 8) | (b << 0);
		}
	}
}
