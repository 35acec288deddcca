package com.apple.mrj.macos.generated;

/**
 * The callback NavEvent, called through a NavEventClosureUPP.
 */
public interface NavEventInterface {
	/**
	 * A closure for this method uses the descriptor (III)V.
	 */
	public void NavEvent(int callBackSelector, int callBackParms, int callBackUD);
}
