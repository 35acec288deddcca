package com.apple.mrj.sdk.util;

import java.awt.BorderLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;

/**
 * A Panel, that layouts out a Label and a multi-line list
 */
public class LabeledList extends Panel
{
    Label label;
    List list;
    /**
     * Rows shown by the list when no height is given.
     */
    private static final int kDefaultHeight = 5;

    /**
     * Creates a Panel, with a label North and List Center
     *
     * @param listName name that appears on the label
     */
    public LabeledList(String listName)
    {
        // List methods below forward to the inner List, so the panel can be used like one.
        this(kDefaultHeight, listName);
    }

    /**
     * Creates a Panel, with a label North and List Center
     *
     * @param listName name that appears on the label
     * @param listHeight the number list rows to initialize with
     */
    public LabeledList(int listHeight, String listName)
    {
        super();

        setLayout(new BorderLayout());
        label = new Label(listName);
        list = new List(listHeight);

        add(label, BorderLayout.NORTH);
        add(list, BorderLayout.CENTER);
    }
    
    public Label getLabel()
    {
        return label;
    }
    
    public List getList()
    {
        return list;
    }

    public void addItem(String item)
    {
        list.addItem(item);
    }

    public void addItem(String item, int index)
    {
        list.addItem(item, index);
    }

    public void delItem(int index)
    {
        list.delItem(index);
    }

    public void deselect(int index)
    {
        list.deselect(index);
    }

    public String getItem(int index)
    {
        return list.getItem(index);
    }

    public int getItemCount()
    {
        return list.getItemCount();
    }

    public String []getItems()
    {
        return list.getItems();
    }

    public String getSelectedItem()
    {
        return list.getSelectedItem();
    }

    public void remove(int index)
    {
        list.remove(index);
    }

    public void remove(String item)
    {
        list.remove(item);
    }

    public void select(int index)
    {
        list.select(index);
    }
}
