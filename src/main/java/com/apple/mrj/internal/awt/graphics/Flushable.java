/*
 * Contract for peers that report pending flushes and bracket painting.
 */
package com.apple.mrj.internal.awt.graphics;

public interface Flushable
{
	boolean getNeedsFlush();
	void beginPainting();
	void endPainting();
}
