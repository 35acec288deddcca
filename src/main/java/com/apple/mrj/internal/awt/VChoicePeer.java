/*
 * Backs an AWT Choice with a toolbox popup control (proc 401) built on a menu created in
 * initialize. The control's value is the 1-based selected item, with 0 meaning none. Its maximum
 * grows or shrinks with each item added or removed. add, remove, removeAll and select keep the
 * menu, value and maximum in step with the Choice. fEmptyMenu tracks when a placeholder item is
 * needed for building or measuring. A finished track reads the value back, selects the item in the
 * Choice and posts an ItemEvent.
 */
package com.apple.mrj.internal.awt;

import com.apple.buckyball.app.Menu;
import com.apple.mrj.internal.awt.graphics.ThemeFont;
import com.apple.mrj.internal.awt.graphics.VFontPeer;
import com.apple.mrj.macos.carbon.CarbonLock;
import com.apple.mrj.macos.generated.MenuFunctions;
import com.apple.mrj.macos.generated.MenuHandleOpaque;
import com.apple.mrj.macos.toolbox.MenuRef;

import java.awt.Choice;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.peer.ChoicePeer;

class VChoicePeer extends VControlPeer implements ChoicePeer
{
	private final Choice fChoice;
	private MenuRef fMenu;
	private Menu fBuckyballMenu;
	private boolean fEmptyMenu;
	
	static final Font kDefaultChoiceFont = ThemeFont.GetThemeFont((short) 101, (short) 0);
	private static final int kExtraWidth = 32;
	private static final int kExtraHeight = 4;
	private static final int kButtonShadow = 5;
	
	protected VChoicePeer(Component target)
	{
		super(target, (short) 401, new Insets(0, 0, kButtonShadow, kButtonShadow));
		fChoice = (Choice) fComponent;
	}
	
	public void setLabel(String label) {
	}
	
	protected void trackControl0(MouseEvent e)
	{
		trackControl(e);
	}
	
	protected void handleTrackResult(int result, int modifiers)
	{
		String label;
		
		try {
			CarbonLock.acquire();
			if (fControl != null) {
				// The control value is 1-based: a value of 3 selects item 2. Without a control,
				// nothing is selected or posted.
				int index = fControl.get32BitValue() - 1;
				fChoice.select(index);
				label = fChoice.getItem(index);
			} else
				return;
		} finally {
			CarbonLock.release();
		}
		
		postEventForComponent(new ItemEvent(fChoice, ItemEvent.ITEM_STATE_CHANGED,
								label,
								ItemEvent.SELECTED));
	}
	
	public void setBounds(int x, int y, int width, int height) {
		// A width or height of zero or less is replaced by 20.
		if (width <= 0)
			width = 20;
		if (height <= 0)
			height = 20;

		super.setBounds(x, y, width, height);
	}
    
	protected String getTitle()
	{
		return "";
	}
	
	protected short getMaxValue()
	{
		return 0;
	}
		
	protected short getMinValue()
	{
		// The control's minimum value carries the menu's ID, so fMenu must exist by the time this
		// is asked.
		return fMenu.getMenuID();
	}

	protected short getInitialValue()
	{
		return (short) fChoice.getSelectedIndex();
	}
	
	@SuppressWarnings("deprecation")
	protected synchronized void initialize()
	{
		fBuckyballMenu = Menu.createMenu("");
		int handle = fBuckyballMenu.getMenuHandle();
		fMenu = new MenuRef(handle);
		
		int count = fChoice.countItems();
		// The menu is filled from the Choice before super.initialize.
		if (count != 0) {
			for (int i = 0; i < count; i++) {
				String s = fChoice.getItem(i);
				addItem(s, i);
			}
		} else {
			// A placeholder item so the control can be built; removed again below.
			fMenu.append(" ");
			fEmptyMenu = true;
		}
		
		// With items present, the Choice's selection is copied into the control. With none, the
		// placeholder is removed again.
		fMenu.insert(-1);

		super.initialize();
		
		if (!fEmptyMenu) {
			select(fChoice.getSelectedIndex());
		} else {
			fMenu.deleteItem(1);
		}

	}
	
	@Override
	public void disposeControl()
	{
		super.disposeControl();
		try {
			CarbonLock.acquire();
			// The menu is deleted under the lock and the fields are nulled, so a later call skips
			// both deletes.
			if (fMenu != null) {
				fMenu.delete();
				fMenu = null;
			}
		} finally {
			CarbonLock.release();
		}

		if (fBuckyballMenu != null) {
			fBuckyballMenu.dispose();
			fBuckyballMenu = null;
		}

		super.disposeControl();
	}
	
