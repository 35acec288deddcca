/*
 * Maps AWT font names and styles to Mac OS font numbers, Quartz font references and per-script
 * text font descriptors, and keeps one peer per family and style. The static initializer reads the
 * antialiasing and QuickDraw properties, fills the 33-by-4 FontMap through GetFontMap, and creates
 * the two peer tables. getPeer finds a five-slot array by requested name, or by the family name
 * resolved through "awt.font." properties, and builds a missing peer with the private constructor.
 * The constructor takes one of three paths: FontMap-backed names, Script Manager defaults, or a
 * named font whose descriptors are copied from the Application peer.
 */
package com.apple.mrj.internal.awt.graphics;

import com.apple.mrj.internal.jdirect.ArrayCopy;
import com.apple.mrj.macos.carbon.CarbonLock;
import com.apple.mrj.macos.generated.FontFunctions;
import com.apple.mrj.macos.generated.MemoryFunctions;
import com.apple.mrj.macos.generated.ScriptFunctions;
import com.apple.mrj.macos.generated.TXNMacOSPreferredFontDescriptionStruct;
import com.apple.mrj.macos.generated.TextCommonFunctions;
import com.apple.mrj.macos.toolbox.TranslateString;

import java.awt.AWTError;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.peer.FontPeer;
import java.io.Serializable;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Hashtable;
import java.util.StringTokenizer;

import sun.awt.font.NativeFontWrapper;
import sun.java2d.SunGraphicsEnvironment;

/**
 * Fields marked transient (the descriptor array, the packed descriptor list and the native name
 * pointer) are not written when a peer is serialized.
 */
public class VFontPeer implements FontPeer, java.io.Serializable {

	private static final boolean DEBUG = false;


   /******************************
    * Antialiased Text Separator *
    ******************************/

    boolean fAntialiased;
    boolean fFractionalMetrics;
    /**
     * After the static initializer runs, both branches there leave this flag true, so the
     * constructor always copies sAntiAliasedTextOn into fAntialiased.
     */
    static boolean sAntiAliasedTextOnIsSet;
    static boolean sAntiAliasedTextOn;
    static boolean sAntiAliasedTextThresholdIsSet;
    static int sAntiAliasedTextThreshold;
    static boolean sAntiAliasedGraphicsOnIsSet;
    static boolean sAntiAliasedGraphicsOn;	
    /**
     * True unless the property com.apple.macos.xUseQD is exactly "true".
     */
    public static final boolean kUseATSUI;



	// get the VFontPeer for the given font name and AWT style
	public static synchronized VFontPeer getPeer(String pFontName, int pAWTStyle) {
		VFontPeer peer = null;
		Object[] peerList = null;
		String familyName = null;

		try {

		  CarbonLock.acquire();

			// Keeps only the BOLD and ITALIC bits, giving a slot 0..3 in the peer list; for
			// example, BOLD|ITALIC is 3 and selects slot 3, while any higher style bits are
			// dropped.
			int style = pAWTStyle & 3;
			peerList = (Object[]) sNameToPeer.get(pFontName);
			if (peerList == null) {
				// Resolves the family through the "awt.font.<lowercased name>" property,
				// defaulting to the name itself, so "Helvetica" with no property gives the family
				// "Helvetica".
				familyName = Toolkit.getProperty("awt.font."+pFontName.toLowerCase(), pFontName);
				// Different names that resolve to one family share one array, so their peers are
				// reused rather than rebuilt.
				peerList = (Object[]) sFamilyToPeer.get(familyName);
				if (peerList == null) {
					peerList = new Object[5];	// 4 styles (...BoldItalic) plus 1 family name
					peerList[4] = familyName;
					sFamilyToPeer.put(familyName, peerList);
				}
				// The name is cached after resolution, so later calls with it skip the property
				// lookup.
				sNameToPeer.put(pFontName, peerList);
			}
			peer = (VFontPeer) peerList[style];
			if (peer == null) {
				try {
					// familyName is still null only when the name was already cached; the family
					// is then read back from slot 4.
					if (familyName == null) {
						familyName = (String) peerList[4];
					}
					peer = new VFontPeer(familyName, style);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
					// On failure, the Application peer for the same style is used and stored in
					// this slot, so later requests for this name get that peer.
					peer = getPeer("Application", style);
				}
				peerList[style] = peer;
			}
			
			if (peer == null) {
				System.err.println("returning null font peer from "+
						"public static VFontPeer.getPeer(fontnmae, awtstyle)");
			}

		  return peer;
		} 
    
    finally {
      // Released in finally so the lock acquired above is freed even when the constructor throws.
      CarbonLock.release();
    }		
	}

