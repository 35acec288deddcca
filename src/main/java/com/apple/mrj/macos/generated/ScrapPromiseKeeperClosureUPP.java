/*
 * Binds a ScrapPromiseKeeperInterface callback to a UPP built from the closure's proc; getProc
 * returns that UPP, and dispose releases it once before disposing the closure.
 */
package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.MethodClosure;

//--------------------------------------------------------------------------------
//	ScrapPromiseKeeperClosureUPP
//--------------------------------------------------------------------------------

public final class ScrapPromiseKeeperClosureUPP
	extends		MethodClosure
{
	private int  /* UPP */ upp;
	
	public ScrapPromiseKeeperClosureUPP (ScrapPromiseKeeperInterface i) {
		super (i, "ScrapPromiseKeeper", "(III)I");
		// super.getProc() is needed here because the override below returns upp, which is still 0
		// at this point.
		upp = ScrapFunctions.NewScrapPromiseKeeperUPP (super.getProc());
	}
	
	public void dispose() {
		if (upp != 0) {
			ScrapFunctions.DisposeScrapPromiseKeeperUPP(upp);
			upp = 0;
		}
		super.dispose();
	}
	
	public int getProc() {
		return upp;
	}
}
