/*
 * Toggle button delegate that uses the toggle-button theme as the button's border, with one
 * instance shared by all toggle buttons.
 */
package com.apple.mrj.swing;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;

public class MacToggleButtonUI extends MacButtonUI
{
    public ThemeButton getTheme() {
        return ThemeButton.toggleButton();
    }

    protected void installBorder(AbstractButton b) {
        Border border = b.getBorder();
        // Only a missing border or a default UIResource border is replaced, so a border set by the
        // application stays.
        if (border == null || border instanceof UIResource) {
            b.setBorder(getTheme());
        }
    }
	
    public int getDirection() { return 0; }
	
    /**
     * createUI returns this one instance for every component, so it must not hold state for any
     * single button.
     */
    private static final MacToggleButtonUI sButtonUI = new MacToggleButtonUI();
	
    public static ComponentUI createUI(JComponent c) {
        return sButtonUI;
    }
}
