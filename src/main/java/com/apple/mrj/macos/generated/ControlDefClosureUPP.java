package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.MethodClosure;

public final class ControlDefClosureUPP extends MethodClosure {
/**
 * Field initializers run after the MethodClosure constructor, so the closure already exists here.
 * The call goes to super.getProc explicitly because this class's getProc returns upp, which is
 * still 0 at this point.
 */
private int upp= ControlFunctions.NewControlDefUPP(super.getProc());

public ControlDefClosureUPP(ControlDefInterface object) {
	super(object, "ControlDef", "(SISI)I");
}

public void dispose() {
	if (upp != 0) {
		ControlFunctions.DisposeControlDefUPP(upp);
		// Zeroing upp makes a second dispose skip the native dispose call.
		upp = 0;
	}
	super.dispose();
}

public int getProc() {
	return upp;
}

}
