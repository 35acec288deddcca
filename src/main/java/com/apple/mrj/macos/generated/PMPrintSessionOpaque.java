/*
 * Typed holder for a print-session pointer that PMCoreFunctions unwraps with getPointer.
 */
package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.OpaqueStruct;

public class PMPrintSessionOpaque extends OpaqueStruct
{
	public PMPrintSessionOpaque(int p)
	{
		super(p);
	}
}
