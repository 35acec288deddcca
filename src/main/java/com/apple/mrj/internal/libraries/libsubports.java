package com.apple.mrj.internal.libraries;

/** 
 * A class to hold the JDirect declarations for libsubports
*/

public interface libsubports 
{
   /**
    * Path of the native library the JDirect bindings load on Mac OS X; it is tied to one JavaVM
    * framework version directory.
    */
   public static final String JDirect_MacOSX = "/System/Library/Frameworks/JavaVM.framework/Versions/1.3.1/Libraries/libsubports.dylib";
}
