package com.apple.mrj.swing;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;

/**
 * Renders the closed combo's value and the popup's rows; only popup rows (row >= 0) get a left
 * gutter and the check icon for the selected item.
 */
class MacComboBoxRenderer extends JLabel implements ListCellRenderer, UIResource{
	Icon			checkIcon;
	JList			fList;
	JComboBox		fComboBox;
	boolean			fSelected;
	boolean			fChecked;
	boolean			fInList;

	public MacComboBoxRenderer(JComboBox combo){
		super();
		fComboBox = combo;
		
		setBorder( ThemeMenu.listItemBorder());	
		checkIcon = UIManager.getIcon("ListItem.checkIcon");

	}
		
	/*
	 * @see Component#getPreferredSize
	 */	
	public Dimension getPreferredSize(){
		Dimension d = null;
		
		// Empty text is measured as a single space so an empty row keeps a normal text height; the
		// empty text is put back afterwards.
		if (getText() == null || getText().equals("")){
			setText(" ");	
			d = super.getPreferredSize();
			setText("");	
		} else {
			d = super.getPreferredSize();
		}
		
		// The check icon's width is always added, even when this component renders the closed
		// combo's value.
		d.width += checkIcon.getIconWidth();

		
		return d;
	}

	
	
	/**
	 * Left empty so the list-item border set in the constructor never paints; it still supplies
	 * insets through the border machinery.
	 */
	protected void paintBorder(Graphics g){
	}

	/**
	 * Return a component that has been configured to display the specified
	 * value. That component's <code>paint</code> method is then called to
	 * "render" the cell.  If it is necessary to compute the dimensions
	 * of a list because the list cells do not have a fixed size, this method
	 * is called to generate a component on which <code>getPreferredSize</code>
	 * can be invoked.
	 */
	public Component getListCellRendererComponent(JList list, Object value, int row, boolean isSelected, boolean cellHasFocus){
		fList = list;
		// The closed combo renders its value with row -1, and that turns off the check gutter and
		// the background fill.
		fInList = (row >= 0);
		fSelected = isSelected;
		// Compared by identity, so an equal but distinct object is not checked.
		fChecked = (fInList && (value == fComboBox.getSelectedItem()));

		
			if (isSelected) {
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
			
			} else {
				setBackground(list.getBackground());
				setForeground(list.getForeground());
			
			}

		setFont(list.getFont());

		// An Icon value keeps any earlier text, and a later text value keeps the earlier icon,
		// because this one label is reused for every row.
		if (value instanceof Icon) {
			setIcon((Icon)value);
		}
		else {
			setText((value == null) ? "" : value.toString());
		}

		return this;

	}

	/**
	 * The given Insets object is overwritten and returned; the left inset leaves room for the
	 * check icon plus 2px in popup rows.
	 */
	public Insets getInsets(Insets i){
		i.bottom = 0;
		i.right = 0;
		i.top = 0;
		i.left = (fInList ? checkIcon.getIconWidth() + 2 : 0);
		return i;
	}
	
	protected void paintComponent(Graphics g){
		// The background is filled here because the label itself is not made opaque.
		if (fInList){
			g.setColor(getBackground());
			g.fillRect(0, 0, getWidth(), getHeight());
			g.setColor(getForeground());
			if (fChecked){
				checkIcon.paintIcon(this, g, 0, 0);
			}
				
		} 
		super.paintComponent(g);
	}
}
