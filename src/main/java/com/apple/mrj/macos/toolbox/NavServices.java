package com.apple.mrj.macos.toolbox;

import com.apple.mrj.macos.generated.AEDataModelFunctions;
import com.apple.mrj.macos.generated.NavDialogOptionsStruct;
import com.apple.mrj.macos.generated.NavObjectFilterClosureUPP;
import com.apple.mrj.macos.generated.NavObjectFilterInterface;
import com.apple.mrj.macos.generated.NavReplyRecordStruct;
import com.apple.mrj.macos.generated.NavigationFunctions;

import java.io.File;
import java.io.FilenameFilter;
import java.nio.ByteBuffer;

/**
 * The Navigation Services dialogs of the file dialog. Each runs modally and returns the item
 * chosen, or null if the user cancelled; other failures throw MacOSError. Callers hold the Carbon
 * lock.
 */
public class NavServices
{
	/**
	 * The error a dialog returns when the user cancels. It is answered with null, not an
	 * exception.
	 */
	private static final short userCanceledErr = -128;

	// offsets in NavDialogOptions: dialogOptionFlags, windowTitle and savedFileName (Str255)
	private static final int kDialogOptionFlags = 2;
	/**
	 * Each Pascal string written at these offsets holds at most 256 bytes, since asPascalBytes
	 * caps the text at 255.
	 */
	private static final int kWindowTitle = 266;
	private static final int kSavedFileName = 1034;
	// offsets in NavReplyRecord: validRecord, selection (an AEDescList)
	private static final int kValidRecord = 2;
	private static final int kSelection = 6;

	/**
	 * Cleared in GetFile so that only one file can be chosen.
	 */
	private static final int kNavAllowMultipleFiles = 0x80;
	// '????': the saved file's type is not known; '****' (kNavGenericSignature): no format menu
	private static final int kUnknownType = 0x3F3F3F3F;
	private static final int kNavGenericSignature = 0x2A2A2A2A;

	/**
	 * Asks for one file to open, showing the files the filter accepts (all if it is null) and
	 * every folder. The open dialog cannot select a file, so file is not used.
	 */
	public static FSSpec GetFile(String title, FilenameFilter filter, String directory, String file)
	{
		NavDialogOptionsStruct options = dialogOptions(title);
		// The buffer wraps the array that getArray returns, so the writes below go into that
		// array. ByteBuffer is big-endian unless told otherwise.
		ByteBuffer flags = ByteBuffer.wrap(options.getArray());
		flags.putInt(kDialogOptionFlags, flags.getInt(kDialogOptionFlags) & ~kNavAllowMultipleFiles);

		// Null when there is no directory or it cannot be found; the dialog then opens where it
		// chooses.
		AEDesc location = defaultLocation(directory);
		NavObjectFilterClosureUPP filterProc = filterProc(filter);
		NavReplyRecordStruct reply = new NavReplyRecordStruct();
		try {
			// The return value is computed before finally runs, so the reply is read while the
			// location and the filter still exist.
			return getSelection(NavigationFunctions.NavChooseFile(location, reply, options, null, null, filterProc, null, 0), reply);
		} finally {
			// Runs even if the dialog or getSelection throws.
			dispose(location, filterProc);
		}
	}

	/**
	 * Asks where to save a file, offering the given name.
	 * @return the file, which need not exist
	 */
	public static FSSpec PutFile(String title, String directory, String file)
	{
		NavDialogOptionsStruct options = dialogOptions(title);
		// With no file given, the name in the default options is kept.
		if ( file != null )
			putString(options, kSavedFileName, file);

		AEDesc location = defaultLocation(directory);
		NavReplyRecordStruct reply = new NavReplyRecordStruct();
		try {
			return getSelection(NavigationFunctions.NavPutFile(location, reply, options, null, kUnknownType, kNavGenericSignature, 0), reply);
		} finally {
			dispose(location, null);
		}
	}

