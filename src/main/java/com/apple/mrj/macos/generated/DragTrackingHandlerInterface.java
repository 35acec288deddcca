/*
 * Callback contract for drag tracking; the leading short message matches the "(SIII)S" signature
 * that its closure class registers.
 */
package com.apple.mrj.macos.generated;

public interface DragTrackingHandlerInterface {

	short DragTrackingHandler(short /*DragTrackingMessage*/ _theMessage, int /*WindowPtr*/ _theWindow,
		int /*void*/ _handlerRefCon, int /*DragReference*/ _theDrag);

}
