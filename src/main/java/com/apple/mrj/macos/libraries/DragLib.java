/*
 * Empty interface that inherits the Carbon framework path constant from CarbonLib.
 */
package com.apple.mrj.macos.libraries;

public interface DragLib extends CarbonLib
{

}
