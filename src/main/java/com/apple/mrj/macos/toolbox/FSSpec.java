package com.apple.mrj.macos.toolbox;

import com.apple.mrj.internal.jdirect.ArrayCopy;
import com.apple.mrj.jdirect.Struct;
import com.apple.mrj.macos.generated.CInfoPBRecStruct;
import com.apple.mrj.macos.generated.DInfoStruct;
import com.apple.mrj.macos.generated.FInfoStruct;
import com.apple.mrj.macos.generated.FSRefStruct;
import com.apple.mrj.macos.generated.FSSpecStruct;
import com.apple.mrj.macos.generated.FileFunctions;
import com.apple.mrj.macos.generated.MemoryFunctions;

import java.io.File;
import java.io.UnsupportedEncodingException;

/**
 * Wraps an FSSpecStruct. Toolbox failures surface as MacOSError, an unchecked Error.
 */
public class FSSpec
{
	FSSpecStruct data;

	private static boolean debug = false;

	// file not found
	private static final int fnfErr = -43;

	FSSpecStruct getFSSpec()
	{ return data; }

	public FSSpec()
	{
		data = new FSSpecStruct();
	}

	public FSSpec(FSSpecStruct fsspec)
	{
		data = fsspec;
	}

	/**
	 * Builds the FSSpec from a path. The item itself need not exist; in that case
	 * the FSSpec is made from its parent folder and its name.
	 */
	public FSSpec(String path)
	{
		this();
	
		if ( debug ) System.out.println("FSSpec("+path+")");

		FSRefStruct fsRef = new FSRefStruct();
		
		byte [] isDirectory = new byte[1];
		// FSPathMakeRef needs a NUL-terminated UTF-8 path, hence cstring rather than pstring.
		int result = FileFunctions.FSPathMakeRef(cstring(path),fsRef,isDirectory);
		if ( debug ) System.out.println("FSSpec: FSPathMakeRef("+path+") returned "+result);

		if ( result == MacOSError.noErr )
		{
			// FSSpec is on a file that exists somewhere on the disk
			result = FileFunctions.FSGetCatalogInfo(fsRef, 0, null, null, data, null);
			if ( debug ) System.out.println("FSSpec: FSGetCatalogInfo returned "+result);
		}
		else if ( result == fnfErr )
		{
			// we have an item path in the pathname which does not exist.  attempt to build
			// a valid path which will work for the OS.
			if ( path.lastIndexOf( File.separator ) == -1 )
			{
				// we have a simpleName
				result = FileFunctions.FSMakeFSSpec((short)0,0,pstring(path),data);
				if ( debug ) System.out.println("FSSpec: FSMakeFSSpec("+path+") returned "+result);

				// For a missing item FSMakeFSSpec still fills in the spec and reports fnfErr, so
				// that case counts as success.
				if ( result == fnfErr )
					result = MacOSError.noErr;
				
			}
			else
			{
				// split the absolute path into its parent folder and the item name
				//    for example:   "/Volume/Folder/File"
				//    extract:
				//                   "/Volume/Folder"
				//                   "File"

				String realPath = new File(path).getAbsolutePath();
				if ( debug ) System.out.println("FSSpec: abs path ="+realPath);

				// Example: for "/Volume/Folder/File", fileSepIndex is 14 and volumeAndFolder is
				// "/Volume/Folder".
				int fileSepIndex = realPath.lastIndexOf(File.separator);
				String volumeAndFolder = realPath.substring(0,fileSepIndex);


				result = FileFunctions.FSPathMakeRef(cstring(volumeAndFolder),fsRef,isDirectory);
				if ( debug ) System.out.println("FSSpec: FSPathMakeRef("+volumeAndFolder+") returned "+result);

				if ( result == MacOSError.noErr )
				{
					// the parent folder exists on the disk
					result = FileFunctions.FSGetCatalogInfo(fsRef, 0, null, null, data, null);
					if ( result == MacOSError.noErr )
					{
						// build the relative name ":Folder:File" from the last two path components
						int volSepIndex = volumeAndFolder.lastIndexOf(File.separator);
						// data now describes the parent folder itself, so its parID is the
						// folder's own parent. The name must therefore start at the folder: for
						// the example, volSepIndex is 7, giving ":Folder:File".
						String movedPathAndName = ":"+realPath.substring(volSepIndex + 1, fileSepIndex)
														+ ":"+realPath.substring(fileSepIndex + 1, realPath.length());

						// resolve it against the volume and parent directory just looked up
						result = FileFunctions.FSMakeFSSpec(data.getVRefNum(),data.getParID(),pstring(movedPathAndName),data);
						if ( debug ) System.out.println("FSSpec: FSMakeFSSpec("+movedPathAndName+") returned "+result);
						
						// As above, fnfErr still leaves a usable spec for an item that is not
						// created yet.
						if ( result == fnfErr )
							result = MacOSError.noErr;
					}
				}
			}
		}
		
		// Any other failure, including one from the first FSPathMakeRef, is thrown here.
		MacOSError.checkResult(result);
	}

