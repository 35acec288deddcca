/*
 * Picks, for each character of text, the font to draw it in, and builds an AttributedString
 * applying those fonts per character. Script ranges with their serif and sans-serif font choices
 * come from numbered toolkit properties, read into Fallback objects when the first lookup triggers
 * initialize. Every public entry point goes through getFallbackFontNameIndex, which tries a
 * per-character cache, then the first matching Fallback, then the available font families. It
 * returns an index into a shared, append-only list of font names, or -1 to keep the original font.
 */
package com.apple.mrj.internal.awt;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.font.TextAttribute;
import java.text.AttributedString;
import java.util.Hashtable;
import java.util.Vector;

public class FontFallback
{
	/**
	 * Set by initialize; getFallbackFontNameIndex calls initialize while it is still null, so the
	 * tables below fill on the first lookup.
	 */
	static FontFallback singleton;

    static final String kUnknownScript = "UnknownScript";

    static final String kNoFontSpecified = "none";

    static final String kUseOriginalFont = "original";

    static final int kUseOriginalFontIndex = -1;

    /**
     * Hex ffff, 65535, is the default for both range edges, so a script with no range properties
     * covers only that one code unit.
     */
    static final int kInvalidRange = Integer.parseInt("ffff", 16);

    /**
     * One entry per script, numbered 1 to ff.NumberOfUnicodeScripts and searched in that order;
     * the constructor leaves it unassigned when the count is 0.
     */
    static Fallback [] sFallbacks;

	/**
	 * Maps a character, as an Integer, to its index in sCachedNames; only results naming a
	 * fallback font are stored, so characters resolved to the original font are worked out again
	 * on each call.
	 */
	private static Hashtable sCachedUnicodes;

	/**
	 * Names are only appended, so an index stored in sCachedUnicodes stays valid.
	 */
	private static Vector sCachedNames;

    /**
     * One plain size-0 font per available family, used only for canDisplay checks in family-name
     * order.
     */
    private static Font [] sAvailableFonts;

	public FontFallback()
	{
        // Read as a decimal toolkit property defaulting to 0; a non-numeric value throws
        // NumberFormatException.
        int numberOfUnicodeScripts = Integer.parseInt(java.awt.Toolkit.getProperty("ff.NumberOfUnicodeScripts", "0"), 10);

        if (numberOfUnicodeScripts > 0)
        {
            // allocate the array for saving 'Fallback's
            sFallbacks = new Fallback[numberOfUnicodeScripts];

            // Scripts are numbered from 1 while the array is indexed from 0.
            for (int scriptNumber = 1; scriptNumber <= numberOfUnicodeScripts; scriptNumber++) {

                // allocate a 'Fallback' instance
                sFallbacks[scriptNumber - 1] = new Fallback(scriptNumber);
            }
        }

		// Each construction replaces the caches, discarding earlier lookups.
		sCachedUnicodes = new Hashtable(256, 256);
		sCachedNames = new Vector(32, 32);

        String [] availableFontNames = GraphicsEnvironment.getLocalGraphicsEnvironment().
							getAvailableFontFamilyNames();

        sAvailableFonts = new Font[availableFontNames.length];

        for (int i = 0; i < sAvailableFonts.length; i++)
            sAvailableFonts[i] = new Font(availableFontNames[i], Font.PLAIN, 0);
	}

    public static final void initialize()
    {
    	singleton = new FontFallback();
    }

    /**
     * limit is a count from start, not an end index: start 2, limit 3 covers unicodes[2] to
     * unicodes[4]. The whole run gets the given font, then each character with a fallback index
     * gets that font over its one position, keeping the original style and size.
     */
    public static final AttributedString getAttributedStringForUnicodes(Font font, char [] unicodes, int start, int limit)
    {
        int [] fallbackFontNameIndexes = getFallbackFontNamesIndexesForUnicodes(font, unicodes, start, limit);

        int fontStyle = font.getStyle();
        int fontSize  = font.getSize();

		AttributedString attrString = new AttributedString(new String(unicodes, start, limit));

		// An empty AttributedString does not accept attributes, so an empty run returns before any
		// is added.
		if (limit == 0)
        {
			return attrString;
        }

		attrString.addAttribute(TextAttribute.FONT, font);

        for (int position = start; position < start + limit; position++) {
            char cChar = unicodes[position];

            int cFontIndex = fallbackFontNameIndexes[position - start];

            // we are falling back ... font names in this font fallback code
            // argorithm cannot be null
            if (cFontIndex != kUseOriginalFontIndex) {
                String cFontName = (String)sCachedNames.elementAt(cFontIndex);

                attrString.addAttribute(TextAttribute.FONT, new Font(cFontName, fontStyle, fontSize),
                                            position - start, position - start + 1);
            }
        }

        return attrString;
    }

