/*
 * Names the system library, which Linkage searches for classes implementing this interface.
 */
package com.apple.mrj.macos.frameworks;

public interface System
{
	public static final String JDirect_MacOSX = "/usr/lib/libSystem.B.dylib";
}
