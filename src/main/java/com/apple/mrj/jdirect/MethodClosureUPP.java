package com.apple.mrj.jdirect;

/**
    A MethodClosureUPP is kept for source compatibility only.
    It is not supported on Mac OS X: the constructor always throws.
    @see MethodClosure
*/
public class MethodClosureUPP {
    protected MethodClosureUPP( Object thisObj, String procName, String signature, int extraParamCount ) {
        // Any subclass constructor fails, so dispose() and getProc() are only reachable through
        // code that never builds an instance.
        throw new RuntimeException( "MethodClosureUPP not supported on Mac OS X" );
    }

    public void dispose() {}
    public int getProc() { return 0; }

}
