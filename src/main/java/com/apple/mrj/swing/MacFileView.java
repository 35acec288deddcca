package com.apple.mrj.swing;

import com.apple.buckyball.util.CFStringRef;
import com.apple.mrj.macos.carbon.CarbonLock;
import com.apple.mrj.macos.generated.CFBaseFunctions;
import com.apple.mrj.macos.generated.CFURLFunctions;
import com.apple.mrj.macos.generated.FSRefStruct;
import com.apple.mrj.macos.generated.FileFunctions;
import com.apple.mrj.macos.generated.FilesPrivFunctions;
import com.apple.mrj.macos.generated.LSItemInfoRecordStruct;
import com.apple.mrj.macos.generated.LaunchServiceFunctions;
import com.apple.mrj.macos.generated.OSUtilFunctions;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.ListIterator;

import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileView;

/**
 * Names, icons and traversal rules for the Mac file chooser. Icons are cached per File, and the
 * traversal switches are read from the owning UI on every call.
 */
class MacFileView extends FileView {
  public MacFileView (MacFileChooserUI uiObject) {
    super();
    fFileChooserUI = uiObject;
  }
  
  MacFileChooserUI fFileChooserUI;
  JFileChooser getFileChooser() { return fFileChooserUI.getFileChooser(); }
  Icon _computerIcon() { return fFileChooserUI.computerIcon; }
  Icon _hardDriveIcon() { return fFileChooserUI.hardDriveIcon; }
  Icon _directoryIcon() { return fFileChooserUI.directoryIcon; }
  Icon _fileIcon() { return fFileChooserUI.fileIcon; }
  /**
   * The machine name is fetched once and kept in a static field, so all instances share it.
   */
  synchronized String _rootDirName() {
  	if (sUserName == null)
	{
		sUserName = (new CFStringRef(OSUtilFunctions.CSCopyMachineName())).asString();
	}
	return sUserName;
  	}
  String _directoryDescriptionText() { return fFileChooserUI.directoryDescriptionText; }
  String _fileDescriptionText() { return fFileChooserUI.fileDescriptionText; }
  /**
   * A package counts as traversable only when the UI field is 0; the same holds for applications
   * below.
   */
  boolean _packageIsTraversable() { return fFileChooserUI.fPackageIsTraversable == 0; }
  boolean _applicationIsTraversable() { return (fFileChooserUI.fApplicationIsTraversable == 0);}

  static String sUserName = null;

  /**
   * Icon cache.
   */
  protected Hashtable iconCache = new Hashtable();
  
  /**
   * Clear all icons.
   */
  public void clearIconCache() {
    // Replaces the table rather than emptying it, so a caller still holding the old table keeps
    // its entries.
    iconCache = new Hashtable();
  }
  
  /**
   * Get the name of the file.
   *
   * <p>The root directory is named after the machine.</p>
   */
  public String getName(File f) {
    String filename = f.getName();
	// A file-system root is shown under the machine name instead of its path name.
	if (f != null && f.isDirectory() && getFileChooser().getFileSystemView().isRoot(f))
	{
		filename = _rootDirName();
	}
    return filename;
  }
  
  /**
   * Get the description for the file.
   */
  public String getDescription(File f) {
    return f.getName();
  }
  
  /**
   * Get the type description for the file.
   */
  public String getTypeDescription(File f) {
    String type = null;
    if (f.isDirectory()) {
      type = _directoryDescriptionText();
    }
    else {
      type = _fileDescriptionText();
    }
    return type;
  }
  
  /**
   * Get the icon for the file.
   */
  public Icon getCachedIcon(File f) {
    return (Icon)iconCache.get(f);
  }
  
  /**
   * Cache the icon for the file.
   */
  public void cacheIcon(File f, Icon i) {
    // Null files or icons are never stored, because Hashtable rejects null keys and values.
    if (f == null || i == null)
	{
      return;
	}
    iconCache.put(f, i);
  }
  final static private int kByte = 1;
  final static private int kMaximumPathByteLength = 2048;
  
