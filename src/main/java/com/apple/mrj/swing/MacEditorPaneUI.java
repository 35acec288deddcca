/*
 * Editor pane look-and-feel delegate that swaps in its own caret, highlighter and key listener and
 * adjusts how property changes and keyboard actions are set up. It changes the basic editor pane
 * UI only through the factory and install hooks that UI calls.
 */
package com.apple.mrj.swing;

import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicEditorPaneUI;
import javax.swing.text.Caret;
import javax.swing.text.Highlighter;

public class MacEditorPaneUI extends BasicEditorPaneUI
{
    public static ComponentUI createUI(JComponent comp) {
        return new MacEditorPaneUI();
    }
    
    protected void installListeners() {
        // Only this key listener is registered; super.installListeners is not called, so the basic
        // UI's own listeners are not added here.
        keyListener = new MacTextAreaKeyListener();
        getComponent().addKeyListener (keyListener);
    }
    
    protected void uninstallListeners() {
        getComponent().removeKeyListener(keyListener);
    }
    
    protected void installKeyboardActions() {
        super.installKeyboardActions();
        // Runs after super so the keymap named by getKeymapName already exists when the default
        // action is set for it.
        MacLookAndFeel.setDefaultAction(getKeymapName());
    }

    protected void propertyChange(PropertyChangeEvent evt) {
	// When checkActivation returns true, the event is consumed and the basic property handling is
	// skipped.
	if (MacCaret.checkActivation(evt))
	    return;
	super.propertyChange(evt);
    }
    
    protected Caret createCaret() {
        return new MacCaret();
    }
    
    /**
     * Kept in a field so uninstallListeners removes the same instance that installListeners added.
     */
    MacTextAreaKeyListener keyListener;
    
    protected Highlighter createHighlighter() {
    	return new MacHighlighter();	
    } 
}
