package com.apple.mrj.internal.awt;

import com.apple.mrj.MRJOSType;
import com.apple.mrj.datatransfer.MimeToOSTypeMapper;
import com.apple.mrj.datatransfer.OSTypeToMimeMapper;
import com.apple.mrj.datatransfer.Transfer;
import com.apple.mrj.datatransfer.TranslatedTransferable;
import com.apple.mrj.datatransfer.TranslationUtils;
import com.apple.mrj.macos.carbon.CarbonLock;
import com.apple.mrj.macos.generated.ScrapFunctions;
import com.apple.mrj.macos.generated.ScrapPromiseKeeperClosureUPP;
import com.apple.mrj.macos.generated.ScrapPromiseKeeperInterface;
import com.apple.mrj.macos.toolbox.MacOSError;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/*
 * This clipboard implementation leans as heavily as possible on the
 * Mac OS Scrap Manager.  The Java data flavors are mapped to Scrap
 * Manager data flavors by way of a mapping that's stored as an extra
 * flavor alongside the clipboard data.
 */
class VClipboard extends Clipboard implements ScrapPromiseKeeperInterface, NotifyConstants {

	private static final boolean DEBUG = false;
	private static final boolean kUseNativeScrap = true;
	private static final boolean kUsePromises = false;

	private ScrapPromiseKeeperClosureUPP fPromiseKeeperUPP;

	private int fCurScrap; // current contents's native ScrapRef

	private ClipboardOwner fOwner;
	private Transferable fContents; // java clients' data
	private TranslatedTransferable fXContents; // fContents transformed to byte[]s
	private MimeToOSTypeMapper fMimeToOSTypeMap; // fXContents MIME->OSType

	VClipboard()
	{
		super("System");
		fPromiseKeeperUPP = new ScrapPromiseKeeperClosureUPP(this);
	}

	public void finalize() throws Throwable
	{
		fPromiseKeeperUPP.dispose();
		super.finalize();
	}

	public synchronized void setContents(Transferable contents, ClipboardOwner owner)
	{
		// The scrap is emptied first, so the previous owner is the one told it lost ownership.
		clear();

		fContents = contents;
		fOwner = owner;

		fXContents = new TranslatedTransferable(fContents);
		fMimeToOSTypeMap = new MimeToOSTypeMapper();

		// The TranslatedTransferable is a wrapper for the Transferable that was
		// set on the clipboard; it presents the public clipboard interface but
		// also does the ugly work of translating between Java data flavors and
		// the corresponding native data flavors.  We take advantage of the
		// information it has already generated to find out what flavors it
		// thinks it can handle and translate them to native flavors.

		// One native scrap flavor, ready to be put on the scrap.
		class ScrapBuf
		{
			MRJOSType flavor;
			int flags;
			byte[] data;
		}

		DataFlavor xflavors[] = fXContents.getTransferDataFlavors();
		// One slot per Java flavor plus one extra at the end, which is reserved for the MIME map.
		// Flavors with no OSType or failed translation leave their slot null, and the put loop
		// skips those null slots.
		ScrapBuf native_contents[] = new ScrapBuf[xflavors.length + 1];

		for (int i = 0; i < xflavors.length; i++)
		{
			DataFlavor xflavor = xflavors[i];
			MRJOSType ostype = fMimeToOSTypeMap.mapFlavor(xflavor);

			if (ostype != null)
			{
				try
				{
					byte[] mimedata =
						TranslationUtils.toByteArray(
							fXContents.getTransferData(xflavor));

					ScrapBuf sf = new ScrapBuf();
					sf.flavor = ostype;
					sf.flags = fXContents.getDataFlavorFlags(xflavor);

					if (!kUsePromises)
					{
						// promises are not used, so bit 2 of the flags is cleared
						sf.flags &= ~2;
					}

					sf.data = mimedata;

					native_contents[i] = sf;
				}
				catch (IOException exc)
				{
					System.err.println(
						"Couldn't write data flavor " + xflavor +
						" to clipboard:");
					exc.printStackTrace(System.err);
				}
				catch (UnsupportedFlavorException exc)
				{
				}
			}
		}

		// Finally, add the MIME map itself in, as an extra
		// private flavor at the end:

		byte[] map_data = fMimeToOSTypeMap.getMimeMap();

		if (map_data.length > 0)
		{
			ScrapBuf sf = new ScrapBuf();

			sf.flavor = MimeToOSTypeMapper.kTypeMimeMap;
			sf.flags = 0;
			sf.data = map_data;

			native_contents[native_contents.length - 1] = sf;
		}

		try
		{
			CarbonLock.acquire();

			// The ScrapRef is read only after clear(), so it names the scrap the flavors are put
			// on. ScrapPromiseKeeper rejects calls for any other ref.
			fCurScrap = getCurrentScrapRef();

			if (native_contents != null)
			{
				// The promise keeper is registered before any flavor is put, so a promised flavor
				// can be fulfilled as soon as it lands on the scrap.
				check(ScrapFunctions.SetScrapPromiseKeeper(
					fCurScrap, fPromiseKeeperUPP.getProc(), 0));

				for (int i = 0; i < native_contents.length; i++)
				{
					ScrapBuf sf = native_contents[i];

					if (sf == null)
					{
						continue;
					}

					int dsize = -1;

					byte[] data = sf.data;

					if (data != null)
					{
						dsize = data.length;
					}

					// A null data array is sent with size -1; otherwise the size is the array
					// length.
					check(ScrapFunctions.PutScrapFlavor(
						fCurScrap, sf.flavor.toInt(), sf.flags, dsize, data));
				}
			}
		}
		finally
		{
			CarbonLock.release();
		}
	} /* setContents() */

