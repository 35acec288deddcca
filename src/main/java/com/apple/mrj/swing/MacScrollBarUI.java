package com.apple.mrj.swing;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BoundedRangeModel;
import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.ScrollBarUI;

/**
 * More heavily-Mac OS look-and-feel version of ScrollBarUI for scroll
 * bars
 */
public class MacScrollBarUI extends ScrollBarUI implements TrackClient, ThemeConstants {

	/**
	 * Returns the theme piece for scroll bars
	 * 
	 * @return		the theme piece for scroll bars
	 */
	ThemeTrack
	getTheme()
	{
		return ThemeTrack.scrollBar();
	}

   /**
    * Creates the UI object for a scroll bar.
    */
    public static ComponentUI createUI(JComponent c)
    {
        return new MacScrollBarUI();
    }

    //- ScrollBarUI overrides.
    //-

    /**
     * Configures the specified component appropriately for
     * the look and feel.
     *
     * @param c - the scrollbar
     *
     * @see javax.swing.plaf.ComponentUI#installUI
     */
    public void installUI(JComponent c)
    {
		fScrollBar = (JScrollBar) c;
        installListeners();
    }

    /**
     * Reverses configuration which was done on the specified
     * component during installUI.
     *
     * @param c - this JScrollBar
     *
     * @see javax.swing.plaf.ComponentUI#uninstallUI
     */
    public void uninstallUI(JComponent c)
    {
        uninstallListeners();
		fScrollBar = null;
    }

	/**
	* Creates the mouse listener for the scroll bar. The UI uses the listener to implement its scrolling.
	*/
	protected TrackListener
	createTrackListener()
	{
		return new TrackListener();
	}

	/**
	* Creates the listener that's fired by the scroll bar's Timer.
	*/
	protected ScrollListener
	createScrollListener()
	{
		return new ScrollListener();
	}

	/**
	* Installs the UI's listeners for the scroll bar.
	*/
	protected void
	installListeners()
	{
		// Listeners are created fresh on every install, so the fields always match what
		// uninstallListeners later removes.
		fTrackListener = createTrackListener();
		fModelListener = createModelListener();
		fPropertyChangeListener = createPropertyChangeListener();

		fScrollBar.addMouseListener(fTrackListener);
		fScrollBar.addMouseMotionListener(fTrackListener);
		// The change listener goes on the current model only; a model swap is handled by
		// PropertyChangeHandler, which moves it to the new model.
		fScrollBar.getModel().addChangeListener(fModelListener);
		fScrollBar.addPropertyChangeListener(fPropertyChangeListener);

		fScrollListener = createScrollListener();
		// The timer repeats every 100 ms after a 300 ms initial delay, so holding an arrow or the
		// track gives one immediate step, a pause, then steady repeats.
		fScrollTimer = new Timer(100, fScrollListener);
		fScrollTimer.setInitialDelay(300);
	}

	/**
	* Removes any UI-installed listeners from the scroll bar.
	*/
	protected void
	uninstallListeners()
	{
		// The timer is stopped before release so a pending tick cannot scroll a scroll bar whose
		// UI is gone.
		fScrollTimer.stop();
		fScrollTimer = null;

		fScrollBar.getModel().removeChangeListener(fModelListener);
		fScrollBar.removeMouseListener(fTrackListener);
		fScrollBar.removeMouseMotionListener(fTrackListener);
		fScrollBar.removePropertyChangeListener(fPropertyChangeListener);
	}

	/**
	* Creates a listener to handle PropertyChangeEvents fired by the scroll bar.
	*/
	protected PropertyChangeListener
	createPropertyChangeListener()
	{
		return new PropertyChangeHandler();
	}

	/**
	* Create the ModelListener for the scroll bar.
	*/
	protected ModelListener
	createModelListener()
	{
		return new ModelListener();
	}

