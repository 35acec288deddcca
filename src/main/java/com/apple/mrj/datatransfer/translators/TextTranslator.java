/*
 * Converts text between Java's Reader and String flavors and the Mac TEXT byte flavor. translate
 * always passes through a String: translateDataToString normalizes the source, then
 * translateStringToObject builds the destination, and both are protected so a subclass can replace
 * either half. Bytes use the platform default charset, and line ends are CR on the Mac side but LF
 * on the Java side.
 */
package com.apple.mrj.datatransfer.translators;

import com.apple.mrj.datatransfer.OSTypeFlavor;
import com.apple.mrj.datatransfer.Translation;
import com.apple.mrj.datatransfer.TranslationUtils;
import com.apple.mrj.datatransfer.Translator;

import java.awt.datatransfer.DataFlavor;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;

public class TextTranslator implements Translator
{
    public Translation[] getTranslations()
    {
	return (Translation[]) kTranslations.clone();
    }
    
    public Object translate(Object object, Translation translation)
	throws IOException
    {
	return translateStringToObject(
	    translateDataToString(object, translation), translation);
    }
    
    protected String translateDataToString(Object object, Translation translation)
	throws IOException
    {
	String string;
	
	// A plain-text source must be a Reader and is read to the end; any other object type raises
	// IOException.
	if (translation.source.equals(DataFlavor.plainTextFlavor)) {
	    if (!(object instanceof Reader)) {
		throw new IOException(
		    "Invalid data type: " + object.getClass().getName());
	    }
	    string = new String(TranslationUtils.toCharArray((Reader) object));
	} else if (translation.source.equals(DataFlavor.stringFlavor)) {
	    string = (String) object;
	} else {
	    // Any other source is treated as an InputStream of TEXT bytes; each CR becomes LF, so
	    // "a\rb" reads as "a\nb".
	    string = new String(TranslationUtils.toByteArray(
		(InputStream) object)).replace('\r', '\n');
	}
	
	return string;
    }
    
    protected Object translateStringToObject(
	String string, Translation translation)
    {
	Object object;
	
	if (translation.destination.equals(DataFlavor.plainTextFlavor)) {
	    object = new StringReader(string);
	} else if (translation.destination.equals(DataFlavor.stringFlavor)) {
	    object = string;
	} else {
	    // The reverse mapping for TEXT output: "a\nb" is written as the bytes of "a\rb".
	    String crString = string.replace('\n', '\r');
	    object = new ByteArrayInputStream(crString.getBytes());
	}
	
	return object;
    }
    
    /**
     * Each Java text flavor maps to TEXT and back, four translations in all.
     */
    private static final Translation[] kTranslations = {
	// plainTextFlavor/stringFlavor --> TEXT
	new Translation(
	    DataFlavor.plainTextFlavor, OSTypeFlavor.kTypeTEXT),
	new Translation(
	    DataFlavor.stringFlavor, OSTypeFlavor.kTypeTEXT),
	
	// TEXT --> plainTextFlavor/stringFlavor
	new Translation(
	    OSTypeFlavor.kTypeTEXT, DataFlavor.plainTextFlavor),
	new Translation(
	    OSTypeFlavor.kTypeTEXT, DataFlavor.stringFlavor),
    };    
}