	// This method is the promise-keeping Scrap Manager callback.  It
	// looks inside the current Clipboard contents and writes the data
	// that's being asked for.
	public synchronized int ScrapPromiseKeeper(int scrap, int dflavor, int info)
	{
		int err;

		if (scrap != fCurScrap)
		{
			System.out.println(
				"Yow! VClipboard ScrapRef mismatch: mine is " + fCurScrap +
				", promise keeper called with " + scrap);
			err = -4990; // unknown scrap ref num
		}
		else
		{
			// The next thing we're going to do is call a method on an
			// outside object.  The Mac OS Runtime for Java gives all
			// callout methods access to Carbon, but we are holding the
			// carbon lock at this moment, and our callouts sometimes
			// need to hold the Carbon lock.  We wrap the method call
			// in a releaseWhileCalling thunk.

			try
			{
				Object x =
				CarbonLock.releaseWhileCalling(
					new CarbonLock.Callback()
					{
						public Object run() throws Throwable
						{
							keepPromise(new MRJOSType(dflavor));
							return null;
						}
					});
				// releaseWhileCalling hands back a Throwable from the callback as its result
				// rather than propagating it. Rethrowing it here lets the catch clauses below turn
				// it into a Scrap Manager error code.
				if (x instanceof Throwable)
				{
					System.err.println("ScrapPromiseKeeper caught exception:");
					((Throwable)x).printStackTrace(System.err);
					throw (Throwable)x;
				}
				err = 0;
			}
			catch (IOException ioe)
			{
				err = -4992; // error accessing scrap flavor data
			}
			catch (UnsupportedFlavorException uf)
			{
				err = -102; // unknown scrap flavor type
			}
			catch (MacOSError ose)
			{
				// Narrowed to short so that the returned value stays within the 16-bit OSErr
				// range.
				err = (short)ose.getErrorNumber();
			}
			catch (IllegalArgumentException iae)
			{
				err = -50; // paramErr
			}
			catch (OutOfMemoryError oome)
			{
				err = -108; // out of memory
			}
			catch (Throwable t)
			{
				err = -4992;
			}
		}

		return err;
	}

	private void keepPromise(MRJOSType dflavor)
		throws IOException, UnsupportedFlavorException
	{
		Object data;
		int flags = 0;

		// The MIME map has no Java flavor behind it, so it is served straight from the mapper with
		// flags 0.
		if (MimeToOSTypeMapper.kTypeMimeMap.equals(dflavor))
		{
			data = fMimeToOSTypeMap.getMimeMap();
		}
		else
		{
			DataFlavor xflavor = fMimeToOSTypeMap.unmapFlavor(dflavor);
			data = fXContents.getTransferData(xflavor);
			flags = fXContents.getDataFlavorFlags(xflavor);
		}

		byte[] bytes = TranslationUtils.toByteArray(data);

		try
		{
			CarbonLock.acquire();
			check(ScrapFunctions.PutScrapFlavor(
				fCurScrap, dflavor.toInt(), flags,
				bytes.length, bytes));
		}
		finally
		{
			CarbonLock.release();
		}
	} /* keepPromise() */

