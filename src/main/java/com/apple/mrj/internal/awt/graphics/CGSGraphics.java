/*
 * Declares static native bindings for Quartz graphics contexts, ATSU text, displays and GL
 * drawing, plus a few Java helpers built on them. Native objects travel as plain ints: one call
 * returns an int, and later calls take it back as a context, window, layout, path or GWorld
 * argument. One helper builds NUL-terminated byte strings for the native string and dictionary
 * calls. Another rebuilds a java.awt GeneralPath by reading a native path's segment types and flat
 * coordinate array. Two more read a QuickDraw GWorld's pix map, and one of them feeds the native
 * call that wraps the GWorld as an image context.
 */
package com.apple.mrj.internal.awt.graphics;

import com.apple.mrj.internal.libraries.libgraphics;
import com.apple.mrj.jdirect.Linker;
import com.apple.mrj.macos.frameworks.ApplicationServices;
import com.apple.mrj.macos.generated.PixMapStruct;
import com.apple.mrj.macos.generated.QuickdrawFunctions;

import java.awt.Shape;
import java.awt.geom.GeneralPath;

/**
 * Final with a private constructor, so the instance held in linkage is the only one ever created;
 * every binding and helper is static and needs no instance.
 */
public final class CGSGraphics extends Linker implements ApplicationServices, libgraphics {

	/**
	 * Created during class initialization, which the JVM finishes before any static method of this
	 * class runs, so the Linker superclass constructor has already run when the first native call
	 * is made.
	 */
	static Object linkage = new CGSGraphics();

	private CGSGraphics() {
		super(false);
	}

	/**
	 * Public zero status that callers outside the package can compare native int results against.
	 */
	public static final int noErr = 0;

	/**
	 * Package-private composite mode codes, numbered consecutively from 0 for clear to 12, with no
	 * value shared by two modes.
	 */
	static final int kCGSCompositeClear = 0;
	static final int kCGSCompositeCopy = 1;
	static final int kCGSCompositeSover = 2;
	static final int kCGSCompositeSin = 3;
	static final int kCGSCompositeSout = 4;
	static final int kCGSCompositeSatop = 5;
	static final int kCGSCompositeDover = 6;
	static final int kCGSCompositeDin = 7;
	static final int kCGSCompositeDout = 8;
	static final int kCGSCompositeDatop = 9;
	static final int kCGSCompositeXor = 10;
	static final int kCGSCompositePlusd = 11;
	static final int kCGSCompositePlusl = 12;

	/**
	 * Each method declared native has no Java body: the JVM binds it to a native library symbol at
	 * run time, and a call that cannot be bound throws UnsatisfiedLinkError.
	 */
	public static native int AWT2QuartzGetDictionaryForPort(int qdPort, int left, int top, int right, int bottom);
	public static native void AWT2QuartzForceUpdate(int cgContext);
	public static native int AWT2QuartzMotherContextForWindow(int cgWindow, int pixMapRef, int left, int top, int right, int bottom, int fullRgn, int window);
	public static native int AWT2QuartzChildContextForWindow(int cgWindow, int eventRef, int cgMotherWindow, int pixMapRef, int left, int top, int right, int bottom, int fullRgn);
	public static native int AWT2QuartzContextFromPort(int qdPort, int cgMotherWindow, int pixMapRef, int left, int top, int right, int bottom, int eventRef, int fullRgn, int bounds, int window);


	/**
	 * Retrieves the dimensions of the window into pArray.
	 */
	public static native int AWT2QuartzContextGetWindowDimensions(int cgWindow, int[] pArray);
	/**
	 * This call will retrieve the visRgn of the Mac window.
	 */
	public static native int AWT2QuartzContextGetPortVisRgn(int cgWindow);
	/**
	 * This call will retrieve the rect of the Mac window.
	 */
	public static native int AWT2QuartzContextGetPortRect(int cgWindow);

	/**
	 * This call will retrieve the window ID associated with the window passed
	 * in.
	 */
	public static native int AWT2QuartzGetWindowID(int cgWindow);

	public static native int AWT2QuartzGetConnectionID(int cgWindow);

	public static native int AWT2QuartzSetWindowAlpha(int cgWindow, double alpha);

	public static native int AWT2QuartzContextGetCGRegionFromQDRegion(int qdRegion);

	public static native void AWT2QuartzClipContextToDevice(int cgContext, int deviceDescription);
	public static native void AWT2QuartzClipContextToOffscreenDevice(int cgContext, int width, int height);
	public static native int AWT2QuartzNewContext(int cgMotherContext, int left, int top, int right, int bottom, int fullRgn);


