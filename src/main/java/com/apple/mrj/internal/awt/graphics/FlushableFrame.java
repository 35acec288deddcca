package com.apple.mrj.internal.awt.graphics;

// a frame exposes its FlushLink so the DrawingFlusher can track its protection count.

public interface FlushableFrame extends Flushable {
        
	/**
	 * Gets the link attribute of the FlushableFrame interface.
	 *
	 * @return The link value
	 */
	public FlushLink getLink();

	/**
	 * Gets the flushingAllowed attribute of the FlushableFrame interface.
	 *
	 * @return The flushingAllowed value
	 */
	public boolean getFlushingAllowed();


	/**
	 * Called by FlushAllFramesThatNeedItNow, possibly on the timer thread, and by flushOneFrame
	 * with false.
	 */
	public void flushAll(boolean forceFlush);
}
