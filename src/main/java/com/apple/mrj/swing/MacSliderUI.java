/*
 * Swing slider UI that keeps the basic layout and event flow but asks the ThemeTrack returned by
 * ThemeTrack.slider() for every piece of geometry and drawing. It implements TrackClient, and the
 * theme calls back into it for the model, orientation, enabled state and highlight. The layout
 * steps work in order. The content rect is inset, the theme places the thumb and track inside it,
 * and positionForValue turns a value into a thumb centre that sets the track buffer and tick rect.
 * The TrackListener remembers where a drag started and asks the theme for the value at each drag
 * offset. The shared fIsDragging flag drives the drag sounds and the track highlight.
 */
package com.apple.mrj.swing;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BoundedRangeModel;
import javax.swing.JComponent;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicSliderUI;

public class MacSliderUI extends BasicSliderUI implements TrackClient {
	/**
	 * A theme object is looked up on each call rather than stored in a field.
	 */
	ThemeTrack getTheme() { return ThemeTrack.slider(); }

	public static ComponentUI createUI(JComponent c) {
		return new MacSliderUI((JSlider)c);
	}
	
	public MacSliderUI(JSlider slider) {
		super(slider);
	}
	
	/**
	 * Reads opacity before the basic install and restores it afterwards, so whatever the basic
	 * defaults set is replaced by the component's earlier value.
	 */
	public void installUI(JComponent c) {
		boolean isOpaque = c.isOpaque();
		super.installUI(c);
		slider.setOpaque(isOpaque);
	}

	protected BasicSliderUI.TrackListener createTrackListener(JSlider s) {
		return new TrackListener();
	}

	protected PropertyChangeListener createPropertyChangeListener(JSlider slider) {
		return new PropertyChangeHandler();
	}
	
	/**
	 * The theme's slider drawing is given thumbRect, so the thumb is painted with the track. That
	 * is why the track clip test includes thumbRect, and why paintThumb runs only when the track
	 * is hidden.
	 */
	public void paint( Graphics g, JComponent c ) {
		recalculateIfInsetsChanged();
		Rectangle clip = g.getClipBounds();
		
		if( slider.getPaintTrack() ) {
			if( clip.intersects( trackRect ) || clip.intersects( thumbRect ) ) {
				paintTrack(g);
			}
		}
		else {
			if( clip.intersects( thumbRect ) ) {
				paintThumb(g);
			}
		}
		if ( slider.getPaintTicks() && clip.intersects( tickRect ) ) {
			paintTicks(g);
		}
		if ( slider.getPaintLabels() && clip.intersects( labelRect )) {
			paintLabels(g);
		}
		if( slider.hasFocus() && clip.intersects( focusRect ) ) {
			paintFocus(g);
		}			
	}
	
    public void paintTrack(Graphics g) {
		getTheme().drawSlider(this, g, thumbRect, contentRect.x, contentRect.y, contentRect.width, contentRect.height, slider.getPaintTicks());
	}
	
    public void paintThumb(Graphics g) {
		getTheme().drawThumb(this, g, thumbRect, contentRect.x, contentRect.y, contentRect.width, contentRect.height );
	}
	
    public void paintFocus(Graphics g) {
		getTheme().drawFocus(true, slider, g, focusRect.x, focusRect.y, focusRect.width, focusRect.height );
	}
	
	/**
	 * Moves the content one pixel in from the leading edge across the slider's axis. For a
	 * horizontal slider y grows by 1 and height shrinks by 1.
	 */
	protected void calculateContentRect() {
		
		super.calculateContentRect();
		
		if( slider.getOrientation() == JSlider.HORIZONTAL ) {
			contentRect.y++;
			contentRect.height--;
		}
		else {
			contentRect.x++;
			contentRect.width--;
		}
	}
	
	/**
	 * The theme sets thumbRect from the content bounds and the current model value, so this must
	 * run after calculateContentRect.
	 */
	protected void calculateThumbLocation() {
		getTheme().getThumbRect( this, contentRect.x, contentRect.y, contentRect.width, contentRect.height, thumbRect );
	}
	
    /**
     * Size and position come from the same theme call, so computing the location also gives the
     * size.
     */
    protected void calculateThumbSize() {
        calculateThumbLocation();
    }

	/**
	 * Returns the size the theme last placed, not a fixed dimension.
	 */
	protected Dimension getThumbSize() {
		return thumbRect.getSize();
	}
	
	protected void calculateTrackRect() {
		getTheme().getTrackBounds( this, contentRect, trackRect );
	}
	
    /**
     * Uses the thumb centre for the minimum value as the inset that calculateTickRect applies at
     * both ends of the track.
     */
    protected void calculateTrackBuffer() {
    	trackBuffer = positionForValue( slider.getMinimum() );
	}
	
