/*
 * Checks the Toolbox helpers: Token interning, turning nonzero result codes into ToolboxError, and
 * big-endian conversion between ints, shorts and byte arrays.
 */
package com.apple.buckyball.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class TBTest {
    @Test
    void tokensOfEqualCodesAreTheSameInstance() {
        // Token.of interns, so the string and its packed int give the same instance.
        assertSame(Token.of("odoc"), Token.of(0x6F646F63));
        assertNotSame(Token.of("odoc"), Token.of("pdoc"));
        assertEquals("odoc", Token.of(0x6F646F63).toString());
    }

    @Test
    void checkThrowsTheToolboxCodeUnlessNoErr() {
        TB.check(0);
        TB.check((short) 0);
        ToolboxError e = assertThrows(ToolboxError.class, () -> TB.check((short) -43));
        assertEquals(-43, e.getError());
        assertEquals(-43, TB.exceptionToOSStatus(e));
        // An exception that is not a ToolboxError maps to -50.
        assertEquals(-50, TB.exceptionToOSStatus(new RuntimeException()));
        assertEquals(7, TB.checkAlloc(7));
        // checkAlloc passes a nonzero value through and throws on 0.
        assertThrows(ToolboxError.class, () -> TB.checkAlloc(0));
    }

    @Test
    void conversionsAreBigEndian() {
        // The most significant byte comes first: 0x80010203 gives 0x80, 1, 2, 3.
        assertArrayEquals(new byte[] { (byte) 0x80, 1, 2, 3 }, TB.intToArray(0x80010203));
        assertEquals(0x80010203, TB.arrayToInt(new byte[] { (byte) 0x80, 1, 2, 3 }));
        assertArrayEquals(new byte[] { (byte) 0xFF, 0x7F }, TB.shortToArray((short) 0xFF7F));
        assertEquals((short) 0xFF7F, TB.arrayToShort(new byte[] { (byte) 0xFF, 0x7F }));
    }
}
