package com.apple.mrj.macos.generated;

/**
 * The value returned goes back to native code as the window definition result.
 */
public interface WindowDefInterface
{
    // method 0: WindowDef
    public int WindowDef(
            short   inDefProcID,
            int     inInvokingWindow,
            short   message,
            int     param
            );
}
