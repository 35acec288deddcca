package com.apple.mrj.sdk.ui;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

/**
 * This group of Components has a Label and an associated text field.
 */
public class LabeledTextField extends Panel
{
    private Label textLabel;
    private TextField text;

    public static final int TEXT_LEFT = 0;
    public static final int TEXT_ABOVE = 1;

    /**
     * Used when no column count is given, so fields are 15 columns wide by default.
     */
    public static final int DEFAULT_NUM_COLUMNS = 15;

    // constants
    static final int DEFAULT_WIDTH = 135;
    static final int LABEL_HEIGHT = 20;
    static final int TEXT_HEIGHT = 20;
    static final int SPACE = 1;

    int width;

    /**
     * Constructs a new LabeledTextField.
     */
    public LabeledTextField()
    {
        // set the layout manager
        setLayout(null);

        width = DEFAULT_WIDTH;
        textLabel = new Label("Entity");
        textLabel.setBounds(0, 0, width, LABEL_HEIGHT);
        textLabel.setAlignment(Label.LEFT);
        add(textLabel);

        text = new TextField();
        text.setBounds(0, LABEL_HEIGHT + SPACE, width, TEXT_HEIGHT);
        add(text);
    }

    public LabeledTextField(String label, int textPosition)
    {
        this(label, DEFAULT_NUM_COLUMNS, textPosition);
    }

    /** Create a text field with no label **/
    public LabeledTextField(int numcolumns)
    {
        // Empty label above the field.
        this("", numcolumns, TEXT_ABOVE);
    }

    public LabeledTextField(String label)
    {
        this(label, DEFAULT_NUM_COLUMNS, TEXT_ABOVE);
    }

    /**
     * TEXT_ABOVE gives two equal GridLayout rows. Any other value, TEXT_LEFT included, puts the
     * label left of the field in a flow. These constructors leave width at 0, while getHeight
     * still reports 41.
     */
    public LabeledTextField(String label, int numColumns, int textPosition)
    {
        // set the layout manager based on whether the text is above the
        // box or to the left of the box.  This assumes that the string
        // will be short and will fit on one line.

        if (textPosition == TEXT_ABOVE) setLayout(new GridLayout(2, 1));
        else setLayout(new FlowLayout(FlowLayout.LEFT));

        textLabel = new Label(label);
        text = new TextField(numColumns);
        text.setBackground(Color.white);

        add(textLabel);
        add(text);
    }

    /**
     * Return the text in the box.
     *
     * @return a String representation of the text in the box.
     */
    public String getText()
    {
        return text.getText();
    }

    /**
     * Sets the String label to the given text.
     *
     * @param s the new label text
     */
    public void setLabel(String s)
    {
        textLabel.setText(s);
    }

    /**
     * Sets the enabled or disabled status of the component.
     *
     * @param b true if enabled, false if disabled
     */
    public void setEnabled(boolean b)
    {
        textLabel.setEnabled(b);
        text.setEnabled(b);
    }

    /**
     * Sets the visible status of the component.
     *
     * @param b true if visible, false if not visible
     */
    public void setVisible(boolean b)
    {
        textLabel.setVisible(b);
        text.setVisible(b);
    }

    /**
     * Sets the text field for this LabeledTextField to either editable
     * or uneditable, based on boolean.
     *
     * @param editable true if the text field is to be editable, false
     *                 if it it isn't.
     */
    public void setEditable(boolean editable)
    {
        text.setEditable(editable);
    }

    /**
     * Sets the font of all subcomponents.
     *
     * @param f the font to be set.
     */
    public void setFont(Font f)
    {
        // The font goes to the label and the field only. The panel's own font is not changed.
        textLabel.setFont(f);
        text.setFont(f);

        // the font has changed, so invalidate the components in this
        // subtree
        textLabel.invalidate();
        text.invalidate();
        // The children are invalidated and the parent re-laid out so the sizes follow the new
        // font. With no parent, nothing is re-laid out yet.
        if (getParent() != null) getParent().validate();
    }

    /**
     * Sets the text in the text field to the argument String s.
     *
     * @param s the String that will become the text in this component
     */
    public void setText(String s)
    {
        // replace all the %20s with spaces
        String val = convertSpaces(s);

        // The text shown has each "%20" turned into a space, so getText returns spaces, not "%20".
        text.setText(val);
    }

    /**
     * Selects all the text in the text field.
     */
    public void selectAll()
    {
        text.selectAll();
    }

    /*
     * Replaces every %20 in the given text with a space.
     */
    protected String convertSpaces(String str)
    {
        while (str.indexOf("%20") >= 0)
        {
            str = str.substring(0, str.indexOf("%20")) + " " + str.substring(
                str.indexOf("%20") + 3, str.length());
        }

        return str;
    }

    /**
     * Checks to see if this LabeledTextField is editable or not.
     *
     * @return true if the text is editable, false if it isn't.
     */
    public boolean isEditable()
    {
        return text.isEditable();
    }

    /**
     * Returns the height of the component.
     *
     * @return the height
     */
    public int getHeight()
    {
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
     * Returns the height of the component.
     *
     * @return the height
     */
    public static int getStaticHeight()
    {
        // Same fixed 41 as getHeight, but usable without an instance.
        return (LABEL_HEIGHT + TEXT_HEIGHT + SPACE);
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
        textLabel.setBounds(0, 0, width, LABEL_HEIGHT);
        // Under the grid or flow constructors the layout manager may re-place these bounds on its
        // next layout.
        text.setBounds(0, LABEL_HEIGHT + SPACE, width, TEXT_HEIGHT);

        // reshow the component
        show();
    }
}
