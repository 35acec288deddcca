/*
 * Base for themes that send focus rings, text and drag sounds through one static
 * AppearanceGraphics renderer. The renderer is installed by setAppearanceGraphics or created by
 * loadAppearance, and one of these must have run before any method that delegates to it.
 * Subclasses map a component to a text color constant through themeTextConstant.
 */
package com.apple.mrj.swing;

import com.apple.mrj.internal.awt.graphics.ThemeBrush;
import com.apple.mrj.internal.awt.graphics.ThemeTextColor;
import com.apple.mrj.macos.generated.RectStruct;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.plaf.UIResource;

public abstract class AbstractTheme implements ThemeConstants {
	
static public void setAppearanceGraphics(AppearanceGraphics theNewGraphics) {
	sAppearanceGraphics = theNewGraphics;
	}
	
/**
 * Creates a renderer by reflection only when none is set, picking the classic class when
 * useClassic is true; reflection failures reach the caller.
 */
static void loadAppearance(boolean useClassic)
	throws ClassNotFoundException, IllegalAccessException, InstantiationException {
	if (sAppearanceGraphics == null) {
		Class appearanceClass;
		
		if (useClassic) {
			appearanceClass = Class.forName("com.apple.mrj.internal.awt.AppearanceClassic");
		} else {
			appearanceClass = Class.forName("com.apple.mrj.internal.awt.graphics.GUIRendererAppearance");
		}
		
		if (sAppearanceGraphics == null) {
			sAppearanceGraphics = (AppearanceGraphics)appearanceClass.newInstance();
		}
	}
}

Rectangle getRectangleFromRectStruct(RectStruct theRectStruct) {
	// Turns edges into origin and size: left 10, top 20, right 110, bottom 70 gives Rectangle(10,
	// 20, 100, 50).
	return new Rectangle(theRectStruct.getLeft(), theRectStruct.getTop(), theRectStruct.getRight() - theRectStruct.getLeft(), theRectStruct.getBottom() - theRectStruct.getTop());
	}

static void initialize() {
	AppearanceEventHandlers.InstallEventHandlers();
	}
	
public void drawFocus(boolean drawLabelToo, 
					 Component theComponent, Graphics theGC, 
					 int x, int y, int width, int height, 
					 Dimension theMinimumSize) {
					 	
	theGC.setColor(ThemeBrush.GetThemeBrushAsColor(19));
	// The outline starts one pixel above y and is 2 pixels wider and 1 pixel taller than the area
	// passed in.
	theGC.drawRect(x, y - 1, width + 2, height + 1);
	}

public void drawFocus(boolean active, 
					 Component theComponent, Graphics graphics, 
					 int x, int y, int width, int height) {
	setInBounds(x, y, width, height);
	sAppearanceGraphics.drawFocusRect(theComponent, graphics, fInBounds, active);
	}
	
public void beginDragSound(int dragType) {
	sAppearanceGraphics.beginDragSound(dragType);
}

public void endDragSound() {
	sAppearanceGraphics.endDragSound();
}

void playSound(int soundType) {
	sAppearanceGraphics.playSound(soundType);
}

protected void setInBounds(int x, int y, int width, int height) {
	if (fInBounds == null) {
		fInBounds = new RectStruct();
	}
	// Each edge is cast to short, and right and bottom are computed as x + width and y + height;
	// for example, x 5 and width 40 give right 45.
	fInBounds.setLeft((short)x);
	fInBounds.setTop((short)y);
	fInBounds.setRight((short)(x + width));
	fInBounds.setBottom((short)(y + height));
}

static protected final int kContentTester = 100;

static protected AppearanceGraphics sAppearanceGraphics;
static boolean sLightweightAppearance = true;

public Color getThemeTextColor(JComponent theComponent) {
	Color returnValue = null;
	
	short themeColorConstant = themeTextConstant(theComponent);
	
	if (themeColorConstant >= 0) {
		returnValue = ThemeTextColor.GetThemeTextColor(themeColorConstant);
	}
	
	return returnValue;
}

public void setThemeTextColor(JComponent theComponent, Graphics g) {
	Color c = theComponent.getForeground();
	
	// Only a UIResource foreground, one installed by the look and feel, is swapped for the theme
	// color. If the result is null, g keeps its current color.
	if (c instanceof UIResource) {
		c = getThemeTextColor(theComponent);
	}
	
	if (c != null) {
		g.setColor(c);
	}
}

public void drawText(Graphics g, String text, int x, int y, boolean bold, boolean shadow, float angle) {
	// Style 0 is plain, 1 is bold and 2 is bold with shadow; shadow without bold gives 0. The
	// angle argument is passed as the renderer's backgroundBrightness.
	int style = bold ? (shadow ? 2 : 1) : 0;
	
	sAppearanceGraphics.drawText(g, text, x, y, style, angle);
}

abstract short themeTextConstant(JComponent jc);

RectStruct	fInBounds;

}
