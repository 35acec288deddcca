package com.apple.mrj.tools.appbuilder;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StreamTokenizer;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This class represents a collection of application level properties,
 * usually for the JVM as MRJApp.properties.
 * It is a utility object for building Java applications, and complements
 * the other classes in this package.
 */
public class MRJAppProperties implements TextSerializable { 
    /**
     * Read modes: CLEAN clears existing properties first, OVERRIDES lets input replace keys,
     * SUPPLEMENTS only adds keys not already present.
     */
    public static final int READ_CLEAN = 0;
    // Throw out previous properties when reading text.
    
    public static final int READ_INPUT_OVERRIDES = 1;
    // Read input and override any pre-existing properties.

    public static final int READ_INPUT_SUPPLEMENTS = 2;
    // Read input and do not override any existing properties.
    
    public static final int READ_DEFAULT = READ_CLEAN;
   
    // This table holds all the properties.
    protected Hashtable props = new Hashtable();
    
    public String get(String key) {
        return (String)props.get(key);
    }
    
    public void put(String key, String value) {
        props.put(key, value);
    }
    
    public Enumeration keys() {
        return props.keys();
    }
    
    public void readText(Reader input) throws IOException { 
        readText(input, READ_DEFAULT);
    }
    
    /**
     * Accepts one key=value per line. A value ends at the first space or '#', and any other layout
     * throws an IOException with the line number.
     */
    public void readText(Reader input, int mode) throws IOException { 
        int ttype;

        // XXX: Write a properties file reader. This is a lousy one.
        StreamTokenizer tk = new StreamTokenizer(input);
        // No numbers or quotes: a value such as 1.3 is a word like any other.
        tk.resetSyntax();
        tokenizerMode_Key(tk);
        
        if (mode == READ_CLEAN)
            props = new Hashtable();
            
        String key = null;
        String existingValue = null;
        while ((ttype = tk.nextToken()) != StreamTokenizer.TT_EOF) {
            if (tk.ttype != StreamTokenizer.TT_WORD) {
                throw new IOException("The properties file is messed up. " +
                    "Expected a key on line" + tk.lineno());
            }
            key = new String(tk.sval);
            
            if (tk.nextToken() != '=') { 
                throw new IOException("The properties file is messed up. " +
                    "Expected '=' on line" + tk.lineno());
            }
            
            // Switches to value mode: space ends the word and end of line becomes a token, so the
            // value can be followed by a check for line end.
            tokenizerMode_Value(tk);
            tk.nextToken();
            if (tk.ttype != StreamTokenizer.TT_WORD) {
                throw new IOException("The properties file is messed up. " +
                    "Expected a key=value on line" + tk.lineno());
            }
            
            String value = new String(tk.sval);
            // A key already holding a value is kept in SUPPLEMENTS mode; every other mode
            // overwrites it.
            if (mode != READ_INPUT_SUPPLEMENTS || props.get(key) == null) {
                put(key, value);
            }
            
            tk.nextToken();
            // The last line may end without a line end.
            if (tk.ttype != StreamTokenizer.TT_EOL && tk.ttype != StreamTokenizer.TT_EOF) {
                throw new IOException("The properties file is messed up. " +
                    "Expected end of line on line" + tk.lineno());
            }
            // Back to key mode, where line ends are ignored, so blank lines between entries are
            // skipped.
            tokenizerMode_Key(tk);
        }
    }
    
    private void tokenizerMode_Key(StreamTokenizer tk) {
        tk.whitespaceChars(0, 32);
        // Characters 33 to 255 except '#' and '=' form words. Space is also a word character here,
        // so a key may contain spaces.
        tk.wordChars(32, 255);
        tk.commentChar('#');
        tk.ordinaryChar('=');
        tk.eolIsSignificant(false);
    }
    
    private void tokenizerMode_Value(StreamTokenizer tk) {
        tk.whitespaceChars(0, 32);
        tk.wordChars(32, 255);
        tk.whitespaceChars(32, 32);
        tk.commentChar('#');
        tk.eolIsSignificant(true);
    }
    
    /**
     * Hashtable order is unspecified, so property lines come out in no fixed order.
     */
    public void writeText(Writer output) throws IOException {
        PrintWriter pw = new PrintWriter(output);
        pw.println("# This file is loaded by the Java Virtual Machine on MacOS.");
        pw.println("# Most information herein is loaded into the JVM System properties upon launch.");
        pw.println("# The '#' character denotes a comment that occupies the rest of the line.");
        pw.println("# Each property should occupy a single line. For example:");
        pw.println("#com.apple.mrj.application.classpath=MyApplication.jar");
        pw.println("#com.apple.mrj.application.main=MyMainClass");
        pw.println();
      
        String key;
        Enumeration keys = keys();
        while (keys.hasMoreElements()) {
            key = (String)keys.nextElement();
            pw.println(key + "=" + (String)props.get(key));
        }
    }
}
