package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.Linker;
import com.apple.mrj.macos.frameworks.Carbon;

//--------------------------------------------------------------------------------
//	ScrapFunctions
//--------------------------------------------------------------------------------

public class ScrapFunctions
	extends		Linker
	implements	Carbon
{
	/**
	 * Creating one instance when the class loads lets the Linker base bind the Scrap natives.
	 */
	private static Object linkage = new ScrapFunctions();

	private ScrapFunctions() {}

	//----- Scrap Manager ------------------------------------------------------------

	public static native int GetCurrentScrap (int  /* UInt32 * */ scrapRef[]);
	
	/**
	 * byteCount is an out-parameter array that receives the flavour's size.
	 */
	public static native int GetScrapFlavorSize (int  /* UInt32 */ scrapRef, int  /* ResType */ flavorType, int  /* SInt32 * */ byteCount[]);
	
	/**
	 * byteCount is passed as an array. The call reads it and can also update it. The buffer
	 * overloads differ only in the Java type that stands in for the void pointer, and the int form
	 * takes a raw address.
	 */
	public static native int GetScrapFlavorData (int  /* UInt32 */ scrapRef, int  /* ResType */ flavorType, int  /* SInt32 * */ byteCount[], int  /* void * */ dataBuffer);
	public static native int GetScrapFlavorData (int  /* UInt32 */ scrapRef, int  /* ResType */ flavorType, int  /* SInt32 * */ byteCount[], byte  /* void * */ dataBuffer[]);
	public static native int GetScrapFlavorData (int  /* UInt32 */ scrapRef, int  /* ResType */ flavorType, int  /* SInt32 * */ byteCount[], short  /* void * */ dataBuffer[]);
	public static native int GetScrapFlavorData (int  /* UInt32 */ scrapRef, int  /* ResType */ flavorType, int  /* SInt32 * */ byteCount[], char  /* void * */ dataBuffer[]);
	public static native int GetScrapFlavorData (int  /* UInt32 */ scrapRef, int  /* ResType */ flavorType, int  /* SInt32 * */ byteCount[], int  /* void * */ dataBuffer[]);
	public static native int GetScrapFlavorData (int  /* UInt32 */ scrapRef, int  /* ResType */ flavorType, int  /* SInt32 * */ byteCount[], long  /* void * */ dataBuffer[]);
	public static native int GetScrapFlavorData (int  /* UInt32 */ scrapRef, int  /* ResType */ flavorType, int  /* SInt32 * */ byteCount[], float  /* void * */ dataBuffer[]);
	public static native int GetScrapFlavorData (int  /* UInt32 */ scrapRef, int  /* ResType */ flavorType, int  /* SInt32 * */ byteCount[], double  /* void * */ dataBuffer[]);
	
	public static native int ClearCurrentScrap ();
	
	/**
	 * byteCount is a separate argument, so for arrays wider than a byte it has to be given in
	 * bytes. For example, 10 ints are 40 bytes.
	 */
	public static native int PutScrapFlavor (int  /* UInt32 */ scrapRef, int  /* ResType */ flavorType, int  /* ScrapFlavorFlags */ flags, int  /* SInt32 */ byteCount, int  /* const void * */ data);
	public static native int PutScrapFlavor (int  /* UInt32 */ scrapRef, int  /* ResType */ flavorType, int  /* ScrapFlavorFlags */ flags, int  /* SInt32 */ byteCount, byte  /* const void * */ data[]);
	public static native int PutScrapFlavor (int  /* UInt32 */ scrapRef, int  /* ResType */ flavorType, int  /* ScrapFlavorFlags */ flags, int  /* SInt32 */ byteCount, short  /* const void * */ data[]);
	public static native int PutScrapFlavor (int  /* UInt32 */ scrapRef, int  /* ResType */ flavorType, int  /* ScrapFlavorFlags */ flags, int  /* SInt32 */ byteCount, char  /* const void * */ data[]);
	public static native int PutScrapFlavor (int  /* UInt32 */ scrapRef, int  /* ResType */ flavorType, int  /* ScrapFlavorFlags */ flags, int  /* SInt32 */ byteCount, int  /* const void * */ data[]);
	public static native int PutScrapFlavor (int  /* UInt32 */ scrapRef, int  /* ResType */ flavorType, int  /* ScrapFlavorFlags */ flags, int  /* SInt32 */ byteCount, long  /* const void * */ data[]);
	public static native int PutScrapFlavor (int  /* UInt32 */ scrapRef, int  /* ResType */ flavorType, int  /* ScrapFlavorFlags */ flags, int  /* SInt32 */ byteCount, float  /* const void * */ data[]);
	public static native int PutScrapFlavor (int  /* UInt32 */ scrapRef, int  /* ResType */ flavorType, int  /* ScrapFlavorFlags */ flags, int  /* SInt32 */ byteCount, double  /* const void * */ data[]);
	
	/**
	 * The UPP must stay valid for as long as it is installed with SetScrapPromiseKeeper.
	 */
	public static native int  /* UPP */ NewScrapPromiseKeeperUPP (
		int  /* ScrapPromiseKeeperProcPtr */ userRoutine);
	
	public static native void DisposeScrapPromiseKeeperUPP (
		int /* UPP */ userUPP);
	
	/**
	 * The data overloads differ only in the Java type passed for the void pointer.
	 */
	public static native int SetScrapPromiseKeeper (int  /* UInt32 */ aScrap, int  /* ScrapPromiseKeeperUPP */ scrapPromiseKeeperProc, int  /* const void * */ yourDataPtr);
	public static native int SetScrapPromiseKeeper (int  /* UInt32 */ aScrap, int  /* ScrapPromiseKeeperUPP */ scrapPromiseKeeperProc, byte  /* const void * */ yourDataPtr[]);
	public static native int SetScrapPromiseKeeper (int  /* UInt32 */ aScrap, int  /* ScrapPromiseKeeperUPP */ scrapPromiseKeeperProc, short  /* const void * */ yourDataPtr[]);
	public static native int SetScrapPromiseKeeper (int  /* UInt32 */ aScrap, int  /* ScrapPromiseKeeperUPP */ scrapPromiseKeeperProc, char  /* const void * */ yourDataPtr[]);
	public static native int SetScrapPromiseKeeper (int  /* UInt32 */ aScrap, int  /* ScrapPromiseKeeperUPP */ scrapPromiseKeeperProc, int  /* const void * */ yourDataPtr[]);
	public static native int SetScrapPromiseKeeper (int  /* UInt32 */ aScrap, int  /* ScrapPromiseKeeperUPP */ scrapPromiseKeeperProc, long  /* const void * */ yourDataPtr[]);
	public static native int SetScrapPromiseKeeper (int  /* UInt32 */ aScrap, int  /* ScrapPromiseKeeperUPP */ scrapPromiseKeeperProc, float  /* const void * */ yourDataPtr[]);
	public static native int SetScrapPromiseKeeper (int  /* UInt32 */ aScrap, int  /* ScrapPromiseKeeperUPP */ scrapPromiseKeeperProc, double  /* const void * */ yourDataPtr[]);
	
	/**
	 * infoCount is an out-parameter array.
	 */
	public static native int GetScrapFlavorCount (int  /* UInt32 */ scrapRef, int  /* UInt32 * */ infoCount[]);
	
	/**
	 * infoCount gives the number of entries the caller has room for in info, and the call can
	 * update it.
	 */
	public static native int GetScrapFlavorInfoList (int  /* UInt32 */ scrapRef, int  /* UInt32 * */ infoCount[], byte  /* ScrapFlavorInfo * */ info[]);
}
