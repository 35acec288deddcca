/*
 * Button peer that keeps the label passed to setLabel in fLabel but draws nothing and reacts to no
 * mouse input, since paint and handleMouse have empty bodies.
 */
package com.apple.mrj.internal.awt.guirenderer;

import com.apple.mrj.internal.awt.VComponentPeer;
import com.apple.mrj.macos.generated.RectStruct;

import java.awt.Component;
import java.awt.Point;
import java.awt.peer.ButtonPeer;

class GRButtonPeer extends VComponentPeer implements ButtonPeer, GUIRendererHost
{
    String fLabel;
    
    protected GRButtonPeer( Component target )
    {
        super( target );
    }

    public void setLabel( String label )
    {
        fLabel = label;
    }
    
    // Peer
    public void paint( RectStruct clipRect, boolean outlineState )
    {
        // no-op
    }

    void handleMouse( Point p, int key, long when )
    {
        // no-op
    }
    
}
