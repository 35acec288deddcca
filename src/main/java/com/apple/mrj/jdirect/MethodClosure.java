package com.apple.mrj.jdirect;

import com.apple.mrj.internal.jdirect.Linkage;

/**
    A MethodClosure wraps a Java method on a target object so that a
    native procedure pointer to it can be passed to MacOS callbacks.
    The user is responsible for calling dispose() on any bound method
    closures. Failure to do so will result in a small memory leak.
    <P>
    Method closures only work on their target object.
*/
public class MethodClosure {
    public final static boolean MAINTAIN_CARBONLCOK = true;
    public final static boolean DONT_MAINTAIN_CARBONLOCK = false;
    private final static boolean JDIRECT_DEFAULT_LOCK_AROUND_CLOSURES = MAINTAIN_CARBONLCOK;

    protected MethodClosure( Object thisObj, String procName, String signature ) {
		this( thisObj, procName, signature, JDIRECT_DEFAULT_LOCK_AROUND_CLOSURES );
    }

    protected MethodClosure( Object thisObj, String procName, String signature, boolean set_carbonLockBeforeAndReleaseAfterCalls ) {
        // The signature must look like "(...)R", with exactly one return character after ')'; for
        // example "(II)V" is accepted.
        if ( signature.length() < 3 || signature.charAt( 0 ) != '(' || signature.charAt( signature.length() - 2 ) != ')' ) {
            throw new IllegalArgumentException( "Malformed method signature" );
        }
        // Every character is checked, so only primitive types, with V as the return type, get
        // through.
        for ( int p = 0; p < signature.length(); p++ ) {
            switch ( signature.charAt( p ) ) {
            case 'L':
                throw new IllegalArgumentException( "JDirect MethodClosures cannot have Object parameters or return types" );
            case '[':
                throw new IllegalArgumentException( "JDirect MethodClosures cannot have array parameters or return types" );
            case 'Z':
            case 'B':
            case 'S':
            case 'C':
            case 'I':
            case 'J':
            case 'F':
            case 'D':
                break;
            case 'V':
                // This position check is what restricts V to the return slot; "(V)V" is rejected.
                if ( p != signature.length() - 1 ) {
                    throw new IllegalArgumentException( "Malformed method signature: 'V' can only be last char" );
                }
                break;
            case '(':
                if ( p != 0 ) {
                    throw new IllegalArgumentException( "Malformed method signature: '(' can only be first char" );
                }
                break;
            case ')':
                if ( p != signature.length() - 2 ) {
                    throw new IllegalArgumentException( "Malformed method signature: ')' can only be second to last char" );
                }
                break;
            default:
                throw new IllegalArgumentException( "Malformed method signature: '" +
                signature.charAt( p ) +
                "' is not valid" );
            }
        }
        if ( Linker.verbose ) {
            System.err.print( "JDirect: creating closure for " +
            thisObj.getClass().getName() +
            "." +
            procName +
            signature +
            " at " );
        }
        // A zero result is stored as is, and dispose() then does nothing.
        closure = Linkage.getPlaformLinker().createMethodClosure( thisObj, procName, signature, set_carbonLockBeforeAndReleaseAfterCalls );
        if ( Linker.verbose ) {
            System.err.println( "0x" + Long.toHexString( closure ) );
        }
    }

    /**
    * Disposes the closure.
    * It is very important to call this method after you are finished with this closure,
    * otherwise you will leak small amounts of memory.
    */
    public void dispose() {

        // Resetting to zero below makes a second dispose() call do nothing.
        if ( closure != 0 ) {
            if ( Linker.verbose ) {
                System.err.println( "JDirect: disposing closure at " + Long.toHexString( closure ) );
            }
            Linkage.getPlaformLinker().disposeMethodClosure( closure );
            closure = 0;
        }
    }

    /**
    Gets the procPtr to hand to the MacOS
    */
    public int getProc() {
        // The long address is narrowed to int, so only its low 32 bits are kept.
        return (int)closure;
    }

// Instance Data

    private long closure = 0;
}
