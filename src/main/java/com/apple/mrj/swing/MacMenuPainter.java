package com.apple.mrj.swing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.View;

/**
 * Lays out and paints menu items and menu titles for MacMenuUI and MacMenuItemUI. An item in a
 * menu has, from left to right: the check column, its icon and text, the accelerator against the
 * right side and the submenu arrow at the right edge. An item in a menu bar has only its icon and
 * text. The client draws the background through its theme.
 */
class MacMenuPainter {

	/**
	 * The painter holds no state of its own, since each layout builds its own ItemLayout, so this
	 * one shared instance serves every menu and item.
	 */
	static MacMenuPainter sPainter = new MacMenuPainter();

	/**
	 * Space between an item's text and its accelerator.
	 */
	static final int kAcceleratorGap = 12;

	/**
	 * Accelerator modifiers in the order the menus show them: control, option, shift, command.
	 */
	static final int[] sModifierMasks = { InputEvent.CTRL_DOWN_MASK, InputEvent.ALT_DOWN_MASK,
		InputEvent.SHIFT_DOWN_MASK, InputEvent.META_DOWN_MASK };
	/**
	 * Matched index for index with sModifierMasks, so both arrays must keep the same length and
	 * order.
	 */
	static final char[] sModifierGlyphs = { '\u2303', '\u2325', '\u21e7', '\u2318' };

	/**
	 * The places of one item's parts. Each layout gets its own, so sizes may be asked for while
	 * another item paints.
	 */
	static class ItemLayout {
		Rectangle fCheckRect = new Rectangle();
		Rectangle fIconRect = new Rectangle();
		Rectangle fTextRect = new Rectangle();
		Rectangle fAccelRect = new Rectangle();
		Rectangle fArrowRect = new Rectangle();
		String fText;			// the item's text, clipped with "..." when it does not fit
		String fAccelText;		// "" when the item shows no accelerator
	}

	/**
	 * Paints the background through the client, then the check, icon, text, accelerator and
	 * arrow. bg and fg are the selection colours BasicMenuItemUI passes: the theme draws the
	 * selection, and selectionFg colours the text of an armed item or an open menu.
	 */
	void paintMenuItem(MacMenuPainterClient client, Graphics g, JComponent c, Icon check, Icon arrow,
		Color bg, Color fg, Color disabledFg, Color selectionFg, int gap, Font accelFont)
	{
		JMenuItem item = (JMenuItem) c;
		ButtonModel model = item.getModel();
		Font oldFont = g.getFont();
		Color oldColor = g.getColor();
		int width = item.getWidth();
		int height = item.getHeight();

		// The background goes first so that every part after it is drawn on top; the caller's font
		// and colour are put back at the end.
		client.paintBackground(g, c, width, height);

		Font font = c.getFont();
		if (accelFont == null) accelFont = font;
		g.setFont(font);
		FontMetrics fm = g.getFontMetrics();
		FontMetrics accelFm = g.getFontMetrics(accelFont);
		Insets i = c.getInsets();
		// The item's bounds less its insets, the same room getPreferredMenuItemSize adds the
		// insets back around.
		Rectangle viewRect = new Rectangle(i.left, i.top, width - (i.left + i.right), height - (i.top + i.bottom));
		ItemLayout l = layoutMenuItem(item, fm, accelFm, check, arrow, gap, viewRect);

		// One colour for all parts; a glyph check mark draws in it too. An item's own foreground
		// colour is kept, a look-and-feel one gives way to the theme's text colour.
		boolean selected = model.isArmed() || (item instanceof JMenu && model.isSelected());
		if (!model.isEnabled()) {
			g.setColor(disabledFg != null ? disabledFg : Color.gray);
		} else if (selected && selectionFg != null) {
			g.setColor(selectionFg);
		} else {
			client.getTheme().setThemeTextColor(c, g);
		}

		// A check column has width only when the layout found a check icon for an item in a menu,
		// so check is not null here.
		if (l.fCheckRect.width > 0) {
			check.paintIcon(c, g, l.fCheckRect.x, l.fCheckRect.y);
		}

		Icon icon = getIcon(item, model);
		if (icon != null) {
			icon.paintIcon(c, g, l.fIconRect.x, l.fIconRect.y);
		}

		if (l.fText != null && !l.fText.equals("")) {
			View v = (View) c.getClientProperty("html");
			if (v != null) {
				v.paint(g, l.fTextRect);
			} else {
				// drawString takes the baseline, so the ascent is added to the top of the text
				// rectangle.
				g.drawString(l.fText, l.fTextRect.x, l.fTextRect.y + fm.getAscent());
			}
		}

		// fAccelText is never null, as the layout always sets it to "" or to the accelerator's
		// text.
		if (!l.fAccelText.equals("")) {
			g.setFont(accelFont);
			g.drawString(l.fAccelText, l.fAccelRect.x, l.fAccelRect.y + accelFm.getAscent());
		}

		// As with the check, a width means the layout had an arrow icon, so arrow is not null
		// here.
		if (l.fArrowRect.width > 0) {
			arrow.paintIcon(c, g, l.fArrowRect.x, l.fArrowRect.y);
		}

		g.setFont(oldFont);
		g.setColor(oldColor);
	}

