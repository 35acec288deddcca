package com.apple.mrj.datatransfer;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Vector;

/**
 **  Defining which attributes of the data are to be transferred.
 **  Subclasses that add promised flavors must override the getPromiseData method
 **  from the base class.
 */

public class
Transfer implements FlaggedTransferable
{
	/**
	 **  Constructs an empty transfer object.  You can add data flavors
	 **  using addFlavor, and add promises for data flavors using addPromiseFlavor.
	 */

	public Transfer()
	{
	}

	/**
	 **  Adds a flavor and the corresponding data to the transfer.  This is useful for data
	 **  which all receivers will want, or data which is particularly easy for the source to
	 **  provide directly.
	 **  <P>
	 **  You can also define "promises", that is, indicate that the data will be provided by
	 **  the source only if a receiver requests it.  To do this, pass null for data, and
	 **  override getPromiseData.
	 **
	 **  @param  flavor	data flavor
	 **  @param	data	       The data to specify.  If null, this flavor must be provided through
	 **                        a promise, that is, it will only be requested if a receiver asks
	 **                        for it, and at that time, the getPromiseData method of the Transfer
	 **                        subclass will be called.  There is no difference between a null
	 **                        or non-null entry to the receiver.
	 */

	public synchronized void
	addFlavor(DataFlavor flavor, Object data)
	{
		// The frozen check comes first, so a frozen transfer rejects every call, even one that
		// would also fail the later checks.
		if (fFrozen)
			throw new IllegalStateException("This Transfer object cannot be modified");

		// Each flavor appears at most once, so an index from findFlavor names exactly one data
		// slot.
		if (isDataFlavorSupported(flavor))
			throw new IllegalArgumentException("Duplicate flavor " + flavor);

		// Null data marks a promise and skips the class check; getPromiseData supplies it later.
		if ((data != null) && !verifyFlavorData(flavor, data))
			throw new IllegalArgumentException("Data's class is not compatible with DataFlavor " + flavor);

		// fFlavors and fData are parallel: index i of one always belongs to index i of the other,
		// so both grow together.
		fFlavors.addElement(flavor);
		fData.addElement(data);
	}

	/**
	 * Accepts data whose class fits the flavor's representation class, or a byte[] for an
	 * InputStream flavor. A byte[] or InputStream is also accepted for plain text,
	 * serialized-object or Reader flavors, because getTransferData converts those on request.
	 */
	private boolean
	verifyFlavorData(DataFlavor flavor, Object data)
	{
		//	Straight equality is true if the data object matches the flavor class;
		//	or if the data is a byte[] and we'll treat it as a stream;
		//	or if the data is an InputStream and the flavor represents text (e.g.  String or Reader) or an object

		Class	dataClass  = data.getClass();
		Class	flavClass  = flavor.getRepresentationClass();

		if (flavClass.isAssignableFrom(dataClass))
			return true;
		// The static Class fields are loaded on first use; "[B" is the binary name of byte[].
		if (dataClass == ((byteArrayClass == null) ? (byteArrayClass = classForName("[B")) : byteArrayClass))
		{
			if (flavClass == ((inputStreamClass == null) ? (inputStreamClass = classForName("java.io.InputStream")) : inputStreamClass))
				return true;
			// From here a byte[] is judged as if it were an InputStream, since getTransferData
			// wraps it in a ByteArrayInputStream.
			dataClass = (inputStreamClass == null) ? (inputStreamClass = classForName("java.io.InputStream")) : inputStreamClass;
		}
		return
			(
				((inputStreamClass == null) ? (inputStreamClass = classForName("java.io.InputStream")) : inputStreamClass).isAssignableFrom(dataClass) &&
					(
						flavor.equals(DataFlavor.plainTextFlavor) ||
							flavor.getMimeType().startsWith(DataFlavor.javaSerializedObjectMimeType) ||
							(flavor.getRepresentationClass() == ((readerClass == null) ?
								(readerClass = classForName("java.io.Reader")) :
								readerClass))
					)
			);
	}

	/**
	 **  Convenience method for adding a flavor promise.
	 **  Equivalent to addFlavor(fld, null).
	 */

	public void
	addPromiseFlavor(DataFlavor flavor)
	{
		addFlavor(flavor, null);
	}

	/**
	 **  Sets flags associated with the specified data flavor.  Must have already been added.
	 **
	 **  @param	flavor	Flavor for which flags will be set.
	 **  @param	flags  Flags, logically OR'd; see {@link FlaggedTransferable} for constants.
	 **  @exception UnsupportedFlavorException If flavor has not been added yet.
	 **  @see	FlaggedTransferable
	 */

	public synchronized void
	setDataFlavorFlags(DataFlavor flavor, int flags)
		throws UnsupportedFlavorException
	{
		if (fFrozen)
			throw new IllegalStateException("This DataFlavor cannot be modified");

		int flavorNum = findFlavor(flavor);
		if (flavorNum < 0)
			throw new UnsupportedFlavorException(flavor);

		// Flags are stored lazily: no vector is created and no slot grown for a zero value, since
		// getDataFlavorFlags already reports 0 for those.
		if (fFlags == null)
		{
			if (flags == 0)
				return;
			fFlags = new Vector();
		}
		if (flavorNum >= fFlags.size())
		{
			if (flags == 0)
				return;
			// setSize pads with nulls, which read as 0. For example, setting flags on flavor 3
			// when the vector has 1 slot grows it to 4, leaving slots 1 and 2 null.
			fFlags.setSize(flavorNum + 1);
		}
		fFlags.setElementAt(new Integer(flags), flavorNum);
	}

	/**
	 **  Freezes the contents of the transfer, preventing modification.  You might do this before
	 **  making the transfer available to receivers, to ensure that it isn't modified during a drag.
	 */

	public synchronized void
	freeze()
	{
		// Freezing is one-way. It blocks only addFlavor and setDataFlavorFlags; getTransferData
		// can still store resolved promise data.
		fFrozen = true;
	}

	/**
	 **  Gets the data flavors supported.  For a promised data flavor, this will return the flavor
	 **  even though its data has not been supplied yet.
	 **
	 **  @return	Array of the data flavors supported.
	 */

	public synchronized DataFlavor[]
	getTransferDataFlavors()
	{
		// Returns a copy, so callers cannot change the stored flavor list.
		DataFlavor[] flavors = new DataFlavor[fFlavors.size()];
		fFlavors.copyInto(flavors);
		return flavors;
	}

	 /**
	 **  Returns whether or not the specified data flavor is supported for this object.
	 **
	 **  @param	flavor		Flavor to ask about
	 **  @return				true if flavor supported.
	 */

 	public synchronized boolean
	isDataFlavorSupported(DataFlavor flavor)
	{
		return findFlavor(flavor) >= 0;
	}


	/**
	 **  Return whether data is available for this flavor.  If you add a promise to a Transfer
	 **  via addPromiseFlavor, isDataAvailable returns false as long as the flavor has
	 **	yet to be provided, but getTransferData will call getPromiseData to resolve the
	 **	promise.
	 **
	 **  @param	flavor	Flavor to ask about
	 **  @return 			true if data is already in the transfer.  False if the data flavor
	 **						is unsupported or its promise has not been resolved yet.
	 */

  	public synchronized boolean
	isDataAvailable(DataFlavor flavor)
	{
		int num = findFlavor(flavor);
		// A null slot is a promise that has not been resolved yet.
		return num >= 0 && fData.elementAt(num) != null;
	}

	/**
	 **  Returns data as it was added to the transfer with addFlavor.  Most clients should use
	 **  getTransferData, not this method.
	 **
	 **  @param   flavor    The DataFlavor the consumer requests
	 **  @return  Object the data; see details in description of addFlavor
	 **  @exception UnsupportedFlavorException		data flavor not found
	 */

	public synchronized Object
	getRawTransferData(DataFlavor flavor)
		throws UnsupportedFlavorException
	{
		int flavorNum = findFlavor(flavor);
		if (flavorNum < 0)
			throw new UnsupportedFlavorException(flavor);
		// Null here means an unresolved promise; this method never calls getPromiseData.
		return fData.elementAt(flavorNum);
	}

	/**
	 **  Returns data for the specified flavor that can be used.  For example if the raw data
	 **  is a byte array and the flavor requested is an InputStream, this will wrap the byte
	 **  array for you.
	 **
	 **  @return		Object				Transferable's flavor data
	 **  @param		flavor				The DataFlavor the consumer requests
	 **  @exception UnsupportedFlavorException	flavor not found
	 */

	public synchronized Object
	getTransferData(DataFlavor flavor)
		throws UnsupportedFlavorException, IOException
	{
		return getTransferData(flavor, true);
	}

	/**
	 * With prepare false, the stored or promised data comes back unconverted. The public overload
	 * always passes true.
	 */
	private synchronized Object
	getTransferData(DataFlavor flavor, boolean prepare)
		throws UnsupportedFlavorException, IOException
	{
		//	So, ask for the specified flavor of data which could of course be a promise.
		//	If it's a promise, ask the subclass for the promised data and keep it
		//	unless it is a stream or reader.

		Object data = getRawTransferData(flavor);

		if (data == null)
		{
			// If getPromiseData returns null, the slot stays null and the promise is asked again
			// on the next request.
			data = getPromiseData(flavor);
			// Streams and readers are used up by reading, so they are not kept; each request gets
			// a fresh one from getPromiseData.
			if (!(data instanceof java.io.InputStream) && !(data instanceof java.io.Reader))
				fData.setElementAt(data, findFlavor(flavor));
		}

		if (prepare)
		{
			//	If flavor is byte[] then we can move on.  (Our verification elsewhere
			//	ensured that the requested data was either byte[] or IS.)
			//	Otherwise wrap byte[] in <code>ByteArrayInputStream</code>
			//	so we can use it like any other InputStream.

			if (flavor.getRepresentationClass() != ((byteArrayClass == null) ? (byteArrayClass = classForName("[B")) : byteArrayClass))
			{
				if (data instanceof byte[])
					data = new java.io.ByteArrayInputStream((byte[]) data);
			}

			// The conversions below apply only to InputStream data, whether stored as a stream or
			// just wrapped from a byte[].
			if (data instanceof java.io.InputStream)
			{
				java.io.InputStream is = (java.io.InputStream) data;

				if (flavor.equals(DataFlavor.plainTextFlavor))
				{
					//	Plain text: read in everything and hand it back as a StringReader.

					data = createStringReader(is);
				}
				else if (flavor.getMimeType().startsWith(DataFlavor.javaSerializedObjectMimeType))
				{
					data = createDeserializedObject(is);
				}
				else
				{
					//	Finally, user wants the raw byte stream.  Check in case they want a Reader.

					if (flavor.getRepresentationClass() == ((readerClass == null) ? (readerClass = classForName("java.io.Reader")) : readerClass))
						data = new java.io.InputStreamReader(is);
				}
			}
		}

		return data;
	}

	//	Reads the whole stream into a string and closes it.

	private StringReader
	createStringReader(java.io.InputStream is)
		throws IOException
	{
		// Decodes with the platform default charset and holds the whole text in memory.
		InputStreamReader isr = new InputStreamReader(is);
		StringWriter sw = new StringWriter();
		try {
			char[] buffer = new char[1000];
			while (true)
			{
				int amount = isr.read(buffer);
				if (amount < 0)
					break;
				sw.write(buffer, 0, amount);
			}
			return new StringReader(sw.toString());
		}
		finally {
			// All three are closed even when reading fails.
			sw.close();
			isr.close();
			is.close();
		}
	}

	private Object
	createDeserializedObject(java.io.InputStream is)
		throws IOException
	{
		// The ObjectInputStream constructor reads the stream header, so data that is not a
		// serialized stream fails here.
		ObjectInputStream ois = new ObjectInputStream(is);
		try {
			return ois.readObject();
		}
		catch (ClassNotFoundException cnf) {
			// Rethrown as IOException to fit the declared throws; only the message is kept.
			throw new IOException("Can't deserialize object: " + cnf.getMessage());
		}
		finally {
			ois.close();
			is.close();
		}
	}

	/**
	 **  Gets data for the specified flavor.  If flavor is a promised data flavor, you'll
	 **  get an exception unless a subclass overrides this.  Concrete subclasses must
	 **  override this to provide a means to obtain the promised data.
	 **
	 **  @param	flavor	Flavor that was added to this Transfer as a promise, that
	 **					 is, added using addPromiseFlavor.
	 **  @return			The data flavor, which can be null.  Usually this method is called
	 **						only once per flavor, and the returned value is kept in the Transfer
	 **						object and reused.
	 **  @exception IOException 		The concrete subclass couldn't provide the data
	 **						requested.
	 */

	protected Object
	getPromiseData(DataFlavor flavor)
		throws IOException
	{
		// Unless a subclass overrides this, every promise fails when it is requested.
		throw new IOException("Promised data flavor was never supplied by subclass of Transfer");
	}

	/**
	 **  Return the flags for a data flavor, logically OR'd.  Use AND to detect if
	 **  a particular flag is present.
	 **
	 **  @param   flavor    The DataFlavor
	 **  @return  int		Flags; see {@link FlaggedTransferable} for a description.
	 */

 	public synchronized int
	getDataFlavorFlags(DataFlavor flavor)
		throws UnsupportedFlavorException
	{
		int flavorNum = findFlavor(flavor);
		if (flavorNum < 0)
			throw new UnsupportedFlavorException(flavor);

		// A missing vector, a short vector and a null slot all mean no flags, so 0 is returned.
		if (fFlags != null && flavorNum < fFlags.size())
		{
			Object flags = fFlags.elementAt(flavorNum);
			if (flags != null)
				return ((Integer) flags).intValue();
		}
		return 0;
	}

	private int
	findFlavor(DataFlavor flavor)
	{
		// Matches by DataFlavor.equals, so an equal but separate instance is found. Since flavors
		// are unique, scanning from the end gives the same result.
		for (int i = fFlavors.size(); --i >= 0; )
				if (flavor.equals((DataFlavor) fFlavors.elementAt(i)))
					return i;
		return -1;
	}

	/**
	 * Parallel to fData; fFlags may be null or shorter than both.
	 */
	private Vector	fFlavors = new Vector(1);
	private Vector	fData	= new Vector(1);
	private Vector	fFlags;
	private boolean	fFrozen;

	static Class	byteArrayClass;
	static Class	inputStreamClass;
	static Class	readerClass;

	/**
	 * The named classes are core classes, so a ClassNotFoundException is turned into an Error and
	 * callers need no throws clause.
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
