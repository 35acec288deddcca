/*
 * Wraps a Java WindowDefInterface as a native window definition callback. The constructor turns
 * the base proc into a UPP, getProc returns that UPP, and dispose frees it before the base
 * cleanup.
 */
package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.MethodClosure;

/**
 * This class implements the WindowDefUPP by delegating it to a Java WindowDefInterface.
 */
public final class WindowDefClosureUPP extends MethodClosure
{
    private int upp;
    
    public WindowDefClosureUPP(WindowDefInterface delegate)
    {
        super(delegate, "WindowDef", "(SISI)I");
        this.upp = MacWindowFunctions.NewWindowDefUPP(super.getProc());
    }
    
    public int getProc()
    {
        return this.upp;
    }
    
    public void dispose()
    {
        // Setting upp to zero makes later dispose calls skip DisposeWindowDefUPP, so the UPP is
        // freed at most once.
        if (this.upp != 0) {
            MacWindowFunctions.DisposeWindowDefUPP(this.upp);
            this.upp = 0;
        }
        super.dispose();
    }
}
