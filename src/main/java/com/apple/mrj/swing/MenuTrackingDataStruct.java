/*
 * Typed view over a 24-byte native menu tracking record at a given address, with getters and
 * setters that read or write each field at a fixed byte offset through DataPointer.
 */
package com.apple.mrj.swing;

import com.apple.mrj.macos.generated.RectStruct;
import com.apple.mrj.macos.toolbox.DataPointer;

class MenuTrackingDataStruct extends DataPointer {
    /**
     * Sum of the field widths: a 4-byte menu, two 2-byte shorts, an 8-byte rect and two 4-byte
     * ints make 24.
     */
    public static final int sizeOfMenuTrackingData = 24;
    
    public MenuTrackingDataStruct(int newAddress) {
        super(newAddress, sizeOfMenuTrackingData);
    }
    
    /*struct MenuTrackingData { // non-standard definition*/
    /*    MenuRef menu;*/
    public final int getMenu() {
        return getIntAt(0);
    }
    
    public final void setMenu(int newVal) {
        setIntAt(0, newVal);
    }
    
    /*    short itemSelected;*/
    public final short getItemSelected() {
        return getShortAt(4);
    }
    
    public final void setItemSelected(short newVal) {
        setShortAt(4, newVal);
    }
    
    /*    short itemUnderMouse;*/
    public final short getItemUnderMouse() {
        return getShortAt(6);
    }
    
    public final void setItemUnderMouse(short newVal) {
        setShortAt(6, newVal);
    }
    
    /*    Rect itemRect;*/
    public final RectStruct getItemRect() {
        // Each call constructs a new RectStruct from this record at offset 8.
        return new RectStruct(this, 8);
    }

    public final void setItemRect(RectStruct newVal) {
        // The rect occupies offsets 8 through 15, since the next field starts at 16.
        setStructAt(8, newVal);
    }
    
    /*    long virtualMenuTop;*/
    public final int getVirtualMenuTop() {
        // Read as a Java int because the field is 4 bytes wide.
        return getIntAt(16);
    }
   
    public final void setVirtualMenuTop(int newVal) {
        setIntAt(16, newVal);
    }
    
    /*    long virtualMenuBottom;*/
    public final int getVirtualMenuBottom() {
        return getIntAt(20);
    }

    public final void setVirtualMenuBottom(int newVal) {
        setIntAt(20, newVal);
    }
    /*};*/
};
