/*
 * Exposes the Carbon Control Manager to Java as static native calls, bound through the Linker base
 * class, along with convenience overloads that accept typed wrapper objects. Each wrapper unwraps
 * its object arguments and forwards them to the native overload of the same name. Opaque
 * references become their int pointer through getPointer, records become their backing byte arrays
 * through getArray, and points become a packed int through getValue. Results come back through
 * one-element arrays or through struct byte arrays that the native side writes into, so the caller
 * reads them from the object it passed in. Callback routines travel as UPP ints, and each
 * New...UPP function here has a matching Dispose function.
 */
package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.Linker;
import com.apple.mrj.jdirect.NonNullArray;
import com.apple.mrj.macos.frameworks.Carbon;

public class ControlFunctions extends Linker
	implements Carbon
{
	/**
	 * Created once during class initialization so the Linker base can bind this class's native
	 * declarations before first use; the private constructor keeps this the only instance.
	 */
	static private Object linkage = new ControlFunctions();

	private ControlFunctions()
	{
	}

	/**
	 * Turns a routine address into a ControlActionUPP int, the form the native TrackControl and
	 * HandleControlClick take as their action procedure.
	 */
	public static native int NewControlActionUPP(int userRoutine);

	public static native void DisposeControlActionUPP(int userUPP);

	public static native int NewControlDefUPP(int userRoutine);

	public static native void DisposeControlDefUPP(int userUPP);

	/**
	 * outControl is passed through NonNullArray.assert__4, and the native call writes the new
	 * control reference into element 0; the bounds and the definition spec go across as their
	 * backing byte arrays.
	 */
	public static int CreateCustomControl(WindowPtrOpaque targetWindow, RectStruct boundsRect, ControlDefSpecStruct controlDef, CollectionOpaque initData, int[] outControl) {
		return CreateCustomControl(targetWindow.getPointer(), boundsRect.getArray(), controlDef.getArray(), initData.getPointer(), NonNullArray.assert__4(outControl));
	}
	
	public static native int CreateCustomControl(
		int /* WindowPtr */_targetWindow,
		byte[] /* Rect */_boundsRect,
		byte[] /* ControlDefSpec */_controlDef,
		int /* Collection */_initData,
		int[] /* ControlRef */ _outControl);

	/**
	 * The title travels as a Str255 byte array, a length-prefixed Pascal string; the value,
	 * minimum and maximum are limited to the short range, so wider ranges need the SetControl32Bit
	 * calls after creation. The new ControlRef is returned as an int.
	 */
	public static int NewControl(WindowPtrOpaque theWindow, RectStruct boundsRect, byte[] title, boolean initiallyVisible, short initialValue, short minimumValue, short maximumValue, short controlDefID, int controlReference) {
		return NewControl(theWindow.getPointer(), boundsRect.getArray(), NonNullArray.assert_(title), initiallyVisible, initialValue, minimumValue, maximumValue, controlDefID, controlReference);
	}
	
	public static native int NewControl(
		int /* WindowPtr */_theWindow,
		byte[] /* Rect */_boundsRect,
		byte[] /* Str255 */_title,
		boolean _initiallyVisible,
		short _initialValue,
		short _minimumValue,
		short _maximumValue,
		short _controlDefID,
		int _controlReference);

	/**
	 * After this call the pointer held by theControl refers to a released control and must not be
	 * passed to any other call here.
	 */
	public static void DisposeControl(ControlRefOpaque theControl) {
		DisposeControl(theControl.getPointer());
	}
	
	public static native void DisposeControl(
		int /* ControlRef */_theControl);

	public static native int NewControlCNTLToCollectionUPP(int userRoutine);

	public static native void DisposeControlCNTLToCollectionUPP(int userUPP);

	public static void HiliteControl(ControlRefOpaque theControl, short hiliteState) {
		HiliteControl(theControl.getPointer(), hiliteState);
	}
	
	public static native void HiliteControl(
		int /* ControlRef */_theControl,
		short _hiliteState);

	public static boolean IsControlActive(ControlRefOpaque inControl) {
		return IsControlActive(inControl.getPointer());
	}
	
	public static native boolean IsControlActive(
		int /* ControlRef */_inControl);

	public static boolean IsControlVisible(ControlRefOpaque inControl) {
		return IsControlVisible(inControl.getPointer());
	}
	
	public static native boolean IsControlVisible(
		int /* ControlRef */_inControl);

	public static short ActivateControl(ControlRefOpaque theControl) {
		return ActivateControl(theControl.getPointer());
	}
	
	public static native short ActivateControl(
		int /* ControlRef */_theControl);

	public static short DeactivateControl(ControlRefOpaque theControl) {
		return DeactivateControl(theControl.getPointer());
	}
	
	public static native short DeactivateControl(
		int /* ControlRef */_theControl);

	/**
	 * inDoDraw controls whether the visibility change is drawn right away or only recorded.
	 */
	public static short SetControlVisibility(ControlRefOpaque inControl, boolean inIsVisible, boolean inDoDraw) {
		return SetControlVisibility(inControl.getPointer(), inIsVisible, inDoDraw);
	}
	
	public static native short SetControlVisibility(
		int /* ControlRef */_inControl,
		boolean _inIsVisible,
		boolean _inDoDraw);

	public static boolean IsControlEnabled(ControlRefOpaque inControl) {
		return IsControlEnabled(inControl.getPointer());
	}
	
	public static native boolean IsControlEnabled(
		int /* ControlRef */_inControl);

	/**
	 * EnableControl and DisableControl return an int status, while ActivateControl and
	 * DeactivateControl return a short.
	 */
	public static int EnableControl(ControlRefOpaque inControl) {
		return EnableControl(inControl.getPointer());
	}
	
	public static native int EnableControl(
		int /* ControlRef */_inControl);

	public static int DisableControl(ControlRefOpaque inControl) {
		return DisableControl(inControl.getPointer());
	}
	
	public static native int DisableControl(
		int /* ControlRef */_inControl);

	/**
	 * Both arguments after the control are outputs: the preferred bounds are written into
	 * outRect's byte array, and the text baseline offset goes into outBaseLineOffset[0].
	 */
	public static short GetBestControlRect(ControlRefOpaque inControl, RectStruct outRect, short[] outBaseLineOffset) {
		return GetBestControlRect(inControl.getPointer(), outRect.getArray(), NonNullArray.assert__2(outBaseLineOffset));
	}
	
	public static native short GetBestControlRect(
		int /* ControlRef */_inControl,
		byte[] /* Rect */_outRect,
		short[] /* SInt16 */ _outBaseLineOffset);

	/**
	 * The style record is sent as its byte array, so the control sees whatever fields were set on
	 * inStyle before the call.
	 */
	public static short SetControlFontStyle(ControlRefOpaque inControl, ControlFontStyleRecStruct inStyle) {
		return SetControlFontStyle(inControl.getPointer(), inStyle.getArray());
	}
	
	public static native short SetControlFontStyle(
		int /* ControlRef */_inControl,
		byte[] /* ControlFontStyleRec */_inStyle);

	public static void DrawControlInCurrentPort(ControlRefOpaque inControl) {
		DrawControlInCurrentPort(inControl.getPointer());
	}
	
	public static native void DrawControlInCurrentPort(
		int /* ControlRef */_inControl);

	public static native int NewControlColorUPP(int userRoutine);

	public static native void DisposeControlColorUPP(int userUPP);

	/**
	 * A null actionProc is sent as 0, meaning no action procedure; otherwise actionProc.getProc()
	 * supplies the UPP int. The start point goes by value as the int from getValue.
	 */
	public static short TrackControl(ControlRefOpaque inControl, PointStruct startPoint, ControlActionClosureUPP actionProc) {
		return TrackControl(inControl.getPointer(), startPoint.getValue(), (actionProc != null ? actionProc.getProc() : 0));
	}
	
	public static native short TrackControl(
		int /* ControlRef */_inControl,
		int /* Point */_startPoint,
		int /* ControlActionUPP */_actionProc);

	/**
	 * Returns the part code of the control under testPoint, or 0 when no part is hit.
	 */
	public static short TestControl(ControlRefOpaque inControl, PointStruct testPoint) {
		return TestControl(inControl.getPointer(), testPoint.getValue());
	}
	
	public static native short TestControl(
		int /* ControlRef */_inControl,
		int /* Point */_testPoint);

	/**
	 * actionProc gets the same null-to-0 handling as in TrackControl, and clickModifiers passes
	 * through unchanged.
	 */
	public static short HandleControlClick(ControlRefOpaque inControl, PointStruct startPoint, short clickModifiers, ControlActionClosureUPP actionProc) {
		return HandleControlClick(inControl.getPointer(), startPoint.getValue(), clickModifiers, (actionProc != null ? actionProc.getProc() : 0));
	}
	
	public static native short HandleControlClick(
		int /* ControlRef */_inControl,
		int /* Point */_startPoint,
		short _clickModifiers,
		int /* ControlActionUPP */_actionProc);

	public static short HandleControlKey(ControlRefOpaque inControl, short keyCode, short charCode, short modifiers) {
		return HandleControlKey(inControl.getPointer(), keyCode, charCode, modifiers);
	}
	
	public static native short HandleControlKey(
		int /* ControlRef */_inControl,
		short _keyCode,
		short _charCode,
		short _modifiers);

	public static void MoveControl(ControlRefOpaque inControl, short h, short v) {
		MoveControl(inControl.getPointer(), h, v);
	}
	
	public static native void MoveControl(
		int /* ControlRef */_inControl,
		short _h,
		short _v);

	public static void SizeControl(ControlRefOpaque inControl, short w, short h) {
		SizeControl(inControl.getPointer(), w, h);
	}
	
	public static native void SizeControl(
		int /* ControlRef */_inControl,
		short _w,
		short _h);

	/**
	 * Only the raw form exists here: both the control and the CFString are passed as int
	 * references.
	 */
	public static native int SetControlTitleWithCFString( 
		int /* ControlRef */              inControl,
		int /* CFStringRef */             inString );

	/**
	 * Takes a 16-bit value; the 32-bit getters and setters below handle values outside the short
	 * range.
	 */
	public static void SetControlValue(ControlRefOpaque inControl, short inValue) {
		SetControlValue(inControl.getPointer(), inValue);
	}
	
	public static native void SetControlValue(
		int /* ControlRef */_inControl,
		short _inValue);

	public static void SetControlViewSize(ControlRefOpaque inControl, int inViewSize) {
		SetControlViewSize(inControl.getPointer(), inViewSize);
	}
	
	public static native void SetControlViewSize(
		int /* ControlRef */_inControl,
		int _inViewSize);

	public static int GetControl32BitValue(ControlRefOpaque inControl) {
		return GetControl32BitValue(inControl.getPointer());
	}
	
	public static native int GetControl32BitValue(
		int /* ControlRef */_inControl);

	public static void SetControl32BitValue(ControlRefOpaque inControl, int inValue) {
		SetControl32BitValue(inControl.getPointer(), inValue);
	}
	
	public static native void SetControl32BitValue(
		int /* ControlRef */_inControl,
		int _inValue);

	public static int GetControl32BitMaximum(ControlRefOpaque inControl) {
		return GetControl32BitMaximum(inControl.getPointer());
	}
	
	public static native int GetControl32BitMaximum(
		int /* ControlRef */_inControl);

	public static void SetControl32BitMaximum(ControlRefOpaque inControl, int inMaximum) {
		SetControl32BitMaximum(inControl.getPointer(), inMaximum);
	}
	
	public static native void SetControl32BitMaximum(
		int /* ControlRef */_inControl,
		int _inMaximum);

	public static void SetControl32BitMinimum(ControlRefOpaque inControl, int inMinimum) {
		SetControl32BitMinimum(inControl.getPointer(), inMinimum);
	}
	
	public static native void SetControl32BitMinimum(
		int /* ControlRef */_inControl,
		int _inMinimum);

	/**
	 * In the int form inParam goes by value. In each array form below, the array's storage is
	 * passed as the pointer parameter, which lets the control read or write it. Only the int and
	 * byte[] forms have ControlRefOpaque wrappers; the other array forms take the raw ControlRef
	 * int.
	 */
	public static int SendControlMessage(ControlRefOpaque inControl, short inMessage, int inParam) {
		return SendControlMessage(inControl.getPointer(), inMessage, inParam);
	}
	
	public static native int SendControlMessage(
		int /* ControlRef */_inControl,
		short _inMessage,
		int _inParam);

	public static int SendControlMessage(ControlRefOpaque inControl, short inMessage, byte[] inParam) {
		return SendControlMessage(inControl.getPointer(), inMessage, inParam);
	}
	
	public static native int SendControlMessage(
		int /* ControlRef */_inControl,
		short _inMessage,
		byte[] _inParam);

	public static native int SendControlMessage(
		int /* ControlRef */_inControl,
		short _inMessage,
		short[] _inParam);

	public static native int SendControlMessage(
		int /* ControlRef */_inControl,
		short _inMessage,
		char[] _inParam);

	public static native int SendControlMessage(
		int /* ControlRef */_inControl,
		short _inMessage,
		int[] _inParam);

	public static native int SendControlMessage(
		int /* ControlRef */_inControl,
		short _inMessage,
		long[] _inParam);

	public static native int SendControlMessage(
		int /* ControlRef */_inControl,
		short _inMessage,
		float[] _inParam);

	public static native int SendControlMessage(
		int /* ControlRef */_inControl,
		short _inMessage,
		double[] _inParam);

	/**
	 * Raw-only calls: the window is an int pointer, and the root control reference is written into
	 * _outControl[0].
	 */
	public static native short CreateRootControl(
		int /* WindowPtr */_inWindow,
		int[] /* ControlRef */ _outControl);

	public static native short GetRootControl(
		int /* WindowPtr */_inWindow,
		int[] /* ControlRef */ _outControl);

	/**
	 * The parent control reference is written into outParent[0].
	 */
	public static short GetSuperControl(ControlRefOpaque inControl, int[] outParent) {
		return GetSuperControl(inControl.getPointer(), NonNullArray.assert__4(outParent));
	}
	
	public static native short GetSuperControl(
		int /* ControlRef */_inControl,
		int[] /* ControlRef */ _outParent);

	/**
	 * The UInt16 count lands in a Java short, so counts above 32767 read as negative; for example,
	 * 40000 appears as -25536.
	 */
	public static short CountSubControls(ControlRefOpaque inControl, short[] outNumChildren) {
		return CountSubControls(inControl.getPointer(), NonNullArray.assert__2(outNumChildren));
	}
	
	public static native short CountSubControls(
		int /* ControlRef */_inControl,
		short[] /* UInt16 */ _outNumChildren);

	/**
	 * The child reference for inIndex is written into outSubControl[0].
	 */
	public static short GetIndexedSubControl(ControlRefOpaque inControl, short inIndex, int[] outSubControl) {
		return GetIndexedSubControl(inControl.getPointer(), inIndex, NonNullArray.assert__4(outSubControl));
	}
	
	public static native short GetIndexedSubControl(
		int /* ControlRef */_inControl,
		short _inIndex,
		int[] /* ControlRef */ _outSubControl);

	/**
	 * The control holding keyboard focus in inWindow is written into outControl[0].
	 */
	public static short GetKeyboardFocus(WindowPtrOpaque inWindow, int[] outControl) {
		return GetKeyboardFocus(inWindow.getPointer(), NonNullArray.assert__4(outControl));
	}
	
	public static native short GetKeyboardFocus(
		int /* WindowPtr */_inWindow,
		int[] /* ControlRef */ _outControl);

	public static short SetKeyboardFocus(WindowPtrOpaque inWindow, ControlRefOpaque inControl, short inPart) {
		return SetKeyboardFocus(inWindow.getPointer(), inControl.getPointer(), inPart);
	}
	
	public static native short SetKeyboardFocus(
		int /* WindowPtr */_inWindow,
		int /* ControlRef */_inControl,
		short _inPart);

	public static short ClearKeyboardFocus(WindowPtrOpaque inWindow) {
		return ClearKeyboardFocus(inWindow.getPointer());
	}
	
	public static native short ClearKeyboardFocus(
		int /* WindowPtr */_inWindow);

	/**
	 * The feature bits of the control are written into outFeatures[0].
	 */
	public static short GetControlFeatures(ControlRefOpaque inControl, int[] outFeatures) {
		return GetControlFeatures(inControl.getPointer(), NonNullArray.assert__4(outFeatures));
	}
	
	public static native short GetControlFeatures(
		int /* ControlRef */_inControl,
		int[] /* SInt32 */ _outFeatures);

	/**
	 * The control's rectangle is written into the byte array behind bounds, so the caller reads it
	 * back from that RectStruct.
	 */
	public static int GetControlBounds(ControlRefOpaque inControl, RectStruct bounds) {
		return GetControlBounds(inControl.getPointer(), bounds.getArray());
	}
	
	public static native int GetControlBounds(
		int /* ControlRef */_inControl,
		byte[] /* Rect */_bounds);

	public static short GetControlHilite(ControlRefOpaque inControl) {
		return GetControlHilite(inControl.getPointer());
	}
	
	public static native short GetControlHilite(
		int /* ControlRef */_inControl);
}
