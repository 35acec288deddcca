/*
 * Holds compile-time debug switches for AWT graphics areas, all false, and one debug level derived
 * from them.
 */
package com.apple.mrj.internal.awt.graphics;

public class Debug
{
	static public final boolean kDebugCursorManager	= false;
	static public final boolean kDebugDrag				= false;
	static public final boolean kDebugFonts				= false;
	static public final boolean kDebugGUIView			= false;
	static public final boolean kDebugPrinting		= false;
	static public final boolean kDebugQDGraphics		= false;
	static public final boolean kDebugVComponentPeer	= false;
	static public final boolean kDebugVControlPeer	= false;
	static public final boolean kDebugVFramePeer	= false;
	static public final boolean kDebugFrameHost	= false;
	static public final boolean kDebugVListPeer		= false;
	static public final boolean kDebugFlush			= false;
	/**
	 * The level is 1 if any of the first six switches is on, else 0; the later switches do not
	 * affect it.
	 */
	static public final int kAWTDebugLevel				= (kDebugCursorManager | kDebugDrag | kDebugFonts |
								kDebugGUIView | kDebugPrinting | kDebugQDGraphics) ? 1 : 0;
}
