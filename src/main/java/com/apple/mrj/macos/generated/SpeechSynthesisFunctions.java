/*
 * Exposes one native call, SpeakString, taking the text as a byte array and returning a 16-bit
 * result; linkage is built at class initialization, before that call can run.
 */
package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.Linker;
import com.apple.mrj.macos.frameworks.ApplicationServices;

//--------------------------------------------------------------------------------
//	SpeechSynthesisFunctions
//--------------------------------------------------------------------------------

public class SpeechSynthesisFunctions
	extends		Linker
	implements	ApplicationServices
{
	private static Object linkage = new SpeechSynthesisFunctions();

	private SpeechSynthesisFunctions() {}

	public native static short SpeakString (byte  /* unsigned char * */ textToBeSpoken[]);
}
