/*
 * A FontRenderContext that also carries an int Quartz context handle, given at construction and
 * returned unchanged by getQuartzContext.
 */
package com.apple.mrj.internal.awt.graphics;

import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;

public class MacFontRenderContext extends FontRenderContext {
	int fQuartzContext;

	/**
	 * quartzContext is what getQuartzContext later returns.
	 */
	public MacFontRenderContext(AffineTransform at, boolean aa, boolean fm, int quartzContext){
		super(at, aa, fm);
		fQuartzContext = quartzContext;
	}

	public int getQuartzContext(){
		return fQuartzContext;
	}
}
