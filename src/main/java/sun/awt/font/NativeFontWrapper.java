/*
 * Bridges java.awt.Font queries, glyph layout and glyph outlines to native font routines in
 * AWT2ATSUIFont and AWTGlyphVector. A Font is first resolved to an int native font handle through
 * VFontPeer, using its name and style. Each native call is wrapped in CarbonLock.acquire with a
 * release in a finally block, and the results are copied back into Java strings, arrays,
 * GlyphMetrics or StandardGlyphVector fields. Shared static state is held in the installed-font
 * array and several Hashtable caches of native handles, and most public methods are static
 * synchronized on the class to serialize access to it. getNumFonts must run before the by-index
 * name lookups, because it fills the array they read.
 */
package sun.awt.font;

import com.apple.mrj.internal.awt.graphics.AWT2ATSUIFont;
import com.apple.mrj.internal.awt.graphics.AWTGlyphVector;
import com.apple.mrj.internal.awt.graphics.CGSGraphics;
import com.apple.mrj.internal.awt.graphics.VFontPeer;
import com.apple.mrj.macos.carbon.CarbonLock;

import java.awt.Font;
import java.awt.Shape;
import java.awt.font.GlyphJustificationInfo;
import java.awt.font.GlyphMetrics;
import java.awt.font.GlyphVector;
import java.io.File;
import java.util.Hashtable;

public class NativeFontWrapper {

    static {

	// Loads the "awt" native library in a privileged block before any method runs, so that the
	// native setGlyphMetrics can be bound even when the calling code lacks permission to load
	// libraries.
	java.security.AccessController.doPrivileged
	    (new sun.security.action.LoadLibraryAction("awt"));

    }
	
	/**
	 * Called only by getGlyphMetrics, which passes the advance first and then the four bounds
	 * values in the order AWT2QuartzGetGlyphBounds wrote them into its array.
	 */
	static native void setGlyphMetrics( GlyphMetrics metrics, float advance, float lsb, float ascent,
 				float advanceX, float advanceY );

	static final boolean AntialiasingATSUI           =  true;
	static final boolean FractionalMetricsATSUI      =  true;
	
	/**
	 * Capitalized logical family names, five entries, without style suffixes.
	 */
	public static final String []kOldLogicalFontNames = { "Dialog", "SansSerif", "Serif", "Monospaced", "DialogInput" };
  	public static final int NUMBER_OF_OLD_LOGICAL_FONT_NAMES = kOldLogicalFontNames.length;

    /**
     * Nine lower-case families, each followed by its bold, bolditalic and italic forms, so
     * NUMBER_OF_LOGICAL_FONT_NAMES is 9 × 4 = 36.
     */
    public static final String []kLogicalFontNames = {
        "dialog", "dialog.bold", "dialog.bolditalic", "dialog.italic",
        "dialoginput", "dialoginput.bold", "dialoginput.bolditalic", "dialoginput.italic",
        "monospaced", "monospaced.bold", "monospaced.bolditalic", "monospaced.italic",
        "sansserif", "sansserif.bold", "sansserif.bolditalic", "sansserif.italic",
        "serif", "serif.bold", "serif.bolditalic", "serif.italic",
        "application", "application.bold", "application.bolditalic", "application.italic",
        "smallsystem", "smallsystem.bold", "smallsystem.bolditalic", "smallsystem.italic",
        "default", "default.bold", "default.bolditalic", "default.italic",
        "system", "system.bold", "system.bolditalic", "system.italic"
    };
	public static final int NUMBER_OF_LOGICAL_FONT_NAMES = kLogicalFontNames.length;

	/**
	 * Size of every byte buffer handed to the native name getters. The returned length selects how
	 * many bytes become the String, which is decoded with the platform default charset.
	 */
	private static final int kMaxPathlength = 255;

	// For rotate code
	public static final int ROTATE_UNKNOWN = -1;
	public static final int ROTATE_FALSE = 0;
	public static final int ROTATE_TRUE = 1;
	public static final int ROTATE_CHECK_STRING = 2;

	/**
     * Install all of the java fonts.
     */
    public static synchronized void loadJavaFonts() {
		
        // Runs with this class's permissions so that reading java.home and listing the fonts
        // directory work for unprivileged callers. The outer synchronized also serializes this
        // with createFont.
        java.security.AccessController.doPrivileged(new java.security.PrivilegedAction() {
                public Object run() {
                    loadJavaFontsWithAccess();
                    return null;
                }
            });
	}

