/*
 * Binds a TXNIncomingDataFilterInterface callback, named with the eight-int, boolean-returning
 * descriptor "(IIIIIIII)Z", to a UPP from MacTextEditorPrivFunctions; dispose releases the UPP
 * once, zeroes it so a second call skips it, then disposes the closure.
 */
package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.MethodClosure;

//--------------------------------------------------------------------------------
//	TXNIncomingDataFilterClosureUPP
//--------------------------------------------------------------------------------

public final class TXNIncomingDataFilterClosureUPP
	extends		MethodClosure
{
	private int  /* UPP */ upp;
	
	public TXNIncomingDataFilterClosureUPP (TXNIncomingDataFilterInterface i) {
		super (i, "TXNIncomingDataFilter", "(IIIIIIII)Z");
		upp = MacTextEditorPrivFunctions.NewTXNIncomingDataFilterUPP (super.getProc());
	}
	
	public void dispose() {
		if (upp != 0) {
			MacTextEditorPrivFunctions.DisposeTXNIncomingDataFilterUPP(upp);
			upp = 0;
		}
		super.dispose();
	}
}
