/*
 * Mirrors one AWT MenuItem into the native item held by its parent menu's peer, forwarding enable
 * and label changes to that VMenuPeer. A selection becomes an ActionEvent on the target, either
 * posted through a frame peer or dispatched later through VToolkit. Disposing only disables the
 * item; removal from the native menu is left to the parent peer.
 */
package com.apple.mrj.internal.awt;

import java.awt.AWTEvent;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.peer.MenuItemPeer;

import sun.awt.AWTAccessor;

/* package */ class VMenuItemPeer
    implements MenuItemPeer
{
    protected VMenuItemPeer()
    {
    }

    VMenuItemPeer(MenuItem target)
    {
        fTarget = target;
        // Only a disabled target is pushed to the parent menu at construction.
        if (!fTarget.isEnabled())
            setEnabled(false);
    }

    public void setEnabled(boolean enabled)
    {
        if (enabled) {
            getMenuPeer().enableItem(fTarget);
        } else {
            getMenuPeer().disableItem(fTarget);
        }
    }
    
    public VMenuPeer getMenuPeer()
    {
        // The target's parent is cast to Menu, so the item must sit in a Menu for any enable or
        // label call to work.
        return (VMenuPeer) AWTAccessor.getMenuComponentAccessor().getPeer((Menu) (fTarget.getParent()));
    }

    public void dispose()
    {
        disable();
    }

    /**
     * The Menu Manager draws items in the system font.
     */
    public void setFont(java.awt.Font font)
    {
    }

    public void setLabel(String label)
    {
        // The parent ignores items it does not hold, since setItemString returns when the index is
        // -1.
        getMenuPeer().setItemString(fTarget, label);
    }

    /* package */ void generateEvent(VFramePeer window, int modifiers)
    {
        AWTEvent event = actionEvent(modifiers);
        window.postEventForComponent(event);
    }

    /* package */ AWTEvent actionEvent(int modifiers)
    {
        // The action command is read from the target each time an event is built.
        return new ActionEvent(fTarget, ActionEvent.ACTION_PERFORMED,
                               fTarget.getActionCommand(), modifiers);
    }

    public void handleAction(final int modifiers)
    {
        // The event is built and dispatched when VToolkit runs the deferred task, not on the
        // calling thread.
        VToolkit.postEvent(new Deferred() {
            public void dispatch() {
                fTarget.dispatchEvent(actionEvent(modifiers));
            }
        });
    }

    public final void enable()
    {
        setEnabled(true);
    }

    public final void disable()
    {
        setEnabled(false);
    }
    
    /**
     * Null when the protected no-argument constructor is used.
     */
    MenuItem fTarget;
}