	/**
	 * Returns a new Dimension each time: MacMenuUI changes the result in place.
	 */
	Dimension getPreferredMenuItemSize(JComponent c, Icon check, Icon arrow, int gap, Font accelFont)
	{
		JMenuItem item = (JMenuItem) c;
		Font font = c.getFont();
		FontMetrics fm = c.getFontMetrics(font);
		FontMetrics accelFm = c.getFontMetrics(accelFont != null ? accelFont : font);
		// In an unbounded view nothing is clipped, so the parts' own sizes add up to the size.
		ItemLayout l = layoutMenuItem(item, fm, accelFm, check, arrow, gap,
			new Rectangle(0, 0, Short.MAX_VALUE, Short.MAX_VALUE));

		// The union covers the icon and the text wherever layoutCompoundLabel put them relative to
		// each other.
		Rectangle labelRect = l.fIconRect.union(l.fTextRect);
		int width = labelRect.width;
		int height = labelRect.height;
		if (l.fCheckRect.width > 0) {
			// These additions mirror what layoutMenuItem takes away from the label room. With
			// check 10, gap 4, label 60, accelerator 30 and arrow 8 the width is 60 + 10 + 4 + 12
			// + 30 + 4 + 8 = 128.
			width += l.fCheckRect.width + gap;
			height = Math.max(height, l.fCheckRect.height);
		}
		if (!l.fAccelText.equals("")) {
			width += kAcceleratorGap + l.fAccelRect.width;
			height = Math.max(height, l.fAccelRect.height);
		}
		if (l.fArrowRect.width > 0) {
			width += gap + l.fArrowRect.width;
			height = Math.max(height, l.fArrowRect.height);
		}

		Insets i = c.getInsets();
		return new Dimension(width + i.left + i.right, height + i.top + i.bottom);
	}

