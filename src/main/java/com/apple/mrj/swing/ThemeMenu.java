/*
 * Draws Swing menu bars, menus, popup menus, menu items and list items through native appearance
 * calls, and also acts as their border. Three shared instances exist, one per border type, each
 * created on first use. The first instance created registers for an appearance event that clears
 * the static inset caches, so insets are measured again afterwards. Popup insets come from how far
 * the menu background region extends beyond a 100 by 100 box. Item insets split the reported extra
 * space between opposite sides.
 */
package com.apple.mrj.swing;

import com.apple.mrj.macos.generated.RectStruct;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.border.Border;
import javax.swing.plaf.UIResource;

// 
// Draws themed menus, menu items and their borders
//

public class ThemeMenu extends AbstractTheme implements Border, UIResource, AEListener
{
		/**
		 * Indexed by border type; menuBar, popupMenu and menu all share the kMenu slot.
		 */
		static ThemeMenu[] themes = new ThemeMenu[3];
		static boolean aeListenerInstalled = false;
		static final int kMenu = 0;
		static final int kMenuItem = 1;
		static final int kListItem = 2;
		/**
		 * Shares its value with kListItem but is used only as an index into sItemBorderInsets,
		 * reserving slot 2 for top-level menu titles.
		 */
		static final int kMenuItemTitle = 2;
		
		public static ThemeMenu menuBar()
		{
			return getThemeMenu(kMenu);
		}
		
		public static ThemeMenu popupMenu()
		{
			return getThemeMenu(kMenu);
		}
		
		public static ThemeMenu menu()
		{
			return getThemeMenu(kMenu);
		}
		
		public static ThemeMenu menuItemBorder()
		{
			return getThemeMenu(kMenuItem);
		}
		
		public static ThemeMenu listItemBorder()
		{
			return getThemeMenu(kListItem);
		}

		static ThemeMenu getThemeMenu(int borderType)
		{
			// borderType must be 0..2 or the array access throws.
			if (themes[borderType] == null)
				themes[borderType] = new ThemeMenu((short)borderType);
			return themes[borderType];
		}
		
		ThemeMenu(int borderType)
		{
			fBorderType = borderType;
			// Only the first instance registers; its handleAE clears the static caches used by
			// every instance.
			if (!aeListenerInstalled) {
				AppearanceEventHandlers.addAEListener(1953000805,this);
				aeListenerInstalled = true;
			}
		}
		
		public boolean isBorderOpaque()
		{
			return (fBorderType == kMenu);
		}
		
