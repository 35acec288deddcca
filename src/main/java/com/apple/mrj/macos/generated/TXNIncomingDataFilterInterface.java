/*
 * Callback type wrapped by TXNIncomingDataFilterClosureUPP; its eight int parameters and boolean
 * result must match the "(IIIIIIII)Z" descriptor there, so pointer arguments arrive as raw ints.
 */
package com.apple.mrj.macos.generated;

//--------------------------------------------------------------------------------
//	TXNIncomingDataFilterInterface
//--------------------------------------------------------------------------------

public interface TXNIncomingDataFilterInterface
{
	boolean TXNIncomingDataFilter (int  /* TXNFilterMessages */ messageType, int  /* TXNDataReferenceInfo */ dataRef, int  /* ResType */ objectType, int  /* Size */ objectSize, int  /* Ptr */ objectAddress, int  /* const void * */ refCon, int  /* Boolean * */ released, int  /* Boolean * */ continueProcessing);
}
