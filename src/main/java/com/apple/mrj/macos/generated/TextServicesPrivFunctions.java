/*
 * Binds one native routine that hands a raw key event to TSM, passing the event record as an int
 * address.
 */
package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.Linker;
import com.apple.mrj.macos.frameworks.Carbon;

public class TextServicesPrivFunctions extends Linker implements Carbon
{
	private TextServicesPrivFunctions() {}
	private static Object linkage = new TextServicesPrivFunctions();
	// SInt16 TSMProcessRawKeyEvent(EventRecord* theEventRecord);
	public static native int TSMProcessRawKeyEvent( int theEventRecord );
}