		public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) 
		{
			// List items paint a whole item; kMenu paints only for popup menus, filling the area
			// inside the insets; menu item borders paint nothing here.
			if (fBorderType == kListItem) {
				drawListItem(c, g, x, y, width, height, false);
			} else if (fBorderType == kMenu && c instanceof JPopupMenu) {
				short type = popupType(c); 
				Insets insets = getBorderInsets(c);
				drawMenuBackground(c, g, type, x + insets.left, y + insets.top, width - (insets.left + insets.right), height - (insets.top + insets.bottom)); 
			}
		}
		
		// top-level menu titles use their own cache slot
		protected Insets getItemBorderInsets(Component c)
		{
			int itemtype = 0;
			boolean isMenu = (c instanceof JMenu && ((JMenu)c).isTopLevelMenu());
			if (isMenu) itemtype = kMenuItemTitle;
			// Computed once per slot, then cached until handleAE clears it.
			if (sItemBorderInsets[itemtype] == null) {
				sItemBorderInsets[itemtype] = new Insets(0,0,0,0);
				short[] iconExtra = new short[]{0}; 
				short[] hTextExtra = new short[]{0};
				int mid;
				if (isMenu) {
					// For a title only the horizontal extra is queried, so iconExtra stays 0 and
					// the top and bottom insets are 0.
					sAppearanceGraphics.getMenuTitleExtra(hTextExtra, true); 
					mid = iconExtra[0] / 2;
				} else {
					sAppearanceGraphics.getMenuItemExtra((short)itemtype, iconExtra, hTextExtra);
					mid = iconExtra[0] / 2;
				}
				int mid2 = hTextExtra[0] / 2;
				// Any odd unit goes to the bottom or right side; an extra of 5 gives 2 on the top
				// and 3 on the bottom.
				sItemBorderInsets[itemtype] = new Insets(mid, mid2, iconExtra[0]-mid, hTextExtra[0]-mid2);
			}
			return sItemBorderInsets[itemtype];
		}
		
		public Insets getBorderInsets(Component c) 
		{   
			// Both item border types use the item insets; only kMenu continues below.
			if (fBorderType >= kMenuItem)
				return getItemBorderInsets(c);
			
			// kMenu borders on non-popup components, such as menu bars, get empty insets.
			if (!(c instanceof JPopupMenu)) 
				return new Insets(0,0,0,0);
			
			short type = popupType(c); 
			if (sBorderInsets[type] == null) {
				sBorderInsets[type] = new Insets(0,0,0,0);
				// Measures against a 100 by 100 box at the origin; region bounds of -4, -2, 104,
				// 106 give left 4, top 2, right 4 and bottom 6.
				setInBounds(0,0,100,100);
				RectStruct rect = new RectStruct();
				sAppearanceGraphics.getMenuBackgroundRegionBounds(fInBounds,type,rect);
				sBorderInsets[type].left = -rect.getLeft();
				sBorderInsets[type].top = -rect.getTop();
				sBorderInsets[type].right = rect.getRight()-100;
				sBorderInsets[type].bottom = rect.getBottom()-100;
			}
			return sBorderInsets[type];    
		}
		
		protected static Insets[] sBorderInsets = new Insets[3];   // 0 == menu bar, 1 == popup, 2 == submenu
		protected static Insets[] sItemBorderInsets = new Insets[4];
		
		public int getSeparatorHeight()
		{
			short[] separatorHeight = new short[]{0};
			sAppearanceGraphics.getMenuSeparatorHeight(separatorHeight);
			return separatorHeight[0];
		}
		
		/**
		 * Returns 0 for a top-level menu invoker in a menu bar, 2 for another menu, 1 otherwise; the result indexes
		 * sBorderInsets.
		 */
		private short popupType(Component c)
		{
			int type = 1;
			Component invoker = ((JPopupMenu)c).getInvoker();
			if (invoker instanceof JMenu) {
				if (((JMenu)invoker).isTopLevelMenu()) {
					type = 0;
				} else {
					type = 2;
				}
			}           
			return (short)type;
		}
		
		public void drawMenuBarBackground(Component c, Graphics g, int x, int y, int width, int height) 
		{
			setInBounds(x, y, width, height);
			sAppearanceGraphics.drawMenuBarBackground(g, fInBounds, (short)0, 1);
		}
		
		public void drawMenuBackground(Component c, Graphics g, short type, int x, int y, int width, int height) 
		{
			setInBounds(x, y, width, height);
			sAppearanceGraphics.drawMenuBackground(g, x, y, width, height, type);
		}

		protected void drawMenuItem(Component c, Graphics g, int x, int y, int width, int height, JComponent cmp, Point loc, short state, short attr)
		{
			setInBounds(x, y, width, height);
			Rectangle bounds = cmp.getBounds();
			// y1 and y2 are the container's top and bottom shifted by the item's offset inside it;
			// a container at y 0 with height 200 and the item at y 40 give -40 and 160.
			int y1 = bounds.y - loc.y;
			int y2 = y1+bounds.height;
			setMenuBounds(x, y1, bounds.width, bounds.height);
			sAppearanceGraphics.drawMenuItem(g, fMenuBounds, fInBounds, (short)y1, (short)y2, state, attr, null, 0);
		}
		
		public void drawMenuItem(Component c, Graphics g, int x, int y, int width, int height) 
		{
			// The parent is used as the menu container and must be a JComponent, or the cast
			// throws.
			drawMenuItem(c, g, x, y, width, height, (JComponent) c.getParent(), c.getLocation(), getState(c), (short)0);
		}
		
		public void drawListItem(Component c, Graphics g, int x, int y, int width, int height, boolean selected) 
		{
			// For a list item, c's parent supplies the location and its grandparent is the
			// container; state is 1 when selected, and the attribute is always 2048.
			Component cmp = (JComponent) c.getParent();
			Point loc = cmp.getLocation();
			drawMenuItem(c, g, x, y, width, height, (JComponent) cmp.getParent(), loc, selected ? (short)1 : (short)0, (short)2048);
		}
		
		public void drawMenuTitle(Component c, Graphics g, int x, int y, int width, int height)
		{
			setInBounds(x, y, width, height);
			Point loc = c.getLocation();
			Rectangle bounds = ((JComponent) c.getParent()).getBounds();
			// The bar rectangle is shifted left by the title's x, so the title's slice of the bar
			// lines up with the area being drawn.
			setMenuBounds(-loc.x, y, bounds.width, bounds.height);
			sAppearanceGraphics.drawMenuTitle(g, fMenuBounds, fInBounds, getState(c), 1, null, 0);
		}
		
		public void drawMenuSeparator(Component c, Graphics g, int x, int y, int width, int height)
		{
			setInBounds(x, y, width, height);
			sAppearanceGraphics.drawMenuSeparator(g, fInBounds);
		}
		
		short getState(Component c)
		{
			// Non-menu-items give 0; enabled items give 1 when armed or when they are a selected
			// JMenu, otherwise 0; disabled items keep 3.
			if (!(c instanceof JMenuItem)) return 0;
			short result = 3;
			ButtonModel model = ((JMenuItem)c).getModel(); 
			if(model.isEnabled()) {
				if (model.isArmed() || (c instanceof JMenu && model.isSelected())) {
					result = 1;
				} else {
					result = 0;
				}
			}
			return result;
		}
		
		short themeTextConstant(JComponent c)
		{
			return 34;
		}
		
		public String toString()
		{
			return getClass().getName() + "[borderType=" + fBorderType + "]";
		}

		protected void setMenuBounds(int x, int y, int width, int height)
		{
			if (fMenuBounds == null) {
				fMenuBounds = new RectStruct();
			}
			// Coordinates are narrowed to short, so values outside the short range wrap.
			fMenuBounds.setLeft((short) x);
			fMenuBounds.setTop((short)y);
			fMenuBounds.setRight((short)(x+width));
			fMenuBounds.setBottom((short)(y+height));
		}
		
		public void handleAE(int eventClass, int eventID, int sourceDescType, int sourceDescPtr) 
		{
			// Event details are ignored; dropping every cached inset makes the next
			// getBorderInsets call measure again.
			for (int i = 0; i < sBorderInsets.length; i++) {
				sBorderInsets[i] = null;
			}
			for (int i = 0; i < sItemBorderInsets.length; i++) {
				sItemBorderInsets[i] = null;
			}
		}
		
		/**
		 * One of kMenu, kMenuItem or kListItem, fixed at construction.
		 */
		protected int fBorderType;
		protected RectStruct	fMenuBounds;
	}
