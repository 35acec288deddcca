package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.MethodClosure;

/**
 * This class implements the WindowTitleDrawingUPP by delegating it to a Java WindowTitleDrawingInterface.
 */
public final class WindowTitleDrawingClosureUPP extends MethodClosure
{
    private int svEntryUPP;
    
    public WindowTitleDrawingClosureUPP(WindowTitleDrawingInterface delegate)
    {
        super(delegate, "WindowTitleDrawing", "(ISZI)V");
        // "(ISZI)V" must match WindowTitleDrawing: int, short, boolean, int. The UPP made here is
        // never disposed of.
        this.svEntryUPP = AppearanceFunctions.NewWindowTitleDrawingUPP(super.getProc());
    }
}
