package com.apple.mrj.tools;

import java.awt.Choice;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.KeyListener;

/** LabeledChoice is a compound GUI component that consists of a Java public
 *  built-in Choice list and a label. They are gathered
 *  together in this compound component so the label can be updated and
 *  the two displayed using only a single call on the container
 *  object. Note that the label is left-aligned. */
public class LabeledChoice extends Panel
{
    Label choiceLabel;
    Choice choice;

    // some constants useful for sizing instances of this class
    final static int DEFAULT_WIDTH = 135, LABEL_HEIGHT = 20, TEXT_HEIGHT = 20, SPACE = 1;

    /** stored width is used to calculate positions of controls when width is changed. */
    int width;

    public LabeledChoice()
    {
        setLayout(null);

        // Starts at the default width. setWidth later relays out both children from the stored
        // value.
        width = DEFAULT_WIDTH;
        choiceLabel = new Label("");
        choiceLabel.setBounds(0, 0, width, LABEL_HEIGHT);
        choiceLabel.setAlignment(Label.LEFT);
        add(choiceLabel);

        choice = new Choice();
        choice.setBounds(0, LABEL_HEIGHT + SPACE, width, TEXT_HEIGHT);
        add(choice);
    }

    public void addItem(String item)
    {
        choice.addItem(item);
    }

    public String getSelectedItem()
    {
        return choice.getSelectedItem();
    }

    /* Key events of the choice list go to the given listener */
    public void addKeyListener(KeyListener listener)
    {
        // Key events are routed to the inner Choice, since it is the control that takes focus.
        choice.addKeyListener(listener);
    }

    public void setLabel(String label)
    {
        choiceLabel.setText(label);
    }

    public void setEnabled(boolean enabled)
    {
        choiceLabel.setEnabled(enabled);
        choice.setEnabled(enabled);
    }

    public void setVisible(boolean visible)
    {
        choiceLabel.setVisible(visible);
        choice.setVisible(visible);
    }

    /** Height of the label plus the choice list. */
    public int getHeight()
    {
        return LABEL_HEIGHT + TEXT_HEIGHT + SPACE;
    }

    public int getWidth()
    {
        return width;
    }

    /**
     * Re-bounds both children, so the label and the list always share the same width.
     */
    public void setWidth(int width)
    {
        this.width = width;
        choiceLabel.setBounds(0, 0, this.width, LABEL_HEIGHT);
        choice.setBounds(0, LABEL_HEIGHT + SPACE, this.width, TEXT_HEIGHT);
        show();
    }

}
