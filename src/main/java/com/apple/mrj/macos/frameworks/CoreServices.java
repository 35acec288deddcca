/*
 * Names the CoreServices framework binary, which Linkage searches for implementing classes.
 */
package com.apple.mrj.macos.frameworks;

public interface CoreServices
{
	public static final String JDirect_MacOSX = "/System/Library/Frameworks/CoreServices.framework/Versions/A/CoreServices";
}
