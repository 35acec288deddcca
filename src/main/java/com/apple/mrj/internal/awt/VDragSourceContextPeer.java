/*
 * Creates one drag source peer per gesture event and reports the drag's progress to the
 * DragSourceContext. startDrag records the context, cursor and the recognizer's source actions,
 * resets per-drag state, then hands off to MouseTracker.trackDrag. The fire methods, which take a
 * MouseTracker, keep fInValidSite and fDropOperation current and dispatch wrapped drag source
 * events to the context. setOutgoingDrag accepts one drag object per drag;
 * fireDragDropFinishedEvent clears it and marks the drag finished, after which setCursor does
 * nothing.
 */
package com.apple.mrj.internal.awt;

import com.apple.mrj.dnd.OutgoingDrag;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceContext;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.InvalidDnDOperationException;
import java.awt.dnd.peer.DragSourceContextPeer;

/**
 * Drag source peer: tracks the outgoing drag and dispatches the drag source
 * events to the DragSourceContext.
 *
 */
 
final class VDragSourceContextPeer implements DragSourceContextPeer
{
	static DragSourceContextPeer getDragSourceContextPeer(DragGestureEvent e)
	{
		return new VDragSourceContextPeer(e);
	}


	private VDragSourceContextPeer(DragGestureEvent trigger)
	{
		super();
		fTrigger = trigger;
		fComponent = trigger.getComponent();
		fDragSource = trigger.getDragSource();
		fDragFinished = false;
	}

	public java.awt.Shape getDragShape()
	{
		java.awt.Rectangle bounds = fComponent.getBounds();
		// getBounds returns a new Rectangle, so zeroing x and y leaves the component untouched and
		// yields a shape of the component's size at the local origin.
		bounds.y = 0; // keep the shape at the origin
		bounds.x = 0; // keep the shape at the origin
		return bounds;
	}

	public java.awt.Component getComponent()
	{
		return fComponent;
	}
	
	public int getSourceActions()
	{
		return fActions;
	}

	public void startDrag(DragSourceContext ctx,java.awt.Cursor cursor,java.awt.Image dragImage, java.awt.Point imageOffset) throws java.awt.dnd.InvalidDnDOperationException
	{
		fDragSourceContext = ctx;
		fCursor = cursor;
		// Source actions are fixed here, so getSourceActions returns 0 until startDrag has run.
		fActions = fTrigger.getSourceAsDragGestureRecognizer().getSourceActions();
		// Cleared so that setOutgoingDrag accepts the drag object for this new drag instead of
		// throwing.
		drag = null;
		fDragFinished = false;
		MouseTracker.trackDrag(this, ctx.getComponent(), cursor, dragImage);
	}
	
	public Cursor getCursor()
	{
		return fCursor;
	}
	
	public void setCursor(Cursor c)throws InvalidDnDOperationException
	{
		if (fDragFinished) {
			// ignore cursor changes once the drag has finished
			return;
		}

		// A cursor change only takes effect once a drag object exists; before setOutgoingDrag,
		// fCursor keeps its old value.
		if ((fCursor == null || !fCursor.equals(c)) && drag != null)
		{
			fCursor = c;
			drag.setCursor(fCursor);
		}

	}

	public void setOutgoingDrag(OutgoingDrag drag)
	{
		if (this.drag != null)
		{
			throw new InvalidDnDOperationException("Invalid attempt to replace current drag!");
		}
		this.drag = drag;
	}

	public void transferablesFlavorsChanged()
	{
	}

	public Transferable getTransferable()
	{
		return fDragSourceContext.getTransferable(); 
	}

	public DragGestureEvent getTrigger()
	{
		return fTrigger;
	}
	
