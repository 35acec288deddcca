package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.MethodClosure;

/**
 * This class implements the ThemeTabTitleDrawUPP by delegating it to a Java ThemeTabTitleDrawInterface.
 */
public final class ThemeTabTitleDrawClosureUPP extends MethodClosure
{
    private int svEntryUPP;
    
    public ThemeTabTitleDrawClosureUPP(ThemeTabTitleDrawInterface delegate)
    {
        // "(ISSSZI)V" must match ThemeTabTitleDraw: int, three shorts, boolean, int. The UPP built
        // from it is never released here.
        super(delegate, "ThemeTabTitleDraw", "(ISSSZI)V");
        this.svEntryUPP = AppearanceFunctions.NewThemeTabTitleDrawUPP(super.getProc());
    }
}
