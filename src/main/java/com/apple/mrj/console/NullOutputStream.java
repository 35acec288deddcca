package com.apple.mrj.console;

import java.io.OutputStream;

/**
	An output stream that throws away what is written to it.
*/
class NullOutputStream extends OutputStream {
	/**
	 * Every byte is dropped; nothing is ever stored.
	 */
	public void write(int b) {
	}

	/**
	 * Overridden so an array is dropped at once rather than byte by byte. The arguments are not
	 * checked.
	 */
	public void write(byte[] b, int off, int len) {
	}
}
