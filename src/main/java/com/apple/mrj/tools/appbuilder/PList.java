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
            pw.println("\t<key>" + escapeXml(key) + "</key>");
            // Keys and values are escaped so that any '<' or '&' in them is valid in the XML.
            pw.println("\t<string>" + escapeXml((String)props.get(key)) + "</string>");
        }
    }

    private static String escapeXml(String s)
    {
        s = String.valueOf(s);
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '&') sb.append("&amp;");
            else if (c == '<') sb.append("&lt;");
            else if (c == '>') sb.append("&gt;");
            else sb.append(c);
        }
        return sb.toString();
    }
}
