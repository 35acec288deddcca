/*
 * Colours that follow the current system theme, each created on first request and cached in a
 * static table. sColors holds theme brush constants -2 to 51, and sMenuColors holds menu bar and
 * menu item brushes, normal or selected. getRGB computes the colour on first use and keeps it in
 * fRGBColor until updateValues clears fInited. handleAE calls updateValues on every cached brush,
 * so the next getRGB fetches again. Native theme calls run between CarbonLock acquire and release.
 */
package com.apple.mrj.internal.awt.graphics;

import com.apple.mrj.macos.carbon.CarbonLock;
import com.apple.mrj.macos.generated.AppearanceFunctions;

import java.awt.TexturePaint;
import java.awt.image.BufferedImage;

import javax.swing.plaf.ColorUIResource;

public class ThemeBrush extends ColorUIResource {	
    private ThemeBrush(int color) {
	// Reads the theme colour once for the ColorUIResource value; the overridden getRGB reads it
	// again on first use.
	super(themeBrushAsRGB(color));
	fColorConstant = (short) color;
	fIsMenu = false;
	updateValues();
    }
    
    private ThemeBrush(int color, boolean select) {
	super(0, 0, 0);
	fColorConstant = (short) color;
	fIsMenu = true;
	fIsSelected = select;
	updateValues();
    }

    public int getRGB() {
    	if (!fInited) {
            if (fIsMenu) {
            	// A menu brush takes its colour from the top-left pixel of its texture. With no
            	// texture or image, it falls back to black when selected and white otherwise,
            	// without setting fInited, so the next call tries the texture again.
            	if (fTexture != null) {
            	    BufferedImage img = fTexture.getImage();
        	    if (img != null) {
            		fRGBColor = img.getRGB(0, 0);
            		fInited = true;
        	    }
        	}    
	        if (!fInited) fRGBColor = fIsSelected ? 0 : 0xffffff; //black : white
	    } else {
            	fRGBColor = themeBrushAsRGB(fColorConstant);
	    	fInited = true;
            }        
    	}
    	return fRGBColor;
    }

    public TexturePaint getTexturePaint() {
	return fTexture;
    }


    void updateValues() {
        fInited = false;
        if (fIsMenu) {
            // For menu brushes fColorConstant holds the menu type (kMenuBar or kMenuItem), not a
            // brush constant.
            fTexture = AppearanceCarbon.GetTexturePaintForMenu(fColorConstant == kMenuItem, fIsSelected);
        } else {
            fTexture = AppearanceCarbon.GetTexturePaintFromThemeBrush(fColorConstant);
        }
    }
        
    private static int themeBrushAsRGB(int color) {
	try {
	    CarbonLock.acquire();
	    // One shared RGBColorValue is created on first use and reused, always under the lock.
	    if (sRGBColor == null) sRGBColor = new RGBColorValue();
	    AppearanceFunctions.GetThemeBrushAsColor((short)color, (short)32, true, sRGBColor);
	    return sRGBColor.computeRGB();
	} finally {
	    CarbonLock.release();
	}
    }

    public void setThemePen() {
	try {
	    CarbonLock.acquire();
	    AppearanceFunctions.SetThemePen(fColorConstant, (short)32, true);
	} finally {
	    CarbonLock.release();
	}
    }

    public static void handleAE(int eventClass, int eventID, int replyRef, int refcon) {
        for (int i = 0; i < sColors.length; i++) {
            if (sColors[i] != null) sColors[i].updateValues();
        }
        for (int i = 0; i < sMenuColors.length; i++) {
            if (sMenuColors[i] != null) sMenuColors[i].updateValues();
        }
    }
    
    public static ThemeBrush GetThemeBrushForMenu(boolean menuItem, boolean select) {
        // The slot is 0 for the menu bar or 1 for a menu item, plus 2 when selected; a selected
        // menu item uses slot 3 of 4.
        int menuType = menuItem ? kMenuItem : kMenuBar;
        int index = menuType;
        if (select) index += 2;
        if (sMenuColors[index] == null) sMenuColors[index] = new ThemeBrush(menuType, select);
        return sMenuColors[index];
    }
        
    public static ThemeBrush GetThemeBrushAsColor(int n) {
    	// Accepts -2 through kColorConstantCount and shifts by 2, so n = 51 lands in slot 53, the
    	// last of 54.
    	if (n < -2 || n > kColorConstantCount) return null;
    	int index = n + 2;
    	if (sColors[index] == null) sColors[index] = new ThemeBrush(n);
    	return sColors[index];
    }
    
    public String toString() {
        if (fIsMenu) {
            return getClass().getName()+"["+(fColorConstant == kMenuItem ? "menuItem" : "menuBar")+(fIsSelected ? "Selected" : "Normal")+"]";                    
        }
        return getClass().getName()+"["+fColorConstant+"]";     
    }
        
    public short fColorConstant;		
    boolean fIsMenu;
    boolean fIsSelected;
    int fRGBColor;
    boolean fInited;	
    TexturePaint fTexture;
    
    static RGBColorValue sRGBColor;
    static int kColorConstantCount = 51;
    static ThemeBrush[] sColors = new ThemeBrush[kColorConstantCount + 3];//add 3 here since starting constant -2
    static ThemeBrush[] sMenuColors = new ThemeBrush[4];
    static final int kMenuBar = 0;
    static final int kMenuItem = 1;
}
