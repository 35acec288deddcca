package com.apple.mrj.sdk.ui;

import java.awt.BorderLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;

/**
 * This is a group of Components which have a String label and an
 * associated text area box.
 */
public class LabeledTextArea extends Panel
{
    Label textLabel;
    TextArea text;

    // constants
    static final int DEFAULT_WIDTH = 135;
    static final int LABEL_HEIGHT = 20;
    static final int DEFAULT_TEXT_HEIGHT = 120;
    static final int SPACE = 1;

    int width;
    int height;

    /**
     * Constructs a new LabeledTextArea.
     */
    public LabeledTextArea()
    {
        // set the layout manager
        setLayout(null);

        width = DEFAULT_WIDTH;
        // 20 + 120 + 1 = 141, which leaves the text area 120 pixels below the label.
        height = (LABEL_HEIGHT + DEFAULT_TEXT_HEIGHT + SPACE);
        textLabel = new Label("Entity");
        textLabel.setBounds(0, 0, width, LABEL_HEIGHT);
        textLabel.setAlignment(Label.LEFT);
        add(textLabel);

        text = new TextArea();
        text.setBounds(0, LABEL_HEIGHT + SPACE, width,
                       height - LABEL_HEIGHT - SPACE);
        add(text);
    }

    /**
     * This constructor leaves width and height at 0, so getWidth and getHeight report 0 until they
     * are set.
     */
    public LabeledTextArea(int rows, int columns)
    {
        // set the layout manager
        setLayout(new BorderLayout());

        textLabel = new Label("Entity");
        add(textLabel, BorderLayout.NORTH);

        text = new TextArea(rows, columns);
        add(text, BorderLayout.CENTER);
    }

    /**
     * Return the text in the box.
     *
     * @return a String representation of the text in the box.
     */
    public String getText()
    {
        // trim surrounding whitespace and collapse blank lines
        String value = new String(text.getText().trim());

        // Each pass removes one newline of a "\n\n" pair until none is left, so "a\n\n\nb" becomes
        // "a\nb". Only '\n' is treated this way.
        while (value.indexOf("\n\n") > -1)
        {
            // only store the relevant data
            value = value.substring(0, value.indexOf("\n\n")) + value.substring(
                    value.indexOf("\n\n") + 1, value.length());
        }

        return value;
    }

    /**
     * Replaces every %20 in the given text with a space.
     */
    protected String convertSpaces(String str)
    {
        // The search restarts from the front on each pass. "a%20b%20c" becomes "a b c", and other
        // %-escapes are left as they are.
        while (str.indexOf("%20") >= 0)
        {
            str = str.substring(0, str.indexOf("%20")) + " " + str.substring(
                str.indexOf("%20") + 3, str.length());
        }

        return str;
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
     * Returns the label.
     *
     * @return label the current label Label
     */
    public Label getLabel()
    {
        return textLabel;
    }

    /**
     * Sets the text in the box to the argument String s.
     *
     * @param s the String that will become the text in this component
     */
    public void setText(String s)
    {
        text.setText(s);
    }

    /**
     * Sets the text field for this LabeledTextArea to either editable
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
     * Checks to see if this LabeledTextArea is editable of not.
     *
     * @return true if the text is editable, false if it isn't.
     */
    public boolean isEditable()
    {
        return text.isEditable();
    }

    /**
     * Try to concatenate the line to the end of this LabeledTextArea.
     */
    public void appendLine(String line)
    {
        int lineStart = 0;
        int lineEnd = 0;
        int searchFrom = 0;
        boolean found = false;
        String data = new String(text.getText());
        // The duplicate test compares the line after %20 conversion, so "a%20b" matches an
        // existing "a b".
        String val = convertSpaces(line);

        if (!(data.equals("")))
        {
            // try to find the line existing already
            if (val.equals(data)) found = true;
            else
            {
                // Checks each '\n'-separated line for an exact match. If the text ends in '\n',
                // the empty last line is checked as well.
                while (!found && (lineEnd != data.length()))
                {
                    if (data.indexOf("\n", searchFrom) == -1)
                    {
                        lineEnd = data.length();
                    }
                    else
                    {
                        lineEnd = data.indexOf("\n", searchFrom);
                    }

                    if (val.equals(data.substring(lineStart, lineEnd)))
                        found = true;

                    lineStart = lineEnd + 1;
                    searchFrom = lineEnd + 1;
                }
            }

            // A separator is added only when the text does not already end in a newline, and only
            // if the line is new.
            if (!data.endsWith("\n") && (!found))
            {
                // separate the new line of text from the old with a newline
                text.appendText("\n");
            }
        }

        // attempt to change the list
        if (!found) text.appendText(val);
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
     * Returns the height of the component.
     *
     * @return the height
     */
    public int getHeight()
    {
        return height;
    }

    /**
     * Sets the height of this component.
     *
     * @param h the height of the component
     */
    public void setHeight(int h)
    {
        // set the height as an int
        height = h;

        // set the sub-component heights
        // note: the text field is to be the desired height, no large
        //       than this.
        text.setBounds(0, LABEL_HEIGHT + SPACE, width, height -
                       LABEL_HEIGHT - SPACE);

        // reshow the component
        show();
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
        textLabel.setBounds(0, 0, width, LABEL_HEIGHT);
        // The text area height is height - 21. For example, 141 gives 120, and a height under 21
        // gives a negative size.
        text.setBounds(0, LABEL_HEIGHT + SPACE, width, height -
                       LABEL_HEIGHT - SPACE);

        // reshow the component
        show();
    }
}