   /*****************
	* Private Stuff *
	*****************/

	// Font numbers per script (0..32) and AWT style (plain, bold, italic, bold | italic)
	static short[][] FontMap;
	
	
	/*
		Fills FontMap from the AWT script/font properties.
	*/
	static void GetFontMap() {

		try {
	      
	      CarbonLock.acquire();
			
			// Keys take the form "AWT.<sub><script><type><n>"; with the defaults, script 0 with
			// type 1 reads "AWT.script0font1".
			String theSub = Toolkit.getProperty("AWT.scriptkey1", "script");
			String theType = Toolkit.getProperty("AWT.scriptkey2", "font");

			for(short i = 0; i<=32; i++) {
				for( int lFontType = 1; lFontType <= 4; lFontType ++) {  // loop index == regular, bold, italic, bold | italic
					{
						int theRes = -1;
						String propertyKey = "AWT."+theSub+i+theType+lFontType;
						String theName = Toolkit.getProperty(propertyKey, "Application");
	
						short theFontNum;
						// System and Application both use the upper 16 bits of Script Manager
						// selector 84 for this script, and Monospaced uses selector 78.
						if (theName.equalsIgnoreCase("System")) {
							theFontNum = (short)( ScriptFunctions.GetScriptVariable(i, (short) 84) >> 16);
						} else if (theName.equalsIgnoreCase("Application")) {
							theFontNum = (short)( ScriptFunctions.GetScriptVariable(i, (short) 84) >> 16);
						} else if (theName.equalsIgnoreCase("Monospaced")) {
							theFontNum = (short)( ScriptFunctions.GetScriptVariable(i, (short) 78) >> 16);
						} else {
							short[] fNumOut = new short[]{0};
							short[] tempIntl0 = new short[]{-128};
							byte[] theNameC = new byte[256];
							// Any other name is looked up by its Pascal-string form; a result of 0
							// falls back to the selector-84 font.
							FontFunctions.GetFNum(TranslateString.asPascalBytes(theName, tempIntl0, true), fNumOut);
							theFontNum = fNumOut[0];
							if (theFontNum == 0) {
									theFontNum = (short)( ScriptFunctions.GetScriptVariable(i, (short) 84) >> 16);
							}
						}
	
						if (theFontNum == -1) {
							theFontNum = (short)( ScriptFunctions.GetScriptVariable(i, (short) 84) >> 16);
						}
						
						// lFontType 1..4 is stored in columns 0..3; the constructor reads a column
						// by logical font index, so Serif (1) reads column 0.
						FontMap[i][lFontType - 1] = theFontNum;
	
					}
				}
			}

		} finally {
	      CarbonLock.release();
	    }
	}

	
	// Indices of the logical font names
	static final int eUndefinedFont	= -4;
	static final int eMonospaced	= -3;
	static final int eSmallSystemFont = -2;
	static final int eApplicationFont= -1;
	static final int eSystemFont	=  0;
	static final int eSerif			=  1;
	static final int eSansSerif		=  2;
	static final int eDialogFont	=  3;
	static final int eDialogInput	=  4;
	static final int kInvalidFontID = -1;

	/**
	 * Dispatches on length first and then compares ignoring case: "sansserif" has length 9 and
	 * gives eSansSerif (2), while any unmatched name gives eUndefinedFont (-4).
	 */
	int GetFontIndex(String pName) {
		int lFontIndex = eUndefinedFont;
		switch (pName.length()) {
			case 5:
				if (pName.equalsIgnoreCase("Serif")) {
					lFontIndex = eSerif;
				}
				break;
			case 6:
				if (pName.equalsIgnoreCase("Dialog")) {
					lFontIndex = eDialogFont;
				} else if (pName.equalsIgnoreCase("System")) {
					lFontIndex = eSystemFont;
				}
				break;
			case 9:
				if (pName.equalsIgnoreCase("SansSerif")) {
					lFontIndex = eSansSerif;
				}
				break;
			case 10:
				if (pName.equalsIgnoreCase("Monospaced")) {
					lFontIndex = eMonospaced;
				}
				break;
			case 11:
				if (pName.equalsIgnoreCase("DialogInput")) {
					lFontIndex = eDialogInput;
				} else if (pName.equalsIgnoreCase("Application")) {
					lFontIndex = eApplicationFont;
				} else if (pName.equalsIgnoreCase("SmallSystem")) {
					lFontIndex = eSmallSystemFont;
				}
				break;
			default:
				lFontIndex = eUndefinedFont;
				break;
		}
		return lFontIndex;
	}


