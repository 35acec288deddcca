/*
 * Tracks a mouse press on a native Carbon scroll bar control that belongs to an AWT peer, and
 * picks a path from the hit-test part. Button and page parts run __TrackControl, which polls the
 * mouse, highlights the part under it, plays theme sounds, posts MOUSE_DRAGGED events and calls
 * the subclass's action hook, pacing itself between steps. Indicator parts run DragIndicator and
 * DragLiveIndicator, which move the indicator region and let the control recompute its value. Many
 * toolbox calls go through small private wrappers that hold CarbonLock for the call. The drawing
 * wrappers make the control visible only around the call.
 */
package com.apple.mrj.internal.awt;

import com.apple.mrj.macos.carbon.CarbonLock;
import com.apple.mrj.macos.generated.AppearanceFunctions;
import com.apple.mrj.macos.generated.CarbonEventFunctions;
import com.apple.mrj.macos.generated.ControlGetSoundRecStruct;
import com.apple.mrj.macos.generated.EventFunctions;
import com.apple.mrj.macos.generated.GrafPtrOpaque;
import com.apple.mrj.macos.generated.IndicatorDragConstraintStruct;
import com.apple.mrj.macos.generated.MacWindowFunctions;
import com.apple.mrj.macos.generated.MemoryFunctions;
import com.apple.mrj.macos.generated.OSUtilFunctions;
import com.apple.mrj.macos.generated.PointStruct;
import com.apple.mrj.macos.generated.QuickdrawFunctions;
import com.apple.mrj.macos.generated.RectStruct;
import com.apple.mrj.macos.toolbox.ControlRef;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;

/**
 * All instance fields are final, and the state of each press lives in the locals of the tracking
 * methods.
 */
abstract class ScrollbarTracker {
	static int kFirstValue = 12; // length of mouse-down before const repeat kicks in
	static int kEndValue = 0; // minimum duration ticks
	static int kDecayValue = 48; // length in ticks it takes to decay down to end value
	/**
	 * With the defaults this is 48/(12-0) = 4, so the first repeat delay is 48/(0+4) = 12 ticks,
	 * which matches kFirstValue.
	 */
	static int kIntervalValue = kDecayValue/(kFirstValue-kEndValue);
	/**
	 * This is the sleep between button checks inside __ScrollDelay. kThumbIntervalMillis is the
	 * fixed pause per step for other parts and for each live drag iteration.
	 */
	static long kIntervalMillis = 25;
	static long kThumbIntervalMillis = 50;
	
	private static final boolean kSupportsLiveTracking = true;
	
	/**
	 * This is the source component for the MOUSE_DRAGGED events posted during tracking, and it is
	 * read once from the peer.
	 */
	private final Component fLocalComponent;
	private final VComponentPeer fPeer;
	private final ControlRef fControl;

	public ScrollbarTracker(VComponentPeer peer, ControlRef control)
	{
		fPeer = peer;
		fControl = control;
		fLocalComponent = peer.getComponent();
	}
	
	/**
	 * Hit-tests the press in component-local coordinates truncated to short, and returns 0 on a
	 * miss. Parts below kIndicatorPartThreshold return the part under the mouse at release. The
	 * indicator path always returns 0 here, so thumb movement reaches callers only through action.
	 */
	public short trackControl(MouseEvent event)
	{
		PointStruct pstruct = new PointStruct();
		pstruct.setH((short) event.getX());
		pstruct.setV((short) event.getY());
		
		short part = TestControl(pstruct);
		if (part == 0)
			return 0;
		
		short retPart;
		if (part < kIndicatorPartThreshold)
			retPart = __TrackControl(pstruct, event.getModifiers());
		else {
			DragIndicator(pstruct);
			retPart = 0;
		}
			
		return retPart;
	}
	
	/**
	 * This is called on each tracking step with the part under the mouse, 0 when outside the
	 * pressed part, or kControlIndicatorPart while dragging the indicator.
	 */
	protected abstract void action(short part);
	
	///////////////////////////
	// Control
	///////////////////////////
	
	private static final short kControlSupportsGetSound = 1 << 13;
	/**
	 * These action codes go into the get-sound record. Only kControlSoundIndicatorDrag switches
	 * PlayControlSound to the drag-sound call.
	 */
	private static final short kControlSoundPressed = 1,
		kControlSoundEntered = 2,
		kControlSoundExited = 3,
		kControlSoundReleased = 4,
		kControlSoundIndicatorDrag = 5;
	
