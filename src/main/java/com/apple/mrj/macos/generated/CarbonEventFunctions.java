/*
 * Exposes the Carbon Event Manager to Java as static methods. Most are native declarations; a few
 * overloads take wrapper objects, unwrap them to raw int pointers or byte arrays, and forward to
 * the native overload of the same name. Events, queues, targets, timers and handlers all travel as
 * plain int references, so the caller keeps each one and ends it through the matching call here,
 * such as ReleaseEvent, RemoveEventLoopTimer, RemoveEventHandler or a Dispose…UPP method.
 * Out-values come back in one-element int[] arrays, while calls such as CreateEvent and
 * InstallEventHandler return a status code as their int result.
 */
package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.Linker;
import com.apple.mrj.macos.frameworks.Carbon;

public class CarbonEventFunctions extends Linker implements Carbon {

/**
 * Built once when the class is initialized, so the Linker superclass constructor runs before any
 * static method here is first used; nothing in this class reads the field.
 */
private static Object linkage = new CarbonEventFunctions();

/**
 * Private, so the instance held in linkage is the only one this class creates.
 */
private CarbonEventFunctions() {
}

/* Event Queue Functions */
public static native int GetMainEventLoop();

/**
 * Sends 0 when the allocator is null and passes outEvent through NonNullArray.assert__4 before
 * calling the int overload; the new event reference is written to outEvent[0].
 */
public static int CreateEvent(CFAllocatorRefOpaque inAllocator, int inClassID, int inKind, double inWhen, int inAttributes, int[] outEvent) {
	return com.apple.mrj.macos.generated.CarbonEventFunctions.CreateEvent(inAllocator != null ? inAllocator.getPointer() : 0, inClassID, inKind, inWhen, inAttributes,
		com.apple.mrj.jdirect.NonNullArray.assert__4(outEvent));
}

/**
 * Raw form taking the allocator as an int pointer, where 0 selects the default allocator.
 */
public static native int CreateEvent(int inAllocator, int inClassID, int inKind, double inWhen, int inAttributes, int[] outEvent);

public static native int CopyEvent(int inOtherEvent);

/**
 * RetainEvent and ReleaseEvent raise and lower the count that GetEventRetainCount reports, so each
 * create, copy or retain needs a matching ReleaseEvent.
 */
public static native int RetainEvent(int inEvent);

public static native int GetEventRetainCount(int inEvent);

public static native void ReleaseEvent(int inEvent);

/**
 * The SetEventParameter overloads reach one native function and differ only in how the data is
 * given: as an int address or as a Java primitive array. inSize counts bytes, so an int[] of 2
 * elements gives 8.
 */
public static native int SetEventParameter(int inEvent, int inName, int inType, int inSize, int inDataPtr);

public static native int SetEventParameter(int inEvent, int inName, int inType, int inSize, byte[] inDataPtr);

public static native int SetEventParameter(int inEvent, int inName, int inType, int inSize, short[] inDataPtr);

public static native int SetEventParameter(int inEvent, int inName, int inType, int inSize, char[] inDataPtr);

public static native int SetEventParameter(int inEvent, int inName, int inType, int inSize, int[] inDataPtr);

public static native int SetEventParameter(int inEvent, int inName, int inType, int inSize, long[] inDataPtr);

public static native int SetEventParameter(int inEvent, int inName, int inType, int inSize, float[] inDataPtr);

public static native int SetEventParameter(int inEvent, int inName, int inType, int inSize, double[] inDataPtr);

/**
 * The GetEventParameter overloads mirror SetEventParameter. outActualType[0] and outActualSize[0]
 * receive the stored type and its byte size, and inBufferSize gives the room in outData in bytes.
 */
public static native int GetEventParameter(int inEvent, int inName, int inDesiredType, int[] outActualType, int inBufferSize, int[] outActualSize, int outData);

public static native int GetEventParameter(int inEvent, int inName, int inDesiredType, int[] outActualType, int inBufferSize, int[] outActualSize, byte[] outData);

public static native int GetEventParameter(int inEvent, int inName, int inDesiredType, int[] outActualType, int inBufferSize, int[] outActualSize, short[] outData);

public static native int GetEventParameter(int inEvent, int inName, int inDesiredType, int[] outActualType, int inBufferSize, int[] outActualSize, char[] outData);

public static native int GetEventParameter(int inEvent, int inName, int inDesiredType, int[] outActualType, int inBufferSize, int[] outActualSize, int[] outData);

public static native int GetEventParameter(int inEvent, int inName, int inDesiredType, int[] outActualType, int inBufferSize, int[] outActualSize, long[] outData);

public static native int GetEventParameter(int inEvent, int inName, int inDesiredType, int[] outActualType, int inBufferSize, int[] outActualSize, float[] outData);

public static native int GetEventParameter(int inEvent, int inName, int inDesiredType, int[] outActualType, int inBufferSize, int[] outActualSize, double[] outData);

/**
 * GetEventClass and GetEventKind return the two values given as inClassID and inKind to
 * CreateEvent.
 */
public static native int GetEventClass(int inEvent);

public static native int GetEventKind(int inEvent);

/*** EVENTS: General functions ***/
public static native double GetEventTime(int inEvent);

/**** QUEUES: Accessing event queues ****/
public static native int GetMainEventQueue();

/**** Sending/Posting events ****/
public static native int NewEventComparatorUPP(int userUPP);

/**
 * Frees a UPP made by NewEventComparatorUPP; the same int must not be used again afterwards.
 */
public static native void DisposeEventComparatorUPP(int userUPP);

/**
 * Adds inEvent to a queue, such as the one from GetMainEventQueue, at the given priority instead
 * of dispatching it at once.
 */
public static native int PostEventToQueue(int inQueue, int inEvent, short inPriority);

/**** CANCELLING EVENTS ****/
public static native boolean IsUserCancelEventRef(int inEvent);

/*** USER INTERACTION TRACKING ***/
public static int TrackMouseLocation(GrafPtrOpaque portParam, PointStruct startPt, short[] finalState) {
	// portParam may be null and is then sent as 0, but startPt is dereferenced without a check, so
	// a null point throws NullPointerException. The point goes as its byte array, and finalState
	// passes NonNullArray.assert__2 first.
	return com.apple.mrj.macos.generated.CarbonEventFunctions.TrackMouseLocation(portParam != null ? portParam.getPointer() : 0, startPt.getArray(), com.apple.mrj.jdirect.NonNullArray.assert__2(finalState));
}

/**
 * Raw form with the port as an int pointer and the point as its bytes.
 */
public static native int TrackMouseLocation(int portParam, byte[] startPt, short[] finalState);

/**
 * outEvent is a byte array that receives the old-style event record, and the boolean result
 * reports whether the conversion happened.
 */
public static native boolean ConvertEventRefToEventRecord(int inEvent, byte[] outEvent);

/**** Event Loop Timer APIs ****/
public static native int NewEventLoopTimerUPP(int userUPP);

/**
 * Frees a UPP made by NewEventLoopTimerUPP.
 */
public static native void DisposeEventLoopTimerUPP(int userUPP);

/**
 * The InstallEventLoopTimer overloads differ only in the Java type of the user data. Times are
 * doubles in seconds, an inInterval of 0 gives a one-shot timer, and outTimer[0] receives the
 * reference later given to RemoveEventLoopTimer or SetEventLoopTimerNextFireTime.
 */
public static native int InstallEventLoopTimer(int inEventLoop, double inFireDelay, double inInterval, int inTimerProc, int inTimerData, int[] outTimer);

public static native int InstallEventLoopTimer(int inEventLoop, double inFireDelay, double inInterval, int inTimerProc, byte[] inTimerData, int[] outTimer);

public static native int InstallEventLoopTimer(int inEventLoop, double inFireDelay, double inInterval, int inTimerProc, short[] inTimerData, int[] outTimer);

public static native int InstallEventLoopTimer(int inEventLoop, double inFireDelay, double inInterval, int inTimerProc, char[] inTimerData, int[] outTimer);

public static native int InstallEventLoopTimer(int inEventLoop, double inFireDelay, double inInterval, int inTimerProc, int[] inTimerData, int[] outTimer);

public static native int InstallEventLoopTimer(int inEventLoop, double inFireDelay, double inInterval, int inTimerProc, long[] inTimerData, int[] outTimer);

public static native int InstallEventLoopTimer(int inEventLoop, double inFireDelay, double inInterval, int inTimerProc, float[] inTimerData, int[] outTimer);

public static native int InstallEventLoopTimer(int inEventLoop, double inFireDelay, double inInterval, int inTimerProc, double[] inTimerData, int[] outTimer);

public static native int RemoveEventLoopTimer(int inTimer);

public static native int SetEventLoopTimerNextFireTime(int inTimer, double inNextFire);

/**** Event Handler APIs ****/
public static native int NewEventHandlerUPP(int userUPP);

/**
 * Frees a UPP made by NewEventHandlerUPP.
 */
public static native void DisposeEventHandlerUPP(int userUPP);

/**
 * Unlike the allocator in CreateEvent, inWindow is not null-checked, so a null window throws
 * NullPointerException.
 */
public static int GetWindowEventTarget(WindowPtrOpaque inWindow) {
	return com.apple.mrj.macos.generated.CarbonEventFunctions.GetWindowEventTarget(inWindow.getPointer());
}

public static native int GetWindowEventTarget(int inWindow);

/**
 * Same unwrapping as GetWindowEventTarget, so a null control throws NullPointerException.
 */
public static int GetControlEventTarget(ControlRefOpaque inControl) {
	return com.apple.mrj.macos.generated.CarbonEventFunctions.GetControlEventTarget(inControl.getPointer());
}

public static native int GetControlEventTarget(int inControl);

/**
 * Same unwrapping as GetWindowEventTarget, so a null menu throws NullPointerException.
 */
public static int GetMenuEventTarget(MenuHandleOpaque inMenu) {
	return com.apple.mrj.macos.generated.CarbonEventFunctions.GetMenuEventTarget(inMenu.getPointer());
}

public static native int GetMenuEventTarget(int inMenu);

public static native int GetApplicationEventTarget();

public static native int GetUserFocusEventTarget();

/**
 * Unwraps the target, the handler's proc and the type-list bytes, and passes inUserData as a raw
 * int. None of the wrappers is null-checked. inNumTypes tells the native side how many type specs
 * to read from inList's bytes, and outRef[0] receives the handler reference for RemoveEventHandler
 * or AddEventTypesToHandler.
 */
public static int InstallEventHandler(EventTargetRefOpaque inTarget, EventHandlerClosureUPP inHandler, int inNumTypes, EventTypeSpecStruct inList, int inUserData, int[] outRef) {
	return com.apple.mrj.macos.generated.CarbonEventFunctions.InstallEventHandler(inTarget.getPointer(), inHandler.getProc(), inNumTypes, inList.getArray(), inUserData, outRef);
}

/**
 * The raw InstallEventHandler overloads differ only in the Java type of the user data.
 */
public static native int InstallEventHandler(int inTarget, int inHandler, int inNumTypes, byte[] inList, int inUserData, int[] outRef);

public static native int InstallEventHandler(int inTarget, int inHandler, int inNumTypes, byte[] inList, byte[] inUserData, int[] outRef);

public static native int InstallEventHandler(int inTarget, int inHandler, int inNumTypes, byte[] inList, short[] inUserData, int[] outRef);

public static native int InstallEventHandler(int inTarget, int inHandler, int inNumTypes, byte[] inList, char[] inUserData, int[] outRef);

public static native int InstallEventHandler(int inTarget, int inHandler, int inNumTypes, byte[] inList, int[] inUserData, int[] outRef);

public static native int InstallEventHandler(int inTarget, int inHandler, int inNumTypes, byte[] inList, long[] inUserData, int[] outRef);

public static native int InstallEventHandler(int inTarget, int inHandler, int inNumTypes, byte[] inList, float[] inUserData, int[] outRef);

public static native int InstallEventHandler(int inTarget, int inHandler, int inNumTypes, byte[] inList, double[] inUserData, int[] outRef);

public static native int RemoveEventHandler(int inHandlerRef);

/**
 * Adds type specs to an installed handler, with inList laid out as for InstallEventHandler.
 */
public static native int AddEventTypesToHandler(int inHandlerRef, int inNumTypes, byte[] inList);

/**
 * Used inside a handler to pass the event on to the next handler in the chain, using the call
 * reference that handler received.
 */
public static native int CallNextEventHandler(int inCallRef, int inEvent);

/**
 * Unlike PostEventToQueue, dispatches the event to the target's handlers at once rather than
 * queuing it.
 */
public static native int SendEventToEventTarget(int inEvent, int inTarget);

}
