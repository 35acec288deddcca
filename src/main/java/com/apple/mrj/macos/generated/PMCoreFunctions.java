/*
 * Static native bindings to the Mac OS printing core, reached through the JDirect Linker base
 * class, with int values standing for native objects and arrays serving as output slots. Each
 * native call returns an int status. Most calls also have an overload that accepts typed wrappers
 * (session, page format, settings, string, rect, resolution), unwraps them with getPointer or
 * getArray, and passes output arrays through a NonNullArray check before delegating to the native
 * form. The private linkage field creates the single instance when the class is initialized.
 */
package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.Linker;
import com.apple.mrj.jdirect.NonNullArray;
import com.apple.mrj.macos.frameworks.ApplicationServices;

public class PMCoreFunctions extends Linker implements ApplicationServices
{


	/**
	 * Private so that the only instance is the one created for the linkage field.
	 */
	private PMCoreFunctions()
	{
	}

	/**
	 * The routine and the returned UPP are raw ints; DisposePMIdleUPP takes a value of the same
	 * kind.
	 */
	public static native int NewPMIdleUPP(int userRoutine);

	public static native void DisposePMIdleUPP(int userUPP);

	public static native int PMRelease(int printObject);

	/**
	 * The caller supplies the array that receives the session; this call has no typed overload, so
	 * the array is not checked here.
	 */
	public static native int PMCreateSession(int[] printSession);

	public static native int PMCreatePageFormat(int[] pageFormat);

	public static native int PMSessionDefaultPageFormat(int printSession, int pageFormat);

	/**
	 * Calling getPointer on a null wrapper throws NullPointerException before the native call is
	 * made.
	 */
	public static int PMSessionDefaultPageFormat(PMPrintSessionOpaque printSession, PMPageFormatOpaque pageFormat)
	{
		return PMSessionDefaultPageFormat(printSession.getPointer(), pageFormat.getPointer());
	}

	public static native int PMSessionValidatePageFormat(int printSession, int pageFormat, byte[] PMValidationStatusPtr);

	public static int PMSessionValidatePageFormat(PMPrintSessionOpaque printSession, PMPageFormatOpaque pageFormat, byte[] PMValidationStatusPtr)
	{
		// Only the status array goes through NonNullArray.assert_; the session and page format are
		// unwrapped to their int pointers.
		return PMSessionValidatePageFormat(printSession.getPointer(), pageFormat.getPointer(), NonNullArray.assert_(PMValidationStatusPtr));
	}

	public static native int PMCreatePrintSettings(int[] printSettings);

	public static native int PMSessionDefaultPrintSettings(int printSession, int printSettings);

	public static int PMSessionDefaultPrintSettings(PMPrintSessionOpaque printSession, PMPrintSettingsOpaque printSettings)
	{
		return PMSessionDefaultPrintSettings(printSession.getPointer(), printSettings.getPointer());
	}

	public static native int PMSessionValidatePrintSettings(int printSession, int printSettings, byte[] PMValidationStatusPtr);

	public static int PMSessionValidatePrintSettings(PMPrintSessionOpaque printSession, PMPrintSettingsOpaque printSettings, byte[] PMValidationStatusPtr)
	{
		return PMSessionValidatePrintSettings(printSession.getPointer(), printSettings.getPointer(), NonNullArray.assert_(PMValidationStatusPtr));
	}

	/**
	 * Takes int[] rather than a CFStringRefOpaque because the name comes back through the array.
	 */
	public static native int PMGetJobNameCFString(int printSettings, int[] name);

	public static int PMGetJobNameCFString(PMPrintSettingsOpaque printSettings, int[] name)
	{
		// Int arrays use the assert__4 variant, double arrays assert__7 and short arrays
		// assert__2, as the calls below show.
		return PMGetJobNameCFString(printSettings.getPointer(), NonNullArray.assert__4(name));
	}

	public static native int PMSetJobNameCFString(int printSettings, int name);

	public static int PMSetJobNameCFString(PMPrintSettingsOpaque printSettings, CFStringRefOpaque name)
	{
		return PMSetJobNameCFString(printSettings.getPointer(), name.getPointer());
	}

	public static native int PMSessionGetGraphicsContext(int printSession, int graphicsTag, int[] context);

	public static int PMSessionGetGraphicsContext(PMPrintSessionOpaque printSession, CFStringRefOpaque graphicsTag, int[] context)
	{
		return PMSessionGetGraphicsContext(printSession.getPointer(), graphicsTag.getPointer(), NonNullArray.assert__4(context));
	}

	public static native int PMGetScale(int pageFormat, double[] scale);

