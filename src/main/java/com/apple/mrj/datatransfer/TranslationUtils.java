package com.apple.mrj.datatransfer;

import java.awt.datatransfer.DataFlavor;
import java.io.ByteArrayOutputStream;
import java.io.CharArrayWriter;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.Reader;
import java.io.Serializable;

/**
 **  Various utilities for use with built-in Java data
 */

public class
TranslationUtils
{
	/**
	 **  Converts an InputStream to a byte array by reading it entirely.
	 **/

	static public byte[]
	toByteArray(InputStream is)
		throws IOException
	{
		// Reads to the end of the stream and leaves it open.
		ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
		byte[] buffer = new byte[1024];
		while (true)
		{
			int count = is.read(buffer);
			if (count < 0)
				break;
			baos.write(buffer, 0, count);
		}
		return baos.toByteArray();
	}

	/**
	 **  Converts a Reader to a byte array using DataOutputStream's writeChar method.
	 **/

	static public byte[]
	toByteArray(Reader reader)
		throws IOException
	{
		// writeChar stores each char as two bytes, high byte first: 'A' becomes 0x00 0x41.
		ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
		DataOutputStream dos = new DataOutputStream(baos);
		char[] buffer = new char[1024];
		while (true)
		{
			int count = reader.read(buffer);
			if (count < 0)
				break;
			for (int i = 0; i < count; i++)
				dos.writeChar(buffer[i]);
		}
		// Flushes into baos before the bytes are taken out; the reader itself stays open.
		dos.close();
		return baos.toByteArray();
	}

	/**
	 **  Flattens any <code>Serializable</code> object into a byte array.
	 **
	 **  @param	obj		<code>Serializable</code> object to flatten
	 **  @return				byte array
	 */

	static public byte[]
	serializeToByteArray(Serializable obj)
		throws IOException
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
		ObjectOutputStream oos = new ObjectOutputStream(baos);
		oos.writeObject(obj);
		oos.close();
		return baos.toByteArray();
	}

	static public byte[]
	toByteArray(Object data)
		throws IOException
	{
		 // Order matters: a byte[] is itself Serializable and would otherwise be serialized
		 // instead of returned as is.
		 if (data instanceof byte[])
		 	return (byte[]) data;
		 if (data instanceof InputStream)
		 	return toByteArray((InputStream) data);
		 if (data instanceof Reader)
		 	return toByteArray((Reader) data);
		 if (data instanceof Serializable)
		 	return serializeToByteArray((Serializable) data);

  		 // Null fails every instanceof test above, so it is reported only here.
  		 if (data == null)
		 	throw new IOException("Transferable's flavor data is null");
		 throw new IOException("Transferable's flavor data is of unexpected class " + data.getClass().getName());
	}

	/**
	 **  Converts a Reader to a char array by reading it entirely.
	 **/

	static public char[]
	toCharArray(Reader reader)
		throws IOException
	{
		CharArrayWriter caw = new CharArrayWriter(1024);
		char[] buffer = new char[1024];
		while (true)
		{
			int count = reader.read(buffer);
			if (count < 0)
				break;
			caw.write(buffer, 0, count);
		}
		return caw.toCharArray();
	}

	/**
	 **  Flavor for a single file, represented by java.io.File.
	 **/

	public static final DataFlavor kTypeJavaFile =
		new DataFlavor(
			(TranslationUtils.fileClass == null) ? (TranslationUtils.fileClass = classForName("java.io.File")) : TranslationUtils.fileClass,
			"A single file");

   	//	not instantiable

	private TranslationUtils()
	{
	}

	/**
	 * kTypeJavaFile's initializer reads this field before this declaration in text order; it is
	 * still null then, so the class gets loaded there.
	 */
	static Class fileClass;

	/**
	 * Turns a ClassNotFoundException into an Error, so static initializers using it need no try
	 * block.
	 */
	static Class
	classForName(String name)
	{
		try {
			return Class.forName(name);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
