package com.apple.mrj.datatransfer;

import com.apple.mrj.datatransfer.translators.FileTranslator;
import com.apple.mrj.datatransfer.translators.TextTranslator;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Maps each Translation to the Translator that performs it, or to an Instantiator that creates one
 * on first use.
 */
public class
TranslationSet implements Translator
{
	/**
	 **  Static instance of a TranslationSet already set up with the standard
	 **  text and file translators.
	 */

	public static final TranslationSet standard = new TranslationSet();

	/**
	 * Static initializers run in text order, so standard already exists when these translators are
	 * registered.
	 */
	static
	{
		standard.addTranslator(new TextTranslator());
		standard.addTranslator(new FileTranslator());
	}

	public TranslationSet()
	{
	}

	/**
	 **  Adds all translations in a Translator.
	 */

	public void
	addTranslator(Translator translator)
	{
		// Reading the translator's list happens outside the lock. Registering an equal translation
		// again replaces the earlier translator.
		Translation[] translations = translator.getTranslations();
		synchronized (fTranslations)
		{
			for (int i = 0; i < translations.length; i++)
				fTranslations.put(translations[i], translator);
			// Drops the cached list so the next getTranslations call rebuilds it.
			fTransList = null;
		}
	}

	public void
	addTranslator(DataFlavor source, DataFlavor destination, String className)
	{
		synchronized (fTranslations)
		{
			// Only the class name is recorded here; doTranslate loads the class on first use and
			// reports a failure as IOException.
			fTranslations.put(new Translation(source, destination), Instantiator.forClass(className));
			fTransList = null;
		}
	}

	/**
	 **  Returns translations added with addTranslator.
	 */

	public Translation[]
	getTranslations()
	{
		// Reads the cache without locking, then checks again under the lock before building it.
		Translation[] trans = fTransList;
		if (trans == null)
			synchronized (fTranslations)
			{
				if ((trans = fTransList) == null)
				{
					fTransList = new Translation[fTranslations.size()];
					int i = 0;
					for (Enumeration e = fTranslations.keys(); e.hasMoreElements(); )
						fTransList[i++] = (Translation) e.nextElement();
					trans = fTransList;
				}
			}

		//	return a copy so caller can't modify it

		return (Translation[]) trans.clone();
	}

	/**
	 **  Finds all possible ways to translate from the source data flavors.
	 **
	 **  @param		sourceFlavors	given flavors to translate
	 **  @return					All data flavors that can be produced from
	 **								the given flavors.  This is a new array
	 **								that you can modify as your needs dictate.
	 */

	public DataFlavor[]
	getTranslationsFrom(DataFlavor[] sourceFlavors)
	{
		Vector destFlavors = new Vector();
		Translation[] translations = getTranslations();
		for (int i = 0; i < sourceFlavors.length; i++)
		{
			DataFlavor sourceFlavor = sourceFlavors[i];
			for (int j = 0; j < translations.length; j++)
			{
				Translation xlat = translations[j];
				if (xlat.source.equals(sourceFlavor))
				{
					DataFlavor id = xlat.destination;
					int k;
					// Skips destinations the source already offers and ones already collected, so
					// each added flavor appears once.
					for (k = sourceFlavors.length; --k >= 0; )
						if (sourceFlavors[k].equals(id))
							break;
					if (k < 0 && destFlavors.indexOf(id) < 0)
						destFlavors.addElement(id);
				}
			}
		}
		DataFlavor[] r = new DataFlavor[destFlavors.size()];
		destFlavors.copyInto(r);
		return r;
	}

	/**
	 **  Translates between source object and destination type.  Use this if you already
	 **  have a source object and know its particular compatible data flavor, which may not
	 **  be any of the source's supported data flavors (like if the source object is a
	 **  {@link TranslatedTransferable}).
	 **
	 **  @param		source			Source object, already in a data form (e.g. plain text managed in a StringBuffer).
	 **  @param		xlat			translation from the source's data flavor to the desired final data flavor
	 **  @exception UnsupportedFlavorException The translation is not supported.
	 */

	public Object
	translate(Object source, Translation xlat)
		throws UnsupportedFlavorException, IOException
	{
		// Lookup uses Translation.equals and hashCode, so an equal Translation built elsewhere
		// finds the same translator.
		Object translator = fTranslations.get(xlat);
		if (translator == null)
			throw new UnsupportedFlavorException(xlat.destination);
		return doTranslate(source, xlat, translator);
	}

	/**
	 **  Translates the data of a source transferable to the destination flavor, using
	 **  the first of the source's data flavors for which a translation exists.
	 **
	 **  @param		source			Source transferable
	 **  @param		destination	desired destination flavor--destination output of the translation
	 **  @return					result of translation
	 **  @exception UnsupportedFlavorException The input/output translation is not supported
	 **							for any of the source transferable's data flavors.
	 */

	public Object
	translate(Transferable source, DataFlavor destination)
		throws UnsupportedFlavorException, IOException
	{
		DataFlavor[] sourceFlavors = source.getTransferDataFlavors();
		// Source flavors are tried in the source's order, and the first with a registered
		// translation wins. Only that flavor's data is fetched.
		for (int i = 0; i < sourceFlavors.length; i++)
		{
			// This throws IllegalArgumentException when a source flavor equals the destination.
			Translation xlat = new Translation(sourceFlavors[i], destination);
			Object translator = fTranslations.get(xlat);
			if (translator != null)
				return doTranslate(source.getTransferData(sourceFlavors[i]), xlat, translator);
		}
		throw new UnsupportedFlavorException(destination);
	}

	private Object
	doTranslate(Object input, Translation xlat, Object translator)
		throws UnsupportedFlavorException, IOException
	{
		// An Instantiator entry becomes a real translator here; any failure to create it is
		// reported as IOException.
		if (translator instanceof Instantiator)
		{
			try {
				translator = ((Instantiator) translator).getInstance();
			}
			catch (Exception e) {
				throw new IOException("Can't load Translator: " + e);
			}
		}
		return ((Translator) translator).translate(input, xlat);
	}

	private Hashtable fTranslations = new Hashtable();
	private Translation[] fTransList;
}
