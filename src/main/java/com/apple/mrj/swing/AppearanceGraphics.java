/*
 * Declares the drawing, metrics and hit-test operations that an appearance implementation supplies
 * to the Swing themes. AbstractTheme holds one implementation in a static field and forwards focus
 * rings, text and sounds to it. Methods mix java.awt Rectangle bounds with native RectStruct edge
 * coordinates, so callers convert between the two, as AbstractTheme does with setInBounds and
 * getRectangleFromRectStruct. Several draw calls take closure UPP objects and an int data value
 * that wrap callbacks for the native routine. Query methods return an int status or a boolean and
 * also take struct or array parameters.
 */
package com.apple.mrj.swing;

import com.apple.mrj.macos.generated.IconRefOpaque;
import com.apple.mrj.macos.generated.MenuItemDrawingClosureUPP;
import com.apple.mrj.macos.generated.MenuTitleDrawingClosureUPP;
import com.apple.mrj.macos.generated.PointStruct;
import com.apple.mrj.macos.generated.ProgressTrackInfoStruct;
import com.apple.mrj.macos.generated.RectStruct;
import com.apple.mrj.macos.generated.ScrollBarTrackInfoStruct;
import com.apple.mrj.macos.generated.SliderTrackInfoStruct;
import com.apple.mrj.macos.generated.ThemeButtonDrawClosureUPP;
import com.apple.mrj.macos.generated.ThemeButtonDrawInfoStruct;
import com.apple.mrj.macos.generated.ThemeEraseClosureUPP;
import com.apple.mrj.macos.generated.ThemeTrackDrawInfoStruct;
import com.apple.mrj.macos.generated.ThemeWindowMetricsStruct;
import com.apple.mrj.macos.generated.WindowTitleDrawingClosureUPP;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MenuItem;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.KeyStroke;

/**
	Interface to access Carbon Appearance Manager
*/

public interface AppearanceGraphics {

	/**
	 * Scrollbar press codes 0 to 3, one per named part, so a single int selects which part, if
	 * any, is pushed.
	 */
	final int kScrollbarNonePushed = 0;
	final int kScrollbarLeftArrowPushed = 1; 
	final int kScrollbarRightArrowPushed = 2;
	final int kScrollbarThumbPushed = 3;
	
	/**
	 * Button state codes 0 to 3. Like every interface field, these are implicitly public, static
	 * and final.
	 */
	final int kButtonNormal = 0;
	final int kButtonPressed = 1;
	final int kButtonDisabled = 2;
	final int kButtonDefault = 3;
	
	/**
	 * Takes a metric selector and returns its value as an int; this interface defines no selector
	 * values.
	 */
	public int getThemeMetric(int metric);
	
	public int getButtonContentBounds(RectStruct buttonRect, short themeButtonKind, ThemeButtonDrawInfoStruct drawInfo, RectStruct bounds);

	/**
	 * Java passes primitives by value, so these int-returning methods can report widths and
	 * heights only through the short arrays they take.
	 */
	public int getMenuTitleExtra(short[] titleWidth, boolean barHilighted);
	public int getMenuItemExtra(short menuItemType, short[] width, short[] height);
	public int getMenuSeparatorHeight(short[] height);
	public int getMenuBackgroundRegionBounds(RectStruct inBounds, short menuType, RectStruct bounds);
	
	/**
	 * Window geometry calls take the window class, state, metrics and attributes, so the same
	 * bounds can yield different regions for different window kinds.
	 */
	public int getWindowRegionBounds(short wClass, RectStruct inBounds, int inState, ThemeWindowMetricsStruct inMetrics, int inAttributes, short inRegionCode, RectStruct outBounds);
	public int getScrollBarTrackRect(RectStruct bounds, byte direction, byte arrowState, boolean canFocus, RectStruct trackRect);
	public int getTrackBounds(ThemeTrackDrawInfoStruct theDrawInfo, RectStruct outBounds);
	public int getTrackThumbRgnBounds(ThemeTrackDrawInfoStruct theDrawInfo, RectStruct outBounds);

