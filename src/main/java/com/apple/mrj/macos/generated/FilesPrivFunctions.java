/*
 * Declares file-manager natives that are not advertised: a create and dispose pair for a UPP, and
 * an alias-resolving call with a struct wrapper.
 */
package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.Linker;
import com.apple.mrj.jdirect.NonNullArray;
import com.apple.mrj.macos.frameworks.CoreServices;

/**
 * This class has some file manager support
 * that isn't advertised, but is useful under
 * certain circumstances.
 */
public class FilesPrivFunctions extends Linker implements CoreServices {
    private static Object linkage = new FilesPrivFunctions();

    private FilesPrivFunctions()
    { }
    

    public static native int NewVNUPP(int proc);
    public static native void DisposeVNUPP(int upp);

        /**
         * Unwraps ref to its byte array and routes targetFound, wasChanged and targetRef through
         * NonNullArray.assert_ before the native call. resolveAliasChains and mountFlags pass
         * unchanged, and a null ref throws NullPointerException.
         */
        public static short FSResolveAliasFileWithMountFlagsThreadSafe(FSRefStruct ref, boolean resolveAliasChains, byte[] targetFound, byte[] wasChanged, int mountFlags, byte[] targetRef)
    {
        return FSResolveAliasFileWithMountFlagsThreadSafe(ref.getArray(), resolveAliasChains, NonNullArray.assert_(targetFound), NonNullArray.assert_(wasChanged), mountFlags, NonNullArray.assert_(targetRef));
    }
    public static native short FSResolveAliasFileWithMountFlagsThreadSafe(byte[] ref, boolean resolveAliasChains, byte[] targetFound, byte[] wasChanged, int mountFlags, byte[] targetRef);
}
