package com.apple.mrj.dnd;

import com.apple.mrj.datatransfer.TranslatedTransferable;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.util.Vector;

/**
* This is the base superclass for objects representing a memory resident
* drag object, for either an outgoing or incoming drag.
*
* An incoming Drag object represents a drag which has been deposited into
* Mac OS memory by the Drag Manager.
*
* An outgoing Drag object represents a drag which is yet to be created by
* the Drag Manager.
*/
public abstract class Drag
{
	static final boolean DEBUG = false;
	
	private int fRef;
	private int fOriginalRef;
	
	Vector fItems;
	
	Object fSource;
	Object fDestination;
	
	boolean fHasLeftSource;
	boolean fDropAccepted;
	
	Drag(int dragRef)
	{
		if (dragRef == 0) {
			throw new NullPointerException();
		}
		fRef = dragRef;
	}
	
	/**
	* Ends this Drag object and reclaims Mac OS memory which it uses, if
	* any.
	*/
	public synchronized void dispose() {
		disposeItems();
		// A zero ref marks the drag as disposed, and getRef throws from then on.
		fRef = 0;
	}
	
	/**
	* Returns true if dispose() has been called, false if not.
	*/
	public boolean isDisposed() {
		return fRef == 0;
	}
	
	/**
	* Disposes of this Drag's items, if any.
	*/
	void disposeItems() {
		if (fItems == null)
			return;
		// Only IncomingDragItem entries hold system data to release; other entries are just
		// dropped.
		for (int i = fItems.size() - 1; i >= 0; i--) {
			Object thisItem = fItems.elementAt(i);
			if (thisItem instanceof IncomingDragItem)
				((IncomingDragItem) thisItem).dispose();
		}
		fItems = null;
	}
	
	/** Returns the Mac OS ref number of this drag. */
	public int getRef() {
		if (fRef == 0) {
			throw new IllegalStateException("Attempt to use disposed Drag object");
		}
		return fRef;
	}
	
	/** Called when we're setting a new drag ref for the drag, pro
	tem. Called by DragPrivateAccess.setIncomingDragRef. */
	synchronized void overrideRef(int dragRef) {
		// Allowed only when overriding with a nonzero ref while no override is active, or when
		// restoring with 0 while one is active; overriding twice or restoring twice throws.
		if ((dragRef == 0 || fOriginalRef != 0) && (dragRef != 0 || fOriginalRef == 0))
			throw new IllegalStateException(
				"Illegal overrideRef(" + dragRef + ")");
		
		if (dragRef == 0) { // We're restoring the original ref.
			
			// Items read under the override ref belong to the other drag, so they are dropped
			// before the original ref is restored.
			if (fRef != fOriginalRef)
				disposeItems();
			fRef = fOriginalRef;
			fOriginalRef = 0;
		
		} else { // We're overriding it.

			// We might have lazily initialized our items already, using the original dragRef.
			// Since we are now overriding that with the drag ref for the whole drag,
			// we need to forget our (possibly stale) items.
			if (fRef != dragRef)
				disposeItems();
			fOriginalRef = fRef;
			fRef = dragRef;
		}
	}

	/** Compares using the Mac OS-assigned reference number. */
	public boolean equals(Drag drag)
	{
		// Two drags are equal when they share the current ref, which changes while overrideRef is
		// in force.
		return fRef == drag.fRef;
	}
	
	/** Compares using the reference number. */
	public boolean equals(Object obj)
	{
		return obj == this || obj instanceof Drag && equals((Drag) obj);
	}
	
	/** Uses the drag ref as a hash value. */
	public int hashCode()
	{
		// Uses the current ref, so the hash changes when the ref is overridden or disposed; avoid
		// keeping drags in hashed collections across those calls.
		return fRef;
	}
	
	/**
	* getItemCount returns the number of items of this drag.
	*
	* @return the number of items that this drag contains
	*/
	public synchronized int getItemCount() {
		// Items are read lazily on first use and read again after disposeItems clears them.
		if (fItems == null) readItemsFromDragRef();
		return fItems.size();
	}
	
	/**
	* getItem returns an Transferrable object that contains this item's data.
	*
	* @param index the index of the item data requested (from 0 to
	*				getItemCount() - 1)
	* @return the Transferable for the item
	*/
	public synchronized Transferable getItem(int index) {
		if (fItems == null) readItemsFromDragRef();
		return (Transferable) fItems.elementAt(index);
	}
	
	/**
	 * Initializes the drag item vector from the drag ref.
	 */
	void readItemsFromDragRef() {
		int count = countDragRefItems();
		Vector items = new Vector(count);
		for (int i = 0; i < count; i++) {
			IncomingDragItem item = new IncomingDragItem(getRef(), i);
			items.addElement(new TranslatedTransferable(item));
		}
		fItems = items;
	}
	
	/**
	 * Returns the number of drag items known by the system for this drag ref.
	 */
	int countDragRefItems() {
		try {
			com.apple.mrj.macos.carbon.CarbonLock.acquire();
			// sOutShort is a shared static buffer, so it is read only while the Carbon lock is
			// held.
			check(com.apple.mrj.macos.generated.DragFunctions.CountDragItems(getRef(), sOutShort));
			return sOutShort[0];
		} finally {
			com.apple.mrj.macos.carbon.CarbonLock.release();
		}
	}
	
