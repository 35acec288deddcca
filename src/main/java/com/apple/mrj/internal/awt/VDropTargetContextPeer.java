package com.apple.mrj.internal.awt;

import com.apple.mrj.datatransfer.FileTransferable;
import com.apple.mrj.datatransfer.OSTypeFlavor;
import com.apple.mrj.dnd.IncomingDrag;

import java.awt.AWTEvent;
import java.awt.ActiveEvent;
import java.awt.Component;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetContext;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.dnd.InvalidDnDOperationException;
import java.awt.dnd.peer.DropTargetContextPeer;

import sun.awt.AWTAccessor;

/**
 * The DnD implementation for the incoming drag
 */
final class VDropTargetContextPeer implements DropTargetContextPeer
{

	/**
	 * Creates the peer for an incoming drag, with the actions the
	 * drag source supports.
	 */
	static VDropTargetContextPeer getDropTargetContextPeer( IncomingDrag drag, int sourceActions )
	{
		return new VDropTargetContextPeer( drag, sourceActions );
	}

	VDropTargetContextPeer( IncomingDrag drag, int sourceActions )
	{
		this.fDrag = drag;
		this.fSourceActions = sourceActions;
		/*
		 * When we create a new DropTargetContextPeer, set its
		 * transferable data.
		 */
		setTransferDataFlavors( drag );
	}

	static final int STATUS_NONE = 0;
	static final int STATUS_WAIT = 1;
	static final int STATUS_ACCEPT = 2;
	static final int STATUS_REJECT = -1;

	public DropTarget getDropTarget()
	{
		return fTarget;
	}

	/**
	 * Sets the set of drag actions the Drop Target declares itself capable of.
	 * fSourceActions & currentActions get anded in
	 * acceptDrop();
	 */
	public void setTargetActions( int actions )
	{
		/*
		 * TODO: Should we include ALL actions? If we only have copy, and
		 * the source fDrag only has move, should we still be able to return
		 * DND_COPY to a user?
		 */
		currentActions = ( actions & ( DnDConstants.ACTION_COPY | DnDConstants.ACTION_MOVE | DnDConstants.ACTION_LINK ) );
	}

	public int getTargetActions()
	{
		return currentActions;
	}

	/**
	 * This method informs the DropTargetContextPeer that the drop is
	 * complete; the internal data is reset later by resetDragVariables().
	 *
	 * The success argument is ignored.
	 */
	public void dropComplete( boolean success )
	{
		// dropComplete is only valid after getDropDropEvent has set a pending status.
		if ( dropStatus == STATUS_NONE )
		{
			throw new InvalidDnDOperationException( "No drop pending" );
		}
		dropComplete = true;
	}

	/**
	 * removeNotify() on the fComponent's fTargetContext keeps us around
	 * too long, so I call this to clean up resources when the
	 * DropTargetEvent has really finished.
	 */
	private void resetDragVariables()
	{
		// Nothing is cleared until the drop has been completed, so calling this earlier is a
		// no-op.
		if ( !dropComplete )
			return;
		if ( fTargetContext != null )
			AWTAccessor.getDropTargetContextAccessor().reset(fTargetContext);
		dropComplete = false;
		fComponent = null;
		fTarget = null;
		fTargetContext = null;
		transferable = null;
		fSourceActions = DnDConstants.ACTION_NONE;
		currentActions = DnDConstants.ACTION_NONE;
		/*
		 * clean up the MouseTracker once and for all time.
		 */
		MouseTracker.resetTargetContextPeer();
	}

	/**
	 * returns the Transferrable object associated with the incoming drag.
	 */
	public Transferable getTransferable()
	{
		return transferable;
	}

	/**
	 * returns the DataFlavor[] array associated with the incoming drag.
	 */
	public DataFlavor[] getTransferDataFlavors()
	{
		return sourceFlavors;
	}

	private static final DataFlavor[] kFileFlavorArray =
	{OSTypeFlavor.kTypeHFS};

