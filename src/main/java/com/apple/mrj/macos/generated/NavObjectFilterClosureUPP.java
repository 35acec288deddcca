package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.MethodClosure;

/**
 * This is a Java representation of a C function pointer
 */
public final class NavObjectFilterClosureUPP extends MethodClosure {

        private int upp = NavigationFunctions.NewNavObjectFilterUPP(super.getProc());

        public NavObjectFilterClosureUPP(NavObjectFilterInterface proxy) {
            // "(IIIS)Z" is the JVM descriptor: three ints and a short, returning boolean.
            super(proxy, "NavObjectFilter", "(IIIS)Z");
        }
}