	/**
	 * The tick strip straddles the track's outer edge. With track y 5, height 10 and tick length
	 * 8, the strip starts at 5 + 10 - 4 = 11. When ticks are off, its thickness is 0.
	 */
	protected void calculateTickRect() {
		if( slider.getOrientation() == JSlider.HORIZONTAL ) {
			if( !slider.getPaintTicks() ) {
				tickRect.height = 0;
			} else {
				tickRect.height = getTickLength();
			}			
			tickRect.x = trackRect.x+trackBuffer;
			tickRect.y = trackRect.y + trackRect.height - tickRect.height/2;
			tickRect.width = trackRect.width - trackBuffer*2;
		} else {
			if( !slider.getPaintTicks() ) {
			  tickRect.width = 0;
			} else {
			  tickRect.width = getTickLength();
			}
			tickRect.x = trackRect.x+ trackRect.width - tickRect.width/2;
			tickRect.y = trackRect.y + trackBuffer;
			tickRect.height = trackRect.height - trackBuffer * 2;
		}
    }
	
    /**
     * Both axes share one mapping, and positionForValue picks the coordinate by orientation.
     */
    protected int xPositionForValue(int value) {
    	return positionForValue( value );
    }

    protected int yPositionForValue(int value) {
    	return positionForValue( value );
    }

	/**
	 * Scratch rectangle overwritten by each positionForValue call.
	 */
	Rectangle tempRect = new Rectangle();
	
    /**
     * Returns the centre of the theme's thumb rect for the value, rounding half up. A thumb at x
     * 40 with width 11 gives 40 + 6 = 46.
     */
    protected int positionForValue(int value) {
    	getTheme().getThumbRectForValue( this, contentRect.x, contentRect.y, contentRect.width, contentRect.height, tempRect, value );
    	if( slider.getOrientation() == JSlider.HORIZONTAL ) {	
    		return tempRect.x + (tempRect.width+1)/2;
    	}
    	else {
    		return tempRect.y + (tempRect.height+1)/2;
    	}
    }
        	
    protected void paintMinorTickForHorizSlider( Graphics g, Rectangle tickBounds, int x ) {
    	// Minor ticks are half the strip height less one pixel: 8 gives 3, while a major tick gets
    	// 8 - 2 = 6. The x - 1 offset centres the 3-pixel tick on x.
    	getTheme().drawTick(g, x-1, 0, kTickWidth, tickBounds.height/2-1, isEnabled(), true);
  	}
  	
    protected void paintMajorTickForHorizSlider( Graphics g, Rectangle tickBounds, int x ) {
  		getTheme().drawTick(g, x-1, 0, kTickWidth, tickBounds.height-2, isEnabled(), true);
 	}
 	
    protected void paintMinorTickForVertSlider( Graphics g, Rectangle tickBounds, int y ) {
 		// Vertical version of the tick sizing: ticks run across the strip width, and y - 1 centres
 		// the 3-pixel tick on y.
 		getTheme().drawTick(g, 0,y-1,tickBounds.width/2-1,kTickWidth, isEnabled(), false);
 	}
 	
    protected void paintMajorTickForVertSlider( Graphics g, Rectangle tickBounds, int y ) {
 		getTheme().drawTick(g, 0, y-1, tickBounds.width-2, kTickWidth, isEnabled(), false);
 	}
	
	/**
	 * These accessors serve the theme through TrackClient.
	 */
	public BoundedRangeModel getModel() { return slider.getModel(); }
	public boolean isEnabled() { return slider.isEnabled(); }
	public int getOrientation() { return slider.getOrientation(); }
	public Object getClientProperty(Object key) { return slider.getClientProperty(key); }
	public JComponent getComponent() { return slider; }
	/**
	 * The highlight is nonzero only while a thumb drag is in progress.
	 */
	public byte getTrackHighlight() { return fIsDragging ? (byte) 8 : (byte) 0; }
	
	/**
	 * Fixed preferred sizes; the vertical one is the horizontal one turned on its side.
	 */
	private static final Dimension MAC_PREFERRED_HORIZONTAL_SIZE = new Dimension(190,21);
	private static final Dimension MAC_PREFERRED_VERTICAL_SIZE = new Dimension(21,190);

	public Dimension getPreferredHorizontalSize() {
		return MAC_PREFERRED_HORIZONTAL_SIZE;
	}

	public Dimension getPreferredVerticalSize() {
		return MAC_PREFERRED_VERTICAL_SIZE;
	}
		
    /**
     * Static, so this scratch rectangle is shared by every MacSliderUI.
     */
    private static Rectangle fUnionRect = new Rectangle();

