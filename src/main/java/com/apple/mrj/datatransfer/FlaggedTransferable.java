package com.apple.mrj.datatransfer;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 **  A Transferable that tells more about each of its data flavors: flags,
 **  logically OR'd. Flag 2 marks a flavor that is translated from another
 **  one rather than supplied as it is.
 */

public interface
FlaggedTransferable extends Transferable
{
	/**
	 * Throws for a flavor the transferable does not offer. Test a translated flavor with (flags &
	 * 2) != 0.
	 */
	public int
	getDataFlavorFlags(DataFlavor flavor)
		throws UnsupportedFlavorException;
}
