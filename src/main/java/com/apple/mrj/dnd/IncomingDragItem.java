package com.apple.mrj.dnd;

import com.apple.mrj.MRJOSType;
import com.apple.mrj.datatransfer.MimeToOSTypeMapper;
import com.apple.mrj.datatransfer.OSTypeToMimeMapper;
import com.apple.mrj.datatransfer.Transfer;

import java.awt.datatransfer.DataFlavor;
import java.io.IOException;
import java.util.Hashtable;

/**
* One item of a drag held in Mac OS memory by the Drag Manager, as a
* Transferable.
*
* Its flavors are the item's Drag Manager flavor types, each mapped to a
* DataFlavor through the MIME map which a Java sender puts on the item as
* one more flavor ('mime'); types without a mapping become OSTypeFlavors.
* The data of a flavor is read from the Drag Manager, as bytes, the first
* time it is asked for; Transfer hands it out as an InputStream (or a
* Reader or deserialized object, as the flavor asks).
*/
final class IncomingDragItem extends Transfer {
	/**
	 * Not final: dispose sets it to 0, after which no data is read.
	 */
	private int fDragRef;
	private final int fItemRef;
	
	/**
	 * The Drag Manager flavor type of each DataFlavor of this item.
	 */
	private final Hashtable fTypes = new Hashtable();
	
	/**
	 * Reads the flavor types of the item at the given index (from 0) of the drag.
	 */
	IncomingDragItem(int dragRef, int index) {
		// Set first, since readFlavorData below uses it.
		fDragRef = dragRef;
		int[] types;
		byte[] mimeMap = null;
		try {
			com.apple.mrj.macos.carbon.CarbonLock.acquire();
			// Drag.sOutInt and sOutShort are shared out-parameters. Each is read right after its
			// call, inside the Carbon lock.
			Drag.check(
				com.apple.mrj.macos.generated.DragFunctions.
					GetDragItemReferenceNumber(dragRef,
						(short) (index + 1), // index not zero-based
						Drag.sOutInt
				)
			);
			fItemRef = Drag.sOutInt[0];
			Drag.check(com.apple.mrj.macos.generated.DragFunctions.CountDragItemFlavors(dragRef, fItemRef, Drag.sOutShort));
			// The count comes back in a signed short. Masking reads it as 0 to 65535, so a large
			// count is not negative.
			types = new int[Drag.sOutShort[0] & 0xFFFF];
			for (int i = 0; i < types.length; i++) {
				Drag.check(
					com.apple.mrj.macos.generated.DragFunctions.
						GetFlavorType(dragRef, fItemRef,
							(short) (i + 1), // index not zero-based
							Drag.sOutInt
					)
				);
				types[i] = Drag.sOutInt[0];
				// The map is read now, since the DataFlavor of every other type depends on it.
				if (types[i] == MimeToOSTypeMapper.kTypeMimeMap.toInt())
					mimeMap = readFlavorData(types[i]);
			}
		} finally {
			com.apple.mrj.macos.carbon.CarbonLock.release();
		}
		
		OSTypeToMimeMapper mapper;
		try {
			// With no map flavor on the item, mimeMap is still null here.
			mapper = new OSTypeToMimeMapper(mimeMap);
		} catch (IOException e) {
			// An unreadable map is ignored: the types are then offered as OSTypeFlavors.
			mapper = new OSTypeToMimeMapper();
		}
		for (int i = 0; i < types.length; i++) {
			MRJOSType type = new MRJOSType(types[i]);
			DataFlavor flavor = mapper.mapOSType(type);
			// The map itself and synthesized types it does not map have no flavor. Of two types
			// with equal flavors, the first is kept.
			if (flavor != null && !isDataFlavorSupported(flavor)) {
				addFlavor(flavor, null);
				// Lets getPromiseData find the Drag Manager type behind the flavor.
				fTypes.put(flavor, type);
			}
		}
		freeze();
	}
	
	/**
	 * Releases this item's hold on the drag; data not read by then can no
	 * longer be had.
	 */
	synchronized void dispose() {
		// Only the reference is forgotten; this class does not release the drag. Being
		// synchronized with getPromiseData, it waits for a read in progress.
		fDragRef = 0;
	}
	
	/**
	 * Reads the data of a flavor from the Drag Manager. Transfer keeps the bytes, so each flavor
	 * is read once.
	 */
	protected synchronized Object getPromiseData(DataFlavor flavor) throws IOException {
		// Asking for data after dispose throws an IOException instead of calling the Drag Manager
		// with a stale reference.
		if (fDragRef == 0)
			throw new IOException("Drag item data is no longer available");
		try {
			com.apple.mrj.macos.carbon.CarbonLock.acquire();
			return readFlavorData(((MRJOSType) fTypes.get(flavor)).toInt());
		} finally {
			com.apple.mrj.macos.carbon.CarbonLock.release();
		}
	}
	
	/**
	 * Returns the bytes of a flavor of this item. Call only inside the Carbon lock.
	 */
	private byte[] readFlavorData(int type) {
		Drag.check(com.apple.mrj.macos.generated.DragFunctions.GetFlavorDataSize(fDragRef, fItemRef, type, Drag.sOutInt));
		// Sized to what the Drag Manager reports; a size of 0 gives an empty array.
		byte[] data = new byte[Drag.sOutInt[0]];
		// The size is passed in as the buffer's and comes back as the count of bytes read.
		Drag.check(
			com.apple.mrj.macos.generated.DragFunctions.
				GetFlavorData(fDragRef, fItemRef, type,
					data,
					Drag.sOutInt,
					0
			)
		);
		// Fewer bytes may come back than were announced. The array is trimmed so its length is the
		// count read.
		if (Drag.sOutInt[0] < data.length) {
			byte[] read = new byte[Drag.sOutInt[0]];
			System.arraycopy(data, 0, read, 0, read.length);
			data = read;
		}
		return data;
	}
}
