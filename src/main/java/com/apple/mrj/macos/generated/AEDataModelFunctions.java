package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.Linker;
import com.apple.mrj.macos.frameworks.ApplicationServices;

/**
 * Static bindings to the Apple Event Manager's descriptor calls.
 */
public class AEDataModelFunctions extends Linker implements ApplicationServices {

	/**
	 * Private, so the only instance is the one made below.
	 */
	private AEDataModelFunctions() {
	}
	/**
	 * Made once at class load, before any native below can be called.
	 */
	private static Object linkage = new AEDataModelFunctions();

	/**
	 * The new descriptor is written into result.
	 */
	public static short AECreateDesc(int typeCode, byte[] dataPtr, int dataSize, AEDescStruct result) {
		return AECreateDesc(typeCode, dataPtr, dataSize, result.getArray());
	}
	public static native short AECreateDesc(int typeCode, byte[] dataPtr, int dataSize, byte[] result);

	/**
	 * The count is returned through theCount[0], so theCount needs at least one element.
	 */
	public static short AECountItems(AEDescListStruct theAEDescList, int[] theCount) {
		return AECountItems(theAEDescList.getArray(), theCount);
	}
	public static native short AECountItems(byte[] theAEDescList, int[] theCount);

	/**
	 * Indices start at 1. The item is written into result, its keyword into theAEKeyword[0].
	 */
	public static short AEGetNthDesc(AEDescListStruct theAEDescList, int index, int desiredType, int[] theAEKeyword, AEDescStruct result) {
		return AEGetNthDesc(theAEDescList.getArray(), index, desiredType, theAEKeyword, result.getArray());
	}
	public static native short AEGetNthDesc(byte[] theAEDescList, int index, int desiredType, int[] theAEKeyword, byte[] result);

	/**
	 * Indices start at 1. The item, coerced to desiredType, is written into dataPtr; its keyword,
	 * type and full size go to theAEKeyword[0], typeCode[0] and actualSize[0].
	 */
	public static short AEGetNthPtr(AEDescListStruct theAEDescList, int index, int desiredType, int[] theAEKeyword, int[] typeCode, byte[] dataPtr, int maximumSize, int[] actualSize) {
		// When actualSize[0] exceeds maximumSize, only maximumSize bytes reached dataPtr;
		// maximumSize must not exceed dataPtr.length.
		return AEGetNthPtr(theAEDescList.getArray(), index, desiredType, theAEKeyword, typeCode, dataPtr, maximumSize, actualSize);
	}
	public static native short AEGetNthPtr(byte[] theAEDescList, int index, int desiredType, int[] theAEKeyword, int[] typeCode, byte[] dataPtr, int maximumSize, int[] actualSize);

	/**
	 * theAppleEvent is the address of the Apple event. The parameter, coerced to desiredType, is
	 * written into result.
	 */
	public static short AEGetParamDesc(int theAppleEvent, int theAEKeyword, int desiredType, AEDescStruct result) {
		return AEGetParamDesc(theAppleEvent, theAEKeyword, desiredType, result.getArray());
	}
	public static native short AEGetParamDesc(int theAppleEvent, int theAEKeyword, int desiredType, byte[] result);

	/**
	 * No struct wrapper is needed here: theAppleEvent is an address, as in AEGetParamDesc.
	 */
	public static native short AEGetAttributePtr(int theAppleEvent, int theAEKeyword, int desiredType, int[] typeCode, byte[] dataPtr, int maximumSize, int[] actualSize);

	/**
	 * Every descriptor filled by AECreateDesc, AEGetNthDesc or AEGetParamDesc should end up here,
	 * to release the data it owns.
	 */
	public static short AEDisposeDesc(AEDescStruct theAEDesc) {
		return AEDisposeDesc(theAEDesc.getArray());
	}
	public static native short AEDisposeDesc(byte[] theAEDesc);

	public static short AEInstallCoercionHandler(int fromType, int toType, AECoercePtrClosureUPP handler, int handlerRefcon, boolean fromTypeIsDesc, boolean isSysHandler) {
		// Only the closure's procedure pointer is handed to the toolbox, as an int.
		return AEInstallCoercionHandler(fromType, toType, handler.getProc(), handlerRefcon, fromTypeIsDesc, isSysHandler);
	}
	public static native short AEInstallCoercionHandler(int fromType, int toType, int handler, int handlerRefcon, boolean fromTypeIsDesc, boolean isSysHandler);
}
