/*
 * Callback shape matching the (IIZ)V descriptor that PMSheetDoneClosureUPP binds.
 */
package com.apple.mrj.macos.generated;

public interface PMSheetDoneInterface
{
	public void PMSheetDone(int pageSetup, int printSettings, boolean accepted);
}
