package com.apple.mrj.swing;

import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPasswordFieldUI;
import javax.swing.text.Caret;
import javax.swing.text.Highlighter;

/**
 * Mac OS specific implementation of PasswordFieldUI.
 * This class provides the following differences to BasicPasswordFieldUI in the Java Foundation Classes:
 *  - create MacCaret and MacHighlighter instances
 */
public class MacPasswordFieldUI extends BasicPasswordFieldUI 
{
	public MacPasswordFieldUI() 
	{
	}

	public static ComponentUI createUI(JComponent c) 
	{
		return new MacPasswordFieldUI();
	}

	/**
	 * Does not call super and installs only these two listeners. They are kept in fields so
	 * uninstallListeners removes the same instances.
	 */
	protected void installListeners() 
	{
		focusListener = createFocusListener();
		getComponent().addFocusListener(focusListener);

		keyListener=new MacTextAreaKeyListener();
		getComponent().addKeyListener(keyListener);
	}

	protected void uninstallListeners() 
	{
		getComponent().removeFocusListener(focusListener);
		getComponent().removeKeyListener(keyListener);
	}

	/**
	 * Installs the keyboard actions for this component and sets
	 * the default action of its keymap.
	 */
	protected void installKeyboardActions() 
	{
		super.installKeyboardActions();
		// Runs after super, so the keymap named by getKeymapName is already installed when its
		// default action is set.
		MacLookAndFeel.setDefaultAction(getKeymapName());
	}

	FocusListener focusListener;
	MacTextAreaKeyListener keyListener;


	/**
	 * Handles a bound property change; caret activation changes
	 * are consumed by MacCaret.
	 *
	 * @param evt the property change event
	 */
	protected void propertyChange(PropertyChangeEvent evt) 
	{
		// When MacCaret handles the event, the basic handling is skipped entirely.
		if (MacCaret.checkActivation(evt)) return;
		super.propertyChange(evt);
	}

	/**
	 * Create a caret to use.  This creates an instance of MacCaret.
	 */
	protected Caret createCaret() 
	{
		return new MacCaret();
	}

	/**
	 * Create a highlighter to use.  This creates an
	 * instance of MacHighlighter.
	 */
	protected Highlighter createHighlighter() 
	{
		return new MacHighlighter();
	}

    	protected FocusListener createFocusListener() 
    	{
		return new ThemeFocusHandler(getComponent());
	}
}
