/*
 * Names the Carbon framework binary, which Linkage searches for implementing classes.
 */
package com.apple.mrj.macos.frameworks;

public interface Carbon
{
	public static final String JDirect_MacOSX = "/System/Library/Frameworks/Carbon.framework/Versions/A/Carbon";
}
