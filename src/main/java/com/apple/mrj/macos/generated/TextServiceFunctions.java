/*
 * Exposes native calls that create, delete, activate, deactivate and fix TSM documents and switch
 * the input window, each returning a short status. NewTSMDocument returns the new document ID in
 * idocID, taken from its C signature. The other natives take that ID as a raw int. The overloads
 * taking TSMDocumentIDOpaque unwrap it with getPointer and forward to the int form.
 */
package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.Linker;
import com.apple.mrj.macos.frameworks.Carbon;

public class TextServiceFunctions extends Linker implements Carbon
{
	private TextServiceFunctions() {}
	/**
	 * Single instance made when the class initializes, held only here.
	 */
	private static Object linkage = new TextServiceFunctions();
	// OSErr NewTSMDocument(short numOfInterfaces, InterfaceTypeList supportedInterfaceTypes, TSMDocumentID* idocID, long refCon);
	public static native short NewTSMDocument( short numOfInterfaces, int[] supportedInterfaceTypes, int[] idocID, int refCon );
	// OSErr DeleteTSMDocument(TSMDocumentID idocID);
	public native static short DeleteTSMDocument( int idocID );
	// OSErr ActivateTSMDocument(TSMDocumentID idocID);
	public native static short ActivateTSMDocument( int idocID );
	// OSErr DeactivateTSMDocument(TSMDocumentID idocID);
	public native static short DeactivateTSMDocument( int idocID );
	// OSErr FixTSMDocument(TSMDocumentID idocID);
	public native static short FixTSMDocument( int idocID );
	// OSErr UseInputWindow(TSMDocumentID idocID, Boolean useWindow);
	public native static short UseInputWindow( int idocID, boolean useWindow );
	
    /**
     * Forwards the wrapped pointer to the native overload; a null idocID throws
     * NullPointerException before any native call.
     */
    public static short DeleteTSMDocument(TSMDocumentIDOpaque idocID)
    { return TextServiceFunctions.DeleteTSMDocument(idocID.getPointer()); }
	
    public static short ActivateTSMDocument(TSMDocumentIDOpaque idocID)
    { return TextServiceFunctions.ActivateTSMDocument(idocID.getPointer()); }
	
    public static short DeactivateTSMDocument(TSMDocumentIDOpaque idocID)
    { return TextServiceFunctions.DeactivateTSMDocument(idocID.getPointer()); }
	
    public static short FixTSMDocument(TSMDocumentIDOpaque idocID)
    { return TextServiceFunctions.FixTSMDocument(idocID.getPointer()); }
	
    /**
     * Only the document handle is unwrapped; useWindow passes through unchanged.
     */
    public static short UseInputWindow(TSMDocumentIDOpaque idocID, boolean useWindow)
    { return TextServiceFunctions.UseInputWindow(idocID.getPointer(), useWindow); }
	
}