	private transient byte[] fFontDescriptorList;
	private int fLastSize = -1;

	/*
	Packs the font descriptors into a flat list of 14-byte entries
	for the given point size.
	*/
	public synchronized byte[] getFontDescriptorList(int pSize) {
        // Rebuilt only when absent or the size changed; a later call with another size replaces
        // the array returned earlier.
        if(fFontDescriptorList == null || pSize != fLastSize) {
            final int descriptorLength = 14;
            int count = fDescriptorArray.length;

            // Each descriptor takes 14 bytes, so three descriptors pack into 42 bytes.
            fFontDescriptorList = new byte[count * descriptorLength];
            for (int i= 0; i < count; i++) {
                // Sizes are stored in 16.16 fixed point, so 12 becomes 12 << 16 = 786432; this
                // also changes the shared descriptors themselves.
                fDescriptorArray[i].setPointSize(pSize << 16);
                System.arraycopy(fDescriptorArray[i].getBytes(), 0, fFontDescriptorList, i * descriptorLength, descriptorLength);
            }
        }
        return fFontDescriptorList;
	}

	short fScript = 0;

	public synchronized short getToolboxFontForScript(short pScript) {
		short lRetVal = -1;
		// A search runs only for scripts 0..32 that differ from fScript; the preferred script and
		// out-of-range values fall through to fMacFont.
		if (pScript != fScript && pScript >= 0 && pScript <= 32) {
			int[] lncEncoding = new int[1];
			// Converts the script to a text encoding and returns the font of the first descriptor
			// whose encoding matches.
			TextCommonFunctions.UpgradeScriptInfoToTextEncoding(pScript, (short) -128, (short) -128, null,
																lncEncoding);
			for (int i = 0; i < fDescriptorArray.length; i++) {
				if (fDescriptorArray[i].getEncoding() == lncEncoding[0]) {
					lRetVal = (short)fDescriptorArray[i].getFontID();
					break;
				}
			}
			if (lRetVal == -1) {
				// With no match, the Application plain peer is asked; the identity check stops
				// that peer from asking itself.
				VFontPeer lApp = getPeer("Application", Font.PLAIN);
				if (lApp != this) {
					lRetVal = lApp.getToolboxFontForScript(pScript);
				}
			}
		}
		if (lRetVal == -1) {
			lRetVal = fMacFont;
		}
		return lRetVal;
	}


	/**
	 * Copies the first n bytes of the default-charset encoding and appends a zero terminator, so
	 * "Geneva" gives 7 bytes.
	 */
	static final byte[] toCharArray(String s) {
		int n = s.length();
		byte dst[] = new byte[n + 1];
		System.arraycopy(s.getBytes(), 0, dst, 0, n);
		dst[n] = '\0';
		return dst;
	}


