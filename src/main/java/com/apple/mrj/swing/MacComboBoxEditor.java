/*
 * Supplies a combo box editor whose text field sits inside a compound border: an outer strip
 * painted in the combo's background color (or its parent's, when the combo is not opaque) around
 * the look and feel's text field border. The strip reads the combo box field each time it paints.
 */
package com.apple.mrj.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicComboBoxEditor;

public class MacComboBoxEditor extends BasicComboBoxEditor implements UIResource{
	JComboBox fComboBox;

  public MacComboBoxEditor(JComboBox combo)
  {
  	fComboBox = combo;
	editor = new JTextField("",9);
	
	// The outer strip adds 2 pixels on top and 1 on the bottom, with none at the sides.
	editor.setBorder(BorderFactory.createCompoundBorder(new ParentColorBorder(2,0,1,0),UIManager.getBorder("TextField.border")));
  }

	class ParentColorBorder implements Border {
		protected int left, right, top, bottom;
		
	    public ParentColorBorder(int top, int left, int bottom, int right){
			this.top = top;
			this.right = right;
			this.bottom = bottom;
			this.left = left;
	    }
		public void  paintBorder(Component c, Graphics g, int x, int y, int width, int height){
			Color saveColor = g.getColor();
			Color background;
			
			if (fComboBox.isOpaque()){
				background = fComboBox.getBackground();
			} else {
				Component parent = fComboBox.getParent();
				if (parent != null) {
					background = parent.getBackground();
				} else {
					background = fComboBox.getBackground();
				}
			}
			
			g.setColor(background);
			// The bound is inclusive, so a top of 2 fills rows y through y+2, three lines in all.
			for (int i = y; i <= y+top; i++){
				g.drawLine(x, i, x+width, i);
			}
			y = y + height;
			for (int i = y-bottom; i <= y; i++){
				g.drawLine(x, i, x+width, i);
			}
			// Restores the caller's color so the inner border paints with it.
			g.setColor(saveColor);
		}
		
		public Insets getBorderInsets(Component c){
			return new Insets(top, left, bottom, right);
		}
		
		public boolean isBorderOpaque(){
			return false;
		}

	}
}
