package com.apple.mrj.macos.generated;

/**
 * The callback AECoercePtr, called through an AECoercePtrClosureUPP: coerce
 * dataSize bytes at dataPtr of type typeCode to toType, into the AEDesc at
 * result.
 */
public interface AECoercePtrInterface {
	/**
	 * Pointers arrive as int addresses; the short return goes back to the caller.
	 */
	public short AECoercePtr(int typeCode, int dataPtr, int dataSize, int toType, int handlerRefcon, int result);
}