    /**
	* Listens for PropertyChangeEvents fired by the scroll bar and updates the appropriate internal state variables.
	******************************************************/
	public class PropertyChangeHandler implements PropertyChangeListener
	{
		/**
		* PropertyChangeListener implementation that updates the proper
		* instance variable.
		**/
		public void
		propertyChange(PropertyChangeEvent propertyChangeEvent)
		{
			final String propertyName = propertyChangeEvent.getPropertyName();

			// Repaint the whole scroll bar when the state of the
			// containing frame changes
			if ("Frame.active".equals(propertyName))
				fScrollBar.repaint();

			if ("model".equals(propertyName))
			{
				BoundedRangeModel oldModel = (BoundedRangeModel)
					propertyChangeEvent.getOldValue();
				BoundedRangeModel newModel = (BoundedRangeModel)
					propertyChangeEvent.getNewValue();
				// Without moving the listener, changes in the new model would not relayout the
				// scroll bar and the old model would keep a reference to this UI.
				oldModel.removeChangeListener(fModelListener);
				newModel.addChangeListener(fModelListener);
				fScrollBar.repaint();
				fScrollBar.revalidate();
			}
		}
	}

	/******************************************************
	* Listens for ChangeEvents fired by the scroll bar's model.
	******************************************************/
	protected class ModelListener implements ChangeListener
	{
		/**
		* Called by the model when its state changes. Updates the scroll bar's layout.
		**/
		public void
		stateChanged(ChangeEvent changeEvent)
		{
			// Model changes only trigger a repaint and revalidate; the theme computes thumb and
			// track geometry again at paint time.
			MacScrollBarUI.this.layoutContainer(fScrollBar);
		}
	}

	/******************************************************
	* Handles mouse button and movement events for the scroll bar.
	******************************************************/
	class TrackListener extends MouseAdapter implements MouseMotionListener
	{
		protected transient int
			fCurrentMouseX,
			fCurrentMouseY;

		protected transient boolean
			fInArrows,//mouse in an arrow
			fStillInArrows = false,
			fStillInTrack = false;
	
		protected transient int
			fFirstMouseX, fFirstMouseY,
			fFirstValue;
	
		boolean
			fHandledEvent;

		/**
		 * Called when the mouse is unclicked.
		* 
		* param mouseEvent		the MouseEvent associated with this event 
		**/
		public void
		mouseReleased(MouseEvent mouseEvent)
		{
			if (!fScrollBar.isEnabled())
				return;
	
			if (fInArrows)
				mouseReleasedInArrows(mouseEvent);
			else
				mouseReleasedInTrack(mouseEvent);
	
			fScrollBar.repaint();
			fScrollBar.revalidate();
		}
	
		/**
		* Called when mouse is clicked.
		*
		* @param mouseEvent		the MouseEvent associated with this event
		**/
		public void
		mousePressed(MouseEvent mouseEvent)
		{
			if (!fScrollBar.isEnabled())
				return;
	
			// Hit testing fills fArrowPartCode and fTrackRect as out-parameters; later painting
			// and dragging read these shared arrays.
			fInArrows = getTheme().hitTestArrows(MacScrollBarUI.this, 0, 0,
								fScrollBar.getWidth(),fScrollBar.getHeight(),
								mouseEvent.getX(), mouseEvent.getY(),
								fArrowPartCode, fTrackRect);
	
			if (fInArrows)
				mousePressedInArrows(mouseEvent, fArrowPartCode[0]);
			else if (getTheme().hitTestTrack(MacScrollBarUI.this,
				mouseEvent.getX(), mouseEvent.getY(), fTrackPartCode, fTrackRect))
			{
				mousePressedInTrack(mouseEvent, fTrackPartCode[0]);
			}
			else
				fTrackHighlight = kNothingPressed;
		}
	
