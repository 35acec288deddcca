/*
 * Draws tab panes and individual tabs through native appearance calls, using one shared instance
 * created on first use. drawTab maps selection, activation and window state to a tab style, then
 * passes itself as the title-draw callback. When the native code calls back, the callback writes
 * the content rectangle into the caller's text rectangle and sets the result to true. Otherwise
 * drawTab returns the default flag. The class also chooses tab text colors and plays tab sounds.
 */
package com.apple.mrj.swing;

import com.apple.mrj.internal.awt.graphics.ThemeTextColor;
import com.apple.mrj.macos.generated.RectStruct;
import com.apple.mrj.macos.generated.ThemeTabTitleDrawInterface;
import com.apple.mrj.macos.toolbox.DataPointer;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.plaf.UIResource;

public class ThemeTabPane extends AbstractTheme implements UIResource, ThemeTabTitleDrawInterface, ThemeConstants
{
		static ThemeTabPane theme;
		
		public static ThemeTabPane tabPane()
		{   
			if (theme == null)
				theme = new ThemeTabPane();
			return theme;
		}
		
		ThemeTabPane() { }


		
		public void playSoundForAction(int action)
		{
			// action must be 0..3 to index kThemeSoundTabs.
			playSound(kThemeSoundTabs[action]);
		}

		
		final static int[] kThemeSoundTabs = new int[]{
			1952539248,
			1952539237,
			1952539256,
			1952539250
		};
		// maps the tab placement to the theme tab direction
		static short[] mapPlacement = new short[]
			{ 0, 0, 3, 1, 2 };
		
		public void drawTabPane(Insets inset, Graphics g, int placement, boolean isBack, boolean enabled, int x, int y, int width, int height)
		{
			short state;
			// The insets are removed from all four sides before the bounds are handed to the
			// native call.
			setInBounds(x + inset.left, y + inset.top, width - inset.left - inset.right, height - inset.top - inset.bottom);
			if (enabled) {
				state = isBack ? (short)1 : (short)0;
			} else {
				state = isBack ? (short)7 : (short)8;
			}
			sAppearanceGraphics.drawTabPane(inset, g, getRectangleFromRectStruct(fInBounds), state, mapPlacement[placement]);
		}
		
		public boolean drawTab(Graphics g, int placement, boolean selected, boolean enabled, boolean active, boolean windowFront, int x, int y, int width, int height, Rectangle textRect)
		{
			short style;
			// A selected tab in an active but back window gets style 6; an unselected, disabled
			// tab in an active front window gets 0.
			if (selected) {
				if (active)
					style = windowFront ? (short)3 : (short)6; 
				else 
					style = 4;
			} else {
				if (active) {
					if (windowFront) {
						style = enabled ? (short)1 : (short)0;
					} else 
						style = 5;
				} else {
					style = 2;
				}
			}
			
			short direction = mapPlacement[placement];
			
			// Directions 2 and 3, from placements 4 and 2, grow one pixel in height; all other
			// directions grow one pixel in width.
			if (direction == 2 || direction == 3) {
				height++;
			} else {
				width++;
			}
			setInBounds(x, y, width, height);
			// The flag is reset and the text rectangle stored before the native call, because the
			// callback may update both during it; fTest is read afterwards.
			fTest = kDefaultTest;
			fTextRect = textRect;
			sAppearanceGraphics.drawTab(g, getRectangleFromRectStruct(fInBounds), style, direction, this, 0, selected, enabled, active, textRect);
			return fTest;
		}

		short themeTextConstant(JComponent c)
		{
			return (short)-1;
		}
		
		public void setThemeTextColor(Graphics g, boolean isFront, boolean active, boolean enabled)
		{
			int colorID;
			if (isFront) {
				if (enabled) {
					colorID = 39;
				} else {
					colorID = 42;
				}
			} else { 
				if (active) {
					colorID = 41;
				} else if (enabled) {
					colorID = 40;
				} else {
					colorID = 43;
				}
			}   
			// The looked-up color is applied only when one is found.
			ThemeTextColor color = colorID < 0 ? null : ThemeTextColor.GetThemeTextColor(colorID);  
			if (color != null) g.setColor(color);
		}
		
		public void ThemeTabTitleDraw(int inRectPtr, short justification, short lineJust, short truncMax, boolean inverts, int f)
		{
			// Reads the 8-byte native rectangle at the given address into the rectangle passed to
			// drawTab; left 10, top 4, right 60, bottom 20 gives x 10, y 4, width 50, height 16.
			RectStruct inContentRect = new RectStruct(new DataPointer(inRectPtr,8),0);
			fTextRect.x = inContentRect.getLeft();
			fTextRect.y = inContentRect.getTop();
			fTextRect.width = inContentRect.getRight() - fTextRect.x;
			fTextRect.height = inContentRect.getBottom() - fTextRect.y;
			fTest = true;
		}
		
		boolean fTest;
		/**
		 * Default result of drawTab when no callback occurs, taken from sLightweightAppearance
		 * when the instance is created.
		 */
		boolean kDefaultTest = sLightweightAppearance;
		Rectangle fTextRect;
		protected Insets fBorderInsets;
	}
