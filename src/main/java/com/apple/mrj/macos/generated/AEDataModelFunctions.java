package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.Linker;
import com.apple.mrj.macos.frameworks.ApplicationServices;

/**
 * Static bindings to the Apple Event Manager's descriptor calls.
 */
public class AEDataModelFunctions extends Linker implements ApplicationServices {

	private AEDataModelFunctions() {
	}
	private static Object linkage = new AEDataModelFunctions();

	/**
	 * The new descriptor is written into result.
	 */
	public static short AECreateDesc(int typeCode, byte[] dataPtr, int dataSize, AEDescStruct result) {
		return AECreateDesc(typeCode, dataPtr, dataSize, result.getArray());
	}
	public static native short AECreateDesc(int typeCode, byte[] dataPtr, int dataSize, byte[] result);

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
}
