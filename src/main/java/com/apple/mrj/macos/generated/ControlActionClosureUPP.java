/*
 * Wraps a ControlActionInterface object as a callback with signature (IS)V, an int and a short
 * with no result, and makes a control action UPP from the closure's proc when built.
 */
package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.MethodClosure;

public final class ControlActionClosureUPP extends MethodClosure {
private int upp= ControlFunctions.NewControlActionUPP(super.getProc());

public ControlActionClosureUPP(ControlActionInterface object) {
	super(object, "ControlAction", "(IS)V");
}

}
