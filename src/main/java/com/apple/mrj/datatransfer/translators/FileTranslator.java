/*
 * Converts between the Mac OS HFS flavor record (a byte image of an HFSFlavorStruct) and Java
 * files, in both directions. translate picks a private converter by the translation's destination
 * flavor: one HFS stream becomes a File, an array of Transferables becomes a List of Files by
 * reusing the single-item path, and a File becomes a stream over a freshly built HFS record. The
 * static translation table is what callers see through getTranslations.
 */
package com.apple.mrj.datatransfer.translators;

import com.apple.mrj.MRJFileUtils;
import com.apple.mrj.MRJOSType;
import com.apple.mrj.datatransfer.OSTypeFlavor;
import com.apple.mrj.datatransfer.Translation;
import com.apple.mrj.datatransfer.TranslationUtils;
import com.apple.mrj.datatransfer.Translator;
import com.apple.mrj.macos.generated.FSSpecStruct;
import com.apple.mrj.macos.generated.HFSFlavorStruct;
import com.apple.mrj.macos.toolbox.FSSpec;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class FileTranslator implements Translator
{
    public Translation[] getTranslations()
    {
	// Returns a copy of the shared array, so callers cannot reorder or replace entries in the
	// static table; the Translation objects themselves stay shared.
	return (Translation[]) kTranslations.clone();
    }
    
    public Object translate(Object object, Translation translation)
	throws IOException, UnsupportedFlavorException
    {
	// Only the destination is tested; the object is then cast to the type that destination's
	// source implies, so a mismatched object fails with ClassCastException.
	if (translation.destination.equals(TranslationUtils.kTypeJavaFile))
	    return hfsToFile((InputStream) object);
	else if (translation.destination.equals(DataFlavor.javaFileListFlavor))
	    return hfsToFileList((Transferable[]) object);
	else if (translation.destination.equals(OSTypeFlavor.kTypeHFS))
	    return fileToHFS((File) object);
	// Reached for any destination not in the table.
	throw new UnsupportedFlavorException(translation.destination);
    }
    
    private File hfsToFile(InputStream is) throws IOException
    {
	byte[] hfsBuff = TranslationUtils.toByteArray(is);
	
	HFSFlavorStruct hfs = new HFSFlavorStruct();
	// Copies the smaller of the struct size and the bytes read, so longer input is truncated and
	// shorter input cannot overrun the struct.
	System.arraycopy(hfsBuff, 0, hfs.getArray(), 0, Math.min(hfs.getSize(), hfsBuff.length));
	
	return new FSSpec(hfs.getFileSpec()).toFile();
    }
    
    private List hfsToFileList(Transferable[] items)
	throws IOException, UnsupportedFlavorException
    {
	// Sized to the item count, since each item adds exactly one File.
	List files = new ArrayList(items.length);
	
	for (int i = 0; i < items.length; i++) {
	    InputStream is =
		(InputStream) items[i].getTransferData(OSTypeFlavor.kTypeHFS);
	    files.add(hfsToFile(is));
	}
	
	return files;
    }
    
    private ByteArrayInputStream fileToHFS(File file) throws IOException
    {
	// Checked before building the FSSpec, so a missing path reports FileNotFoundException with the
	// path.
	if (!file.exists())
	    throw new FileNotFoundException(file.toString());
	
	FSSpec fsspec = new FSSpec(file);
	
	// convert the generated FSSpec to translation struct
	FSSpecStruct fsspecStruct = new FSSpecStruct();
	// Copies exactly the struct's size from the FSSpec bytes into the record's file spec.
	System.arraycopy(fsspec.getBytes(), 0,
	    fsspecStruct.getArray(), 0, fsspecStruct.getSize());
	
	HFSFlavorStruct hfs = new HFSFlavorStruct();
	hfs.setFileSpec(fsspecStruct);
	
	if (file.isDirectory()) {
	    hfs.setFileCreator(kFolderCreator);
	    // there's no real way to find out if this is a desktop/volume
	    // folder, so just do it by checking if the directory's parent ID is 1
	    int parID = fsspec.getParID();
	    if (parID == 1) { // it's a volume
		hfs.setFileType(kVolumeType);
	    } else hfs.setFileType(kFolderType);
	    // Directories get zero Finder flags rather than the flags of an existing item.
	    hfs.setFdFlags((short) 0);
	} else {
	    try {
		// If reading the creator, type or flags throws IOException, the method returns null
		// instead of a stream.
		hfs.setFileCreator(MRJFileUtils.
		    getFileCreator(file).toInt());
		
		hfs.setFileType(MRJFileUtils.
		    getFileType(file).toInt());
		
		short flags = fsspec.getFInfo().getFdFlags();
		hfs.setFdFlags(flags);
		
	    } catch (IOException e) {
		// something went wrong, just bail and let the caller handle it
		return null;
	    }
	}
	
	return new ByteArrayInputStream(hfs.getArray());
    }
    
    /**
     * Three routes: HFS to File, HFS to file list, and File to HFS.
     */
    private static final Translation[] kTranslations = {
	// HFS --> Java file
	new Translation(
	    OSTypeFlavor.kTypeHFS, TranslationUtils.kTypeJavaFile),
	new Translation(
	    OSTypeFlavor.kTypeHFS, DataFlavor.javaFileListFlavor),
	
	// Java file --> HFS
	new Translation(
	    TranslationUtils.kTypeJavaFile, OSTypeFlavor.kTypeHFS),
    };
    
    /**
     * Creator and type codes for directories and volumes, converted once to their int form.
     */
    private static final int kFolderCreator = (new MRJOSType("MACS")).toInt();
    private static final int kFolderType = (new MRJOSType("fold")).toInt();
    private static final int kVolumeType = (new MRJOSType("disk")).toInt();
}