  /**
   * Get the icon for the file.
   */
  public Icon getIcon(File f) {
    Icon icon = getCachedIcon(f);
    if (icon != null) return icon;
	
	    if (f == null) { icon = _fileIcon(); }
      else
	  {
	  	// The themed icon is used when it has an IconRef; otherwise the chooser's fixed icons
	  	// serve as a fallback.
	  	icon = new ThemeIcon(f);
    	if (!((ThemeIcon) icon).hasIconRef())
    	{
	        if (f.isDirectory()) {
 	          // A root gets the computer icon. A directory whose parent is neither null nor "/"
 	          // gets the folder icon. Anything else gets the hard-drive icon, so "/Applications",
 	          // whose parent is "/", shows as a drive.
 	          if (getFileChooser().getFileSystemView().isRoot(f))
 	            icon = _computerIcon();
 	          else
 	          if (f.getParent() != null && !f.getParent().equals("/"))
 	            icon = _directoryIcon();
 	          else
 	            icon = _hardDriveIcon();
        } else {
          // Fall back to file icon
          icon = _fileIcon();
        }
      }
  	}
    
    // Cache Icon
    cacheIcon(f, icon);

    return icon;
  }
  
  /**
   * Return true if the file (directory) can be visited.
   */
  public Boolean isTraversable(File f) {
    // A plain file is traversable only when it is an alias. For directories, an application is
    // excluded when applications are not traversable, and a package is excluded when packages are
    // not.
    Boolean traversable = Boolean.FALSE;
    if (f.isDirectory()) {
      // Traverse subject to 1) is package and 2) is application. Only those
      // items of interest (the isPackage and isApplication checks) are
      // filtered. Simple directories are always shown.
      if (_packageIsTraversable() && _applicationIsTraversable()) {
        traversable = Boolean.TRUE;
      }
      else if (!_applicationIsTraversable()) {
        // If isPackage mode set and isApplication mode off, traverse directory
        // if not an application.
        //
        // If isPackage mode off and isApplication mode off, traverse directory
        // if not an application.
        traversable = isApplication(f) ? Boolean.FALSE : Boolean.TRUE;
      }
      else if (!_packageIsTraversable()) {
        // If isPackage mode off and isApplication mode on, traverse directory
        // if not a package.
        traversable = isPackage(f) ? Boolean.FALSE : Boolean.TRUE;
      }
    }
    else {
      // Traverse alias
      traversable = isAlias(f) ? Boolean.TRUE : Boolean.FALSE;
    }
    return traversable;
  }
  
  /**
   * Return true if the file is hidden.
   */
  public Boolean isHidden(File f) {
    // No file is ever reported as hidden.
    return Boolean.FALSE;
  }
  
  /**
   * Return true if the file is an aliased file, or an alias of a file.
   */
  public boolean isAlias(File f) {
    return getLaunchServicesInfo(f, LaunchServiceConstantsClass.kLSItemInfoIsAliasFile);
  }
  
  /**
   * Return true if the file is an application.
   */
  public boolean isApplication(File f) {
    return getLaunchServicesInfo(f, LaunchServiceConstantsClass.kLSItemInfoIsApplication);
  }
  
  /**
   * Return true if the file is a package.
   */
  public boolean isPackage(File f) {
    return getLaunchServicesInfo(f, LaunchServiceConstantsClass.kLSItemInfoIsPackage);
  }
  
  /**
   * flags is a Launch Services bitmask and any matching bit gives true. A failed lookup or an
   * unconvertible path gives false.
   */
  private boolean getLaunchServicesInfo(File f, int flags) {
    boolean result = false;
    LSItemInfoRecordStruct infoRec = new LSItemInfoRecordStruct();
    // 4: request the basic flags only
    int url = getCFURLRef(f);
    int status = LaunchServiceFunctions.LSCopyItemInfoForURL(url, 4, infoRec.getArray());
    if (status == OSStatusCodes.noErr) {
      result = 0 != (infoRec.getFlags() & flags);
    }
    // The URL was created for this lookup alone.
    if (url != 0)
      CFBaseFunctions.CFRelease(url);
    return result;
  }
  
  /**
   * Builds a CFURL from the UTF-8 absolute path with the default allocator (0) and returns 0 if
   * encoding fails.
   */
  int getCFURLRef(File f) {
    int url = 0;
    String path = f.getAbsolutePath();
    try {
      byte[] nameBytes = path.getBytes("UTF-8");
      url = CFURLFunctions.CFURLCreateFromFileSystemRepresentation(0, nameBytes, nameBytes.length, false);
    } catch (UnsupportedEncodingException e) {
      url = 0;
    }
    return url;
  }