	public static native int CGSSetWindowAutofill(int cgWindow, int left, int autofill);

	public static native int AllocateGlyphVector();

	public static native int TestRenderWithATSU(char[] text, int length);

	public static native int AWT2QGetTextLayout(char[] text, int length);
	public static native int AWT2QGetGlyphVector(int textLayout);
	public static native int AWT2QGetNumberOfGlyphs(int layoutRef);
	public static native int AWT2QGetGlyph(int layoutRef, int index);
	public static native float AWT2QGetGlyphPosition(int layoutRef, int index);
	public static native int AWT2QDrawText(int layout, float x, float y);
	public static native int AWT2QDrawGlyphs(int layout, float x, float y);
	public static native int ATSUClearStyle(int style);
	public static native int ATSUSetRunStyle(int untransientTextLayout, int fixedOffset, int mlen, int styleRef);
	public static native int ATSUSetTransientFontMatching(int textLayout, byte enablem);
	public static native int ATSClearGlyphVector(int glyphVector);

	public static native int ATSInitializeGlyphVector(int count, int chunks, int glyphVector);

	public static native int ATSUConvertCharToGlyphs(int styleRef, int charPtr, int notused, int sizeOf, int gvRef, int length);

	public static native int ATSULoadGlyphVector(int glyphVectorPtr, int layout, int start, boolean start_is_left, int length, int count);

	/**
	 * Ints pass by value, so an int[] argument is the way a caller can receive values back from a
	 * native call; the caller must allocate the array before the call.
	 */
	public static native int ATSUFontCount(int[] pOutput);

	public static native int ATSUGetFontIDs(int[] pFontIDs, int count, int[] pFontCount);
	public static native int ATSUCreateStyle(int[] pStyleHdl);
	public static native int Double2Fixed(double aDouble);

	public static native int ATSUDrawText(int layoutRef, int didStartFrom, int length, int leftVal, int topVal);
	public static native int ATSDrawGlyphs(int glyphVectorRef, int leftVal, int topVal);

	/**
	 * As in ATSU, tags, sizes and values are parallel arrays, and numAttribs says how many entries
	 * of each are read, so each array needs at least that many.
	 */
	public static native int ATSUSetAttributes(int styleRef, int numAttribs, int[] tags, int[] sizes, Object[] values);

	public static native int ATSUCreateTextLayoutWithTextPtr(char[] charPtr, int notused, int start, int numChars, int length, int[] chunks, int[] tags, int[] values);

	public static native int ATSUFindFontName(int fontID, int selector, int platform, int script, int language, int sz, byte[] name, int[] maxlen, int[] valid);

	public static native int ATSUFindFontFromName(byte[] name, int len, int selector, int platform, int script, int language, int[] fontID);


	public static native void BurkeyUtilPrintPortOffsetInfo(int arbitraryPortRef);

	public static native void AWT2QuartzClipRegion(int cgContext, int cgRegion, int dx, int dy);

	public static native int BeginCGSContextForPort(int qdPort, int[] result);

	public static native void AWTCopyBits(int cgContext, int destX, int destY, int destWidth);

	public static native int AWT2QuartzNewRegionWithRect(int left, int top, int width, int height);
	public static native int AWT2QuartzNewRegionWithQDRgn(int qdRgn);

	public static native void AWT2QuartzSetComposite(int cgContext, int compositeIndex, float value);
        
	/**
	 * The six floats follow the CoreGraphics affine order: a, b, c, d, then the x and y
	 * translation.
	 */
	public static native int AWT2QuartzConcatCTMP(int cgContext, float a, float b, float c, float d, float e, float f);

	public static native int AWT2QuartzDeviceFromWindow(int cgWindow, int cgContext, short width, short height, short top, short left);

	/**
	 * The pixel accessors address memory by a base and a row stride in bytes;
	 * getGWorldPixMapBaseAddr and getGWorldPixMapRowBytes read exactly such a pair from a GWorld.
	 */
	public static native void setIntPixel(int base, int rowBytes, int left, int bottom, int pixelColor);
	public static native int getIntPixel(int base, int rowBytes, int left, int bottom);
	public static native void setIntPixels(int base, int rowBytes, int left, int top, int width, int height, int[] pixels, int offset, int scanSize);
	public static native void getIntPixels(int base, int rowBytes, int left, int top, int width, int height, int[] pixels, int offset, int scanSize);
	public static native void setShortPixels(int base, int rowBytes, int left, int top, int width, int height, short[] pixels, int foo);
	public static native void setBytePixels(int base, int rowBytes, int left, int top, int width, int height, byte[] pixels, int foo);