	private boolean TestControlFeature(short mask)
	{
		try {
			CarbonLock.acquire();
			return fControl.testFeature(mask);
		} finally {
			CarbonLock.release();
		}
	}
	
	/**
	 * A VControlPeer does its own highlighting. Otherwise the control is shown in the peer's
	 * window port just long enough to hilite it, then hidden again and the previous graphics state
	 * restored.
	 */
	private void HiliteControl(short part)
	{
		if (fPeer instanceof VControlPeer)
            ((VControlPeer)fPeer).hiliteControl(part);
		else
		{		
			try {
				CarbonLock.acquire();
				GState gstate = fPeer.setWindowPort();
				fControl.setVisibility(true, false);
				fControl.hilite(part);
				fControl.setVisibility(false, false);
				gstate.restore();
			} finally {
				CarbonLock.release();
			}
		}
	}
	
	/**
	 * Both overloads send a control message under CarbonLock and return the control's result,
	 * where the callers here treat 0 as success.
	 */
	private int SendControlMessage(short message, byte[] data)
	{
		try {
			CarbonLock.acquire();
			return fControl.sendMessage(message, data);
		} finally {
			CarbonLock.release();
		}
	}
	
	private int SendControlMessage(short message, int data)
	{
		try {
			CarbonLock.acquire();
			return fControl.sendMessage(message, data);
		} finally {
			CarbonLock.release();
		}
	}
	
	private int GetControl32BitValue()
	{
		try {
			CarbonLock.acquire();
			return fControl.get32BitValue();
		} finally {
			CarbonLock.release();
		}
	}
	
	/**
	 * Its only caller is the restore step after an interrupted drag. It shows the control in the
	 * window port just for the change.
	 */
	private void SetControl32BitValue(int value)
	{
		try {
			CarbonLock.acquire();
			GState gstate = fPeer.setWindowPort();
			fControl.setVisibility(true, false);
			fControl.set32BitValue(value);
			fControl.setVisibility(false, false);
			gstate.restore();
		} finally {
			CarbonLock.release();
		}
	}
	
	/**
	 * The control is shown only for the hit test and hidden right after. The result is 0 when
	 * pstruct is over no part.
	 */
	private short TestControl(PointStruct pstruct)
	{
		try {
			CarbonLock.acquire();
			fControl.setVisibility(true, false);
			short part = fControl.test(pstruct);
			fControl.setVisibility(false, false);
			return part;
		} finally {
			CarbonLock.release();
		}
	}
	
	///////////////////////
	// CarbonEvents
	///////////////////////
	
	private int TrackMouseLocation(GrafPtrOpaque port, PointStruct pt, short[] result)
	{
		try {
			CarbonLock.acquire();
			return CarbonEventFunctions.TrackMouseLocation(port, pt, result);
		} finally {
			CarbonLock.release();
		}
	}
	
	/**
	 * Reports whether the button is still down, and the repeating loop checks it once per step.
	 */
	private static boolean WaitMouseUp()
	{
		try {
			CarbonLock.acquire();
			return EventFunctions.WaitMouseUp();
		} finally {
			CarbonLock.release();
		}
	}
	
	///////////////////////
	// Interface Toolbox
	///////////////////////
	
	static Point sTempPoint = new Point();
	/**
	 * sTempPoint is static and shared by all instances, and it is used only while CarbonLock is
	 * held. Coordinates are truncated to short.
	 */
	private void GetMouse(PointStruct pt)
	{
		try {
			CarbonLock.acquire();
			fPeer.getLocalMouseLocation(sTempPoint);
			pt.setH((short)sTempPoint.x);
			pt.setV((short)sTempPoint.y);
		} finally {
			CarbonLock.release();
		}
	}
	
	private static int TickCount()
	{
		try {
			CarbonLock.acquire();
			return OSUtilFunctions.TickCount();
		} finally {
			CarbonLock.release();
		}
	}
	
	private static boolean StillDown()
	{
		try {
			CarbonLock.acquire();
			return EventFunctions.StillDown();
		} finally {
			CarbonLock.release();
		}
	}
	
	///////////////////////////
	// QuickDraw
	///////////////////////////
	
	private static int NewRgn()
	{
		try {
			CarbonLock.acquire();
			return QuickdrawFunctions.NewRgn();
		} finally {
			CarbonLock.release();
		}
	}
	
	private static void DisposeRgn(int rgnHandle)
	{
		try {
			CarbonLock.acquire();
			QuickdrawFunctions.DisposeRgn(rgnHandle);
		} finally {
			CarbonLock.release();
		}
	}
	
