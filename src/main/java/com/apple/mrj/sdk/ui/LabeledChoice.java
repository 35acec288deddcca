package com.apple.mrj.sdk.ui;

import java.awt.Choice;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.KeyListener;

/**
 * Label above a Choice, both placed at fixed pixel positions with no layout manager.
 */
public class LabeledChoice extends Panel
{
    Label choiceLabel;
    Choice choice;

    // constants
    static final int DEFAULT_WIDTH = 135;
    static final int LABEL_HEIGHT = 20;
    static final int TEXT_HEIGHT = 20;
    static final int SPACE = 1;

    int width;

    /**
     * Constructs a new LabeledChoice.
     */
    public LabeledChoice()
    {
        // set the layout manager
        setLayout(null);

        width = DEFAULT_WIDTH;
        choiceLabel = new Label("");
        choiceLabel.setBounds(0, 0, width, LABEL_HEIGHT);
        choiceLabel.setAlignment(Label.LEFT);
        add(choiceLabel);

        choice = new Choice();
        // The choice starts at 20 + 1 = 21, below the label and a one-pixel gap.
        choice.setBounds(0, LABEL_HEIGHT + SPACE, width, TEXT_HEIGHT);
        add(choice);
    }

    public void addItem(String s)
    {
        choice.addItem(s);
    }

    public String getSelectedItem()
    {
        return choice.getSelectedItem();
    }

    public void addKeyListener(KeyListener l)
    {
        choice.addKeyListener(l);
    }

    /**
     * Sets the String label to the given text.
     *
     * @param s the new label text
     */
    public void setLabel(String s)
    {
        choiceLabel.setText(s);
    }

    /**
     * Sets the enabled or disabled status of the component.
     *
     * @param b true if enabled, false if disabled
     */
    public void setEnabled(boolean b)
    {
        choiceLabel.setEnabled(b);
        choice.setEnabled(b);
    }

    /**
     * Sets the visible status of the component.
     *
     * @param b true if visible, false if not visible
     */
    public void setVisible(boolean b)
    {
        choiceLabel.setVisible(b);
        choice.setVisible(b);
    }

    /**
     * Returns the height of the component.
     *
     * @return the height
     */
    public int getHeight()
    {
        // Always 20 + 20 + 1 = 41, whatever bounds the panel was actually given.
        return (LABEL_HEIGHT + TEXT_HEIGHT + SPACE);
    }

    /**
     * Returns the width of the component.
     *
     * @return the width
     */
    public int getWidth()
    {
        return width;
    }

    /**
     * Sets the width of this component.
     *
     * @param w the width
     */
    public void setWidth(int w)
    {
        // set the width as an int
        width = w;

        // set the sub-component widths
        choiceLabel.setBounds(0, 0, width, LABEL_HEIGHT);
        // Both children are re-placed at the new width, then the panel is shown again.
        choice.setBounds(0, LABEL_HEIGHT + SPACE, width, TEXT_HEIGHT);

        // reshow the component
        show();
    }
}
