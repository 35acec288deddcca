/*
 * Declares native sound calls with no Java bodies: two New/Dispose pairs that wrap a routine
 * pointer in a UPP handle and release it, and SysBeep taking a 16-bit duration.
 */
package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.Linker;
import com.apple.mrj.macos.frameworks.Carbon;

//--------------------------------------------------------------------------------
//	SoundFunctions
//--------------------------------------------------------------------------------

public class SoundFunctions
	extends		Linker
	implements	Carbon
{
	/**
	 * Created during class initialization, so the Linker constructor has run before any native
	 * here is first called.
	 */
	private static Object linkage = new SoundFunctions();

	private SoundFunctions() {}

	//----- Sound --------------------------------------------------------------------

	public static native int NewSndCallBackUPP (
		int  /* Sound_CallBackProcPtr */ userRoutine);
	
	public static native void DisposeSndCallBackUPP (
		int /* UPP */ userUPP);

	public native static int  /* UPP */ NewSoundConverterFillBufferDataUPP (
		int  /* SoundConverterFillBufferDataProcPtr */ userRoutine);
	
	public native static void DisposeSoundConverterFillBufferDataUPP (
		int /* UPP */ userUPP);

	public native static void SysBeep (short  /* SInt16 */ duration);
}