	private static void CopyRgn(int from, int to)
	{
		try {
			CarbonLock.acquire();
			QuickdrawFunctions.CopyRgn(from, to);
		} finally {
			CarbonLock.release();
		}
	}
	
	private static boolean EqualRgn(int aRgnHandle, int bRgnHandle)
	{
		try {
			CarbonLock.acquire();
			return QuickdrawFunctions.EqualRgn(aRgnHandle, bRgnHandle);
		} finally {
			CarbonLock.release();
		}
	}
	
	public static void OffsetRgn(int rgnHandle, short dh, short dv)
	{
		try {
			CarbonLock.acquire();
			QuickdrawFunctions.OffsetRgn(rgnHandle, dh, dv);
		} finally {
			CarbonLock.release();
		}
	}
	
	///////////////////////////
	// ThemeLib
	///////////////////////////
	
	private boolean PlayControlSound(short part, short action)
	{
		// Returns true only when the control answers the query with a non-zero sound kind and the
		// theme call reports noErr. SendControlMessage takes CarbonLock again while this method
		// already holds it.
		ControlGetSoundRecStruct getSoundRec = new ControlGetSoundRecStruct();
		try {
			CarbonLock.acquire();
			getSoundRec.setPart(part);
			getSoundRec.setAction(action);
			getSoundRec.setSoundKind(0);
			
			// ask the control which theme sound belongs to this part and action
			if (SendControlMessage((short) 34, getSoundRec.getArray()) == 0) {
				if (getSoundRec.getSoundKind() != 0) {
					int err;
					if (getSoundRec.getAction() == kControlSoundIndicatorDrag)
						err = AppearanceFunctions.BeginThemeDragSound(getSoundRec.getSoundKind());
					else
						err = AppearanceFunctions.PlayThemeSound(getSoundRec.getSoundKind());
					return (err == noErr);
				}
			}
		} finally {
			CarbonLock.release();
		}
		
		return false;
	}
	
	///////////////////////////
	// Tracking
	///////////////////////////
	
	private static final short kIndicatorPartThreshold = 128, noErr = 0;
	// returns the part that is finally clicked on
	private short __TrackControl(PointStruct startPt, int modifiers) {
		PointStruct mouse = new PointStruct();
		int startTicks;
		short thePart = 0;
		short lastPart = 0;
		short resultPart = 0;
		
		mouse.setH(startPt.getH());
		mouse.setV(startPt.getV());
		
		// keep track of mouse moved points
		Point oldMouse = new Point(startPt.getH(), startPt.getV());
		Point newMouse = new Point(startPt.getH(), startPt.getV());
		
		startTicks = TickCount();
		
		// The sound feature is queried once per press, not once per step.
		boolean hasSound = (TestControlFeature(kControlSupportsGetSound) == true);
		boolean playedSound = false;
		
		try {
			while (true) {
				short aPart = TestControl(mouse);
				
				// thePart latches on the first non-zero part hit. After that any other part is
				// reported as 0, so sliding onto a different part does not activate it.
				if (thePart == 0)
					thePart = aPart;
				if (aPart != thePart)
					aPart = 0;
				
				// The pressed sound plays once, on the first step with a latched part. Later steps
				// play entered or exited only when the reported part changes, for example exited
				// when moving from the pressed part to 0.
				if (hasSound) {
					if (playedSound) {
						if (aPart != lastPart) {
							PlayControlSound(thePart, (short)(aPart != 0 ? kControlSoundEntered : kControlSoundExited));
						}
					} else {
						if (thePart != 0) {
							PlayControlSound(thePart, kControlSoundPressed);
							playedSound = true;
						}
					}
				}
				lastPart = resultPart = aPart;
				HiliteControl(aPart);

				// post a drag event when the mouse has moved
				if (!oldMouse.equals(newMouse)) {
					// oldMouse starts at the press point, so no drag event is posted until the
					// mouse moves. After that each new position is posted once.
					oldMouse = new Point(newMouse);
					VToolkit.postEvent(
						new MouseEvent(	fLocalComponent,
										MouseEvent.MOUSE_DRAGGED,
										System.currentTimeMillis(),
										modifiers,
										newMouse.x,
										newMouse.y,
										1,
										false));
				}
				
				// This is taken before action runs, so the time spent in action counts against the
				// repeat delay.
				int actionTicks = TickCount();
				
				action(resultPart);
				
				// arrow and page parts repeat with a decaying delay
				if (resultPart == ControlConstants.kControlUpButtonPart
						|| resultPart == ControlConstants.kControlDownButtonPart
						|| resultPart == ControlConstants.kControlPageUpPart
						|| resultPart == ControlConstants.kControlPageDownPart) {
					// Button and page parts are paced by __ScrollDelay. Any other value, including
					// 0 when the mouse has left the part, sleeps a fixed kThumbIntervalMillis.
					__ScrollDelay(startTicks, actionTicks, (short) 0);
				} else {
					Thread.sleep(kThumbIntervalMillis);
				}
				
				GetMouse(mouse);
				
				newMouse.setLocation(mouse.getH(), mouse.getV());
				
				// The loop continues only while the latched part is below kIndicatorPartThreshold
				// and the button is down. The mouse is sampled first, so the next hit test uses
				// the latest position.
				if (!(thePart < kIndicatorPartThreshold && WaitMouseUp()))
					break;
				
			}
		} catch (InterruptedException e) {
			// An interrupted sleep ends tracking as if the mouse had been released outside the
			// part.
			resultPart = 0;
		} finally {			
			if (thePart < kIndicatorPartThreshold) {
				HiliteControl((short)0);
				// The release sound plays only if the last step was still over the pressed part.
				if (playedSound && thePart == resultPart) {
					PlayControlSound(thePart, kControlSoundReleased);
				}
			}
		}
		
		return resultPart;
	}
	
