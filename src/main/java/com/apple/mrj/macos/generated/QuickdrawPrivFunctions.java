/*
 * Declares native calls only, passing raw ints and byte arrays: three New/Dispose pairs that wrap
 * a routine pointer in a UPP handle and release it, and a point conversion against a given port.
 */
package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.Linker;
import com.apple.mrj.macos.frameworks.ApplicationServices;

//--------------------------------------------------------------------------------
//	QuickdrawPrivFunctions
//--------------------------------------------------------------------------------

public class QuickdrawPrivFunctions
	extends		Linker
	implements	ApplicationServices
{
	/**
	 * Created during class initialization, so the Linker constructor has run before any native
	 * here is first called.
	 */
	private static Object linkage = new QuickdrawPrivFunctions();

	private QuickdrawPrivFunctions() {}

	public native static int  /* UPP */ NewVisRgnSyncUPP (
		int  /* VisRgnSyncProcPtr */ userRoutine);
	
	public native static void DisposeVisRgnSyncUPP (
		int /* UPP */ userUPP);
	
	public native static int  /* UPP */ NewQDSetCursorHookUPP (
		int  /* QDSetCursorHookProcPtr */ userRoutine);
	
	public native static void DisposeQDSetCursorHookUPP (
		int /* UPP */ userUPP);
	
	public native static int QDLocalToGlobalPoint (int  /* CGrafPtr */ port, byte  /* Point */ pt[]);
	
	public native static int  /* UPP */ NewDrawingNotificationUPP (
		int  /* DrawingNotificationProcPtr */ userRoutine);
	
	public native static void DisposeDrawingNotificationUPP (
		int /* UPP */ userUPP);
}
