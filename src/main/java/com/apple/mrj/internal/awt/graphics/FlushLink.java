/*
 * Per-frame link holding a frame, next link and protection count.
 */
package com.apple.mrj.internal.awt.graphics;

public class FlushLink {
	public FlushableFrame		fFrame;
	public FlushLink	fFlushNext;
	public int		fFlushProtectionCount;
	
	public FlushLink(FlushableFrame frame)
	{
		fFrame = frame;
	}
};