	public FSSpec(File f)
	{
		this(f.getPath());
	}

	public FSSpec(short volRefNum, int parID, String name)
	{
		this();
		setVRefNum(volRefNum);
		setParID(parID);
		setName(name);
	}

	public FSSpec(short volRefNum, int parID)
	{
		// The name is empty, stored as a Pascal string of length 0.
		this( volRefNum,parID,"" );
	}

	public FSSpec(Struct str, int offset)
	{
		data = new FSSpecStruct(str,offset);
	}

	public FSSpec(Struct str)
	{
		this(str,0);
	}


	private final short getVRefNum() { return data.getVRefNum(); }
	public final int getParID() { return data.getParID(); }
	/**
	 * The name is held as a Pascal string, with a length byte followed by that many bytes.
	 */
	public final String getName() { return TranslateString.pascalByteArrayToString(data.getName()); }

	private final void setVRefNum(short value) { data.setVRefNum(value); }
	private final void setParID(int value) { data.setParID(value); }
	public final void setName(String value) { data.setName(TranslateString.asPascalBytes(value)); }

	public final byte [] getBytes() { return data.getArray(); }

	public String toString()
	{
		return "["+getVRefNum()+", "+getParID()+", "+getName()+"]";
	}
	

	/**
	 * Converts this FSSpec to a File. If the item does not exist, the path is
	 * built from its parent folder and its name.
	 */
	public File toFile()
	{
		FSRefStruct frsRef = new FSRefStruct();
		int result = FileFunctions.FSpMakeFSRef(getFSSpec(), frsRef);
		if ( debug ) System.out.println("FSSpec.toFile(): FSpMakeFSRef returned "+result);
		
		if ( result == MacOSError.noErr )
		{
			// FSRefMakePath writes a NUL-terminated UTF-8 path into at most these 512 bytes,
			// terminator included.
			byte [] buffer = new byte[512];
			int maxPathSize = buffer.length;

			result = FileFunctions.FSRefMakePath(frsRef, buffer, maxPathSize);
			if ( debug ) System.out.println("FSSpec.toFile(): FSRefMakePath returned "+result);
			
			if ( result == MacOSError.noErr )
			{
				int fNameLen = 0;
				// The scan stops at the buffer's end even if no NUL is found.
				while ( fNameLen < buffer.length && buffer[fNameLen] != (byte)0 )
					fNameLen++;
				
				String utf8Path = "";
				try {
					// UTF8 is a charset every Java platform must support, so the empty-string
					// fallback is not reached in practice.
					utf8Path = new String(buffer, 0, fNameLen, "UTF8");
				} catch (UnsupportedEncodingException e) {}
				
			
				if ( debug ) System.out.println("FSSpec.toFile(): "+utf8Path);
				
				return new File(utf8Path);
			}
		}
		else if ( result == fnfErr )
		{
			// the item may not exist yet; resolve its parent folder and append the name
			
			FSSpecStruct parent = new FSSpecStruct();
			// The name ":" resolves to directory parID itself, the folder that would hold the
			// missing item.
			result = FileFunctions.FSMakeFSSpec(data.getVRefNum(),data.getParID(),pstring(":"),parent);
			if ( debug ) System.out.println("FSSpec.toFile(): FSMakeFSSpec(parent) returned "+result);

			if ( result == MacOSError.noErr )
			{
				result = FileFunctions.FSpMakeFSRef(parent, frsRef);
				if ( debug ) System.out.println("FSSpec.toFile(): FSpMakeFSRef(parent) returned "+result);
				
				if ( result == MacOSError.noErr )
				{
					byte [] buffer = new byte[512];
					int maxPathSize = buffer.length;
		
					result = FileFunctions.FSRefMakePath(frsRef, buffer, maxPathSize);
					if ( debug ) System.out.println("FSSpec.toFile(): FSRefMakePath(parent) returned "+result);

					if ( result == MacOSError.noErr )
					{
						int fNameLen = 0;
						while ( fNameLen < buffer.length && buffer[fNameLen] != (byte)0 )
							fNameLen++;
		
						// append the tailing separator
						buffer[fNameLen++] = (byte)File.separatorChar;
						
						String utf8Path = "";
						try {
							utf8Path = new String(buffer, 0, fNameLen, "UTF8");
						} catch (UnsupportedEncodingException e) {}

						byte [] name = data.getName();
						// name[0] is the Pascal length byte. The name bytes are decoded with the
						// platform default charset, not UTF-8 like the path.
						String utf8Name = new String(name, 1, name[0]);
						
						String fullPath = utf8Path+utf8Name;
						if ( debug ) System.out.println("FSSpec.toFile(): "+fullPath);
						
						return new File(fullPath);
					}
				}
			}
		}


		// Every success path has already returned, so result is nonzero here and this throws; the
		// null return is not reached.
		MacOSError.checkResult(result);

		return null;
	}


