/*
 * Separator for the file chooser whose preferred height is fixed at 3 pixels and whose width
 * follows its parent's current width.
 */
package com.apple.mrj.swing;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JSeparator;

class MacFileChooserSeparator extends JSeparator
{
    private final MacFileChooserUI fileChooserUI;
    
    MacFileChooserSeparator(MacFileChooserUI ui)
    {
        fileChooserUI = ui;
    }
    
    public Dimension getPreferredSize() {
        return new Dimension(((JComponent) getParent()).getWidth(), 3); };
}
