/*
 * Wraps an opaque collection reference held as an int pointer, with no fields readable from Java.
 */
package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.OpaqueStruct;

public class CollectionOpaque extends OpaqueStruct {

public CollectionOpaque(int pointer) {super(pointer);}

}
