/*
 * Draws JProgressBar through the ThemeTrack progress-bar theme, acting as its TrackClient by
 * exposing the bar's model, enabled state, orientation, client properties and an animation stage.
 * Except on classic Mac OS, installUI creates a Swing Timer that fires about every 33 ms and
 * repaints the track strip, and getAnimationStage turns the time elapsed since startTimer into a
 * frame number. EnabledListener and paint both start and stop the timer as the enabled state
 * changes. An optional string is drawn in a 14-pixel band beside the track, and the size methods
 * reserve room for it.
 */
package com.apple.mrj.swing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BoundedRangeModel;
import javax.swing.JComponent;
import javax.swing.JProgressBar;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicProgressBarUI;

public class MacProgressBarUI extends BasicProgressBarUI 
	implements TrackClient {


	ThemeTrack getTheme() 
	{
		return ThemeTrack.progressBar();
	}


	public MacProgressBarUI() 
	{
	}

	public static ComponentUI createUI(JComponent x) 
	{
		return new MacProgressBarUI();
	}

	public void installUI(JComponent c) 
	{
		super.installUI(c);
		
		// On classic Mac OS no timer or listener is created, so fTimer stays null; paint and
		// uninstallUI both check for that.
		if (MacLookAndFeel.isClassicMacOS()) return;
		
		fTimerAction = new TimerAction();
		fTimer = new Timer(kDefaultTimerIntervalMillis, fTimerAction);
		
		fPropertyChangeListener = new EnabledListener();
		c.addPropertyChangeListener(fPropertyChangeListener);
		
        // Animation starts at once only for a bar that is already enabled and on screen; otherwise
        // paint or EnabledListener starts it later.
        if (c.isEnabled() && c.isShowing()) 
        {
        	startTimer();
        }
	}

	public void uninstallUI(JComponent c) 
	{
        // A null timer means installUI returned early, so there is no listener to remove.
        if (fTimer != null) 
        {
            stopTimer();

            c.removePropertyChangeListener(fPropertyChangeListener);
			fTimerAction = null;
			fTimer = null;
			fPropertyChangeListener = null;
        }
	}
	
	protected void installDefaults() 
	{
		super.installDefaults();
		Color bg=progressBar.getBackground();
        // Only a null or look-and-feel supplied background is replaced, so a color set by the
        // application is kept.
        if (bg== null || bg instanceof UIResource) 
		{
			Color newColor= UIManager.getColor("ProgressBar.backgroundOpaque");
			if (newColor != null) 
			{
				progressBar.setBackground(newColor);			
			}
		}
	}

	public void paint(Graphics g, JComponent c) 
	{
        // Keeps the timer in step with the enabled state on every paint, which also covers enabled
        // changes the listener has not seen.
        if (fTimer != null) 
        {
            if (c.isEnabled()) 
            {
                if (!fIsAnimating) 
                {
                    startTimer();
                }
            } 
            else 
            {
                if (fIsAnimating) 
                {
                    stopTimer();
                }
            }
        }

		int x = 0, y = 0, w = progressBar.getWidth(), h = progressBar.getHeight();
		Insets ins=progressBar.getInsets();
		x+=ins.left;y+=ins.top;
		w-=x+ins.right;
		h-=y+ins.bottom;
		
		if (getOrientation() == JProgressBar.VERTICAL) 
		{
		    if (MacLookAndFeel.isClassicMacOS()) 
			{
				super.paint(g,c);
			} 
			else 
			{
				// restrict drawing to a 10 pixel wide column inside the bar
				Shape clip = g.getClip();
				g.setClip(x + 1, y + 1, 10, h - 2);
				getTheme().draw(this,g,x,y,w,h);
				g.setClip(clip);
			}
		} 
		else 
			getTheme().draw(this,g,x,y,w,h);

		if (progressBar.isStringPainted()) 
			paintString(g, x, y, w, h, 0, progressBar.getInsets());		
	}
	
	Rectangle renderLocation = new Rectangle(0,0,0,0);
    protected void paintString(Graphics g, int x, int y, int progressWidth, int height, int amountFull, Insets b) 
	{
		Rectangle clipRect = g.getClipBounds();

		String progressString = progressBar.getString();
        FontMetrics fontMetrics = progressBar.getFontMetrics(progressBar.getFont());
		int stringWidth = fontMetrics.stringWidth(progressString);
		int ascent = fontMetrics.getAscent();
		
		if (progressBar.getOrientation() == JProgressBar.HORIZONTAL) 
		{
			// Horizontal text is centered under the track, 14 pixels below y. With integer
			// division, a 40-wide string in a 196-wide bar starts at x + 78.
			renderLocation.setBounds(x + Math.round(progressWidth / 2 - stringWidth / 2), y + kProgressBarHeight, stringWidth, ascent);
		} 
		else 
		{
			// Vertical text sits 14 pixels right of x and is centered in height by placing its top
			// at height/2 + ascent/2 - ascent.
			renderLocation.setBounds(x + kProgressBarHeight, y - ascent + Math.round(height / 2  + ascent / 2), stringWidth, ascent);
		}

		if (clipRect.intersects(renderLocation)) 
		{
			g.setColor(progressBar.getBackground());
			// Filling with the bar background down through the descent erases text left by the
			// previous paint before the new text is drawn.
			g.fillRect(renderLocation.x, renderLocation.y, renderLocation.width, renderLocation.height + fontMetrics.getDescent());
			g.setFont(progressBar.getFont());

			if (progressBar.getOrientation() == JProgressBar.HORIZONTAL) 
			{
				g.setColor(getSelectionBackground());
				// The baseline is clamped to the bottom of the content box, so the text never
				// draws below it.
				int flBaseline = Math.min(renderLocation.y + ascent, y + height);

				g.drawString(progressString, renderLocation.x, flBaseline);
			} 
			else 
			{
				g.setColor(getSelectionBackground());
				g.drawString(progressString, renderLocation.x, renderLocation.y + ascent);
			}
		}
	}

	public BoundedRangeModel getModel() 
	{
		return progressBar.getModel();
	}

	public boolean isEnabled()		                    
	{
		return progressBar.isEnabled();
	}

	public int getOrientation()	                    
	{
		return progressBar.getOrientation();
	}

	public Object getClientProperty(Object key)	                    
	{
		return progressBar.getClientProperty(key);
	}

	public JComponent getComponent()		              
	{
		return progressBar;
	}

    public byte getTrackHighlight() 
    {
    	return 0;
    }

	public Dimension getMinimumSize(JComponent c) 
	{
		Dimension size = super.getPreferredSize(progressBar);
		if (progressBar.isStringPainted()) 
		{
			// With a string shown, the extent along the bar becomes 10 plus the 14-pixel band, 24
			// pixels, in place of the preferred length.
			if (progressBar.getOrientation() == JProgressBar.HORIZONTAL) 
				size.width = 10 + kProgressBarHeight;
			else 
				size.height = 10 + kProgressBarHeight;
		}
		return size;
	}

	public Dimension getPreferredSize(JComponent c) 
	{
		Dimension size = super.getPreferredSize(c);
		// Adds the 14-pixel string band across the bar, below a horizontal bar and to the right of
		// a vertical one.
		if (progressBar.isStringPainted()) 
		{
			if (progressBar.getOrientation() == JProgressBar.HORIZONTAL) 
				size.height += kProgressBarHeight;
			else 
				size.width += kProgressBarHeight;
		}
		return size;
	}

	class EnabledListener implements PropertyChangeListener 
	{
		public void propertyChange(PropertyChangeEvent e)
		{
		  if ("Frame.active".equals(e.getPropertyName())) 
		    progressBar.repaint();

	    	if (e.getPropertyName().equals("enabled"))
	    	{
	    		fIsAnimating = ((Boolean)e.getNewValue()).booleanValue();
	    		if (fIsAnimating)
	    			startTimer();
	    		else
	    			stopTimer();
	    	}
		}
	}

	class TimerAction implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			JProgressBar progressBar = _progressBar();
			
			if (!progressBar.isVisible())
				stopTimer();
			else
			{
				int w = progressBar.getWidth();
				int h = progressBar.getHeight();
				// Each tick repaints only the 14-pixel track strip and leaves the string band
				// alone.
				if (progressBar.getOrientation() == JProgressBar.HORIZONTAL)
					h = kProgressBarHeight;
				else
					w = kProgressBarHeight;
				progressBar.repaint(0, 0, w, h);
			}
		}
	}

	JProgressBar _progressBar() 
	{
		return progressBar;
	}

	void startTimer()
	{
		// fStartTime anchors getAnimationStage, so each restart begins again at frame 0.
		fStartTime = System.currentTimeMillis();
		fIsAnimating = true;
		fTimer.start();
	}

	void stopTimer()
	{
		fIsAnimating = false;
		fTimer.stop();
	}

	/**
	 * The frame number is elapsed milliseconds divided by 33, masked to 0–255. After 1000 ms it is
	 * 30, and it wraps roughly every 8.4 seconds.
	 */
	public byte getAnimationStage()
	{
		if (fIsAnimating)
			return (byte)(((System.currentTimeMillis() - fStartTime) / kDefaultTimerIntervalMillis) & 0xFF);
		else
		{
		    return 0;
		}
	}

	long fStartTime = 0;

	boolean fIsAnimating;

	TimerAction fTimerAction;
	Timer fTimer;

	EnabledListener fPropertyChangeListener;

	static int kDesiredFramesPerSecond = 30;
	static int kDefaultTimerIntervalMillis = (1000  / kDesiredFramesPerSecond);
	static int kProgressBarHeight = 14;
}
