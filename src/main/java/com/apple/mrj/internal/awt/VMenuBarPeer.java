/*
 * Connects an AWT MenuBar to the peers of its menus, inserting them into the native menu bar when
 * the bar is installed and deleting them when it is removed. addMenu does nothing until
 * installMenus has run, and installMenus then inserts every menu the target already holds.
 * removeMenus reverses the install, and dispose calls it. A static Vector shared by every bar peer
 * records each menu peer that was inserted; deinstallMenu takes a peer out of it. Instance methods
 * synchronize on the bar peer, while deinstallMenu locks the shared Vector itself.
 */
package com.apple.mrj.internal.awt;

import com.apple.mrj.macos.carbon.CarbonLock;
import com.apple.mrj.macos.generated.MenuFunctions;

import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuComponent;
import java.awt.peer.MenuBarPeer;
import java.util.Vector;

import sun.awt.AWTAccessor;

/* package */ class VMenuBarPeer
    implements MenuBarPeer
{
    public VMenuBarPeer(MenuBar target)
    {
        fTarget = target;
        fInstalled = false;
    }

    public synchronized void dispose()
    {
        // Only an installed bar deletes its menus and drops its target; a bar that was never
        // installed keeps fTarget.
        if (fInstalled) {
            removeMenus();
            fTarget = null;
        }
    }

    /**
     * The menu bar is drawn in the system font.
     */
    public void setFont(java.awt.Font font)
    {
    }

    VFramePeer getFramePeer()
    {
        // The bar's parent is cast to Frame, so this expects the bar to be attached to a Frame.
        return (VFramePeer) AWTAccessor.getComponentAccessor().getPeer((Frame)fTarget.getParent());
    }

    public synchronized void addMenu(Menu m)
    {
        // Menus added before installMenus are not inserted here; installMenus inserts them later
        // from the target's list.
        if (!fInstalled) return;
        VMenuPeer peer = (VMenuPeer) AWTAccessor.getMenuComponentAccessor().getPeer(m);
        if (DEBUG)
            System.out.println("addMenu " + m + " " + peer);
        if (peer != null) {
            // The contains check keeps each peer in the shared list at most once, even if the same
            // menu is added again.
            if (!sInstalledMenus.contains(peer))
                sInstalledMenus.addElement(peer);
            // Uses the enabled state recorded by installMenus, so a newly added menu matches the
            // rest of the bar.
            peer.insert(fEnabled);
        }
    }

    public synchronized void delMenu(int index)
    {
        // The menu is looked up in the target by index, so the target must still hold it when this
        // runs.
        MenuComponent c = fTarget.getMenu(index);
        VMenuPeer peer = (VMenuPeer) AWTAccessor.getMenuComponentAccessor().getPeer(c);
        if (peer != null) {
            // The peer leaves the shared list before its native menu is deleted.
            deinstallMenu(peer);
            peer.delete();
        }
    }

    public synchronized void addHelpMenu(Menu m)
    {
        VMenuPeer peer = (VMenuPeer) AWTAccessor.getMenuComponentAccessor().getPeer(m);
        if (peer != null)
            peer.becomeHelpMenu();
        if (fInstalled) {
            try {
                // Carbon calls run between acquire and release, and release sits in finally so an
                // exception cannot leave the lock held.
                CarbonLock.acquire();
                MenuFunctions.InvalMenuBar();
            } finally {
                CarbonLock.release();
            }
        }
    }

    /* package */ synchronized void installMenus(boolean enabled)
    {
        // A repeated call does nothing, so the enabled flag from the first install stays until
        // removeMenus.
        if (fInstalled) return;
       
        fInstalled = true;
        fEnabled = enabled;
        int count = fTarget.countMenus();
        for (int i = 0; i < count; i++) {
            try {
                MenuComponent c = fTarget.getMenu(i);
                VMenuPeer peer = (VMenuPeer) AWTAccessor.getMenuComponentAccessor().getPeer(c);
                if (peer != null) {
                    peer.insert(enabled);
                    if (DEBUG)
                        System.out.println("installMenus " + c + " " + peer);
                    if (!sInstalledMenus.contains(peer))
                        sInstalledMenus.addElement(peer);
                }
            } catch (Exception e) {
                // An exception for one menu is printed and the loop goes on, so the remaining
                // menus are still inserted.
                System.out.println("Exception in VMenuBarPeer.installMenus:");
                e.printStackTrace();
            }
        }        
    }

    /* package */ synchronized void removeMenus()
    {
        if (!fInstalled) return;
        
        fInstalled = false;
        
        // The loop works on a copy, so changes to the shared list during the loop do not shift the
        // indexes being read.
        Vector menus = (Vector) sInstalledMenus.clone();
        int count = menus.size();
        for (int i = 0; i < count; i++) {
            VMenuPeer peer = (VMenuPeer) menus.elementAt(i);
            if (peer != null) {
                if (DEBUG)
                    System.out.println("removeMenus " + peer);
                // The list is shared by all bar peers; only menus whose parent is this bar are
                // deleted, so another bar's menus stay in place.
                if (((VMenuPeer )peer).getMenu().getParent() == fTarget) {
                    peer.delete();
                }
            }
        }
    }

    static public void deinstallMenu(VMenuPeer peer)
    {
        synchronized (sInstalledMenus) {
            // Removes every occurrence of the peer, not just the first.
            while (sInstalledMenus.contains(peer))
                sInstalledMenus.removeElementAt(sInstalledMenus.indexOf(peer));
        }
    }

    /**
     * Enabled state passed to installMenus and handed to each menu inserted while installed.
     */
    private boolean fEnabled    = true;

    private MenuBar fTarget;
    
    private boolean fInstalled;

    /**
     * Shared by all bar peers; filled by addMenu and installMenus.
     */
    static private Vector sInstalledMenus = new Vector();
    
    private static boolean DEBUG = false;
}
