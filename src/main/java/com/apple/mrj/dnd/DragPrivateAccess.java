/*
 * Hands package-private drag operations to one client through public delegating methods. The
 * constructor succeeds once; later attempts throw SecurityException, so only the first holder gets
 * these calls. Most methods forward directly to OutgoingDrag or Drag; setIncomingDragRef and
 * setCurrentDestination also act on whichever outgoing drag is currently active.
 */
package com.apple.mrj.dnd;

/**
* This class gives a single client access to package-level drag
* operations.
*
* @see OutgoingDrag
* @see IncomingDrag
*/
public class DragPrivateAccess {
	private static boolean sInstantiated;

	static Class dragPrivateAccessClass; // common source of synchronization

	/** Can be instantiated only once. */
	public DragPrivateAccess() throws SecurityException {
		// Synchronizes on this class's Class object, loading it on first use, so the test and set
		// of sInstantiated happen together.
		synchronized (dragPrivateAccessClass != null
			? dragPrivateAccessClass
			: (dragPrivateAccessClass = classForName("com.apple.mrj.dnd.DragPrivateAccess"))
		) {
			// The flag is never cleared, so a second instance is refused for the life of the
			// class.
			if (sInstantiated)
				throw new SecurityException("DragPrivateAccess has already been claimed by a prior client");
			sInstantiated = true;
		}
	}
	
	public IncomingDrag createIncomingDrag(int dragRef) {
		return new IncomingDrag(dragRef);
	}
	
	public OutgoingDrag createOutgoingDrag() {
		return new OutgoingDrag();
	}
	
	public boolean track(OutgoingDrag outgoing, Object windowRef,
		byte[] cursorData, int callbackInterval) {
		
		return outgoing.track(windowRef, cursorData, callbackInterval);
	}
	
	public void preTrack(OutgoingDrag outgoing, Object windowRef) {
		outgoing.preTrack(windowRef);
	}
	
	public void postTrack(OutgoingDrag outgoing, short result) {
		outgoing.postTrack(result);
	}
	
	public void getModifiers(Drag drag, short[] modifiers, short[] mouseDownModifiers, short[] mouseUpModifiers) {
		drag.getModifiers(modifiers, mouseDownModifiers, mouseUpModifiers);
	}
	
	public OutgoingDrag getCurrentOutgoingDrag() {
		return OutgoingDrag.getCurrentOutgoingDrag();
	}
	
	/**
	 * Passes the ref to the current outgoing drag's overrideRef, where 0 restores its original
	 * ref; with no outgoing drag this does nothing.
	 */
	public void setIncomingDragRef(int dragRef) {
		OutgoingDrag outgoing = OutgoingDrag.getCurrentOutgoingDrag();
		if (outgoing != null)
			outgoing.overrideRef(dragRef);
	}
	
	/**
	 * Records the peer on the incoming drag and on any active outgoing drag, keeping the two
	 * sides' destinations in step.
	 */
	public void setCurrentDestination(IncomingDrag currentDrag, Object peer) {
		currentDrag.setDestination(peer);
		Drag outgoing = OutgoingDrag.getCurrentOutgoingDrag();
		if (outgoing != null)
			outgoing.setDestination(peer);
	}
	
	/**
	 * Turns the checked ClassNotFoundException into an unchecked error so it can be used inside
	 * the synchronized expression.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException cnfe) {
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}
}
