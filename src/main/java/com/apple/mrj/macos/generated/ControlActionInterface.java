package com.apple.mrj.macos.generated;

/**
 * The callback ControlAction, called through a ControlActionClosureUPP.
 */
public interface ControlActionInterface {
	/**
	 * A closure for this method uses the descriptor (IS)V.
	 */
	public void ControlAction(int theControl, short partCode);
}
