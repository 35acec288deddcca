package com.apple.mrj.internal.awt.graphics;

import com.apple.mrj.macos.generated.RGBColorStruct;

public final class RGBColorValue extends com.apple.mrj.macos.generated.RGBColorStruct
{
	public int rgb;

	//_____

	public RGBColorValue (short r, short g, short b) { this.setRed(r); this.setGreen(g); this.setBlue(b); computeRGB(); }

	//_____

	public RGBColorValue(java.awt.Color clntColor) 	{ set(clntColor); computeRGB(); }

	//_____

	public RGBColorValue(int argbColor) { this.set(argbColor); }

	//_____

	public RGBColorValue(int r, int g, int b) {	this.set(r, g, b); }

	//_____

	public RGBColorValue(RGBColorValue inColor) {  this.set(inColor);	}

	//_____

	public RGBColorValue() { 	super(); rgb = -1;	}

	//_____

	public int computeRGB() {  
		// Alpha is forced to 0xFF.
		rgb = 0xFF << 24;
		// Keeps the high byte of each 16-bit component. The mask also drops the sign extension
		// from the short: red 0xABAB widens to 0xFFFFABAB, and & 0xFF00 << 8 gives 0xAB0000.
		rgb |= (this.getRed() & 0xFF00) << 8;
		rgb |= this.getGreen() & 0xFF00;
		rgb |= (this.getBlue() & 0xFF00) >> 8; 
		return rgb;
	}

	//_____

	public void invalidate() { rgb = -1; }

	//_____

	public void set(int r, int g, int b)
	{
		this.setRed((short)r);
		this.setGreen((short)g);
		this.setBlue((short)b);
		computeRGB();
	}

	//_____

	public void set(java.awt.Color clntColor) 	
	{
		// here we catch and put in the Mac system java.awt.SystemColor.textHighlight
		// and java.awt.SystemColor.textHighlightText
		
		if( clntColor == java.awt.SystemColor.textHighlight)
			this.set(com.apple.mrj.internal.awt.VToolkit.getHiliteRGB());
		else if( clntColor == java.awt.SystemColor.textHighlightText)
			this.set(com.apple.mrj.internal.awt.VToolkit.getHiliteTextRGB());
		else
			this.set(clntColor.getRGB());
	}

	//_____
	// The 8-bit color components are multiplied by 257 to make a
	// Carbon colour triple.
	//_____

	/** decode a pixel into the 16-bit color components. */

	public void set(int samplePixel)
	{
		rgb = ((samplePixel) & 0xFFFFFF) | 0xFF000000;
		// Each 8-bit component is widened to 16 bits by repeating the byte, which is the same as
		// multiplying by 257. For example, red 0xAB becomes (0xAB00 | 0xAB) = 0xABAB. Alpha in rgb
		// is forced to 0xFF, as in computeRGB.
		this.setRed((short)(((samplePixel & 0xFF0000) >> 8) | ((samplePixel & 0xFF0000) >> 16))); // swoop and multiply by 0x0101
		this.setGreen((short)((samplePixel & 0xFF00) | ((samplePixel & 0xFF00) >> 8)));
		this.setBlue((short)(((samplePixel & 0xFF) | ((samplePixel & 0xFF) << 8))));
	}

	//___

	public void set(RGBColorValue inColor)
	{
		this.setRed(inColor.getRed()); 
		this.setGreen(inColor.getGreen()); 
		this.setBlue(inColor.getBlue()); 
		rgb = inColor.rgb;
	}

	//___

	public java.awt.Color asColor()
	{
		// Color(int) ignores the top byte and makes the colour opaque.
		return new java.awt.Color(rgb);// |= 0xFF000000 is implicit
	}

	//_____

	public boolean equals(RGBColorValue inColor)
	{
		return ( inColor != null && inColor.rgb ==  rgb );
	}

	public boolean equals(Object inColor)
	{
		if(inColor instanceof RGBColorValue)
			{
			return this.equals((RGBColorValue)inColor);
			}
		else if(inColor instanceof RGBColorStruct)
			{
			RGBColorStruct outColor;
			
			outColor = (RGBColorStruct)inColor;
			
			// A plain RGBColorStruct is compared on its 16-bit components, not on rgb.
			return this.getRed() == outColor.getRed() &&
				   this.getGreen() == outColor.getGreen() &&
				   this.getBlue() == outColor.getBlue();
			}
		else
			{
			return false;
			}
	}
}