	public synchronized Transferable getContents(Object client)
	{
		int curr_scrap;

		try
		{
			CarbonLock.acquire();

			curr_scrap = getCurrentScrapRef();

			// The same ScrapRef with cached contents means nothing changed since the last call.
			// The caller gets the identical object back, with no re-read of the scrap.
			if (curr_scrap == fCurScrap && fContents != null)
			{
				return fContents;
			}
		}
		finally
		{
			CarbonLock.release();
		}

		// Reached only when the scrap changed or nothing is cached. currentScrapChanged drops the
		// stale Java-side state before a new reader is built.
		fCurScrap = curr_scrap;

		currentScrapChanged();

		/*
		 * We keep the current new Transferable as a master copy that
		 * we can check against if the user turns around and calls
		 * this method again.  We don't, however, keep a copy of the
		 * data that's in the native scrap -- that would be wasting memory.
		 */

		fContents = new TranslatedTransferable(new ScrapTransfer(fCurScrap));

		return fContents;
	} /* getContents() */

	public synchronized void notify(int msg)
	{
		// This method is called by the Carbon event system to keep us
		// up to date.  When the Scrap Manager's contents have changed,
		// we mark all our data stale and let the user re-fetch it on
		// demand.  The current scrap's ref number determines whether
		// anything actually changed.

		switch (msg)
		{
			case 2:
			case 3:
			{
				int scrap = getCurrentScrapRef();
				// Notifications that leave the ScrapRef unchanged are ignored, so an owner is not
				// told it lost ownership when nothing changed.
				if (scrap != fCurScrap)
				{
					fCurScrap = scrap;
					currentScrapChanged();
				}
				break;
			}
		}
	}

	// Empties the current scrap and drops our cached contents.
	private void clear()
	{
		try
		{
			CarbonLock.acquire();
			check(ScrapFunctions.ClearCurrentScrap());
			// Zero marks "no scrap of ours" until setContents stores the new ref.
			fCurScrap = 0;
			currentScrapChanged();
		}
		finally
		{
			CarbonLock.release();
		}
	}

	/*
	 * Helper method that performs a scrap get and throws errors as
	 * needed.
	 */

	private static int[] sIntBuf = new int[1];

	static int getCurrentScrapRef()
	{
		int scrap_ref;

		try
		{
			CarbonLock.acquire();
			check(ScrapFunctions.GetCurrentScrap(sIntBuf));
			scrap_ref = sIntBuf[0];
		}
		finally
		{
			CarbonLock.release();
		}

		return scrap_ref;
	}

	private void currentScrapChanged()
	{
		if (fOwner != null)
		{
			// The owner is told exactly once, with the contents it set, and is then forgotten so
			// later changes do not notify it again.
			fOwner.lostOwnership(this, fContents);
			fOwner = null;
		}

		fContents = null;
		fXContents = null;
		fMimeToOSTypeMap = null;
	}

//--------------------------------------------------------------------
// error checking
//--------------------------------------------------------------------

	static public void check(int err)
	{
		// Zero means success. The known Scrap Manager codes become IllegalArgumentException,
		// OutOfMemoryError or MacOSError; any other nonzero code falls through to a generic
		// MacOSError.
		if (err == 0)
		{
			return;
		}

		switch (err)
		{
			case -50:
				throw new IllegalArgumentException("Illegal argument (paramErr) to Mac OS Scrap Manager function");
			case -4992:
				throw new MacOSError(err, "Error accessing scrap flavor data");
			case -4989:
				throw new IllegalArgumentException("Duplicate scrap flavor type");
			case -4997:
				throw new MacOSError(err, "Illegal flavor flags");
			case -108:
				throw new OutOfMemoryError("Not enough memory for Clipboard operation");
			case -102:
				throw new IllegalArgumentException("Unknown scrap flavor type");
			case -4990:
				throw new IllegalArgumentException("Unknown scrap reference number");
		}
		// Reached only for nonzero codes not listed above.
		throw new MacOSError(err, "Error from Scrap Manager");
	}

//--------------------------------------------------------------------
// A Transfer subclass that reads its flavors, and the MIME mapping
// if any, from a native ScrapRef.
//--------------------------------------------------------------------

