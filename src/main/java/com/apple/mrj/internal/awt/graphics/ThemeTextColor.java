/*
 * Theme text colours computed on first use and cached. sColors holds constants -2 to 46, read
 * through AppearanceFunctions.GetThemeTextColor. sVariantColor holds four variant colours taken
 * from fixed blue or graphite tables, chosen by the current artwork theme ID. getRGB fills
 * fRGBColor under CarbonLock on first use and keeps it until updateValues clears fInited. handleAE
 * clears it for every cached instance, so the next getRGB recomputes.
 */
package com.apple.mrj.internal.awt.graphics;

import com.apple.mrj.internal.awt.guirenderer.ArtworkStore;
import com.apple.mrj.macos.carbon.CarbonLock;
import com.apple.mrj.macos.generated.AppearanceFunctions;

import java.awt.Color;

import javax.swing.plaf.ColorUIResource;

public class ThemeTextColor extends ColorUIResource {	
    private ThemeTextColor(int color) {
	super(0, 0, 0);
	fColorConstant = (short) color;
	fStyle = kFromTheme;
    }
    
    private ThemeTextColor(boolean accent, int variant) {
	super(0, 0, 0);
	fStyle = kFromCollection;
        // Stores variant minus 256 so getRGB can add 256 back to index the tables, for example
        // kMedium 2 gives -254.
        fColorConstant = (short) (variant - 256);
    }

    public int getRGB() {
    	if (!fInited) {
            if (sRGBColor == null) sRGBColor = new RGBColorValue();
	    try { 
		CarbonLock.acquire();	    
	        switch (fStyle) {	    	
        	    case kFromCollection: 
        		int themeID = ArtworkStore.getCurrentThemeID();
        	        // Theme ID 0 selects the blue table and any other ID the graphite table.
        	        // Adding 256 recovers the variant, so kLight (3) reads slot 3.
        	        if (themeID == 0) {
        	    	    fRGBColor = sBlueColors[fColorConstant + 256];
        	        } else {
        		    fRGBColor = sGraphiteColors[fColorConstant + 256];
        		}
        		break;
        	    case kFromTheme: 
            		// Reuses one shared RGBColorValue, created above on first use, while the lock
            		// is held.
            		AppearanceFunctions.GetThemeTextColor(fColorConstant, (short)32, true, sRGBColor);
            		fRGBColor = sRGBColor.computeRGB();
            		break;
            	    default: break;    	             
            	}
            	 
            } finally {
        	CarbonLock.release();	
	    }
	    fInited = true;
	}
	return fRGBColor;
    }
    
    
    void updateValues() {
	fInited = false;
    }
    

    public static void handleAE(int eventClass, int eventID, int replyRef, int refcon) {
        for (int i = 0; i < sColors.length; i++) {
            if (sColors[i] != null) sColors[i].updateValues();
        }
        for (int i = 0; i < sVariantColor.length; i++) {
            if (sVariantColor[i] != null) sVariantColor[i].updateValues();
        }
    }
    
    public static ThemeTextColor GetThemeVariantColor( int index)	{
    	// Only kDesktop through kLight (0 to 3) are accepted, one for each slot of the four-entry
    	// tables.
    	if (index < kDesktop || index > kLight) return null;
    	if (sVariantColor[index] == null) sVariantColor[index] = new ThemeTextColor(true, index); 
    	return sVariantColor[index];
    }

    public static ThemeTextColor GetThemeTextColor(int n) {
    	// Shifting by 2 maps -2 through 46 onto slots 0 through 48 of the 49-entry table.
    	if (n < -2 || n > kColorConstantCount) return null;
    	int index = n + 2;
    	if (sColors[index] == null) sColors[index] = new ThemeTextColor(n);
    	return sColors[index];
    }
    
    short fColorConstant;		
    int fStyle = kFromTheme;
    int fRGBColor = -1;
    boolean fInited = false;
    
    static RGBColorValue sRGBColor;
    static int kColorConstantCount = 46;
    static ThemeTextColor[] sColors = new ThemeTextColor[kColorConstantCount + 3];//add 3 here since starting constant -2
    static ThemeTextColor[] sVariantColor = new ThemeTextColor[4];

    
    static final int kFromCollection = 1;
    static final int kFromTheme = 0;
    static final int kFromAccent = 2;
    
    public static final int kDesktop = 0;
    public static final int kDark = 1;
    public static final int kMedium = 2;
    public static final int kLight = 3;
    
    /**
     * Indexed by variant; kDesktop and kDark share one colour here and in sGraphiteColors.
     */
    static int[] sBlueColors = new int[] {
    	new Color(40,92,183).getRGB(),
    	new Color(40,92,183).getRGB(), 
    	new Color(69,131,196).getRGB(), 
    	new Color(144, 182, 225).getRGB() };
    
    
    static int[] sGraphiteColors = new int[] {   
	new Color(93,106,129).getRGB(),
	new Color(93,106,129).getRGB(), 
	new Color(128,139,149).getRGB(), 
	new Color(178,184,192).getRGB() };
	
}
