package com.apple.mrj.macos.generated;

/**
 * Defines the callback a MenuDefClosureUPP invokes. Its signature must stay in step with the
 * descriptor string that class passes to MethodClosure.
 */
public interface MenuDefInterface {
  void MenuDef(short message, int theMenu, int menuRect, int hitPt, int whichItem);
}