    /**
     * Install all of the java fonts.
     *
     * Code to load all fonts in the fonts directory.
     */
    private static void loadJavaFontsWithAccess() {
		// For example, a java.home of /opt/jre yields /opt/jre/lib/fonts.
		String fontFilePath = new StringBuffer().append(System.getProperty("java.home")).append(File.separator)
			.append("lib").append(File.separator).append("fonts")
			.toString();
		
		File fontsDir = new File(fontFilePath);
		if (fontsDir != null) {
			String [] jFontFiles = fontsDir.list();
			// File.list returns null when the path is not a directory or cannot be read, and in
			// that case nothing is installed.
			if (jFontFiles != null) {
				for (int i = 0; i < jFontFiles.length; i++) {
					// Loop through and install everything!
					String fName = new StringBuffer().append(fontFilePath).append(File.separator).append(jFontFiles[i]).toString();
					// Every entry is registered as TrueType whatever its extension. createFont
					// caches by path, so calling loadJavaFonts again makes no new native fonts for
					// files it has already seen.
					createFont(fName, Font.TRUETYPE_FONT);
				}
			}
		}
	}

	/**
	 * Fixed answer; no native query is made.
	 */
	public static synchronized boolean getType1FontVar() {
		return true;
	}
	
	/**
	 * -1 marks that the installed-font count has not been fetched yet. sFonts then holds one
	 * native handle per installed font, in the order the native list returns them.
	 */
	private static int sNumFonts = -1;
	private static int[] sFonts;
	public static synchronized int getNumFonts( ) {
		// Only the first call reaches the native layer; later calls return the stored count.
		if (sNumFonts == -1) {
		    try {
    			CarbonLock.acquire();
			
	    		// The count is stored before it is checked, so after the exception below a later
	    		// call sees a value other than -1 and returns it without querying again, with
	    		// sFonts still unset.
	    		sNumFonts = AWT2ATSUIFont.AWT2QuartzGetNumberOfInstalledFonts();
		    	if (sNumFonts <= 0) {
			    	throw new IllegalArgumentException(sNumFonts+" fonts found!");
		    	}

			    // The array is sized exactly to the count, and the native call fills all sNumFonts
			    // slots.
			    sFonts = new int[sNumFonts];
			    AWT2ATSUIFont.AWT2QuartzGetInstalledFonts(sFonts, sNumFonts);
			} finally {
				CarbonLock.release();
			}
		}
		return sNumFonts;
	}
	
	/**
	 * Requires a successful getNumFonts call first and an index from 0 to the count minus 1.
	 * Without it sFonts is null, and a larger index throws ArrayIndexOutOfBoundsException.
	 */
	public static synchronized String getFamilyNameByIndex(int inIndex) {
		byte[] buffer = new byte[kMaxPathlength];
		int length = 0;
		try {
			CarbonLock.acquire();
			length = AWT2ATSUIFont.AWT2QuartzGetFontFamilyName(sFonts[inIndex], buffer);
		} finally {
			CarbonLock.release();
		}
		return new String(buffer, 0, length);
	}

	public static synchronized String getFullNameByIndex(int inIndex) {
		byte[] buffer = new byte[kMaxPathlength];
		int length = 0;
		try {
			CarbonLock.acquire();
			length = AWT2ATSUIFont.AWT2QuartzGetFontName(sFonts[inIndex], buffer);
		} finally {
			CarbonLock.release();
		}
		return new String(buffer, 0, length);
	}
	
	/**
	 * Always null; there is no font path here.
	 */
	public static synchronized String getFontPath(boolean checkAlt) {
        return null;
	}
    
	/**
	 * Supplies the antialias flag for the one-argument and two-argument lookup overloads below.
	 */
	public static synchronized boolean getDefaultAntialiasValue() {
		try {
			CarbonLock.acquire();
			return AWT2ATSUIFont.AWT2QuartzGetDefaultAntialiasValue();
			} finally {
				CarbonLock.release();
			}
	}

	public static synchronized boolean getDefaultFractionalMetricsEnabledValue() {
		try {
			CarbonLock.acquire();
			return AWT2ATSUIFont.AWT2QuartzGetDefaultFractionalMetricsEnabledValue();
			} finally {
				CarbonLock.release();
			}
	}

    /**
     * Slot indexes into the four-element handle arrays: antialiasing adds 2 and fractional metrics
     * add 1, so antialias on with fractions off is slot 2.
     */
    public static final int ALIAS_OFF_FRACTIONS_OFF = 0;
    public static final int ALIAS_OFF_FRACTIONS_ON  = 1;
    public static final int ALIAS_ON_FRACTIONS_OFF  = 2;
    public static final int ALIAS_ON_FRACTIONS_ON   = 3;

