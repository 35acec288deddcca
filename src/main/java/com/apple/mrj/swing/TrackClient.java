/*
 * Declares accessors through which other code reads a client's BoundedRangeModel, its JComponent
 * and display flags; it implements nothing itself.
 */
package com.apple.mrj.swing;

import javax.swing.BoundedRangeModel;
import javax.swing.JComponent;

public interface TrackClient {

   public BoundedRangeModel  getModel ();

    public boolean  isEnabled ();

    public int  getOrientation ();

    public JComponent  getComponent ();

    public byte  getTrackHighlight ();

    public Object  getClientProperty (Object key);
}