	/**
	* Tests whether each item of this drag contains at least one of a
	* set of data flavors.
	*
	* This method asks each Drag item for its list of supported data
	* flavors and determines whether each item supports at least one
	* of which the <code>flavors</code> are specified.
	*
	* @param flavors the flavors
	* @return true if each item contains at least one of the flavors,
	* false if not
	*/
	public synchronized boolean allItemsContainFlavors(DataFlavor[] flavors)
	{
		int count = getItemCount();
		for (int i = 0; i < count; ++i) {
			if (findItemFlavor(i, flavors) == null) {
				return false;
			}
		}
		return true;
	}
	
	/**
	* Returns a data flavor supported by this item, given
	* a list of flavors.
	*
	* The item's flavors are checked from last to first; for the first one
	* that matches, the first equal flavor in the array is returned.
	*
	* @param itemIndex the index of the item
	* @param flavors the flavors to be tested
	* @return the matching DataFlavor, or null if this item does not
	* support any of the specified flavors
	*/
	public synchronized DataFlavor findItemFlavor(int itemIndex, DataFlavor[] flavors) {
		DataFlavor[] itemFlavors = getItem(itemIndex).getTransferDataFlavors();
		// Walks the item's flavors from last to first, so a later item flavor wins over an earlier
		// one.
		for (int i = itemFlavors.length - 1; i >= 0; i--) {
			DataFlavor itemFlavor = itemFlavors[i];
			for (int f = 0; f < flavors.length; f++) {
				if (flavors[f].equals(itemFlavor)) {
					return flavors[f];
				}
			}
		}
		return null;
	}
	
	/**
	 * Whether the drop was accepted on the incoming drag.
	 * @return Whether the drop was accepted on this drag
	 * @see IncomingDrag#setDropAccepted(boolean)
	 */
	public boolean isDropAccepted() {
		return fDropAccepted;
	}
	
	/**
	 * Returns true if the drag has left the sender's window.
	 */
	boolean getHasLeftSenderWindow() {
		// Bit 0x1 of the drag attributes.
		return (getAttributes() & 1) != 0;
	}
	
	/**
	 * Returns true if the drag is inside the sender's window.
	 */
	public boolean getInsideSenderWindow() {
		// Bit 0x4 of the drag attributes.
		return (getAttributes() & 4) != 0;
	}
	
	/**
	* @return the attributes of this Drag, as an int.
	*/
	int getAttributes() {
		try {
			com.apple.mrj.macos.carbon.CarbonLock.acquire();
			check(
				com.apple.mrj.macos.generated.DragFunctions.
					GetDragAttributes(getRef(),
						sOutInt
				)
			);
			return sOutInt[0];
		} finally {
			com.apple.mrj.macos.carbon.CarbonLock.release();
		}
	}
	
	/**
	* Gets the state of the modifier keys and mouse button from the
	* DragReference during a drag. These modifiers
	* are useful for doing override-style Drags: Drags which get
	* canceled if the user presses some specific modifier key.
	*
	* Fills in the given arrays:
	*
	* modifiers[0] = the current modifiers
	* mouseDownModifiers[0] = the state of the modifiers at MouseDown time.
	* mouseUpModifiers[0] = the state of the modifiers at MouseUp time.
	*/
	void getModifiers(short[] modifiers, short[] mouseDownModifiers, short[] mouseUpModifiers)
	{
		try {
			com.apple.mrj.macos.carbon.CarbonLock.acquire();
			check(
				com.apple.mrj.macos.generated.DragFunctions.
					GetDragModifiers(getRef(),
						modifiers,
						mouseDownModifiers,
						mouseUpModifiers
				)
			);
		} finally {
			com.apple.mrj.macos.carbon.CarbonLock.release();
		}
	}
	
	public Object getSource()
	{
		return fSource;
	}
	
	public Object getDestination()
	{
		return fDestination;
	}
	
	public boolean getHasLeftSource()
	{
		return fHasLeftSource || getHasLeftSenderWindow();
	}
	
	void setDestination(Object destination)
	{
		if (destination != fDestination) {
			fDestination = destination;
			// Any destination other than the source marks the drag as having left the source;
			// returning to the source does not clear this.
			if (fDestination != fSource)
				fHasLeftSource = true;
		}
	}
	
	/**
	 * Turns a nonzero Drag Manager result into an exception; 0 means success and returns normally.
	 */
	public static void check(short err)
	{
		if (err == 0)
			return;
		switch (err) {
		case -108:
			throw new OutOfMemoryError("Not enough memory for drag operation");
		case -50:
			throw new IllegalArgumentException("Illegal argument (paramErr) to Mac OS Drag Manager function");
		case -1854:
			throw new com.apple.mrj.macos.toolbox.MacOSError(err, "Error accessing drag flavor data");
		case -1853:
			throw new IllegalArgumentException("Duplicate drag item flavor type");
		case -1852:
			throw new IllegalArgumentException("Unknown drag item flavor type");
		case -1851:
			throw new IllegalArgumentException("Unknown drag item reference number");
		default:
			throw new com.apple.mrj.macos.toolbox.MacOSError(err, "Error from Drag Manager");
		}
	}
	
	public String toString()
	{
		return super.toString() + "[dragRef=" + fRef + "]";
	}
	
	/**
	 * Shared output buffers for native calls; use them only inside the Carbon lock.
	 */
	static int[] sOutInt = new int[1];
	static short sOutShort[] = new short[1];
}
