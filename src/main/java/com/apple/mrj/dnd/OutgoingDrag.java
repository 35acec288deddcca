package com.apple.mrj.dnd;

import com.apple.mrj.macos.generated.AppearanceFunctions;
import com.apple.mrj.macos.generated.DragInputClosureUPP;
import com.apple.mrj.macos.generated.DragInputInterface;
import com.apple.mrj.macos.generated.EventFunctions;
import com.apple.mrj.macos.generated.EventRecordStruct;
import com.apple.mrj.macos.generated.OSUtilFunctions;
import com.apple.mrj.macos.generated.PointStruct;
import com.apple.mrj.macos.generated.QuickdrawFunctions;

import java.awt.Cursor;
import java.awt.dnd.DragSource;

/**
* This class represents a drag which this VM originates: a Drag Manager
* drag, made when the object is, which is tracked once and then released.
*
* Its items are those of the Drag Manager drag, as for an incoming drag.
* While it is tracked it is the current outgoing drag, and incoming drags
* of this VM take its source and items from it.
*
* @see DragInitiatorEvent
* @see IncomingDrag
*/
public final class OutgoingDrag extends Drag {
	/**
	 * The drag being tracked, if any; guarded by the class.
	 */
	private static OutgoingDrag sCurrentOutgoingDrag;
	
	/**
	 * The drag NewDrag made, which dispose releases; getRef returns another while overrideRef is
	 * in force.
	 */
	private final int fOwnRef;
	
	/**
	 * Throws if the Drag Manager cannot make a drag.
	 */
	OutgoingDrag() {
		// newDrag is static because it runs as the superclass constructor's argument, before this
		// object exists.
		super(newDrag());
		// Kept apart from getRef, which overrideRef may redirect, so that dispose releases only
		// the drag this object made.
		fOwnRef = getRef();
	}
	
	private static int newDrag() {
		try {
			com.apple.mrj.macos.carbon.CarbonLock.acquire();
			check(com.apple.mrj.macos.generated.DragFunctions.NewDrag(sOutInt));
			return sOutInt[0];
		} finally {
			com.apple.mrj.macos.carbon.CarbonLock.release();
		}
	}
	
	/**
	 * Releases the Drag Manager drag too.
	 */
	public synchronized void dispose() {
		// A second call returns at once. postTrack disposes too, so the drag is never released
		// twice.
		if (isDisposed())
			return;
		super.dispose();
		try {
			com.apple.mrj.macos.carbon.CarbonLock.acquire();
			// fOwnRef, not getRef, so an overriding reference is never disposed here.
			check(com.apple.mrj.macos.generated.DragFunctions.DisposeDrag(fOwnRef));
		} finally {
			com.apple.mrj.macos.carbon.CarbonLock.release();
		}
	}
	
	/**
	 * Returns the drag being tracked, or null if none is.
	 */
	static synchronized OutgoingDrag getCurrentOutgoingDrag() {
		return sCurrentOutgoingDrag;
	}
	
	/**
	 * Makes this the current outgoing drag, from the given source window,
	 * before it is tracked. Throws if another drag is being tracked.
	 * track calls it; a caller which tracks the drag itself calls it, and
	 * postTrack after.
	 */
	void preTrack(Object windowRef) {
		synchronized (OutgoingDrag.class) {
			// Calling again for this drag is allowed; only a different drag being tracked is
			// refused.
			if (sCurrentOutgoingDrag != null && sCurrentOutgoingDrag != this)
				throw new IllegalStateException("Another drag is being tracked: " + sCurrentOutgoingDrag);
			// The source is set before this becomes current, since incoming drags take their
			// source from the current drag.
			fSource = windowRef;
			sCurrentOutgoingDrag = this;
		}
	}
	
	/**
	 * Ends the tracking of this drag, given the Drag Manager's result of
	 * it, and disposes of it.
	 */
	void postTrack(short result) {
		synchronized (OutgoingDrag.class) {
			// Cleared only if this drag is current, so another drag's tracking is left alone.
			if (sCurrentOutgoingDrag == this)
				sCurrentOutgoingDrag = null;
		}
		// noErr means it was dropped and the drop was taken; userCanceledErr means it was not.
		fDropAccepted = result == 0;
		// A drag is tracked once: whatever the result, it is disposed here.
		dispose();
	}
	
	/**
	* Tracks this drag from the mouse's place until it is dropped, with
	* preTrack and postTrack around it, so the drag is disposed of afterwards.
	*
	* @param windowRef the source window, as for preTrack
	* @param cursorData the QuickDraw cursor for the drag; unused, since no
	* binding of SetCursor(const Cursor *) is open to this package (setCursor
	* shows theme cursors instead)
	* @param callbackInterval the ticks after which tracking gives the Carbon
	* lock up for a moment to other threads, again and again; 0 for never
	* @return true if the drag was dropped and the drop taken
	*/
	boolean track(Object windowRef, byte[] cursorData, int callbackInterval) {
		// Comes before the try. If it throws, postTrack does not run, this drag is not disposed
		// and the current drag is untouched.
		preTrack(windowRef);
		// Stays userCanceledErr if anything fails before TrackDrag returns, so a failure counts as
		// not dropped.
		short result = -128; // userCanceledErr
		DragInputClosureUPP inputProc = null;
		int region = 0;
		try {
			com.apple.mrj.macos.carbon.CarbonLock.acquire();
			if (callbackInterval > 0) {
				// The closure wraps the Yielder for the Drag Manager. It is disposed in finally,
				// after TrackDrag has stopped calling it.
				inputProc = new DragInputClosureUPP(new Yielder(callbackInterval));
				check(com.apple.mrj.macos.generated.DragFunctions.SetDragInputProc(getRef(), inputProc.getProc(), 0));
			}
			// track is not given the dragged shape, so an empty region is dragged and only the
			// cursor moves.
			region = QuickdrawFunctions.NewRgn();
			result = com.apple.mrj.macos.generated.DragFunctions.TrackDrag(getRef(), getMouseDownEvent(), region);
		} finally {
			// Each resource is freed only if it was made; 0 and null mean its step was never
			// reached.
			if (region != 0)
				QuickdrawFunctions.DisposeRgn(region);
			if (inputProc != null)
				inputProc.dispose();
			com.apple.mrj.macos.carbon.CarbonLock.release();
			// Runs after the region and closure are freed and the lock is given up. It clears the
			// current drag and disposes this one.
			postTrack(result);
		}
		// 0 is noErr: dropped, and the drop taken.
		return result == 0;
	}
	
