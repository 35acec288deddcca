/*
 * Draws Aqua-style controls, window frames, menus and tracks by overriding AppearanceCarbon's draw
 * methods and passing each call to a static GUIRenderer routine. Carbon RectStruct bounds (left,
 * top, right, bottom) are turned into java.awt.Rectangle values. Each info struct is read for only
 * the fields the renderer needs, and most closure and erase-proc arguments are dropped. Title bar
 * and window frame calls ignore the given structure position and draw over the component's own
 * size at origin 0,0. drawButton hands kinds it does not handle back to the superclass, and the
 * menu methods require g to be a PenGraphics because they clear areas through it.
 */
package com.apple.mrj.internal.awt.graphics;

import com.apple.mrj.internal.awt.guirenderer.GUIRenderer;
import com.apple.mrj.macos.generated.MenuItemDrawingClosureUPP;
import com.apple.mrj.macos.generated.MenuTitleDrawingClosureUPP;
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
import java.awt.Insets;
import java.awt.Rectangle;

public class GUIRendererAppearance extends AppearanceCarbon {
    /**
     * The constructor does no work of its own, so the SecurityException in its signature can only
     * come from the AppearanceCarbon constructor it calls implicitly.
     */
    public GUIRendererAppearance() throws SecurityException {
    }

    // kind 0 draws large title bar widgets, kind 8 small ones; other kinds draw nothing
    public void drawTitleBarWidget(final Component c, final Graphics g, final short titleWidgetKind, final RectStruct structBounds, final int state, final ThemeWindowMetricsStruct windowMetrics, final int attributes, final short widget, final int activeState) {
        switch (titleWidgetKind) {
            case 0:
                // The area is the component's size placed at 0,0, so structBounds and
                // windowMetrics are not used; getBounds holds integers, so the double-to-int casts
                // lose nothing.
                GUIRenderer.DrawOneLargeWindowTitleBarWidget(g, new Rectangle(0, 0, (int) c.getBounds().getWidth(), (int) c.getBounds().getHeight()), state, attributes, widget, activeState);
                break;
            case 8:
                GUIRenderer.DrawOneSmallWindowTitleBarWidget(g, new Rectangle(0, 0, (int) c.getBounds().getWidth(), (int) c.getBounds().getHeight()), state, attributes, widget, activeState);
                break;
        }
    }

    // kind 0 draws large title bar widgets, kind 8 small ones; other kinds draw nothing
    public void drawTitleBarWidgets(final Component c, final Graphics g, final short titleWidgetKind, final RectStruct structBounds, final int state, final ThemeWindowMetricsStruct windowMetrics, final int attributes, final int activeState) {
        // As in drawTitleBarWidget, the area is the whole component at origin 0,0. state and
        // activeState go straight through.
        switch (titleWidgetKind) {
            case 0:
                GUIRenderer.DrawLargeWindowTitleBarWidgets(g, new Rectangle(0, 0, (int) c.getBounds().getWidth(), (int) c.getBounds().getHeight()), state, attributes, activeState);
                break;
            case 8:
                GUIRenderer.DrawSmallWindowTitleBarWidgets(g, new Rectangle(0, 0, (int) c.getBounds().getWidth(), (int) c.getBounds().getHeight()), state, attributes, activeState);
                break;
        }
    }

    // window types 0 and 2 get a document frame, type 8 a utility frame; other types draw nothing
    public void drawWindowFrame(final Component c, final Graphics g, final short windowType, final RectStruct structBounds, final int state, final ThemeWindowMetricsStruct windowMetrics, final int attributes, final WindowTitleDrawingClosureUPP titleDrawingClosure, final int toolkitData) {
        switch (windowType) {
            case 0:
            case 2:
                // The renderer gets two rectangles, the component-local area at 0,0 and the
                // structure bounds converted from left/top/right/bottom; titleDrawingClosure and
                // toolkitData are not used.
                GUIRenderer.DrawDocumentWindowFrame(g, new Rectangle(0, 0, (int) c.getBounds().getWidth(), (int) c.getBounds().getHeight()), getRectangleFromRectStruct(structBounds), state, attributes);
                break;
            case 8:
                GUIRenderer.DrawUtilityWindowFrame(g, new Rectangle(0, 0, (int) c.getBounds().getWidth(), (int) c.getBounds().getHeight()), getRectangleFromRectStruct(structBounds), state, attributes);
                break;
        }
    }

    /**
     * x/y place the grow box directly; no component bounds are involved.
     */
    public void drawWindowGrowBox(final Graphics g, final int x, final int y, final boolean active, final int growBoxFlags) {
        GUIRenderer.DrawGrowBox(g, x, y, active, growBoxFlags);
    }

