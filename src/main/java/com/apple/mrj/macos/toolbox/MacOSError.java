/*
 * Carries a Mac OS status code as an unchecked Error, so callers need no throws clause.
 * checkResult turns any nonzero status into a throw.
 */
package com.apple.mrj.macos.toolbox;

public class MacOSError extends Error
{
	public static final short noErr = 0;

	public int fOSError;
	
	
	public MacOSError(int err)
	{
		super("(error: "+err+")");
		fOSError = err;
	}

	public MacOSError(int err, String message)
	{
		// For example, message "open failed" with err -1 gives "open failed(-1)".
		super(message+"("+err+")");
		fOSError = err;
	}

	public static void checkResult(int err) throws MacOSError
	{
		// Only noErr (0) passes; every other value, positive or negative, throws.
		if ( err != noErr )
			throw new MacOSError(err);
	}
	
	/**
	 * Return the error code stored in this exception
	 */
	public int getErrorNumber() { return fOSError; }
}