	/**
	 * Asks for a folder; the filter, if any, hides files as in GetFile.
	 */
	public static FSSpec GetFolder(String title, FilenameFilter filter)
	{
		NavDialogOptionsStruct options = dialogOptions(title);
		NavObjectFilterClosureUPP filterProc = filterProc(filter);
		NavReplyRecordStruct reply = new NavReplyRecordStruct();
		try {
			// Passing null gives the folder dialog no default location.
			return getSelection(NavigationFunctions.NavChooseFolder(null, reply, options, null, filterProc, 0), reply);
		} finally {
			dispose(null, filterProc);
		}
	}

	private static NavDialogOptionsStruct dialogOptions(String title)
	{
		NavDialogOptionsStruct options = new NavDialogOptionsStruct();
		MacOSError.checkResult(NavigationFunctions.NavGetDefaultDialogOptions(options));
		// A null or empty title keeps the default window title.
		if ( title != null && title.length() > 0 )
			putString(options, kWindowTitle, title);
		return options;
	}

	private static void putString(NavDialogOptionsStruct options, int offset, String s)
	{
		byte [] pstring = TranslateString.asPascalBytes(s);
		// Overwrites the field in place, with the length byte first and at most 255 bytes of Roman
		// text.
		System.arraycopy(pstring, 0, options.getArray(), offset, pstring.length);
	}

	/**
	 * The folder the dialog opens in; a folder that cannot be found leaves the dialog its own.
	 */
	private static AEDesc defaultLocation(String directory)
	{
		if ( directory == null )
			return null;
		// If making the FSSpec or the AEDesc throws MacOSError, the result is null, as for a
		// missing directory.
		try {
			return new AEDesc(new FSSpec(directory));
		} catch ( MacOSError e ) {
			return null;
		}
	}

	private static NavObjectFilterClosureUPP filterProc(FilenameFilter filter)
	{
		return ( filter == null ) ? null : new NavObjectFilterClosureUPP(new Filter(filter));
	}

	private static void dispose(AEDesc location, NavObjectFilterClosureUPP filterProc)
	{
		if ( location != null )
			AEDataModelFunctions.AEDisposeDesc(location);
		if ( filterProc != null )
			filterProc.dispose();
	}

	/**
	 * The first item of the reply of a dialog that returned err, or null if the user cancelled.
	 */
	private static FSSpec getSelection(short err, NavReplyRecordStruct reply)
	{
		// Cancel gives null; any other error throws before the reply is read.
		if ( err == userCanceledErr )
			return null;
		MacOSError.checkResult(err);

		try {
			// The validRecord byte is 0 when the reply holds no selection.
			if ( reply.getArray()[kValidRecord] == 0 )
				return null;

			// The selection list is read from the reply's own bytes at kSelection.
			AEDesc [] items = new AEDescList(reply, kSelection).ToArray();
			if ( items == null )
				return null;
			// Only the first item is returned.
			FSSpec selection = ( items.length > 0 ) ? items[0].ToFSSpec() : null;
			// Every item is disposed, the first one too, after its FSSpec has been read.
			for ( int i = 0; i < items.length; i++ )
				AEDataModelFunctions.AEDisposeDesc(items[i]);
			return selection;
		} finally {
			// Runs on every path past the error check, including each return of null.
			NavigationFunctions.NavDisposeReply(reply);
		}
	}

	/**
	 * Shows the folders, so that the user can open them, and the files the filter accepts.
	 */
	private static final class Filter implements NavObjectFilterInterface
	{
		private final FilenameFilter fFilter;

		Filter(FilenameFilter filter)
		{
			fFilter = filter;
		}

		/**
		 * Returning true shows the item.
		 */
		public boolean NavObjectFilter(int theItem, int info, int callBackUD, short filterMode)
		{
			// nothing may be thrown back into Navigation Services: an item that cannot be read
			// is shown
			try {
				// theItem points at an AEDesc describing the item.
				FSSpec spec = AEDesc.ConstructFromPointer(theItem).ToFSSpec();
				if ( spec == null )
					return true;
				File f = spec.toFile();
				// Folders are always shown so that the user can open them. Files are shown only if
				// the filter accepts them.
				return f.isDirectory() || fFilter.accept(f.getParentFile(), f.getName());
			} catch ( Throwable t ) {
				return true;
			}
		}
	}
}