	/**
	 * Returns the UTF-8 bytes plus a trailing 0. Example: "a/b" becomes 4 bytes, the last one 0.
	 */
	private static byte [] cstring(String s)
	{
		byte [] bytes = new byte[0];
		try {
			bytes = s.getBytes("UTF8");
		} catch (UnsupportedEncodingException e) {};
		
		byte [] cstring = new byte[bytes.length + 1];
		System.arraycopy(bytes,0,cstring,0,bytes.length);
		cstring[bytes.length] = 0;
		return cstring;
	}
	

	/**
	 * Limited to 255 bytes, plus the length byte at the head of the string
	 */
	private static byte [] pstring(String s)
	{
		// Uses the platform default charset, unlike cstring. Example: "File" becomes {4, 'F', 'i',
		// 'l', 'e'}.
		byte [] bytes = s.getBytes();

		if ( bytes.length > 255 )
			throw new ArrayIndexOutOfBoundsException(bytes.length);

		byte [] pstring = new byte[bytes.length + 1];
		System.arraycopy(bytes,0,pstring,1,bytes.length);

		pstring[0] = (byte)bytes.length;

		return pstring;
	}


	// -----------------------------------------------------------------------------------------
	// now some helper routines to SET the File Type and File Creator on files
	//

	public FInfoStruct getFInfo()
	{
		// Throws MacOSError on any nonzero result, such as fnfErr for an item that does not exist
		// yet.
		FInfoStruct finfo = new FInfoStruct();

		MacOSError.checkResult(FileFunctions.FSpGetFInfo(data,finfo));

		return finfo;
	}

	public void setFInfo(FInfoStruct finfo)
	{
		MacOSError.checkResult(FileFunctions.FSpSetFInfo(data,finfo));
	}



	private void setTypeAndCreator(int fileType, boolean setFileType, int fileCreator, boolean setFileCreator)
	{
		// The record is read first so that fields not selected below keep their current values.
		FInfoStruct finfo = getFInfo();
		if ( setFileType )
			finfo.setFdType(fileType);

		if ( setFileCreator )
			finfo.setFdCreator(fileCreator);

		setFInfo(finfo);
	}


	private void setTypeAndCreator(int fileType, int fileCreator)
	{
		setTypeAndCreator(fileType, true, fileCreator, true);
	}

	private void setTypeAndCreator(String fileType, String fileCreator)
	{
		setTypeAndCreator(makeOSType(fileType), makeOSType(fileCreator));
	}


	public int getType() { return getFInfo().getFdType(); }
	public int getCreator() { return getFInfo().getFdCreator(); }

