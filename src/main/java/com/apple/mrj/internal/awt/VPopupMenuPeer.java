package com.apple.mrj.internal.awt;

import com.apple.mrj.macos.carbon.CarbonLock;
import com.apple.mrj.macos.generated.EventFunctions;
import com.apple.mrj.macos.generated.PointStruct;
import com.apple.mrj.macos.generated.QuickdrawFunctions;

import java.awt.Component;
import java.awt.Event;
import java.awt.MenuItem;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.peer.PopupMenuPeer;

import sun.awt.AWTAccessor;

class VPopupMenuPeer extends VMenuPeer implements PopupMenuPeer {
    public VPopupMenuPeer(PopupMenu target) {
        this.fTarget = target;
        fIsHier = true;
        createMenuHandle();
    }

    /**
     * Falls back to the live mouse position converted to global coordinates when the target has no
     * screen location.
     */
    public void show(Event e) {
        Point lOrigin = ((Component) e.target).getLocationOnScreen();

        if (lOrigin == null) {
            PointStruct pt = new PointStruct();

            try {
                CarbonLock.acquire();
                EventFunctions.GetMouse(pt);
                QuickdrawFunctions.LocalToGlobal(pt);
            } finally {
                CarbonLock.release();
            }

            // The arguments are passed as (h, v), which is (x, y), matching showAt's (x, y).
            showAt(pt.getH(), pt.getV());

        } else showAt(e.x + lOrigin.x, e.y + lOrigin.y);
    }

    // show() means that we use the event. this method merely shows the menu at a given point.
    void showAt(int x, int y) {
        // Shifts the point by the frame's native coordinate offset before the native call.
        Point offset = getFramePeer().getNativeCoordOffset();
        x += offset.x;
        y += offset.y;

        // The menu is inserted for the duration of the popup and always deleted in the finally
        // block, even if selection throws.
        insert(true);

        try {
            // sync any pending native events, update peer menu
            VToolkit.sToolkit.sync();

            // adjust behavior for modal panel
            VToolkit.setInterruptable(false);

            int val = 0;
            try {
                CarbonLock.acquire();
                val = fMenu.popupMenuSelect(y, x, 1);
            } finally {
                CarbonLock.release();
            }


            // Zero means nothing was chosen. For example 0x00050003 gives menu 5, item 3, which
            // maps to fItems index 2.
            if (val != 0) {
                // high word is the menu id, low word the 1-based item index
                int lMenuID = (val & 0xFFFF0000) >> 16;
                int lMenuItem = (val & 0x0000FFFF);

                VMenuPeer peer = this;
                // A nonzero menu id other than this menu's comes from a submenu, so the item is
                // looked up in that submenu's peer.
                if (lMenuID != fMenu.getMenuID()) {
                    peer = (VMenuPeer) AWTAccessor.getMenuComponentAccessor().getPeer(findMenu(lMenuID));
                }

                MenuItem m = (MenuItem) peer.fItems.elementAt(lMenuItem - 1);

                VMenuItemPeer p = (VMenuItemPeer) AWTAccessor.getMenuComponentAccessor().getPeer(m);
                p.handleAction(0);
            }

        } finally {
            VToolkit.setInterruptable(true);
            delete();
        }
    }
}
