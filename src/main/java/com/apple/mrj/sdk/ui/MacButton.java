package com.apple.mrj.sdk.ui;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A wrapper on java.awt.button which mimics Mac look and feel.
 */
public class MacButton extends Panel implements Colors
{
    private Button button;
    private Insets defaultInsets;
    private KeyAdapter defaultKeyAdapter;
    private ContainerListener containerListener;
    private ComponentAdapter componentListener;
    private Window parentWindow;
        
    private boolean hasAddedListeners;
    /**
     * Set by the window listener and read by paint. Only while it is true does a default button
     * draw its dark outline.
     */
    boolean isActive;
    private boolean isDefault;

    /**
     * Constructs a new MacButton.
     *
     * @param label the button's label String.
     */
    public MacButton(String label)
    {
        this (label, false);
    }

    /**
     * Constructs a new MacButton.
     *
     * @param label the button's label String.
     * @param isDefault if true, then pressing RETURN from any component
     *        having keyboard focus in the same window simulates
     *        pressing this button.
     */
    public MacButton(String label, boolean isDefault)
    {
        // Fixed at construction. Only a default button gets the RETURN listeners and paints an
        // outline.
        this.isDefault = isDefault;

        // initialize instance variables
        hasAddedListeners = false;
        isActive = false;

        setLayout(new BorderLayout());

        button = new Button(label);
        button.setFont(new Font("System", Font.PLAIN, 12));

        // define a KeyAdapter for RETURN simulation
        defaultKeyAdapter = new KeyAdapter() {
            public void keyPressed(KeyEvent e)
            {
                // Nothing happens while this panel is disabled or not on screen, so a hidden
                // default button is never clicked by RETURN.
                if (!isEnabled() || !isShowing()) return;
                Button b = getButton();

                // RETURN whose source is the button itself is ignored. From any other component it
                // simulates a click.
                if (e.getKeyCode() == KeyEvent.VK_ENTER &&
                    !(e.getComponent().equals(b)))
                {
                    // simulate the button click if enter is pressed
                    SimulateClick.simulateClick(b);
                }
            }
        };

        // Installed on each container reached by addGlobalKeyListener, so children added or
        // removed later gain or lose the RETURN adapter. Only the direct child is handled, not its
        // descendants.
        containerListener = new ContainerListener() {
            public void componentAdded(ContainerEvent e)
            {
                if (e.getChild() instanceof TextArea) return;
                e.getChild().addKeyListener(defaultKeyAdapter);
            }
            public void componentRemoved(ContainerEvent e)
            {
                e.getChild().removeKeyListener(defaultKeyAdapter);
            }
        };

        add(button, BorderLayout.CENTER);

        // initialize insets
        defaultInsets = new Insets(3, 3, 3, 3);
    }

    /**
     * Returns the button component used by this MacButton.  This method
     * permits special commands to be performed on the button component
     * which are not defined here.
     *
     * @return the button used by this MacButton.
     */
    public Button getButton()
    {
        return button;
    }
                
    /**
     * Returns the MacButton's insets.
     */
    public Insets insets()
    {
        // Returns the same insets as getInsets.
        return getInsets();
    }

    /**
     * Returns the MacButton's insets.
     */
    public Insets getInsets()
    {
        return defaultInsets;
    }

    // Component methods overwritten:

