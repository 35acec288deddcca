/*
 * Wraps an int pointer as an OpaqueStruct so that allocator references have their own Java type.
 */
package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.OpaqueStruct;

public class CFAllocatorRefOpaque extends OpaqueStruct {
	public CFAllocatorRefOpaque(int pointer) {
		super(pointer);
	}
}
