package com.apple.mrj.console;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;

/**
	A PrintStream that prints through a PrintWriter, so that the characters printed reach the
	writer's encoding (such as Unicode) as they are. Bytes written to it are taken as text in
	the platform's default encoding.
*/
class PrintStreamAdaptor extends PrintStream {
	private final PrintWriter writer;

	PrintStreamAdaptor(PrintWriter writer) {
		// Everything printed goes to the writer, so the stream underneath stays unused.
		super(new ByteArrayOutputStream(0));
		this.writer = writer;
	}

	public void write(int b) {
		// A single byte is decoded on its own, so a character of several bytes written one byte at
		// a time is not put back together.
		write(new byte[] { (byte) b }, 0, 1);
	}

	public void write(byte buf[], int off, int len) {
		// Decodes with the platform's default encoding. The flush sends raw bytes on at once.
		writer.write(new String(buf, off, len));
		writer.flush();
	}

	/**
	 * Prints go straight to the writer without encoding and are not flushed here; flush or a byte
	 * write sends them on.
	 */
	public void print(boolean b) { writer.print(b); }
	public void print(char c) { writer.print(c); }
	public void print(int i) { writer.print(i); }
	public void print(long l) { writer.print(l); }
	public void print(float f) { writer.print(f); }
	public void print(double d) { writer.print(d); }
	public void print(char s[]) { writer.print(s); }
	public void print(String s) { writer.print(s); }
	public void print(Object obj) { writer.print(obj); }

	public void println() { writer.println(); }
	public void println(boolean x) { writer.println(x); }
	public void println(char x) { writer.println(x); }
	public void println(int x) { writer.println(x); }
	public void println(long x) { writer.println(x); }
	public void println(float x) { writer.println(x); }
	public void println(double x) { writer.println(x); }
	public void println(char x[]) { writer.println(x); }
	public void println(String x) { writer.println(x); }
	public void println(Object x) { writer.println(x); }

	public void flush() {
		writer.flush();
	}

	/**
	 * Closes the writer; the unused stream underneath stays open.
	 */
	public void close() {
		writer.close();
	}

	/**
	 * Reports the writer's error state only; the PrintStream's own flag is not consulted.
	 */
	public boolean checkError() {
		return writer.checkError();
	}
}