    /**
     * Ignores x and y and recomputes thumbRect from the model. It repaints the union of the old
     * and new thumb bounds so that the old image is erased.
     */
    public void setThumbLocation(int x, int y) {
		fUnionRect.setBounds(thumbRect);
		calculateThumbLocation();
		SwingUtilities.computeUnion(thumbRect.x, thumbRect.y, thumbRect.width, thumbRect.height, fUnionRect);
		slider.repaint(fUnionRect.x, fUnionRect.y, fUnionRect.width, fUnionRect.height);
	}

	/**
	 * Set only by a press inside the thumb and cleared on release.
	 */
	protected transient boolean fIsDragging = false;

	public class TrackListener extends BasicSliderUI.TrackListener {
		/**
		 * Press point and starting value; each drag is measured from these, not from the previous
		 * event.
		 */
		protected transient int fFirstMouseX, fFirstMouseY, fFirstValue;
	
		public void mouseReleased( MouseEvent e ) {
			// The end sound plays only if a press on the thumb had started one. The flag is
			// cleared before the basic release handling runs.
			if ( fIsDragging ) getTheme().endDragSound();
			fIsDragging = false;
			super.mouseReleased( e );
		}
	
		public void mousePressed( MouseEvent e ) {
			if ( ! _slider().isEnabled() ) return;
			// The basic press handler updates currentMouseX/Y, which the thumb hit test below
			// relies on. Presses outside the thumb are left to the basic handling.
			super.mousePressed( e );
	
			if ( _thumbRect().contains(currentMouseX, currentMouseY) ) {
				fIsDragging = true;
				getTheme().beginDragSound();
				fFirstMouseX = currentMouseX;
				fFirstMouseY = currentMouseY;
				fFirstValue = _slider().getValue();
			}
		}
		
		/**
		 * Does not call the basic drag handler. The value comes from the total offset from the
		 * press point, added to fFirstValue by the theme.
		 */
		public void mouseDragged(MouseEvent e) {
			if ( ! _slider().isEnabled() ) return;
			
			if( !fIsDragging ) 
				return;
			
			currentMouseX = e.getX(); currentMouseY = e.getY();
			
			// One-element array that receives the theme's value; it is applied only when the call
			// returns 0.
			int f[] = { 0 };
			JSlider slider = _slider();
			int beforeVal = slider.getValue();
			if ( getTheme().getValueFromOffset( MacSliderUI.this, _contentRect(), currentMouseX-fFirstMouseX, currentMouseY-fFirstMouseY, fFirstValue, f ) == 0 ) {
				int max = slider.getMaximum();
				int min = slider.getMinimum();				
				// Snaps to an end when the value is one scale step from it and the pointer has
				// left the content rect. With min 0 and minor spacing 10, a value of 10 becomes 0.
				if ( f[0] == (min + getScale()) && ! _contentRect().contains(currentMouseX, currentMouseY)) f[0] = min;				
				else if (f[0] == (max - getScale()) && ! _contentRect().contains(currentMouseX, currentMouseY)) f[0] = max;				
 				slider.setValue(f[0]);
 				// Repaints only when the value actually changed.
 				if (f[0] != beforeVal) setThumbLocation(_thumbRect().x, _thumbRect().y);
			}
		}
	}
	
	// return the scale we'll use to determine when our dragging mouse snaps to the end
	int getScale() {		
		// Without snap-to-ticks the step is 1. Otherwise it is the minor spacing, falling back to
		// the major spacing and then to 1. Minor 0 with major 25 gives 25.
		int scale = 1;
		if( slider.getSnapToTicks() ) {
			scale = slider.getMinorTickSpacing();
			if( scale < 1 ) 
				scale = slider.getMajorTickSpacing();
			if( scale < 1 ) 
				scale = 1;
		} 
		return scale;
	}
		
	// accessors used by the listener classes
	JSlider _slider() { return slider; }
	Rectangle _thumbRect() { return thumbRect; }
	Rectangle _contentRect() { return contentRect; }
	
	public class PropertyChangeHandler extends BasicSliderUI.PropertyChangeHandler {
		public void propertyChange( PropertyChangeEvent e ) {
			// Frame.active changes only the thumb's appearance, so it is handled here and not
			// passed on. Every other property goes to the basic handler.
			if( "Frame.active".equals(e.getPropertyName()) ) {
				// recalculate the thumb rect and repaint it
				calculateThumbLocation();
				slider.repaint( thumbRect.x, thumbRect.y, thumbRect.width, thumbRect.height );
			}
			else {
				super.propertyChange( e );
			}
		}
	}

    /**
     * kTickWidth is the 3-pixel tick thickness used by the tick painters above.
     */
    static int kTickWidth = 3, kTickLength = 8;
}
