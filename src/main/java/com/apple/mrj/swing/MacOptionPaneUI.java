/*
 * Lays out JOptionPane dialogs in the Mac style on top of BasicOptionPaneUI. The message area
 * shows an optional top-aligned icon, then a 23-pixel gap, then the message in a GridBag panel.
 * The button area uses MacButtonAreaLayout, which right-aligns equally wide buttons with 13-pixel
 * gaps. addButtonComponents zeroes button margins after the base class adds the buttons, so the
 * shared width the layout picks carries no margin padding.
 */
package com.apple.mrj.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicOptionPaneUI;

/**
 * Mac OS specific implementation of OptionPaneUI.
 * This class provides the following differences to BasicOptionPaneUI in the Java Foundation Classes:
 *  - create JOptionPane layout to match Mac OS definition
 */
public class MacOptionPaneUI extends BasicOptionPaneUI 
{
	static final int kDefaultButtonHeight = 26;

	public MacOptionPaneUI() 
	{
	}

	public static ComponentUI createUI(JComponent x) 
	{
		return new MacOptionPaneUI();
	}

	protected Container createButtonArea() 
	{
		Container buttonArea = super.createButtonArea();
		// 13 becomes the padding that layoutContainer puts between adjacent buttons.
		buttonArea.setLayout(new MacButtonAreaLayout(true,13));
		return buttonArea;
	}
	
	protected Container createMessageArea() 
	{
		JPanel top = new JPanel();
	         top.setBorder(UIManager.getBorder("OptionPane.messageAreaBorder"));
		top.setLayout(new BoxLayout(top, BoxLayout.X_AXIS));
  
		Container           body = new JPanel(){};		    

		Icon                icon = getIcon();

		if (icon != null) 
		{
		    JLabel l = new JLabel(icon);

		    l.setVerticalAlignment(SwingConstants.TOP);
		    JPanel p=new JPanel();
		    p.add(l);
		    top.add(p);
		    top.add(Box.createHorizontalStrut(23));
		}
  
		body.setLayout(new GridBagLayout());
  
		GridBagConstraints	cons = new GridBagConstraints();

		cons.gridy = 0;
		cons.gridx = 0;
		cons.gridwidth = GridBagConstraints.REMAINDER;
		cons.gridheight = 1;
		cons.anchor = GridBagConstraints.WEST;
		cons.insets=new Insets(0,0,3,0);
		// Every message part starts in row 0, spans the remaining columns, hugs the west edge and
		// gets a 3-pixel bottom inset; false tells the base class these components were not
		// created internally.
		addMessageComponents(body, cons, getMessage(),getMaxCharactersPerLineCount(), false);
  
		top.add(body);
  
		return top;
	}

	protected void addButtonComponents(Container container, Object[] buttons, int initialIndex) 
	{
		super.addButtonComponents(container,buttons,initialIndex);

		// These are read back after super has added the buttons, so the margins of the buttons it
		// just created are the ones reset.
		Component[] c=container.getComponents();
		Insets margin=new Insets(0,0,0,0);

		int len=c.length;

		for (int i=0;i<len;i++) 
		{
			Component comp=c[i];
			if (comp instanceof JButton) 
			{
				((JButton)comp).setMargin(margin);
			}
		}
    }  

	public static class MacButtonAreaLayout extends ButtonAreaLayout 
	{
		public MacButtonAreaLayout(
		        boolean syncAllWidths, int padding)
		{
			super(true,padding);
		}
	            
		public void layoutContainer(Container container) 
		{
			// place equally wide buttons on a single line against the right edge, the first button rightmost
			Component[] buttons = container.getComponents();

                	if (buttons == null || buttons.length<=0) return;
            
			int buttonWidth = 0;
			int buttonCount = buttons.length;
			int top = container.getInsets().top;

			// Height starts at the look-and-feel maximum button height and grows only if a button
			// prefers a taller size; width becomes the widest preferred width.
			int h=MacLookAndFeel.getButtonMaxHeight();
	      	for (int i = 0; i < buttonCount; i++) 
	      	{
			    Dimension pref = buttons[i].getPreferredSize();
				buttonWidth=Math.max(buttonWidth,pref.width);
				h=Math.max(h,pref.height);
			}
	
			// This is the total row width. With 3 buttons 70 wide and padding 13 it is 210 + 26 =
			// 236, so in a 400-wide container left starts at 164.
			int rightInset = buttonWidth * buttonCount + (buttonCount-1) * padding;
			int left = container.getSize().width - rightInset;
			int gap = buttonWidth + padding;

			// Walking backwards puts the last button leftmost: buttons 2, 1 and 0 land at x 164,
			// 247 and 330, so button 0 ends at 400.
			for (int i = buttonCount - 1; i >= 0; i--) 
			{
				buttons[i].setBounds(left, top, buttonWidth, h);
				left += gap;
			}
		}
	}
    
	static final int kButtonHeight = MacLookAndFeel.getButtonMaxHeight();
}