	/**
	 * The -1 values are never written, because the matching flag is false.
	 */
	public void setType(int fileType) { setTypeAndCreator(fileType, true, -1, false); }
	public void setCreator(int fileCreator) { setTypeAndCreator(-1, false, fileCreator, true); }


	// -----------------------------------------------
	// now provide static helpers taking a File
	//
	private static void setTypeAndCreator(File f, int fileType, int fileCreator)
	{
		FSSpec fsspec = new FSSpec(f);
		fsspec.setTypeAndCreator(fileType, fileCreator);
	}

	public static void setTypeAndCreator(File f, String fileType, String fileCreator)
	{
		setTypeAndCreator(f, makeOSType(fileType), makeOSType(fileCreator));
	}

	/**
	 * Copies the type and creator of from to to.
	 */
	public static void syncTypeAndCreator(File from, File to)
	{
		FInfoStruct finfo = new FSSpec(from).getFInfo();
		setTypeAndCreator(to, finfo.getFdType(), finfo.getFdCreator());
	}

	public static void setType(File f, int fileType)
	{
		FSSpec fsspec = new FSSpec(f);
		fsspec.setType(fileType);
	}

	
	public static void setType(File f, String fileType)
	{
		setType(f, makeOSType(fileType));
	}




	// -----------------------------------------------
	// Set/Toggle finder flags on files
	//
	public void setPackageBit(boolean setPackageBit)
	{
		if (setPackageBit)
		{
			setFinderFlags(kHasBundle, kHasBundle);
		}
		else
		{
			setFinderFlags((short)0, kHasBundle);
		}
	}

	private void setFinderFlags(short wantFlags, short flagMask)
	{
		// If either allocation returns 0, the method does nothing and throws nothing.
		int infoPtr = MemoryFunctions.NewPtr(CInfoPBRecStruct.sizeOfCInfoPBRec);

		int namePtr = MemoryFunctions.NewPtr(256);

		if ( infoPtr != 0 && namePtr != 0 )
		{
			CInfoPBRecStruct info = new CInfoPBRecStruct(infoPtr);
			info.setIoVRefNum(this.getVRefNum());
			info.setIoDirID(this.getParID());
			info.setIoNamePtr(namePtr);

			// need to copy name field to pointer
			int offset = 6;
			ArrayCopy.copyArrayToPointer(data.getArray(),offset,namePtr,0,64);

			// leave namePtr alone,   use the struct fields now
			info.setIoFDirIndex((short)0);

			short err = FileFunctions.PBGetCatInfoSync(info);

			if ( err == MacOSError.noErr )
			{
				DInfoStruct dInfo = info.getIoDrUsrWds();
				// The masked bits are cleared, then the wanted ones set. Example: flags 0x0100,
				// mask 0x2000 and want 0x2000 give 0x2100; want 0 clears only bit 0x2000.
				dInfo.setFrFlags((short)((dInfo.getFrFlags() & ~flagMask) | (wantFlags & flagMask)) );
				info.setIoDrUsrWds(dInfo);

				// These fields are set again because PBGetCatInfoSync may have changed them in the
				// shared record.
				info.setIoVRefNum(this.getVRefNum());
				info.setIoDirID(this.getParID());
				info.setIoNamePtr(namePtr);

				// need to copy name field to pointer
				offset = 6;
				ArrayCopy.copyArrayToPointer(data.getArray(),offset,namePtr,0,64);

				// leaving namePtr alone...
				info.setIoFDirIndex((short)0);

				err = FileFunctions.PBSetCatInfoSync(info);
			}

			MemoryFunctions.DisposePtr(infoPtr);
			MemoryFunctions.DisposePtr(namePtr);

			// This throws the get call's error if it failed, otherwise the set call's result.
			MacOSError.checkResult(err);
		}
	}

	private static final int makeOSType(String t)
	{
		// Packs the first four chars into one byte each, big-endian. Example: "abcd" gives
		// 0x61626364. Strings shorter than 4 chars throw StringIndexOutOfBoundsException.
		return (t.charAt(0) << 24) | (t.charAt(1) << 16) | (t.charAt(2) << 8) | t.charAt(3);
	}

	
	/** Finder flag marking an item as having a bundle */
	private static final short kHasBundle = (short)8192;

}
