/*
 * Exposes Carbon Event Manager mouse, timing, modifier and command-key queries as native statics
 * bound through Linker. The PointStruct and EventRecordStruct overloads hand over their backing
 * byte arrays, so GetMouse and GetGlobalMouse write the location straight into the caller's
 * PointStruct.
 */
package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.Linker;
import com.apple.mrj.macos.frameworks.Carbon;

public class EventFunctions extends Linker
	implements Carbon
{
	static private Object linkage = new EventFunctions();

	private EventFunctions()
	{
	}

	public static void GetMouse(PointStruct mouseLoc) {
		GetMouse(mouseLoc.getArray());
	}

	public native static void GetMouse(byte[] /* Point */ _mouseLoc);

	public native static boolean Button();

	public native static boolean StillDown();

	public native static boolean WaitMouseUp();

	public native static int GetCaretTime();

	public native static int GetDblTime();

	public static void GetGlobalMouse(PointStruct globalMouse) {
		GetGlobalMouse(globalMouse.getArray());
	}

	public native static void GetGlobalMouse(byte[] /* Point */ _globalMouse);

	public native static int GetCurrentKeyModifiers();

	public static boolean IsCmdChar(EventRecordStruct event, short test) {
		return IsCmdChar(event.getArray(), test);
	}

	public native static boolean IsCmdChar(byte[] /* const EventRecord * */ _event, short _test);
}
