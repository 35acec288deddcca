package com.apple.mrj.macos.generated;

/**
 * The callback MenuTitleDrawing, called through a MenuTitleDrawingClosureUPP.
 */
public interface MenuTitleDrawingInterface {
	/**
	 * A closure for this method uses the descriptor (ISZI)V.
	 */
	public void MenuTitleDrawing(int inBounds, short inDepth, boolean inIsColorDevice, int inUserData);
}
