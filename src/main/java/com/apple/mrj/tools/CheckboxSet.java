/*
 * Presents four access-level checkboxes that stay nested: public is always on, and checking a
 * wider level forces the narrower ones on and locks them. itemStateChanged keeps that nesting and
 * records the widest checked level as a flag string, read through getCheckedLevel. The panel draws
 * its own one-pixel frame and reports fixed dimensions.
 */
package com.apple.mrj.tools;

import java.awt.Checkbox;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;

public class CheckboxSet
    extends Panel
    implements ItemListener
{
    Label groupLabel;
    
    Checkbox publicCheckbox;
    Checkbox protectedCheckbox;
    Checkbox packageCheckbox;
    Checkbox privateCheckbox;
    Graphics g;
    
    /**
     * Starts at "-protected" to match the initial boxes, where public and protected are checked.
     */
    String checkedLevel = "-protected";
    
    static final int FIELDS_LEFT = 10;
    static final int LABEL_TOP = 10;
    static final int COMPONENT_WIDTH = 120;
    static final int COMPONENT_HEIGHT = 20;
    static final int VERTICAL_SPACE = 5;
    
    /**
     * 35: one component height plus 5 pixels below the label at 10.
     */
    static final int CHECKBOX_TOP = LABEL_TOP + COMPONENT_HEIGHT + VERTICAL_SPACE;
    
    /**
     * 140 pixels: the component width with a 10-pixel margin on each side.
     */
    static final int PANEL_WIDTH = FIELDS_LEFT + COMPONENT_WIDTH + FIELDS_LEFT;
    static final int PANEL_HEIGHT = 140;
    
    /**
     * One less than the panel size, since drawRect covers width plus one pixels, so the frame fits
     * inside the 140 by 140 panel.
     */
    static final int RECTANGLE_WIDTH = PANEL_WIDTH - 1;
    static final int RECTANGLE_HEIGHT = PANEL_HEIGHT - 1;
    
    public CheckboxSet()
    {
        groupLabel = new Label("Classes to Show:");
        groupLabel.setBounds(FIELDS_LEFT, LABEL_TOP,
                             COMPONENT_WIDTH, COMPONENT_HEIGHT);
        add(groupLabel);
        
        publicCheckbox = new Checkbox("Public");
        publicCheckbox.setBounds(FIELDS_LEFT, CHECKBOX_TOP,
                                 COMPONENT_WIDTH, COMPONENT_HEIGHT);
        publicCheckbox.setState(true);
        // Public is checked and disabled, so it never changes and gets no item listener.
        publicCheckbox.setEnabled(false);
        add(publicCheckbox);
        
        protectedCheckbox = new Checkbox("Protected");
        // Each box steps down 25 pixels, giving tops of 35, 60, 85 and 110.
        protectedCheckbox.setBounds(FIELDS_LEFT, CHECKBOX_TOP + 
                                    (COMPONENT_HEIGHT + VERTICAL_SPACE),
                                    COMPONENT_WIDTH, COMPONENT_HEIGHT);
        protectedCheckbox.setState(true);
        protectedCheckbox.addItemListener(this);
        add(protectedCheckbox);
        
        packageCheckbox = new Checkbox("Package");
        packageCheckbox.setBounds(FIELDS_LEFT, CHECKBOX_TOP + 
                                  (2 * (COMPONENT_HEIGHT + VERTICAL_SPACE)),
                                  COMPONENT_WIDTH, COMPONENT_HEIGHT);
        packageCheckbox.addItemListener(this);
        add(packageCheckbox);
        
        privateCheckbox = new Checkbox("Private");
        privateCheckbox.setBounds(FIELDS_LEFT, CHECKBOX_TOP + 
                                  (3 * (COMPONENT_HEIGHT + VERTICAL_SPACE)),
                                  COMPONENT_WIDTH, COMPONENT_HEIGHT);
        privateCheckbox.addItemListener(this);
        add(privateCheckbox);
        
        // With no layout manager, the bounds set above are kept.
        setLayout(null);
        setBounds(0, 0, PANEL_WIDTH, PANEL_HEIGHT);
    }
    
    public void paint(Graphics g)
    {
        super.paint(g);
        g.drawRect(0, 0, RECTANGLE_WIDTH,
                   RECTANGLE_HEIGHT);
    }
    
    public void itemStateChanged(ItemEvent e)
    {
        // States set through setState raise no item events in AWT, so each branch sets both the
        // forced boxes and the level itself.
        if(e.getItemSelectable().equals(protectedCheckbox)) 
        {
            if (e.getStateChange() == ItemEvent.SELECTED)
                checkedLevel = "-protected";
            else
                // If protected is unchecked, public must be checked
                checkedLevel = "-public";
        }
        else if (e.getItemSelectable().equals(packageCheckbox)) 
        {
            if (e.getStateChange() == ItemEvent.SELECTED)
            {
                // if package is checked, protected must be as well
                // and cannot be changed
                protectedCheckbox.setState(true);
                // Locked so protected cannot be unchecked while package is on.
                protectedCheckbox.setEnabled(false);
                checkedLevel = "-package";
            }
            else
            {
                // if package is unchecked, protected can be changed
                protectedCheckbox.setEnabled(true);
                // Protected is still checked here, since checking package set it and locked it.
                checkedLevel = "-protected";
            }
        }
        else if (e.getItemSelectable().equals(privateCheckbox)) 
        {
            if (e.getStateChange() == ItemEvent.SELECTED) 
            {
                // if private is checked, protected and package must be as well
                // and cannot be changed
                protectedCheckbox.setState(true);
                protectedCheckbox.setEnabled(false);
                
                packageCheckbox.setState(true);
                packageCheckbox.setEnabled(false);
                
                checkedLevel = "-private";
            }
            else
            {
                // if private is unchecked, package can be changed
                packageCheckbox.setEnabled(true);
                // Package stays checked and protected stays locked, so the level drops back to
                // package.
                checkedLevel = "-package";
            }
        }
    }
    
    /**
     * Forwards only to the three changeable boxes; the panel itself and the disabled public box
     * get no listener.
     */
    public void addKeyListener(KeyListener kl)
    {
        protectedCheckbox.addKeyListener(kl);
        packageCheckbox.addKeyListener(kl);
        privateCheckbox.addKeyListener(kl);
    }
    
    public String getCheckedLevel()
    {
        return checkedLevel;
    }
    
    /**
     * Fixed sizes from the constants, whatever the actual bounds are.
     */
    public int getWidth()
    {
        return PANEL_WIDTH;
    }
    
    public int getHeight()
    {
        return PANEL_HEIGHT;
    }
}
