package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.MethodClosure;

/**
 * This is a Java representation of a C function pointer
 */
public final class MenuTitleDrawingClosureUPP extends MethodClosure {

        /**
         * Runs after super(...) returns, so getProc() already reflects the proxy's closure.
         */
        private int upp = AppearanceFunctions.NewMenuTitleDrawingUPP(super.getProc());

        public MenuTitleDrawingClosureUPP(MenuTitleDrawingInterface proxy) {
            super(proxy, "MenuTitleDrawing", "(ISZI)V");
        }
}
