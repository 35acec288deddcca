package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.MethodClosure;

/**
 * This class implements the WindowPaintUPP by delegating it to a Java WindowPaintInterface.
 */
public final class WindowPaintClosureUPP extends MethodClosure
{
    private int upp;
    
    public WindowPaintClosureUPP(WindowPaintInterface delegate)
    {
        super(delegate, "WindowPaint", "(IIIIII)I");
        // Unlike WindowDefClosureUPP, this class has no dispose or getProc override, so the UPP is
        // never released here.
        this.upp = MacWindowFunctions.NewWindowPaintUPP(super.getProc());
    }
}
