/*
 * Typed holder for a page-format pointer that PMCoreFunctions unwraps with getPointer.
 */
package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.OpaqueStruct;

public class PMPageFormatOpaque extends OpaqueStruct
{
	public PMPageFormatOpaque(int p)
	{
		super(p);
	}
}
