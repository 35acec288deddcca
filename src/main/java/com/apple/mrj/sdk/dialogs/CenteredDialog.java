/*
 * Positions an AWT dialog just before it is shown: centered over its owner when centering is on
 * and the owner frame is visible, otherwise centered on the screen. Closing the window hides and
 * disposes it. Subclasses should size the dialog before show reaches center, as OKDialog does with
 * pack.
 */
package com.apple.mrj.sdk.dialogs;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public abstract class CenteredDialog extends Dialog {
  protected Frame parent;
  protected boolean centeredOnParent;
  
  protected CenteredDialog(Frame parent) {
    this(parent, false);
  }
  
  protected CenteredDialog(Frame parent, boolean modal) {
    this(parent, "", modal);
  }
  
  protected CenteredDialog(Frame parent, String title) {
    this(parent, title, false);
  }
  
  protected CenteredDialog(Frame parent, String title, boolean modal) {
    super(parent, title, modal);
    this.parent          = parent;
    this.centeredOnParent = true;

    addWindowListener(
      new WindowAdapter() {
        public void windowClosing(WindowEvent e) {
          setVisible(false);
          dispose();
        }
      }
    );
  }
  
  public void setCenteredOnParent(boolean centeredOnParent) {
    this.centeredOnParent = centeredOnParent;
  }
  
  public boolean isCenteredOnParent() {
    return centeredOnParent;
  }
  
  public void show() {
    center();
    super.show();
  }
  
  /**
   * Uses the dialog's size at call time, so an unsized dialog lands with its top-left corner at
   * the midpoint. Visibility is read from the frame field, geometry from getParent(). Example:
   * owner at (100, 50), 400x300, dialog 200x100 gives (100+100, 50+100) = (200, 150).
   */
  private void center() {
    Dimension dialogSize = getSize();
    
    if (centeredOnParent && parent.isVisible()) {
      Component parent = getParent();
      Point     location = parent.getLocation();
      Dimension size     = parent.getSize();
      
      location.translate((size.width - dialogSize.width)/2, (size.height - dialogSize.height)/2);
      setLocation(location);
    }
    else {
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      
      setLocation((screenSize.width - dialogSize.width)/2, (screenSize.height - dialogSize.height)/2);
    }
  }
}