		/**
	     * Called when the mouse is dragged.
		* 
		* @param mouseEvent		the MouseEvent associated with this event 
		**/
		public void
		mouseDragged(MouseEvent mouseEvent)
		{
			if (!fScrollBar.isEnabled())
				return;
	
			if (fInArrows)
				mouseDraggedInArrows(mouseEvent);
			else if (fIsDragging)
				mouseDraggedInTrack(mouseEvent);
			else
			{
				// We didn't hit the thumb. Check if we're in another part of the track
	
				short[] partCode = new short[1];
				boolean inTrack = getTheme().hitTestTrack(MacScrollBarUI.this,
							mouseEvent.getX(), mouseEvent.getY(), partCode, fTrackRect);
	
				// The timer runs only while the mouse stays over the track, so paging pauses when
				// the pointer leaves and resumes when it returns.
				if (inTrack != fStillInTrack)
				{
					fStillInTrack = inTrack;
	
					if (!fStillInTrack)
						fScrollTimer.stop();
					else
						fScrollTimer.start();
				}
			}
		}
	
		/**
		* Called when mouse is pressed in the arrows at either end of the scroll bar.
		* 
		* @param mouseEvent		the MouseEvent associated with this event
		* @param partCode		the theme part code for the arrow
		**/
		public void
		mousePressedInArrows(MouseEvent mouseEvent, short partCode)
		{
			// Part code 21 scrolls toward larger values; every other arrow part scrolls toward
			// smaller ones.
			int direction = (partCode == 21) ? 1 : -1;
	
			// One unit step happens at once on press; the timer supplies the repeats after its
			// initial delay.
			scrollByUnit(direction);
	
			// The timer is stopped before it is reconfigured so a tick never runs with a
			// half-updated direction or mode.
			fScrollTimer.stop();
			fScrollListener.setDirection(direction);
			fScrollListener.setScrollByBlock(false);
			fScrollTimer.start();
	
			fHandledEvent = true;
			fStillInArrows = true;
	
			getTheme().playSoundForAction(kPress);
			getTheme().beginDragSound(partCode);
		}
	
		/**
		* Called when mouse is released in the part at either end of the scroll bar.
		* 
		* @param mouseEvent		the MouseEvent associated with this event 
		**/
		public void
		mouseReleasedInArrows(MouseEvent mouseEvent)
		{
			fScrollTimer.stop();
			fHandledEvent = false;
	
			fArrowPartCode[0] = kNothingPressed;
	
			fScrollBar.setValueIsAdjusting(false);
	
			// The end-of-drag sound plays only if the mouse was still over the arrow at release.
			if (fStillInArrows)
			{
				// act as if the mouse was released in the arrow
				getTheme().endDragSound();
				getTheme().playSoundForAction(kRelease);
			}
		}
	
		/**
	     * Called when the mouse is dragged inside either part at end of the scroll bar.
		* 
		* @param mouseEvent		the MouseEvent associated with this event 
		**/
		public void
		mouseDraggedInArrows(MouseEvent mouseEvent)
		{
			short[] partCode = new short[1];
			boolean inCurrentArrow = getTheme().hitTestArrows(MacScrollBarUI.this, 0, 0,
									fScrollBar.getWidth(),fScrollBar.getHeight(), 
									mouseEvent.getX(), mouseEvent.getY(),
									partCode, fTrackRect);
	
			// Sounds and the timer change only when the mouse crosses the arrow boundary, not on
			// every drag event.
			if (inCurrentArrow != fStillInArrows)
			{
				fStillInArrows = inCurrentArrow;
	
				if (!fStillInArrows)
				{
					getTheme().endDragSound();
					fScrollTimer.stop();
				}
	
				getTheme().playSoundForAction(fStillInArrows ?
											kEnter : kExit);
	
				if (fStillInArrows)
				{
					// now we're back in the arrow, so play the sound again and restart the timer
					getTheme().beginDragSound(fArrowPartCode[0]);
					fScrollTimer.start();
				}
			}
		}
	
		/**
		 * Called when the mouse is released after a press outside the arrows of the scroll bar.
		* 
		* @param mouseEvent		the MouseEvent associated with this event 
		**/
		public void
		mouseReleasedInTrack(MouseEvent mouseEvent)
		{
			if (fTrackHighlight != kNothingPressed)
				fScrollBar.repaint();
	
			fTrackHighlight = kNothingPressed;
	
			if (fIsDragging)
				getTheme().endDragSound();
	
			fIsDragging = false;
	
			fScrollTimer.stop();
			fScrollBar.setValueIsAdjusting(false);
		}
	