	public static native int AWT2QuartzImageContextFromGWorld(int gWorldRef, short left, short top, short bottom, short depth, short right, int baseAddr);

	public static native int AWT2QuartzImageFromRawArray(int pixelArrayRef, short depth, short width, short heigth, short bitsPer);

	public static native int AWT2QuartzImageContextFromRawArray(int rgbArray, short depth, short width, short bitsPer, short height);
	public static native int AWT2QuartzImageContextFromRawArrayPM(int rgbArray, short depth, short width, short height, short bytesPer);

	public static native void AWT2QuartzDisposeDictionary(int dictRef);

	public static native int AWT2QuartzDrawImage(int cgContext, int dictionary, float x, float y);

	public static native int AWT2QuartzDrawSizedScaledImage(int cgContext, int dictionary, float x, float y, float width, float height, float srcLeft, float srcTop, float srcRight, float srcBottom);

	public static native void AWT2QuartzDrawLine(int cgContext, boolean currentIsFill, float left, float top, float width, float height, float width2);

	public static native int AWT2QuartzClipRectXYWH(int cgContext, float left, float top, float width, float height);

	/**
	 * Converts a string to a NUL-terminated C string.
	 *
	 * @param str the string to convert
	 * @return the bytes of str followed by a terminating zero
	 */
	static final byte[] toCharPtr(String str)
	{
		// Sizes the buffer by the char count, and the copy then takes that many bytes of the
		// default-charset encoding, so "ab" becomes {'a', 'b', 0}; a null str throws
		// NullPointerException here.
		int l = str.length();
		byte[] buf = new byte[l + 1];
		System.arraycopy(str.getBytes(), 0, buf, 0, l);
		// The trailing zero lets native code find the end of the string without a separate length
		// argument.
		buf[l] = 0;

		return buf;
	}

	/**
	 * Creates a value from the given string in the default zone; the size
	 * argument is ignored.
	 *
	 * @param str the string to convert
	 * @return The cGSValueCreateFromZone value
	 */
	public static int CGSValueCreateFromZoneWithCString(int size, String str)
	{
		// The byte[] argument selects the native overload at compile time, so this is one native
		// call and not recursion; zone 0 is always passed.
		return CGSValueCreateFromZoneWithCString(0, toCharPtr(str));
	}

	/**
	 * Takes the NUL-terminated bytes that toCharPtr produces.
	 */
	public static native int CGSValueCreateFromZoneWithCString(int zoneRef, byte[] str);

	public static native int CGSCreateDictionary(int dictRef);

	/**
	 * Keys and values pass through as raw byte arrays; toCharPtr gives the terminated form that
	 * the String helper above also uses.
	 */
	public static native boolean CGSPutCStringForCStringKey(int dictRef, byte[] key, byte[] value);

	public static native boolean CGSPutIntegerForCStringKey(int dictRef, byte[] key, int value);

	/**
	 * In CoreGraphics each restore pops the state pushed by the latest save on the same context,
	 * so the calls must pair and nest.
	 */
	public static native void CGContextSaveGState(int cgContext);
	public static native void CGContextRestoreGState(int cgContext);
	public static native int CGContextTranslateCTM(int cgContext, float x, float y);
            
	public static native int  AWTGetCTM(int cgContext, int matrix);
        
	public static native void AWTSetCTM(int cgContext, int matrix);
	public static native void CGContextSetShouldAntialias(int cgContext, int state);
	public static native int CGContextSetLineWidth(int cgContext, float value);
	public static native int CGContextSetLineCap(int cgContext, int value);
	public static native int CGContextSetLineJoin(int cgContext, int value);
	/**
	 * In CoreGraphics count is how many lengths from dashes are used, and phase is the offset at
	 * which the pattern starts.
	 */
	public static native int CGContextSetLineDash(int cgContext, float phase, float[] dashes, int count);
	public static native int CGContextFillPath(int cgContext);
	public static native int CGContextStrokePath(int cgContext);
	public static native int CGContextClip(int cgContext);
        

	public static native void AWT2QuartzSetFont(int cgContext, int csFontRef, float size, boolean fractionalMetrics, boolean antialiasedText);

	public static native int CGContextSetRGBFillColor(int cgContext, float red, float green, float blue, float alpha);
	public static native int CGContextSetRGBStrokeColor(int cgContext, float red, float green, float blue, float alpha);