	/**
	 * One table per slot, each keyed by font name and holding the native handle as an Integer.
	 */
	private static Hashtable sCachedFonts_AliasOffFracOff = new Hashtable();
	private static Hashtable sCachedFonts_AliasOffFracOn = new Hashtable();
	private static Hashtable sCachedFonts_AliasOnFracOff = new Hashtable();
	private static Hashtable sCachedFonts_AliasOnFracOn = new Hashtable();
	/**
	 * Dynamic fonts are cached both from file path to native handle and from that handle to the
	 * font name, so a repeated path resolves to its name without a native call.
	 */
	private static Hashtable sCachedDynamicFonts_ByPath = new Hashtable();
	private static Hashtable sCachedDynamicFonts_ByFontRef = new Hashtable();

	/**
	 * Reads all four variants for the name whatever the antialias and fractional arguments are. A
	 * variant with no entry is reported as 0, the same value as INVALID_QUARTZ_FONT, which the
	 * callers treat as not yet known.
	 */
	private static int[] getNativeQuartzFontFromCache(String name, boolean antialias, boolean fractional ) {
		Integer f = null;
		int[] fonts = new int[4];

		f = (Integer)sCachedFonts_AliasOffFracOff.get(name);
		if (f != null) {
			fonts[ALIAS_OFF_FRACTIONS_OFF] = f.intValue();
		} else {
			fonts[ALIAS_OFF_FRACTIONS_OFF] = 0;
		}
		f = (Integer)sCachedFonts_AliasOffFracOn.get(name);
		if (f != null) {
			fonts[ALIAS_OFF_FRACTIONS_ON] = f.intValue();
		} else {
			fonts[ALIAS_OFF_FRACTIONS_ON] = 0;
		}
		f = (Integer)sCachedFonts_AliasOnFracOff.get(name);
		if (f != null) {
			fonts[ALIAS_ON_FRACTIONS_OFF] = f.intValue();
		} else {
			fonts[ALIAS_ON_FRACTIONS_OFF] = 0;
		}
		f = (Integer)sCachedFonts_AliasOnFracOn.get(name);
		if (f != null) {
			fonts[ALIAS_ON_FRACTIONS_ON] = f.intValue();
		} else {
			fonts[ALIAS_ON_FRACTIONS_ON] = 0;
		}

		return fonts;
	}
	/**
	 * Overwrites all four entries for the name, including entries that were already present.
	 */
	private static void putNativeQuartzFontIntoCache(String name, int[] fonts) {
		Integer f = null;
		f = new Integer(fonts[ALIAS_OFF_FRACTIONS_OFF]);
		sCachedFonts_AliasOffFracOff.put(name, f);
		f = new Integer(fonts[ALIAS_OFF_FRACTIONS_ON]);
		sCachedFonts_AliasOffFracOn.put(name, f);
		f = new Integer(fonts[ALIAS_ON_FRACTIONS_OFF]);
		sCachedFonts_AliasOnFracOff.put(name, f);
		f = new Integer(fonts[ALIAS_ON_FRACTIONS_ON]);
		sCachedFonts_AliasOnFracOn.put(name, f);
	}