	/**
	 * Hit tests return a boolean and take a PointStruct in native coordinates, not a
	 * java.awt.Point.
	 */
	public boolean getWindowRegionHit(short wClass, RectStruct inBounds, int inState, ThemeWindowMetricsStruct inMetrics, int inAttributes, PointStruct inPt, short[] hitInfo);
	
	public boolean hitTestScrollBarArrows(RectStruct bounds, byte direction, byte arrowSize, boolean canFocus, PointStruct position, RectStruct trackRect, short[] part);
	public boolean hitTestTrack(ThemeTrackDrawInfoStruct trackInfo, PointStruct position, short[] part);
	
	/**
	 * The int[] parameter is the only way to hand back a value alongside the int status.
	 */
	public int getTrackThumbPositionFromOffset(ThemeTrackDrawInfoStruct trackInfo, PointStruct position, int[] outValue);
	public int getTrackLiveValue(ThemeTrackDrawInfoStruct trackInfo, int pixelOffset, int[] liveValueSize);

	/**
	 * The Graphics argument is the drawing target; some frames and groups also take the Component
	 * being drawn.
	 */
	public void drawPaneSplitter(Graphics g, Rectangle b, int state);
	public void drawFocusRect(Component c, Graphics g, RectStruct r, boolean firstInBounds);
	public void drawPopupArrow(Graphics g, RectStruct r, short orientation, short size, int menuState, ThemeEraseClosureUPP eraseProc, int eraseData);
	public void drawEditTextFrame(Component c, Graphics g, Rectangle r, boolean disabled, int state);
	public void drawListBoxFrame(Component c, Graphics g, Rectangle r, boolean disabled, int state);
	public void drawPrimaryGroup(Component c, Graphics g, RectStruct r, int state);
	public void drawSecondaryGroup(Component c, Graphics g, RectStruct r, int state);
	public void drawSeparator(Graphics g, RectStruct r, int state);
	public void drawPlacard(Graphics g, RectStruct r, int state);

	/**
	 * drawArrow takes x, y, width and height instead of a RectStruct, unlike drawButton, and it
	 * takes two draw-info structs.
	 */
	public void drawArrow(Graphics g, int x, int y, int width, int height, short type, ThemeButtonDrawInfoStruct drawInfo, ThemeButtonDrawInfoStruct drawInfoMinus, 
									ThemeEraseClosureUPP eraseProc, ThemeButtonDrawClosureUPP drawProc, int eraseData);
	public void drawButton(Graphics g, RectStruct r, short buttonKind, ThemeButtonDrawInfoStruct outerDrawInfo, ThemeButtonDrawInfoStruct innerDrawInfo, 
								ThemeEraseClosureUPP eraseProc, ThemeButtonDrawClosureUPP drawProc, int eraseData);
	/**
	 * Same as drawButton, plus the hilited and focused flags.
	 */
	public void drawDefaultPushButton(Graphics g, RectStruct r, short buttonKind, ThemeButtonDrawInfoStruct outerDrawInfo, ThemeButtonDrawInfoStruct innerDrawInfo, 
								ThemeEraseClosureUPP eraseProc, ThemeButtonDrawClosureUPP drawProc, boolean hilited, boolean focused, int eraseData);
	public void drawMenuBarBackground(Graphics g, RectStruct r, short menuHeight, int state);
	public void drawMenuBackground(Graphics g, int x, int y, int width, int height, short direction);
	
	/**
	 * Menu items and titles take closures and data values for drawing their content inside the
	 * native frame.
	 */
	public void drawMenuItem(Graphics g, RectStruct itemRect, RectStruct itemTextRect, short state, short isDisabled, short b3unused, short b4unused, MenuItemDrawingClosureUPP itemProc, int itemData);
	public void drawMenuTitle(Graphics g, RectStruct titleRect, RectStruct titleTextRect, short curMenuId, int bitmapRef, MenuTitleDrawingClosureUPP titleProc, int titleData);
	public void drawMenuSeparator(Graphics g, RectStruct itemRect);

	/**
	 * Tabs and tab panes take java.awt Rectangles and short directions instead of RectStructs.
	 */
	public void drawTabPane(Insets visibleRect, Graphics g, Rectangle paneRect, int state, short direction);
	public void drawTab(Graphics g, Rectangle r, short direction, short atEnding, Object label, int state, boolean selected, boolean hilited, boolean disabled, Rectangle suggestedTextBounds);
	
