/*
 * Native bindings for mouse-tracking regions and event-loop observer UPPs, linked the same way as
 * CarbonEventFunctions: a static instance of this Linker subclass is built when the class is
 * initialized. Windows, regions and tracking references travel as int pointers. Only
 * SetWindowMouseTrackingRegionsEnabled also has a wrapper that takes a WindowPtrOpaque.
 */
package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.Linker;
import com.apple.mrj.macos.frameworks.Carbon;

public class CarbonEventsPrivFunctions extends Linker implements Carbon {

private static Object linkage = new CarbonEventsPrivFunctions();

private CarbonEventsPrivFunctions() {
}

public static native int NewEventLoopObserverUPP(int userUPP);

public static native void DisposeEventLoopObserverUPP(int userUPP);

/**
 * The CreateMouseTrackingRegion overloads differ only in the Java type of inEnterHandler.
 * inRegionID is a 64-bit value, and outER[0] receives the tracking reference that
 * ChangeMouseTrackingRegion and GetMouseTrackingRegionID then take as inER.
 */
public static native int CreateMouseTrackingRegion(int inWindow, int inRegion, int inRefCon, int inOptions, long inRegionID, int inEnterHandler, int inExitHandler, int[] outER);

public static native int CreateMouseTrackingRegion(int inWindow, int inRegion, int inRefCon, int inOptions, long inRegionID, byte[] inEnterHandler, int inExitHandler, int[] outER);

public static native int CreateMouseTrackingRegion(int inWindow, int inRegion, int inRefCon, int inOptions, long inRegionID, short[] inEnterHandler, int inExitHandler, int[] outER);

public static native int CreateMouseTrackingRegion(int inWindow, int inRegion, int inRefCon, int inOptions, long inRegionID, char[] inEnterHandler, int inExitHandler, int[] outER);

public static native int CreateMouseTrackingRegion(int inWindow, int inRegion, int inRefCon, int inOptions, long inRegionID, int[] inEnterHandler, int inExitHandler, int[] outER);

public static native int CreateMouseTrackingRegion(int inWindow, int inRegion, int inRefCon, int inOptions, long inRegionID, long[] inEnterHandler, int inExitHandler, int[] outER);

public static native int CreateMouseTrackingRegion(int inWindow, int inRegion, int inRefCon, int inOptions, long inRegionID, float[] inEnterHandler, int inExitHandler, int[] outER);

public static native int CreateMouseTrackingRegion(int inWindow, int inRegion, int inRefCon, int inOptions, long inRegionID, double[] inEnterHandler, int inExitHandler, int[] outER);

public static native int ChangeMouseTrackingRegion(int inER, int inRegion, int inOptions);

/**
 * outRegionID is a byte array that receives the region's ID.
 */
public static native int GetMouseTrackingRegionID(int inER, byte[] outRegionID);

/**
 * Unwraps inWindow without a null check, so a null window throws NullPointerException.
 */
public static int SetWindowMouseTrackingRegionsEnabled(WindowPtrOpaque inWindow, int inMouseTrackingKind, boolean inEnabled) {
	return com.apple.mrj.macos.generated.CarbonEventsPrivFunctions.SetWindowMouseTrackingRegionsEnabled(inWindow.getPointer(), inMouseTrackingKind, inEnabled);
}

public static native int SetWindowMouseTrackingRegionsEnabled(int inWindow, int inMouseTrackingKind, boolean inEnabled);

}
