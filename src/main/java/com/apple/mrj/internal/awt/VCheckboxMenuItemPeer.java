/*
 * Keeps a native menu check mark in step with a CheckboxMenuItem and posts an ItemEvent when the
 * item is chosen. Each call to itemEvent flips the item's stored state, so the event always
 * reports the new state.
 */
package com.apple.mrj.internal.awt;

import java.awt.AWTEvent;
import java.awt.CheckboxMenuItem;
import java.awt.event.ItemEvent;
import java.awt.peer.CheckboxMenuItemPeer;

class VCheckboxMenuItemPeer extends VMenuItemPeer implements CheckboxMenuItemPeer
{
	CheckboxMenuItem fChexTarget;
	
	VCheckboxMenuItemPeer(CheckboxMenuItem target) {
		super(target);
		fChexTarget = target;
		setState(fChexTarget.getState());
	}

	public void setState(boolean t) {
		// 18 is the check-mark glyph, 0 clears the mark.
		getMenuPeer().setItemMark(fChexTarget, t ? (short) 18 : (short) 0);
	}
	
	void generateEvent(VFramePeer menuToplevelParent, int modifiers) {
		super.generateEvent(menuToplevelParent, modifiers);
		menuToplevelParent.postEventForComponent(itemEvent(modifiers));
	}
	
	AWTEvent itemEvent(final int modifiers) {
		// The state is flipped before the event is built, so SELECTED means the item has just
		// become checked.
		boolean x = fChexTarget.getState();
		x = !x;
		fChexTarget.setState(x);
		return new ItemEvent(fChexTarget, ItemEvent.ITEM_STATE_CHANGED,
							 fChexTarget.getLabel(),
							 x ? ItemEvent.SELECTED : ItemEvent.DESELECTED);
	}
			
	public void handleAction(final int modifiers) {
		super.handleAction(modifiers);
		// The item event is dispatched later through a Deferred, after the superclass handles the
		// action.
		VToolkit.postEvent(new Deferred() {
			public void dispatch() {
				fChexTarget.dispatchEvent(itemEvent(modifiers));
			}
		});
	}
}