		/**
		 * Called when the mouse is pressed inside the track of the scroll bar.
		* 
		* @param mouseEvent		the MouseEvent associated with this event
		* @param partCode		the theme part code for the track
		**/
		public void
		mousePressedInTrack(MouseEvent mouseEvent, short partCode)
		{
			int direction = -1;
	
			fScrollBar.setValueIsAdjusting(true);
	
			fCurrentMouseX = mouseEvent.getX();
			fCurrentMouseY = mouseEvent.getY();
	
			// Called to refresh fThumbRect before the switch; the return value is not needed here.
			getThumbBounds();
	
			switch (partCode)
			{
				case 22:
					// Highlight 4 marks the page-down-value side of the track and 16 the page-up
					// side, matching scrollByBlock.
					fTrackHighlight = 4;
					direction = -1;
					break;
				case 23:
					fTrackHighlight = 16;
					direction = 1;
					break;
				default:
					// we hit the thumb
	
					fFirstValue = fScrollBar.getValue();
					fFirstMouseX = fCurrentMouseX;
					fFirstMouseY = fCurrentMouseY;
					
					fTrackHighlight = 8;
	
					fIsDragging = true;
	
					// The thumb path returns early, so no block scroll happens and the repeat
					// timer is left alone.
					getTheme().beginDragSound();
	
					return;	// don't do the scrolltimer stuff below
			}
	
			fIsDragging = false;
			fStillInTrack = true;
	
			scrollByBlock(direction);
	
			getTheme().hitTestTrack(MacScrollBarUI.this, fCurrentMouseX, fCurrentMouseY,
									fTrackPartCode, fTrackRect);
	
			// If the block step moved the thumb under the pointer, part code 129 is reported and
			// no repeat timer is started.
			if (fTrackPartCode[0] != 129)
			{
				// we're not inside the thumb, so start timing
	
				fScrollTimer.stop();
	
				fScrollListener.setDirection(direction);
				fScrollListener.setScrollByBlock(true);
	
				fScrollTimer.start();
			}
		}
	
		/**
		 * Called when the thumb of the scroll bar is dragged.
		* 
		* @param mouseEvent		the MouseEvent associated with this event 
		**/
		public void
		mouseDraggedInTrack(MouseEvent mouseEvent)
		{
			int newValue;
	
			fCurrentMouseX = mouseEvent.getX();
			fCurrentMouseY = mouseEvent.getY();
	
			// find the new value to set the scroll bar to
			int[] valuePtr = new int[1];
			int oldValue = fScrollBar.getValue();
			// A nonzero result from getValueFromOffset leaves the value unchanged for this drag
			// event.
			if (getTheme().getValueFromOffset(MacScrollBarUI.this, fScrollBar.getBounds(),
						fCurrentMouseX - fFirstMouseX,			
						fCurrentMouseY - fFirstMouseY,
						fFirstValue, valuePtr) == 0)
			{
				newValue = valuePtr[0];
	
				// snap to the minimum when one past it and the mouse is outside the scroll bar
				if (newValue == fScrollBar.getMinimum() + 1  &&
					!fScrollBar.getBounds().contains(fCurrentMouseX, fCurrentMouseY))
					newValue = fScrollBar.getMinimum();
	
				fScrollBar.setValue(newValue);
	
				// if we changed the scroll bar's value, then repaint to reflect the change
	
				if (newValue != oldValue)
				{
					Rectangle trackRect = getTrackBounds();
					fScrollBar.repaint(trackRect.x, trackRect.y, trackRect.width, trackRect.height);
				}
			}
		}
	
		public void
		mouseMoved(MouseEvent mouseEvent) {}
	}

