/*
 * Wraps a menu-class Carbon event, either an existing event reference or a newly built one, and
 * maps the Menu native handle in its direct-object parameter back to a Menu through
 * Menu.getMenuFromHandle.
 */
package com.apple.buckyball.app;

import com.apple.buckyball.util.TB;
import com.apple.buckyball.util.Token;
import com.apple.mrj.macos.generated.MenuFunctions;

public class MenuEvent extends Event {
	MenuEvent(int handlerCallRef, int eventRef, boolean dispose) {
		super(handlerCallRef, eventRef, dispose, kEventClass);
	}
	
	public MenuEvent(int evInternalKind, Menu menu) {
		// Builds a fresh event with the same class code as kEventClass and the given kind, passing
		// true as the dispose flag, unlike the wrapping constructor.
		super(0, Event.createEvent(1835363957, evInternalKind), true, null);
		// direct object parameter holds the MenuRef:
		super.setParameterInt(CarbonEventConstants.kEventParamDirectObject, 1835363957, menu.getMenuHandle());
	}
	
	public Menu getMenu() {
		// Returns null when the handle belongs to no Menu still listed in Menu's global list.
		return Menu.getMenuFromHandle(getParameterInt(CarbonEventConstants.kEventParamDirectObject, 1835363957));
	}
	
	public Token getCommand() {
		return Token.of(getParameterInt(1835232612, 1835232612));
	}
	
	public void retainTarget() {
		// Kind 5, which MenuEventHandler dispatches as menu-closed, skips both retain and release,
		// so the pair stays matched.
		if (getKind() != 5)
			TB.check(MenuFunctions.RetainMenu(getParameterInt(CarbonEventConstants.kEventParamDirectObject, 1835363957)));
	}
	
	public void releaseTarget() {
		if (getKind() != 5)
			TB.check(MenuFunctions.ReleaseMenu(getParameterInt(CarbonEventConstants.kEventParamDirectObject, 1835363957)));
	}
	
	public int getTargetRefCount() {
		return MenuFunctions.GetMenuRetainCount(getParameterInt(CarbonEventConstants.kEventParamDirectObject, 1835363957));
	}
	
	// Constants:
	
	public static final Token
		kEventClass				= Token.of(1835363957);
}
