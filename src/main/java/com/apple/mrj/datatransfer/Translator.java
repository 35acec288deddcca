package com.apple.mrj.datatransfer;

import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
 **  This is the interface that all translators must support.
 **
 **  A translator reports the translations it can perform and converts
 **  input data according to one of them.
 */


public interface
Translator
{
	/**
	 **  Describes this translator's capabilities.  Return the complete set
	 **  of translations you can perform.
	 **/

	public Translation[]
	getTranslations();

	/**
	 **  Converts the input into the data type specified by the translation's destination.
	 **
	 **  @param	input			Object to translate.  You can assume that
	 **							this object's data type matches the source
	 **							of one of the translations reported by getTranslations.
	 **  @param	translation  	Translation to perform
	 **  @return				Some new object representing the output, in the
	 **						translation's destination data flavor.
	 **  @exception UnsupportedFlavorException Data flavor translation not
	 **						supported by this Translator.
	 **  @exception IOException   A problem occurred while trying to fully translate the data.
	 */

	public Object
	translate(Object input, Translation translation)
		throws UnsupportedFlavorException, IOException;
}
