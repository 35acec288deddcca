/*
 * Checks conversion of strings to length-prefixed Pascal bytes and back, and the 255-byte cap. It
 * also checks that a script that cannot hold the text is either replaced or kept, with '?' put in
 * place of the character it cannot hold.
 */
package com.apple.mrj.macos.toolbox;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Locale;
import org.junit.jupiter.api.Test;

class TranslateStringTest {
    @Test
    void pascalBytesAreMacRomanAndComeBack() {
        byte[] p = TranslateString.asPascalBytes("Caf\u00e9");
        assertArrayEquals(new byte[] { 4, 'C', 'a', 'f', (byte) 0x8E }, p);
        assertEquals("Caf\u00e9", TranslateString.pascalByteArrayToString(p));
        // The length byte caps at 255 even for 300 characters.
        assertEquals(255, TranslateString.asPascalBytes("x".repeat(300))[0] & 0xFF);
    }

    @Test
    void aScriptThatCannotHoldTheTextIsReplacedWhenAsked() {
        short[] script = { 0 };
        byte[] p = TranslateString.asPascalBytes("\u041c\u0438\u0440", script, true);
        assertEquals(7, script[0]);
        assertEquals(3, p[0]);
        script[0] = 0;
        assertEquals('?', TranslateString.asPascalBytes("\u041c", script, false)[1]);
        assertEquals(0, script[0]);

        byte[] mac = new byte[4];
        short[] used = new short[1];
        // Output starts at index 1 and takes two bytes, leaving bytes 0 and 3 as they were, and
        // used reports one char.
        assertEquals(2, TranslateString.toBytes(new char[] { '\u3042' }, mac, 1, Locale.JAPAN, used, false));
        assertEquals(1, used[0]);
        assertArrayEquals(new byte[] { 0, (byte) 0x82, (byte) 0xA0, 0 }, mac);
    }
}
