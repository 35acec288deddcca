/*
 * Wraps a Carbon window event, either received through a handler or built from a kind and a
 * window, and reads its mouse, modifier and window parameters. The window ref and the Window
 * object are looked up on first use and cached. Retain and release act on the target window's
 * count, except for closed events.
 */
package com.apple.buckyball.app;

import com.apple.buckyball.util.Point;
import com.apple.buckyball.util.TB;
import com.apple.buckyball.util.Token;
import com.apple.mrj.macos.generated.MacWindowFunctions;

public class WindowEvent extends Event implements CarbonEventConstants {
	public static final Token kEventClass = Token.of(kEventClassWindow);

	WindowEvent(int handlerCallRef, int eventRef, boolean isRetained) {
		super(handlerCallRef, eventRef, isRetained, kEventClass);
		// Null, so getWindow resolves it from the ref on the first call.
		fWindow = null;
	}
	
	public WindowEvent(int kind, Window window) {
		// A built event is retained, has no handler call ref, and stores the window as its direct
		// object.
		super(0, createEvent(kEventClassWindow, kind), true, null);
		super.setParameterInt(kEventParamDirectObject, typeWindowRef, window.getWindowPtr());
		fWindow = window;
	}
	
	public synchronized Window getWindow() {
		if (fWindow == null) 
			fWindow = Window.getWindowFromPtr(getWindowRef());
		return fWindow;
	}

	public synchronized int getWindowRef() {
		// -1 marks the ref as not yet read. A created event still reads it back from the parameter
		// once.
		if (fWindowRef == -1)
			fWindowRef = getParameterInt(kEventParamDirectObject, typeWindowRef);
		return fWindowRef;
	}

	public Point getLocation() {
		return getParameterPoint(kEventParamMouseLocation, typeQDPoint);
	}

	public int getX() {
		return getLocation().x;
	}
	
	public int getY() {
		return getLocation().y;
	}
	
	public short getMouseButton() {
		return getParameterShort(kEventParamMouseButton, typeMouseButton);
	}
	
	public int getModifiers() {
		return getParameterInt(kEventParamKeyModifiers, typeUInt32);
	}

	public void retainTarget() {
		// For closed events, retain and release leave the window's count unchanged.
		if (getKind() != kEventWindowClosed) TB.check(MacWindowFunctions.RetainWindow(getWindowRef()));
	}
	
	public void releaseTarget() {
		if (getKind() != kEventWindowClosed) TB.check(MacWindowFunctions.ReleaseWindow(getWindowRef()));
	}
	
	public int getTargetRefCount() {
		return MacWindowFunctions.GetWindowRetainCount(getWindowRef());
	}

	private int fWindowRef = -1;
	private Window fWindow;
}
