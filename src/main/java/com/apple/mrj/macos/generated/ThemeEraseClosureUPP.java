package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.MethodClosure;

/**
 * This class implements the ThemeEraseUPP by delegating it to a Java ThemeEraseInterface.
 */
public final class ThemeEraseClosureUPP extends MethodClosure
{
    private int svEntryUPP;
    
    public ThemeEraseClosureUPP(ThemeEraseInterface delegate)
    {
        super(delegate, "ThemeErase", "(IISZ)V");
        // "(IISZ)V" must stay in step with ThemeEraseInterface.ThemeErase; the UPP made here is
        // never disposed of.
        this.svEntryUPP = AppearanceFunctions.NewThemeEraseUPP(super.getProc());
    }
}
