/*
 * Builds a fixed-size about window with absolutely positioned labels, a read-only description area
 * and an OK button. Every child and the frame itself register this object as key listener, so
 * releasing Enter anywhere hides the window, as does pressing OK. The window is only hidden here,
 * not disposed, so it can be shown again.
 */
package com.apple.mrj.tools;

import java.awt.Frame;
import java.awt.Label;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class AboutBox
    extends Frame
    implements ActionListener, KeyListener
{
    Label toolNameText;
    Label sdkText;
    TextArea toolDescText;
    Label appleText;
    Label dateText;
    DefaultButton okButton;
    String versionString;
    
    static final int FRAME_CORNER = 70;
    static final int FIELDS_TOP = 15;
    static final int FIELDS_LEFT = 20;
    static final int VERTICAL_SPACE = 3;
    
    static final int LABEL_HEIGHT = 16;
    static final int TEXT_WIDTH = 260;
    
    static final int DESC_TOP = 66;
    static final int DESC_HEIGHT = 51;
    
    static final int APPLE_TEXT_TOP = 133;
    
    static final int BUTTON_TOP = 169;
    
    static final int FRAME_WIDTH = 300;
    
    public AboutBox(String toolName, String desc)
    {
        super();
        
        // With a null layout, each child's setBounds below is final, placed from the class
        // constants.
        setLayout(null);
        
        toolNameText = new Label();
        toolNameText.setBounds(FIELDS_LEFT, FIELDS_TOP, 
                               TEXT_WIDTH, LABEL_HEIGHT);
        toolNameText.setAlignment(Label.LEFT);
        toolNameText.addKeyListener(this);        
        add(toolNameText);
        
        // Three rows, no scrollbars and no editing, so it only displays the description.
        toolDescText = new TextArea("", 3, 1, TextArea.SCROLLBARS_NONE);
        toolDescText.setEditable(false);
        toolDescText.setBounds(FIELDS_LEFT, DESC_TOP, 
                               TEXT_WIDTH, DESC_HEIGHT);
        toolDescText.addKeyListener(this);        
        add(toolDescText);
        
        appleText = new Label("\u00A9 Sample Makers Co.");
        appleText.setBounds(FIELDS_LEFT, APPLE_TEXT_TOP, 
                            TEXT_WIDTH, LABEL_HEIGHT);
        appleText.setAlignment(Label.LEFT);
        appleText.addKeyListener(this);        
        add(appleText);
        
        dateText = new Label("1998 - 1999");
        // Sits one label height plus 3 pixels below the label above it, at y 152.
        dateText.setBounds(FIELDS_LEFT, APPLE_TEXT_TOP + LABEL_HEIGHT + VERTICAL_SPACE,
                           TEXT_WIDTH, LABEL_HEIGHT);
        dateText.setAlignment(Label.LEFT);
        dateText.addKeyListener(this);        
        add(dateText);
        
        okButton = new DefaultButton("OK");
        // Right-aligns the button 20 pixels from the frame's right edge, using the button's own
        // reported width.
        okButton.setBounds((FRAME_WIDTH - FIELDS_LEFT) - okButton.getWidth(), 
                           BUTTON_TOP, okButton.getWidth(), 
                           okButton.getHeight());
        okButton.addKeyListener(this);
        okButton.addActionListener(this);
        add(okButton);
        
        // Frame height is the button's bottom plus a 15-pixel margin, that is 184 plus the button
        // height.
        setBounds(FRAME_CORNER, FRAME_CORNER, FRAME_WIDTH, 
                  BUTTON_TOP + okButton.getHeight() + FIELDS_TOP);
        addKeyListener(this);
        
        versionString = new String("2.2");
        toolNameText.setText(toolName + " " + versionString);
        
        toolDescText.setText(desc);
    }
    
    public void actionPerformed(ActionEvent e)
    {
        // Hides only for the command that matches the OK button's label.
        if (e.getActionCommand().equals(okButton.getLabel()))
            setVisible(false);
    }
    
    public void keyPressed(KeyEvent e)
    { }

    public void keyTyped(KeyEvent e)
    { }
    
    public void keyReleased(KeyEvent e)
    {
        // Acts on the release of Enter, not the press.
        if (e.getKeyCode() == KeyEvent.VK_ENTER)
            setVisible(false);
    }       
}
