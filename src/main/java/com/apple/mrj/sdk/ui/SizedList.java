package com.apple.mrj.sdk.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.List;
import java.awt.Toolkit;

/**
 * A List with varying minimum width control.
 * 
 * A SizedList has an adjustable width, vs. the default
 * width behavior of the java.awt.List class. SizedList
 * assures that it's minimum width will always be
 * large enough to display sixty (60) Courier characters.
 */
public class SizedList extends List
{
    private Component updateComponent = null;
    protected static final int kPreferredCharacterWidth = 60;
    /**
     * Shared by all instances and measured once, by the first constructor; -1 means not yet
     * measured.
     */
    private static int singleCharacterWidth = -1;
    private static final int DEFAULT_NUM_ROWS = 4;

    /**
     * Create and initialize a SizedList with four(4) rows
     */
    public SizedList()
    {
        this(DEFAULT_NUM_ROWS);
    }

    /**
     * Create and initialize a SizedList with rows
     * 
     * @param rows the number of rows to display in the list
     */
    public SizedList(int rows)
    {
        this(rows, false);
    }

    /**
     * Create and initialize a multi-select SizedList with rows
     * 
     * @param rows the number of rows to display in the list
     * @param multipleMode list sets a multiple selection list if true.
     */
    public SizedList(int rows, boolean multipleMode)
    {
        super(rows, multipleMode);

        // The width of 'T' in 10-point Courier is taken as the width of every character, as
        // Courier is monospaced.
        if (singleCharacterWidth == -1) {
            java.awt.Font textFont = new java.awt.Font("Courier",
                                                       java.awt.Font.PLAIN,
                                                       10);
            singleCharacterWidth = Toolkit.getDefaultToolkit()
                .getFontMetrics(textFont)
                .charWidth('T');
        }
    }

    /**
     * Get the minimum dimensions for this component
     * 
     * @return the minimum size, at least sixty Courier
     * characters wide.
     */
    public Dimension getMinimumSize()
    {
        Dimension superDim = super.getMinimumSize();

        // Only widens: a larger size from the superclass is kept. With a 6-pixel 'T' the floor is
        // 6 * 60 = 360 pixels.
        if (superDim.width < singleCharacterWidth * kPreferredCharacterWidth) {
            superDim.width = singleCharacterWidth * kPreferredCharacterWidth;
        }

        return superDim;
    }

    /**
     * Get the preferred dimensions for this component
     * 
     * @return the preferred size, at least sixty Courier
     * characters wide.
     */
    public Dimension getPreferredSize()
    {
        Dimension superDim = super.getPreferredSize();

        // Same 60-character floor as getMinimumSize, so the preferred width is never below the
        // minimum.
        if (superDim.width < singleCharacterWidth * kPreferredCharacterWidth) {
            superDim.width = singleCharacterWidth * kPreferredCharacterWidth;
        }

        return superDim;
    }

    public void addItem(String item, int index)
    {
        super.addItem(item,
                      index);

        // Any insertion leaves at least one item, so the tracked component can be enabled without
        // counting.
        if (updateComponent != null) {
            updateComponent.setEnabled(true);
        }
    }

    public void delItems(int start, int end)
    {
        super.delItems(start, end);

        // Disabled only when the deletion emptied the list; a partial delete leaves it as is.
        if ((updateComponent != null) && (getItemCount() == 0)) {
            updateComponent.setEnabled(false);
        }
    }

    public void clear()
    {
        super.clear();

        if (updateComponent != null) {
            updateComponent.setEnabled(false);
        }
    }

    /**
     * Returns a new array of original followed by this list's items. When the list is empty the
     * same original array is returned, not a copy.
     */
    public String[] addToArray(String[] original)
    {
        String[] items = getItems();

        if (items.length == 0) {
            return original;
        } 
        else {
            String[] result = new String[original.length + items.length];

            System.arraycopy(original, 
                             0,
                             result, 
                             0,
                             original.length);
            System.arraycopy(items,
                             0,
                             result,
                             original.length,
                             items.length);

            return result;
        }
    }

    /**
     * Only one component is tracked; a later call replaces it. Its enabled state is set at once to
     * match the current item count.
     */
    public void enableOnItemPresence(Component component)
    {
        updateComponent = component;
        component.setEnabled(getItemCount() > 0);
    }
}
