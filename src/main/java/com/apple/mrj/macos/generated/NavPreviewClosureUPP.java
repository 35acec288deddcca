package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.MethodClosure;

/**
 * This is a Java representation of a C function pointer
 */
public final class NavPreviewClosureUPP extends MethodClosure {

        private int upp = NavigationFunctions.NewNavPreviewUPP(super.getProc());

        public NavPreviewClosureUPP(NavPreviewInterface proxy) {
            // "(II)Z" is the JVM descriptor: two ints, returning boolean.
            super(proxy, "NavPreview", "(II)Z");
        }
}