	public static native int CGSFlushContext(int cgContext);
	public static native int CGSDisableUpdate(int connection);
	public static native int CGSReenableUpdate(int connection);
	public static native int CGContextEnd(int cgContext);

	public static native int AWT2QuartzLockWindowFullVisibleRegion(int cgContext);
	public static native int AWT2QuartzUnlockWindowFullVisibleRegion(int cgContext);
	public static native int AWT2QuartzFlushWindow(int cgContext);

	public static native void DisableScreenUpdates();

	/**
	 * These build the context's current path; in CoreGraphics fill, stroke and clip consume it, so
	 * each new shape needs a fresh path.
	 */
	public static native int CGContextMoveToPoint(int cgContext, float x, float y);
	public static native int CGContextAddLineToPoint(int cgContext, float x, float y);
	public static native int CGContextAddCurveToPoint(int cgContext, float cp1x, float cp1y, float cp2x, float cp2y, float endx, float endy);
	public static native int CGContextAddQuadCurveToPoint(int cgContext, float cp1x, float cp1y, float endx, float endy);

	public static native void CGContextBeginPath(int cgContext);
	public static native int CGContextClosePath(int cgContext);

	/**
	 * The two counts size the arrays that the two getters below fill; getJavaShapeFromNativeShape
	 * reads both counts before filling either array.
	 */
	public static native int AWTPathGetNumberOfSegments(int path);
	public static native int AWTPathGetNumberOfDataElements(int path);

	public static native void AWTPathGetDataElements(int path, float[] dataElements);
	public static native void AWTPathGetSegmentTypes(int path, int[] segmentTypes);

	/**
	 * Segment codes as found in the array AWTPathGetSegmentTypes fills; each code sets how many
	 * floats its segment takes from the data array.
	 */
	public static final int kMoveTo = 0;
	public static final int kLineTo = 1;
	public static final int kQuadTo = 2;
	public static final int kCubeTo = 3;
	public static final int kClosePath = 4;

	/**
	 * Replays the native path's segment types in order against a flat float array; an empty native
	 * path gives an empty GeneralPath, because the loop never runs.
	 */
	public static Shape getJavaShapeFromNativeShape(int nativePath) {
		int numSegs = AWTPathGetNumberOfSegments(nativePath);
		int numElems = AWTPathGetNumberOfDataElements(nativePath);
		int[] segTypes = new int[numSegs];
		float[] dataElems = new float[numElems];
		AWTPathGetDataElements(nativePath, dataElems);
		AWTPathGetSegmentTypes(nativePath, segTypes);
		GeneralPath outPath = new GeneralPath();
		// Single read cursor into dataElems shared by all segments, so the segments must be
		// replayed strictly in order.
		int psn = 0;
		float x1;
		float y1;
		float x2;
		float y2;
		float x3;
		float y3;
                                
		for (int i = 0; i < numSegs; i++) {
			// A type outside kMoveTo to kClosePath matches no case, so it adds nothing and psn
			// does not advance.
			switch (segTypes[i]) {
				case kMoveTo:
					x1 = dataElems[psn++];
					y1 = dataElems[psn++];
					outPath.moveTo(x1, y1);
					break;
                                        
				case kLineTo:
					x1 = dataElems[psn++];
					y1 = dataElems[psn++];
					outPath.lineTo(x1, y1);
					break;
                                        
				case kQuadTo:
					x1 = dataElems[psn++];
					y1 = dataElems[psn++];
					x2 = dataElems[psn++];
					y2 = dataElems[psn++];
					outPath.quadTo(x1, y1, x2, y2);
					break;
                                        
				// Example: types {0, 1, 3, 4} with 10 floats move psn to 2, then 4, then 10, and
				// it stays at 10 for the close; if numElems is below the floats consumed, the read
				// throws ArrayIndexOutOfBoundsException.
				case kCubeTo:
					x1 = dataElems[psn++];
					y1 = dataElems[psn++];
					x2 = dataElems[psn++];
					y2 = dataElems[psn++];
					x3 = dataElems[psn++];
					y3 = dataElems[psn++];
					outPath.curveTo(x1, y1, x2, y2, x3, y3);
					break;
                                        
				case kClosePath:
					outPath.closePath();
					break;
			}
		}

		return outPath;
	}

	public static native int DisplayGetNumDisplays();
	public static native int DisplayGetActiveDisplayIndex(int dummy);
	public static native int DisplayGetMainDisplayID();
	public static native int DisplayGetCurrent(int displayID, int[] widthHeight, int[] deltas);