	/**
	 * Sets aside the check column on the left and the arrow and accelerator on the right of
	 * viewRect, then lays out the icon and text in the room between. The check and arrow are
	 * centred on the row; the accelerator sits on the text's baseline.
	 */
	ItemLayout layoutMenuItem(JMenuItem item, FontMetrics fm, FontMetrics accelFm, Icon check, Icon arrow, int gap, Rectangle viewRect)
	{
		ItemLayout l = new ItemLayout();
		// Items of a menu bar get no check, arrow or accelerator.
		boolean inMenu = !(item.getParent() instanceof JMenuBar);
		Rectangle labelRect = new Rectangle(viewRect);

		l.fAccelText = inMenu ? getAcceleratorText(item.getAccelerator()) : "";

		if (inMenu && check != null && check.getIconWidth() > 0) {
			l.fCheckRect.width = check.getIconWidth();
			l.fCheckRect.height = check.getIconHeight();
			l.fCheckRect.x = viewRect.x;
			labelRect.x += l.fCheckRect.width + gap;
			labelRect.width -= l.fCheckRect.width + gap;
		}
		if (inMenu && arrow != null && arrow.getIconWidth() > 0) {
			l.fArrowRect.width = arrow.getIconWidth();
			l.fArrowRect.height = arrow.getIconHeight();
			// The arrow is set against the right edge of the view before the accelerator is
			// placed, so the accelerator lands to its left.
			l.fArrowRect.x = viewRect.x + viewRect.width - l.fArrowRect.width;
			labelRect.width -= l.fArrowRect.width + gap;
		}
		if (!l.fAccelText.equals("")) {
			l.fAccelRect.width = SwingUtilities.computeStringWidth(accelFm, l.fAccelText);
			l.fAccelRect.height = accelFm.getHeight();
			// The accelerator takes the right end of the room that is left once the arrow and its
			// gap are out.
			l.fAccelRect.x = labelRect.x + labelRect.width - l.fAccelRect.width;
			labelRect.width -= l.fAccelRect.width + kAcceleratorGap;
		}

		String text = item.getText();
		// This fills fIconRect and fTextRect and returns the text, clipped if it does not fit.
		// With no text the gap is 0, so an icon alone is not pushed aside.
		l.fText = SwingUtilities.layoutCompoundLabel(item, fm, text, item.getIcon(),
			item.getVerticalAlignment(), item.getHorizontalAlignment(),
			item.getVerticalTextPosition(), item.getHorizontalTextPosition(),
			labelRect, l.fIconRect, l.fTextRect, (text == null) ? 0 : gap);

		// Centred on the row: in a row 20 high an icon 10 high gets y = viewRect.y + 5. This also
		// runs for an empty rectangle, where it does no harm.
		l.fCheckRect.y = viewRect.y + (viewRect.height - l.fCheckRect.height) / 2;
		l.fArrowRect.y = viewRect.y + (viewRect.height - l.fArrowRect.height) / 2;
		// This puts the accelerator on the text's baseline. With a text ascent of 12 and an
		// accelerator ascent of 10, the accelerator's top is 2 below the text's top.
		l.fAccelRect.y = l.fTextRect.y + fm.getAscent() - accelFm.getAscent();
		return l;
	}

	/**
	 * The disabled icon for a disabled item, the pressed icon (if there is one) while pressed,
	 * else the item's icon.
	 */
	Icon getIcon(JMenuItem item, ButtonModel model)
	{
		Icon icon = item.getIcon();
		// An item with no icon shows no disabled or pressed icon either.
		if (icon == null) return null;
		if (!model.isEnabled()) {
			Icon disabled = item.getDisabledIcon();
			if (disabled != null) icon = disabled;
		} else if (model.isPressed() && model.isArmed()) {
			Icon pressed = item.getPressedIcon();
			if (pressed != null) icon = pressed;
		}
		return icon;
	}

	/**
	 * Modifier glyphs followed by the key: command-shift-S gives "\u21e7\u2318S". Returns "" for
	 * no accelerator.
	 */
	String getAcceleratorText(KeyStroke accelerator)
	{
		if (accelerator == null) return "";
		StringBuffer text = new StringBuffer();
		int modifiers = accelerator.getModifiers();
		// The glyphs always come in the mask order, whatever order the modifiers were given in.
		for (int i = 0; i < sModifierMasks.length; i++) {
			if ((modifiers & sModifierMasks[i]) != 0) text.append(sModifierGlyphs[i]);
		}
		// A keystroke made from a typed character has no key code, so its character is shown
		// instead of a key name.
		if (accelerator.getKeyCode() != KeyEvent.VK_UNDEFINED) {
			text.append(KeyEvent.getKeyText(accelerator.getKeyCode()));
		} else {
			text.append(accelerator.getKeyChar());
		}
		return text.toString();
	}
}
