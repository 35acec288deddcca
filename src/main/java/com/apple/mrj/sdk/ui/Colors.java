/*
 * Shared colour constants: white, a ramp of grays from light to dark, and black. Classes that
 * implement the interface can name them without qualification.
 */
package com.apple.mrj.sdk.ui;

import java.awt.Color;

public interface Colors {
	Color white = Color.white;
	Color gray0 = new Color(0xEE, 0xEE, 0xEE);
	Color gray1 = new Color(0xDD, 0xDD, 0xDD);
	Color gray2 = new Color(0xCC, 0xCC, 0xCC);
	Color gray3 = new Color(0xBB, 0xBB, 0xBB);
	Color gray4 = new Color(0xAA, 0xAA, 0xAA);
	Color gray6 = new Color(0x88, 0x88, 0x88);
	Color gray7 = new Color(0x77, 0x77, 0x77);
	Color gray8 = new Color(0x66, 0x66, 0x66);
	Color gray9 = new Color(0x55, 0x55, 0x55);
	Color gray10 = new Color(0x44, 0x44, 0x44);
	Color gray11 = new Color(0x22, 0x22, 0x22);
	Color black = Color.black;
}