	/******************************************************
	* Timer action listener for panning, track paging, and arrow scrolling.
	******************************************************/
	protected class ScrollListener implements ActionListener
	{
		/**
		 * Whether we're scrolling in the plus or minus direction:
		 *   1 = +
		 *   -1 = -
		**/
		int
			fDirection = 1;
	
		boolean
			fUseBlockIncrement;		// by (page increment) or by (line increment)
	
		public
		ScrollListener()
		{
			fDirection = 1;
			fUseBlockIncrement = false;
		}
	
		public
		ScrollListener(int dir, boolean block)
		{
			fDirection = dir;
			fUseBlockIncrement = block;
		}
		
		public void
		setDirection(int direction)
		{
			fDirection = direction;
		}
	
		public void
		setScrollByBlock(boolean block)
		{
			fUseBlockIncrement = block;
		}
	
		/**
		* Scroll by unit or block.
		*
		* @param ae		The ActionEvent passed along from the Timer
		**/
		public void
		actionPerformed(ActionEvent ae)
		{
			if (fUseBlockIncrement)
			{
				// scroll by blocks
	
				scrollByBlock(fDirection);
	
				// once the thumb reaches the mouse position, stop scrolling
	
				Rectangle r = getThumbBounds();
	
				if (fScrollBar.getOrientation() == JScrollBar.VERTICAL)
				{
					if (fDirection > 0)
					{
						// In block mode the timer stops once the thumb's leading edge reaches the
						// pointer. For example, with the pointer at y=200, scrolling down stops
						// when thumb y plus height is at least 200.
						if (r.y + r.height >= fTrackListener.fCurrentMouseY)
							((Timer) ae.getSource()).stop();
					}
					else
					{
						if (r.y <= fTrackListener.fCurrentMouseY)
							((Timer) ae.getSource()).stop();
					}
				}
				else	// horizontal drag
				{
					if (fDirection > 0)
					{
						if (r.x + r.width >= fTrackListener.fCurrentMouseX)
							((Timer) ae.getSource()).stop();
					}
					else
					{
						if (r.x <= fTrackListener.fCurrentMouseX)
							((Timer) ae.getSource()).stop();
					}
				}
			}
			else
			{
				// scroll by unit
				scrollByUnit(fDirection);
			}
	
			// once we're at the end of the track, stop scrolling
			
			if (fDirection > 0 && fScrollBar.getValue() + fScrollBar.getVisibleAmount() >= fScrollBar.getMaximum())
			{
				((Timer) ae.getSource()).stop();
			}
			else if (fDirection < 0 && fScrollBar.getValue() <= fScrollBar.getMinimum())
			{
				((Timer) ae.getSource()).stop();
			}
		}
	}


	/**
	 * Compute the size of the scrollbar
	 */
	public Dimension
	getPreferredSize(JComponent c)
	{
		Dimension size;

		if (fScrollBar.getOrientation() == JScrollBar.VERTICAL)
			size = new Dimension(16, 48);
		else
			size = new Dimension(48, 16);

		return size;
	}

	public Dimension
	getMinimumSize(JComponent c)
	{
		return getPreferredSize(c);
	}