  /**
   * Resolve every path component of the given File that is
   * an alias.
   */
  public File resolveAlias(File f) {
    
    // An existing non-alias is returned unchanged. Otherwise the path is rebuilt from the root one
    // component at a time.
    if (f.exists() && !isAlias(f)) return f;

    // If there are no components, return
    LinkedList comps = getPathComponents(f);
    if (comps == null) return f;

    // Build new path, resolving each alias
    File path = new File("/");
    for (ListIterator i = comps.listIterator(0); i.hasNext();) {
      // Fetch path component and add to path
      String comp = (String) i.next();
      path = new File(path, comp);
      // Every failure below returns the original f, never a partly resolved path.
      if (!path.exists()) return f;
      
      // If alias, resolve
      if (isAlias(path)) {
        // Get FSRef
        FSRefStruct ref = null;
        try {
          ref = getFSRef(path);
        } catch (IOException e) {
          // unable to get FSRef
          return f;
        }
        // Resolve alias
        short status = 0;
        try {
          // Carbon file calls run under CarbonLock, and the finally block releases it even if the
          // call throws.
          CarbonLock.acquire();
          // The alias is resolved in place in ref, so the FSRefMakePath call that follows yields
          // the target's path.
          status = FilesPrivFunctions.FSResolveAliasFileWithMountFlagsThreadSafe(ref, false, new byte[kByte], new byte[kByte], FSUtils.kResolveAliasFileNoUI, new byte[0]);
        } finally {
          CarbonLock.release();
        }
        if (status != OSStatusCodes.noErr) {
          // unable to resolve alias
          return f;
        }
		
        // Get path reference for aliased file
        byte[] targetPathBuffer = new byte[kMaximumPathByteLength];
        int pathStatus;
        try {
          CarbonLock.acquire();
          pathStatus = FileFunctions.FSRefMakePath(ref, targetPathBuffer, kMaximumPathByteLength);
        } finally {
          CarbonLock.release();
        }
        if (pathStatus != OSStatusCodes.noErr) {
          // unable to get a path reference for the aliased file
          return f;
        }
        int pathLength = 0;
        // Scans for the NUL terminator. A full 2048-byte buffer with no terminator, or an empty
        // path, counts as failure.
        for (; pathLength < targetPathBuffer.length && targetPathBuffer[pathLength] != 0; pathLength++);
        if (pathLength == targetPathBuffer.length || pathLength == 0) {
          // errors in length 
          return f;
        }
        byte[] pathBytes = new byte[pathLength];
        System.arraycopy(targetPathBuffer, 0, pathBytes, 0, pathLength);
        String pathString = null;
        try {
          pathString = new String(pathBytes, "UTF-8");
          // The target replaces the alias, so later components are appended under the resolved
          // location.
          path = new File(pathString);
        } catch (UnsupportedEncodingException e) {
          // bad encoding
          return f;
        }
      }
    }
    return path;
}

  /**
   * Builds the components root first. For example, "/a/b" gives ["", "a", "b"]; the empty name
   * comes from "/".
   */
  private LinkedList getPathComponents(File f)
  {
    LinkedList pathComps = new LinkedList();
    File path = new File(f.getAbsolutePath());
    // copy every directory or file tokenized from the file name
    pathComps.add(0, path.getName());
    for (String parent = path.getParent(); parent != null; parent = path.getParent()) {
      path = new File(parent);
      pathComps.add(0, path.getName());
    }
    return pathComps;
  }
  private static final boolean DEBUG = false;

  /**
   * Returns an FSRef for the given file, which must exist.
   */
  protected FSRefStruct getFSRef(File nativePath) throws IOException {
	FSRefStruct fsSpec = null;
	if (nativePath.exists())
	{
		fsSpec = new FSRefStruct();
		String fileName = nativePath.getAbsolutePath();
		byte[] fsSpecErr = new byte[kByte];
		int err = OSStatusCodes.noErr;
		byte[] nativeBytes = new byte[0];
		byte[] cString = null;
		nativeBytes = fileName.getBytes("UTF-8");
		cString = new byte[nativeBytes.length+1];
		System.arraycopy(nativeBytes, 0, cString, 0, nativeBytes.length);
		cString[cString.length-1] = 0;
		try {
          CarbonLock.acquire();
		  err = FileFunctions.FSPathMakeRef(cString, fsSpec, fsSpecErr);
		} finally {
          CarbonLock.release();
        }	
		if (err != OSStatusCodes.noErr) 
			throw new IOException("Could not create FSRef: " + err);
	}
	else throw new FileNotFoundException("Could not create FSRef: " + nativePath.getAbsolutePath() + " does not exist");
    return fsSpec;
  }
}
