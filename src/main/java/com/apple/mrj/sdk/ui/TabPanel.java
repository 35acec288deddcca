/*
 * Shows one of several panels at a time through a card layout, with a row of tabs laid out left to
 * right above it. addPanel puts a tab into the north row and the panel into the card stack under
 * the tab label, and selectTab flips the card and records where the selected tab sits
 * horizontally. The anonymous center panel reads those two recorded numbers when painting, so its
 * beveled border is erased beneath the selected tab. The first tab is selected when the panel gets
 * its peer.
 */
package com.apple.mrj.sdk.ui;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;
import java.util.Vector;

/**
 * A panel with a row of tabs, each tab showing its own card.
 */
public class TabPanel extends Panel implements Colors
{
    /**
     * Holds the cards; its insets and border painting are customized in the constructor.
     */
    private Panel centerPanel;
    private Panel tabPanel = new Panel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    private Vector tabs;
    private Tab selectedTab;
    private CardLayout cardLayout = new CardLayout();
    /**
     * Left x of the selected tab and its width, written by selectTab and read by the center
     * panel's paint; both stay 0 until a tab with a nonzero width is selected.
     */
    int leftLineLength;
    int lineBreak;
    static final java.awt.Insets CENTER_INSETS = 
        new java.awt.Insets(5, 5, 5, 5);

    /**
     * Creates a tab panel.
     */
    public TabPanel()
    {
        super(new BorderLayout());

        // gray0 and gray2 used below come from the implemented Colors interface.
        centerPanel = new Panel(cardLayout) {
            /**
             * Provide insets to suit the custom border.
             */
            public Insets getInsets()
            {
                return CENTER_INSETS;
            }

            /**
             * Draw the custom border, overwriting the top border
             * around the selected tab.
             */
            public void paint(Graphics g)
            {
                Dimension size = getSize();
                Color colorSave = g.getColor();

                g.setColor(Color.black);
                // Three nested one-pixel rectangles, black outside, then gray2, then white, fill
                // the outer three pixels of the 5-pixel insets.
                g.drawRect(0,
                           0,
                           size.width - 1,
                           size.height - 1);
                g.setColor(gray2);
                g.drawRect(1,
                           1,
                           size.width - 3,
                           size.height - 3);
                g.setColor(Color.white);
                g.drawRect(2,
                           2,
                           size.width - 5,
                           size.height - 5);
                g.setColor(gray0);
                // Repaints the top three border rows in the background color over the selected
                // tab's span; for example, tabs of widths 60, 80 and 70 with the third selected
                // give leftLineLength 140 and lineBreak 70, clearing x 141 to 208.
                g.drawLine(leftLineLength + 1, 0,
                           leftLineLength + lineBreak - 2, 0);
                g.drawLine(leftLineLength + 1, 1,
                           leftLineLength + lineBreak - 2, 1);
                g.drawLine(leftLineLength + 1, 2,
                           leftLineLength + lineBreak - 2, 2);

                g.setColor(colorSave);

                // Children are painted after the border so they sit inside the insets.
                super.paint(g);
            }
        };
        centerPanel.setBackground(gray0);

        add(tabPanel,
            BorderLayout.NORTH);
        add(centerPanel,
            BorderLayout.CENTER);
        tabs = new Vector();
        selectedTab = null;
        leftLineLength = 0;
        lineBreak = 0;
    }

    /**
     * Adds a panel to the tab panel.
     */
    public void addPanel(Panel panel, String tabLabel)
    {
        Tab tab = new Tab(this, tabLabel);

        tabPanel.add(tab);
        centerPanel.add(panel, tabLabel);
        // Invalidating this panel and revalidating the parent let the new tab take space in the
        // row.
        invalidate();
        if (getParent() != null) {
            getParent().validate();
        }
        tabs.addElement(tab);
    }

    /**
     * Called when this tab panel has been completely added to its frame.
     */
    public void addNotify()
    {
        super.addNotify();

        // Expects at least one panel to be added before the panel is shown; with an empty vector,
        // elementAt(0) throws.
        selectTab((Tab) tabs.elementAt(0));
    }

    /**
     * Selects a tab.
     */
    public void selectTab(Tab tab)
    {
        // A tab not added through addPanel gives -1, and the call then does nothing.
        int index = tabs.indexOf(tab);

        if (index != -1) {
            if (selectedTab != null) {
                selectedTab.setSelected(false);
            }

            selectedTab = tab;
            selectedTab.setSelected(true);
            // The card is looked up by the tab component's name, which must equal the label used
            // as the card key in addPanel.
            cardLayout.show(centerPanel, ((Component) tab).getName());
            centerPanel.invalidate();
            validate();

            Dimension size = ((Component) tab).getSize();

            // Before layout the width is 0; the previous border gap is then kept as it was.
            if (size.width != 0) {
                leftLineLength = 0;

                for (int i = 0; i < index; i++) {
                    leftLineLength += ((Tab) tabs.elementAt(i)).getSize().width;
                }

                lineBreak = size.width;

                // Need to just repaint around the tabs.
                centerPanel.repaint();
            }
        }
    }

    /**
     * Returns a handle to the selected tab
     */
    public Tab getSelectedTab()
    {
        return selectedTab;
    }

    /**
     * Returns the index of the currently selected tab
     */
    public int getSelectedTabIndex()
    {
        int numTabs = tabs.size();

        // Compares by identity; returns -1 when nothing is selected.
        for (int i = 0; i < numTabs; i++) {
            Tab tab = (Tab) tabs.elementAt(i);

            if (tab == selectedTab) {
                return i;
            }
        }

        return -1;
    }
}