	// Called by VFontPeer.getPeer(...)
	private VFontPeer(String pFontName, int pStyle) {

		if (sAntiAliasedTextOnIsSet) {
			fAntialiased = sAntiAliasedTextOn;
		}
		
		try {

	  	CarbonLock.acquire();

			// IDs come from the static counter; the constructor is only reached from the
			// synchronized getPeer.
			fID = sID++;

			// A dotted suffix sets the style, so "Serif.Bold" gives name "Serif" and style 1; an
			// unrecognised suffix leaves style 0, and no suffix uses pStyle.
			StringTokenizer st = new StringTokenizer(pFontName, ".");
			String lFontName = st.hasMoreTokens() ? st.nextToken() : pFontName;
			String lMacosStyleName = "";
			int lMacosStyle = 0;

			if (st.hasMoreTokens()) {
				lMacosStyleName = st.nextToken();
				if (lMacosStyleName.equalsIgnoreCase("Bold")) {
					lMacosStyle = 1;
				} else if (lMacosStyleName.equalsIgnoreCase("Italic")) {
					lMacosStyle = 2;
				} else if (lMacosStyleName.equalsIgnoreCase("BoldItalic")) {
					lMacosStyle = 3;
				}
				pFontName = lFontName;
			}
			if (lMacosStyleName.equalsIgnoreCase("")) {
				lMacosStyle = pStyle;
			}
			fMacFace = awt2macFace(lMacosStyle);

			int lFontIndex = GetFontIndex(pFontName);
			// fScript starts as the system encoding's script, which picks fMacFont among the
			// per-script descriptors below.
			fScript = (short)AWT2ATSUIFont.AWT2QuartzGetSystemEncoding();

			if (lFontIndex > 0) {  // Serif, SansSerif, Dialog, DialogInput: mapped through FontMap

				setLogicalName(lFontName, lMacosStyle);
				short i;
				int lcntFontType = 84;
				
				// Sized for all 33 scripts and trimmed to the n filled entries once the loop ends.
				fDescriptorArray = new TXNMacOSPreferredFontDescriptionStruct[33];
				int n = 0;
				for(i = 0; i <= 32; i++) {
					short theFontNum = FontMap[i][lFontIndex - 1];  // -1 to compensate AWT's odd indexing
					// Scripts whose map entry is -1 or 0 get no descriptor.
					if (theFontNum != -1) {
						short fontSize = (short) (ScriptFunctions.GetScriptVariable(i, (short) lcntFontType) >> 16);
						if (theFontNum != 0) {
							fDescriptorArray[n] = new TXNMacOSPreferredFontDescriptionStruct();
							fDescriptorArray[n].setFontID((int)theFontNum);
							fDescriptorArray[n].setFontStyle((byte)fMacFace);
							int[] tempLong0 = new int[1];
							TextCommonFunctions.
								UpgradeScriptInfoToTextEncoding
								(
								i,
								(short) -128,
								(short) -128,
								null,
								tempLong0
								);
							fDescriptorArray[n].setEncoding(tempLong0[0]);

							// fMacFont keeps its default of 1 when no script equals fScript.
							if (i == fScript) {
								fMacFont = theFontNum;
							}
							n++;
						}
					}
				}

				TXNMacOSPreferredFontDescriptionStruct[] temp = new TXNMacOSPreferredFontDescriptionStruct[n];
				System.arraycopy(fDescriptorArray, 0, temp, 0, n);
				fDescriptorArray = temp;
				
				byte[] lFontNameC = new byte[256];
				// GetFontName fills a 256-byte Pascal string, so the name is built from the length
				// byte at index 0 and the characters that follow it.
				FontFunctions.GetFontName(fMacFont, lFontNameC);
				// the name comes back as a Pascal string: length byte, then the characters
				setQuartzFont(new String(lFontNameC, 1, lFontNameC[0]));

			} else if (lFontIndex == eMonospaced ||
			           lFontIndex == eSystemFont ||
			           lFontIndex == eApplicationFont ||
			           lFontIndex == eSmallSystemFont) {   // Monospaced, System, Application, SmallSystem
				setLogicalName(lFontName, lMacosStyle);
				// next deal with setting up the fDescriptorArray.
				short i;
				int lcntFontType = -1;
				// Monospaced reads selector 78, SmallSystem reads selector 82, and System and
				// Application read selector 84.
				switch (lFontIndex) {
					case eMonospaced:
						setMonospaced(true);
						lcntFontType = 78;
						break;
					case eSmallSystemFont:
						lcntFontType = 82;
						break;
					case eSystemFont:
					default:
						lcntFontType = 84;
						break;
				}

				fDescriptorArray = new TXNMacOSPreferredFontDescriptionStruct[33];
				int n = 0;
				for(i = 0; i <= 32; i++) {
					// As in GetFontMap, the font number is the upper 16 bits of the script
					// variable.
					short theFontNum = (short) (ScriptFunctions.GetScriptVariable(i, (short) lcntFontType) >> 16);
					if (theFontNum != 0) {
						fDescriptorArray[n] = new TXNMacOSPreferredFontDescriptionStruct();
						fDescriptorArray[n].setFontID((int)theFontNum);
						fDescriptorArray[n].setFontStyle((byte)fMacFace);
						int[] tempLong1 = new int[1];
						TextCommonFunctions.
							UpgradeScriptInfoToTextEncoding
							(
							i,
							(short) -128,
							(short) -128,
							null,
							tempLong1
							);
						fDescriptorArray[n].setEncoding(tempLong1[0]);

						if (i == fScript) {
							fMacFont = theFontNum;
						}
						n++;
					}
				}

				TXNMacOSPreferredFontDescriptionStruct[] temp = new TXNMacOSPreferredFontDescriptionStruct[n];
				System.arraycopy(fDescriptorArray, 0, temp, 0, n);
				fDescriptorArray = temp;
				
				byte[] lFontNameC = new byte[256];
				FontFunctions.GetFontName(fMacFont, lFontNameC);
				setQuartzFont(new String(lFontNameC, 1, lFontNameC[0]));

			} else { // not a default font, so actually has to exist
				// A Quartz lookup by name counts as found when its antialiased, fractional-metrics
				// reference is nonzero; the QuickDraw number is then derived from that reference.
				if (setQuartzFont(lFontName)) {
					fMacFont = (short) AWT2ATSUIFont.AWT2QuartzToQDFont(getQuartzFont());
				} else {
					fMacFont = getPeer("System", Font.PLAIN).fMacFont;
					// fScript is still the system encoding's script here, so the Application
					// peer's fMacFont is its font for that script.
					fMacFont = getPeer("Application", Font.PLAIN).fMacFont;
					// If the Application font number is 0, the System one is tried again, and an
					// AWTError is thrown if that is also 0.
					if (fMacFont == 0) {
						fMacFont = getPeer("System", Font.PLAIN).fMacFont;
						if (fMacFont == 0) {
							throw new AWTError("Could not create \"" + lFontName + "\" font! Even Application and System fonts are NOT available!");
						}
					}
					byte[] lMacosFontName = new byte[256];
					FontFunctions.GetFontName(fMacFont, lMacosFontName);
					// This overload looks up by name and number, and also records fFontName.
					setQuartzFont(new String(lMacosFontName, 1, lMacosFontName[0]), (int) fMacFont);
				}

				// The descriptors of the Application peer with the same style are borrowed, and
				// fScript becomes the script of the font actually chosen.
				TXNMacOSPreferredFontDescriptionStruct[] lAppFontDescArray = getPeer("Application", pStyle).fDescriptorArray;
				fScript = (short)ScriptFunctions.FontToScript(fMacFont);
				int[] tempLong2 = new int[1];
				TextCommonFunctions.
					UpgradeScriptInfoToTextEncoding(
						fScript, 
						(short) -128, 
						(short) -128, 
						null,
						tempLong2
						);
				// lOwn stays at the length when no encoding matches; for example, three borrowed
				// descriptors with a match at 1 give three slots with this font in slot 1, and no
				// match gives four slots with this font in slot 3.
				int lOwn = lAppFontDescArray.length;
				for (int i=0; i < lAppFontDescArray.length; i++) {
					if (lAppFontDescArray[i].getEncoding() == tempLong2[0]) {
						lOwn = i;
						break;
					}
				}
				fDescriptorArray = new TXNMacOSPreferredFontDescriptionStruct[lOwn == lAppFontDescArray.length ? lOwn + 1 : lAppFontDescArray.length];
				for (int i=0; i < fDescriptorArray.length; i++) {
					if (i == lOwn) {
						fDescriptorArray[i] = new TXNMacOSPreferredFontDescriptionStruct();
						fDescriptorArray[i].setFontID(fMacFont);
						fDescriptorArray[i].setFontStyle((byte)fMacFace);
						fDescriptorArray[i].setEncoding(tempLong2[0]);
					} else {
						fDescriptorArray[i] = new TXNMacOSPreferredFontDescriptionStruct(lAppFontDescArray[i], 0);
					}
				}
			}

		} finally {
	      CarbonLock.release();
	    }
	    
	    // Runs after the lock is released; pFontName has lost any dotted suffix, and its UTF-16
	    // characters take two bytes each, so "Serif" needs a 10-byte native block.
	    char[] name = pFontName.toCharArray();
	    fFontNameLength = name.length;
	    fFontNamePtr = MemoryFunctions.NewPtr(fFontNameLength*2);
		// NewPtr returns 0 on failure, which is reported as an OutOfMemoryError.
		if (fFontNamePtr == 0)
		throw new OutOfMemoryError("NewPtr failed");
	    ArrayCopy.copyArrayToPointer(name,0,fFontNamePtr,0,fFontNameLength*2);		
	}
	

