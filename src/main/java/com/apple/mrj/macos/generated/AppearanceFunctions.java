/*
 * Gives Java access to Carbon's theme-drawing, theme-metric, cursor and sound calls, each bound as
 * a static native method. Most calls that take structures have two overloads. A public Java
 * overload turns each structure or closure object into a raw value: a RectStruct or info struct
 * becomes its getArray() bytes, a closure becomes getProc(), a region becomes getPointer(), and a
 * PointStruct becomes its getValue() int. That overload then calls the native overload of the same
 * name, and the native call's result is returned unchanged. The New...UPP and Dispose...UPP
 * natives create and release the int routine handles that callers can pass where closures go.
 */
package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.Linker;
import com.apple.mrj.jdirect.NonNullArray;
import com.apple.mrj.macos.frameworks.Carbon;

public class AppearanceFunctions extends Linker implements Carbon {

	/**
	 * Private, so the linkage field below holds the class's only instance.
	 */
	private AppearanceFunctions() {
	}
	/**
	 * Built once during class initialization, which Java completes before any static method of
	 * this class, native or not, can run.
	 */
	private static Object linkage = new AppearanceFunctions();

	/**
	 * Each New...UPP native takes an int routine and returns an int handle; the matching
	 * Dispose...UPP native further down takes such a handle back.
	 */
	public static native int NewThemeTabTitleDrawUPP(int userRoutine);
	public static native int NewThemeEraseUPP(int userRoutine);
	public static native int NewThemeButtonDrawUPP(int userRoutine);
	public static native int NewWindowTitleDrawingUPP(int userRoutine);
	public static native int NewThemeIteratorUPP(int userRoutine);
	public static native void DisposeThemeTabTitleDrawUPP(int userUPP);
	public static native void DisposeThemeEraseUPP(int userUPP);
	public static native void DisposeThemeButtonDrawUPP(int userUPP);
	public static native void DisposeWindowTitleDrawingUPP(int userUPP);
	public static native void DisposeThemeIteratorUPP(int userUPP);
	public static native int NewMenuTitleDrawingUPP(int userRoutine);
	public static native int NewMenuItemDrawingUPP(int userRoutine);
	public static native void DisposeMenuTitleDrawingUPP(int userUPP);
	public static native void DisposeMenuItemDrawingUPP(int userUPP);
	
	/**
	 * Takes no arguments; its int result is the only output.
	 */
	public static native int RegisterAppearanceClient();

