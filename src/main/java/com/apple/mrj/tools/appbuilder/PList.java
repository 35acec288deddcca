package com.apple.mrj.tools.appbuilder;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.Enumeration;

/**
 * A generic PList object. It is just a dictionary designed to
 * write itself out as a .plist file.
 * Reading a PList is not supported.
 *
 */
public class PList extends MRJAppProperties 
{
    /**
     * Always throws, in every read mode.
     */
    public void readText(Reader input, int mode) throws IOException
    {
        throw new IOException("PList parsing not yet supported.");
    }
    
    public void writeText(Writer output) throws IOException
    {
        PrintWriter pw = new PrintWriter(output);

        pw.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        pw.println("<!DOCTYPE plist SYSTEM \"file://localhost/System/Library/DTDs/PropertyList.dtd\">");
        pw.println("<plist version=\"0.9\">");
        pw.println("<dict>");
        writePListBody(pw);
        pw.println("</dict>");
        pw.println("</plist>");
    }
    
    protected void writePListBody(PrintWriter pw)
    {
        String key;
        Enumeration keys = keys();
        while (keys.hasMoreElements()) {
            key = (String)keys.nextElement();
            pw.println("\t<key>" + key + "</key>");
            // Keys and values are written unescaped, so any '<' or '&' in them ends up in the XML
            // as is.
            pw.println("\t<string>" + (String)props.get(key) + "</string>");
        }
    }
}