	/**
	 * Sleeps in kIntervalMillis steps until the button is released or the tick deadline passes,
	 * then lets the owning window handle pending updates. The deadline is newTicks + kEndValue +
	 * kDecayValue/(elapsed + kIntervalValue). Right at the press this gives 48/4 = 12 ticks, after
	 * 20 ticks 48/24 = 2, and after 45 ticks 48/49 = 0, so repeats speed up until only the polling
	 * sleep remains.
	 */
	private short __ScrollDelay(int origTicks, int newTicks, short modifiers) throws InterruptedException {
		int deadline;

		deadline = newTicks + kEndValue + (kDecayValue / (newTicks-origTicks+kIntervalValue));
		do {
			Thread.sleep(kIntervalMillis);
		} while (StillDown() && TickCount() < deadline);

		fPeer.getOwningWindow().checkUpdate();
		return noErr;
	}
	
	///////////////////////////
	// Indicator dragging
	///////////////////////////
	
	private int DragIndicator(PointStruct startPt)
	{
		int err = 0;
		boolean inLiveFeedback;
		int origValue, newValue;
				
		// The original value is kept so a drag without live feedback can still report
		// kControlIndicatorPart if the value moved.
		origValue = GetControl32BitValue();
		
		// ask the control whether it supports live indicator dragging
		inLiveFeedback = (SendControlMessage((short) 7, 65535) == 0);
		
		// Without live feedback nothing is dragged here, err stays 0, and the result depends only
		// on whether the value changed.
		if (inLiveFeedback)
			err = DragLiveIndicator(startPt);
				
		// Both an error and a changed value produce kControlIndicatorPart.
		if (err != 0) {
			return ControlConstants.kControlIndicatorPart;
		}
		
		newValue = GetControl32BitValue();
		 
		if (newValue != origValue) {
			return ControlConstants.kControlIndicatorPart;
		}
		
		return noErr;
	}
	