	private boolean setQuartzFont(String pFontName, int pMacFontNum) {
		fFontName = new String(pFontName);
		int[] lQuartzFontRefs = NativeFontWrapper.getNativeQuartzFontFromPlatformFont(pFontName, pMacFontNum);
		assignFonts(lQuartzFontRefs);
		// Success is judged only by the antialiased, fractional-metrics reference being nonzero.
		return fQuartzFont_AliasOnFracOn != 0;
	}
	    
	private boolean setQuartzFont(String pFontName) {
		int[] lQuartzFontRefs = NativeFontWrapper.getNativeQuartzFontFromName(pFontName);
		assignFonts(lQuartzFontRefs);
		return fQuartzFont_AliasOnFracOn != 0;
	}
	
	/**
	 * Expects at least four references in the order: antialias off with fractional metrics off,
	 * off with on, on with off, on with on.
	 */
	private void assignFonts(int[] pQuartzFontRefs) {
		fQuartzFont_AliasOffFracOff = pQuartzFontRefs[0];
		fQuartzFont_AliasOffFracOn  = pQuartzFontRefs[1];
		fQuartzFont_AliasOnFracOff  = pQuartzFontRefs[2];
		fQuartzFont_AliasOnFracOn   = pQuartzFontRefs[3];
	}

