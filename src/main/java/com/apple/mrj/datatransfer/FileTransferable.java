package com.apple.mrj.datatransfer;

import com.apple.mrj.datatransfer.translators.FileTranslator;
import com.apple.mrj.dnd.IncomingDrag;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
	This is a java.awt.datatransfer.Transferable for a drag of files from the Macintosh file system.
	It offers the dragged items as HFS file items as well as a java file list.
	<br><br>
	This supports the java file list transfer data flavor (javaFileListFlavor) as well as the HFS file flavor (OSTypeFlavor.kTypeHFS).
*/
public class FileTransferable implements Transferable {
		/**
		 * Shared by every instance; it only holds a FileTranslator for the java file list flavor.
		 */
		private static final TranslationSet fileTranslationSet;
		
		static {
			fileTranslationSet = new TranslationSet();
			fileTranslationSet.addTranslator(new FileTranslator());
		}
		
		private final TranslationSet translationSet;
		private Transferable[] items;
		/**
		 * The HFS flavor comes first, ahead of the java file list flavor.
		 */
		private static final DataFlavor[] kSupportedFlavorArray;
		/**
			A DataFlavor array that contains just one element - com.apple.mrj.datatransfer.OSTypeFlavor.kTypeHFS.
		*/
		private static final DataFlavor[] kHFSFileFlavorArray;
		
		static {
			kSupportedFlavorArray = new DataFlavor[] {OSTypeFlavor.kTypeHFS, DataFlavor.javaFileListFlavor};
			kHFSFileFlavorArray = new DataFlavor[] {OSTypeFlavor.kTypeHFS};
		}
		
		/**
			Create a Transferable based on a data transfer initiated by a file drag action.
			If not all items of the IncomingDrag contain the kHFSFileFlavorArray flavors, then this will reject the data and throw the Exception.
			
			@param drag - the data being transferred.
		*/
		public FileTransferable(IncomingDrag drag) throws UnsupportedFlavorException {
			// The drag is rejected as a whole unless every item has the HFS flavor, so each item
			// in items can give HFS data.
			if (!drag.allItemsContainFlavors(kHFSFileFlavorArray)) {
				throw new UnsupportedFlavorException(null);
			}
			
			int itemCount = drag.getItemCount();
			// The item Transferables are copied into a new array when the object is made, so later
			// calls do not go back to the drag.
			items = new Transferable[itemCount];
			for (int itemIndex = 0; itemIndex < itemCount; itemIndex++) {
				items[itemIndex] = drag.getItem(itemIndex);
			}
			
			translationSet = fileTranslationSet;
		}

		/**
			Return the TranslationSet for this Transferable class.
		 
			@returns the TranslationSet for this Transferable class.
		*/
		public TranslationSet getTranslationSet() {
			return translationSet;
		}

		/**
			Get the Transferable for each item as it is contained in the drag object originally.
		
			@returns a Transferable array.
		*/
		public Transferable[] getItems() {
			// The internal array is returned, so changes made by a caller show in this object too.
			return items;
		}

		/**
			Return whether the given DataFlavor is produced by translation.
			The only translated flavor is the java file list flavor.
		 
			@param flavor - the DataFlavor being queried for.
			@returns a boolean indicating if that DataFlavor is translated.
		*/
		public boolean isFlavorTranslated(DataFlavor flavor) {
			return flavor.equals(DataFlavor.javaFileListFlavor);
		}

		/**
			Get all of the dataflavors that are supported by this Transferable.
			The HFS file flavor, and the normal java file list.
			Each individual member of the drag may of course have other dataflavors using the getItems().
		
			@returns a DataFlavor[] array of all of the DataFlavors that are supported.
		*/
		synchronized public DataFlavor[] getTransferDataFlavors() {
			// The shared static array is returned, so a caller that changes it changes it for
			// every instance.
			return kSupportedFlavorArray;
		}
		
		/**
			Query this Transferable about whether it can provide a certain flavor of data.
		 
			@param flavor - the data flavor in question.
			@returns a boolean value indicating whether the given data flavor is one of the supported data flavors in kSupportedFlavorArray.
		*/
		synchronized public boolean isDataFlavorSupported(DataFlavor flavor) {
			boolean result = false;
			for (int index = 0; index < kSupportedFlavorArray.length; index++) {
				if (flavor.equals(kSupportedFlavorArray[index])) {
					result = true;
					break;
				}
			}
			return result;
		}

		/**
			Return the transfer data from this Transferable for a DataFlavor.
			For the java file list flavor the items are translated; for the HFS file flavor the items are returned as they are.
		 
			@param flavor - the data flavor in question.
			@returns an Object of the type supplied by the DataFlavor queried for representation of this class, if it is supported.
		*/
		public Object getTransferData(DataFlavor flavor) throws java.awt.datatransfer.UnsupportedFlavorException {
			// A translation failure comes back as UnsupportedFlavorException, the only checked
			// exception the Transferable interface allows here.
			if (flavor.equals(DataFlavor.javaFileListFlavor)) {
				try {
					return translationSet.translate(this, DataFlavor.javaFileListFlavor);
				} catch (IOException e) {
					throw new UnsupportedFlavorException(flavor);
				}
			} else if (flavor.equals(OSTypeFlavor.kTypeHFS)) {
				// For the HFS flavor the result is the Transferable[] of items, not file data.
				return items;
			}
			
			throw new UnsupportedFlavorException(flavor);
		}
}
