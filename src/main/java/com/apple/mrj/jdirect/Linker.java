package com.apple.mrj.jdirect;

import com.apple.mrj.internal.jdirect.Linkage;

import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * Linker serves as the base class for JDirect linkers on the Macintosh.
 */
public class Linker extends Linkage {
    /**
     * These flags are passed to Linkage to decide whether calls are wrapped in the Carbon lock.
     */
    public final static boolean MAINTAIN_CARBONLOCK = true;
    public final static boolean DONT_MAINTAIN_CARBONLOCK = false;

    private final static boolean JDIRECT_DEFAULT_LOCK_AROUND_CALLS = MAINTAIN_CARBONLOCK;

	public Linker( Class owningClass )
	{
		// When no flag is given, the lock is held around calls.
		this( owningClass, JDIRECT_DEFAULT_LOCK_AROUND_CALLS );
	}

    public Linker( Class owningClass, boolean set_carbonLockBeforeAndReleaseAfterCalls ) {
    	super( owningClass, set_carbonLockBeforeAndReleaseAfterCalls );
    }

	public Linker()
	{
		this( JDIRECT_DEFAULT_LOCK_AROUND_CALLS );
	}

    public Linker( boolean set_carbonLockBeforeAndReleaseAfterCalls ) {
    	super( set_carbonLockBeforeAndReleaseAfterCalls );
    }

    /**
    * Controls whether JDirect prints progress messages to System.err.
    * It is enabled by the "jdirect.verbose" system property or the
    * JDIRECT_VERBOSE shell variable.
    */
    public static boolean verbose = initialVerbosity();

    /**
     * Runs once, in the static initializer of verbose.
     */
    protected static boolean initialVerbosity()
    {
		// The property is read inside doPrivileged, so the check works even when the calling code
		// lacks property permission.
		String result = ( String )AccessController.doPrivileged( new PrivilegedAction() {
 			public Object run()
 			{
 				return System.getProperty( "jdirect.verbose" );
 			}
 		} );
 		// Any value of the property turns verbose on, including "false" or an empty string.
 		if ( result != null )
 			return true;
        else
 			return shellVariableDefined( "JDIRECT_VERBOSE" );
    }
}
