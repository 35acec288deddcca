/*
 * Names the ApplicationServices framework binary, which Linkage searches for implementing classes.
 */
package com.apple.mrj.macos.frameworks;

public interface ApplicationServices
{
	public static final String JDirect_MacOSX = "/System/Library/Frameworks/ApplicationServices.framework/Versions/A/ApplicationServices";
}