	/**
	 * The pen, background and text-colour setters take plain shorts and a boolean, so they need no
	 * wrapper and are declared native directly.
	 */
	public static native int SetThemePen(short inState, short inDepth, boolean inIsColorDevice);
	public static native int SetThemeBackground(short inDepth, short inDepth2, boolean inIsColorDevice);
	public static native int SetThemeTextColor(short inColor, short inDepth, boolean inIsColorDevice);
	/**
	 * Typical wrapper: inBounds must be non-null, since calling getArray() on null throws
	 * NullPointerException before any native code runs.
	 */
	public static int DrawThemePlacard(RectStruct inBounds, int inState) {
		return DrawThemePlacard(inBounds.getArray(), inState);
	}
	/**
	 * Raw overload for callers that already hold the rectangle bytes; it skips the RectStruct
	 * step.
	 */
	public static native int DrawThemePlacard(byte[] inBounds, int inState);
	public static int DrawThemeEditTextFrame(RectStruct inBounds, int inState) {
		return DrawThemeEditTextFrame(inBounds.getArray(), inState);
	}
	public static native int DrawThemeEditTextFrame(byte[] inBounds, int inState);
	public static int DrawThemeListBoxFrame(RectStruct inBounds, int inState) {
		return DrawThemeListBoxFrame(inBounds.getArray(), inState);
	}
	public static native int DrawThemeListBoxFrame(byte[] inBounds, int inState);
	public static int DrawThemeFocusRect(RectStruct inBounds, boolean inHasFocus) {
		return DrawThemeFocusRect(inBounds.getArray(), inHasFocus);
	}
	public static native int DrawThemeFocusRect(byte[] inBounds, boolean inHasFocus);
	public static int DrawThemePrimaryGroup(RectStruct inBounds, int inState) {
		return DrawThemePrimaryGroup(inBounds.getArray(), inState);
	}
	public static native int DrawThemePrimaryGroup(byte[] inBounds, int inState);
	public static int DrawThemeSecondaryGroup(RectStruct inBounds, int inState) {
		return DrawThemeSecondaryGroup(inBounds.getArray(), inState);
	}
	public static native int DrawThemeSecondaryGroup(byte[] inBounds, int inState);
	public static int DrawThemeSeparator(RectStruct inBounds, int inState) {
		return DrawThemeSeparator(inBounds.getArray(), inState);
	}
	public static native int DrawThemeSeparator(byte[] inBounds, int inState);
	public static int DrawThemeMenuBarBackground(RectStruct inBounds, short inMenuID, int inState) {
		return DrawThemeMenuBarBackground(inBounds.getArray(), inMenuID, inState);
	}
	public static native int DrawThemeMenuBarBackground(byte[] inBounds, short inMenuID, int inState);
	/**
	 * Both rectangles are required, but inUP may be null and is then sent as 0. inUserData is
	 * forwarded as given.
	 */
	public static int DrawThemeMenuTitle(RectStruct inMenuBarRect, RectStruct inTitleRect, short inMenuID, int inState, MenuTitleDrawingClosureUPP inUP, int inUserData) {
		return DrawThemeMenuTitle(inMenuBarRect.getArray(), inTitleRect.getArray(), inMenuID, inState, inUP != null ? inUP.getProc() : 0, inUserData);
	}
	public static native int DrawThemeMenuTitle(byte[] inMenuBarRect, byte[] inTitleRect, short inMenuID, int inState, int inUP, int inUserData);
	public static int DrawThemeMenuBackground(RectStruct inMenuRect, short inMenuID) {
		return DrawThemeMenuBackground(inMenuRect.getArray(), inMenuID);
	}
	public static native int DrawThemeMenuBackground(byte[] inMenuRect, short inMenuID);
	/**
	 * outRegion is not checked for null, so a null region throws NullPointerException in
	 * getPointer() rather than reaching native code.
	 */
	public static int GetThemeMenuBackgroundRegion(RectStruct inMenuRect, short inMenuID, RgnHandleOpaque outRegion) {
		return GetThemeMenuBackgroundRegion(inMenuRect.getArray(), inMenuID, outRegion.getPointer());
	}
	public static native int GetThemeMenuBackgroundRegion(byte[] inMenuRect, short inMenuID, int outRegion);
	/**
	 * Same conversions as DrawThemeMenuTitle with two rectangles. The four shorts pass straight
	 * through, and a null inUP becomes 0.
	 */
	public static int DrawThemeMenuItem(RectStruct inMenuRect, RectStruct inItemRect, short inVirtualMenuTop, short inVirtualMenuBottom, short inMenuID, short inItemNum, MenuItemDrawingClosureUPP inUP, int inUserData) {
		return DrawThemeMenuItem(inMenuRect.getArray(), inItemRect.getArray(), inVirtualMenuTop, inVirtualMenuBottom, inMenuID, inItemNum, inUP != null ? inUP.getProc() : 0, inUserData);
	}
	public static native int DrawThemeMenuItem(byte[] inMenuRect, byte[] inItemRect, short inVirtualMenuTop, short inVirtualMenuBottom, short inMenuID, short inItemNum, int inUP, int inUserData);
	public static int DrawThemeMenuSeparator(RectStruct inItemRect) {
		return DrawThemeMenuSeparator(inItemRect.getArray());
	}
	public static native int DrawThemeMenuSeparator(byte[] inItemRect);
	/**
	 * These three getters return their results through the short arrays they are given; the int
	 * return value is separate from those outputs.
	 */
	public static native int GetThemeMenuSeparatorHeight(short[] outHeight);
	public static native int GetThemeMenuItemExtra(short inThemeItemExtra, short[] outHeight, short[] outWidth);
	public static native int GetThemeMenuTitleExtra(short[] outWidth, boolean inIsSquished);
	public static int DrawThemeTabPane(RectStruct inRect, int inState) {
		return DrawThemeTabPane(inRect.getArray(), inState);
	}
	public static native int DrawThemeTabPane(byte[] inRect, int inState);
	public static int DrawThemeTab(RectStruct inRect, short inTabDirection, short inTabPosition, ThemeTabTitleDrawClosureUPP inUP, int inUserData) {
		return DrawThemeTab(inRect.getArray(), inTabDirection, inTabPosition, inUP != null ? inUP.getProc() : 0, inUserData);
	}
	public static native int DrawThemeTab(byte[] inRect, short inTabDirection, short inTabPosition, int inUP, int inUserData);
	public static native int SetThemeCursor(int inCursor);
	public static native int SetAnimatedThemeCursor(int inCursor, int inAnimationStep);
	/**
	 * Takes byte arrays and a short array as output buffers with no wrapper, so the caller
	 * supplies buffers of suitable size.
	 */
	public static native int GetThemeFont(short inFontID, short inScript, byte[] outFontName, short[] outFontSize, byte[] outStyle);
	/**
	 * Two arguments are optional here: a null inTrackRgn becomes 0, and a null inUP becomes 0.
	 * inDrawInfo is required.
	 */
	public static int DrawThemeTrack(ThemeTrackDrawInfoStruct inDrawInfo, RgnHandleOpaque inTrackRgn, ThemeEraseClosureUPP inUP, int inUserData) {
		return DrawThemeTrack(inDrawInfo.getArray(), inTrackRgn != null ? inTrackRgn.getPointer() : 0, inUP != null ? inUP.getProc() : 0, inUserData);
	}
	public static native int DrawThemeTrack(byte[] inDrawInfo, int inTrackRgn, int inUP, int inUserData);
	/**
	 * The point reaches native code as a single int from getValue(). outPart passes through
	 * NonNullArray.assert__2 first, and the boolean result is returned as is.
	 */
	public static boolean HitTestThemeTrack(ThemeTrackDrawInfoStruct inDrawInfo, PointStruct inPoint, short[] outPart) {
		return HitTestThemeTrack(inDrawInfo.getArray(), inPoint.getValue(), NonNullArray.assert__2(outPart));
	}
	public static native boolean HitTestThemeTrack(byte[] inDrawInfo, int inPoint, short[] outPart);
	public static int GetThemeTrackBounds(ThemeTrackDrawInfoStruct inDrawInfo, RectStruct outBounds) {
		return GetThemeTrackBounds(inDrawInfo.getArray(), outBounds.getArray());
	}
	public static native int GetThemeTrackBounds(byte[] inDrawInfo, byte[] outBounds);
	public static int GetThemeTrackThumbRgn(ThemeTrackDrawInfoStruct inDrawInfo, RgnHandleOpaque outRgn) {
		return GetThemeTrackThumbRgn(inDrawInfo.getArray(), outRgn.getPointer());
	}
	public static native int GetThemeTrackThumbRgn(byte[] inDrawInfo, int outRgn);
	/**
	 * Uses the same point conversion as HitTestThemeTrack. The int[] output passes through
	 * NonNullArray.assert__4 rather than assert__2, which matches the array's element type.
	 */
	public static int GetThemeTrackThumbPositionFromOffset(ThemeTrackDrawInfoStruct inDrawInfo, PointStruct inPoint, int[] outPosition) {
		return GetThemeTrackThumbPositionFromOffset(inDrawInfo.getArray(), inPoint.getValue(), NonNullArray.assert__4(outPosition));
	}
	public static native int GetThemeTrackThumbPositionFromOffset(byte[] inDrawInfo, int inPoint, int[] outPosition);
	public static int GetThemeTrackLiveValue(ThemeTrackDrawInfoStruct inDrawInfo, int inValue, int[] outValue) {
		return GetThemeTrackLiveValue(inDrawInfo.getArray(), inValue, NonNullArray.assert__4(outValue));
	}	
	public static native int GetThemeTrackLiveValue(byte[] inDrawInfo, int inValue, int[] outValue);
	/**
	 * Both the input rectangle and the output rectangle go through getArray(), so neither may be
	 * null.
	 */
	public static int DrawThemeScrollBarArrows(RectStruct inBounds, byte inThumbDir, byte inState, boolean inReverseArrows, RectStruct outDesiredArrowBounds) {
		return DrawThemeScrollBarArrows(inBounds.getArray(), inThumbDir, inState, inReverseArrows, outDesiredArrowBounds.getArray());
	}
	public static native int DrawThemeScrollBarArrows(byte[] inBounds, byte inThumbDir, byte inState, boolean inReverseArrows, byte[] outDesiredArrowBounds);
	public static int GetThemeScrollBarTrackRect(RectStruct inBounds, byte inThumbDir, byte inState, boolean inReverseArrows, RectStruct outTrackRect) {
		return GetThemeScrollBarTrackRect(inBounds.getArray(), inThumbDir, inState, inReverseArrows, outTrackRect.getArray());
	}
	public static native int GetThemeScrollBarTrackRect(byte[] inBounds, byte inThumbDir, byte inState, boolean inReverseArrows, byte[] outTrackRect);
	/**
	 * The seven arguments map one-to-one onto the native overload. Only the rectangles, the point
	 * and outPart are converted.
	 */
	public static boolean HitTestThemeScrollBarArrows(RectStruct inBounds, byte inThumbDir, byte inState, boolean inReverseArrows, PointStruct inPoint, RectStruct outArrowRect, short[] outPart) {
		return HitTestThemeScrollBarArrows(inBounds.getArray(), inThumbDir, inState, inReverseArrows, inPoint.getValue(), outArrowRect.getArray(), NonNullArray.assert__2(outPart));
	}
	public static native boolean HitTestThemeScrollBarArrows(byte[] inBounds, byte inThumbDir, byte inState, boolean inReverseArrows, int inPoint, byte[] outArrowRect, short[] outPart);
	/**
	 * inMetrics and outRegion are both required. The shorts and ints, including inAttributes and
	 * inWinRegion, pass through unchanged.
	 */
	public static int GetThemeWindowRegion(short inWindowType, RectStruct inBounds, int inState, ThemeWindowMetricsStruct inMetrics, int inAttributes, short inWinRegion, RgnHandleOpaque outRegion) {
		return GetThemeWindowRegion(inWindowType, inBounds.getArray(), inState, inMetrics.getArray(), inAttributes, inWinRegion, outRegion.getPointer());
	}
	public static native int GetThemeWindowRegion(short inWindowType, byte[] inBounds, int inState, byte[] inMetrics, int inAttributes, short inWinRegion, int outRegion);
	/**
	 * Differs from GetThemeWindowRegion by taking an optional title closure in place of the
	 * region. A null inUP is sent as 0.
	 */
	public static int DrawThemeWindowFrame(short inWindowType, RectStruct inBounds, int inState, ThemeWindowMetricsStruct inMetrics, int inAttributes, WindowTitleDrawingClosureUPP inUP, int inUserData) {
		return DrawThemeWindowFrame(inWindowType, inBounds.getArray(), inState, inMetrics.getArray(), inAttributes, inUP != null ? inUP.getProc() : 0, inUserData);
	}
	public static native int DrawThemeWindowFrame(short inWindowType, byte[] inBounds, int inState, byte[] inMetrics, int inAttributes, int inUP, int inUserData);
	public static int DrawThemeTitleBarWidget(short inWindowType, RectStruct inBounds, int inState, ThemeWindowMetricsStruct inMetrics, int inAttributes, short inWidget) {
		return DrawThemeTitleBarWidget(inWindowType, inBounds.getArray(), inState, inMetrics.getArray(), inAttributes, inWidget);
	}
	public static native int DrawThemeTitleBarWidget(short inWindowType, byte[] inBounds, int inState, byte[] inMetrics, int inAttributes, short inWidget);
	/**
	 * The hit part is written to outRegion, which is checked with NonNullArray.assert__2. The
	 * boolean result is returned as is.
	 */
	public static boolean GetThemeWindowRegionHit(short inWindowType, RectStruct inBounds, int inState, ThemeWindowMetricsStruct inMetrics, int inAttributes, PointStruct inPoint, short[] outRegion) {
		return GetThemeWindowRegionHit(inWindowType, inBounds.getArray(), inState, inMetrics.getArray(), inAttributes, inPoint.getValue(), NonNullArray.assert__2(outRegion));
	}
	public static native boolean GetThemeWindowRegionHit(short inWindowType, byte[] inBounds, int inState, byte[] inMetrics, int inAttributes, int inPoint, short[] outRegion);
	/**
	 * inNewInfo is required, while inPrevInfo may be null and is then passed as a null byte array.
	 * The two closures are optional independently, each becoming 0 when null.
	 */
	public static int DrawThemeButton(RectStruct inBounds, short inKind, ThemeButtonDrawInfoStruct inNewInfo, ThemeButtonDrawInfoStruct inPrevInfo, ThemeEraseClosureUPP inEraseUP, ThemeButtonDrawClosureUPP inLabelUP, int inUserData) {
		return DrawThemeButton(inBounds.getArray(), inKind, inNewInfo.getArray(), inPrevInfo != null ? inPrevInfo.getArray() : null, inEraseUP != null ? inEraseUP.getProc() : 0, inLabelUP != null ? inLabelUP.getProc() : 0, inUserData);
	}
	public static native int DrawThemeButton(byte[] inBounds, short inKind, byte[] inNewInfo, byte[] inPrevInfo, int inEraseUP, int inLabelUP, int inUserData);
	/**
	 * All four structure arguments must be non-null; the content rectangle is the output.
	 */
	public static int GetThemeButtonContentBounds(RectStruct inBounds, short inKind, ThemeButtonDrawInfoStruct inDrawInfo, RectStruct outContentBounds) {
		return GetThemeButtonContentBounds(inBounds.getArray(), inKind, inDrawInfo.getArray(), outContentBounds.getArray());
	}
	public static native int GetThemeButtonContentBounds(byte[] inBounds, short inKind, byte[] inDrawInfo, byte[] outContentBounds);
	/**
	 * The three sound natives take and return plain ints, so they have no wrapper overloads.
	 */
	public static native int PlayThemeSound(int theSound);
	public static native int BeginThemeDragSound(int inSound);
	public static native int EndThemeDragSound();
	public static int DrawThemeTickMark(RectStruct inBounds, int inState) {
		return DrawThemeTickMark(inBounds.getArray(), inState);
	}
	public static native int DrawThemeTickMark(byte[] inBounds, int inState);
	/**
	 * inUP is the only optional argument; a null value is sent as 0.
	 */
	public static int DrawThemePopupArrow(RectStruct inBounds, short inOrientation, short inSize, int inState, ThemeEraseClosureUPP inUP, int inUserData) {
		return DrawThemePopupArrow(inBounds.getArray(), inOrientation, inSize, inState, inUP != null ? inUP.getProc() : 0, inUserData);
	}
	public static native int DrawThemePopupArrow(byte[] inBounds, short inOrientation, short inSize, int inState, int inUP, int inUserData);
	/**
	 * outColor must be non-null; its bytes are what the native call receives as the colour output.
	 */
	public static int GetThemeBrushAsColor(short inBrushType, short inDepth, boolean inColorDev, RGBColorStruct outColor) {
		return GetThemeBrushAsColor(inBrushType, inDepth, inColorDev, outColor.getArray());
	}
	public static native int GetThemeBrushAsColor(short inBrushType, short inDepth, boolean inColorDev, byte[] outColor);
	public static int GetThemeTextColor(short inColorType, short inDepth, boolean inColorDev, RGBColorStruct outColor) {
		return GetThemeTextColor(inColorType, inDepth, inColorDev, outColor.getArray());
	}
	public static native int GetThemeTextColor(short inColorType, short inDepth, boolean inColorDev, byte[] outColor);

	/**
	 * The metric comes back through outMetricValue. As with the other natives that take arrays, no
	 * NonNullArray check is applied.
	 */
	public static native int GetThemeMetric(int inMetric, int[] outMetricValue);

}
