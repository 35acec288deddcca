package com.apple.mrj.tools.appbuilder;

/**
 * The Info.plist is a required file in an App Package.
 *
 * This class defines the standard key names used in it.
 */
public class InfoPList extends PList {
    // OS X specific
    public static final String CFBundleDevelopmentRegion = "CFBundleDevelopmentRegion";
       // The language the application uses during development.
    public static final String CFBundleExecutable = "CFBundleExecutable";
       // The name of the main executable file in the application.
       // This file should be in the MacOS directory.
    public static final String CFBundleIconFile = "CFBundleIconFile";
       // The main icon for the application, stored in the
       // Resources subdirectory of the bundle. It should be the
       // name of a file, including possible path extension.
    public static final String CFBundleIdentifier = "CFBundleIdentifier";
       // A unique string identifying the bundle in reverse domain style, e.g.,
       // "com.example.myapp".
    public static final String CFBundleInfoDictionaryVersion = "CFBundleInfoDictionaryVersion";
       // Used to identify the version of the property list format
       // used in the file.
    public static final String CFBundleName = "CFBundleName";
       // A user-displayable short name for the bundle, typically shown in
       // menus, item lists, etc.
    public static final String CFBundlePackageType = "CFBundlePackageType";
       // The type of bundle, indicated by a four character sequence,
       // e.g. APPL for an application.
    public static final String CFBundleSignature = "CFBundleSignature";
       // The signature is a four character code, provided for
       // compatibility with the pre-Mac OS X file system.
    public static final String CFBundleVersion = "CFBundleVersion";
       // The version number of a given build.
    
    // NEXTSTEP
    public static final String NSAppleScriptEnabled = "NSAppleScriptEnabled";
       // If present and "YES", then the application is AppleScriptable.
    public static final String NSHumanReadableCopyright = "NSHumanReadableCopyright";
       // A human-readable copyright statement for the bundle,
       // typically used in info boxes.
    public static final String NSMainNibFile = "NSMainNibFile";
       // The name of the main nib file used by the bundle.
    public static final String NSPrincipalClass = "NSPrincipalClass";
       // The name of the bundle's principal class.
    public static final String NSAppleHelpFile = "NSAppleHelpFile";
    /**
     * NSAppleHelpFile, NSHelpFile and NSMachHelpFile hold help source file names.
     */
    public static final String NSHelpFile = "NSHelpFile";
    public static final String NSMachHelpFile = "NSMachHelpFile";
       // Use these to specify filenames for the sources of help.
}