	/**
	 * The default flags do not change the result, because the overload below fills and returns all
	 * four variants.
	 */
	public static synchronized int[] getNativeQuartzFontFromPlatformFont(String name, int font) {
		return getNativeQuartzFontFromPlatformFont(name, font, getDefaultAntialiasValue(), getDefaultFractionalMetricsEnabledValue());
	}
	public static synchronized int[] getNativeQuartzFontFromPlatformFont(String name, int font, boolean antialias, boolean fractional) {
		// Search through the cache first to see if we have this
		// information available
		int[] fonts = getNativeQuartzFontFromCache(name, antialias, fractional);
		// Only slots still 0 are fetched, each under its own lock hold. A variant that the native
		// side returns as 0 stays uncached and is asked for again on the next call.
		if (fonts[ALIAS_OFF_FRACTIONS_OFF] == 0) {
			try {
				CarbonLock.acquire();
				fonts[ALIAS_OFF_FRACTIONS_OFF] = AWT2ATSUIFont.AWT2QuartzNativeToQuartzFont(font, false, false);
			} finally {
				CarbonLock.release();
			}
		}
		if (fonts[ALIAS_OFF_FRACTIONS_ON] == 0) {
			try {
				CarbonLock.acquire();
				fonts[ALIAS_OFF_FRACTIONS_ON] = AWT2ATSUIFont.AWT2QuartzNativeToQuartzFont(font, false, true);
			} finally {
				CarbonLock.release();
			}
		}
		if (fonts[ALIAS_ON_FRACTIONS_OFF] == 0) {
			try {
				CarbonLock.acquire();
				fonts[ALIAS_ON_FRACTIONS_OFF] = AWT2ATSUIFont.AWT2QuartzNativeToQuartzFont(font, true, false);
			} finally {
				CarbonLock.release();
			}
		}
		if (fonts[ALIAS_ON_FRACTIONS_ON] == 0) {
			try {
				CarbonLock.acquire();
				fonts[ALIAS_ON_FRACTIONS_ON] = AWT2ATSUIFont.AWT2QuartzNativeToQuartzFont(font, true, true);
			} finally {
				CarbonLock.release();
			}
		}
		// Written back even when every slot came from the cache.
		putNativeQuartzFontIntoCache(name, fonts);
		return fonts;
	}
	public static synchronized int[] getNativeQuartzFontFromName(String name) {
		return getNativeQuartzFontFromName(name, getDefaultAntialiasValue() , getDefaultFractionalMetricsEnabledValue());
	}
	/**
	 * Same fill-the-gaps scheme as the platform-font version, but it resolves each variant from
	 * the font name instead of from an int font.
	 */
	public static synchronized int[] getNativeQuartzFontFromName(String name, boolean antialias, boolean fractional) {
		int[] fonts = getNativeQuartzFontFromCache(name, antialias, fractional);
		if (fonts[ALIAS_OFF_FRACTIONS_OFF] == 0) {
			try {
				CarbonLock.acquire();
				fonts[ALIAS_OFF_FRACTIONS_OFF] = AWT2ATSUIFont.AWT2QuartzGetQuartzFont(name, false, false);
			} finally {
				CarbonLock.release();
			}
		}
		if (fonts[ALIAS_OFF_FRACTIONS_ON] == 0) {
			try {
				CarbonLock.acquire();
				fonts[ALIAS_OFF_FRACTIONS_ON] = AWT2ATSUIFont.AWT2QuartzGetQuartzFont(name, false, true);
			} finally {
				CarbonLock.release();
			}
		}
		if (fonts[ALIAS_ON_FRACTIONS_OFF] == 0) {
			try {
				CarbonLock.acquire();
				fonts[ALIAS_ON_FRACTIONS_OFF] = AWT2ATSUIFont.AWT2QuartzGetQuartzFont(name, true, false);
			} finally {
				CarbonLock.release();
			}
		}
		if (fonts[ALIAS_ON_FRACTIONS_ON] == 0) {
			try {
				CarbonLock.acquire();
				fonts[ALIAS_ON_FRACTIONS_ON] = AWT2ATSUIFont.AWT2QuartzGetQuartzFont(name, true, true);
			} finally {
				CarbonLock.release();
			}
		}
		putNativeQuartzFontIntoCache(name, fonts);
		return fonts;
	}

	public static final int INVALID_QUARTZ_FONT = 0;
	/**
	 * Does nothing; a Font passed here is left unchanged.
	 */
	public static void initializeFont( Font font, String name, int style ) {
	}
	/**
	 * Returns the font's name only for TRUETYPE_FONT. TYPE1_FONT and every other format return
	 * null without touching the caches.
	 */
	public static synchronized String createFont(String name, int fontFormat) {
		String fontName = null;
		switch (fontFormat) {
			case Font.TYPE1_FONT:
				break;
			case Font.TRUETYPE_FONT:
				Integer rFont = new Integer(0);
				// A path seen before returns the cached name with no native call, so duplicate
				// registrations are cheap.
				rFont = (Integer)sCachedDynamicFonts_ByPath.get(name);
				if(rFont != null) {
					fontName = (String)sCachedDynamicFonts_ByFontRef.get(rFont);
				} else {
					// The native call writes the name bytes into buffer and their count into
					// nameLength[0], and it returns the handle.
					byte[] buffer = new byte[256];
					int[] nameLength = new int[1];
					int ref = 0;
					try {
						CarbonLock.acquire();	
						ref = AWT2ATSUIFont.AWT2QuartzCreateQuartzFont(name, buffer, nameLength);
					} finally {
						CarbonLock.release();
					}
					// If the native side reports length 0, the empty name is cached under this
					// path and returned again on later calls.
					fontName = new String(buffer, 0, nameLength[0]);
					rFont = new Integer(ref);
					sCachedDynamicFonts_ByPath.put(name, rFont);
					sCachedDynamicFonts_ByFontRef.put(rFont, fontName);
				}
				break;
			default:
				break;
		}
		return fontName;
	}

