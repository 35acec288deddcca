package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.MethodClosure;

/**
 * This class implements the ThemeButtonDrawUPP by delegating it to a Java ThemeButtonDrawInterface.
 */
public final class ThemeButtonDrawClosureUPP extends MethodClosure
{
    private int svEntryUPP;
    
    public ThemeButtonDrawClosureUPP(ThemeButtonDrawInterface delegate)
    {
        // "(ISIISZ)V" must match ThemeButtonDrawInterface.ThemeButtonDraw parameter for parameter:
        // int, short, int, int, short, boolean, returning void.
        super(delegate, "ThemeButtonDraw", "(ISIISZ)V");
        // The UPP is created from the closure's native proc; nothing shown here ever disposes of
        // it.
        this.svEntryUPP = AppearanceFunctions.NewThemeButtonDrawUPP(super.getProc());
    }
}
