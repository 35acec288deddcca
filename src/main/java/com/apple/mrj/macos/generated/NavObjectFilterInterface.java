package com.apple.mrj.macos.generated;

/**
 * The callback NavObjectFilter, called through a NavObjectFilterClosureUPP.
 */
public interface NavObjectFilterInterface {
	/**
	 * A closure for this method uses the descriptor (IIIS)Z.
	 */
	public boolean NavObjectFilter(int theItem, int info, int callBackUD, short filterMode);
}