	public void setRenderingHints(boolean pAntialiased, boolean pFractionalMetrics) {
		this.fAntialiased = pAntialiased;
		this.fFractionalMetrics = pFractionalMetrics;
	}
	
	public int getQuartzFont() {
		return getQuartzFont(fAntialiased, fFractionalMetrics);
	}
	
	/**
	 * Stores the flags as well, so the no-argument form later returns the same one of the four
	 * references.
	 */
	public int getQuartzFont(boolean antialiased, boolean fractionalMetrics) {
		this.fAntialiased = antialiased;
		this.fFractionalMetrics = fractionalMetrics;
		int answer;
		if (!antialiased && !fractionalMetrics) {
			answer = fQuartzFont_AliasOffFracOff;
		} else if (!antialiased && fractionalMetrics) {
			answer = fQuartzFont_AliasOffFracOn;
		} else if (antialiased && !fractionalMetrics) {
			answer = fQuartzFont_AliasOnFracOff;
		} else { // (antialiased && fractionalMetrics)
			answer = fQuartzFont_AliasOnFracOn;
		}
		return answer;
	}
	    
	/**
	 * Returns null for a null font instead of building metrics.
	 */
	public static FontMetrics getMetrics(Font font) {
		if (font == null) {
			return null;
		}
		return CGFontMetrics.getFontMetrics(font);
	}

	public static String[] getFontList() {
		return GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
	}

    public short getToolboxStyle() { return fMacFace; }
    public short getPreferedScript() { return fScript; }

    /**
     * A size of 0 becomes 10; other values, including negatives, pass through.
     */
    private static int fixFontSize(int pSize) {
	if (pSize == 0)
	    pSize = 10;
	return pSize;
    }

    private boolean fMonospaced = false;
    public boolean isMonospaced() { return fMonospaced; }

    public void setMonospaced(boolean monospaced) {
	fMonospaced = monospaced; 
    }

    private void setIsLogicalFont(boolean isLogicalName) {
	fIsLogicalName = isLogicalName;
    }

    private boolean fIsLogicalName = false;
    public boolean isLogicalFont()
    {
	return fIsLogicalName;
    }

    /**
     * Adds a lowercase suffix from the style bits, so ("Dialog", 3) gives "Dialog.bolditalic", and
     * marks the peer as a logical font.
     */
    private void setLogicalName(String pName, int pInAWTStyle)
    { 
    	boolean pHasBold = (pInAWTStyle & 1) != 0;
    	boolean pHasItalics = (pInAWTStyle & 2) != 0;
	    if (pHasBold & pHasItalics) {
        	pName += ".bolditalic";
        } else if (pHasBold) {
        	pName += ".bold";
        } else if (pHasItalics) {
        	pName += ".italic";
        }
		fLogicalName = new String(pName);
		setIsLogicalFont(true);
    }

    public String getLogicalName() { return new String(fLogicalName); }

    short[] fGlyphCache = null;

