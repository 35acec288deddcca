/*
 * Exposes file-manager calls as static native methods, most of them paired with a wrapper of the
 * same name that takes struct objects. A wrapper unwraps its arguments, pointer-based structs
 * through getPointer() and byte-array structs through getArray(). It then calls the native
 * overload, which Java selects because the argument types have changed to int or byte[].
 */
package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.Linker;
import com.apple.mrj.jdirect.NonNullArray;
import com.apple.mrj.macos.frameworks.CoreServices;

/**
 * Subset of file (FS) manager
 * functions that are not deprecated or otherwise obsolete.
 * 
 * Refer to the normal file manager functions
 * for details on these functions.
 */

public class FileFunctions extends Linker implements CoreServices {
    /**
     * Created once during class initialization; the private constructor below makes this the only
     * place an instance is made.
     */
    private static Object linkage = new FileFunctions();

    private FileFunctions()
    { }

    /**
     * The parameter block is handed over as its native address, not as an array; a null paramBlock
     * throws NullPointerException before any native call.
     */
    public static short PBGetCatInfoSync(CInfoPBRecStruct paramBlock)
    {
        return PBGetCatInfoSync(paramBlock.getPointer());
    }
    public static native short PBGetCatInfoSync(int paramBlock);

        public static short PBSetCatInfoSync(CInfoPBRecStruct paramBlock)
    {
        return PBSetCatInfoSync(paramBlock.getPointer());
    }
    public static native short PBSetCatInfoSync(int paramBlock);

        /**
         * fileName goes through NonNullArray.assert_ first, while spec is handed over as its
         * backing byte array.
         */
        public static short FSMakeFSSpec(short vRefNum, int dirID, byte[] fileName, FSSpecStruct spec)
    {
        return FSMakeFSSpec(vRefNum, dirID, NonNullArray.assert_(fileName), spec.getArray());
    }
    public static native short FSMakeFSSpec(short vRefNum, int dirID, byte[] fileName, byte[] spec);

        public static short FSpGetFInfo(FSSpecStruct spec, FInfoStruct info)
    {
        return FSpGetFInfo(spec.getArray(), info.getArray());
    }
    public static native short FSpGetFInfo(byte[] spec, byte[] info);

        public static short FSpSetFInfo(FSSpecStruct spec, FInfoStruct info)
    {
        return FSpSetFInfo(spec.getArray(), info.getArray());
    }
    public static native short FSpSetFInfo(byte[] spec, byte[] info);

        public static short FSpMakeFSRef(FSSpecStruct spec, FSRefStruct ref)
    {
        return FSpMakeFSRef(spec.getArray(), ref.getArray());
    }
    public static native short FSpMakeFSRef(byte[] spec, byte[] ref);

        /**
         * Only ref is dereferenced unconditionally. A null catalogInfo becomes address 0, and a
         * null name, fileSpec or parentRef becomes a null array. catalogInfo is the one
         * PointerStruct here, so it alone is passed as an address.
         */
        public static short FSGetCatalogInfo(
        FSRefStruct ref,
        int whichInfo,
        FSCatalogInfoStruct catalogInfo,
        HFSUniStr255Struct name,
        FSSpecStruct fileSpec,
        FSRefStruct parentRef)
    {
        return FSGetCatalogInfo(ref.getArray(), whichInfo, catalogInfo != null ? catalogInfo.getPointer() : 0, name != null ? name.getArray() : null, fileSpec != null ? fileSpec.getArray() : null, parentRef != null ? parentRef.getArray() : null);
    }
    public static native short FSGetCatalogInfo(
        byte[] ref,
        int whichInfo,
        int catalogInfo,
        byte[] name,
        byte[] fileSpec,
        byte[] parentRef);

        /**
         * maxPathSize is passed unchanged and is not compared with path.length here.
         */
        public static int FSRefMakePath(FSRefStruct ref, byte[] path, int maxPathSize)
    {
        return FSRefMakePath(ref.getArray(), NonNullArray.assert_(path), maxPathSize);
    }
    public static native int FSRefMakePath(byte[] ref, byte[] path, int maxPathSize);

        /**
         * outFlags is passed as given, without the NonNullArray.assert_ step that path gets.
         */
        public static int FSPathMakeRef(byte[] path, FSRefStruct ref, byte[] outFlags)
    {
        return FSPathMakeRef(NonNullArray.assert_(path), ref.getArray(), outFlags);
    }
    public static native int FSPathMakeRef(byte[] path, byte[] ref, byte[] outFlags);
}
