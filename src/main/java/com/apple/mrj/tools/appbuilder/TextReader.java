package com.apple.mrj.tools.appbuilder;

import java.io.IOException;
import java.io.Reader;

/**
 * A generic reader interface. Any class interested
 * in reading from a character stream of any kind should implement
 * this.
 *
 * To use this, you just say 
 *	TextReader xyz = new XyzParser();
 *	FileReader input = new FileReader("xyz.text");
 *	xyz.readText(input);
 * The same technique applies for terminal input or other Reader
 * input.
 */
public interface TextReader {
    /**
     * Implementations read from input but don't close it; the caller owns the stream.
     */
    public void readText(Reader input) throws IOException;
}
