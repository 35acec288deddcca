/*
 * Typed holder for a print-settings pointer that PMCoreFunctions unwraps with getPointer.
 */
package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.OpaqueStruct;

public class PMPrintSettingsOpaque extends OpaqueStruct
{
	public PMPrintSettingsOpaque(int p)
	{
		super(p);
	}
}