    /**
     * Returns one name per character, with the original font's name wherever the index is
     * kUseOriginalFontIndex.
     */
    public static final String [] getFallbackFontNamesForUnicodes(Font font, char [] unicodes, int start, int limit)
    {
        int [] indexes = getFallbackFontNamesIndexesForUnicodes(font, unicodes, start, limit);

	    String [] fontNames = new String[indexes.length];

        // the original font is preserved if a specific 'Fallback' can't be found
        String originalFontName = font.getName();

        for (int index = 0; index < fontNames.length; index++)
        {
            int cFontIndex = indexes[index];

            if (cFontIndex == kUseOriginalFontIndex)
                fontNames[index] = originalFontName;
            else
                fontNames[index] = (String)sCachedNames.elementAt(cFontIndex);
        }
        return fontNames;
   }

    /**
     * The cast keeps the low 16 bits, so a code point above 0xFFFF such as 0x1F600 is looked up as
     * 0xF600.
     */
    public static final String getFallbackFontName(Font font, int unicode)
    {
        return getFallbackFontName(font, (char)unicode);
    }

    public static final String getFallbackFontName(Font font, char unicode)
    {
        String fallbackFontName = null;

        int fallbackFontNameIndex = getFallbackFontNameIndex(font, unicode);

	    // the original font is preserved if a specific 'Fallback' can't be found
	    if (fallbackFontNameIndex == kUseOriginalFontIndex)
	    {
	        fallbackFontName = font.getName();
	    } else
        {
            fallbackFontName = (String)sCachedNames.elementAt(fallbackFontNameIndex);
        }

        return fallbackFontName;
   }
  
   private static final int[] getFallbackFontNamesIndexesForUnicodes(Font font, char[] unicodes, int start, int limit)
   {
       int[] fontNameIndexes = new int[limit];

       for (int position = start; position < start + limit; position++)
       {
           fontNameIndexes[position - start] = getFallbackFontNameIndex(font, unicodes[position]);
       }

       return fontNameIndexes;
   }

   /**
    * Returns an index into sCachedNames or kUseOriginalFontIndex. A cached character returns its
    * stored index at once; otherwise the first Fallback whose range holds it decides, and when
    * none matches, or its entry is none, the original font is kept if it can display the
    * character, else the first available family that can is used and cached.
    */
   private static final int getFallbackFontNameIndex(Font font, char unicode)
   {
	    // see if we have initialized yet
	    if (singleton == null)
	    {
	    	initialize();
	    }

	    // fallback font names in this argorithm cannot be null
	    // the original font is preserved if a specific 'Fallback' can't be found
        if (font.canDisplay(unicode)) {
        }
    
	    boolean unicodeNotFound = true;

	    boolean hasFallbacks = true;

	    if (sFallbacks == null)
        {
            hasFallbacks = false;
        }

	    int cFallbackFontIndex = kUseOriginalFontIndex;
	    String cFallbackFontName = null;
	    String cFallbackFontStyle = null;
	  	Font cFont = null;
	  	
	   	Fallback cFallback;
	   	boolean found = false;
	   	int preferSansserifFonts = 0;
	   	int preferSerifFonts = 0;
	   	boolean systemFallback = true;

       	Integer cachedFallbackFontIndex = (Integer)sCachedUnicodes.get(new Integer(unicode));

	    // if the 'unicode' is not cached yet, look for a 'Fallback' whose range contains it;
	    // without a usable 'Fallback', the available fonts are searched.
	    if (cachedFallbackFontIndex == null) {

           	int i = 0;
           	
			// The loop stops at the first range containing the character, so a later overlapping
			// range is never consulted.
			while ((hasFallbacks == true) && (unicodeNotFound == true) && (i < sFallbacks.length)) {

		           cFallback = sFallbacks[i++];

				   if ((cFallback.leftRange <= unicode) && (unicode <= cFallback.rightRange))
		           {
				       String fontSerifStyle = null;
			           // tell while loop to stop now.  a 'Fallback' has been found for 'unicode'
			           unicodeNotFound = false;

				       // is the font for 'unicode' serif or sans-serif?
				       if (isFontSerif(font)) // seriffy?
		               {
				           fontSerifStyle = cFallback.serifFontName;
		               } else
		               {
				       	   fontSerifStyle = cFallback.sansserifFontName;
		               } // if (isFontSerif(originalFont))

			           // The value original keeps the original font and skips the system search;
			           // nothing is cached for it.
			           if (fontSerifStyle.equals(kUseOriginalFont))
			           {
					       // 'cFallbackFontIndex' points to the original
					       cFallbackFontIndex = kUseOriginalFontIndex;
					       systemFallback = false;
			           } else if (fontSerifStyle.equals(kNoFontSpecified)) // system fallback
			           {
					   	   systemFallback = true;
			           } else
		               {
					       // save the font name's index in the table of 'unicode' and font name relationships
					       cFallbackFontIndex = sCachedNames.indexOf(fontSerifStyle);

					       // indexOf gives -1 for a new name, which is appended and looked up
					       // again to get its index.
					       if (cFallbackFontIndex == -1)
		                   {
					       	   sCachedNames.addElement(fontSerifStyle);
					       	   cFallbackFontIndex = sCachedNames.indexOf(fontSerifStyle);
		                   }

                           sCachedUnicodes.put(new Integer(unicode), new Integer(cFallbackFontIndex));

					       systemFallback = false;
		               }
		           } // endif ((cFallback.leftRange <= unicode) && (unicode <= cFallback.rightRange))
           	} // endwhile (unicodeNotFound == true)

            // A character in no range, or under none, whose original font can display it, returns
            // kUseOriginalFontIndex without a family search.
            if (systemFallback && font.canDisplay(unicode)) {
				systemFallback = false;
				cFallbackFontIndex = kUseOriginalFontIndex;
            }

            if (systemFallback) { // the 'Fallback' needs to be determine by the system
            	int i2 = 0;
            	// Families are tried in the order getAvailableFontFamilyNames gave them, and the
            	// first that can display the character wins.
            	while ((!found) && (i2 < sAvailableFonts.length)) {

					cFont = sAvailableFonts[i2++];
					found = cFont.canDisplay(unicode);
				}

                if (found) { // ok ... we have a 'Fallback'
                	cFallbackFontName = cFont.getName();

					cFallbackFontIndex = sCachedNames.indexOf(cFallbackFontName);

					if (cFallbackFontIndex == -1)
	                {
				       sCachedNames.addElement(cFallbackFontName);
				       cFallbackFontIndex = sCachedNames.indexOf(cFallbackFontName);
	                }

	               sCachedUnicodes.put(new Integer(unicode), new Integer(cFallbackFontIndex));
                } else
                {
                    // no available font can display 'unicode'
					cFallbackFontIndex = kUseOriginalFontIndex;
                }
            } // if (systemFallback)
		} else // we have read from the cache ... the 'unicode' is a hit
        {
            cFallbackFontIndex = cachedFallbackFontIndex.intValue();
        }

		return cFallbackFontIndex;
    }

