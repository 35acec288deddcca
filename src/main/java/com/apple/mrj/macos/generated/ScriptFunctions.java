package com.apple.mrj.macos.generated;

import com.apple.mrj.jdirect.Linker;
import com.apple.mrj.macos.frameworks.CoreServices;

//--------------------------------------------------------------------------------
//	ScriptFunctions
//--------------------------------------------------------------------------------

public class ScriptFunctions
	extends		Linker
	implements	CoreServices
{
	/**
	 * Creating one instance when the class loads lets the Linker base bind the Script natives.
	 */
	private static Object linkage = new ScriptFunctions();

	private ScriptFunctions() {}

	public static native short /* ScriptDirection */ GetSysDirection ();
	
	public static native short FontToScript (short  /* FMFontFamily */ font);
	
	public static native int  /* long */ GetScriptManagerVariable (short  /* short */ selector);
	
	public static native int  /* long */ GetScriptVariable (short  /* short */ script, short  /* short */ selector);
	
	/**
	 * textOffset is a Java short, so offsets past 32767 cannot be passed. The array overloads
	 * differ only in the Java type that stands in for the text pointer.
	 */
	public static native short /* CharByte */ CharacterByteType (int  /* Ptr */ text, short  /* short */ textOffset, short  /* ScriptCode */ script);
	public static native short /* CharByte */ CharacterByteType (byte  /* Ptr */ text[], short  /* short */ textOffset, short  /* ScriptCode */ script);
	public static native short /* CharByte */ CharacterByteType (short  /* Ptr */ text[], short  /* short */ textOffset, short  /* ScriptCode */ script);
	public static native short /* CharByte */ CharacterByteType (char  /* Ptr */ text[], short  /* short */ textOffset, short  /* ScriptCode */ script);
	public static native short /* CharByte */ CharacterByteType (int  /* Ptr */ text[], short  /* short */ textOffset, short  /* ScriptCode */ script);
	public static native short /* CharByte */ CharacterByteType (long  /* Ptr */ text[], short  /* short */ textOffset, short  /* ScriptCode */ script);
	public static native short /* CharByte */ CharacterByteType (float  /* Ptr */ text[], short  /* short */ textOffset, short  /* ScriptCode */ script);
	public static native short /* CharByte */ CharacterByteType (double  /* Ptr */ text[], short  /* short */ textOffset, short  /* ScriptCode */ script);
}
