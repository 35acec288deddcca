/*
 * Combo box button that draws either just a popup arrow or the combo box's selected item inside a
 * popup theme frame. The constructor links it to its combo box, renderer pane and list, and copies
 * the enabled state. It also tags the button with the combobox button type, so MacButtonUI
 * installs the popup theme and the regular button font. setBorder accepts only the popup theme or
 * the small bevel theme. paint borrows the combo box's renderer to draw the current item,
 * switching to the small bevel theme when the frame leaves little inner height.
 */
package com.apple.mrj.swing;

import com.apple.mrj.internal.awt.graphics.ThemeBrush;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.CellRendererPane;
import javax.swing.DefaultButtonModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;

public class MacComboBoxButton extends MacArrowButton implements SwingConstants, ThemeConstants
{
	public ThemeButton getPopupArrowTheme() {
		return ThemeButton.popupArrowButton();
	}
	
	public MacComboBoxButton(JComboBox cb, boolean iconOnly, CellRendererPane rendererPane, JList listBox) {
		super(5);
		
		setModel(new DefaultButtonModel() {
			// Armed mirrors the pressed state rather than the pointer position.
			public boolean isArmed() { return isPressed(); }
		});
		
		fComboBox = cb;
		fIconOnly = iconOnly;
		fRendererPane = rendererPane;
		fListBox = listBox;
		
		setEnabled(fComboBox.isEnabled());
		setRequestFocusEnabled(fComboBox.isEnabled());
		setBorder(getTheme());

		putClientProperty(MacButtonUI.BUTTON_TYPE, MacButtonUI.COMBOBOX_BUTTON);
	}

	public boolean isFocusTraversable() {
		// Icon-only buttons are skipped by focus traversal.
		return !fIconOnly;
	}

	public ComponentOrientation getComponentOrientation() {
		return fComboBox.getComponentOrientation();
	}

	public void setBorder(Border b) {
		// Any other border, including null or a non-theme border, is ignored and the current
		// border stays.
		if(b instanceof ThemeButton) {
			if((b == ThemeButton.popupButton()) || (b == UIManager.getBorder("MacButton.smallBevelButton")))
				super.setBorder(b);
		}
	}

	protected static Rectangle textRect = new Rectangle();
	static final int kButtonWidth = 24;
	JComboBox fComboBox;
	boolean fIconOnly;
	CellRendererPane fRendererPane;
	JList fListBox;

	void drawThemeBorder(Graphics g, ThemeButton b, int x, int y, int width, int height)
	{
		Insets bufferInsets = b.getBufferInsets();
		
		// The theme is drawn inside its buffer insets: with 2 on each side and a width of 100, it
		// spans 96 pixels starting at x 2.
		b.draw(this, g, bufferInsets.left,
									bufferInsets.top,
									width-(bufferInsets.left+bufferInsets.right),
									height-(bufferInsets.top+bufferInsets.bottom));
	}

	public void paint(Graphics g)
	{
		int x = 0, y = 0, width = getWidth(), height = getHeight();
	
		if(fComboBox.isOpaque())
		{
			g.setColor(getBackground());
			g.fillRect(0, 0, width, height);
		}
		
		if (fIconOnly) {
			// On classic Mac OS the arrow is inset by 2 on every side; otherwise a right-to-left
			// combo shifts it 4 pixels right.
			if (MacLookAndFeel.isClassicMacOS()) {
				x = y += 2;
				width -= 2*2;
				height -= 2*2;
			} else if (!MacLookAndFeel.isLeftToRight(fComboBox))
				x += 4;
			getPopupArrowTheme().draw(this, g, x, y, width, height);
		} else {
			Border border = getBorder();
			
			if(fComboBox == null) {
				if(border instanceof ThemeButton) {
					drawThemeBorder(g, (ThemeButton)border, x, y, width, height);
				} else {
					border.paintBorder(this, g, x, y, width, height);
				}
			} else {
			
				ListCellRenderer renderer = fComboBox.getRenderer();
				boolean isPressed = getModel().isPressed();
				// Index -1 asks the renderer for the item shown in the closed combo; the pressed
				// state is passed as the selected flag.
				Component c = renderer.getListCellRendererComponent(fListBox, fComboBox.getSelectedItem(), -1, isPressed, false);
				Insets insets = border.getBorderInsets(this);

				if(border instanceof ThemeButton) {
					ThemeButton b = (ThemeButton)border;
					if (height - (insets.top + insets.bottom) < 10)		/* too little room inside: use the small bevel button */
						b = (ThemeButton)UIManager.getBorder("MacButton.smallBevelButton");
					insets = b.getBorderInsets(this);
					drawThemeBorder(g, b, x, y, width, height);
				}
				
				boolean opaque = true;
				// JComponent renderers are made transparent for this paint and restored
				// afterwards, so the theme frame shows through. Other components get the theme
				// brush colour as their background.
				boolean fixOpaque = c instanceof JComponent;

				c.setForeground(getTheme().getThemeTextColor(this));
				if(fixOpaque)
				{
					opaque = ((JComponent)c).isOpaque();
					((JComponent)c).setOpaque(false);
				} else {
					c.setBackground(ThemeBrush.GetThemeBrushAsColor(getTheme().themeBrushConstant(this)));
				}

				fRendererPane.paintComponent(g, c, this, x + insets.left, y + insets.top,
											 width - (insets.left + insets.right), height - (insets.top + insets.bottom));

				if(fixOpaque) { ((JComponent) c).setOpaque(opaque); }
			}
		}
	}

	public Dimension getPreferredSize() {
		// Fixed 24 by 24 preferred size, independent of the content.
		return new Dimension(kButtonWidth, 24);
	}

	public Dimension getMinimumSize() {
		return new Dimension(5, 5);
	}

	public Dimension getMaximumSize() {
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	public final void setIconOnly(boolean isIconOnly) { fIconOnly = isIconOnly; }

	int getIconWidth()
	{
		// Same 24 pixels as the preferred width.
		return kButtonWidth;
	}
}
