package com.apple.mrj.macos.generated;

/**
 * The callback MenuItemDrawing, called through a MenuItemDrawingClosureUPP.
 */
public interface MenuItemDrawingInterface {
	/**
	 * A closure for this method uses the descriptor (ISZI)V.
	 */
	public void MenuItemDrawing(int inBounds, short inDepth, boolean inIsColorDevice, int inUserData);
}
