package com.apple.mrj.internal.awt;

import java.awt.Cursor;
import java.security.AccessController;

import sun.security.action.LoadLibraryAction;

/**
 * A system drag and drop cursor, one of the CustomCursor.DND_CURSOR_ types. Like a CustomCursor
 * it has the custom cursor type, and CursorManager shows it through its native cursor.
 */
class DnDCursor extends Cursor
{
	static
	{
	    // Loads the native library behind the native methods below before any instance can call
	    // them.
	    AccessController.doPrivileged(new LoadLibraryAction("awt"));
	}

	private int fData;

	DnDCursor(int dndCursorType)
	{
		super("DnD.Cursor_" + dndCursorType);
		
		createNativeDnDCursor(dndCursorType);
	}

    /**
     * Frees the native cursor before the superclass finalizer runs.
     */
    public void finalize() throws Throwable
    {
    	disposeNativeCursor();
    	super.finalize();
    }
	
	void show()
	{
		showNativeCursor();
	}

	protected native void disposeNativeCursor();

	protected native void showNativeCursor();
	
	protected native void createNativeDnDCursor(int dndCursorType);
}