    final short[] getGlyphsFromUnicodes(char[] chars, short[] glyphs, int length) {
        return getGlyphsFromUnicodes(chars, glyphs, 0, length);
    }
    /**
     * Results are written from glyphs[0] while chars are read from offset, so glyphs must hold at
     * least length entries.
     */
    final short[] getGlyphsFromUnicodes(char[] chars, short[] glyphs, int offset, int length) {
        // glyphs for the first 256 code points are cached, the rest are looked up each time
        if (fGlyphCache == null) {
            // The 256-entry cache is built once, lazily, from the antialiased, fractional-metrics
            // font; characters at 256 and above go to a native lookup each time.
            fGlyphCache = new short[256];
            AWT2ATSUIFont.AWT2QuartzGetGlyphCache(fQuartzFont_AliasOnFracOn, fGlyphCache, 256);
        }
        short[] cache = fGlyphCache;
        for (int i = 0; i < length; i++) {
            if (chars[i+offset] < 256) {
                glyphs[i] = cache[chars[i+offset]];
            } else {
				glyphs[i] = AWT2ATSUIFont.AWT2QuartzGetGlyphFromUnicode(fQuartzFont_AliasOnFracOn, chars[i+offset]);
            }
        }
        return glyphs;
    }

    public static Font getDefaultWindowFont() {
		// Keeps the low 16 bits of selector 84, so 0x0003000C gives size 12, and fixFontSize turns
		// 0 into 10.
		int size = (int)ScriptFunctions.GetScriptManagerVariable((short) 84);
		size &= 0x0000FFFF;
		size = fixFontSize(size);
		return new Font("Application", Font.PLAIN, size);
    }

    public static Font getDefaultDialogFont() {
		int size = (int)ScriptFunctions.GetScriptManagerVariable((short) 84);
		size &= 0x0000FFFF;
		size = fixFontSize(size);
		return new Font("Dialog", Font.PLAIN, size);
    }

    static void setSwingMetalFontProps()
    {
	// For Application at 12 points, controlFont becomes "Application-bold-12"; any property
	// already set is left unchanged.
	final Font font = getDefaultWindowFont();
	final String fontName = font.getName()+"-";
	
	final String fontSize  = "-" + font.getSize();
	// Runs privileged because it reads and writes system properties.
	AccessController.doPrivileged(new PrivilegedAction() {
		public Object run() {
		    if (System.getProperty("swing.plaf.metal.controlFont") == null)
			System.setProperty("swing.plaf.metal.controlFont",
					   fontName+"bold"+fontSize);
		    if (System.getProperty("swing.plaf.metal.systemFont") == null)
			System.setProperty("swing.plaf.metal.systemFont",
					   fontName+fontSize);
		    if (System.getProperty("swing.plaf.metal.userFont") == null)
			System.setProperty("swing.plaf.metal.userFont",
					   fontName+fontSize);
		    if (System.getProperty("swing.plaf.metal.smallFont") == null)
			System.setProperty("swing.plaf.metal.smallFont",
					   fontName+fontSize);
		    return null;
		}
	    });
    }
    
   /**************
	* Glyph caches *
	**************/
    int[] fGLGlyphCache = new int[100];
    int[] fGLGlyphCacheSeed = new int[100];
    int[] fAAGLGlyphCache = new int[100];
    int[] fAAGLGlyphCacheSeed = new int[100];
    
    public int getGlyphCache(float size, boolean aa) {
		if (aa) {
			return fAAGLGlyphCache[(int)size];
		} else {
			return fGLGlyphCache[(int)size];
		}
    }
    public void setGlyphCache(float size, int iGlyphDictionary, int seed, boolean aa) {
		if (aa) {
			fAAGLGlyphCache[(int)size] = iGlyphDictionary;
			fAAGLGlyphCacheSeed[(int)size] = seed;
		} else {
			fGLGlyphCache[(int)size] = iGlyphDictionary;
			fGLGlyphCacheSeed[(int)size] = seed;
		}
	}
  
	/**
	 * Font.BOLD (1) maps to face bit 1 and Font.ITALIC (2) to face bit 2, so AWT style 3 gives
	 * face 3; mac2awtFace reverses this.
	 */
	private static final short awt2macFace(int pStyle) {
		short lResult = 0;
		if ((pStyle & Font.BOLD) != 0) {
			lResult |= 1;
		}
		if ((pStyle & Font.ITALIC) != 0) {
			lResult |= 2;
		}
		return(lResult);
	}
	
	static final int mac2awtFace(short pFace) {
		int lResult = 0;
		if ((pFace & 1) != 0) {
			lResult |= Font.BOLD;
		}
		if ((pFace & 2) != 0) {
			lResult |= Font.ITALIC;
		}
		return (lResult);
	}

