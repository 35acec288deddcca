package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.MethodClosure;

/**
 * This is a Java representation of a C function pointer to an Apple event
 * handler. On Mac OS X a UPP is the procedure pointer itself.
 */
public final class AEEventHandlerClosureUPP extends MethodClosure {

        public AEEventHandlerClosureUPP(AEEventHandlerInterface proxy) {
            // (III)S matches AEEventHandler: three ints in, one short out.
            super(proxy, "AEEventHandler", "(III)S");
        }
}