	/**
	 * Sets up the transferable and its flavors for the incoming drag.
	 * Called from the constructor.
	 */
	private void setTransferDataFlavors( IncomingDrag drag )
	{
		/*
		 * Check to see if the incoming items contain nothing but files.
		 * 
		 * TODO - Here's where we'd put the logic to build FileSets, URLSets, and
		 * their respective DataFlavors.
		 */
		if ( drag.allItemsContainFlavors( kFileFlavorArray ) )
		{
			try
			{
				transferable = new FileTransferable( drag );
			}
			catch ( UnsupportedFlavorException ufe )
			{
				// This should NEVER happen
			}
		}
		else
		// Otherwise use the first item as the Transferable.
		{
			// A mixed or non-file drag exposes only the first item. getItem(0) is relied on to
			// return an item, because transferable is dereferenced just below.
			transferable = drag.getItem( 0 );
		}

		/*
		 * TODO - If we have a FileSet and a [File] Transferable, we should
		 * automatically put temporary files on the disk and add to them
		 * to the list, and then move the file if the drop-action is MOVE in
		 * IncomingDragListener.
		 */
		sourceFlavors = transferable.getTransferDataFlavors();
	}

	/**
	 * returns true if the [incoming] Transerrable supports the data flavor
	 */
	public boolean isDataFlavorSupported( DataFlavor flavor )
	{
		for ( int i = 0; i < sourceFlavors.length; i++ )
		{
			if ( flavor.equals( sourceFlavors[i] ) )
				return true;
		}
		return false;
	}

	/**
	 * If this DnD operation originated in the local JVM.
	 * It is updated as MouseTracker.sSourceContextPeer is updated.
	 */
	public boolean isTransferableJVMLocal()
	{
		// Reports whether a drag source peer is active in this JVM, the same test used for the
		// drop event's local-transfer flag.
		return ( MouseTracker.sSourceContextPeer != null );
	}

	//
	// These are the event firing methods.
	//

	/**
	 * Dispatches a dragEnter event to the current drop target.
	 */
	public void fireDropEnterEvent( Component component, Point point, int dropAction )
	{
		lastEventType = DRAGENTERED;
		new DropTargetWrapperEvent( this, new DropTargetDragEvent( fTargetContext, point, dropAction, fSourceActions ), DropTargetWrapperEvent.ENTER ).dispatch();
	}

	/**
	 * Dispatches a dragExit event to the current drop target, if any,
	 * and resets the drop state.
	 */
	public void fireDropExitEvent()
	{
		// The exit event is sent only when a component and context were set by an earlier enter.
		// The state is reset either way.
		if ( fComponent != null && fTargetContext != null )
		{
			lastEventType = DRAGEXITED;
			new DropTargetWrapperEvent( this, new DropTargetEvent( fTargetContext ), DropTargetWrapperEvent.EXIT ).dispatch();
			noDropPossible();
		}
		else
		{
			noDropPossible();
		}
	}

	public void fireDropMotionEvent( Component component, DropTarget dropTarget, int cur_actions, Point point, int modifiers )
	{
		int dropAction = DragActions.getActionForModifiers( modifiers );
		boolean couldFireDragOver = ( fComponent != null && fComponent == component );

		// An over event fires only while the pointer stays on the same component and no drop has
		// finished. Anything else is treated as leaving the old target and entering a new one.
		if ( couldFireDragOver && !dropComplete )
		{ // just an over event
			lastEventType = DRAGOVER;
			new DropTargetWrapperEvent( this, new DropTargetDragEvent( fTargetContext, point, dropAction, fSourceActions ), DropTargetWrapperEvent.OVER ).dispatch();
		}
		else
		{
			if ( fComponent != null )
			{
				// Exiting resets the drop state through noDropPossible. If a drop has already
				// finished, everything is torn down and no new enter is fired for this drag.
				fireDropExitEvent();
				if ( dropComplete )
				{
					resetDragVariables();
					return;
				}
			}
			fComponent = component;
			// fComponent is set even for an inactive target. The next motion over the same
			// component then goes down the over path, with fTarget cleared by noDropPossible.
			if ( !dropTarget.isActive() )
			{
				noDropPossible();
				return;
			}
			fTarget = dropTarget;
			this.currentActions = cur_actions;

			DropTargetContext newContext = fTarget.getDropTargetContext();
			// Only a changed context is re-notified. Calling removeNotify and addNotify on the
			// same context would drop and re-register this peer for no gain.
			if ( newContext != fTargetContext )
			{
				if ( fTargetContext != null )
					AWTAccessor.getDropTargetContextAccessor().reset(fTargetContext);
				/*
				 * Tell the new context that we, the peer, are listening.
				 */
				AWTAccessor.getDropTargetContextAccessor().setDropTargetContextPeer(newContext, this);
			}
			fTargetContext = newContext;

			fireDropEnterEvent( component, point, dropAction );
		}
	}

