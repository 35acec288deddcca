package com.apple.mrj.internal.awt;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Window;

// Interface between FramePeer (.awt) and the particular native object that serves as its carrier.
public interface FrameHost
{
	// Create the VWindow for this host
	public void initialize();
	
	// carrier window is going away. Stop referencing it.
	public void detach();
	
	// Start disposing of the host for the given window.
	public void initiateDispose(Window parentWindow);
	
	// Return border info for the frame.
	public Insets getInsets();
	
	// Return the upper left location of window in screen coords.
	public void getWindowPosition(Point windowPosition);
	
	/**
	 * Height of the host window.
	 */
	public int getWindowHeight();
	
	// Offset where the real content begins in the host.
	public Point getNativeCoordOffset();
	
	// Minimum size of content region
	public Dimension getMinimumContentSize();
		
	/**
	 * Change the host window's stacking order.
	 */
	public void toFront();
	public void toBack();
	
	// Set window (title bar) text.
	public void setWindowTitle(String name);
	
	// Make visible or invisible as requested.
	public void showHide(boolean visible);
	
	// Set the window's bounds.
	public void setBounds(int x, int y, int width, int height);
	
	// Allow or forbid resizing of hosted window.
	// Return true if action had any effect.
	public boolean setResizable(boolean flag);
	
	// Convert between expanded and collapsed representation of resizing frame (if possible).
	public void setCollapsed(boolean state);
	
	// Draw the contents of the frames.
	public void checkUpdate();
	
	// Bring focus to window "on its terms" with its enclosed VAWT frame presences.
	public void requestFocus();
	
	// Pass focus off to another top window or the default, depending on direction
	// nextFocus = true if tab (fwd tab), false if shift tab (bkwd tab)
	public void nextFocus(boolean nextFocus);
}
