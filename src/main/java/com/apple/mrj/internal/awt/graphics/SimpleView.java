/*
 * Abstract base holding a view's bounds. getBounds returns the same mutable fBounds that setBounds
 * reshapes in place, and the other getters return fixed defaults for subclasses to override.
 */
package com.apple.mrj.internal.awt.graphics;

import java.awt.Rectangle;

public abstract class SimpleView
{
	////
	//	public methods
	////

	public FlushableFrame getFlushableFrame() { return null; } // override me!

	public void setBounds(final int x , final int y , final int width , final int height) { fBounds.reshape(x , y , width , height); }
	public Rectangle getBounds() { return fBounds; }
	public int getTopInset() { return -1; }
	public void flushAll() {}

	////
	//	instance members
	////

	public Rectangle fBounds = new Rectangle();

	protected PenGraphics fCurrentGraphics;
	protected int fGLContext = -1;
	protected boolean fNeedsUpdate = true;
}