	public Dimension
	getMaximumSize(JComponent c)
	{
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	protected void
	scrollByBlock(int direction)
	{
		// Locking on the scroll bar keeps the read and write of the value together when timer
		// ticks and mouse events both scroll.
		synchronized(fScrollBar)
		{
			int oldValue = fScrollBar.getValue();
			// The block increment is taken from JScrollBar for the given direction; setValue
			// clamps the sum to the model's range.
			int blockIncrement = fScrollBar.getBlockIncrement(direction);
			int delta = blockIncrement * ((direction > 0) ? +1 : -1);
			int newValue = oldValue + delta;
			fScrollBar.setValue(newValue);
			fTrackHighlight = (direction > 0) ? 16 : 4;

			Rectangle trackRect = getTrackBounds();
			fScrollBar.repaint(trackRect.x, trackRect.y, trackRect.width, trackRect.height);
		}
	}

	protected void
	scrollByUnit(int direction)
	{
		synchronized(fScrollBar)
		{
			// The unit increment is read for the direction and then given the direction's sign,
			// since JScrollBar returns it as a magnitude.
			int delta = (direction > 0) ? fScrollBar.getUnitIncrement(direction) : -fScrollBar.getUnitIncrement(direction);
			fScrollBar.setValue(delta + fScrollBar.getValue());

			// Our value has changed, so repaint the track
			Rectangle trackRect = getTrackBounds();
			fScrollBar.repaint(trackRect.x, trackRect.y, trackRect.width, trackRect.height);
		}
	}

	public Object
	getClientProperty(Object key)
	{
		return fScrollBar.getClientProperty(key);
	}

	public boolean
	isEnabled()
	{
		return fScrollBar.isEnabled();
	}

	public int
	getOrientation()
	{
		return fScrollBar.getOrientation();
	}

	public JComponent
	getComponent()
	{
		return fScrollBar;
	}

	public BoundedRangeModel
	getModel()
	{
		return fScrollBar.getModel();
	}

	public byte
	getTrackHighlight()
	{
		// The highlight values used here, 0, 4, 8 and 16, all fit in a byte.
		return (byte) fTrackHighlight;
	}

	int
	getArrowPushedState(int arrowPart)
	{
		switch (arrowPart)
		{
			// With no arrow pressed, kScrollbarThumbPushed is reported during a thumb drag so the
			// theme can draw the thumb as pressed.
			case kNothingPressed:
				if (fIsDragging)
					return AppearanceGraphics.kScrollbarThumbPushed;
				else
					return kNothingPressed;
			// Part 20 maps to kScrollbarRightArrowPushed and part 21 to kScrollbarLeftArrowPushed;
			// any other part counts as not pressed.
			case 20:
				return AppearanceGraphics.kScrollbarRightArrowPushed;
			case 21:
				return AppearanceGraphics.kScrollbarLeftArrowPushed;
			default:
				return kNothingPressed;
		}
	}

	protected Rectangle
	getThumbBounds()
	{
		getTheme().getThumbRect(this, 0, 0, fScrollBar.getWidth(), fScrollBar.getHeight(), fThumbRect);
		return fThumbRect;
	}

	protected Rectangle
	getTrackBounds()
	{
		// The track rectangle depends on the last track part code, so it is only as current as the
		// latest hit test.
		getTheme().getScrollBarTrackRect(this, 0, 0, fScrollBar.getWidth(), fScrollBar.getHeight(),
										 fTrackRect, fTrackPartCode[0]);
		return fTrackRect;
	}

	public void
	layoutContainer(Container container)
	{
		fScrollBar.repaint();
		fScrollBar.revalidate();
	}

	public void
	paint(Graphics g, JComponent c)
	{
		getTheme().drawScrollBar(this, g, 0, 0, c.getWidth(), c.getHeight(),
									fTrackRect, fArrowPartCode[0],
									getArrowPushedState(fArrowPartCode[0]),
									getThumbBounds());
	}

	Rectangle	fThumbRect = new Rectangle();
	Rectangle	fTrackRect = new Rectangle();

	JScrollBar	fScrollBar;

	protected ModelListener fModelListener;
	protected PropertyChangeListener fPropertyChangeListener;

	protected int
		fTrackHighlight;

	protected boolean
		fIsDragging = false;		// differentiates between dragging the thumb and clicking in the track

    /**
     * Timer used when mouse pressed on an arrow button.
     */
    protected Timer
	fScrollTimer;

    /**
     * Action to aid in automatic scrolling.
     */
    protected ScrollListener
		fScrollListener;

    /**
     * Listener to handle mouse movements in the track.
     */
    protected TrackListener
		fTrackListener;

	/**
	 * The part codes last returned from the hit testing routines
	 **/
	protected short[] fArrowPartCode = { kNothingPressed };
	protected short[] fTrackPartCode = { kNothingPressed };

	// Also arrow direction code:
	static final int kNothingPressed = 0;
}