	/**
	 * Delegates unchanged; the full name is the same string that getFontName returns.
	 */
	public static synchronized String getFullName(Font font, short i) {
		return getFontName(font,i);
	}
	/**
	 * Logical fonts report their logical name. For other fonts the name is read from the native
	 * font, up to kMaxPathlength bytes. The short argument is not used here or in the methods
	 * that follow.
	 */
	public static synchronized String getFontName(Font font, short i) {
		// Logical fonts answer with their logical name and skip the native lookup; all other fonts
		// use the peer's default native handle.
		VFontPeer desc = VFontPeer.getPeer(font.getName(), font.getStyle());
		if (desc.isLogicalFont() == false) {
			int quartzFontRef = desc.getQuartzFont();
			byte[] buffer = new byte[kMaxPathlength];
			int length = 0;
			try {
				CarbonLock.acquire();
				length = AWT2ATSUIFont.AWT2QuartzGetFontName(quartzFontRef, buffer);
			} finally {
				CarbonLock.release();
			}
			return new String(buffer, 0, length);
		}  else {
			return desc.getLogicalName();
		}
	}
	/**
	 * Same logical-or-native split as getFontName, reading the family name instead.
	 */
	public static synchronized String getFamilyName(Font font, short i) {
		VFontPeer desc = VFontPeer.getPeer(font.getName(), font.getStyle());
		if (desc.isLogicalFont() == false) {
			int quartzFontRef = desc.getQuartzFont();
			byte[] buffer = new byte[kMaxPathlength];
			int length = 0;
			try {
				CarbonLock.acquire();
				length = AWT2ATSUIFont.AWT2QuartzGetFontFamilyName(quartzFontRef, buffer);
			} finally {
				CarbonLock.release();
			}
			return new String(buffer, 0, length);
		}  else {
			return desc.getLogicalName();
		}
	}
	/**
	 * Same split, reading the subfamily name.
	 */
	public static synchronized String getSubFamilyName(Font font, short i) {
		VFontPeer desc = VFontPeer.getPeer(font.getName(), font.getStyle());
		if (desc.isLogicalFont() == false) {
			int quartzFontRef = desc.getQuartzFont();
			byte[] buffer = new byte[kMaxPathlength];
			int length = 0;
			try {
				CarbonLock.acquire();
				length = AWT2ATSUIFont.AWT2QuartzGetFontSubFamilyName(quartzFontRef, buffer);
			} finally {
				CarbonLock.release();
			}
			return new String(buffer, 0, length);
		}  else {
			return desc.getLogicalName();
		}
	}
	/**
	 * Same split, reading the PostScript name.
	 */
	public static synchronized String getPostscriptName(Font font, short i) {
		VFontPeer desc = VFontPeer.getPeer(font.getName(), font.getStyle());
		if (desc.isLogicalFont() == false) {
			int quartzFontRef = desc.getQuartzFont();
			byte[] buffer = new byte[kMaxPathlength];
			int length = 0;
			try {
				CarbonLock.acquire();
				length = AWT2ATSUIFont.AWT2QuartzGetPostscriptName(quartzFontRef, buffer);
			} finally {
				CarbonLock.release();
			}
			return new String(buffer, 0, length);
		}  else {
			return desc.getLogicalName();
		}
	}

	/**
	 * Uses the peer's default handle, so the count does not depend on antialias or fractional
	 * settings.
	 */
	public static synchronized int getNumGlyphs(Font font) {
		
		VFontPeer desc = VFontPeer.getPeer(font.getName(), font.getStyle());
		int quartzFont = desc.getQuartzFont();
		int rValue = 0;
		try {
			CarbonLock.acquire();
			rValue = AWT2ATSUIFont.AWT2QuartzGetNumberOfGlyphs(quartzFont);
			} finally {
				CarbonLock.release();
			}
		return rValue;
	}