	public static native void DisplayInstallDisplayChangedNotification(int protoRef);
	public static native void DisplayRemoveDisplayChangedNotification(int protoRef);

	public static native int CGSWindowGetBitDepth(int wid, int bitDepth);

	public static native int AWT2QuartzAllocationNativeMemory(int refCon);
	public static native void AWT2QuartzDisposeNativeMemory(int natMem);

	public static native void AWT2CleanAndDisposeGLContext(int rdGL_CGL_GraphicsContext);
	public static native void AWT2GLResizeGLContextAndSurface(int natMemRef, int width, int height, int rowBytes, int top, int left);
        

	public static native void AWT2GLFlush(int rdGL_CGL_GraphicsContext);

	public static native int AWT2GLSetActiveGLContext(int glContextRef);

	public static native int AWT2GLContextFromPort(int qdPortRef, int windowRef, int width, int height, int direction, int powerSave, int hasShape, int pixDepth, int refCon, int isOffScreen, int colorSync, int dsSpRef);

      
	public static native void AWT2GLSetColor(int color);

	public static native int AWT2GLSetDeviceCTM();

	public static native int AWT2GLGetNewFontGlyphCache(int cacheMGRref, float invSize);

	public static native void AWT2GLTranslateCTM(float x, float y);

	public static native void AWT2GLSetCTM(float a, float b, float c, float d, float tx, float ty);

	public static native void AWT2GLClipRectXYWH(int qdPortRef, int left, int top, int right, int bottom, int width);

	public static native void AWT2GLFillRect(int left, int top, int right, int bottom);

	public static native void AWT2GLDrawRect(float left, float top, float right, float bottom);

	public static native void AWT2GLCopyArea(int x, int y, int w, int h, int deltaX, int deltaY);
        
        
	public static native void AWT2GLPushMatrix();
       
	public static native void AWT2GLPopMatrix();
        

	public static native void AWT2GLDrawLine(boolean isFill, int left, int top, int right, int bottom);

	public static native void AWT2GLDrawGlyphs(int cacheMgrRef, float x, float y, short[] glyhys, int count);
   

	public static native int AWT2GLPrepareImageAsTexture(int width, int height);

	public static native void AWT2GLSetXORMode(int graphics, int color);

	public static native void AWT2GLSetPaintMode(int graphics);

	public static native void AWT2GLDrawImageAsTexture(int graphics, float left, float top, float right, float bottom, float v, float u, float textWidth, float textHeight);


	/**
	 * Gets the gWorldPixMapBaseAddr attribute of the CGSGraphics class
	 *
	 * @return The gWorldPixMapBaseAddr value
	 */
	static int getGWorldPixMapBaseAddr(int gworld) {
		// Asks QuickDraw for the GWorld port's pix map and reads its base address through a
		// PixMapStruct wrapper, building a new wrapper on each call.
		return new PixMapStruct(QuickdrawFunctions.GetPortPixMap(gworld)).getBaseAddr();
	}

	/**
	 * Gets the gWorldPixMapRowBytes attribute of the CGSGraphics class
	 *
	 * @return The gWorldPixMapRowBytes value
	 */
	static int getGWorldPixMapRowBytes(int gworld) {
		// Same lookup as the base address, reading the row stride in bytes instead; nothing here
		// checks gworld for zero.
		return new PixMapStruct(QuickdrawFunctions.GetPortPixMap(gworld)).getRowBytes();
	}

	/**
	 * Gets the newDictionaryFromBitMap attribute
	 * of the CGSGraphics class
	 *
	 * @return The newDictionaryFromBitMap value, or 0 if gworld is 0
	 */
	public static int getNewDictionaryFromBitMap(int gworld, short left, short top, short right, short bottom, short depth) {
		int imageContext = 0;
		// A zero gworld skips the native call entirely, so the caller gets 0 back.
		if (gworld != 0)
		{
			int gWorldPixMapBaseAddr = getGWorldPixMapBaseAddr(gworld);
                        
			// The native call takes its bounds as left, top, bottom, depth, right, unlike this
			// method's left, top, right, bottom order, so the arguments are rearranged to match.
			imageContext = AWT2QuartzImageContextFromGWorld(gworld, left, top, bottom, depth, right, gWorldPixMapBaseAddr);
		}
		else
		{
                  // Reports the zero GWorld and a stack trace on standard error, then goes on to
                  // return 0 instead of throwing.
                  System.err.println("Native GWorld is null");
			Thread.dumpStack();
		}

		return imageContext;
	}

}
