package com.apple.mrj.datatransfer;

import java.awt.datatransfer.DataFlavor;

/**
 **  Machine to use a single translation between two data types.  This is an object
 **  holding both a source and a destination data flavor, indicating a particular
 **  translation is possible.  Use {@link TranslationSet} to hold several such translations.
 **/

public class
Translation
{
	/**
	 **  Constructs an immutable translation between two data flavors.
	 **
	 **	@param		source	source/input data flavor
	 **  @param		destination	destination/output data flavor for this translation
	 */

	public Translation(DataFlavor source, DataFlavor destination)
	{
		if (source == null || destination == null)
			throw new IllegalArgumentException("Cannot translate to/from null");
		// A translation to the same flavor is rejected, so source and destination always differ.
		if (source.equals(destination))
			throw new IllegalArgumentException("Illegal no-op Translation from " + source + " to " + destination);
		this.source = source;
		this.destination = destination;
		// The hash is computed once. Subtraction makes A to B and B to A hash differently: part
		// hashes 10 and 3 give 7 one way and -7 the other.
		fHashCode = hashCode(source) - hashCode(destination);
	}

	public boolean
	equals(Object with)
	{
		if (with == this)
			return true;
		if (with instanceof Translation)
		{
			Translation xlat = (Translation) with;
			// The cached hash is compared first as a cheap way to rule out a mismatch.
			return
				fHashCode == xlat.fHashCode &&
				source.equals(xlat.source) &&
				destination.equals(xlat.destination);
		}
		return false;
	}

	public int
	hashCode()
	{
		return fHashCode;
	}

	private static int
	hashCode(DataFlavor flavor)
	{
		return
			flavor.getMimeType().hashCode() ^
			flavor.getRepresentationClass().hashCode();
	}

	public String
	toString()
	{
		return "Translation[" + source.getMimeType() + " --> " + destination.getMimeType() + "]";
	}

	/** Input data flavor */

	public final DataFlavor	source;

	/** Output data flavor */

	public final DataFlavor	destination;

	private final int fHashCode;
}