    /**
     * The Insets argument is ignored, and bounds and tabPaneKind reach the renderer unchanged.
     */
    public void drawTabPane(final Insets i, final Graphics g, final Rectangle bounds, int tabPaneKind, final short tabThemeDrawFlags) {
        GUIRenderer.DrawTabPane(g, bounds, tabPaneKind, tabThemeDrawFlags);
    }

    /**
     * Only the three flags, rect, kind and tabPlacement reach the renderer; unknown, tabState and
     * adjustedRect are not used, so this method never writes to adjustedRect.
     */
    public void drawTab(final Graphics g, final Rectangle rect, final short kind, final short tabPlacement, final Object unknown, final int tabState, final boolean enabled, final boolean focused, final boolean leadingSeperator, final Rectangle adjustedRect) {
        GUIRenderer.DrawTab(g, enabled, focused, leadingSeperator, rect, kind, tabPlacement);
    }

    /**
     * Converts edges to origin plus size: left 10, top 20, right 110, bottom 70 gives
     * Rectangle(10, 20, 100, 50); a struct with right less than left gives a negative width.
     */
    Rectangle getRectangleFromRectStruct(final RectStruct structBounds) {
        return new Rectangle(structBounds.getLeft(), structBounds.getTop(), structBounds.getRight() - structBounds.getLeft(), structBounds.getBottom() - structBounds.getTop());
    }

    public void drawDefaultPushButton(final Graphics g, final RectStruct structBounds, final short kind, final ThemeButtonDrawInfoStruct drawInfo, final ThemeButtonDrawInfoStruct drawInfo2, final ThemeEraseClosureUPP eraseProc, final ThemeButtonDrawClosureUPP drawProc, final boolean enabled, final boolean setupDrawButtonContent, final int drawOffset) {
        // An empty Rectangle stands in for the text area; of the two draw-info structs only
        // drawInfo's state is read, and the closures and drawOffset are ignored.
        GUIRenderer.DrawDefaultPushButton(g, getRectangleFromRectStruct(structBounds), new Rectangle(), drawInfo.getState(), enabled, setupDrawButtonContent);
    }

    public void drawButton(final Graphics g, final RectStruct structBounds, final short kind, final ThemeButtonDrawInfoStruct drawInfo, final ThemeButtonDrawInfoStruct drawInfoTwo, final ThemeEraseClosureUPP eraseProc, final ThemeButtonDrawClosureUPP drawProc, final int drawOffset) {
        final Rectangle rect = getRectangleFromRectStruct(structBounds);
        // textRect starts as 0,0,0,0 and is the same empty rectangle for every DrawButton call
        // below.
        final Rectangle textRect = new Rectangle();

        final int state = drawInfo.getState();
        final short value = drawInfo.getValueField();
        final short adornment = drawInfo.getAdornment();

        // Kinds 0, 3, 4, 5, 8, 9, 10 and 15 all go to DrawButton with the kind passed on; any
        // other kind, 6 for example, falls back to AppearanceCarbon.drawButton with all the
        // original arguments.
        switch (kind) {
            case 0:
                GUIRenderer.DrawButton(g, rect, textRect, state, value, adornment, kind);
                break;
            // 1 is a checkbox, 2 a radio button
            case 1:
                // The checkbox routine takes the rectangle as four ints, and its last flag
                // separates the two forms: false here, true for kind 2.
                GUIRenderer.DrawCheckbox(g, (int) rect.getX(), (int) rect.getY(), (int) rect.getWidth(), (int) rect.getHeight(), state, value, false);
                break;
            case 2:
                GUIRenderer.DrawCheckbox(g, (int) rect.getX(), (int) rect.getY(), (int) rect.getWidth(), (int) rect.getHeight(), state, value, true);
                break;
            case 3:
            case 4:
            case 5:
            case 8:
            case 9:
            case 10:
            case 15:
                GUIRenderer.DrawButton(g, rect, textRect, state, value, adornment, kind);
                break;
            default:
                super.drawButton(g, structBounds, kind, drawInfo, drawInfoTwo, eraseProc, drawProc, drawOffset);
                break;
        }
    }

    /**
     * Returns its argument unchanged, so the pushed state equals whatever state the caller passes
     * in.
     */
    int getGUIRendererArrowPushedState(int state) {
        return state;
    }

