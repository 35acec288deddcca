package com.apple.mrj.internal.awt.graphics;

import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;

public class MacFontRenderContext extends FontRenderContext {
	int fQuartzContext;

	/**
	 * The buffer mode argument is what getQuartzContext later returns.
	 */
	public MacFontRenderContext(AffineTransform at, boolean aa, boolean fm, int graphicsBufferMode){
		super(at, aa, fm);
		fQuartzContext = graphicsBufferMode;
	}

	public int getQuartzContext(){
		return fQuartzContext;
	}
}
