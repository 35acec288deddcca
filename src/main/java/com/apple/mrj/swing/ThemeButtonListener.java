/*
 * Extends the basic Swing button listener for themed buttons. It repaints toggle buttons when the
 * frame's active property changes, reapplies button type and border on property and parent
 * changes, and plays theme sounds on press, on release and when a drag arms or disarms the button.
 * It also records in a static field which plain JButton the mouse is pressing, which
 * ThemeButton.draw reads through isTrackingOtherButton.
 */
package com.apple.mrj.swing;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JToggleButton;
import javax.swing.plaf.basic.BasicButtonListener;

public class ThemeButtonListener extends BasicButtonListener implements ThemeConstants, HierarchyListener
{
    public ThemeButtonListener(AbstractButton b) 
    {
        super(b);
    }

    /**
     * Left empty, so the base listener never adjusts the button's opacity here.
     */
    protected void checkOpacity(AbstractButton b)
    {
        // overrides super to have no effect
    }

    // Handles frame activation, button type and icon changes.
    
    public void propertyChange(PropertyChangeEvent evt)
    {
        String propName = evt.getPropertyName();
        // Frame.active changes repaint only JToggleButtons and return before the base handling.
        if (propName.equals("Frame.active"))
        {
            AbstractButton button = ((AbstractButton)evt.getSource());
            if (button instanceof JToggleButton)
                button.repaint();
            return;
        }

        JComponent c = (JComponent)evt.getSource();
        if (c instanceof JButton)
        {
            if (propName.equals(MacButtonUI.BUTTON_TYPE))
                MacButtonUI.setButtonType((JButton)c, evt.getNewValue());
            else if (propName.equals("icon"))
                MacButtonUI.updateBorder((JButton)c);
        }

        super.propertyChange(evt);
    }
    
    // A parent change can affect the border
    
    public void hierarchyChanged(HierarchyEvent e){
        if ((e.getChangeFlags() & HierarchyEvent.PARENT_CHANGED) != 0L) {
            MacButtonUI.updateBorder((AbstractButton)e.getSource());
        }
    }

    /**
     * Static, so one value is shared by all buttons. It is set when a press lands on an exact
     * JButton and cleared on any release.
     */
    static AbstractButton sCurrentTrackedButton = null;

    public static boolean isTrackingOtherButton(Component c)
    {
        return sCurrentTrackedButton != null && sCurrentTrackedButton != c;
    }

    public void mousePressed(MouseEvent e)
    {
        super.mousePressed(e);

        AbstractButton b = (AbstractButton)e.getSource();
        // Only buttons whose class is exactly JButton are tracked, not subclasses; jButtonClass is
        // resolved on the first press through the short-circuiting condition.
        if (b.getClass() == jButtonClass || jButtonClass == null && b.getClass() == (jButtonClass = classForName("javax.swing.JButton")))
            sCurrentTrackedButton = b;
            
        if (b.getModel().isArmed())
            playSound(e, kPress);
    }

    public void mouseReleased(MouseEvent e)
    {
        AbstractButton b = (AbstractButton)e.getSource();
        // Cleared on release of any button, tracked or not.
        sCurrentTrackedButton = null;

        // Read before the base handler, which disarms the button on release, so the release sound
        // plays only if the press ended over the button.
        boolean armed = b.getModel().isArmed();

        super.mouseReleased(e);

        if (armed)
            playSound(e, kRelease);
    }

    public void mouseDragged(MouseEvent e)
    {
        ButtonModel model = ((AbstractButton)e.getSource()).getModel();

        boolean armed = model.isArmed();
        
        super.mouseDragged(e);
        
        boolean isNowArmed = model.isArmed();

        // A drag off or back onto the button flips the armed state, and a sound plays only on that
        // change.
        if (armed != isNowArmed)
            playSound(e, isNowArmed ? kEnter : kExit);
    }

    /**
     * The button's UI must implement ThemeButtonClient, or the cast throws ClassCastException.
     */
    void playSound(MouseEvent e, int action)
    {
        ThemeButton.ThemeButtonClient client = (ThemeButton.ThemeButtonClient)((AbstractButton)e.getSource()).getUI();
        ThemeButton theme = client.getTheme();
        theme.playSoundForAction(action);
    }

    public void focusGained(FocusEvent e){
        // get the button
        AbstractButton b = (AbstractButton)e.getSource();
        // button components paint their own focus rectangles, so just tickle the repaint machinery          
        b.repaint();
    }

    static Class jButtonClass;

    /**
     * Turns a missing class into an Error, so callers handle no checked exception.
     */
    static Class classForName(String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