    /**
     * Names are matched, ignoring case, against a fixed sans-serif list; every other name,
     * including an unknown one, counts as serif, which selects serifFontName in the lookup.
     */
    private static final boolean isFontSerif(Font font)
    {
        String fontName = font.getName();

        if (fontName.equalsIgnoreCase("Verdana") ||
	        fontName.equalsIgnoreCase("Trebuchet MS") ||
	        fontName.equalsIgnoreCase("Textile") ||
	        fontName.equalsIgnoreCase("Techno") ||
	        fontName.equalsIgnoreCase("Skia") ||
	        fontName.equalsIgnoreCase("SansSerif") ||
	        fontName.equalsIgnoreCase("Sand") ||
	        fontName.equalsIgnoreCase("Osaka") ||
	        fontName.equalsIgnoreCase("Monospaced") ||
	        fontName.equalsIgnoreCase("Monaco") ||
	        fontName.equalsIgnoreCase("Lucida Grande") ||
	        fontName.equalsIgnoreCase("Helvetica") ||
	        fontName.equalsIgnoreCase("Geneva") ||
	        fontName.equalsIgnoreCase("Gadget") ||
	        fontName.equalsIgnoreCase("DialogInput") ||
	        fontName.equalsIgnoreCase("Dialog") ||
	        fontName.equalsIgnoreCase("Default") ||
	        fontName.equalsIgnoreCase("Chicago") ||
	        fontName.equalsIgnoreCase("Charcoal") ||
	        fontName.equalsIgnoreCase("Arial"))
        {
	        return false;
        }

        // the default fallback font type is serif
        return true;
    }

    /**
     * An inner, not static, class: each instance needs an enclosing FontFallback, which the
     * constructor supplies when filling sFallbacks.
     */
    public final class Fallback
    {
        public String name;
        public int leftRange;
        public int rightRange;
        public String serifFontName;
        public String sansserifFontName;

	    public Fallback(int scriptNumber)
        {
            String leftRangeString, rightRangeString;

            // script name, used as the prefix of the other keys
            name = java.awt.Toolkit.getProperty("ff.scriptName" + scriptNumber, kUnknownScript);

	        // Keys are built from the script name, so a script named Greek reads
	        // ff.GreekRangeLeft; missing edges default to ffff and missing fonts to none.
	        leftRangeString = java.awt.Toolkit.getProperty("ff." + name + "RangeLeft", "" + kInvalidRange);

	        rightRangeString = java.awt.Toolkit.getProperty("ff." + name + "RangeRight", "" + kInvalidRange);

            serifFontName = java.awt.Toolkit.getProperty("ff." + name + "SerifFont", kNoFontSpecified);

            sansserifFontName = java.awt.Toolkit.getProperty("ff." + name + "SansSerifFont", kNoFontSpecified);

            // the range edges are hexadecimal strings
	        leftRange = Integer.parseInt(leftRangeString, 16);

	        // Both edges are parsed as hex and the range is inclusive, since the lookup compares
	        // with <= at each end; a non-hex value throws NumberFormatException.
	        rightRange = Integer.parseInt(rightRangeString, 16);
        }

        public String toString()
        {
            return "name=" + this.name + ", leftRange=" + this.leftRange +
                   ", rightRange=" + this.rightRange + ", serifFontName=" +
                   this.serifFontName +
                   ", sansserifFontName=" + this.sansserifFontName;
        }
    }
}
