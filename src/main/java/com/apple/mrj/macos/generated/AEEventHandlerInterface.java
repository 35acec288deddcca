package com.apple.mrj.macos.generated;

/**
 * The callback AEEventHandler, called through a AEEventHandlerClosureUPP.
 */
public interface AEEventHandlerInterface {
	/**
	 * theAppleEvent and reply are addresses, in the form AEGetParamDesc expects.
	 */
	public short AEEventHandler(int theAppleEvent, int reply, int handlerRefcon);
}
