/*
 * Wraps a MenuDefInterface target as a native-callable procedure. The MethodClosure superclass
 * binds the MenuDef method, and the constructor passes that procedure to
 * MenuFunctions.NewMenuDefUPP. getProc() returns the resulting value instead of the raw one, and
 * dispose() releases it before the superclass.
 */
package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.MethodClosure;

public final class MenuDefClosureUPP extends MethodClosure {
  /**
   * Holds the value from NewMenuDefUPP, or 0 once disposed.
   */
  private int upp;

  public MenuDefClosureUPP(MenuDefInterface target) {
    // The descriptor (SIIII)V matches MenuDefInterface.MenuDef, which takes a short and four ints
    // and returns void.
    super(target, "MenuDef", "(SIIII)V");
    // Calls super.getProc() because this class overrides getProc() to return upp, which is still 0
    // here.
    upp = MenuFunctions.NewMenuDefUPP(super.getProc());
  }

  public void dispose() {
    // Setting upp to 0 afterwards makes a second dispose() skip the native release, though it
    // still calls super.dispose().
    if (upp != 0) {
      MenuFunctions.DisposeMenuDefUPP(upp);
      upp = 0;
    }
    super.dispose();
  }

  public int getProc() {
    return upp;
  }
}