    protected Font getDefaultFont()
    {
        return kDefaultChoiceFont;
    }
	
	protected void setControlFont()
	{
		Font awtFont = getFont();
		VFontPeer font = VFontPeer.getPeer(awtFont.getName(), awtFont.getStyle());
		super.setControlFont();
		short item_count = fMenu.countItems();
		short style = font.getToolboxStyle();
		short size = (short) awtFont.getSize();
		try {
			CarbonLock.acquire();
			short mac_font = font.fMacFont;
			MenuHandleOpaque menuH = fMenu.getMenu();
			MenuFunctions.SetMenuFont(menuH, mac_font, size);
			// The menu font and size apply to the whole menu, while the style is set item by item
			// from 1 to the count.
			if (item_count > 0) {
				for (short i = 1; i <= item_count; i++) {
					MenuFunctions.SetItemStyle(menuH, i, style);
				}
			}
		} finally {
			CarbonLock.release();
		}
	}
	
	public void add(String item, int atIndex)
	{
		if (fMenu != null) {
			if (fControl != null)
				fControl.set32BitMaximum(fControl.get32BitMaximum() + 1);
			if ("".equals(item))
				item = " ";
			fMenu.insertItem(item, atIndex);
			MenuHandleOpaque menuH = fMenu.getMenu();
			short style = VFontPeer.getPeer(getFont().getName(), getFont().getStyle()).getToolboxStyle();
			try {
				CarbonLock.acquire();
				// Menu items are 1-based, so the new item's style goes on atIndex + 1.
				MenuFunctions.SetItemStyle(menuH, (short) (atIndex + 1), style);
			} finally {
				CarbonLock.release();
			}
			fEmptyMenu = false;
		}
	}

	public void remove(int atIndex)
	{
		if (fMenu != null) {
			try {
				CarbonLock.acquire();
				if (fControl != null) {
					int previous = fControl.get32BitValue() - 1;
					fMenu.deleteItem(1 + atIndex);
					// Removing an item before the selection moves the selection down one, for
					// example selected 3, remove 1, now 2. Removing the selected item clears the
					// selection, and removing a later one leaves it unchanged.
					if (atIndex < previous)
						select(previous - 1);
					else if (atIndex == previous)
						select(-1);
					fEmptyMenu = fChoice.countItems() == 0;
					fControl.set32BitMaximum(fControl.get32BitMaximum() - 1);
				}
			} finally {
				CarbonLock.release();
			}
		}
	}
	
	public void removeAll()
	{
		if (fMenu != null) {
			try {
				CarbonLock.acquire();
				if (fControl != null) {
					short count = fMenu.countItems();
					if (count > 0) {
						// All items are deleted, the value drops to 0 and the maximum shrinks by
						// the number removed.
						fMenu.deleteItems(1, count);
					}
					select(-1);
					fEmptyMenu = true;
					fControl.set32BitMaximum(fControl.get32BitMaximum() - count);
				}
			} finally {
				CarbonLock.release();
			}
		}
	}
	
	public void select(int atIndex)
	{
		if (fControl != null) {
			try {
				CarbonLock.acquire();
				// The index is stored plus one, so select(-1) writes 0, meaning nothing is
				// selected.
				fControl.setValue((short) (atIndex + 1));
			} finally {
				CarbonLock.release();
			}
			repaint();
		}
	}
	
	public void addItem(String item, int atIndex)
	{
		add(item, atIndex);		
	}
	
	public Dimension getPreferredSize()
	{
		// Before the control or menu exist, the size is estimated: the widest item (at least 40)
		// plus 32, by ascent plus descent plus 4. A widest item of 70 gives a width of 102.
		if (fControl == null || fMenu == null) {
			FontMetrics fm = getFontMetrics(getFont());
			Choice c = (Choice) fComponent;

			int minWidth = 40;
			for (int i = c.countItems() - 1; i >= 0; --i) {
				minWidth = Math.max(minWidth, fm.stringWidth(c.getItem(i)));
			}

			return new Dimension(minWidth + kExtraWidth, fm.getAscent() + fm.getDescent() + kExtraHeight);
		}

		boolean reassignTitle = fEmptyMenu;
		// An empty menu briefly gets a placeholder so the measurement sees an item; it is removed
		// after.
		if (reassignTitle)
			fMenu.append(" ");

		Dimension answer = super.getPreferredSize();
		if (reassignTitle)
			fMenu.deleteItem(1);

		return answer;
	}
}
