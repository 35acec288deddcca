/*
 * Follows a client peer as a drag-highlight ring without drawing anything itself. setClient adopts
 * the client's component, parent and owning window, and tailor copies the client's bounds and
 * derives an inner rectangle kThickness pixels in. The color, font, cursor and focus setters do
 * nothing, and getForeground is fixed to black.
 */
package com.apple.mrj.internal.awt;

import com.apple.mrj.macos.generated.AppearanceFunctions;
import com.apple.mrj.macos.generated.RGBColorStruct;
import com.apple.mrj.macos.generated.RectStruct;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Rectangle;

class RingView extends QuickDrawView {
  private static final boolean DEBUG = false;
    private VComponentPeer fClient;
    private boolean fOutside;
    
    public RingView() {
    	// Starts as a 4 by 4 opaque view; tailor replaces the bounds once a client is set.
    	super(0, 0, 4, 4, true);
		setEnabled(false);
    }
    
    public Color getForeground() {
    	return Color.black;
    }

	public void requestFocus() {
	}
	
	protected void showDragHighlight() {
	}
	    
	public void setForeground(Color c) {
	}

	public void setFont(Font f) {
	}

	public void setCursor(Cursor c) {
	}

    public QuickDrawView getClient() {
        return fClient;
    }

    public boolean isOutsideClient() {
		return fOutside;
    }

	public void setClient(VComponentPeer comp, boolean outside) {
		VComponentPeer oldClient = fClient;
		
		if (comp != oldClient) {
			// The previous client loses its drag highlight and is repainted at once before the
			// ring moves on.
			if (oldClient != null) {
				oldClient.fDragHighlight = false;
				oldClient.paintImmediately();
			}
			fClient = comp;
			if (comp != null) {
				// fOutside is not changed here, so tailor uses the value last stored.
				tailor(comp);
				this.fComponent = fClient.fComponent;
				fParent = comp;
				fOwningWindow = comp.fOwningWindow;
				internalInvalidateBoundsAndClip();
				paint(null, true);
			}
		}
	}
    
	public void oldSetClient(VComponentPeer comp, boolean outside) {
		VComponentPeer oldClient = fClient;
		
		if (comp != oldClient) {
			if (oldClient != null) {
				oldClient.fDragHighlight = false;
				oldClient.paintImmediately();
			}
			// drag target hilite / unhilite theme sounds
			AppearanceFunctions.PlayThemeSound(comp != null ? 1685350505 : 1685353832);
			if (isOpen()) {
				erase();
			}
			setVisible(false);
			remove();
			fClient = comp;  // must update for tailor call
			fOutside = outside;

			if (comp != null) {
				QuickDrawView parent = comp;
				// With outside set, the ring goes into the client's parent, or into the client
				// itself when it has none.
				if (outside) {
					parent = (QuickDrawView) comp.getParent();
					if(parent == null)
						parent = comp;
				}
				boolean didTailor = tailor(parent);
				setVisible(true);
				// When tailor returns true, null is passed as the above argument; otherwise the
				// client itself is passed.
				addToView(parent, didTailor ? null : comp);
				this.fComponent = fClient.fComponent;
				fParent = parent;
				fOwningWindow = parent.fOwningWindow;
				internalInvalidateBoundsAndClip();
				paint(null, true);
			}
			
		}
	}
	
    public void removeFromClient() {
        setClient(null, false);
    }

    public void clientReshaped() {
		if (fClient != null) {
			// Re-tailors against the current parent so the ring takes the client's new bounds.
			tailor((QuickDrawView) getParent());
		}
    }
    
    public void paint(RectStruct clip, boolean pickClip) {
// not used now
    }
    
    private void erase() {
// not used now
    }

    public void drawnIn() {
	} 
  
	protected boolean tailor(QuickDrawView v) {
// for now, just draw with the same shape as the client
		boolean drawOutside = !this.fOutside;
			
		// fBounds shares the client's Rectangle object. The inner rectangle is a copy moved to
		// (0,0) and shrunk by kThickness on every side, so a 100x40 client gives (2,2,96,36).
		// Returns true when fOutside is false.
		fBounds = fClient.fBounds;
		fRingInnerBounds = (Rectangle)fBounds.clone();
		fRingInnerBounds.x = 0;
		fRingInnerBounds.y = 0;
		fRingInnerBounds.grow(-kThickness, -kThickness);
		return drawOutside;
	}
	
    protected boolean tailorOLD(QuickDrawView v) {
        fRingInnerBounds = null;
        
		boolean outsideRing = !fOutside;
        Rectangle r = new Rectangle();
        fClient.getBounds(r);
      System.err.println ("tailor, bounds = : " + r);
		
		fBounds = fClient.fBounds;
		return outsideRing;
		}
    
	Rectangle fRingInnerBounds = null;
	private static RGBColorStruct sDragColor = new RGBColorStruct();
    public static final int kThickness = 2;
}