	//
	// if it looks like no drop is gonna go down, try to reset ourselves
	//
	private void noDropPossible()
	{
		if ( fTargetContext != null )
		{
			AWTAccessor.getDropTargetContextAccessor().reset(fTargetContext);
		}
		fTarget = null;
		fTargetContext = null;
		fComponent = null;
		dropStatus = STATUS_NONE;
	}

	/**
	 * Builds the drop event for the incoming drag, or returns null if the
	 * drop target is inactive.
	 */
	public DropTargetDropEvent getDropDropEvent( Component component, Point point, IncomingDrag drag, DropTarget dropTarget )
	{
		// The drop must belong to the drag this peer was created for, because the flavors and
		// transferable were built from fDrag.
		if ( drag != fDrag )
		{
			throw new InvalidDnDOperationException( "Unknown incoming drag on drop!" );
		}
		if ( !dropTarget.isActive() )
		{
			noDropPossible();
			return null;
		}
		fComponent = component;
		DropTargetContext newContext = dropTarget.getDropTargetContext();
		if ( newContext != fTargetContext )
		{
			if ( fTargetContext != null )
				AWTAccessor.getDropTargetContextAccessor().reset(fTargetContext);
			AWTAccessor.getDropTargetContextAccessor().setDropTargetContextPeer(newContext, this);
		}
		fTargetContext = newContext;
		int dropAction = getAction();
		// STATUS_WAIT lets acceptDrop, rejectDrop and dropComplete run; until this point they
		// throw "No drop pending".
		dropStatus = STATUS_WAIT;
		lastEventType = DRAGDROPPED;
		return new DropTargetDropEvent( fTargetContext, point, dropAction, fSourceActions, MouseTracker.sSourceContextPeer != null );
	}

	// The event types recorded in lastEventType.
	static public final int DRAGENTERED = 186000;
	static public final int DRAGOVER = 186001;
	static public final int DRAGDROPPED = 186002;
	static public final int DRAGEXITED = 186003;

	/**
	 * This class wraps up a DropTargetEvent and, when dispatched, passes it
	 * to the matching method of the drop target's listener.
	 */
	static class DropTargetWrapperEvent extends AWTEvent implements ActiveEvent
	{
		private final VDropTargetContextPeer owner;
		private DropTargetListener listener;
		private DropTargetEvent dte;
		private int eventType;

		public static final int NONE = 0;
		public static final int ENTER = 1;
		public static final int OVER = 2;
		public static final int DROP_ACTION_CHANGE = 3;
		public static final int EXIT = 4;
		public static final int DROP = 5;

		public DropTargetWrapperEvent( VDropTargetContextPeer peer, DropTargetEvent dte, int eventType )
		{
			// The AWT event id is fixed; it has no bearing on dispatch, which switches only on
			// eventType.
			super( dte, 2006 );
			owner = peer;
			// The listener is captured when the event is built, so later changes to the peer's
			// fTarget do not redirect an event already created.
			listener = peer.fTarget;
			this.dte = dte;
			this.eventType = eventType;
		}

		public void dispatch()
		{
			switch ( eventType )
			{
				case ENTER:
				{
					listener.dragEnter( (DropTargetDragEvent)dte );
					break;
				}
				case OVER:
				{
					listener.dragOver( (DropTargetDragEvent)dte );
					break;
				}
				case DROP_ACTION_CHANGE:
				{
					listener.dropActionChanged( (DropTargetDragEvent)dte );
					break;
				}
				case EXIT:
				{
					listener.dragExit( dte );
					break;
				}
				case DROP:
				{
					listener.drop( (DropTargetDropEvent)dte );
					break;
				}
			}
		}
	}

