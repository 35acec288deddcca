/*
 * Callback contract for drop handling; each parameter carries a native reference or pointer as an
 * int.
 */
package com.apple.mrj.macos.generated;

public interface DragReceiveHandlerInterface {

	short DragReceiveHandler(int /*WindowPtr*/ _theWindow, int /*void *****/ _handlerRefCon, int /*DragReference*/ _theDrag);

}
