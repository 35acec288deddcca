/*
 * Text area delegate that puts in MacCaret, MacHighlighter, a ThemeFocusHandler and the
 * cursor-hiding key listener. Each property change goes first to MacCaret.checkActivation, which
 * can consume it.
 */
package com.apple.mrj.swing;

import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTextAreaUI;
import javax.swing.text.Caret;
import javax.swing.text.Highlighter;

public class MacTextAreaUI extends BasicTextAreaUI
{
    public MacTextAreaUI() { }
	
    /** Creates the UI delegate for the text component */
    public static ComponentUI createUI(JComponent c) { return new MacTextAreaUI(); }
	
    /**
     * Does not call super; it installs only these two listeners and keeps them in fields so that
     * uninstallListeners removes the same instances.
     */
    protected void installListeners() {
        focusListener = createFocusListener();
        getComponent().addFocusListener(focusListener);
        keyListener = new MacTextAreaKeyListener();
        getComponent().addKeyListener(keyListener);
    }
	
    protected void uninstallListeners() {
        getComponent().removeFocusListener(focusListener);
        getComponent().removeKeyListener(keyListener);
    }
	
    protected void installKeyboardActions() {
        super.installKeyboardActions();
        // Runs after the basic keymap is installed and passes its name to
        // MacLookAndFeel.setDefaultAction.
        MacLookAndFeel.setDefaultAction(getKeymapName());
    }
		
    /** This method gets called when a bound property is changed. */
    protected void propertyChange(PropertyChangeEvent evt) {
        // When checkActivation returns true, the basic handler never sees the event.
        if (MacCaret.checkActivation(evt))
            return;
		
        super.propertyChange(evt);
    }
	
    protected Caret createCaret() { return new MacCaret(); }
    protected Highlighter createHighlighter() { return new MacHighlighter(); }
	
    protected FocusListener createFocusListener() {
        return new ThemeFocusHandler(getComponent());
    }
	
    FocusListener focusListener;
    MacTextAreaKeyListener keyListener;
}
