package com.apple.mrj.macos.toolbox;

import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.CharBuffer;
import java.util.Locale;

/**
 * Translates between Java strings and text in the encoding of a Mac OS script
 * (Roman, Japanese, Cyrillic...), and to Pascal strings: a length byte and at
 * most 255 bytes of text.
 */
public class TranslateString
{
	public static final short smRoman = 0;

	/** Script codes and the encodings their text is in, the one-byte scripts first. */
	private static final short [] kScripts = { smRoman, 29, 7, 6, 4, 5, 21, 1, 2, 3, 25 };
	/**
	 * kEncodings[i] is the encoding of kScripts[i], so both arrays must keep the same order and
	 * length.
	 */
	private static final String [] kEncodings = { "x-MacRoman", "x-MacCentralEurope", "x-MacCyrillic", "x-MacGreek",
		"x-MacArabic", "x-MacHebrew", "x-MacThai", "Shift_JIS", "Big5", "EUC-KR", "GB2312" };

	/**
	 * A script that is not listed falls back to Roman.
	 */
	private static Charset charsetOf(short script)
	{
		for ( int i = 0; i < kScripts.length; i++ )
			if ( kScripts[i] == script )
				return Charset.forName(kEncodings[i]);
		return Charset.forName(kEncodings[0]);
	}

	/**
	 * The script of a locale's language; Roman for the languages written in none of the others.
	 */
	private static short scriptOf(Locale locale)
	{
		// Hebrew is tested as both "he" and "iw", since Locale may report either code.
		String lang = locale.getLanguage();
		if ( lang.equals("ja") ) return 1;
		// Taiwan and Hong Kong get script 2 (Big5); other Chinese gets 25 (GB2312).
		if ( lang.equals("zh") ) return (short)(( locale.getCountry().equals("TW") || locale.getCountry().equals("HK") ) ? 2 : 25);
		if ( lang.equals("ko") ) return 3;
		if ( lang.equals("ar") || lang.equals("fa") ) return 4;
		if ( lang.equals("he") || lang.equals("iw") || lang.equals("yi") ) return 5;
		if ( lang.equals("el") ) return 6;
		// The length test limits a match to a whole code. Without it, "r" matches at index 0 and
		// "" matches too.
		if ( "ru uk be bg sr mk".indexOf(lang) >= 0 && lang.length() == 2 ) return 7;
		if ( lang.equals("th") ) return 21;
		if ( "cs pl hu sk sl hr lt lv et ro".indexOf(lang) >= 0 && lang.length() == 2 ) return 29;
		return smRoman;
	}

	/**
	 * Encodes text in script[0]'s encoding; a negative script stands for Roman. When
	 * findScript is set and that encoding cannot hold every character, the first
	 * script whose encoding can is used instead. script[0] is set to the script used.
	 * Characters the encoding lacks become '?'.
	 */
	private static byte [] encode(char [] text, short [] script, boolean findScript)
	{
		short used = ( script[0] < 0 ) ? smRoman : script[0];
		// The search runs in kScripts order, with the one-byte scripts first. If no encoding can
		// hold the text, the script given is kept.
		if ( findScript && !charsetOf(used).newEncoder().canEncode(CharBuffer.wrap(text)) )
		{
			for ( int i = 0; i < kScripts.length; i++ )
			{
				CharsetEncoder encoder = Charset.forName(kEncodings[i]).newEncoder();
				if ( encoder.canEncode(CharBuffer.wrap(text)) )
				{
					used = kScripts[i];
					break;
				}
			}
		}
		script[0] = used;
		// getBytes with a Charset replaces characters it cannot map; it does not throw.
		return new String(text).getBytes(charsetOf(used));
	}

	/**
	 * The string as a Pascal string in the Roman script.
	 */
	public static byte [] asPascalBytes(String s)
	{
		// A fresh array, so the script that encode writes back reaches no caller.
		return asPascalBytes(s, new short [] { smRoman }, false);
	}

	/**
	 * The string as a Pascal string in script[0] (see encode); text past 255 bytes is cut.
	 */
	public static byte [] asPascalBytes(String s, short [] script, boolean findScript)
	{
		byte [] text = encode(s.toCharArray(), script, findScript);
		// For example, 300 encoded bytes give a 256-byte array whose length byte is 255.
		int length = Math.min(text.length, 255);
		byte [] pstring = new byte[length + 1];
		// The cast makes 255 the byte -1, so readers must mask it with 0xFF.
		pstring[0] = (byte)length;
		System.arraycopy(text, 0, pstring, 1, length);
		return pstring;
	}

	/**
	 * The text of a Pascal string in the Roman script.
	 */
	public static String pascalByteArrayToString(byte [] pstring)
	{
		// The mask reads the length byte unsigned, from 0 to 255.
		return new String(pstring, 1, pstring[0] & 0xFF, charsetOf(smRoman));
	}

	/**
	 * Encodes the characters in the script of the locale's language (see encode) into
	 * mac from offset off; scriptOut[0] gets the script used.
	 * @return the number of bytes written
	 */
	public static int toBytes(char [] uni, byte [] mac, int off, Locale locale, short [] scriptOut, boolean findScript)
	{
		// The locale's script is only the starting point; encode may replace it when findScript is
		// set.
		scriptOut[0] = scriptOf(locale);
		byte [] text = encode(uni, scriptOut, findScript);
		// mac needs room for text.length bytes from off, or arraycopy throws.
		System.arraycopy(text, 0, mac, off, text.length);
		return text.length;
	}
}
