/*
 * Fonts read from the system theme by id through AppearanceFunctions.GetThemeFont. The
 * Pascal-string name is converted, and the native face bits are mapped to AWT BOLD and ITALIC.
 * GetThemeFont returns null when the native read fails, and its overloads fall back to a given
 * font or to a second id. A mutable font whose id is below kFontConstantCount registers for the
 * event in sEventIDs at that id. handleAE then reloads family, size, style and peer, and finalize
 * unregisters it.
 */
package com.apple.mrj.internal.awt.graphics;

import com.apple.mrj.macos.generated.AppearanceFunctions;
import com.apple.mrj.macos.toolbox.TranslateString;
import com.apple.mrj.swing.AEListener;
import com.apple.mrj.swing.AppearanceEventHandlers;

import java.awt.Font;
import java.awt.peer.FontPeer;

import javax.swing.plaf.FontUIResource;

public class ThemeFont extends FontUIResource implements AEListener
{
    public ThemeFont(int id, String name, int style, int size, boolean isMutable) {
	super(name, style, size);
        fFontID = id;
        fPeer = VFontPeer.getPeer(name, style);
        fFamily = super.getFamily();
        // Ids at or above kFontConstantCount have no sEventIDs entry, so they are forced
        // immutable; id 4 never registers.
        fMutable = fFontID < kFontConstantCount ? isMutable : false;
        if (fMutable) {
            AppearanceEventHandlers.addAEListener(sEventIDs[fFontID], this);
	}
        
    }
            
    public void finalize() { 
        if (fMutable) {
            AppearanceEventHandlers.removeAEListener(sEventIDs[fFontID], this);
        }
    }
 
    public void handleAE(int eventClass, int eventID, int replyRef, int refcon) {
    	int[] size = {0};
    	int[] style = {0};
        fFamily = UpdateThemeFont(fFontID, size, style);
        // Writes Font's protected style and size fields directly, so this shared instance changes
        // in place for every holder.
        super.style = style[0];
        super.size = size[0];        
        fPeer = VFontPeer.getPeer(fFamily, super.style);
    } 
       
    public String getFamily() {
        // fFamily becomes null after handleAE when the theme read fails; the superclass family is
        // then used.
        if (fFamily == null) fFamily = super.getFamily();
	return fFamily;
    }


    public FontPeer getPeer() {
        // The peer is rebuilt from the current name and style whenever it is null.
        if (fPeer == null) fPeer = VFontPeer.getPeer(getName(), getStyle());
	return fPeer;
    }

	public static ThemeFont GetThemeFont(int theID) {
		return GetThemeFont(theID, false);
	}
	
	public static ThemeFont GetThemeFont(int theID, ThemeFont backup) {
		ThemeFont result = GetThemeFont(theID, false);
		return (result != null) ? result : backup;
	}

	public static ThemeFont GetThemeFont(int theID, int backupID) {
		ThemeFont result = GetThemeFont(theID, false);
		return (result != null) ? result : GetThemeFont(backupID);
	}
	
    public static ThemeFont GetThemeFont(int id, boolean isMutable) {
    	int[] size = {0};
    	int[] style = {0};
        String name = UpdateThemeFont(id, size, style);
        if (name == null) return null;
        else return new ThemeFont(id, name, style[0], size[0], isMutable);
    }

    static String UpdateThemeFont(int id, int[] size, int[] style) {
        String name = null;
        byte[] font = {0};
        short[] isize = {0};
        byte[] data = new byte[256];
    
    	// A result of 0 is taken as success. Only then are style, size and name filled; otherwise
    	// null is returned and the arrays keep 0.
    	if (AppearanceFunctions.GetThemeFont((short) id, (short) -1, data, isize, font) == 0) {
            style[0] = mac2awtFace((short) font[0]);
            size[0]	= isize[0];
            name = TranslateString.pascalByteArrayToString(data);
        }
        return name;
    }
	
	/**
	 * Bit 1 maps to BOLD and bit 2 to ITALIC, and other bits are dropped; a face of 3 gives BOLD |
	 * ITALIC, which is 3.
	 */
	final static int mac2awtFace(short macFontFace) {
        int theFace = 0;
        if ((macFontFace & 1) != 0) {
            theFace |= Font.BOLD;
        }

        if ((macFontFace & 2) != 0) {
            theFace |= Font.ITALIC;
        }
        return theFace;
    }
    
    static int[] sEventIDs = { 1937339238, 1936942702, 1936942702, 1986424436};
    int fFontID;
    String fFamily;
    FontPeer fPeer = null;
    static int kFontConstantCount = 4;
    boolean fMutable = false;
}