    /**
     * Enables or disables this button.
     */
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        // paint reads the button's enabled state, so the button must follow the panel.
        button.setEnabled(enabled);
        repaint();
    }

    // Button methods reimplemented:

    /**
     * Sets the label of this button.
     *
     * @param label the new label.
     */
    public void setLabel(String label)
    {
        button.setLabel(label);
        button.invalidate();
        // Invalidating the button and validating the panel lets the layout resize for the new
        // label.
        validate();
    }

    /**
     * Gets the label of this button.
     *
     * @return the label.
     */
    public String getLabel()
    {
        return button.getLabel();
    }

    /**
     * Gets the font of this button.
     *
     * @return the font.
     */
    public Font getFont()
    {
        // This is the button's font, which may differ from the panel's own.
        return button.getFont();
    }

    /**
     * Adds the specified action listener to receive action events from
     * this button.
     *
     * @param l the action listener.
     */
    public synchronized void addActionListener(ActionListener l)
    {
        button.addActionListener(l);
    }

    /**
     * Removes the specified action listener so that it no longer
     * receives action events from this button.  This method performs no
     * function, nor does it produce an error, if the specified listener
     * was not previously added to this button.
     *
     * @param l the action listener.
     */
    public synchronized void removeActionListener(ActionListener l)
    {
        button.removeActionListener(l);
    }

    // Container methods overridden:

    /**
     * For a default button, installs the RETURN key listeners and the
     * window activation tracking once, if the button is contained in a
     * window.
     */
    public void addNotify()
    {
        super.addNotify();

        // Reset on every addNotify, so the outline stays gray until the window next reports
        // activation.
        isActive = false;

        // only a default button needs the listeners, and only once
        if (hasAddedListeners || !isDefault) return;
        // Set before the window search, so this setup runs at most once per button.
        hasAddedListeners = true;

        Component compRef;
        Container contRef = null;

        // determine if this button is on a Window, and if so save it.
        // if not, the button has not yet gone to the Window.
        for (compRef = getParent(); compRef != null;
             compRef = compRef.getParent()) {

            // Every ancestor is a Container, and the walk stops at the first Window.
            contRef = (Container)compRef;
            if (parentWindow == null && contRef instanceof Window) {
                parentWindow = (Window)contRef;
                break;
            }
        }

        // install key listeners in each component and subcomponent, but
        // only if there was a Window parent for this MacButton.

        if (parentWindow != null) {
            // Every component in the window gets the adapter, so RETURN pressed in any of them
            // clicks this button.
            addGlobalKeyListener(parentWindow,
                                 getDefaultKeyAdapter());
        }

        // repaint the default outline when the window's activation changes
        if (parentWindow != null) parentWindow.addWindowListener(new WindowAdapter() {
            // Only the flag changes here. The repaint picks the gray or dark outline.
            public void windowDeactivated(WindowEvent e)
            {
                isActive = false;
                repaint();
            }
            public void windowActivated(WindowEvent e)
            {
                isActive = true;
                repaint();
            }
        });
    }

    /**
     * Returns the key adapter that simulates a click on RETURN.
     *
     * @return the default key adapter.
     */
    private KeyAdapter getDefaultKeyAdapter()
    {
        return defaultKeyAdapter;
    }

    // **** Private ****

    private void addGlobalKeyListener(Component component, KeyListener l)
    {
        // add this key adapter to all of the components in the
        // Window

        if (component instanceof Container) {
            Component compArray[] = ((Container)component).getComponents();
            for (int i = compArray.length - 1; i >= 0; i--) {
                addGlobalKeyListener(compArray[i], l);
            }
        }

        // don't add all Entities in the Window to the list, or control
        // doesn't work properly in TextAreas
        if (component instanceof TextArea) return;

        component.addKeyListener(l);
        
        // Each container also watches for later children, through containerListener.
        if (component instanceof Container) {
            ((Container)component).addContainerListener(containerListener);
        }
    }
            
    /**
     * Paints a MacButton.
     *
     * @param g   the graphics object to paint with.
     */
    public void paint(Graphics g)
    {
        // A non-default button draws no outline, and only the child Button paints.
        if (!isDefault) return;

        Dimension size = getSize();
        int width = size.width;
        int height = size.height;
            
        boolean enabled = button.isEnabled();
        // Enabled and active: a hand-shaded ring using the grays from Colors. Otherwise the border
        // area gets flat gray3 fills.
        if (enabled && isActive) {
            // this code is ugly because it's hand-drawn.

            g.setColor(gray1);
            g.drawLine(1, 3, 3, 1);
            g.drawLine(1, 4, 4, 1);
            g.drawLine(5, 1, width - 5, 1);
            g.drawLine(1, 5, 1, height - 5);

            g.setColor(gray2);
            g.drawLine(width - 4, 1, width - 4, 1);
            g.drawLine(1, height - 4, 1, height - 4);

            g.setColor(gray3);
            g.drawLine(2, height - 3, 2, height - 3);
            g.drawLine(width - 3, 2, width - 3, 2);

            g.setColor(gray4);
            g.drawLine(2, 4, 4, 2);
            g.drawLine(5, 2, width - 4, 2);
            g.drawLine(width - 4, 3, width - 3, 3);
            g.drawLine(width - 3, 4, width - 3, height - 5);
            g.drawLine(width - 4, height - 4, width - 5, height - 3);
            g.drawLine(width - 6, height - 3, 3, height - 3);
            g.drawLine(2, height - 4, 3, height - 4);
            g.drawLine(2, height - 5, 2, 5);

            g.setColor(gray6);
            g.drawLine(3, height - 2, 3, height - 2);
            g.drawLine(width - 2, 3, width - 2, 3);
            g.drawLine(width - 4, height - 3, width - 3, height - 4);

            g.setColor(gray8);
            g.drawLine(3, 4, 4, 3);
            g.drawLine(3, height - 5, 4, height - 4);
            g.drawLine(width - 5, 3, width - 4, 4);
            g.drawLine(width - 5, height - 4, width - 4, height - 5);
            g.drawLine(width - 2, 4, width - 2, height - 4);
            g.drawLine(width - 3, height - 3, width - 4, height - 2);
            g.drawLine(width - 5, height - 2, 4, height - 2);
        }
        else {
            g.setColor(gray3);
            g.fillRect(2, 1, width - 3, 3);
            g.fillRect(2, height - 4, width - 3, height - 2);
            g.fillRect(1, 3, 3, height - 4);
            g.fillRect(width - 4, 3, width - 2, height - 4);
        }

        // The corner pixels come first, in gray11 when active or gray6 otherwise.
        if (enabled && isActive) g.setColor(gray11);
        else g.setColor(gray6);

        g.drawLine(0, 3, 0, 3);
        g.drawLine(3, 0, 3, 0);
        g.drawLine(width - 4, 0, width - 4, 0);
        g.drawLine(width - 1, 3, width - 1, 3);
        g.drawLine(width - 1, height - 4, width - 1, height - 4);
        g.drawLine(width - 4, height - 1, width - 4, height - 1);
        g.drawLine(3, height - 1, 3, height - 1);
        g.drawLine(0, height - 4, 0, height - 4);

        // When inactive or disabled, the edges below keep gray6 from the corner step.
        if (enabled && isActive) g.setColor(black);
            
        g.drawLine(1, 2, 2, 1);
        g.drawLine(4, 0, width - 5, 0);
        g.drawLine(width - 3, 1, width - 2, 2);
        g.drawLine(width - 1, 4, width - 1, height - 5);
        g.drawLine(width - 3, height - 2, width - 2, height - 3);
        g.drawLine(4, height - 1, width - 5, height - 1);
        g.drawLine(0, 4, 0, height - 5);
        g.drawLine(1, height - 3, 2, height - 2);
    }
}