	/**
	 * Returns the glyph code the native font uses for characters it cannot map.
	 */
	public static synchronized int getMissingGlyphCode(Font font) {
		VFontPeer desc = VFontPeer.getPeer(font.getName(), font.getStyle());
		int quartzFont = desc.getQuartzFont();
		int rValue = 0;
		try {
			CarbonLock.acquire();
			rValue = AWT2ATSUIFont.AWT2QuartzGetMissingGlyph(quartzFont);
			} finally {
				CarbonLock.release();
			}
		return rValue;
	} 
	/**
	 * Fixed baseline index 0 for every character.
	 */
	public static synchronized byte getBaselineFor(Font font, char c) {
		return 0;
	} 	
	/**
	 * A char is a single UTF-16 unit, so supplementary characters cannot be asked about through
	 * this method.
	 */
	public static synchronized boolean canDisplay(Font font, char c) { 
		VFontPeer desc = VFontPeer.getPeer(font.getName(), font.getStyle());
		int quartzFont = desc.getQuartzFont();
		boolean rValue = false;
		try {
			CarbonLock.acquire();
			rValue = AWT2ATSUIFont.AWT2QuartzCanDisplayCharacter(quartzFont, c);
			} finally {
				CarbonLock.release();
			}
		return rValue;
	}
	/**
	 * Fixed answers: glyph shaping is reported as on and style support as off, with no native
	 * query.
	 */
	public static synchronized boolean doesGlyphShaping(Font font) {
		return true;
	}
	public static synchronized boolean isStyleSupported(Font font, int style) {
		return false;
	}
	/**
	 * Not synchronized, and it touches only the caller's array. offsets needs at least three
	 * elements, and each is set to 0.
	 */
	public static void getBaseLineOffsetsFor(Font font, char c, double[] matrix, float[] offsets) {
		offsets[0] = 0;
		offsets[1] = 0;
		offsets[2] = 0;
	}
	public static synchronized int fontCanRotate(Font font) {
		return ROTATE_TRUE;
	}
	/**
	 * Fixed true for any text and transform; nothing is measured.
	 */
	public static synchronized boolean fontCanRotateText(Font font, String text, double[] mtx, boolean antialias, boolean fractional) {
		return true;
	}
	public static synchronized boolean fontCanRotateGlyphVector(Font font, int []gv, double[] matrix, boolean antialias, boolean fractional) {
		return true;
	}

	/**
	 * Uses the default handle and passes false for both flags, whatever the system defaults are.
	 * The native call writes its results into fm.
	 */
	public static synchronized void getFontMetrics(Font font, double[] mtx, float[] fm ) { 
		int quartzFont = VFontPeer.getPeer(font.getName(), font.getStyle()).getQuartzFont();
		try {
			CarbonLock.acquire();
			AWT2ATSUIFont.AWT2QuartzGetFontMetrics(quartzFont, font.getSize2D(), mtx, false, false, fm);
		} finally {
			CarbonLock.release();
		}
	}
	/**
	 * Here the handle variant and the native flags both follow the caller's antialias and
	 * fractional arguments.
	 */
	public static synchronized void getFontMetrics(Font font, double[] mtx, boolean antialias, boolean fractional, float[] fm ) { 
		int quartzFont = VFontPeer.getPeer(font.getName(), font.getStyle()).getQuartzFont(antialias, fractional);
		try {
			CarbonLock.acquire();
			AWT2ATSUIFont.AWT2QuartzGetFontMetrics(quartzFont, font.getSize2D(), mtx, antialias, fractional, fm);
		} finally {
			CarbonLock.release();
		}
	}
	/**
	 * The matrix argument does not reach the native call, so the angle depends only on the chosen
	 * handle.
	 */
	public static synchronized float getItalicAngle(Font font, double[] m, boolean antialias, boolean fractional) {
		int quartzFont = VFontPeer.getPeer(font.getName(), font.getStyle()).getQuartzFont(antialias, fractional);
		try {
			CarbonLock.acquire();
			return AWT2ATSUIFont.AWT2QuartzGetItalicAngle(quartzFont);
		
		} finally {
			CarbonLock.release();
		}
	}
	/**
	 * Takes a raw native handle instead of a Font, so no VFontPeer lookup is made.
	 */
	public static synchronized boolean isMonoSpaced(int quartzFont) {
		boolean rValue = false;
		try {
			CarbonLock.acquire();
			rValue = AWT2ATSUIFont.AWT2QuartzIsMonospaced(quartzFont);
		} finally {
			CarbonLock.release();
		}
		return rValue;
	}
	public static synchronized float getAdvance(Font font, char c, float[] mtx, boolean antialias, boolean fractional) {
		// Copies the first six float matrix elements, in order, into a double array for the
		// overload below; mtx must hold at least six values.
		double[] m = new double[] { mtx[0], mtx[1], mtx[2], mtx[3], mtx[4], mtx[5]};
		return getAdvance(font, c, m, antialias, fractional);
	}
	/**
	 * Like the other native calls in this class, this one runs while holding CarbonLock.
	 */
	public static synchronized float getAdvance(Font font, char c, double[] mtx, boolean antialias, boolean fractional) {
		int quartzFont = VFontPeer.getPeer(font.getName(), font.getStyle()).getQuartzFont(antialias, fractional);
		try {
			CarbonLock.acquire();
			return AWT2ATSUIFont.AWT2QuartzGetGlyphAdvance(quartzFont, font.getSize2D(), mtx, antialias, fractional, c);
		} finally {
			CarbonLock.release();
		}
	}
	
