/*
 * Installs an Apple event handler through a single native call. The Java overload unwraps the
 * handler closure with getProc() and forwards every other argument unchanged.
 */
package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.Linker;
import com.apple.mrj.macos.frameworks.ApplicationServices;

public class AppleEventFunctions extends Linker implements ApplicationServices {

	private AppleEventFunctions() {
	}
	private static Object linkage = new AppleEventFunctions();

	/**
	 * handler has no null check, unlike the closure arguments in AppearanceFunctions, so passing
	 * null throws NullPointerException here.
	 */
	public static short AEInstallEventHandler(int theAEEventClass, int theAEEventID, AEEventHandlerClosureUPP handler, int handlerRefcon, boolean isSysHandler) {
		return AEInstallEventHandler(theAEEventClass, theAEEventID, handler.getProc(), handlerRefcon, isSysHandler);
	}
	public static native short AEInstallEventHandler(int theAEEventClass, int theAEEventID, int handler, int handlerRefcon, boolean isSysHandler);

}
