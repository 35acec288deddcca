package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.MethodClosure;

/**
 * This is a Java representation of a C function pointer
 */
public final class NavEventClosureUPP extends MethodClosure {

        /**
         * Initialized after super(...) returns, so getProc() refers to this closure.
         */
        private int upp = NavigationFunctions.NewNavEventUPP(super.getProc());

        public NavEventClosureUPP(NavEventInterface proxy) {
            super(proxy, "NavEvent", "(III)V");
        }
}