	static {

		AccessController.doPrivileged(
			new PrivilegedAction() {
				public Object run() {
				    // If not specified, antialiased text is on by default
					String s = System.getProperty("com.apple.macosx.AntiAliasedTextOn");
					sAntiAliasedTextOnIsSet = s != null;
					if (sAntiAliasedTextOnIsSet) {
						// Only the exact string "true" turns the setting on; any other value turns
						// it off.
						sAntiAliasedTextOn = (s.equals("true") ? true : false);
					} else {
						sAntiAliasedTextOnIsSet = true;
						sAntiAliasedTextOn = true;
					}
					s = System.getProperty("com.apple.macosx.AntiAliasedTextThreshold");
					sAntiAliasedTextThresholdIsSet = s != null;
					if (sAntiAliasedTextThresholdIsSet) {
						// Integer.decode also accepts forms such as "0x10"; a non-numeric value
						// throws out of the static initializer.
						sAntiAliasedTextThreshold = Integer.decode(s).intValue();
					}
					
					s = System.getProperty("com.apple.macosx.AntiAliasedGraphicsOn");
					sAntiAliasedGraphicsOnIsSet = (s != null);
					if (sAntiAliasedGraphicsOnIsSet) {
						sAntiAliasedGraphicsOn = (s.equals("true") ? true : false);
					} else {
						sAntiAliasedGraphicsOnIsSet = true;
						sAntiAliasedGraphicsOn = true;
					}
					
					return null;
				}
			}
		);
		        
        String lkUseQD = (String) java.security.AccessController.doPrivileged(
            new java.security.PrivilegedAction() {
            	public Object run() {
                    return System.getProperty("com.apple.macos.xUseQD");
                }
            }
        );
        kUseATSUI = lkUseQD == null || !lkUseQD.equals("true");
		
		// Java fonts are loaded before the font map is filled from the script properties.
		NativeFontWrapper.loadJavaFonts();

		// Allocated before GetFontMap, which writes into it and does not create it.
		VFontPeer.FontMap = new short[33][4];
		VFontPeer.GetFontMap();
		
		// font peer tables, keyed by font name and by family name
		sNameToPeer = new Hashtable(5);
		sFamilyToPeer = new Hashtable(5);
		
		try {
			// Swing Metal defaults are set last, after the peer tables exist.
			setSwingMetalFontProps();
		} catch (Throwable e) {
			reportInitializerError(e, "Can't initialize "
					+ "Swing Metal font properties");
		}
	}

	static void reportInitializerError(Throwable t, String details)
	{
		System.err.println("Error in static initializer -- " + details);
		t.printStackTrace(System.err);
		// Errors and runtime exceptions are rethrown after printing, so they still fail class
		// initialization; other throwables are only printed.
		if (t instanceof Error) throw (Error) t;
		if (t instanceof RuntimeException) throw (RuntimeException) t;
	}		
   /****************************
	* Instance/Class Variables *
	****************************/

	static int sID;
	
	final int fID;
	public int getPeerID() { return fID; }
	
	private int fQuartzFont_AliasOffFracOff;
	private int fQuartzFont_AliasOffFracOn;
	private int fQuartzFont_AliasOnFracOff;
	private int fQuartzFont_AliasOnFracOn;

	/**
	 * Stays at 1 when neither logical-font path finds a descriptor for the preferred script.
	 */
	public short fMacFont = 1;
	public final short fMacFace;
	
	/**
	 * Native block holding the UTF-16 font name, with fFontNameLength counting characters rather
	 * than bytes.
	 */
	final transient int fFontNamePtr;
	final transient int fFontNameLength;

	private CGFontMetrics[] fMetrics = new CGFontMetrics[8 * 2];
	private CGFontMetrics fOtherMetrics; 
	
	private transient TXNMacOSPreferredFontDescriptionStruct[] fDescriptorArray;

	private static final int kMaxAWTStyle = 3;
	private static final int kMinSize = 9;
	private static final int kMaxSize = 24;
	
	/**
	 * Maps each requested name to its five-slot array: four style slots plus the family name in
	 * slot 4.
	 */
	private static Hashtable sNameToPeer;
	/**
	 * Maps a family name to the same array, so names that share a family share peers.
	 */
	private static Hashtable sFamilyToPeer;
	/**
	 * Remains empty unless setLogicalName runs on one of the first two constructor paths.
	 */
	private String fLogicalName = "";
	private String fFontName = "";
    private static String[] sFontList;
}