    /**
     * drawInfo must not be null because its getters run first. A null drawInfoTwo selects the
     * seven-value DrawTreeArrow overload, and otherwise the second struct's state, value and
     * adornment go to the longer overload. kind, the closures and drawOffset are ignored.
     */
    public void drawArrow(final Graphics g, final int x, final int y, final int width, final int height, final short kind, final ThemeButtonDrawInfoStruct drawInfo, final ThemeButtonDrawInfoStruct drawInfoTwo, final ThemeEraseClosureUPP eraseProc, final ThemeButtonDrawClosureUPP drawProc, final int drawOffset) {
        final int state = drawInfo.getState();
        final short value = drawInfo.getValueField();
        final short adornment = drawInfo.getAdornment();
        if (drawInfoTwo == null) {
            GUIRenderer.DrawTreeArrow(g, x, y, width, height, state, value, adornment);
        } else {
            final int stateTwo = drawInfoTwo.getState();
            final short valueTwo = drawInfoTwo.getValueField();
            final short adornmentTwo = drawInfoTwo.getAdornment();
            GUIRenderer.DrawTreeArrow(g, x, y, width, height, state, value, adornment, stateTwo, valueTwo, adornmentTwo);
        }
    }

    public void drawPaneSplitter(final Graphics g, final Rectangle bounds, final int att) {
        GUIRenderer.DrawPaneSplitter(g, bounds, att);
    }

    /**
     * The component argument is unused; the group is drawn at the converted struct bounds with att
     * passed through.
     */
    public void drawPrimaryGroup(final Component c, final Graphics g, final RectStruct rect, final int att) {
        GUIRenderer.DrawPrimaryGroup(g, getRectangleFromRectStruct(rect), att);
    }

    public void drawSecondaryGroup(final Component c, final Graphics g, final RectStruct rect, final int att) {
        GUIRenderer.DrawSecondaryGroup(g, getRectangleFromRectStruct(rect), att);
    }

    public void drawListBoxFrame(final Component c, final Graphics g, final Rectangle bounds, final boolean active, final int state) {
        GUIRenderer.DrawListBoxFrame(g, bounds, active, state);
    }

    public void drawEditTextFrame(final Component c, final Graphics g, final Rectangle bounds, final boolean active, final int state) {
        GUIRenderer.DrawEditTextFrame(g, bounds, active, state);
    }

    /**
     * rectFromCarbonRect does the same arithmetic as getRectangleFromRectStruct, so the focus
     * rectangle matches the struct edges exactly.
     */
    public void drawFocusRect(final Component c, final Graphics g, final RectStruct bounds, final boolean enabled) {
        GUIRenderer.DrawFocusRect(g, rectFromCarbonRect(bounds), enabled);
    }

    public void drawSeparator(final Graphics g, final RectStruct bounds, final int placement) {
        GUIRenderer.DrawSeparator(g, rectFromCarbonRect(bounds), placement);
    }

    /**
     * The empty body means menu separators draw nothing and the superclass version is not reached.
     */
    public void drawMenuSeparator(final Graphics g, final RectStruct bounds) {
    }

    /**
     * viewBounds, menuProc and options are not used, and the cast below throws ClassCastException
     * unless g is a PenGraphics.
     */
    public void drawMenuItem(final Graphics g, final RectStruct viewBounds, final RectStruct itemBounds, final short menuKind, final short itemIndex, final short menuItemProperty, final short textStyle, final MenuItemDrawingClosureUPP menuProc, final int options) {
        // clear the item area before drawing the item
        final Rectangle r = getRectangleFromRectStruct(itemBounds);
        ((PenGraphics) g).alphaClearRect(r.x, r.y, r.width, r.height);
        // The renderer gets the same item rectangle that was just cleared, so the item is drawn
        // over the cleared area.
        GUIRenderer.DrawMenuItem(g, menuKind, itemIndex, r, menuItemProperty, textStyle);
    }

    /**
     * Only clears the given area, and menuType is ignored; as in drawMenuItem, g must be a
     * PenGraphics.
     */
    public void drawMenuBackground(final Graphics g, final int x, final int y, final int width, final int height, final short menuType) {
        ((PenGraphics) g).alphaClearRect(x, y, width, height);
    }

    public void drawMenuBarBackground(final Graphics g, final RectStruct viewBounds, final short menuState, final int options) {
        // menuState 1 becomes the first flag, and bit 0x01 of options becomes the second: options
        // 3 gives true and options 2 gives false.
        GUIRenderer.DrawMenuBarBackground(g, getRectangleFromRectStruct(viewBounds), (menuState == 1), ((options & 0x01) > 0));
    }

