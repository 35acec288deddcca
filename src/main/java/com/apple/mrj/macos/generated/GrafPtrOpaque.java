package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.OpaqueStruct;

/**
 * An opaque type for a graphics port.
 */
public class GrafPtrOpaque extends OpaqueStruct {
	public GrafPtrOpaque(int pointer) {
		// The pointer is stored as it is given, with no check.
		super(pointer);
	}
}
