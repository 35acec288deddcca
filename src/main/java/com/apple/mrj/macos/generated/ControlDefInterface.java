package com.apple.mrj.macos.generated;

public interface ControlDefInterface {
/**
 * Must match the "(SISI)I" signature given to ControlDefClosureUPP: a short, an int, a short and
 * an int, returning an int.
 */
public int ControlDef(short varCode, int theControl, short message, int param);
}