    public void drawMenuTitle(final Graphics g, final RectStruct viewBounds, final RectStruct titleBounds, final short menuState, final int options, final MenuTitleDrawingClosureUPP titleDrawingClosure, final int textStyle) {
        // The view's left and top are passed as separate ints beside the converted title bounds;
        // titleDrawingClosure and textStyle are ignored.
        GUIRenderer.DrawMenuTitle(g, viewBounds.getLeft(), viewBounds.getTop(), getRectangleFromRectStruct(titleBounds), menuState, options);
    }

    public void drawSliderThumb(final Graphics g, final RectStruct rect, final ThemeTrackDrawInfoStruct trackInfo, final boolean hot, final Rectangle thumbRect, final SliderTrackInfoStruct sliderInfo) {
        // Track kind 2 counts as vertical, and bit 8 of the press state turns on the thumb frame:
        // press state 9 gives true and 7 gives false. rect is unused and thumbRect goes through as
        // given.
        final boolean vertical = trackInfo.getKind() == 2;
        final boolean drawThumbFrame = (sliderInfo.getPressState() & 8) > 0;
        GUIRenderer.DrawSliderThumb(g, thumbRect, hot, vertical, trackInfo.getEnableState(), sliderInfo.getThumbDir(), drawThumbFrame);
    }

    public void drawSlider(final Graphics g, final RectStruct rect, final ThemeTrackDrawInfoStruct trackInfo, final Object trackProc, final ThemeEraseClosureUPP eraseProc, final int attributes, final boolean hot, final Rectangle thumbRect, final SliderTrackInfoStruct sliderInfo) {
        // The flags are derived as in drawSliderThumb; the converted track bounds and thumbRect
        // both reach DrawSlider, while trackProc, eraseProc and attributes are ignored.
        final boolean vertical = trackInfo.getKind() == 2;
        final boolean drawThumbFrame = (sliderInfo.getPressState() & 8) > 0;
        GUIRenderer.DrawSlider(g, getRectangleFromRectStruct(rect), thumbRect, hot, vertical, trackInfo.getEnableState(), sliderInfo.getThumbDir(), drawThumbFrame);
    }

    /**
     * Of the two part bytes only pressedPart reaches the renderer, and hoverPart, trackProc,
     * eraseProc and attributes are ignored; min, max and value come from trackInfo and viewsize
     * from scrollTrackInfo.
     */
    public void drawScrollBar(final Graphics g, final RectStruct viewRect, final byte pressedPart, final byte hoverPart, final boolean hot, final Rectangle trackRect, final int x, final int y, final int width, final int length, final int scrollBarFlags, final ThemeTrackDrawInfoStruct trackInfo, final Object trackProc, final ThemeEraseClosureUPP eraseProc, final int attributes, final Rectangle thumbBounds, final ScrollBarTrackInfoStruct scrollTrackInfo) {
        // The first rectangle is built from x, y, width and length, with length as its height.
        // viewRect is not used.
        GUIRenderer.DrawScrollBar(g, new Rectangle(x, y, width, length), trackRect, thumbBounds, pressedPart, trackInfo.getMin(), trackInfo.getMax(), trackInfo.getValueField(), scrollTrackInfo.getViewsize(), scrollBarFlags, hot);
    }

    public void drawProgressBar(final Graphics g, final RectStruct progressRect, final ThemeTrackDrawInfoStruct trackInfo, final Object trackProc, final ThemeEraseClosureUPP eraseProc, final int toolkitData, final boolean hot, final ProgressTrackInfoStruct progressInfo) {
        // Enable state, min, max and value come from trackInfo and the phase from progressInfo;
        // trackProc, eraseProc and toolkitData are not used.
        GUIRenderer.DrawProgressBar(g, rectFromCarbonRect(progressRect), trackInfo.getEnableState(), trackInfo.getMin(),
                trackInfo.getMax(), trackInfo.getValueField(), progressInfo.getPhase(), hot);
    }

    /**
     * This does the same arithmetic as getRectangleFromRectStruct but is protected, so a subclass
     * override changes only the four calls that use this method: focus rect, separator, progress
     * bar and tick mark.
     */
    protected Rectangle rectFromCarbonRect(final RectStruct bounds) {
        return new Rectangle(bounds.getLeft(), bounds.getTop(), bounds.getRight() - bounds.getLeft(), bounds.getBottom() - bounds.getTop());
    }

    public void drawTickMark(final Graphics g, final RectStruct bounds, final int state, final ThemeEraseClosureUPP closure, final int options) {
        // closure and options are ignored; only the converted bounds and state reach the renderer.
        GUIRenderer.DrawTickMark(g, rectFromCarbonRect(bounds), state);
    }
}
