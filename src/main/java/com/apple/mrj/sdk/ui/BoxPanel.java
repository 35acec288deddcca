/*
 * Draws a panel framed by an etched rectangle, with an optional bold title sitting on the frame's
 * top edge. The title's colour follows whether the enclosing window is active. setText measures
 * the title and raises the top inset so child components lay out below it. paint draws the two
 * offset rectangles, clears the strip of frame behind the title, draws the title, and then lets
 * the children paint.
 */
package com.apple.mrj.sdk.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Panel;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class BoxPanel extends Panel {
	
	/**
	 * Static, so every BoxPanel shares this one Insets object; setText writes its top field, which
	 * changes what getInsets returns for all instances.
	 */
	private final static Insets insets = new Insets(12, 11, 8, 11);
	private final static Color grayRectColor = new Color(136, 136, 136);
	private static final int TEXT_BORDER = 3; 

	private String text;
	private int textHeight;
	private int textWidth;
	private Font font = null;
	private FontMetrics fm = null;
	/**
	 * Set by the window listener registered in addNotify and read by paint; it starts false, so
	 * the title draws in the inactive colour until the window sends an activation event.
	 */
	boolean isActive = false;
	
	public BoxPanel() {this("");}

	public BoxPanel(String text) {
		this(text, new FlowLayout());
	}
	
	public BoxPanel(LayoutManager layout) {
		this(null, layout);
	}
	
	public BoxPanel(String text, LayoutManager layout) {
		super(layout);

		setText(text);
	}
	
	/**
	 * Walks up the parent chain to the first Window and listens to it, because activation events
	 * arrive at the window, not at this panel.
	 */
	public void addNotify() {
		super.addNotify();
		Component c = getParent();
		Window w = null;
		
		while (c != null) {
			if (c instanceof Window) {
				w = (Window)c;
				break;
			}
			c = c.getParent();
		}
		
		if (w != null) {
			w.addWindowListener(new WindowAdapter() {
				public void windowDeactivated(WindowEvent e) {
					isActive = false;
					repaint();
				}
				
				public void windowActivated(WindowEvent e) {
					isActive = true;
					repaint();
				}
			});
		}
	}
	
	/**
	 * Null and "" both mean no title. The metrics, and the bold 10pt font when none was set, are
	 * made only on the first non-empty title, so top is raised only once.
	 */
	public void setText(String text) {
		if (text == null || "".equals(text)) {
			this.text = null;
			textWidth = 0;
			textHeight = 0;
		} else {
			this.text = text;
			if (fm == null) {
				if (font == null) {
					font = new Font("SansSerif", Font.BOLD, 10);
				}
				fm = Toolkit.getDefaultToolkit().getFontMetrics(font);
				textHeight = fm.getHeight();
				// The title band is the font height plus TEXT_BORDER, e.g. a 13-pixel font gives a
				// top inset of 16.
				insets.top = textHeight + TEXT_BORDER;
			}
			textWidth = fm.stringWidth(text);
		}
		repaint();
	}
	
	/**
	 * Stores the font paint uses for the title; fm, textHeight and the top inset stay as measured
	 * when the first title was set.
	 */
	public void setFont(Font font) {
		this.font = font;
		repaint();
	}
	
	public Font getBoxFont() {return font;}

	/**
	 * Old AWT accessor name that forwards to getInsets, so both return the same shared object.
	 */
	public Insets insets() {
		return getInsets();
	}
	
	public Insets getInsets() {
		return insets;
	}
	
	public void paint(Graphics g) {
		int height = getSize().height;
		int width = getSize().width;
		
		g.setColor(SystemColor.controlLtHighlight);
		// The light rectangle is one pixel right of and below the gray one, giving an etched line;
		// with top = textHeight + 3 the gray top edge lands at y = textHeight - 2, inside the
		// title band, and the box ends 5 pixels from the right edge.
		g.drawRect(6, insets.top - 1 - TEXT_BORDER, width - 11, height - insets.bottom * 2);
		g.setColor(grayRectColor);
		g.drawRect(5, insets.top - 2 - TEXT_BORDER, width - 11, height - insets.bottom * 2);
		
		if (text != null) {
			g.setFont(font);
			g.setColor(getBackground());
			// Paints background over the frame line behind the title, from x = 10 across the text
			// width plus 3 pixels on each side.
			g.fillRect(10, 0, textWidth + TEXT_BORDER * 2, textHeight + TEXT_BORDER);
			if (isActive) {
				g.setColor(SystemColor.textText);
			} else {
				g.setColor(SystemColor.textInactiveText);
			}
			// x = 11 + 2 = 13, which is 3 pixels into the cleared strip; the baseline sits
			// TEXT_BORDER plus the ascent from the top.
			g.drawString(text, insets.left + 2, TEXT_BORDER + fm.getAscent());
		}
		
		super.paint(g);
	}
}
