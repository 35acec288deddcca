/*
 * Keeps a Swing Timer repainting the root pane's default button every 50 ms while the pane is
 * showing and enabled, or while its frame is active. One MacRootPaneUI is shared by every root
 * pane, so the timer and current-button fields are shared as well. Changes to the defaultButton,
 * enabled and Frame.active properties go through updateDefaultButton to start the timer or through
 * stopTimer to halt it.
 */
package com.apple.mrj.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.Timer;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.RootPaneUI;
import javax.swing.plaf.basic.BasicRootPaneUI;

public class MacRootPaneUI extends BasicRootPaneUI
{
    private static RootPaneUI sRootPaneUI = new MacRootPaneUI();

    public static ComponentUI createUI(JComponent c) 
    {
    	return sRootPaneUI;
    }

    public void installUI(JComponent c) 
    {
    	super.installUI(c);
    	if (c.isShowing() && c.isEnabled())
    	{
    		updateDefaultButton((JRootPane)c);    	
    	}
    }
    
    public void uninstallUI(JComponent c)
    {
    	stopTimer();
    	super.uninstallUI(c);
    }
    
    public void propertyChange(PropertyChangeEvent e)
    {
    	super.propertyChange(e);
        String propertyName = e.getPropertyName();
        if (propertyName.equals("defaultButton"))
        {
        	JRootPane rp = (JRootPane)e.getSource();
        	if (rp.isShowing() && rp.isEnabled())
				updateDefaultButton((JRootPane)e.getSource());		        	
        }
        else if (propertyName.equals("enabled") || propertyName.equals("Frame.active"))
        {
	        if (((JRootPane)e.getSource()).isShowing())
			{
				// Both enabled and Frame.active carry Boolean values; true resumes painting and
				// false stops the timer.
				if ((Boolean)e.getNewValue())
				{
					updateDefaultButton((JRootPane)e.getSource());		        			
			    }
			    else
			    {
	 				stopTimer();
				}
			}
        }
    }

	void stopTimer() 
	{
    	if (fTimer != null)
    		fTimer.stop();
	}

	class DefaultButtonPainter implements ActionListener
	{
		public DefaultButtonPainter()
		{
		}

		public void actionPerformed(ActionEvent e)
		{
			// Once the button is no longer showing, the timer stops itself instead of repainting a
			// button that cannot be seen.
			if (fCurrentDefaultButton.isShowing())
				fCurrentDefaultButton.repaint();
			else 
				fTimer.stop();
		}
	}

    JButton fCurrentDefaultButton = null;    
	Timer fTimer = null;
	DefaultButtonPainter fPainter = null;

	synchronized void updateDefaultButton(JRootPane rp)
	{
		JButton newButton = rp.getDefaultButton();
		// Restarts a stopped timer when the default button has not changed. The timer is created once, on
		// first use, and then reused.
		if (newButton != fCurrentDefaultButton)
		{
			stopTimer();
			// When the new default is null, the timer stays stopped and fCurrentDefaultButton
			// keeps the old button.
			if (newButton != null)
			{
				if (fTimer == null)
				{
					fPainter = new DefaultButtonPainter();
					fTimer = new Timer(kDefaultButtonPaintDelayBetweenFrames, fPainter);
				}
				fCurrentDefaultButton = newButton;
				fTimer.start();
			}
		}
		else if (newButton != null && fTimer != null && !fTimer.isRunning())
		{
			fTimer.start();
		}
	}

	static final int kDefaultButtonPaintDelayBetweenFrames = 50;
	
}