	public static int PMGetScale(PMPageFormatOpaque pageFormat, double[] scale)
	{
		return PMGetScale(pageFormat.getPointer(), NonNullArray.assert__7(scale));
	}

	public static native int PMGetResolution(int pageFormat, byte[] res);

	/**
	 * Passes the byte array from getArray, whose length is sizeOfPMResolution, 16 bytes.
	 */
	public static int PMGetResolution(PMPageFormatOpaque pageFormat, PMResolutionStruct res)
	{
		return PMGetResolution(pageFormat.getPointer(), res.getArray());
	}

	public static native int PMGetAdjustedPaperRect(int pageFormat, byte[] paperRect);

	/**
	 * The four rect calls below pass a byte array of sizeOfPMRect, 32 bytes, from the
	 * PMRectStruct.
	 */
	public static int PMGetAdjustedPaperRect(PMPageFormatOpaque pageFormat, PMRectStruct paperRect)
	{
		return PMGetAdjustedPaperRect(pageFormat.getPointer(), paperRect.getArray());
	}

	public static native int PMGetAdjustedPageRect(int pageFormat, byte[] pageRect);

	public static int PMGetAdjustedPageRect(PMPageFormatOpaque pageFormat, PMRectStruct pageRect)
	{
		return PMGetAdjustedPageRect(pageFormat.getPointer(), pageRect.getArray());
	}

	public static native int PMGetUnadjustedPaperRect(int pageFormat, byte[] paperRect);

	public static int PMGetUnadjustedPaperRect(PMPageFormatOpaque pageFormat, PMRectStruct paperRect)
	{
		return PMGetUnadjustedPaperRect(pageFormat.getPointer(), paperRect.getArray());
	}

	public static native int PMGetUnadjustedPageRect(int pageFormat, byte[] pageRect);

	public static int PMGetUnadjustedPageRect(PMPageFormatOpaque pageFormat, PMRectStruct pageRect)
	{
		return PMGetUnadjustedPageRect(pageFormat.getPointer(), pageRect.getArray());
	}

	/**
	 * The only rect setter here; it sends the bytes already written by the PMRectStruct setters.
	 */
	public static native int PMSetAdjustedPageRect(int pageFormat, byte[] pageRect);

	public static int PMSetAdjustedPageRect(PMPageFormatOpaque pageFormat, PMRectStruct pageRect)
	{
		return PMSetAdjustedPageRect(pageFormat.getPointer(), pageRect.getArray());
	}

	public static native int PMGetOrientation(int pageFormat, short[] orientation);

	public static int PMGetOrientation(PMPageFormatOpaque pageFormat, short[] orientation)
	{
		return PMGetOrientation(pageFormat.getPointer(), NonNullArray.assert__2(orientation));
	}

	/**
	 * The orientation and lock flag go to the native call unchanged; no check is made on the Java
	 * side.
	 */
	public static native int PMSetOrientation(int pageFormat, short orientation, boolean lock);

	public static int PMSetOrientation(PMPageFormatOpaque pageFormat, short orientation, boolean lock)
	{
		return PMSetOrientation(pageFormat.getPointer(), orientation, lock);
	}

	public static native int PMGetCopies(int printSettings, int[] copies);

	public static int PMGetCopies(PMPrintSettingsOpaque printSettings, int[] copies)
	{
		return PMGetCopies(printSettings.getPointer(), NonNullArray.assert__4(copies));
	}

	public static native int PMSetCopies(int printSettings, int copies, boolean lock);

	public static int PMSetCopies(PMPrintSettingsOpaque printSettings, int copies, boolean lock)
	{
		return PMSetCopies(printSettings.getPointer(), copies, lock);
	}

	/**
	 * Both output arrays are checked separately, so either one being null fails the check.
	 */
	public static native int PMGetPageRange(int printSettings, int[] minPage, int[] maxPage);

	public static int PMGetPageRange(PMPrintSettingsOpaque printSettings, int[] minPage, int[] maxPage)
	{
		return PMGetPageRange(printSettings.getPointer(), NonNullArray.assert__4(minPage), NonNullArray.assert__4(maxPage));
	}

	public static native int PMSetPageRange(int printSettings, int minPage, int maxPage);

	public static int PMSetPageRange(PMPrintSettingsOpaque printSettings, int minPage, int maxPage)
	{
		return PMSetPageRange(printSettings.getPointer(), minPage, maxPage);
	}

	/**
	 * Class initialization constructs this instance through the private constructor.
	 */
	private static Object linkage = new PMCoreFunctions();
}
