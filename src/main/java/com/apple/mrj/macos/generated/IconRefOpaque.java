package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.OpaqueStruct;

/**
 * An opaque reference to an icon.
 * 
 * Icons references can refer to the user-defined
 * icon of a file, to system icons, or to
 * cached icons.
 * 
 * Although we usually think of icons having
 * fixed sizes, a single icon reference can contain
 * many different sizes and bit depths, so that it
 * can be scaled and used in many different places.
 */

public class IconRefOpaque extends OpaqueStruct {
	public IconRefOpaque(int pointer) {
		super(pointer);
	}
}