	/**
	 * c is a glyph code, not a character. The advance and bounds are read under one lock hold, and
	 * gm is filled only after the lock is released.
	 */
	public static synchronized void getGlyphMetrics(Font font, int c, double[] mtx, boolean antialias, boolean fractional, GlyphMetrics gm) {
		float advance;
		float[] bounds = new float[4];
		int quartzFont =  VFontPeer.getPeer(font.getName(), font.getStyle()).getQuartzFont(antialias, fractional);
		try {
			CarbonLock.acquire();
			advance = AWT2ATSUIFont.AWT2QuartzGetGlyphAdvanceFromGID(quartzFont, font.getSize2D(), mtx, antialias, fractional, c);
			AWT2ATSUIFont.AWT2QuartzGetGlyphBounds(quartzFont, font.getSize2D(), mtx, antialias, fractional, c, bounds);
		} finally {
			CarbonLock.release();
		}
		setGlyphMetrics(gm, advance,bounds[0],bounds[1],bounds[2],bounds[3]);
	}
	public static synchronized void getGlyphInfo(Font font, int[] gv, float[]p, int q, double[] mtx, boolean antialias, boolean fractional, float[] returnValue ) {
		int quartzFont = VFontPeer.getPeer(font.getName(), font.getStyle()).getQuartzFont(antialias, fractional);
		try {
			CarbonLock.acquire();
			// Forwards every argument unchanged; the native side writes its results into
			// returnValue.
			AWT2ATSUIFont.AWTGetGlyphInfo( quartzFont, font.getSize2D(), gv, p, q, mtx, antialias, fractional, returnValue );
		} finally {
			CarbonLock.release();
		}
	}