	/**
	 * Returns a mouse-down EventRecord at the mouse's place now, with the modifier keys down now,
	 * for TrackDrag. Call only inside the Carbon lock.
	 */
	private static byte[] getMouseDownEvent() {
		PointStruct where = new PointStruct();
		EventFunctions.GetGlobalMouse(where);
		EventRecordStruct event = new EventRecordStruct();
		event.setWhat((short) 1); // mouseDown
		// EventRecord.when is in ticks, as TickCount gives them.
		event.setWhen(OSUtilFunctions.TickCount());
		event.setWhere(where);
		// The cast keeps the low 16 bits, the width of EventRecord.modifiers.
		event.setModifiers((short) EventFunctions.GetCurrentKeyModifiers());
		return event.getArray();
	}
	
	/**
	 * Called by the Drag Manager each time it reads the mouse while tracking. Once the interval
	 * has passed, it releases the Carbon lock, which the tracking thread holds throughout
	 * TrackDrag, so that other threads (those that dispatch the drag's events and call
	 * setCursor) get their turn. The mouse and modifiers are left as they are.
	 */
	private static final class Yielder implements DragInputInterface {
		private final int fInterval;
		/**
		 * Counts from creation, so the first yield comes one interval after tracking starts.
		 */
		private int fLastTicks = OSUtilFunctions.TickCount();
		
		Yielder(int interval) {
			fInterval = interval;
		}
		
		// The arguments are those of DragInputProcPtr: Point *mouse, SInt16 *modifiers, the
		// refCon and the drag.
		public short DragInput(int mouse, int modifiers, int refCon, int dragRef) {
			int ticks = OSUtilFunctions.TickCount();
			// Works by subtraction, so a wrapped tick count still gives the elapsed ticks: from
			// 0x7FFFFFFF to 0x80000004 is 5.
			if (ticks - fLastTicks >= fInterval) {
				fLastTicks = ticks;
				// The tracking thread holds the lock here. kYield runs with it released and takes
				// it back before TrackDrag goes on.
				com.apple.mrj.macos.carbon.CarbonLock.releaseWhileCalling(kYield);
			}
			// noErr lets tracking go on.
			return 0;
		}
	}
	
	private static final com.apple.mrj.macos.carbon.CarbonLock.Callback kYield =
		new com.apple.mrj.macos.carbon.CarbonLock.Callback() {
			public Object run() {
				// Runs without the Carbon lock, giving waiting threads a chance to take it.
				Thread.yield();
				return null;
			}
		};
	
	/**
	 * Shows the given cursor, as the closest theme cursor, if this drag is
	 * being tracked; otherwise does nothing.
	 */
	public void setCursor(Cursor cursor) {
		// Mapped before the lock is taken, since the mapping needs no toolbox call.
		int themeCursor = getThemeCursor(cursor);
		try {
			com.apple.mrj.macos.carbon.CarbonLock.acquire();
			// Tested inside the lock, which the tracking thread gives up only now and then: by the
			// time it is had, the drag may be over.
			if (getCurrentOutgoingDrag() == this && AppearanceFunctions.SetThemeCursor(themeCursor) != 0)
				AppearanceFunctions.SetThemeCursor(kThemeArrowCursor);
		} finally {
			com.apple.mrj.macos.carbon.CarbonLock.release();
		}
	}
	
	/**
	 * The drag cursors become the arrow with a copy or alias badge, or the not-allowed cursor
	 * (which falls back to the arrow before Mac OS X 10.2); other cursors map as their type.
	 */
	private static int getThemeCursor(Cursor cursor) {
		if (cursor == null)
			return kThemeArrowCursor;
		// Compared by identity: only DragSource's own cursors get badged or not-allowed cursors,
		// and any other cursor goes by its type.
		if (cursor == DragSource.DefaultCopyDrop)
			return 1; // kThemeCopyArrowCursor
		if (cursor == DragSource.DefaultLinkDrop)
			return 2; // kThemeAliasArrowCursor
		if (cursor == DragSource.DefaultCopyNoDrop || cursor == DragSource.DefaultMoveNoDrop
			|| cursor == DragSource.DefaultLinkNoDrop)
			return 18; // kThemeNotAllowedCursor
		int type = cursor.getType();
		// CUSTOM_CURSOR is -1, so the range test sends it to the arrow, as it does a type past the
		// table.
		return type >= 0 && type < kThemeCursors.length ? kThemeCursors[type] : kThemeArrowCursor;
	}
	
	private static final int kThemeArrowCursor = 0;
	
	/**
	 * Indexed by java.awt.Cursor type: default, crosshair, text, wait, the eight resize cursors
	 * (which have no theme cursor), hand, move.
	 */
	private static final int[] kThemeCursors = {0, 5, 4, 7, 0, 0, 0, 0, 0, 0, 0, 0, 10, 9};
}
