package com.apple.mrj.tools.appbuilder;

import java.io.IOException;
import java.io.Writer;

/**
 * A generic writer interface. Any class interested
 * in dumping output to a character stream should implement
 * this.
 *
 * To use this, you just say 
 *	TextWriter xyz = new XyzParser();
 *	FileWriter output = new FileWriter("xyz.text");
 *	xyz.writeText(output);
 */
public interface TextWriter {
    /**
     * Implementations write to output and leave closing it to the caller.
     */
    public void writeText(Writer output) throws IOException;
}
