/*
 * Callback type wrapped by RegionToRectsClosureUPP; its short-int-int-int-to-int signature must
 * match the "(SIII)I" descriptor given there.
 */
package com.apple.mrj.macos.generated;

//--------------------------------------------------------------------------------
//	RegionToRectsInterface
//--------------------------------------------------------------------------------

public interface RegionToRectsInterface
{
	int RegionToRects (short  /* UInt16 */ message, int  /* RgnHandle */ region, int  /* Rect * */ rect, int  /* void * */ refCon);
}