	public static synchronized void populateGlyphVector(Font font, char[] text, double[] mtx, boolean antialias, boolean fractional, GlyphVector gv) {
		// Covers the whole array, from index 0 to text.length.
		populateGlyphVector(font, text, 0, text.length, mtx, antialias, fractional, gv);
	}	
	/**
	 * Each call creates a new native glyph vector and replaces fNativeGlyphVector, glyphs and
	 * positions on the StandardGlyphVector. Any exception is printed and swallowed, so callers
	 * never see one and gv may be left partly filled.
	 */
	public static synchronized void populateGlyphVector(Font font, char[] text, int start, int end, double[] mtx, boolean antialias, boolean fractional, GlyphVector gv) {
		try {
			if (gv instanceof StandardGlyphVector) {
				StandardGlyphVector standardGv = (StandardGlyphVector)gv;
				int[] nVar = new int[1];
				VFontPeer desc = VFontPeer.getPeer(font.getName(), font.getStyle());
				int quartzFont = desc.getQuartzFont(antialias, fractional);

				try {
					CarbonLock.acquire();
					AWTGlyphVector.CreateAWTGlyphVector(nVar);
					standardGv.fNativeGlyphVector = nVar[0];
					int numGlyphs = AWTGlyphVector.populateGlyphVector(standardGv.fNativeGlyphVector, quartzFont, font.getSize2D(),
														text, start, end, text.length, mtx, font.isBold(), font.isItalic(), desc.isMonospaced(),
														false, antialias, fractional);
					standardGv.glyphs = new int[numGlyphs];
					// Holds an x,y pair per glyph plus one trailing pair for the end point. With 3
					// glyphs the length is 8, and indices 6 and 7 hold the end point.
					standardGv.positions = new float[numGlyphs*2+2];  
					int j[] = new int[1];
					float[] k = new float[2];
					for (int i = 0; i < numGlyphs; i++) {
						AWTGlyphVector.getGlyphCode(standardGv.fNativeGlyphVector, i, j);
						AWTGlyphVector.getGlyphPosition(standardGv.fNativeGlyphVector, i, k);
						standardGv.glyphs[i] = j[0];
						standardGv.positions[i*2] = k[0];
						standardGv.positions[i*2+1] = k[1];
					}
					// The end point is the last glyph's x plus its advance, on the last glyph's y.
					// For example, a last glyph at (20,0) with advance 7 gives (27,0). With no
					// glyphs the two-element array keeps its zeros.
					if (numGlyphs > 0) {
						float[] advanceArray = new float[1];
						AWTGlyphVector.getGlyphAdvance(standardGv.fNativeGlyphVector, numGlyphs-1, advanceArray);
						standardGv.positions[numGlyphs*2] = standardGv.positions[(numGlyphs-1)*2] + advanceArray[0];
						standardGv.positions[numGlyphs*2+1] = standardGv.positions[(numGlyphs-1)*2+1];
					}
				} finally {
					CarbonLock.release();
				}
			} else {
				// A GlyphVector of any other class is left unchanged and only reported on stderr.
				System.err.println("problem - glyphvector is a " + gv + " " + gv.getClass().getName());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * offsetx and offsety are not used; only the population step runs, over the whole text.
	 */
	public static synchronized void populateAndLayoutGlyphVector(Font font, char[] text, double[] mtx, boolean antialias, boolean fractional, float offsetx, float offsety, GlyphVector gv) {
		if (gv instanceof StandardGlyphVector) {
			// Populate
			populateGlyphVector(font, text, 0, text.length, mtx, antialias, fractional, gv);
			// Layout - NO-OP !!!
		} else {
			System.err.println("problem - glyphvector is a " + gv + " " + gv.getClass().getName());
		}
	}
	
	/**
	 * Only checks the vector type; glyph positions are left as populateGlyphVector set them.
	 */
	public static synchronized void layoutGlyphVector(Font font, double[] mtx, boolean antialias, boolean fractional, float offsetx, float offsety, GlyphVector gv) {
		// NO-OP - ignoring kerning , ligatures etc... could add
		if (!(gv instanceof StandardGlyphVector)) {
			System.err.println("problem - glyphvector is a " + gv + " " + gv.getClass().getName());
		}
	}
	/**
	 * Empty body; newglyphs and gv are left unchanged.
	 */
	public static synchronized void shapeGlyphVector(GlyphVector gv, Font font, double[] mtx, boolean antialias, boolean fractional, Object indicies, GlyphVector newglyphs) {
	}
	/**
	 * Requires that populateGlyphVector has already set fNativeGlyphVector. Returns null for any
	 * other GlyphVector class.
	 */
	public static synchronized java.awt.Shape getGlyphVectorOutline(GlyphVector gv, Font font, double[] mtx, boolean antialias, boolean fractional, float x, float y, Shape shapePath) {
		Shape outlinePath = null;
		int[] nVar = new int[1];
		if (gv instanceof StandardGlyphVector) {

			StandardGlyphVector standardGv = (StandardGlyphVector)gv;

			try {
				CarbonLock.acquire();
				// The x,y offset is added into the caller's matrix in place, so a matrix reused
				// across calls accumulates every earlier offset.
				mtx[4] += x;
				mtx[5] += y;
				AWTGlyphVector.getOutline(standardGv.fNativeGlyphVector, mtx, nVar);
				outlinePath = CGSGraphics.getJavaShapeFromNativeShape(nVar[0]);
			} finally {
				CarbonLock.release();
			}
		} else {
			System.err.println("ERROR not a StandardGlyphVector");
		}
		return outlinePath;
	}
	/**
	 * Unlike the whole-vector outline, the matrix is passed through without adding an offset, and
	 * glyphIndex selects one glyph of the populated native vector.
	 */
	public static synchronized java.awt.Shape getGlyphOutline(GlyphVector gv, Font font, double[] m, boolean antialias, boolean fractional, int glyphIndex, Shape shapePath) {
		Shape outlinePath = null;
		int[] nVar = new int[1];
		if (gv instanceof StandardGlyphVector) {

			StandardGlyphVector standardGv = (StandardGlyphVector)gv;

			try {
				CarbonLock.acquire();
				AWTGlyphVector.getGlyphOutline(standardGv.fNativeGlyphVector, glyphIndex, m, nVar);
				outlinePath = CGSGraphics.getJavaShapeFromNativeShape(nVar[0]);
			} finally {
				CarbonLock.release();
			}
		} else {
			System.err.println("ERROR not a StandardGlyphVector");
		}
		return outlinePath;
	}
	/**
	 * Leaves info untouched and only writes a notice and a stack trace to stderr.
	 */
	public static synchronized void getGlyphJustificationInfo(Font font, int glyphIndex, GlyphJustificationInfo info) {
		System.err.println("getGlyphJustificationInfo called - not ready yet");
		Thread.dumpStack();
	}

}
