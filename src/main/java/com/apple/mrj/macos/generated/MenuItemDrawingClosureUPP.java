package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.MethodClosure;

/**
 * This is a Java representation of a C function pointer
 */
public final class MenuItemDrawingClosureUPP extends MethodClosure {

        /**
         * Field initializers run after super(...) returns, so getProc() is ready here.
         */
        private int upp = AppearanceFunctions.NewMenuItemDrawingUPP(super.getProc());

        public MenuItemDrawingClosureUPP(MenuItemDrawingInterface proxy) {
            super(proxy, "MenuItemDrawing", "(ISZI)V");
        }
}
