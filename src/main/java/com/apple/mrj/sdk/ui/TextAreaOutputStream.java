package com.apple.mrj.sdk.ui;

import java.awt.TextArea;
import java.io.OutputStream;

// This is not a public class.

class TextAreaOutputStream extends OutputStream
{

    /**
     * A java.awt.TextArea that this OutputStream is connected to.
     */
    private TextArea textArea;

    /**
     * A TextAreaOutputStream to track the output stream
     * of the last instantiated TextAreaPrintStream
     */

    private static TextAreaOutputStream lastStreamCreated;

    public TextAreaOutputStream(TextArea textArea)
    {
        this.textArea = textArea;
        // Records this instance so TextAreaPrintStream can reach it after passing it into its
        // superclass constructor, where no local reference can be kept.
        lastStreamCreated = this;
    }
        
    /**
     * A getter that enables the TextAreaPrintstream
     * constructor to get a handle to the last
     * TextAreaOutputStream object created.
     */
    public static TextAreaOutputStream getLastStreamCreated()
    {
        return lastStreamCreated;
    }

    /**
     * Implements the familiar write() method (from {@link OutputStream}).
     *
     * @param i The byte to be written.
     */
    public void write(int i)
    {
        if (textArea != null) {
            // Each byte becomes a String on its own, so a multi-byte character split across calls
            // is not decoded as one character.
            textArea.append(new String(new byte[] { (byte) i }));
        }
    }
        
    /**
     * Overrides the write(byte[]) method of {@link OutputStream}.
     *
     * @param buffer A byte[] containing the data to write.
     * Note:  It is a more efficient implementation than calling t
     * he superclass's write(byte[]) method because it uses the TextArea's
     * append method which is optimized for appending strings.
     */
    public void write(byte buffer[])
    {
        if (textArea != null) {
            textArea.append(new String(buffer));
        }
    }

    /**
     * Overrides the write(byte[], int, int) method of OutputStream.
     *
     * @param buffer A byte[] containing the data to write.
     * @param offset The index of the first byte to write.
     * @param len    The number of bytes to write.
     */
    public void write(byte buffer[], int offset, int len)
    {
        if (textArea != null) {
            // Copies out only the requested range before decoding with the platform default
            // charset.
            byte[] newBytes = new byte[len];
                        
            System.arraycopy(buffer, offset, newBytes, 0, len);
            textArea.append(new String(newBytes));
        }
    }
    
    /**
     * Changes the target TextArea
     */
    public void setTextArea(TextArea textArea)
    {
        this.textArea = textArea;
    }
}