	static class ScrapTransfer extends Transfer
	{
		private int fRef;
		private OSTypeToMimeMapper fMimeMap;

		ScrapTransfer(int ref)
		{
			fRef = ref;

			// First we get all the flavor types and read in the MIME
			// mapping, if any.

			int count;
			MRJOSType[] ostypes;
			int[] flags;

			byte[] mimemap = null;

			try
			{
				CarbonLock.acquire();

				// The flavor count sizes the info array before the list is fetched.
				check(ScrapFunctions.GetScrapFlavorCount(fRef, sIntBuf));

				count = sIntBuf[0];

				ScrapFlavorInfoArray info = new ScrapFlavorInfoArray(count);

				check(ScrapFunctions.GetScrapFlavorInfoList(fRef, sIntBuf, info.getArray()));

				// The count is re-read because the list call writes back how many entries it
				// actually filled. Only that many are used below.
				count = sIntBuf[0];

				ostypes = new MRJOSType[count];
				flags = new int[count];

				for (int i = 0; i < count; i++)
				{
					ostypes[i] = new MRJOSType(info.getFlavorType(i));
					flags[i] = info.getFlavorFlags(i);

					// The MIME map is a private flavor on the scrap. Its bytes are read now
					// because every other flavor's DataFlavor depends on it.
					if (MimeToOSTypeMapper.kTypeMimeMap.equals(ostypes[i]))
					{
						mimemap = privGetFlavorData(ostypes[i]);
					}
				}
			}
			finally
			{
				CarbonLock.release();
			}

			try
			{
				// A null map (no MIME flavor on the scrap) is passed through as is.
				fMimeMap = new OSTypeToMimeMapper(mimemap);
			}
			catch (IOException exc)
			{
				System.err.println("Unexpected error reading MIME mapping from scrap:");
				exc.printStackTrace(System.err);
				// If the map is unreadable, an empty mapper is used instead. Flavors it cannot map
				// are then skipped below rather than failing the whole transfer.
				fMimeMap = new OSTypeToMimeMapper();
			}

			// Second we map OSTypes to DataFlavors and tell the Transfer
			// superclass about them.

			for (int i = 0; i < count; i++)
			{
				DataFlavor flavor = fMimeMap.mapOSType(ostypes[i]);
				// OSTypes with no DataFlavor mapping, the map flavor itself included, are not
				// offered to Java clients.
				if (flavor != null)
				{
					// No data is attached here. It is fetched lazily through getPromiseData, which
					// avoids holding a copy of the scrap in memory.
					addFlavor(flavor, null);

					try
					{
						setDataFlavorFlags(flavor, flags[i]);
					}
					catch (UnsupportedFlavorException exc)
					{
					}
				}
			}

			// The flavor list is complete at this point, so the transfer is frozen.
			freeze();
		} /* ScrapTransfer() */

		protected Object getPromiseData(DataFlavor flavor) throws IOException
		{
			// Flavors known to the map are read from the native scrap; anything else is left to
			// the Transfer superclass.
			MRJOSType ostype = fMimeMap.unmapFlavor(flavor);

			if (ostype != null)
			{
				return privGetFlavorData(ostype);
			}
			else
			{
				return super.getPromiseData(flavor);
			}
		} /* getPromiseData() */

		/*
		 * Reads one flavor's bytes from the scrap; fails if the scrap
		 * has been replaced since this transfer was built.
		 */
		private byte[] privGetFlavorData(MRJOSType ostype)
		{
			try
			{
				CarbonLock.acquire();

				// This transfer is bound to the ScrapRef it was built from. Once the system scrap
				// is replaced, reads fail with IllegalStateException instead of returning another
				// scrap's data.
				if (getCurrentScrapRef() != fRef)
				{
					throw new IllegalStateException(
						"Clipboard contents have changed");
				}

				check(ScrapFunctions.GetScrapFlavorSize(fRef, ostype.toInt(), sIntBuf));

				// The data is read in two steps, size first and then bytes, so the buffer matches
				// the flavor exactly. A zero size gives an empty array.
				byte[] data = new byte[sIntBuf[0]];

				check(ScrapFunctions.GetScrapFlavorData(fRef, ostype.toInt(), sIntBuf, data));

				return data;
			}
			finally
			{
				CarbonLock.release();
			}
		} /* privGetFlavorData() */
	} /* ScrapTransfer subclass */
}
