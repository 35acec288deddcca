package com.apple.mrj.sdk.ui;

import java.awt.TextArea;
import java.io.BufferedOutputStream;
import java.io.PrintStream;

public class TextAreaPrintStream extends PrintStream
{
        
    /**
     * A reference to the TextArea to which print output will be inserted.
     */
    private TextArea textArea;

    /**
     * A handle to the underlying kooky TextAreaOutputStream object.
     */
    private TextAreaOutputStream outputStream;

    /**
     * Creates a new TextAreaPrintStream object to write to the given
     * TextArea.
     *
     * @param textArea A java.awt.TextArea to write to.
     */
    public TextAreaPrintStream(TextArea textArea)
    {
        // Bytes are buffered 128 at a time; autoflush on println pushes each line into the
        // TextArea.
        super(new BufferedOutputStream(new TextAreaOutputStream(textArea),
                                       128),
              true);

        this.textArea = textArea;
        // Relies on the constructor above having just created the newest TextAreaOutputStream;
        // stream creation on another thread in between would hand back the wrong one.
        this.outputStream = TextAreaOutputStream.getLastStreamCreated();
    }

    /**
     * Changes the target TextArea
     */
    public void setTextArea(TextArea textArea)
    {
        this.textArea = textArea;
        this.outputStream.setTextArea(textArea);
    }
}
