/*
 * Native bindings for getting the current process and bringing a process to the front, each
 * returning a short status. Each has an overload that passes the 8-byte array of a
 * ProcessSerialNumberStruct.
 */
package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.Linker;
import com.apple.mrj.macos.frameworks.Carbon;

public class ProcessFunctions extends Linker implements Carbon
{
	private ProcessFunctions()
	{
	}

	public static native short GetCurrentProcess(byte[] PSN);

	public static short GetCurrentProcess(ProcessSerialNumberStruct PSN)
	{
		return GetCurrentProcess(PSN.getArray());
	}

	public static native short SetFrontProcess(byte[] PSN);

	public static short SetFrontProcess(ProcessSerialNumberStruct PSN)
	{
		return SetFrontProcess(PSN.getArray());
	}
	/**
	 * Class initialization constructs this instance through the private constructor.
	 */
	private static Object linkage = new ProcessFunctions();
}
