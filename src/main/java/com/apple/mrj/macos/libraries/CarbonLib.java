package com.apple.mrj.macos.libraries;

/**
 * Every library interface here extends this one, so all of them bind to the same Carbon binary
 * path.
 */
public interface CarbonLib
{

    /** <d><b>JDirect_MacOSX</b><br> path to Carbon.framework binary */
    public static final String JDirect_MacOSX = "/System/Library/Frameworks/Carbon.framework/Versions/A/Carbon";


}
