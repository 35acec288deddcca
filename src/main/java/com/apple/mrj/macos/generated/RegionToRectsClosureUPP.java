/*
 * Binds a RegionToRectsInterface callback to a native UPP: the constructor names the Java method
 * and its descriptor, then builds the UPP; dispose releases it once before tearing down the
 * closure.
 */
package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.MethodClosure;

//--------------------------------------------------------------------------------
//	RegionToRectsClosureUPP
//--------------------------------------------------------------------------------

public final class RegionToRectsClosureUPP
	extends		MethodClosure
{
	private int  /* UPP */ upp;
	
	public RegionToRectsClosureUPP (RegionToRectsInterface i) {
		super (i, "RegionToRects", "(SIII)I");
		upp = QuickdrawFunctions.NewRegionToRectsUPP (super.getProc());
	}
	
	public void dispose() {
		if (upp != 0) {
			QuickdrawFunctions.DisposeRegionToRectsUPP(upp);
			upp = 0;
		}
		super.dispose();
	}
}