	/**
	 * Track-based controls share one ThemeTrackDrawInfoStruct; progress bars, sliders and slider
	 * thumbs each add their own behavior struct.
	 */
	public void drawTrack(Graphics g, RectStruct r, ThemeTrackDrawInfoStruct trackDraw, Object labels, ThemeEraseClosureUPP eraseProc, int eraseData);
	public void drawProgressBar(Graphics g, RectStruct bounds, ThemeTrackDrawInfoStruct drawInfo, Object labels, ThemeEraseClosureUPP eraseProc, int eraseData, boolean canBeAnimated, ProgressTrackInfoStruct behavior);
	public void drawSlider(Graphics g, RectStruct bounds, ThemeTrackDrawInfoStruct drawInfo, Object labels, ThemeEraseClosureUPP eraseProc, int eraseData, boolean isVertical, Rectangle suggestedTextBounds, SliderTrackInfoStruct behavior);
	public void drawSliderThumb(Graphics g, RectStruct bounds, ThemeTrackDrawInfoStruct drawInfo, boolean disabled, Rectangle suggestedTextBounds, SliderTrackInfoStruct behavior);
	public void drawTickMark(Graphics g, RectStruct itemRect, int isDisabled, ThemeEraseClosureUPP eraseProc, int eraseData);
	
	/**
	 * The scrollbar call takes both native and java.awt bounds, along with its press state and
	 * view size values.
	 */
	public void drawScrollBar(Graphics g, RectStruct r, byte direction, byte state, boolean showArrows, Rectangle thumbRegion, int trackInfoSize, int thumbDir,
								int pressState, int viewsize, int min, ThemeTrackDrawInfoStruct drawInfo, Object labels, ThemeEraseClosureUPP eraseProc, int viewBounds,
								Rectangle trackBounds, ScrollBarTrackInfoStruct trackRegion);

	/**
	 * Window frame and title-bar widget calls share the window class, bounds, state, metrics and
	 * attributes arguments of the geometry queries.
	 */
	public void drawWindowFrame(Component c, Graphics g, short wClass, RectStruct inBounds, int inState, ThemeWindowMetricsStruct inMetrics,
									int inAttributes, WindowTitleDrawingClosureUPP titleProc, int inCallbackUserData);

	public void drawWindowGrowBox(Graphics g, int x, int y, boolean doublethick, int state);

	public void drawTitleBarWidget(Component c, Graphics g, short wClass, RectStruct inBounds, int inState, 
									ThemeWindowMetricsStruct inMetrics, int inAttributes, short inWidget, int inCallbackUserData);

	public void drawTitleBarWidgets(Component c, Graphics g, short wClass, RectStruct inBounds, int inState, 
									ThemeWindowMetricsStruct inMetrics, int inAttributes, int inCallbackUserData);

	/**
	 * AbstractTheme.drawText sends style 0, 1 or 2 here and passes its angle argument as
	 * backgroundBrightness.
	 */
	public void drawText(Graphics g, String text, int x, int y, int style, float backgroundBrightness);

	public boolean drawDesktop(Graphics g, RectStruct bounds);
	
	/**
	 * getBufferedImageForIconRef takes the same short and IconRefOpaque arguments as plotIconRef
	 * but returns an Image of the given size instead of drawing into g.
	 */
	public void plotIconRef(Graphics g, RectStruct b1, short b2, short b3, int b4, IconRefOpaque b5);
	public Image getBufferedImageForIconRef(int theWidth, int theHeight, short b2, short b3, IconRefOpaque b5);
	public void sync(Image theImage);
	
	/**
	 * Native window and image hooks: window alpha, the port of an image, and creation of a
	 * native-backed image.
	 */
	public void setWindowAlpha(Window w, int alpha);
	public int getPort(Image img);
	public Image createNativeImage(int width, int height);
	
	public void setItemKeyStroke(MenuItem item, KeyStroke keyStroke);	
	/**
	 * AbstractTheme passes beginDragSound, endDragSound and playSound through here unchanged.
	 */
	public void beginDragSound(int whichSound);
	public void endDragSound();
	public void playSound(int whichSound);
}
