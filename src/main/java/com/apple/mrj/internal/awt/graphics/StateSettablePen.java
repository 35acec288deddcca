/*
 * Declares the state calls a pen accepts: colour, paint and XOR modes, font and rendering hints,
 * composite, line width, join, cap and dash, rectangle or shape clips, and the transform. The
 * transform can be set from an AffineTransform, set as a pure translation, reset to the device
 * transform, or passed as int values through getCTM and setCTM.
 */
package com.apple.mrj.internal.awt.graphics;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Shape;
import java.awt.geom.AffineTransform;

interface StateSettablePen {
    	public void setPrimitiveAntiAliasing(boolean antialias);
    	public void setShapeClip( Shape path, boolean doInit);
    	public void setFontRenderingHints( boolean antialias, boolean fractionalmetrics);
        public void setFont(Font font);
     	public void setComposite(Composite comp);
        public void setXORMode(Color c1, Color c2);
        public void setPaintMode(Color c);
        public void setDeviceCTM();
        public int getCTM(int ctm);
        public void setCTM(int ctm);
        public void setTranslateOnlyTransform(int tx, int ty);
        public void setCTMTransform(AffineTransform aTransform);
        public void setRectangleClip( final float x, final float y, final float width, final float height, boolean doInit);
	public void setLineProperties(float width, int joinStyle, int capStyle);
	public void setLineDash(float dashPhase, final float[] dashes, final int length);
        public void setColor(final Color c);
}
