/*
 * Wraps a PMSheetDoneInterface as a native callback. MethodClosure targets PMSheetDone with the
 * descriptor (IIZ)V, meaning two ints and a boolean returning void, and the procedure it yields is
 * turned into a UPP.
 */
package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.MethodClosure;

public final class PMSheetDoneClosureUPP extends MethodClosure
{
	public PMSheetDoneClosureUPP(PMSheetDoneInterface originator)
	{
		super(originator, "PMSheetDone", "(IIZ)V");
		upp = PMApplicationFunctions.NewPMSheetDoneUPP(super.getProc());
	}

	public void dispose()
	{
		// Zeroing upp after release makes a second dispose skip DisposePMSheetDoneUPP.
		if( upp != 0 )
		{
			PMApplicationFunctions.DisposePMSheetDoneUPP(upp);
			upp = 0;
		}
		super.dispose();
	}

	private int upp;
}
