package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.MethodClosure;

/**
 * This is a Java representation of a C function pointer to an Apple event
 * coercion handler. On Mac OS X a UPP is the procedure pointer itself.
 */
public final class AECoercePtrClosureUPP extends MethodClosure {

        public AECoercePtrClosureUPP(AECoercePtrInterface proxy) {
            // The descriptor must match AECoercePtr: six ints in, a short out.
            super(proxy, "AECoercePtr", "(IIIIII)S");
        }
}
