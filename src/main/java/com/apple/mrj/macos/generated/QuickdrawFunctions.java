package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.Linker;
import com.apple.mrj.macos.frameworks.ApplicationServices;

//--------------------------------------------------------------------------------
//	QuickdrawFunctions
//--------------------------------------------------------------------------------

public class QuickdrawFunctions
	extends		Linker
	implements	ApplicationServices
{
	/**
	 * Creating one instance when the class loads gives the Linker base a chance to bind the native
	 * methods below before any of them is called.
	 */
	private static Object linkage = new QuickdrawFunctions();

	/**
	 * Private so that the static linkage field stays the only instance.
	 */
	private QuickdrawFunctions() {}

	//----- UPPs ---------------------------------------------------------------------

	public static native int  /* UPP */ NewDragGrayRgnUPP (
		int  /* DragGrayRgnProcPtr */ userRoutine);
	
	public static native int  /* UPP */ NewColorSearchUPP (
		int  /* ColorSearchProcPtr */ userRoutine);
	
	public static native int  /* UPP */ NewColorComplementUPP (
		int  /* ColorComplementProcPtr */ userRoutine);
	
	public static native void DisposeDragGrayRgnUPP (
		int /* UPP */ userUPP);
	
	public static native void DisposeColorSearchUPP (
		int /* UPP */ userUPP);
	
	public static native void DisposeColorComplementUPP (
		int /* UPP */ userUPP);
	
	public static native int  /* UPP */ NewDeviceLoopDrawingUPP (
		int  /* DeviceLoopDrawingProcPtr */ userRoutine);
	
	public static native void DisposeDeviceLoopDrawingUPP (
		int /* UPP */ userUPP);

	public static native int  /* UPP */ NewRegionToRectsUPP (
		int  /* RegionToRectsProcPtr */ userRoutine);
	
	public static native void DisposeRegionToRectsUPP (
		int /* UPP */ userUPP);

	/**
	 * Unwraps the region and the closure to raw ints. Passing null for either throws
	 * NullPointerException in Java before any native call is made.
	 */
	public static int QDRegionToRects (
		RgnHandleOpaque  /* RgnHandle */ region,
		int  /* RegionFilterType */ dir,
		RegionToRectsClosureUPP  /* RegionToRectsUPP */ proc,
		int  /* void * */ userData)
	{
		// proc.getProc() here is MethodClosure's own value, because RegionToRectsClosureUPP does
		// not override getProc and so never hands out its upp field.
		return QDRegionToRects (
				region.getPointer(),
				dir,
				proc.getProc(),
				userData);
	}
	/**
	 * userData travels as an opaque int and is handed to the callback as its refCon. The array
	 * overloads below only differ in the Java type they pass in its place.
	 */
	public static native int QDRegionToRects (
		int  /* RgnHandle */ region,
		int  /* RegionFilterType */ dir,
		int  /* RegionToRectsUPP */ proc,
		int  /* void * */ userData);
	public static native int QDRegionToRects (
		int  /* RgnHandle */ region,
		int  /* RegionFilterType */ dir,
		int  /* RegionToRectsUPP */ proc,
		byte  /* void * */ userData[]);
	public static native int QDRegionToRects (
		int  /* RgnHandle */ region,
		int  /* RegionFilterType */ dir,
		int  /* RegionToRectsUPP */ proc,
		short  /* void * */ userData[]);
	public static native int QDRegionToRects (
		int  /* RgnHandle */ region,
		int  /* RegionFilterType */ dir,
		int  /* RegionToRectsUPP */ proc,
		char  /* void * */ userData[]);
	public static native int QDRegionToRects (
		int  /* RgnHandle */ region,
		int  /* RegionFilterType */ dir,
		int  /* RegionToRectsUPP */ proc,
		int  /* void * */ userData[]);
	public static native int QDRegionToRects (
		int  /* RgnHandle */ region,
		int  /* RegionFilterType */ dir,
		int  /* RegionToRectsUPP */ proc,
		long  /* void * */ userData[]);
	public static native int QDRegionToRects (
		int  /* RgnHandle */ region,
		int  /* RegionFilterType */ dir,
		int  /* RegionToRectsUPP */ proc,
		float  /* void * */ userData[]);
	public static native int QDRegionToRects (
		int  /* RgnHandle */ region,
		int  /* RegionFilterType */ dir,
		int  /* RegionToRectsUPP */ proc,
		double  /* void * */ userData[]);
	
	/**
	 * The wrapper overloads that take an Opaque or Struct object only unwrap it. None of them
	 * check for null, so a null argument throws NullPointerException.
	 */
	public static void SetPort (GrafPtrOpaque  /* GrafPtr */ port)
	{
		SetPort (port.getPointer());
	}
	public static native void SetPort (int  /* GrafPtr */ port);

	/**
	 * port is an out-parameter. Pass an int array with at least one element to receive the current
	 * port.
	 */
	public static native void GetPort (int  /* GrafPtr * */ port[]);
	
	/**
	 * Coordinates are Java shorts, so values outside -32768..32767 have to be narrowed by the
	 * caller before this call.
	 */
	public static native void SetOrigin (short  /* signed */ h, short  /* signed */ v);
	
	public static void SetClip (RgnHandleOpaque  /* RgnHandle */ rgn)
	{
		SetClip (rgn.getPointer());
	}
	public static native void SetClip (int  /* RgnHandle */ rgn);
	
	public static void GetClip (RgnHandleOpaque  /* RgnHandle */ rgn)
	{
		GetClip (rgn.getPointer());
	}
	public static native void GetClip (int  /* RgnHandle */ rgn);
	
	/**
	 * The Rect travels as the struct's backing byte array, so changes made by native code show up
	 * in the same RectStruct.
	 */
	public static void ClipRect (RectStruct  /* const Rect * */ r)
	{
		ClipRect (r.getArray());
	}
	public static native void ClipRect (byte  /* const Rect * */ r[]);
	
	public static native void ObscureCursor ();
	
	public static void GetPenState (PenStateStruct  /* PenState * */ pnState)
	{
		GetPenState (pnState.getArray());
	}
	public static native void GetPenState (byte  /* PenState * */ pnState[]);
	
	public static void SetPenState (PenStateStruct  /* const PenState * */ pnState)
	{
		SetPenState (pnState.getArray());
	}
	public static native void SetPenState (byte  /* const PenState * */ pnState[]);
	
	public static native void PenSize (short /* signed */ width, short /* signed */ height);
	
	public static native void PenMode (short /* signed */ mode);
	
	public static native void MoveTo (short  /* signed */ h, short  /* signed */ v);
	
	public static native void LineTo (short  /* signed */ h, short  /* signed */ v);
	
	/**
	 * The argument order is left, top, right, bottom, which differs from the order in which the
	 * four values are stored in the Rect.
	 */
	public static void SetRect (RectStruct  /* Rect * */ r, short  /* signed */ left, short  /* signed */ top, short  /* signed */ right, short  /* signed */ bottom)
	{
		SetRect (r.getArray(), left, top, right, bottom);
	}
	public static native void SetRect (byte  /* Rect * */ r[], short  /* signed */ left, short  /* signed */ top, short  /* signed */ right, short  /* signed */ bottom);
	
	public static void OffsetRect (RectStruct  /* Rect * */ r, short  /* signed */ dh, short  /* signed */ dv)
	{
		OffsetRect (r.getArray(), dh, dv);
	}
	public static native void OffsetRect (byte  /* Rect * */ r[], short  /* signed */ dh, short  /* signed */ dv);
	
	public static void InsetRect (RectStruct  /* Rect * */ r, short  /* signed */ dh, short  /* signed */ dv)
	{
		InsetRect (r.getArray(), dh, dv);
	}
	public static native void InsetRect (byte  /* Rect * */ r[], short  /* signed */ dh, short  /* signed */ dv);
	
	public static native void FrameRect (byte  /* const Rect * */ r[]);
	public static void FrameRect (RectStruct  /* const Rect * */ r)
	{
		FrameRect (r.getArray());
	}
	
	public static void EraseRect (RectStruct  /* const Rect * */ r)
	{
		EraseRect (r.getArray());
	}
	public static native void EraseRect (byte  /* const Rect * */ r[]);
	
	/**
	 * Returns a raw RgnHandle int. Wrap it in RgnHandleOpaque to use the object overloads, and
	 * release it with DisposeRgn.
	 */
	public static native int NewRgn ();
	
	/**
	 * Drawing calls made after OpenRgn are collected into the region that is later passed to
	 * CloseRgn.
	 */
	public static native void OpenRgn ();
	
	public static void CloseRgn (RgnHandleOpaque  /* RgnHandle */ rgn)
	{
		CloseRgn (rgn.getPointer());
	}
	public static native void CloseRgn (int  /* RgnHandle */ rgn);
	
	/**
	 * After this call, any RgnHandleOpaque that wraps the same handle still holds the old pointer
	 * value.
	 */
	public static void DisposeRgn (RgnHandleOpaque  /* RgnHandle */ rgn)
	{
		DisposeRgn (rgn.getPointer());
	}
	public static native void DisposeRgn (int  /* RgnHandle */ rgn);
	
	public static void CopyRgn (RgnHandleOpaque  /* RgnHandle */ srcRgn, RgnHandleOpaque  /* RgnHandle */ dstRgn)
	{
		CopyRgn (srcRgn.getPointer(), dstRgn.getPointer());
	}
	public static native void CopyRgn (int  /* RgnHandle */ srcRgn, int  /* RgnHandle */ dstRgn);

	public static void SetRectRgn (RgnHandleOpaque  /* RgnHandle */ rgn, short  /* signed */ left, short  /* signed */ top, short  /* signed */ right, short  /* signed */ bottom)
	{
		SetRectRgn (rgn.getPointer(), left, top, right, bottom);
	}
	public static native void SetRectRgn (int  /* RgnHandle */ rgn, short  /* signed */ left, short  /* signed */ top, short  /* signed */ right, short  /* signed */ bottom);
	
	public static void RectRgn (RgnHandleOpaque  /* RgnHandle */ rgn, RectStruct  /* const Rect * */ r)
	{
		RectRgn (rgn.getPointer(), r.getArray());
	}
	public static native void RectRgn (int  /* RgnHandle */ rgn, byte  /* const Rect * */ r[]);
	
	public static void OffsetRgn (RgnHandleOpaque  /* RgnHandle */ rgn, short  /* signed */ dh, short  /* signed */ dv)
	{
		OffsetRgn (rgn.getPointer(), dh, dv);
	}
	public static native void OffsetRgn (int  /* RgnHandle */ rgn, short  /* signed */ dh, short  /* signed */ dv);
	
	public static void InsetRgn (RgnHandleOpaque  /* RgnHandle */ rgn, short  /* signed */ dh, short  /* signed */ dv)
	{
		InsetRgn (rgn.getPointer(), dh, dv);
	}
	public static native void InsetRgn (int  /* RgnHandle */ rgn, short  /* signed */ dh, short  /* signed */ dv);
	
	/**
	 * All three handles must already exist. dstRgn receives the result.
	 */
	public static void SectRgn (RgnHandleOpaque  /* RgnHandle */ srcRgnA, RgnHandleOpaque  /* RgnHandle */ srcRgnB, RgnHandleOpaque  /* RgnHandle */ dstRgn)
	{
		SectRgn (srcRgnA.getPointer(), srcRgnB.getPointer(), dstRgn.getPointer());
	}
	public static native void SectRgn (int  /* RgnHandle */ srcRgnA, int  /* RgnHandle */ srcRgnB, int  /* RgnHandle */ dstRgn);
	
	public static void UnionRgn (RgnHandleOpaque  /* RgnHandle */ srcRgnA, RgnHandleOpaque  /* RgnHandle */ srcRgnB, RgnHandleOpaque  /* RgnHandle */ dstRgn)
	{
		UnionRgn (srcRgnA.getPointer(), srcRgnB.getPointer(), dstRgn.getPointer());
	}
	public static native void UnionRgn (int  /* RgnHandle */ srcRgnA, int  /* RgnHandle */ srcRgnB, int  /* RgnHandle */ dstRgn);
	
	public static void DiffRgn (RgnHandleOpaque  /* RgnHandle */ srcRgnA, RgnHandleOpaque  /* RgnHandle */ srcRgnB, RgnHandleOpaque  /* RgnHandle */ dstRgn)
	{
		DiffRgn (srcRgnA.getPointer(), srcRgnB.getPointer(), dstRgn.getPointer());
	}
	public static native void DiffRgn (int  /* RgnHandle */ srcRgnA, int  /* RgnHandle */ srcRgnB, int  /* RgnHandle */ dstRgn);
	
	public static void XorRgn (RgnHandleOpaque  /* RgnHandle */ srcRgnA, RgnHandleOpaque  /* RgnHandle */ srcRgnB, RgnHandleOpaque  /* RgnHandle */ dstRgn)
	{
		XorRgn (srcRgnA.getPointer(), srcRgnB.getPointer(), dstRgn.getPointer());
	}
	public static native void XorRgn (int  /* RgnHandle */ srcRgnA, int  /* RgnHandle */ srcRgnB, int  /* RgnHandle */ dstRgn);
	
	public static boolean RectInRgn (RectStruct  /* const Rect * */ r, RgnHandleOpaque  /* RgnHandle */ rgn)
	{
		return RectInRgn (r.getArray(), rgn.getPointer());
	}
	public static native boolean RectInRgn (byte  /* const Rect * */ r[], int  /* RgnHandle */ rgn);

	public static boolean EqualRgn (RgnHandleOpaque  /* RgnHandle */ rgnA, RgnHandleOpaque  /* RgnHandle */ rgnB)
	{
		return EqualRgn (rgnA.getPointer(), rgnB.getPointer());
	}
	public static native boolean EqualRgn (int  /* RgnHandle */ rgnA, int  /* RgnHandle */ rgnB);

	public static boolean EmptyRgn (RgnHandleOpaque  /* RgnHandle */ rgn)
	{
		return EmptyRgn (rgn.getPointer());
	}
	public static native boolean EmptyRgn (int  /* RgnHandle */ rgn);

	public static native void CopyBits (byte  /* const BitMap * */ srcBits[], byte  /* const BitMap * */ dstBits[], byte  /* const Rect * */ srcRect[], byte  /* const Rect * */ dstRect[], short  /* signed */ mode, int  /* RgnHandle */ maskRgn);

	/**
	 * maskRgn may be null. It is then passed to native code as 0, which stands for no mask region.
	 */
	public static void CopyBits (int  /* const BitMap * */ srcBits, int  /* const BitMap * */ dstBits, RectStruct  /* const Rect * */ srcRect, RectStruct  /* const Rect * */ dstRect, short  /* signed */ mode, RgnHandleOpaque  /* RgnHandle */ maskRgn)
	{
		CopyBits (srcBits, dstBits, srcRect.getArray(), dstRect.getArray(), mode, maskRgn != null ? maskRgn.getPointer() : 0);
	}
	public static native void CopyBits (int  /* const BitMap * */ srcBits, int  /* const BitMap * */ dstBits, byte  /* const Rect * */ srcRect[], byte  /* const Rect * */ dstRect[], short  /* signed */ mode, int  /* RgnHandle */ maskRgn);
	
	public static void SetPt (PointStruct  /* Point * */ pt, short  /* signed */ h, short  /* signed */ v)
	{
		SetPt (pt.getArray(), h, v);
	}
	public static native void SetPt (byte  /* Point * */ pt[], short  /* signed */ h, short  /* signed */ v);
	
	public static void LocalToGlobal (PointStruct  /* Point * */ pt)
	{
		LocalToGlobal (pt.getArray());
	}
	public static native void LocalToGlobal (byte  /* Point * */ pt[]);
	
	/**
	 * A Point passed by value is packed into one int through getValue(), whereas Point* parameters
	 * pass the byte array.
	 */
	public static boolean EqualPt (PointStruct  /* Point */ pt1, PointStruct  /* Point */ pt2)
	{
		return EqualPt (pt1.getValue(), pt2.getValue());
	}
	public static native boolean EqualPt (int  /* Point */ pt1, int  /* Point */ pt2);
	
	public static boolean PtInRect (PointStruct  /* Point */ pt, RectStruct  /* const Rect * */ r)
	{
		return PtInRect (pt.getValue(), r.getArray());
	}
	public static native boolean PtInRect (int  /* Point */ pt, byte  /* const Rect * */ r[]);
	
	/**
	 * src is passed by value and dst is updated in place through its byte array.
	 */
	public static void SubPt (PointStruct  /* Point */ src, PointStruct  /* Point * */ dst)
	{
		SubPt (src.getValue(), dst.getArray());
	}
	public static native void SubPt (int  /* Point */ src, byte  /* Point * */ dst[]);
	
	/**
	 * Only a raw overload exists, so the caller must pack the Point into an int and pass the raw
	 * region handle.
	 */
	public static native boolean PtInRgn (int  /* Point */ pt, int  /* RgnHandle */ rgn);

	//----- PixPats ------------------------------------------------------------------

	public native static void DisposePixPat (int  /* PixPatHandle */  thePP);
	
	//----- Color --------------------------------------------------------------------
	
	public static void RGBForeColor (RGBColorStruct  /* const RGBColor * */ color)
	{
		// The colour travels as the struct's byte array.
		RGBForeColor (color.getArray());
	}
	public static native void RGBForeColor (byte  /* const RGBColor * */ color[]);
	
	public static void RGBBackColor (RGBColorStruct  /* const RGBColor * */ color)
	{
		RGBBackColor (color.getArray());
	}
	public static native void RGBBackColor (byte  /* const RGBColor * */ color[]);
	
	public static void GetForeColor (RGBColorStruct  /* RGBColor * */ color)
	{
		GetForeColor (color.getArray());
	}
	public static native void GetForeColor (byte  /* RGBColor * */ color[]);
	
	/**
	 * Only a raw byte-array form exists. Pass an array as large as RGBColor.
	 */
	public static native void GetBackColor (byte  /* RGBColor * */ color[]);
	
	public static native int GetMainDevice ();
	
	public static native short QDError ();
	
	public native static int GetPortPixMap (int  /* CGrafPtr */ port);
	
	public native static int GetPortBitMapForCopyBits (int  /* CGrafPtr */ port);
	
	/**
	 * The int result is the port-bounds result from native code. The bounds themselves are written
	 * into rect's array.
	 */
	public static int GetPortBounds (GrafPtrOpaque  /* CGrafPtr */ port, RectStruct  /* Rect * */ rect)
	{
		return GetPortBounds (port.getPointer(), rect.getArray());
	}
	public native static int GetPortBounds (int  /* CGrafPtr */ port, byte  /* Rect * */ rect[]);
	
	public static int GetPortBackColor (GrafPtrOpaque  /* CGrafPtr */ port, RGBColorStruct  /* RGBColor * */ backColor)
	{
		return GetPortBackColor (port.getPointer(), backColor.getArray());
	}
	public native static int GetPortBackColor (int  /* CGrafPtr */ port, byte  /* RGBColor * */ backColor[]);
	
	public native static int GetPortVisibleRegion (int  /* CGrafPtr */ port, int  /* RgnHandle */ visibleRegion);
	
	public native static int GetPortPenMode (int  /* CGrafPtr */ port);
	
	/**
	 * Returns the current port as a raw int pointer.
	 */
	public native static int GetQDGlobalsThePort ();

	public static int GetRegionBounds (RgnHandleOpaque  /* RgnHandle */ region, RectStruct  /* Rect * */ bounds)
	{
		return GetRegionBounds (region.getPointer(), bounds.getArray());
	}
	public native static int GetRegionBounds (int  /* RgnHandle */ region, byte  /* Rect * */ bounds[]);
	
	public native static boolean IsRegionRectangular (int  /* RgnHandle */ region);
	
	public native static boolean QDIsPortBuffered (int  /* CGrafPtr */ port);
	
	public native static void QDFlushPortBuffer (int  /* CGrafPtr */ port, int  /* RgnHandle */ region);

	/**
	 * The highlight colour is written into the struct's byte array.
	 */
	public static void LMGetHiliteRGB (RGBColorStruct  /* RGBColor * */ hiliteRGBValue)
	{
		LMGetHiliteRGB (hiliteRGBValue.getArray());
	}
	public native static void LMGetHiliteRGB (byte  /* RGBColor * */ hiliteRGBValue[]);
}