	//
	// What we are. Lots of good old data.
	//
	private Component fComponent;
	private DropTarget fTarget;
	private DropTargetContext fTargetContext;
	private IncomingDrag fDrag;
	private int currentActions;
	private int fSourceActions;
	private int lastEventType;
	private DataFlavor[] sourceFlavors;
	private Transferable transferable;
	int dropStatus = STATUS_NONE;
	/**
	 * Set once the drop has been completed.
	 */
	boolean dropComplete = false;
	private static final int[] kAllActions = {DnDConstants.ACTION_MOVE, DnDConstants.ACTION_COPY, DnDConstants.ACTION_LINK};

	private int getAction()
	{
		// The target's current actions are intersected with the source's actions and then limited
		// to move, copy and link, so move is preferred whenever both sides allow it.
		return getAction( DnDConstants.ACTION_COPY_OR_MOVE | DnDConstants.ACTION_LINK, currentActions & fSourceActions );
	}

	/**
	 * an action mask is passed in and the first of the DnD actions (move,
	 * copy, link) fully contained in both the mask and dragSourceAction
	 * is returned.
	 */
	private int getAction( int mask, int dragSourceAction )
	{
		// Only actions present in both the mask and the source bits count; the first full match in
		// kAllActions order (move, copy, link) wins. With mask COPY|MOVE and source COPY|LINK,
		// bits is COPY, so COPY is returned; with no overlap the result is ACTION_NONE.
		int bits = dragSourceAction & mask;

		/*
		 * TODO: add an option for more advanced mask options. 
		 */
		for ( int i = 0; i < kAllActions.length; i++ )
		{
			if ( ( bits & kAllActions[i] ) == kAllActions[i] )
				return ( kAllActions[i] );
		}
		return ( DnDConstants.ACTION_NONE );
	}

	/**
	 * @param dropAction
	 *            the action the drop target accepts.
	 */
	public void acceptDrop( int dropAction )
	{
		if ( dropStatus == STATUS_NONE || fDrag == null )
		{
			throw new InvalidDnDOperationException( "No drop pending" );
		}

		// The accepted action must also lie within currentActions & fSourceActions. A target that
		// accepts only LINK while the source offers COPY|MOVE is rejected and currentActions is
		// cleared.
		if ( ( getAction( currentActions & fSourceActions, dropAction ) ) != DnDConstants.ACTION_NONE )
		{
			dropStatus = STATUS_ACCEPT;
		}
		else
		{
			dropStatus = STATUS_REJECT;
			currentActions = 0;
		}
		/*
		 * Tell the incoming drag whether the drop was accepted,
		 */
		fDrag.setDropAccepted( dropStatus == STATUS_ACCEPT );
		/*
		 * and then finally call dropComplete() with the reply.
		 */
		dropComplete( true );
	}

	public void rejectDrop()
	{
		if ( dropStatus == STATUS_NONE || fDrag == null )
		{
			throw new InvalidDnDOperationException( "No drop pending" );
		}

		dropStatus = STATUS_REJECT;

		/*
		 * Tell the incoming drag that the drop was rejected,
		 */
		fDrag.setDropAccepted( false );
		/*
		 * and then finally call dropComplete() with the reply.
		 */
		dropComplete( false );
	}

	/**
	 * called by the DropTarget command manager to specify accpetance of a
	 * drag operation in reply to a DropTargetContext.acceptDrag call.
	 * 
	 * @param dropAction
	 *            Tells us what action to accept.
	 */
	public void acceptDrag( int dropAction )
	{
		if ( fTarget == null )
		{
			throw new InvalidDnDOperationException( "No drag pending - drag target is null" );
		}
		// The native highlight is shown only on the first accept after entering, once the drag has
		// left its source, and only for heavyweight components, which have a VComponentPeer.
		if ( lastEventType == DRAGENTERED && fDrag.getHasLeftSource() && !fComponent.isLightweight() )
		{
			VComponentPeer peer = (VComponentPeer) AWTAccessor.getComponentAccessor().getPeer(fComponent);
			peer.showDragHighlight();
		}
	}

	/**
	 * called by the DropTarget command manager to specify rejection of a drag operation in reply to
	 * a DropTargetContext.rejectDrag call.
	 */
	public void rejectDrag()
	{
		if ( fTarget == null )
		{
			throw new InvalidDnDOperationException( "No drag pending" );
		}
		// this does nothing else.
	}
}
