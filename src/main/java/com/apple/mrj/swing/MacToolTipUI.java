/*
 * Paints each tooltip with the basic Swing painter and then passes its tip text, converted to a
 * byte array by TranslateString, to the speech synthesizer, so every paint of a tooltip that has
 * text also speaks it.
 */
package com.apple.mrj.swing;

import com.apple.mrj.macos.generated.SpeechSynthesisFunctions;
import com.apple.mrj.macos.toolbox.TranslateString;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JToolTip;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicToolTipUI;

public class MacToolTipUI extends BasicToolTipUI
{
    static MacToolTipUI sharedInstance = new MacToolTipUI();

    public static ComponentUI createUI(JComponent c)
    {
        // Every component gets this one shared delegate; it keeps no per-tooltip state, so the
        // argument is ignored.
        return sharedInstance;
    }
    
    public void paint(Graphics g, JComponent c) {
      super.paint(g, c);
        String toolTip = ((JToolTip)c).getTipText();
        if (toolTip != null)
        {
            byte[] pString = TranslateString.asPascalBytes(toolTip, new short[] {0}, true);
            try
            {
                // Any Throwable from speech is swallowed, so the tooltip is still painted
                // normally.
                SpeechSynthesisFunctions.SpeakString(pString);
            }
            catch (Throwable t)
            {
            }
        }
    }
}
