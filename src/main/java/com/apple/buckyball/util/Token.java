package com.apple.buckyball.util;

import java.util.HashMap;
import java.util.Map;

/**
 * A four-character code (an OSType, event class or command ID). Tokens are
 * interned: every code has exactly one Token, so tokens compare with ==.
 */
public final class Token {
    /**
     * Holds one Token per code asked for. Only of(int) touches it, under its lock, and entries are
     * never removed.
     */
    private static final Map sTokens = new HashMap();

    private final int fCode;

    private Token(int code) {
        fCode = code;
    }

    /**
     * Get the token for a code.
     */
    public static Token of(int code) {
        // The lookup and the insertion share one lock. Otherwise two threads could each make a
        // Token for the same new code, and == comparison would fail.
        synchronized (sTokens) {
            Integer key = Integer.valueOf(code);
            Token token = (Token) sTokens.get(key);
            if (token == null) {
                token = new Token(code);
                sTokens.put(key, token);
            }
            return token;
        }
    }

    /**
     * Get the token for four characters, packed big-endian one byte each:
     * "aevt" is 0x61657674.
     */
    public static Token of(String code) {
        // Only the first four characters are used. A shorter string throws
        // StringIndexOutOfBoundsException. Each character must be below 0x100, since none is
        // masked before it is shifted.
        return of((code.charAt(0) << 24) | (code.charAt(1) << 16) | (code.charAt(2) << 8) | code.charAt(3));
    }

    public int toInt() {
        return fCode;
    }

    /**
     * The four characters of the code.
     */
    public String toString() {
        // Each byte is masked after the unsigned shift. For 8-bit characters this undoes
        // of(String): 0x61657674 gives "aevt".
        return new String(new char[] { (char) ((fCode >>> 24) & 0xFF), (char) ((fCode >>> 16) & 0xFF),
            (char) ((fCode >>> 8) & 0xFF), (char) (fCode & 0xFF) });
    }
}
