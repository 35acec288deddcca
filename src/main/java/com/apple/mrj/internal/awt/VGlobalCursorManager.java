/*
 * Supplies the platform hooks that the shared AWT global cursor manager calls. A cursor request on
 * a lightweight component is handed to its nearest heavyweight ancestor's peer. The pointer
 * position comes from the native global mouse location, converted to Java screen coordinates.
 */
package com.apple.mrj.internal.awt;

import com.apple.mrj.macos.carbon.CarbonLock;
import com.apple.mrj.macos.generated.EventFunctions;
import com.apple.mrj.macos.generated.PointStruct;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.peer.ComponentPeer;
import java.awt.peer.LightweightPeer;

import sun.awt.AWTAccessor;
import sun.awt.GlobalCursorManager;

public class VGlobalCursorManager extends GlobalCursorManager {

    /**
     * Reused output buffer for the native mouse query, so getCursorPos is synchronized.
     */
    PointStruct fWhere = new PointStruct();
    
  protected void setCursor(Component comp, Cursor cursor, boolean useCache) {
    ComponentPeer peer = AWTAccessor.getComponentAccessor().getPeer(comp);
    // walk up to the nearest heavyweight peer
    if (peer instanceof LightweightPeer) {
      Component parent = comp.getParent();
      // Climbs one ancestor per pass until a non-lightweight peer appears or the hierarchy ends;
      // peer is always taken from the parent visited in that pass.
      while (parent != null && peer instanceof LightweightPeer) {
	peer = AWTAccessor.getComponentAccessor().getPeer(parent);
	parent = parent.getParent();
      }
    }
    CursorManager.setCursorComponent((SimpleComponentPeer)peer, cursor);
  }

  protected synchronized void getCursorPos(Point p) {
        try {
            CarbonLock.acquire();
            EventFunctions.GetGlobalMouse(fWhere);
        } finally {
            CarbonLock.release();
        }
        p.x = fWhere.getH();
        // The native vertical coordinate counts the menu bar, so its height is subtracted; for
        // example, native v 100 with a 20-pixel bar gives y 80.
        p.y = fWhere.getV() - VToolkit.kMenuBarHeight;
  }

  protected Component findComponentAt(Container container, int x, int y) {
        return container.findComponentAt(x, y);   
  }

  protected Point getLocationOnScreen(Component comp) {
    return comp.getLocationOnScreen();
  }

  protected Component findHeavyweightUnderCursor(boolean useCache) {
    // No hit test is done here; the component last recorded by CursorManager is returned.
    return CursorManager.getCurrentComponent();
  }
}
