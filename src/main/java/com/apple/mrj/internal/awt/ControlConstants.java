package com.apple.mrj.internal.awt;

/**
 * Part codes and a control definition ID of the Control Manager (Controls.h) used by the scroll bar
 * peers.
 */
interface ControlConstants {
	short kControlNoPart = 0;
	short kControlUpButtonPart = 20;
	short kControlDownButtonPart = 21;
	short kControlPageUpPart = 22;
	short kControlPageDownPart = 23;
	short kControlIndicatorPart = 129;

	// scroll bar that tracks its thumb live
	short kControlScrollBarLiveProc = 386;
}
