package com.apple.mrj.console;

import java.io.InputStream;

/**
	An input stream that supplies no data: every read is at its end.
*/
class NullInputStream extends InputStream {
	/**
	 * InputStream's array reads are built on this, so they too report the end of the stream.
	 */
	public int read() {
		return -1;
	}
}
