package com.apple.mrj.datatransfer;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
 * Wraps a source and adds every flavor the translation set can produce from the source's flavors.
 * Flavors the source has are always served by the source itself.
 */
public class
TranslatedTransferable implements FlaggedTransferable
{
	public
	TranslatedTransferable(Transferable source, TranslationSet translationSet)
	{
		fSource = source;
		fTranslationSet = translationSet;
	}

	public
	TranslatedTransferable(Transferable source)
	{
		this(source, TranslationSet.standard);
	}

	/**
	 **  Accessor for the source object.  Useful if you're following TranslatedTransferable
	 **  references because you may want to detect when it stops wrapping.
	 **
	 **  @return		the source passed in the constructor
	 */

	public Transferable
	getSource()
	{
		return fSource;
	}

	public TranslationSet
	getTranslationSet()
	{
		return fTranslationSet;
	}

	public boolean
	isFlavorTranslated(DataFlavor flavor)
	{
		// A flavor counts as translated whenever the source lacks it, even if no translation
		// produces it.
		return !fSource.isDataFlavorSupported(flavor);
	}

	//	=====   INTERFACE FlaggedTransferable   ================================================


	 /**
	 **  Gets the source's data flavors followed by the flavors that can be
	 **  obtained from them by translation.
	 **
	 **  @return	Array of the data flavors supported.
	 */

	public synchronized DataFlavor[]
	getTransferDataFlavors()
	{
		// Computed once and cached; later changes to the source's flavors or to the translation
		// set are not reflected.
		if (fFlavors == null)
			computeFlavors();
		// Cloned, so callers cannot alter the cache.
		return (DataFlavor[]) fFlavors.clone();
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
		if (fFlavors == null)
			computeFlavors();
		for (int i = fFlavors.length; --i >= 0; )
				if (flavor.equals(fFlavors[i]))
					return true;
		return false;
	}

    public Object
	getTransferData(DataFlavor flavor)
		throws UnsupportedFlavorException, IOException
	{
		// Translation is tried only for flavors the source lacks; an unproducible flavor ends in
		// UnsupportedFlavorException from translate.
		return fSource.isDataFlavorSupported(flavor) ?
			fSource.getTransferData(flavor) :
			fTranslationSet.translate(fSource, flavor);
	}

 	public int
	getDataFlavorFlags(DataFlavor flavor)
		throws UnsupportedFlavorException
	{
		// Any flavor the source lacks gets 2, without checking whether a translation can produce
		// it.
		if (fSource.isDataFlavorSupported(flavor))
			return (fSource instanceof FlaggedTransferable) ?
				((FlaggedTransferable) fSource).getDataFlavorFlags(flavor) :
				0;
		else
			return 2;	//	flag for a translated flavor
	}

	//	=====   UTILITY   ======================================================================

	public static Transferable
	getSourceOfFlavor(Transferable source, DataFlavor flavor)
	{
		// Walks inward through nested wrappers and stops at the first one that must translate the
		// flavor; if none does, returns the innermost source.
		while (source instanceof TranslatedTransferable)
		{
			TranslatedTransferable t = (TranslatedTransferable) source;
			if (t.isFlavorTranslated(flavor))
				return t;
			source = t.getSource();
		}
		return source;
	}

	private void
	computeFlavors()
	{
		DataFlavor[] sourceFlavors = fSource.getTransferDataFlavors();
		DataFlavor[] adds = fTranslationSet.getTranslationsFrom(sourceFlavors);
		// Source flavors come first, then added ones; getTranslationsFrom leaves out flavors the
		// source has. For example, 2 source flavors and 1 addition give an array of 3.
		fFlavors = new DataFlavor[sourceFlavors.length + adds.length];
		System.arraycopy(sourceFlavors, 0, fFlavors, 0, sourceFlavors.length);
		System.arraycopy(adds, 0, fFlavors, sourceFlavors.length, adds.length);
	}

	private final Transferable	fSource;
	private final TranslationSet	fTranslationSet;
	private DataFlavor[]	fFlavors;
}
