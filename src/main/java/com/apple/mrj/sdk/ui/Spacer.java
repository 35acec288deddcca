package com.apple.mrj.sdk.ui;

import java.awt.Component;
import java.awt.Dimension;

public class Spacer extends Component
{
    private Dimension size;
    public static final int SIZE_BOX_SIZE = 16;

    /**
     * Creates a spacer with SIZE_BOX_SIZE width and height.
     */
    public Spacer()
    {
        this(SIZE_BOX_SIZE, SIZE_BOX_SIZE);
    }

    /**
     * Creates a spacer with specified width and height.
     */
    public Spacer(int width, int height)
    {
        // The same Dimension object is returned by both size getters, so a caller changing it
        // changes this spacer's size.
        this.size = new Dimension(width, height);
    }

    public Dimension getPreferredSize()
    {
        return size;
    }

    public Dimension getMinimumSize()
    {
        return size;
    }
}
