package com.apple.mrj.tools;

import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;

/** LabeledTextArea is a compound GUI component that consists of a Java public
 *  built-in TextArea and a label. They are gathered
 *  together in this compound component so the label can be updated and
 *  the two displayed using only a single call on the container
 *  object. Note that the label is left-aligned.
 */
public class LabeledTextArea extends Panel
{
    Label textLabel;
    TextArea text;

    // some constants useful for sizing instances of this class
    final static int DEFAULT_WIDTH = 135, LABEL_HEIGHT = 20, DEFAULT_TEXT_HEIGHT = 120,
        SPACE = 1;

    /** stored width is used to calculate positions of controls when width is changed. */
    int width;
    int height;

    public LabeledTextArea()
    {
        setLayout(null);

        width = DEFAULT_WIDTH;
        // The default total height is 20 + 120 + 1 = 141. The text area gets whatever remains
        // below the label.
        height = LABEL_HEIGHT + DEFAULT_TEXT_HEIGHT + SPACE;
        textLabel = new Label("Entity");
        textLabel.setBounds(0, 0, width, LABEL_HEIGHT);
        textLabel.setAlignment(Label.LEFT);
        add(textLabel);

        text = new TextArea();
        text.setBounds(0, LABEL_HEIGHT + SPACE, width, height - LABEL_HEIGHT - SPACE);
        add(text);
    }

    /**
     * Returns the text trimmed, with runs of blank lines collapsed. For example, "a\n\n\nb"
     * becomes "a\nb". Callers rely on this to test for "" and to split on newlines.
     */
    public String getText()
    {
        // trim string
        String returnText = new String(text.getText().trim());

        // collapse empty lines
        while (returnText.indexOf("\n\n") > -1) {
            // Each pass drops one newline from a "\n\n" pair, so three newlines take two passes.
            returnText = returnText.substring(0, returnText.indexOf("\n\n")) + returnText.substring(returnText.indexOf("\n\n")+1, returnText.length());
        }

        return returnText;
    }

    /**
     * Turns each "%20" into a space. For example, "My%20Disk" becomes "My Disk".
     */
    protected String convertSpaces(String file)
    {
        // replace escaped spaces with ordinary spaces
        while (file.indexOf("%20") >= 0) {
            file = file.substring(0, file.indexOf("%20")) + " " +
                file.substring(file.indexOf("%20") + 3, file.length());
        }

        return file;
    }

    public void setLabel(String label)
    {
        textLabel.setText(label);
    }

    public void setText(String text)
    {
        this.text.setText(text);
    }

    /** setEditable and isEditable enable and indicate if the text in the
     *  text areas is editable. This can be used in conjunction with
     *  appendLine() to use this object as an output text display only
     *  area with scrollbars available under the control of the appendLine
     *  method. 
     */
    public void setEditable(boolean editable)
    {
        text.setEditable(editable);
    }

    /** setEditable and isEditable enable and indicate if the text in the
     *  text areas is editable. This can be used in conjunction with
     *  appendLine() to use this object as an output text display only
     *  area with scrollbars available under the control of the appendLine
     *  method. 
     */
    public boolean isEditable()
    {
        return text.isEditable();
    }

    /** Appends the given line, with %20 turned into spaces, unless the
     *  text area already contains that exact line.
     */
    public void appendLine(String text)
    {
        // Compares the converted line with each existing line, splitting on "\n", and stops at the
        // first exact match.
        int start = 0, end = 0, searchFrom = 0;
        boolean found = false;
        String duplicatesString = new String(this.text.getText());
        String convertedText = convertSpaces(text);

        // if string already exists, don't append it again
        if (!duplicatesString.equals("")) {
            if (convertedText.equals(duplicatesString)) {
                found = true;
            } else {
                while (!found && end != duplicatesString.length()) {
                    if (duplicatesString.indexOf("\n", searchFrom) == -1) {
                        end = duplicatesString.length();
                    } else {
                        end = duplicatesString.indexOf("\n", searchFrom);
                    }

                    if (convertedText.equals(duplicatesString.substring(start, end))) {
                        found = true;
                    }

                    // Moves past the newline. The loop ends once end reaches the text length,
                    // which means the last line has been checked.
                    start = end + 1;
                    searchFrom = end + 1;
                }
            }

            // A separator newline is added only when something will actually be appended and the
            // text does not already end with one.
            if (!duplicatesString.endsWith("\n") && !found) {
                // add line feed if necessary
                this.text.appendText("\n");
            }
        }

        if (!found) {
            // append string to text area
            this.text.appendText(convertedText);
        }
    }

    public void setEnabled(boolean state)
    {
        textLabel.setEnabled(state);
        text.setEnabled(state);
    }

    public void setVisible(boolean state)
    {
        textLabel.setVisible(state);
        text.setVisible(state);
    }

    public int getHeight()
    {
        return height;
    }

    public void setHeight(int height)
    {
        this.height = height;
        // The current width is kept, so setWidth and setHeight can be called in either order.
        text.setBounds(0, LABEL_HEIGHT + SPACE, width, this.height - LABEL_HEIGHT - SPACE);
        show();
    }

    public int getWidth()
    {
        return width;
    }

    public void setWidth(int width)
    {
        this.width = width;
        textLabel.setBounds(0, 0, this.width, LABEL_HEIGHT);
        text.setBounds(0, LABEL_HEIGHT + SPACE, this.width, height - LABEL_HEIGHT - SPACE);
        show();
    }

}
