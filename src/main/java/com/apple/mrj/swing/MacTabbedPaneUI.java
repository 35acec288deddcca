/*
 * Paints and drives a tab pane through a theme object, so that each tab and the content border are
 * drawn by getTheme(). When the theme cannot draw a tab, a plain grey or white box is drawn
 * instead. MouseHandler runs a press, track and release cycle in fTrackingTab and fIsPressed, and
 * paintTabNormal and paintContents read those fields to draw the pressed look. fContentRect is a
 * scratch rectangle: the theme's drawTab (or the fallback) fills it for each tab, and
 * paintContents then clips and lays out the label inside it. Tab sizes snap to 19 or 24 pixels,
 * and on layouts other than Classic Mac OS an unpadded run of tabs is centred.
 */
package com.apple.mrj.swing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;
import javax.swing.event.MouseInputAdapter;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicTabbedPaneUI;
import javax.swing.text.View;

public class MacTabbedPaneUI
    extends BasicTabbedPaneUI
    implements ThemeConstants
{
    /**
     * Looked up again on every use instead of being cached in a field.
     */
    ThemeTabPane getTheme() {
        return ThemeTabPane.tabPane();
    }

    public static ComponentUI createUI(JComponent c) {
        return new MacTabbedPaneUI();
    }

    protected void installListeners() {
        super.installListeners();
        // createMouseListener returns a MouseHandler, which is a MouseInputAdapter, so the cast
        // holds; as a motion listener it receives the mouseDragged calls that track whether the
        // pointer is still over the pressed tab.
        if (mouseListener != null) {
            tabPane.addMouseMotionListener((MouseMotionListener)mouseListener);
        }
    }

    protected void installDefaults() {
        super.installDefaults();

        Boolean useSmallLayout = (Boolean)UIManager.get("TabbedPane.useSmallLayout");
        // The small font is set only when the key holds Boolean.TRUE; if the key is absent, the
        // font installed by super stays.
        if (useSmallLayout != null && useSmallLayout == Boolean.TRUE) {
            tabPane.setFont(UIManager.getFont("TabbedPane.smallFont"));
        }
        // Given for TOP placement and rotated by getContentDrawingInsets; there is no inset on the
        // side next to the tabs and 5 pixels on the other three sides.
        contentDrawingInsets = new Insets(0, 5, 5, 5);

        // The static side insets are read by the first installation only and are shared by every
        // instance from then on.
        if (sLeftTabInsets == null) {
            sLeftTabInsets = UIManager.getInsets("TabbedPane.leftTabInsets");
            sRightTabInsets = UIManager.getInsets("TabbedPane.rightTabInsets");
        }
    }

    protected void uninstallDefaults() {
        // With this null, installDefaults must run again before getContentDrawingInsets or
        // getContentBorderInsets is called.
        contentDrawingInsets = null;
    }

    protected MouseListener createMouseListener() {
        return new MouseHandler();
    }
	
    protected PropertyChangeListener createPropertyChangeListener() {
        return new MacPropertyChangeHandler();
    }
	
    protected LayoutManager createLayoutManager() {
        // Classic Mac OS keeps the basic layout; elsewhere the centering layout below is used, and
        // paint casts to the basic layout type when the tab count changes.
        if (MacLookAndFeel.isClassicMacOS()) {
            return super.createLayoutManager();
        } else {
            return new TabbedPaneLayout();
        }
    }
	
    /**
     * Draws the content border first and the tabs after it, so the tabs overlap the border; runs
     * are painted from last to first.
     */
    public void paint(Graphics g, JComponent c) {
        int selectedIndex = tabPane.getSelectedIndex();
        int tabPlacement = tabPane.getTabPlacement();
        int tabCount = tabPane.getTabCount();

        // After tabs are added or removed, rects can lag behind the tab count until layout runs,
        // and rects[j] below would then be stale or out of range.
        if (tabCount != rects.length) {
            BasicTabbedPaneUI.TabbedPaneLayout layout = (BasicTabbedPaneUI.TabbedPaneLayout)tabPane.getLayout();
            layout.calculateLayoutInfo();
        }

        Rectangle clipWorkRect = g.getClipBounds();

        Insets insets = tabPane.getInsets();

        paintContentBorder(g, tabPlacement, selectedIndex);

        boolean isEnabled = tabPane.isEnabled();
        boolean isFrameActive = isFrameActive();
        for (int i = runCount - 1; i >= 0; i--) {
            int start = tabRuns[i];
            // For the last run, next wraps to tabRuns[0], which is 0, so end becomes tabCount - 1;
            // with tabRuns {0, 3} and 5 tabs, run 1 covers 3..4 and run 0 covers 0..2.
            int next = tabRuns[((i == (runCount - 1))? 0 : i + 1)];
            int end = (next != 0? next - 1 : tabCount - 1);
            for (int j = start; j <= end; j++) {
                // Tabs that fall outside the clip are skipped entirely.
                if (rects[j].intersects(clipWorkRect)) {
                    // fIconRect and fTextRect are shared scratch rectangles that layoutLabel
                    // overwrites for each tab.
                    paintTabNormal(g, tabPlacement, rects, j, fIconRect, fTextRect, isEnabled, isFrameActive);
                }
            }
        }
    }	

    protected void paintContents(Graphics g, int tabPlacement, int tabIndex,
                                 Rectangle iconRect, Rectangle textRect,
                                 boolean selected) {
        String title = tabPane.getTitleAt(tabIndex);
        Font font = tabPane.getFont();
        FontMetrics metrics = g.getFontMetrics(font);
        Icon icon = getIconForTab(tabIndex);

        Shape clip = g.getClip();

        // fContentRect was set for this tab by drawTab or by the fallback in paintTabNormal; the
        // label is clipped to it and laid out inside it.
        g.clipRect(fContentRect.x, fContentRect.y, fContentRect.width, fContentRect.height);
        layoutLabel(tabPlacement, metrics, tabIndex, title, icon,
                    fContentRect, iconRect, textRect, false);	

        Color bkgCol = tabPane.getBackgroundAt(tabIndex);
        // Only a background colour set by the application is filled, as a rounded rectangle with
        // 5-pixel corners; the default UIResource colour is left to the theme.
        if (!(bkgCol instanceof UIResource)) {
            g.setColor(bkgCol);
            g.fillRoundRect(fContentRect.x, fContentRect.y, fContentRect.width, fContentRect.height, 5, 5);
        }

        View v = getTextViewForTab(tabIndex);

        // A text view (HTML title) paints itself into textRect, and the drawString and paintIcon
        // calls below are skipped for it.
        if (v != null) {
            v.paint(g, textRect);
        } else {
            Color txtCol = tabPane.getForegroundAt(tabIndex);

            // A default foreground lets the theme pick the text colour from the selected, pressed
            // and enabled state; a colour set by the application is used as it is.
            if (txtCol instanceof UIResource) {
                boolean isPressed = fIsPressed && tabIndex == fTrackingTab;
                boolean isEnabled = tabPane.isEnabledAt(tabIndex);
                getTheme().setThemeTextColor(g, selected, isPressed, isEnabled);
            } else
                g.setColor(txtCol);
            g.setFont(font);

            // drawString takes a baseline, so the ascent is added to the top of textRect.
            g.drawString(title, textRect.x, textRect.y + metrics.getAscent());

            paintIcon(g, tabPlacement, tabIndex, icon, iconRect, selected);
        }

        // Restores the clip saved before clipRect so that later tabs are not clipped to this tab's
        // content area.
        g.setClip(clip);
    }

    protected void paintTabNormal(Graphics g, int tabPlacement, Rectangle[] rects,
                                  int tabIndex, Rectangle iconRect, Rectangle textRect,
                                  boolean isEnabled, boolean isFrameActive) {
        Rectangle tabRect = rects[tabIndex];
        int selectedIndex = tabPane.getSelectedIndex();
        boolean isSelected = selectedIndex == tabIndex;
        // A tab looks pressed only while it is the tracked tab and the pointer is still over it.
        boolean isPressed = fIsPressed && tabIndex == fTrackingTab;
        boolean isTabEnabled = isEnabled && tabPane.isEnabledAt(tabIndex);

        // drawTab receives fContentRect to fill with the label area and returns false when it
        // could not draw the tab.
        boolean themeDrawn = getTheme().drawTab(g, tabPlacement, isSelected, isPressed, isTabEnabled, isFrameActive,
                                                tabRect.x, tabRect.y, tabRect.width, tabRect.height, fContentRect);

        if (!themeDrawn) {
            // Plain fallback when the theme could not draw the tab
            fContentRect.x = tabRect.x;
            fContentRect.y = tabRect.y;
            fContentRect.width = tabRect.width;
            fContentRect.height = tabRect.height;

            Color c = isPressed ? Color.gray : (isSelected ? Color.lightGray : Color.white);
            g.setColor(c);
            g.fillRect(fContentRect.x, fContentRect.y, fContentRect.width, fContentRect.height);
            g.setColor(Color.black);
            g.drawRect(fContentRect.x, fContentRect.y, fContentRect.width, fContentRect.height);
            themeDrawn = true;
        }

        if (themeDrawn) {
            // In the lightweight appearance, the label is laid out over the whole tab instead of
            // the area the theme gave; fContentRect now points to a new rectangle, which later
            // tabs reuse.
            if (AbstractTheme.sLightweightAppearance) {
                textRect = new Rectangle(tabRect);
                fContentRect = new Rectangle(tabRect);
            }
            paintContents(g, tabPlacement, tabIndex, iconRect, textRect, isSelected);
        }
    }

    /**
     * Returns the basic content border insets plus the drawing insets, both rotated for the
     * placement; for TOP with border insets (2,2,3,3) the result is (2,7,8,8). The same Insets
     * object is reused on every call.
     */
    protected Insets getContentBorderInsets(int tabPlacement) {
        Insets contentDrawingInsets = getContentDrawingInsets(tabPlacement);
        rotateInsets(contentBorderInsets, currentContentBorderInsets, tabPlacement);
        currentContentBorderInsets.left += contentDrawingInsets.left;
        currentContentBorderInsets.right += contentDrawingInsets.right;
        currentContentBorderInsets.top += contentDrawingInsets.top;
        currentContentBorderInsets.bottom += contentDrawingInsets.bottom;

        return currentContentBorderInsets;
    }

    protected Insets getContentDrawingInsets(int tabPlacement) {
        // Rotation moves the zero side next to the tabs: (0,5,5,5) becomes (5,0,5,5) for LEFT and
        // (5,5,0,5) for BOTTOM. The result is a reused object.
        rotateInsets(contentDrawingInsets, currentContentDrawingInsets, tabPlacement);
        return currentContentDrawingInsets;
    }

    boolean isFrameActive() {
        Object isActive = tabPane.getClientProperty("Frame.active");
        // When the property is missing, the frame counts as active.
        return (isActive == null) || (isActive == Boolean.TRUE);
    }

    protected void paintContentBorderTopEdge(Graphics g, int tabPlacement,
                                             int selectedIndex,
                                             int x, int y, int w, int h) {
        // The theme draws the whole content border from this one hook, with the rotated drawing
        // insets.
        getTheme().drawTabPane(getContentDrawingInsets(tabPlacement), g, tabPlacement, tabPane.isEnabled(), isFrameActive(), x, y, w, h);
    }

    /**
     * Left empty on purpose, like the bottom and right hooks, because the top-edge hook already
     * draws the whole border.
     */
    protected void paintContentBorderLeftEdge(Graphics g, int tabPlacement,
                                              int selectedIndex,
                                              int x, int y, int w, int h) {
    }

    protected void paintContentBorderBottomEdge(Graphics g, int tabPlacement,
                                                int selectedIndex,
                                                int x, int y, int w, int h) {
    }

    protected void paintContentBorderRightEdge(Graphics g, int tabPlacement,
                                               int selectedIndex,
                                               int x, int y, int w, int h) {
    }

    Rectangle[] getRects() {
        // Layout can replace this array, so callers fetch it anew instead of keeping it.
        return rects;
    }

    /**
     * Written by drawTab or the fallback for one tab and then read by paintContents for the same
     * tab, so one tab must be finished before the next one starts.
     */
    Rectangle fContentRect = new Rectangle();
    Rectangle fIconRect = new Rectangle();
    Rectangle fTextRect = new Rectangle();
    /**
     * Index of the tab the mouse went down on, or -1 when no press is being tracked.
     */
    protected int fTrackingTab = -1;
    /**
     * True while the tracked tab is pressed and the pointer is over it.
     */
    protected boolean fIsPressed = false;
	
    public class TabbedPaneLayout
        extends BasicTabbedPaneUI.TabbedPaneLayout
    {
        public TabbedPaneLayout() {
            // The inner superclass needs an enclosing instance, so it is bound to this UI
            // explicitly.
            MacTabbedPaneUI.this.super();
        }

        protected void calculateTabRects(int tabPlacement, int tabCount) {
            super.calculateTabRects(tabPlacement, tabCount);
            // Center the tabs along the tab area when the run is not padded
            if (!shouldPadTabRun(tabPlacement, 0)) {
                // Moves every tab rectangle by half of the space left over so that both margins
                // match; for a 300-pixel-wide pane whose tabs span x 2..102, diff is (300-102-2)/2
                // = 98, and the tabs end up spanning 100..200.
                Rectangle[] rectarray = getRects();
                if (rectarray.length > 0) {
                    int n = rectarray.length - 1;
                    Dimension size = _tabPane().getSize();
                    switch (tabPlacement) {
                    case LEFT:
                    case RIGHT:
                        {
                            int y = rectarray[0].y;
                            int h = rectarray[n].y + rectarray[n].height;
                            int diff = (size.height - h - y) / 2;
                            for (int i = 0; i <= n; i++) {
                                rectarray[i].y += diff;
                            }
                        }
                        break;
                    default:
                        {
                            int x = rectarray[0].x;
                            int w = rectarray[n].x + rectarray[n].width;
                            int diff = (size.width - w - x) / 2;
                            for (int i = 0; i <= n; i++) {
                                rectarray[i].x += diff;
                            }
                        }
                        break;
                    }
                }
            }
        }
    }

    JTabbedPane _tabPane() {
        return tabPane;
    }

    protected boolean shouldPadTabRun(int tabPlacement, int run) {
        return super.shouldPadTabRun(tabPlacement, run);
    }

    protected void repaintContentBorderEdge() {
        // Starts from the area inside the pane's insets and narrows it to a strip one
        // content-border inset thick.
        int width = tabPane.getWidth();
        int height = tabPane.getHeight();
        Insets insets = tabPane.getInsets();
        int tabPlacement = tabPane.getTabPlacement();
        Insets contentInsets = getContentBorderInsets(tabPlacement);
        int x = insets.left;
        int y = insets.top;
        int w = width - insets.right - insets.left;
        int h = height - insets.top - insets.bottom;
	
        // Limit the repaint to the content border edge next to the tabs
        switch(tabPlacement) {
        case LEFT:
            // For LEFT and TOP placement, the strip is also pushed past the tab area.
            x += calculateTabAreaWidth(tabPlacement, runCount, maxTabWidth);
            w = contentInsets.left;
            break;
        case RIGHT:
            w = contentInsets.right;
            break;
        case BOTTOM:
            h = contentInsets.bottom;
            break;
        case TOP:
        default:
            y += calculateTabAreaHeight(tabPlacement, runCount, maxTabHeight);
            h = contentInsets.top;
        }

        tabPane.repaint(x, y, w, h);
    }

    /**
     * Tracks a press on an unselected, enabled tab; the tab is selected only when the button is
     * released while the pointer is still over it.
     */
    public class MouseHandler
        extends MouseInputAdapter
    {
        public void mouseDragged(MouseEvent e) {
            if (fTrackingTab >= 0) {
                boolean wasPressed = fIsPressed;
                fIsPressed = (getCurrentTab(e) == fTrackingTab);
                // Repaint and sound happen only when the pointer crosses into or out of the
                // tracked tab, not on every drag event.
                if (wasPressed != fIsPressed) {
                    ((JTabbedPane)e.getSource()).repaint(getRects()[fTrackingTab]);
                    getTheme().playSoundForAction(fIsPressed ? kEnter : kExit);
                }
            }
        }
	
        public void mouseReleased(MouseEvent e) {
            if (fTrackingTab >= 0) {
                if (fIsPressed) {
                    JTabbedPane pane = (JTabbedPane)e.getSource();
                    fIsPressed = false;
                    pane.setSelectedIndex(fTrackingTab);
                    pane.repaint(getRects()[fTrackingTab]);
                    getTheme().playSoundForAction(kRelease);
                }
                // Tracking is cleared even when the button was released off the tab, so nothing is
                // selected in that case.
                fTrackingTab = -1;
            }
        }

        public void mousePressed(MouseEvent e) {
            JTabbedPane pane = (JTabbedPane)e.getSource();
            // Presses on a disabled pane never start tracking.
            if (!pane.isEnabled()) {
                fTrackingTab = -1;
                return;
            }
			
            fTrackingTab = getCurrentTab(e);
            if (fTrackingTab == -1)
                return;			
			
            // Pressing the tab that is already selected only focuses and repaints the pane; it
            // never enters the pressed state.
            if (fTrackingTab == pane.getSelectedIndex()) {
                pane.requestFocus();
                pane.repaint(getRects()[fTrackingTab]);
                fTrackingTab = -1;
                return;
            }
			
            fIsPressed = true;
            pane.repaint(getRects()[fTrackingTab]);
            getTheme().playSoundForAction(kPress);
        }

        int getCurrentTab(MouseEvent e) {
            JTabbedPane pane = (JTabbedPane)e.getSource();
            int index = tabForCoordinate(pane, e.getX(), e.getY());
            // A disabled tab, or a point outside every tab, gives -1, so such tabs are never
            // tracked.
            return (index < 0 || !pane.isEnabledAt(index)) ? -1 : index;
        }
    }

    protected Insets getTabInsets(int tabPlacement, int tabIndex) {
        // Top and bottom tabs use the basic tabInsets, and side tabs use the static insets read in
        // installDefaults.
        return (tabPlacement == TOP || tabPlacement == BOTTOM) ? tabInsets :
            (tabPlacement == LEFT ? sLeftTabInsets : sRightTabInsets);
    }

    protected int calculateTabHeight(int tabPlacement, int tabIndex,
                                     int fontHeight) {
        int result = super.calculateTabHeight(tabPlacement,
                                              tabIndex, fontHeight);
        if (tabPlacement == TOP || tabPlacement == BOTTOM) {
            // Snaps heights for top and bottom tabs: up to 19 becomes 19, 20 to 24 becomes 24, and
            // above 24 stays as it is (for example 17 → 19, 21 → 24, 30 → 30).
            if (result <= kSmallTabHeight) result = kSmallTabHeight;
            else if (result <= kLargeTabHeight) result = kLargeTabHeight;
        }
        return result;
    }

    protected int calculateTabWidth(int tabPlacement, int tabIndex,
                                    FontMetrics metrics) {
        int result = super.calculateTabWidth(tabPlacement,
                                             tabIndex, metrics);
        if (tabPlacement == LEFT || tabPlacement == RIGHT) {
            // For side tabs the width plays the part of the height, so it snaps to the same two
            // sizes.
            if (result <= kSmallTabHeight) result = kSmallTabHeight;
            else if (result <= kLargeTabHeight) result = kLargeTabHeight;
        }
        return result;
    }

    static final int kTabOverlap = 3;
    /**
     * The two tab heights that calculateTabHeight and calculateTabWidth snap to.
     */
    static final int kSmallTabHeight = 19;
    static final int kLargeTabHeight = 24;

    protected int getTabLabelShiftX(int tabPlacement, int tabIndex, boolean isSelected) {
        // With zero shift, the label of the selected tab does not move.
        return 0;
    }

    protected int getTabLabelShiftY(int tabPlacement, int tabIndex, boolean isSelected) {
        return 0;
    }

    protected boolean shouldRotateTabRuns(int tabPlacement) {
        // Runs are never rotated, so the selected tab's run stays where it was laid out.
        return false;
    }

    /**
     * Held in TOP orientation and null while the UI is uninstalled; the two current fields are
     * reused outputs of the inset getters.
     */
    protected Insets contentDrawingInsets;
    protected Insets currentContentDrawingInsets = new Insets(0, 0, 0, 0);
    protected Insets currentContentBorderInsets = new Insets(0, 0, 0, 0);
    protected static Insets sLeftTabInsets = null;
    protected static Insets sRightTabInsets = null;
	
    public class MacPropertyChangeHandler
        extends PropertyChangeHandler
    {
        /** This method is called when a bound property is changed. */
        public void propertyChange(PropertyChangeEvent e) {
            if (e.getPropertyName().equals("Frame.active")) {
                JTabbedPane pane = (JTabbedPane)e.getSource();
                int idx = tabPane.getSelectedIndex();
                // The index is -1 when the pane has no tabs, and then only the border edge is
                // repainted.
                if (idx >= 0) 
                    pane.repaint(getRects()[idx]);
                repaintContentBorderEdge();
            } else {		
                super.propertyChange(e);
            }
        }    
    }
}