	public void fireDragEnterEvent(MouseTracker tracker,int dropAction,int targetActions,int modifiers,boolean inValidSite)
	{
		fInValidSite = inValidSite;
		if (fInValidSite)
		{
			// The drop operation comes from the actions all three sides allow, e.g. user MOVE,
			// target COPY|MOVE, source COPY|MOVE gives MOVE.
			fDropOperation = getAction(dropAction & targetActions & fActions);
			new DragSourceWrapperEvent(fDragSourceContext,new DragSourceDragEvent(fDragSourceContext,dropAction,targetActions,modifiers),DragSourceWrapperEvent.ENTER).dispatch();
		}
	}

	public void fireDragMotionEvent(MouseTracker tracker,int targetActions,int modifiers,boolean inValidSite)
	{
		// The user action is derived from the current modifiers rather than passed in.
		int dragAction = DragActions.getActionForModifiers(modifiers);

		// Leaving a valid site sends an exit, entering one sends an enter instead of a motion, and
		// only a move within a valid site sends a motion.
		if (!inValidSite)
		{
			fireDragExitEvent(tracker,modifiers);
		}
		else if (!fInValidSite)
		{
			fireDragEnterEvent(tracker,dragAction,targetActions,modifiers,inValidSite); 
		} else if (fInValidSite)
		{
			fDropOperation = getAction(dragAction & targetActions & fActions);
			new DragSourceWrapperEvent(fDragSourceContext,new DragSourceDragEvent(fDragSourceContext,dragAction,targetActions,modifiers),DragSourceWrapperEvent.MOTION).dispatch();
		}
	}

	public void fireDragModifiersChanged(MouseTracker tracker,int targetActions,int modifiers)
	{
		int action = DragActions.getActionForModifiers(modifiers); 
		
		// Unlike motion, a modifier change is dispatched whether or not the pointer is over a
		// valid site.
		fDropOperation = getAction(action & targetActions & fActions);
		new DragSourceWrapperEvent(fDragSourceContext,new DragSourceDragEvent(fDragSourceContext,action,targetActions,modifiers),DragSourceWrapperEvent.GESTURE_CHANGE).dispatch();
	}

	public void fireDragExitEvent(MouseTracker tracker,int modifiers)
	{
		// Exit is sent once per stay in a valid site, because the flag is cleared here.
		if (fInValidSite)
		{
			fInValidSite = false;
			new DragSourceWrapperEvent(fDragSourceContext,new DragSourceEvent(fDragSourceContext),DragSourceWrapperEvent.EXIT).dispatch();
		}
	}
	
	public void fireDragDropFinishedEvent(MouseTracker tracker,boolean success)
	{
		DragSourceDropEvent event;
		
		// A successful drop reports the last computed fDropOperation; a failed one uses the
		// constructor that carries no operation.
		if (success)
		{
			event = new DragSourceDropEvent(fDragSourceContext,fDropOperation,success);
		}
		else
		{
			event = new DragSourceDropEvent(fDragSourceContext);
		}
		
		new DragSourceWrapperEvent(fDragSourceContext,event, DragSourceWrapperEvent.FINISH ).dispatch();
		
		drag = null;
		fDragFinished = true;
	}
	

	
	private int getAction(int actions)
	{
		// picks the first single action contained in the given actions
		int[] possibleMoves = { DnDConstants.ACTION_COPY, DnDConstants.ACTION_MOVE, DnDConstants.ACTION_LINK };
		// Copy is preferred over move, and move over link: actions COPY|MOVE (3) give COPY (1),
		// while actions with none of the three bits give 0.
		int selectedMoves = actions & (DnDConstants.ACTION_MOVE | DnDConstants.ACTION_COPY | DnDConstants.ACTION_LINK);
		for (int i = 0; i < possibleMoves.length; i++)
		{
			if ((selectedMoves & possibleMoves[i]) == possibleMoves[i])
			{
				return possibleMoves[i];
			}
		}
		return 0;
	}


	private DragSource fDragSource;
	private Component fComponent;
	private DragGestureEvent fTrigger;
	private Cursor fCursor;
	private DragSourceContext fDragSourceContext;

	private int fActions;
	private OutgoingDrag drag;

	private int fDropOperation = 0;

	private boolean fInValidSite = false;

	private boolean fDragFinished;

}
