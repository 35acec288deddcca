package com.apple.mrj.macos.generated;

/**
 * The callback NavPreview, called through a NavPreviewClosureUPP.
 */
public interface NavPreviewInterface {
	/**
	 * A closure for this method uses the descriptor (II)Z.
	 */
	public boolean NavPreview(int callBackParms, int callBackUD);
}