	private short DragLiveIndicator(PointStruct startPt)
	{
		PointStruct mouse = new PointStruct();
		PointStruct lastMouse = new PointStruct();
		PointStruct delta = new PointStruct();

		short[] outEvent = new short[]{0};
		boolean firstTime = false;
		
		int[] port = new int[]{0};
		// This native buffer holds the drag constraint record. It is freed as soon as the limit
		// rectangle and axis have been copied out.
		int ptr = MemoryFunctions.NewPtr(18);
		IndicatorDragConstraintStruct theConstraint = new IndicatorDragConstraintStruct(ptr);
		boolean hasSound = TestControlFeature(kControlSupportsGetSound);
		boolean startAtMouse = false;
		
		// The press point goes into the limit rectangle's top-left before the control fills in the
		// constraint.
		RectStruct startRect = theConstraint.getLimitRect();
		startRect.setLeft(startPt.getH());
		startRect.setTop(startPt.getV());
		theConstraint.setLimitRect(startRect);
		// let the control fill in the drag constraint
		SendControlMessage((short) 6, theConstraint.getPointer());
		theConstraint.getSlopRect();
		
		RectStruct constraintRect = theConstraint.getLimitRect();
		short axis = theConstraint.getAxis();
		MemoryFunctions.DisposePtr(ptr);
		
		int outsideRegion = 0;
		Object discardButNecessaryForObjectLifetime = null;
		QuickdrawFunctions.GetPort(port);
		boolean playedDragSound = false;
		
		QuickdrawFunctions.SetPt(lastMouse, startPt.getH(), startPt.getV());
		// dragRegion follows the indicator and rgn keeps its previous shape. If either allocation
		// fails, the method returns 0 with nothing left allocated.
		int dragRegion = NewRgn();
		if (dragRegion == 0)
			return 0;
		// let the control compute the indicator region
		SendControlMessage((short) 11, dragRegion);
		int rgn = NewRgn();
		if (rgn == 0) {
			DisposeRgn(dragRegion);
			return 0;
		}

		// The interrupt handler restores this value, so an interrupted drag puts the control back
		// where it started.
		int oldValue = GetControl32BitValue();
		try {
			HiliteControl(ControlConstants.kControlIndicatorPart);
			action(ControlConstants.kControlIndicatorPart);
			if(hasSound && StillDown()) {
				playedDragSound = PlayControlSound(ControlConstants.kControlIndicatorPart, kControlSoundIndicatorDrag);
			}
			if (startAtMouse) {
				GetMouse(mouse);
				firstTime = true;
			}
			// track until the mouse button goes up
			while (firstTime || TrackMouseLocation(null, mouse, outEvent) == noErr && outEvent[0] != 2) {
				GetMouse(mouse);
				
				// PinRect packs the pinned point as v in the high word and h in the low word
				int newPt = MacWindowFunctions.PinRect(constraintRect, mouse);
				QuickdrawFunctions.SetPt(mouse, (short)newPt, (short)(newPt >> 16));
				
				if (!QuickdrawFunctions.EqualPt(mouse, lastMouse)) {
					// delta becomes mouse minus lastMouse; for example, lastMouse (10,40) and
					// mouse (10,52) give (0,12). rgn gets the region as it was before the move,
					// for comparison.
					QuickdrawFunctions.SetPt(delta, mouse.getH(), mouse.getV());
					QuickdrawFunctions.SubPt(lastMouse, delta);
					CopyRgn(dragRegion,rgn);
					// Axis 1 moves the region horizontally only, axis 2 vertically only, and any
					// other value moves it in both directions.
					if (axis == 1) {
						OffsetRgn(dragRegion, delta.getH(), (short) 0);
					} else if (axis == 2) {
						OffsetRgn(dragRegion, (short) 0, delta.getV());
					} else {
						OffsetRgn(dragRegion, delta.getH(), delta.getV());
					}
					
					// Only a region change that survives the axis constraint updates the control
					// and calls action. The peer is synced first, and the control is shown in the
					// window port for the message.
					if (!EqualRgn(rgn, dragRegion)) {
						fPeer.sync();
						try {
							CarbonLock.acquire();
							GState gstate = fPeer.setWindowPort();
							fControl.setVisibility(true, false);
							// let the control compute its value from the moved region
							SendControlMessage((short) 26, dragRegion);
							fControl.setVisibility(false, false);
							gstate.restore();
						} finally {
							CarbonLock.release();
						}
						CopyRgn(dragRegion, rgn);
						action(ControlConstants.kControlIndicatorPart);
					}
					// lastMouse advances only when the pinned mouse actually moved.
					QuickdrawFunctions.SetPt(lastMouse, mouse.getH(), mouse.getV());
				}
				
				// The caller's port buffer is flushed every step so the indicator drawing appears
				// during the drag.
				if (QuickdrawFunctions.QDIsPortBuffered(port[0])) {
					QuickdrawFunctions.QDFlushPortBuffer(port[0], 0);
				}
				firstTime = false;
				Thread.sleep(kThumbIntervalMillis);
			}
			
		} catch (InterruptedException e) {
			SetControl32BitValue(oldValue);
		} finally {
			// This runs on every exit path: both regions are freed, a started drag sound is ended,
			// and the highlight is removed.
			DisposeRgn(dragRegion);
			DisposeRgn(rgn);
			if (playedDragSound) {
				AppearanceFunctions.EndThemeDragSound();
			}
			HiliteControl((short)0);
		}
		// The method returns kControlIndicatorPart when the pinned mouse ended away from the start
		// point or the value changed.
		if (!QuickdrawFunctions.EqualPt(startPt, lastMouse)) {
			return ControlConstants.kControlIndicatorPart;
		}
		
		int newValue = GetControl32BitValue();
		 
		if (newValue != oldValue) {
			return ControlConstants.kControlIndicatorPart;
		}
		
		return noErr;
	}
}
