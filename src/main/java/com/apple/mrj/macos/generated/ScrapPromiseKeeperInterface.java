/*
 * Callback type wrapped by ScrapPromiseKeeperClosureUPP; three ints in and an int out, matching
 * the "(III)I" descriptor given there.
 */
package com.apple.mrj.macos.generated;

//--------------------------------------------------------------------------------
//	ScrapPromiseKeeperInterface
//--------------------------------------------------------------------------------

public interface ScrapPromiseKeeperInterface
{
	int ScrapPromiseKeeper (int  /* UInt32 */ scrap, int  /* ResType */ flavorType, int  /* void * */ yourDataPtr);
}
