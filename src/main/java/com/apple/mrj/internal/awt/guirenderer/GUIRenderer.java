/*
 * Draws Mac OS theme-style controls onto AWT Graphics from bitmap artwork. It covers push, bevel,
 * popup and list-header buttons, checkboxes and radios, tabs, title bars, scroll bars, sliders,
 * progress bars, menus, separators and frames. Most public entry points first call initArtwork,
 * which fills every static image field and nested renderer object from ArtworkStore once. Callers
 * pass Appearance-style state constants, and per-state lookup tables turn them into indices into
 * image arrays. The nested GUIObject subclasses hold [state][part] images and assemble a control
 * by copying corner halves, tiling or stretching edges, and filling the centre. The tiling helpers
 * cast the Graphics to PenGraphics, and the static artwork and default-button timer are shared by
 * all callers with no locking.
 */
package com.apple.mrj.internal.awt.guirenderer;

import com.apple.mrj.internal.awt.graphics.PenGraphics;
import com.apple.mrj.internal.awt.graphics.VBIGraphicsConfiguration;
import com.apple.mrj.macos.carbon.CarbonLock;
import com.apple.mrj.macos.generated.AppearanceFunctions;
import com.apple.mrj.macos.generated.EventFunctions;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.MacDirectColorModel;

/**
 * Has only static members. All rendering state lives in the static fields below, which initArtwork
 * fills on first use.
 */
public final
class GUIRenderer {

    /**
     * Scroll bar part codes. GetHitPartOfScrollbar returns them, and they come back as
     * pushedState/part when drawing. Only the two arrow codes change which arrow image is chosen.
     */
    public final static int		kScrollbarNonePushed = 0;
    public final static int 	kScrollbarLeftArrowPushed = 1;
    public final static int 	kScrollbarRightArrowPushed = 2;
    public final static int 	kScrollbarThumbPushed = 3;
    public final static int 	kScrollbarLeftGutterPushed = 4;
    public final static int 	kScrollbarRightGutterPushed = 5;
	
	/**
	 * Tab orientations. DrawTab treats values up to kTabSouth as north/south art, and
	 * TabPaneGUIObject uses the value directly as the column of its bar arrays, so the order must
	 * stay 0..3.
	 */
	public final static short kTabNorth = 0;
	public final static short kTabSouth = 1;
	public final static short kTabEast  = 2;
	public final static short kTabWest  = 3;
	
	/**
	 * Arrow directions. These form the first index of sButtonArrows.
	 */
	static final short kThemeArrowLeft = 0;
	static final short kThemeArrowDown = 1;
	static final short kThemeArrowRight = 2;
	static final short kThemeArrowUp = 3;	
	
	/**
	 * Arrow sizes. These form the second index of sButtonArrows and are the size argument of
	 * DrawButtonArrow.
	 */
	static final short kThemeArrow3pt = 0;
	static final short kThemeArrow5pt = 1;
	static final short kThemeArrow7pt = 2;
	static final short kThemeArrow9pt = 3;
	
	/**
	 * Second index of every tab caps/fill array, selecting north/south art or east/west art.
	 */
	static final int kTabNSArt = 0;
	static final int kTabEWArt = 1;

	// Same values as Appearance's kThemeThumb* constants
	public static final int kThumbPlain                     = 0;
	public static final int kThumbUp                        = 1;
	public static final int kThumbDown                      = 2;

    /**
     * Title bar widget kinds. The first three are also indices into the widget arrays.
     * kWidgetDirtyCloseBox is not an index: ReallyDrawOneTitleBarWidget draws it with the close
     * box element, and only the state map differs.
     */
    public final static int kWidgetCloseBox            = 0;
    public final static int kWidgetZoomBox             = 1;
    public final static int kWidgetCollapseBox         = 2;

    public final static int kWidgetDirtyCloseBox       = 6;

    /**
     * Theme states as callers pass them. Every nine-entry state map below is indexed by these
     * values, so entries 3 to 5 are placeholders and any state above 8 is out of range.
     */
    public final static int kThemeStateInactive             = 0;
    public final static int kThemeStateActive               = 1;
    public final static int kThemeStatePressed              = 2;
    public final static int kThemeStateRollover             = 6;
    public final static int kThemeStateUnavailable          = 7;
    public final static int kThemeStateUnavailableInactive  = 8;

	/**
	 * Tab states. GetTabImagesFromState subtracts kThemeTabFront from front states, so Front and
	 * FrontInactive must stay consecutive.
	 */
	public final static int kThemeTabNonFront               = 0;
	public final static int kThemeTabNonFrontPressed        = 1;
	public final static int kThemeTabNonFrontInactive       = 2;
	public final static int kThemeTabFront                  = 3;
	public final static int kThemeTabFrontInactive          = 4;
	public final static int kThemeTabNonFrontUnavailable    = 5;
	public final static int kThemeTabFrontUnavailable       = 6;


	/**
	 * Menu states. The menu drawers compare only against kThemeMenuSelected and draw every other
	 * value as normal.
	 */
	public final static short kThemeMenuActive					= 0;
	public final static short kThemeMenuSelected				= 1;
	public final static short kThemeMenuDisabled				= 3;
	
	// window attribute flags
	public final static int kThemeWindowHasGrow = (1 << 0);
	/**
	 * The horizontal and vertical bits together make kThemeWindowHasFullZoom.
	 * ReallyDrawTitleBarWidgets tests the combined mask with a greater-than-zero check, so either
	 * bit alone marks the zoom box as present.
	 */
	public final static int kThemeWindowHasHorizontalZoom = (1 << 3);
	public final static int kThemeWindowHasVerticalZoom = (1 << 4);
	public final static int kThemeWindowHasFullZoom = (1 << 3) | (1 << 4);
	public final static int kThemeWindowHasCloseBox = (1 << 5);
	public final static int kThemeWindowHasCollapseBox = (1 << 6);
	public final static int kThemeWindowHasTitleText = (1 << 7);
	public final static int kThemeWindowIsCollapsed = (1 << 8);
	/**
	 * When set, the close box takes its state from sLargeWindowDirtyWidgetArtIndexMap instead of
	 * the normal map.
	 */
	public final static int kThemeWindowHasDirty = (1 << 9);
	
	/**
	 * Disclosure directions. DrawTreeArrow multiplies newState by 4 to pick a row of four frames
	 * in the twelve-entry sDisclosure array.
	 */
	public final static int kThemeDisclosureRight = 0;
	public final static int kThemeDisclosureDown = 1;
	public final static int kThemeDisclosureLeft = 2;
	
	/* array indices into Appearance artwork arrays */
	protected final static int kIndexNormal = 0;
	// push button specific indicies
	protected final static int kIndexPressed = 1; 
	/**
	 * Several index constants share a value, for example kIndexRollover, kIndexButtonOn and
	 * kIndexDefaultPressed are all 3. What an index shows depends on which artwork array it is
	 * applied to.
	 */
	protected final static int kIndexDisabled = 2;
	protected final static int kIndexRollover = 3; 
	protected final static int kIndexLargeWindowUnavailable = 4; 
	/**
	 * Small window widgets use 3 for unavailable, while large ones use 4, matching the differing
	 * state counts of their artwork.
	 */
	protected final static int kIndexSmallWindowUnavailable = 3; 
	protected final static int kIndexButtonOn = 3;
	protected final static int kIndexDefaultNormal = 1; 
	protected final static int kIndexDefaultPressed = 3;

	
	/* This converts from the Appearance constants to the Appearance array index for the Appearance constants
	 * kThemeStateInactive             = 0,
	 * kThemeStateActive               = 1,
	 * kThemeStatePressed              = 2,
	 * kThemeStateRollover             = 6,
	 * kThemeStateUnavailable          = 7,
	 * kThemeStateUnavailableInactive  = 8
	 */
	
	static final int[] sButtonArtIndexMap = {
		kIndexDisabled,
		kIndexNormal,
		kIndexPressed,
		kIndexNormal,
		kIndexNormal,
		kIndexNormal,
		kIndexNormal, 
		kIndexNormal, 
		kIndexDisabled
	};

	/**
	 * Same shape as sButtonArtIndexMap, but Active maps to kIndexDefaultNormal (1) and Pressed to
	 * kIndexDefaultPressed (3). DrawDefaultPushButton only pulses when the result is 1.
	 */
	static final int[] sDefaultPushButtonArtIndexMap = {
		kIndexDisabled,
		kIndexDefaultNormal,
		kIndexDefaultPressed,
		kIndexNormal,
		kIndexNormal,
		kIndexNormal,
		kIndexNormal,
		kIndexNormal,
		kIndexDisabled
	};
	
	/**
	 * Bevel buttons map Inactive and UnavailableInactive to 3 and Pressed to 2. Every other state
	 * uses 0 from the five-state bevel artwork.
	 */
	static final int[] sMediumBevelButtonArtIndexMap = {
		kIndexSmallWindowUnavailable,
		kIndexNormal,
		kIndexDisabled,
		kIndexNormal,
		kIndexNormal,
		kIndexNormal,
		kIndexNormal,
		kIndexNormal,
		kIndexSmallWindowUnavailable
	};

	
	/**
	 * Gives the frame offset, 0 to 3, within one four-frame row of sDisclosure.
	 */
	static final int[] sDisclosureArtIndexMap = { 
		kIndexDisabled,
		kIndexNormal,
		kIndexPressed,
		kIndexNormal,
		kIndexNormal,
		kIndexNormal,
		kIndexNormal,
		kIndexNormal,
		kIndexDisabled
	};
	
	/* Start indices of the two-frame disclosure triangle transitions
	 * in sDisclosureTransitions
	 */
	static final int kTransitionRightToDown = 0;
	/**
	 * Each transition is two consecutive frames, so these starts use entries 0-1, 2-3, 5-6 and 7-8
	 * of the ten-entry sDisclosureTransitions.
	 */
	static final int kTransitionDownToRight = 2;
	static final int kTransitionLeftToDown = 5;
	static final int kTransitionDownToLeft = 7;
	/**
	 * Pause after each transition frame. A full two-frame animation blocks the calling thread for
	 * about 96 ms.
	 */
	static final int kDisclosureTransitionIntervalMillis = 48;
	
	/**
	 * States 7 (Unavailable) and 8 (UnavailableInactive) return false. Callers then switch to the
	 * separate unavailable artwork set rather than another index.
	 */
	static boolean drawNormal(int state) {
        return state < 7;
	}

	// WINDOW WIDGETS
	/*	Translates from the set of kThemeState* constants to window widget
	 *  pixmap indices
	 */

	final static int[] sLargeWindowWidgetArtIndexMap = {
		kIndexDisabled,
		kIndexNormal,
		kIndexPressed,
		kIndexNormal,
		kIndexNormal,
		kIndexNormal,
		kIndexRollover,
		kIndexLargeWindowUnavailable,
		kIndexDisabled+3
	};

	/**
	 * Indexed by theme state like the large map, but it yields entries 6 to 8. The large close box
	 * element is created with nine states so these indices exist.
	 */
	final static int[] sLargeWindowDirtyWidgetArtIndexMap = {
		8,
		6,
		7,
		kIndexNormal,
		kIndexNormal,
		kIndexNormal,
		8,
		7,
		7
	};
 
	/**
	 * Rollover maps to 4 and both unavailable states to 3, within the five states of each small
	 * widget element.
	 */
	final static int[] sSmallWindowWidgetArtIndexMap = {
		kIndexDisabled,
		kIndexNormal,
		kIndexPressed,
		kIndexNormal,
		kIndexNormal,
		kIndexNormal,
		kIndexDisabled+2,
		kIndexDisabled+1,
		kIndexDisabled+1
	};
	
	/**
	 * Only Inactive and UnavailableInactive reach the disabled frame. DrawTabPane picks the
	 * unavailable pane object separately through drawNormal.
	 */
	final static int[] sTabStateIndexMap = {
		kIndexDisabled,
		kIndexNormal,
		kIndexNormal,
		kIndexNormal,
		kIndexNormal,
		kIndexNormal,
		kIndexNormal,
		kIndexNormal,
		kIndexDisabled
	};

	/**
	 * Indexed directly by state, so only 0 (inactive → 1) and 1 (active → 0) are valid. Any larger
	 * state throws ArrayIndexOutOfBoundsException in the callers.
	 */
	final static int[] sNormalDisabledIndexMap = {
		1,		// inactive
		0		// active
	};
	
	/**
	 * Left and top share 1, and right and bottom share 2, so one value serves either axis in
	 * DrawTitle and DrawButtonArrow.
	 */
	public final static int kCenterJustified = 0;
	public final static int kLeftJustified = 1;
	public final static int kRightJustified = 2;
	public final static int kTopJustified = 1;
	public final static int kBottomJustified = 2;

	// these are used to lookup the insets for the label text
	public final static int kPushButton = 0;
	public final static int kCheckBox = 1;
	public final static int kRadioButton = 2;
	public final static int kMediumBevelButton = 3;
	public final static int kArrowButton = 4;
	public final static int kPopupButton = 5;
	/**
	 * Values 6, 7 and 11 to 14 have no named type. The insets and adornment tables still hold
	 * entries there so these indices line up.
	 */
	public final static int kSmallBevelButton = 8;
	public final static int kLargeBevelButton = 9;
	public final static int kListHeaderButton = 10;
	public final static int kRoundedBevelButton = 15;

	/**
	 * Passed to the slider and progress bar constructors to choose horizontal or vertical artwork
	 * and layout.
	 */
	public final static boolean kIsHorizontal = true, kIsVertical = false;
	
	/**
	 * Slots in a FourCornerCapGUIObject's per-state image array. The corners share one image split
	 * into quadrants, and the centre slot exists only when four images are loaded.
	 */
	static final int kCorners = 0;
	static final int kTopBottomEdges = 1;
	static final int kLeftRightEdges = 2;
	static final int kFillCenter = 3;

	static final int kSplitCaps = 0;
	static final int kFillContent = 1;

	/**
	 * Slots in a TopBottomCapGUIObject's nine-image array, as consumed by
	 * DrawExpandedCappedObject.
	 */
	static final int kCornerTopLeft = 0;
	static final int kCornerTopRight = 1;
	static final int kCornerBottomLeft = 2;
	static final int kCornerBottomRight = 3;
	static final int kTopEdge = 4;
	static final int kBottomEdge = 5;
	static final int kLeftEdge = 6;
	static final int kRightEdge = 7;
	static final int kFillExpandedCenter = 8;


	/**
	 * Two-piece push button art, used only for buttons exactly kPushButtonHeight tall. The normal
	 * caps field also acts as the "already initialised" flag in initArtwork.
	 */
	static BufferedImage sPushButtonNormalCaps = null;
	static BufferedImage sPushButtonNormalMiddle = null;

	static BufferedImage sPushButtonPressedCaps = null;
	static BufferedImage sPushButtonPressedMiddle = null;

	static BufferedImage sPushButtonDisabledCaps = null;
	static BufferedImage sPushButtonDisabledMiddle  = null;

	static BufferedImage sPushButtonDefaultCaps = null;
	static BufferedImage sPushButtonDefaultMiddle = null;
	
	
	// public class members describing various button types
	public static FourCornerCapGUIObject 	sRoundBevelButton = null;
	/**
	 * Built in initArtwork together with the other renderer objects. All of them stay null until
	 * the first call that initialises artwork.
	 */
	public static FourCornerCapGUIObject  sPushButton = null;
	public static TabPaneGUIObject			sTabPane = null;
	public static TabPaneGUIObject			sUnavailableTabPane = null;
	public static PopupButtonGUIObject		sPopupButton = null;
	public static SmallPopupButtonGUIObject sSmPopupButton = null;
	public static MediumBevelButtonGUIObject sMediumBevelButton = null;
	public static TopBottomCapGUIObject		sSmPushButton = null;
	public static ListHeaderGUIObject			sListHeaderButton = null;
	
	public static FourCornerCapGUIObject 	sEditTextListBox = null;
	public static FourCornerCapGUIObject 	sPrimaryGroup = null;

	public static GUIElement				sVertTickMark = null;
	public static GUIElement				sHorzTickMark = null;
	
	public static GUIElement				sGrowBox = null;
	public static GUIElement				sSmGrowBox = null;

	/**
	 * Two entries each, indexed through sNormalDisabledIndexMap: 0 for active, 1 for inactive.
	 */
	static BufferedImage sHorizontalSeparator[] = null;
	static BufferedImage sVerticalSeparator[] = null;
	/**
	 * Indexed [direction][size][state], where state is 0 normal, 1 pressed, 2 disabled, as
	 * sButtonArtIndexMap produces.
	 */
	static BufferedImage sButtonArrows[][][] = null;

	/**
	 * Nine images per array: three state indices times three check values. See GetCheckboxImage.
	 */
	static BufferedImage sCheckbox[] = null;
	static BufferedImage sSmCheckbox[] = null;
	static BufferedImage sUnavailableCheckbox[] = null;
	static BufferedImage sUnavailableSmCheckbox[] = null;
	static BufferedImage sRadio[] = null;
	static BufferedImage sSmRadio[] = null;
	static BufferedImage sUnavailableRadio[] = null;
	static BufferedImage sUnavailableSmRadio[] = null;

	static BufferedImage sScrollbarVerticalTopNormal = null;
	static BufferedImage sScrollbarVerticalTopPressed = null;
	static BufferedImage sScrollbarVerticalTopDisabled = null;
	static BufferedImage sScrollbarVerticalBottomNormal = null;
	static BufferedImage sScrollbarVerticalBottomPressed = null;
	static BufferedImage sScrollbarVerticalBottomDisabled = null;
	static BufferedImage sScrollbarHorizontalLeftNormal = null;
	static BufferedImage sScrollbarHorizontalLeftPressed = null;
	static BufferedImage sScrollbarHorizontalLeftDisabled = null;
	static BufferedImage sScrollbarHorizontalRightNormal = null;
	static BufferedImage sScrollbarHorizontalRightPressed = null;
	static BufferedImage sScrollbarHorizontalRightDisabled = null;
	static BufferedImage sScrollbarVerticalScrollBarTrack = null;
	static BufferedImage sScrollbarHorizontalScrollBarTrack = null;
	static BufferedImage sScrollbarVerticalTrackThumbFill = null;
	/**
	 * Sixteen active cap variants. One is picked by the thumb's position modulo 16, so the texture
	 * shifts as the thumb moves.
	 */
	static BufferedImage sScrollbarVerticalTrackThumbCaps[] = null;
	static BufferedImage sScrollbarVerticalTrackThumbFillInactive = null;
	static BufferedImage sScrollbarVerticalTrackThumbCapsInactive = null;
	static BufferedImage sScrollbarHorizontalTrackThumbFill = null;
	static BufferedImage sScrollbarHorizontalTrackThumbCaps[] = null;
	static BufferedImage sScrollbarHorizontalTrackThumbFillInactive = null;
	static BufferedImage sScrollbarHorizontalTrackThumbCapsInactive = null;

	/**
	 * Tab artwork is [row][kTabNSArt or kTabEWArt]. GetTabImagesFromState computes the row from
	 * the tab state and orientation.
	 */
	static BufferedImage sLargerTabCaps[][] = null;
	static BufferedImage sLargerTabFill[][] = null;
	static BufferedImage sUnavailableLargerTabCaps[][] = null;
	static BufferedImage sUnavailableLargerTabFill[][] = null;
	static BufferedImage sSecondaryLargerTabCaps[][] = null;
	static BufferedImage sSecondaryLargerTabFill[][] = null;
	static BufferedImage sSmallTabCaps[][] = null;
	static BufferedImage sSmallTabFill[][] = null;
	static BufferedImage sUnavailableSmallTabCaps[][] = null;
	static BufferedImage sUnavailableSmallTabFill[][] = null;
	static BufferedImage sSecondarySmallTabCaps[][] = null;
	static BufferedImage sSecondarySmallTabFill[][] = null;

	static BufferedImage sHorizontalPaneSplitter = null;
	static BufferedImage sVerticalPaneSplitter = null;
	static BufferedImage sHorizontalPaneSplitterThumb = null;
	static BufferedImage sVerticalPaneSplitterThumb = null;

	/**
	 * Twelve static frames, three directions of four states each, plus ten two-frame transition
	 * images.
	 */
	static BufferedImage sDisclosure[] = null;
	static BufferedImage sDisclosureTransitions[] = null;

	static BufferedImage sMenuItemSelectedBackground = null;
	static BufferedImage sMenuItemSelectedUnavailableBackground = null;
	static BufferedImage sMenuItemNormalBackground = null;
	static BufferedImage sMenuTitleSelectedBackground = null;
	static BufferedImage sMenuTitleSelectedUnavailableBackground = null;
	static BufferedImage sMenuBarBackgroundFill = null;
	static BufferedImage sMenuBarBackgroundCaps = null;

	static BufferedImage sDocumentWindowTitlebarCapsNormal = null;
	static BufferedImage sDocumentWindowTitlebarFillNormal = null;
	static BufferedImage sDocumentWindowTitlebarCapsDisabled = null;
	static BufferedImage sDocumentWindowTitlebarFillDisabled = null;
	static BufferedImage sUtilityWindowTitlebarFillWithText = null;
	static BufferedImage sUtilityWindowTitlebarFillNoTitleText = null;

	/**
	 * Each array holds close, zoom and collapse elements at the kWidget* indices. The variant is
	 * chosen by window kind and title-text attribute.
	 */
	static GUIElement sLargeTitleBarWidgets[] = null;
	static GUIElement sLargeTitleBarWidgetsNoShadow[] = null;
	static GUIElement sSmallTitleBarWidgets[] = null;
	static GUIElement sSmallestTitleBarWidgets[] = null;

	static BufferedImage sPopupButtonBlueEdgeNormal = null;
	static BufferedImage sPopupButtonBlueEdgePressed = null;
	static BufferedImage sPopupButtonBlueEdgeDisabled = null;
	static BufferedImage sPopupButtonWhiteBackgroundFillNormal = null;
	static BufferedImage sPopupButtonWhiteBackgroundFillPressed = null;
	static BufferedImage sPopupButtonWhiteBackgroundFillDisabled = null;
	static BufferedImage sPopupButtonWhiteBackgroundEdgeNormal = null;
	static BufferedImage sPopupButtonWhiteBackgroundEdgePressed = null;
	static BufferedImage sPopupButtonWhiteBackgroundEdgeDisabled = null;
	static BufferedImage sPopupButtonBlackArrowsNormal = null;
	static BufferedImage sPopupButtonBlackArrowsDisabled = null;

	/**
	 * Source offset used by DrawImage and the cap helpers. Art is copied starting 6 pixels in and
	 * 4 pixels down.
	 */
	static final int kSrcXInsets = 6;
	static final int kSrcYInsets = 4;

	static final int kTabPaneBarWidth = 7;
	static final int kTabCapShadowOffset = 2;
	static final int kTabCapShadowWidthOffset = 4;

	public static final int kButtonShadow = 5;

	/**
	 * Exactly this height uses the two-piece caps/middle art. Taller push buttons use sPushButton
	 * and shorter ones use sSmPushButton.
	 */
	static final int kPushButtonHeight = 21;
	/**
	 * Popup controls taller than this use the large popup objects, otherwise the small ones.
	 */
	static final int kSmallPopupButtonHeight = 17;
	
	/**
	 * The first widget sits 6 right and 2 down from the bounds. Each later widget is one close-box
	 * width plus 3 pixels further right.
	 */
	static final int kTitleBarWidgetXStart = 6;
	static final int kTitleBarWidgetYStart = 2;
	static final int kTitleBarWidgetXSpacing = 3;

	/**
	 * Push button art includes a shadow, so it is drawn outside the button by these amounts: 12
	 * wider and 11 taller in total, as the two derived fields hold.
	 */
	static final Insets sPushButtonShadow = new Insets(4, 6, 7, 6);		
	
	static final int sPushButtonShadowWidthInset = sPushButtonShadow.left + sPushButtonShadow.right;
	static final int sPushButtonShadowHeightInset = sPushButtonShadow.top + sPushButtonShadow.bottom;
	
	
	/**
	 * Shadow insets for the other framed controls. GUIObject.draw grows the requested rectangle by
	 * these before drawing.
	 */
	static final Insets sRoundBevelButtonShadow = new Insets(2, 2, 3, 3);
	static final Insets sPopupButtonShadow = new Insets(2, 3, 4, 3);
	static final Insets sSmPopupButtonShadow = new Insets(1, 2, 3, 3);
	// counts top, left, bottom, and right:
	static final Insets sTabPaneShadow = new Insets(7, 10, 13, 10);

	/**
	 * Indexed by the button type constants and turned into label rectangles. For example, a push
	 * button of width 80 yields a label 48 wide starting 16 pixels in.
	 */
	static final Insets sButtonLabelInsets[] = {
	// first kPushButton:
		new Insets(	1, 16, 3, 16),	// push button
		new Insets(	0, 20, 0, 0),	// checkbox
		new Insets(	0, 20, 0, 0),	// radiobutton
		new Insets(	3, 3, 3, 3),	// medium bevel
		new Insets(	0, 24, 0, 0),	// arrow button
		new Insets(	4, 11, 4, 26),	// popup button
	// set to top, left, bottom, right:
		new Insets(	0, 13, 0, 0),
		new Insets(	0, 16, 0, 0),
		new Insets(	2, 2, 2, 2),	// small bevel button
		new Insets(	4, 4, 4, 4),	// large bevel..no label	
		new Insets(	2, 4, 2, 4),	// list header button
		new Insets(		0, 0, 0, 0),
		new Insets(		0, 0, 0, 0),	
		new Insets(	0, 19, 0, 0),
		new Insets(	0, 18, 0, 0),
		new Insets( 3, 3, 3, 3)		// round bevel
	};

	/**
	 * Adornment bits. Each control masks these against its entry in sButtonAdornments.
	 */
	public static final int kThemeAdornmentNone = 0;
	public static final int kThemeAdornmentDefault = 1;
	public static final int kThemeAdornmentFocus = 1 << 2;
	public static final int kThemeAdornmentRightToLeft = 1 << 4;
	public static final int kThemeAdornmentDrawIndicatorOnly = 1 << 5;
	
	public static final int kThemeAdornmentHeaderButtonLeftNeighborSelected = 1 << 6;
	public static final int kThemeAdornmentHeaderButtonRightNeighborSelected = 1 << 7;
	public static final int kThemeAdornmentHeaderButtonSortUp = 1 << 8;
	public static final int kThemeAdornmentHeaderMenuButton = 1 << 9;
	public static final int kThemeAdornmentHeaderButtonNoShadow = 1 << 10;
	public static final int kThemeAdornmentHeaderButtonShadowOnly = 1 << 11;

	/**
	 * These arrow bits reuse the values of the header button bits (6 to 9). Which meaning applies
	 * depends on the button type and its mask in sButtonAdornments.
	 */
	public static final int kThemeAdornmentArrowLeftArrow = (1 << 6);
	public static final int kThemeAdornmentArrowDownArrow = (1 << 7);
	public static final int kThemeAdornmentArrowDoubleArrow = (1 << 8);
	public static final int kThemeAdornmentArrowUpArrow = (1 << 9);
	/**
	 * All four arrow bits together. Tests against this decide whether an arrow should be drawn at
	 * all.
	 */
	static final int kArrowAdornments = kThemeAdornmentArrowLeftArrow | kThemeAdornmentArrowDownArrow | kThemeAdornmentArrowDoubleArrow | kThemeAdornmentArrowUpArrow;

	// supported adornments, indexed by button type
	static final int[] sButtonAdornments = {
		/* kPushButton */ kThemeAdornmentDefault,
		/* kCheckBox */ kThemeAdornmentRightToLeft,
		/* kRadioButton */ kThemeAdornmentRightToLeft,
		/* kMediumBevelButton */ kThemeAdornmentArrowDownArrow | kThemeAdornmentDrawIndicatorOnly | kThemeAdornmentRightToLeft,
		/* kArrowButton */ kArrowAdornments | kThemeAdornmentRightToLeft,
		/* kPopupButton */ kThemeAdornmentRightToLeft,
		0,
		0,
		/* kSmallBevelButton */ kThemeAdornmentArrowDownArrow | kThemeAdornmentDrawIndicatorOnly | kThemeAdornmentRightToLeft,
		/* kLargeBevelButton */ kThemeAdornmentArrowDownArrow | kThemeAdornmentDrawIndicatorOnly | kThemeAdornmentRightToLeft,
		/* kListHeaderButton */ kThemeAdornmentRightToLeft | kThemeAdornmentDrawIndicatorOnly
				| kThemeAdornmentHeaderButtonLeftNeighborSelected | kThemeAdornmentHeaderButtonRightNeighborSelected
				| kThemeAdornmentHeaderButtonSortUp | kThemeAdornmentHeaderMenuButton
				| kThemeAdornmentHeaderButtonNoShadow | kThemeAdornmentHeaderButtonShadowOnly,
		0,
		0,
		kThemeAdornmentRightToLeft,
		kThemeAdornmentRightToLeft,
		/* kRoundedBevelButton */ 0
	};

	/**
	 * Selectors for which half of a split cap image is drawn. kLeft/kTop pick the first half and
	 * kRight/kBottom the second.
	 */
	static final int kLeft = 0, kRight = 1;

	static final int kTop = 0, kBottom = 1;

	/**
	 * Standard tab thicknesses. Front tabs are one pixel thicker, which DrawTab removes before
	 * comparing, and GetTabImagesFromState uses them as the small/large threshold.
	 */
	static final int kSmallTabHeight = 19;
	static final int kFrontSmallTabHeight = 20;
	static final int kLargeTabHeight = 24;
	static final int kFrontLargeTabHeight = 25;

	/**
	 * Loads every shared image and renderer object on the first call and returns at once
	 * afterwards. The nested objects' constructors run here and load their own per-state images.
	 * Anything that reads the static artwork must call this first, or the fields are still null.
	 */
	static final void initArtwork() {
		if (sPushButtonNormalCaps != null)                      // if this is non-null, we assume that the other
			return;												// patches have already been initialized

		// The theme must be set up before any GetArtwork call below.
		ArtworkStore.initTheme();

	// for caps (pixlist), 
	// 	0 = Normal cap
	//  1 = Pressed cap
	//  2 = Disabled cap
	//  3 = Default cap

		sPushButtonNormalCaps = ArtworkStore.GetArtwork (ArtworkStore.rPixListPushButtonCaps, kIndexNormal); 
		// Push button caps and fills share the same state slot numbering: normal 0, pressed 1,
		// disabled 2, default 3.
		sPushButtonNormalMiddle = ArtworkStore.GetArtwork (ArtworkStore.rPixListPushButtonFill, kIndexNormal); 
		
		sPushButtonPressedCaps = ArtworkStore.GetArtwork (ArtworkStore.rPixListPushButtonCaps, kIndexPressed); 
		sPushButtonPressedMiddle = ArtworkStore.GetArtwork (ArtworkStore.rPixListPushButtonFill, kIndexPressed); 
	
		sPushButtonDisabledCaps = ArtworkStore.GetArtwork (ArtworkStore.rPixListPushButtonCaps, kIndexDisabled); 
		sPushButtonDisabledMiddle  = ArtworkStore.GetArtwork (ArtworkStore.rPixListPushButtonFill, kIndexDisabled); 

		sPushButtonDefaultCaps = ArtworkStore.GetArtwork (ArtworkStore.rPixListPushButtonCaps, kIndexButtonOn); 
		sPushButtonDefaultMiddle = ArtworkStore.GetArtwork (ArtworkStore.rPixListPushButtonFill, kIndexButtonOn); 


		// These scroll arrow images are replaced further down by the pixlist-based arrows, so the
		// later assignments are what drawing uses.
		sScrollbarVerticalTopNormal = ArtworkStore.GetArtwork (ArtworkStore.kScrollbarVerticalTopNormal);
		sScrollbarVerticalTopPressed = ArtworkStore.GetArtwork (ArtworkStore.kScrollbarVerticalTopPressed);
		sScrollbarVerticalTopDisabled = ArtworkStore.GetArtwork (ArtworkStore.kScrollbarVerticalTopDisabled);

		sScrollbarVerticalBottomNormal =  ArtworkStore.GetArtwork (ArtworkStore.kScrollbarVerticalBottomNormal);
		sScrollbarVerticalBottomPressed =  ArtworkStore.GetArtwork (ArtworkStore.kScrollbarVerticalBottomPressed);
		sScrollbarVerticalBottomDisabled =  ArtworkStore.GetArtwork (ArtworkStore.kScrollbarVerticalBottomDisabled);

		sScrollbarHorizontalLeftNormal =  ArtworkStore.GetArtwork (ArtworkStore.kScrollbarHorizontalLeftNormal);
		sScrollbarHorizontalLeftPressed =  ArtworkStore.GetArtwork (ArtworkStore.kScrollbarHorizontalLeftPressed);
		sScrollbarHorizontalLeftDisabled =  ArtworkStore.GetArtwork (ArtworkStore.kScrollbarHorizontalLeftDisabled);

		sScrollbarHorizontalRightNormal = ArtworkStore.GetArtwork (ArtworkStore.kScrollbarHorizontalRightNormal);
		sScrollbarHorizontalRightPressed = ArtworkStore.GetArtwork (ArtworkStore.kScrollbarHorizontalRightPressed);
		sScrollbarHorizontalRightDisabled = ArtworkStore.GetArtwork (ArtworkStore.kScrollbarHorizontalRightDisabled);

		// Four-state round bevel with separate corner, edge and centre art. Its corner split
		// height is fixed at 8 instead of half the corner image.
		sRoundBevelButton = new FourCornerCapGUIObject (2051, 2052, 2053, 2054, 4, sRoundBevelButtonShadow);
		sRoundBevelButton.setCapSplitHeight (8);
		// Tall push buttons are four-corner objects with four states, sharing the push button
		// shadow insets.
		sPushButton = new FourCornerCapGUIObject (ArtworkStore.rPixListPushButtonCaps,
                                                    ArtworkStore.rPixListPushButtonFill, 
                                                    ArtworkStore.rPixListPushButtonCapsStretch, 
                                                    ArtworkStore.rPixListPushButtonFillStretch,
                                                    4,
													sPushButtonShadow);
		// Short push buttons take nine images per state from six pixlists; TopBottomCapGUIObject
		// splits the caps into halves.
		sSmPushButton = new TopBottomCapGUIObject (ArtworkStore.rPixListSmPushButtonCapTop, 
                                                        ArtworkStore.rPixListSmPushButtonCapBottom, 
                                                        ArtworkStore.rPixListSmPushButtonFillTop, 
                                                        ArtworkStore.rPixListSmPushButtonFillBottom, 
                                                        ArtworkStore.rPixListSmPushButtonCapsStretch, 
                                                        ArtworkStore.rPixListSmPushButtonFillStretch,
                                                        4,
														sPushButtonShadow);
		sPopupButton = new PopupButtonGUIObject (sPopupButtonShadow);
		sSmPopupButton = new SmallPopupButtonGUIObject (sSmPopupButtonShadow);
		sMediumBevelButton = new MediumBevelButtonGUIObject ();
		sListHeaderButton = new ListHeaderGUIObject ();
		// One tab pane per artwork set. DrawTabPane chooses between them with drawNormal.
		sTabPane = new TabPaneGUIObject (true, sTabPaneShadow);
		sUnavailableTabPane = new TabPaneGUIObject (false, sTabPaneShadow);
		// Three-image four-corner objects with no centre fill. The edit-text box has three states
		// and the primary group two.
		sEditTextListBox = new FourCornerCapGUIObject (2324, 2325, 2326, 3, new Insets (2, 2, 2, 2));
		sPrimaryGroup = new FourCornerCapGUIObject (2309, 2310, 2311, 2, new Insets (2, 2, 2, 2));
		// Tick marks have two states (active/inactive) and grow boxes three, each a single image
		// per state.
		sVertTickMark = new GUIElement (396, 2);
		sHorzTickMark = new GUIElement (395, 2); 
		sGrowBox = new GUIElement (450, 3); 
		sSmGrowBox = new GUIElement (458, 3); 

		// The slider and progress bar fields are declared later in the class. Static fields are
		// assigned here regardless of where they are declared.
		sSliderH = new SliderGUIObject (kIsHorizontal, 2012, 2013, 
		                                        ArtworkStore.rPixListSliderThumbHorizontal,
		                                        ArtworkStore.rPixListSliderThumbNorth, 
		                                        ArtworkStore.rPixListSliderThumbSouth 
										);

		sSliderV = new SliderGUIObject (kIsVertical,  2057, 2058, 
		                                        ArtworkStore.rPixListSliderThumbVertical,
		                                        ArtworkStore.rPixListSliderThumbWest, 
		                                        ArtworkStore.rPixListSliderThumbEast
										);

		sSmSliderH = new SliderGUIObject (kIsHorizontal, 2526, 2527, 
		                                        ArtworkStore.rPixListSmSliderThumbHorizontal,
		                                        ArtworkStore.rPixListSmSliderThumbNorth, 
		                                        ArtworkStore.rPixListSmSliderThumbSouth
										);

		sSmSliderV = new SliderGUIObject (kIsVertical,  2530, 2531, 
		                                        ArtworkStore.rPixListSmSliderThumbVertical,
		                                        ArtworkStore.rPixListSmSliderThumbWest, 
		                                        ArtworkStore.rPixListSmSliderThumbEast
										);


		// Index 0 is active and index 1 inactive, matching sNormalDisabledIndexMap.
		sHorizontalSeparator = new BufferedImage[2];
		sVerticalSeparator = new BufferedImage[2];
		for (int i = 0; i < 2; i++) {
			sHorizontalSeparator[i] = ArtworkStore.GetArtwork (2316, i);
			sVerticalSeparator[i] = ArtworkStore.GetArtwork (2317, i);
		}

		// Filled for all four directions, four sizes and three states. Each direction reads a
		// block of four consecutive artwork IDs, one per size.
		sButtonArrows = new BufferedImage[4][4][3];
		for (int state = 0; state < 3; state++) {
			for (int enclosure = 0; enclosure < 4; enclosure++) {
                sButtonArrows[kThemeArrowUp][enclosure][state] = ArtworkStore.GetArtwork (385 + enclosure, state);
                sButtonArrows[kThemeArrowDown][enclosure][state] = ArtworkStore.GetArtwork (360 + enclosure, state);
                sButtonArrows[kThemeArrowLeft][enclosure][state] = ArtworkStore.GetArtwork (380 + enclosure, state);
                sButtonArrows[kThemeArrowRight][enclosure][state] = ArtworkStore.GetArtwork (370 + enclosure, state);
			}
		}
	// for each of the 4 arrow artworks, 
	// 	the first pixmap is "normal"
	//  the second is "pressed"
	//  the third is dimmed/disabled

		sCheckbox = new BufferedImage[9];
		sSmCheckbox = new BufferedImage[9];
		sUnavailableCheckbox = new BufferedImage[9];
		sUnavailableSmCheckbox = new BufferedImage[9];
		// The three-argument form with false fills the sUnavailable arrays used when drawNormal is
		// false.
		for (int i = 0; i < 9; i++) {
			sCheckbox[i] = ArtworkStore.GetArtwork (ArtworkStore.rPixListCheckbox, i);
			sSmCheckbox[i] = ArtworkStore.GetArtwork (ArtworkStore.rPixListSmCheckbox, i);

			sUnavailableCheckbox[i] = ArtworkStore.GetArtwork (ArtworkStore.rPixListCheckbox, i, false);
			sUnavailableSmCheckbox[i] = ArtworkStore.GetArtwork (ArtworkStore.rPixListSmCheckbox, i, false);
		}
		
		sRadio = new BufferedImage[9];
		sSmRadio = new BufferedImage[9];
		sUnavailableRadio = new BufferedImage[9];
		sUnavailableSmRadio = new BufferedImage[9];
		for (int i = 0; i < 9; i++) {
			sRadio[i] = ArtworkStore.GetArtwork (ArtworkStore.rPixListRadioButton, i);
			sSmRadio[i] = ArtworkStore.GetArtwork (ArtworkStore.rPixListSmRadioButton, i);
			
			sUnavailableRadio[i] = ArtworkStore.GetArtwork (ArtworkStore.rPixListRadioButton, i, false);
			sUnavailableSmRadio[i] = ArtworkStore.GetArtwork (ArtworkStore.rPixListSmRadioButton, i, false);
		}
        // These reassign the arrow images loaded earlier, using state slots 0 normal, 1 pressed, 2
        // disabled.
        sScrollbarVerticalTopNormal = ArtworkStore.GetArtwork (ArtworkStore.rPixListScrollArrowsStdUp, 0);
        sScrollbarVerticalTopPressed = ArtworkStore.GetArtwork (ArtworkStore.rPixListScrollArrowsStdUp, 1);
        sScrollbarVerticalTopDisabled = ArtworkStore.GetArtwork (ArtworkStore.rPixListScrollArrowsStdUp, 2);

        sScrollbarVerticalBottomNormal =  ArtworkStore.GetArtwork (ArtworkStore.rPixListScrollArrowsStdDown, 0);
        sScrollbarVerticalBottomPressed =  ArtworkStore.GetArtwork (ArtworkStore.rPixListScrollArrowsStdDown, 1);
        sScrollbarVerticalBottomDisabled =  ArtworkStore.GetArtwork (ArtworkStore.rPixListScrollArrowsStdDown, 2);

        sScrollbarHorizontalLeftNormal =  ArtworkStore.GetArtwork (ArtworkStore.rPixListScrollArrowsStdLeft, 0);
        sScrollbarHorizontalLeftPressed =  ArtworkStore.GetArtwork (ArtworkStore.rPixListScrollArrowsStdLeft, 1);
        sScrollbarHorizontalLeftDisabled =  ArtworkStore.GetArtwork (ArtworkStore.rPixListScrollArrowsStdLeft, 2);

        sScrollbarHorizontalRightNormal = ArtworkStore.GetArtwork (ArtworkStore.rPixListScrollArrowsStdRight, 0);
        sScrollbarHorizontalRightPressed = ArtworkStore.GetArtwork (ArtworkStore.rPixListScrollArrowsStdRight, 1);
        sScrollbarHorizontalRightDisabled = ArtworkStore.GetArtwork (ArtworkStore.rPixListScrollArrowsStdRight, 2);
		
		sScrollbarVerticalScrollBarTrack = ArtworkStore.GetArtwork (ArtworkStore.kScrollbarVerticalScrollBarTrack);
		sScrollbarVerticalTrackThumbFill = ArtworkStore.GetArtwork (
		                ArtworkStore.rPixListVScrollThumbFillActive,
						0
					);
		
		// Sixteen active cap variants for each orientation, selected later by thumb position
		// modulo 16.
		sScrollbarVerticalTrackThumbCaps = new BufferedImage[16];
		for (int i = 0; i < 16; i++)
			sScrollbarVerticalTrackThumbCaps[i] = ArtworkStore.GetArtwork (
							ArtworkStore.rPixListVScrollThumbCapsActive,
							i
						);
		// Inactive thumbs use one fill and one cap image, so their texture does not move with
		// position.
		sScrollbarVerticalTrackThumbFillInactive = ArtworkStore.GetArtwork (2045, 0);
		sScrollbarVerticalTrackThumbCapsInactive = ArtworkStore.GetArtwork (2138, 0);
		
		sScrollbarHorizontalScrollBarTrack = ArtworkStore.GetArtwork (ArtworkStore.kScrollbarHorizontalScrollBarTrack);
		sScrollbarHorizontalTrackThumbFill = ArtworkStore.GetArtwork (
		                ArtworkStore.rPixListHScrollThumbFillActive,
						0
					);
		
		sScrollbarHorizontalTrackThumbCaps = new BufferedImage[16];
		for (int i = 0; i < 16; i++)
			sScrollbarHorizontalTrackThumbCaps[i] = ArtworkStore.GetArtwork (
							ArtworkStore.rPixListHScrollThumbCapsActive,
							i
						);
		sScrollbarHorizontalTrackThumbFillInactive = ArtworkStore.GetArtwork (2123, 0);
		sScrollbarHorizontalTrackThumbCapsInactive = ArtworkStore.GetArtwork (2106, 0);

		
		// The last argument is the animation phase count. ProgressBarGUIObject wraps phases with a
		// bit mask of count - 1, so these counts must be powers of two.
		sProgressBarH = new ProgressBarGUIObject (kIsHorizontal, 
				2800, 2810,	
				ArtworkStore.rPixListProgressBarIndicatorComplete, 
				ArtworkStore.rPixListProgressBarIndicatorActive,
				2830,
				16
				);
		sProgressBarV = new ProgressBarGUIObject (kIsVertical, 
				2890, 2900,	
				ArtworkStore.rPixListVProgressBarIndicatorComplete, 
				ArtworkStore.rPixListVProgressBarIndicatorActive,
				2920,
				16
				);
		sSmProgressBarH = new ProgressBarGUIObject (kIsHorizontal, 
				2262, 2263,	
				ArtworkStore.rPixListSmProgressBarIndicatorComplete, 
				ArtworkStore.rPixListSmProgressBarIndicatorActive,
				2265,
				8
				);
		sSmProgressBarV = new ProgressBarGUIObject (kIsVertical, 
				2421, 2422,	
				ArtworkStore.rPixListSmVProgressBarIndicatorComplete, 
				ArtworkStore.rPixListSmVProgressBarIndicatorActive,
				2424,
				8
				);
		
		// Foreground rows: 0 Front and 1 FrontInactive for north/west, 2 and 3 for south/east.
		sSmallTabCaps = new BufferedImage[4][2];
		sSmallTabFill = new BufferedImage[4][2];
		sLargerTabCaps = new BufferedImage[4][2];
		sLargerTabFill = new BufferedImage[4][2];
		for (int i = 0; i < 4; i++) {
			sSmallTabCaps[i][kTabNSArt] = ArtworkStore.GetArtwork (ArtworkStore.rPixListSmForegroundTabCaps, i);
			sSmallTabFill[i][kTabNSArt] = ArtworkStore.GetArtwork (ArtworkStore.rPixListSmForegroundTabFill, i);
			sSmallTabCaps[i][kTabEWArt] = ArtworkStore.GetArtwork (ArtworkStore.rPixListSmEWForegroundTabCaps, i);
			sSmallTabFill[i][kTabEWArt] = ArtworkStore.GetArtwork (ArtworkStore.rPixListSmEWForegroundTabFill, i);

			sLargerTabCaps[i][kTabNSArt] = ArtworkStore.GetArtwork (ArtworkStore.rPixListForegroundTabCaps, i);
			sLargerTabFill[i][kTabNSArt] = ArtworkStore.GetArtwork (ArtworkStore.rPixListForegroundTabFill, i);
			sLargerTabCaps[i][kTabEWArt] = ArtworkStore.GetArtwork (ArtworkStore.rPixListEWForegroundTabCaps, i);
			sLargerTabFill[i][kTabEWArt] = ArtworkStore.GetArtwork (ArtworkStore.rPixListEWForegroundTabFill, i);
		}

		// Only rows 0 (north/west) and 1 (south/east) are filled. GetTabImagesFromState never
		// indexes the other two rows of these arrays.
		sUnavailableSmallTabCaps = new BufferedImage[4][2];
		sUnavailableSmallTabFill = new BufferedImage[4][2];
		sUnavailableLargerTabCaps = new BufferedImage[4][2];
		sUnavailableLargerTabFill = new BufferedImage[4][2];
		for (int i = 0; i < 2; i++) {
			sUnavailableSmallTabCaps[i][kTabNSArt] = ArtworkStore.GetArtwork (2507, i);
			sUnavailableSmallTabFill[i][kTabNSArt] = ArtworkStore.GetArtwork (2509, i);
			sUnavailableSmallTabCaps[i][kTabEWArt] = ArtworkStore.GetArtwork (4090, i);
			sUnavailableSmallTabFill[i][kTabEWArt] = ArtworkStore.GetArtwork (4110, i);

			sUnavailableLargerTabCaps[i][kTabNSArt] = ArtworkStore.GetArtwork (2397, i);
			sUnavailableLargerTabFill[i][kTabNSArt] = ArtworkStore.GetArtwork (2399, i);
			sUnavailableLargerTabCaps[i][kTabEWArt] = ArtworkStore.GetArtwork (4030, i);
			sUnavailableLargerTabFill[i][kTabEWArt] = ArtworkStore.GetArtwork (4050, i);
		}
		
		// Non-front tab rows: states 0 to 2 for north/west, plus 3 for south/east.
		sSecondarySmallTabCaps = new BufferedImage[6][2];
		sSecondarySmallTabFill = new BufferedImage[6][2];
		sSecondaryLargerTabCaps = new BufferedImage[6][2];
		sSecondaryLargerTabFill = new BufferedImage[6][2];
		
		for (int i = 0; i < 6; i++) {
			
			sSecondarySmallTabCaps[i][kTabNSArt] = ArtworkStore.GetArtwork (2510, i);
			sSecondarySmallTabFill[i][kTabNSArt] = ArtworkStore.GetArtwork (2511, i);
			sSecondarySmallTabCaps[i][kTabEWArt] = ArtworkStore.GetArtwork (4120, i);
			sSecondarySmallTabFill[i][kTabEWArt] = ArtworkStore.GetArtwork (4130, i);

			sSecondaryLargerTabCaps[i][kTabNSArt] = ArtworkStore.GetArtwork (2400, i);
			sSecondaryLargerTabFill[i][kTabNSArt] = ArtworkStore.GetArtwork (2413, i);
			sSecondaryLargerTabCaps[i][kTabEWArt] = ArtworkStore.GetArtwork (4060, i);
			sSecondaryLargerTabFill[i][kTabEWArt] = ArtworkStore.GetArtwork (4070, i);
		}

		sHorizontalPaneSplitter = ArtworkStore.GetArtwork (ArtworkStore.kHorizontalPaneSplitter);
		// The vertical splitter art is the horizontal art turned a quarter turn, so only the
		// horizontal images are loaded.
		sVerticalPaneSplitter = GetRotatedImage (sHorizontalPaneSplitter);
		sHorizontalPaneSplitterThumb = ArtworkStore.GetArtwork (ArtworkStore.kHorizontalPaneSplitterThumb);
		sVerticalPaneSplitterThumb = GetRotatedImage (sHorizontalPaneSplitterThumb);
		
		// Rows of four frames per disclosure direction, indexed as newState * 4 + frame.
		sDisclosure = new BufferedImage[12];	
		for (int part = 0; part < 12; part++)
			sDisclosure[part] = ArtworkStore.GetArtwork (340, part); 
		
		// Ten transition frames, read two at a time from the start indices defined above.
		sDisclosureTransitions = new BufferedImage[10];
		for (int part = 0; part < 10; part++)
			sDisclosureTransitions[part] = ArtworkStore.GetArtwork (1026, part);
		
		sMenuItemNormalBackground = ArtworkStore.GetArtwork (2061, 0);
		sMenuBarBackgroundCaps = ArtworkStore.GetArtwork (2028, 0); 
		sMenuBarBackgroundFill = ArtworkStore.GetArtwork (2029, 0);
		sMenuItemSelectedBackground = ArtworkStore.GetArtwork (ArtworkStore.rPixListMenuItemSelectedFill, 0);
		sMenuItemSelectedUnavailableBackground = ArtworkStore.GetArtwork (ArtworkStore.rPixListMenuItemSelectedFill, 1);
		sMenuTitleSelectedBackground = ArtworkStore.GetArtwork (ArtworkStore.rPixListMenuTitleSelectedFill, 0);
		sMenuTitleSelectedUnavailableBackground = ArtworkStore.GetArtwork (ArtworkStore.rPixListMenuTitleSelectedFill, 1);
		
		sDocumentWindowTitlebarCapsNormal = ArtworkStore.GetArtwork (ArtworkStore.kDocumentWindowTitlebarCapsNormal);
		sDocumentWindowTitlebarFillNormal = ArtworkStore.GetArtwork (ArtworkStore.kDocumentWindowTitlebarFillNormal);
		
		// The disabled title bar uses slot 1 of the same pixlists whose normal art comes from the
		// named store constants.
		sDocumentWindowTitlebarCapsDisabled = ArtworkStore.GetArtwork (2004, 1);
		sDocumentWindowTitlebarFillDisabled = ArtworkStore.GetArtwork (2005, 1);
		
		sUtilityWindowTitlebarFillWithText = ArtworkStore.GetArtwork (2210, 0);
		sUtilityWindowTitlebarFillNoTitleText = ArtworkStore.GetArtwork (2208, 0);
		// Large close boxes have nine states to cover the dirty-state indices 6 to 8. Zoom and
		// collapse have six.
		sLargeTitleBarWidgets = new GUIElement[3];
		
		sLargeTitleBarWidgets[kWidgetCloseBox] = new GUIElement (ArtworkStore.rPixListWindowLargeCloseBox, 9); 
		sLargeTitleBarWidgets[kWidgetCollapseBox] = new GUIElement (ArtworkStore.rPixListWindowLargeCollapse, 6); 
		sLargeTitleBarWidgets[kWidgetZoomBox] = new GUIElement (ArtworkStore.rPixListWindowLargeZoom, 6); 

		// Small and smallest widget sets have five states each, matching the 0 to 4 range of
		// sSmallWindowWidgetArtIndexMap.
		sSmallTitleBarWidgets = new GUIElement[3];
		sSmallTitleBarWidgets[kWidgetCloseBox] = new GUIElement (ArtworkStore.rPixListWindowSmCloseBox, 5); 
		sSmallTitleBarWidgets[kWidgetCollapseBox] = new GUIElement (ArtworkStore.rPixListWindowSmCollapse, 5); 
		sSmallTitleBarWidgets[kWidgetZoomBox] = new GUIElement (ArtworkStore.rPixListWindowSmZoom, 5); 
		
		sSmallestTitleBarWidgets = new GUIElement[3];
		sSmallestTitleBarWidgets[kWidgetCloseBox] = new GUIElement (ArtworkStore.rPixListWindowSmallestCloseBox, 5); 
		sSmallestTitleBarWidgets[kWidgetCollapseBox] = new GUIElement (ArtworkStore.rPixListWindowSmallestCollapse, 5); 
		sSmallestTitleBarWidgets[kWidgetZoomBox] = new GUIElement (ArtworkStore.rPixListWindowSmallestZoom, 5); 
	}
	
	/**
	 * Returns a new ARGB image a quarter turn clockwise, so a 10x4 image becomes 4x10. The
	 * result's graphics configuration is marked non-writable before return.
	 */
	static BufferedImage GetRotatedImage (BufferedImage horizImage) {
		BufferedImage rotated = new BufferedImage (
				horizImage.getHeight(), horizImage.getWidth(), 
				BufferedImage.TYPE_INT_ARGB
		);
		Graphics2D rotImgG = (Graphics2D)rotated.getGraphics();
		// After rotating by +90 degrees, drawing at (0, -newWidth) maps source pixel (u, v) to (h
		// - v, u), which lands the image inside the new bounds.
		rotImgG.rotate (Math.PI / 2);
		rotImgG.drawImage (horizImage, 
				0, -rotated.getWidth(), null);
		VBIGraphicsConfiguration gc = 
				(VBIGraphicsConfiguration)MacDirectColorModel.GetImageConfiguration (rotated);
		gc.setWritable (false);
		
		return rotated;
	}
	
	/**
	 * Copies the left or right half of an image into a new half-width ARGB image. With an odd
	 * width, integer division drops the last column: a 9-wide image gives 4-wide halves from
	 * columns 0-3 or 4-7.
	 */
	static BufferedImage GetLeftRightSplitImage (BufferedImage image, int splitType) {
		int width = image.getWidth()/2;
		int height = image.getHeight();
		
		BufferedImage split = new BufferedImage (width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics splitGC = split.getGraphics();
		
		int srcX0 = 0;
		if (splitType == kRight)
			srcX0 = width;
			
		
		splitGC.drawImage (image, 
				0, 0, width, height, 
				srcX0, 0, srcX0 + width, height, null);
		VBIGraphicsConfiguration gc = 
				(VBIGraphicsConfiguration)MacDirectColorModel.GetImageConfiguration (split);
		gc.setWritable (false);
		
		return split;

	}

    /**
     * buttonState must be a theme state 0 to 8, and checkState 0 to 2, since both index image
     * arrays. The label rectangle is filled from the checkbox or radio insets, so a 100-wide
     * checkbox gives a label starting 20 pixels in and 80 wide.
     */
    public static void DrawCheckbox (Graphics gc, int left, int top, int width, int height,
				 Rectangle label,
				 int buttonState,
				 int checkState,
				 boolean isRadio
				) {
	  initArtwork();
      
        BufferedImage checkboxImg = GetCheckboxImage (
							sButtonArtIndexMap[buttonState],
							checkState,
							isRadio,
							/* large button sizes? */ true,
							drawNormal (buttonState)
						);
	    // Centres the image vertically: height 18 and image height 12 give top + 9 - 6 = top + 3.
	    gc.drawImage (checkboxImg, left, 
	    							top + height/2 - checkboxImg.getHeight()/2, 
	    							null);
	    
		Insets in = sButtonLabelInsets[isRadio ? kRadioButton : kCheckBox];
	    label.x = left + in.left;
	    label.y = top + in.top;
	    label.width = width - (in.left + in.right); 
	    label.height = height - (in.top + in.bottom); 

    }

    /**
     * Same drawing as the overload above, for callers that do not need a label rectangle.
     */
    public static void DrawCheckbox (Graphics gc, int left, int top, int width, int height,
				 int buttonState,
				 int checkState,
				 boolean isRadio
				) {
	  initArtwork();
      
        BufferedImage checkboxImg = GetCheckboxImage (
							sButtonArtIndexMap[buttonState],
							checkState,
							isRadio,
							/* large button sizes? */ true,
							drawNormal (buttonState)
						);
	    gc.drawImage (checkboxImg, left, 
	    							top + height/2 - checkboxImg.getHeight()/2, 
	    							null);
    }
    
    /**
     * Repeats the source region (dX, dY, dWidth, dHeight) of img across the rectangle, starting at
     * its top left. Tiles at the far edges are cut by the clip. For example, a width of 10 with
     * dWidth 4 draws tiles at 0, 4 and 8, the last showing 2 columns. dWidth and dHeight must be
     * positive or the loops never advance.
     */
    public static void DrawTiledImageInRect (Graphics g, BufferedImage img, 
    				int rectLeft, int rectTop, int rectWidth, int rectHeight,
    				int dX, int dY, int dWidth, int dHeight) {
    	// Clips a copy of the Graphics so the caller's own clip is left unchanged.
    	g = g.create();
    	g.clipRect (rectLeft, rectTop, rectWidth, rectHeight);
		Rectangle clip= new Rectangle (rectLeft, rectTop, rectWidth, rectHeight);
		Rectangle intersect = new Rectangle ();
		
		for (int h = rectLeft; h < (rectLeft + rectWidth); h += dWidth) {
			for (int k = rectTop; k < (rectTop + rectHeight); k += dHeight) {
				intersect.x = h;
				intersect.y = k;
				intersect.width = dWidth;
				intersect.height = dHeight;
				
				if (clip.intersects (intersect)) 
						g.drawImage (img, h, k, h + dWidth, k + dHeight,	
							dX, dY, dX + dWidth, dY + dHeight, 
							null);
			}
		}			
    }

    /**
     * The tiling overloads without a source offset start at source (0, 0). All of them require a
     * PenGraphics; any other Graphics makes the cast throw ClassCastException.
     */
    public static void DrawHorizontallyTiledImageInRect (Graphics gc, BufferedImage image,
					int left, int top, int width, int height) {
        DrawHorizontallyTiledImageInRect(gc, image, left, top, width, height, 0, 0);
    }

    public static void DrawHorizontallyTiledImageInRect (Graphics gc, BufferedImage image,
					 int left, int top, int width, int height, int srcLeft, int srcTop) {
        ((PenGraphics)gc).drawHorizontallyTiledImageInRect(image, left, top, width, height, srcLeft, srcTop);
    }

    public static void DrawTiledImageInRect (Graphics gc, BufferedImage image, 
					int left, int top, int width, int height) {
        DrawTiledImageInRect(gc, image, left, top, width, height, 0, 0);
    }

    public static void DrawTiledImageInRect (Graphics gc, BufferedImage image,
				 int left, int top, int width, int height,
				 int srcLeft, int srcTop) {
        ((PenGraphics)gc).drawTiledImageInRect(image, left, top, width, height, srcLeft, srcTop);
    }
    
    public static void DrawVerticallyTiledImageInRect (Graphics gc, BufferedImage image,
					int left, int top, int width, int height) {
        DrawVerticallyTiledImageInRect(gc, image, left, top, width, height, 0, 0);
    }

    public static void DrawVerticallyTiledImageInRect (Graphics gc, BufferedImage image,
						int left, int top, int width, int height, int srcLeft, int srcTop) {
        ((PenGraphics)gc).drawVerticallyTiledImageInRect(image, left, top, width, height, srcLeft, srcTop);
    }

    /**
     * Splits the corner image exactly in half in both directions.
     */
    static void DrawAllCappedObject (Graphics g, Rectangle dest, BufferedImage images[]) {
    	DrawAllCappedObject (g, dest.x, dest.y, dest.width, dest.height, images, 
    					images[kCornerTopLeft].getWidth() / 2, 
    					images[kCornerTopLeft].getHeight() / 2);
    	
    }

	/**
	 * images[0] holds all four corners in one image, split at leftWidth x topHeight.
	 * images[1] holds the top and bottom edges, images[2] the left and right edges, and an
	 * optional images[3] the centre.
	 */
	static void DrawAllCappedObject (Graphics g, int x, int y, int width, int height,
									BufferedImage images[], int leftWidth, int topHeight) {
		// Example split: a 12x10 corner image with leftWidth 6 and topHeight 5 gives right 6 and
		// bottom 5. A 40x30 destination then has a 28x20 middle.
		initArtwork();
		
		int rightWidth = images[kCornerTopLeft].getWidth() - leftWidth;
		int bottomHeight = images[kCornerTopLeft].getHeight() - topHeight;
		
		// Middle sizes can be zero or negative for destinations smaller than the corner image. The
		// edge and centre passes below are then skipped and only the corners are drawn.
		int middleWidth = width - images[kCornerTopLeft].getWidth();					// divider width
		int middleHeight = height - images[kCornerTopLeft].getHeight();

		int right = x + width, bottom = y + height;

		// Each corner is the matching quadrant of the corner image, copied at its natural size
		// into its corner of the destination.
		g.drawImage (images[kCornerTopLeft], x, y, x + leftWidth, y + topHeight,
								0, 0, leftWidth, topHeight, null);
		
		g.drawImage (images[kCornerTopLeft], right - rightWidth, y, right, y + topHeight,
								leftWidth, 0, images[kCornerTopLeft].getWidth(), topHeight, null);
				
		g.drawImage (images[kCornerTopLeft], x, bottom - bottomHeight, x + leftWidth, bottom,
								0, topHeight, leftWidth, images[kCornerTopLeft].getHeight(), null);
				
		g.drawImage (images[kCornerTopLeft], right - rightWidth, bottom - bottomHeight, 
						right, bottom,
						leftWidth, topHeight, images[kCornerTopLeft].getWidth(),
						images[kCornerTopLeft].getHeight(), null);
			

		// Edges are tiled rather than stretched. The top edge takes the upper topHeight rows of
		// the edge image.
		if (middleWidth > 0) {			
			DrawTiledImageInRect (g, images[kTopBottomEdges], x + leftWidth, y, middleWidth,  topHeight,
								0, 0, images[kTopBottomEdges].getWidth(), topHeight);
																
			// The bottom edge is taken from the lower part of the edge image, starting at row
			// topHeight.
			DrawTiledImageInRect (g, images[kTopBottomEdges], x + leftWidth, bottom - bottomHeight,  
											middleWidth, bottomHeight,
											0, topHeight, images[kTopBottomEdges].getWidth(), bottomHeight);
		}
		
		if (middleHeight > 0) {
			// Left and right edges are tiled down the middle height, the left from the edge
			// image's first leftWidth columns.
			DrawTiledImageInRect (g, images[kLeftRightEdges], x, y + topHeight,  leftWidth, middleHeight,
							0, 0, leftWidth, images[kLeftRightEdges].getHeight());

			// The right edge is taken from the edge image's right part, starting at column
			// leftWidth.
			DrawTiledImageInRect (g, images[kLeftRightEdges], right - rightWidth, y + topHeight,
							rightWidth, middleHeight,
							leftWidth, 0, rightWidth, images[kLeftRightEdges].getHeight());
			
		}
		
		// Only objects built with four images have a centre fill. Three-image objects leave the
		// middle undrawn.
		if (images.length > 3 && middleWidth > 0 && middleHeight >0) 
			DrawTiledImageInRect (g, images[kFillCenter], x + leftWidth, y + topHeight, 
								middleWidth, middleHeight , 0, 0);
	}


	/**
	 * Each corner and edge is its own image. Edge thicknesses come from the edge images and
	 * corners are drawn at their natural size, so every image must be present in the nine-slot
	 * array.
	 */
	static void DrawExpandedCappedObject (Graphics g, int x, int y, int width, int height,
									BufferedImage images[]) {
		initArtwork();
		
		int leftWidth = images[kLeftEdge].getWidth();
		int rightWidth = images[kRightEdge].getWidth();
		int topHeight = images[kTopEdge].getHeight();
		int bottomHeight = images[kBottomEdge].getHeight();

		int middleWidth = width - (leftWidth + rightWidth);					// divider width
		int middleHeight = height - (topHeight + bottomHeight);

		int right = x + width, bottom = y + height;

		g.drawImage (images[kCornerTopLeft], x, y, null);
		
		g.drawImage (images[kCornerTopRight], 
						right - images[kCornerTopRight].getWidth(), y, null);
				
		g.drawImage (images[kCornerBottomLeft], x, bottom - images[kCornerBottomLeft].getHeight(), null);
				
		g.drawImage (images[kCornerBottomRight], 
						right - images[kCornerBottomRight].getWidth(),
						bottom - images[kCornerBottomRight].getHeight(), null);
			

		if (middleWidth > 0) {			
			DrawTiledImageInRect (g, images[kTopEdge], x + leftWidth, y, middleWidth,  topHeight);
																
			DrawTiledImageInRect (g, images[kBottomEdge], x + leftWidth, bottom - bottomHeight,  
											middleWidth, bottomHeight);
		}
		
		if (middleHeight > 0) {
			DrawTiledImageInRect (g, images[kLeftEdge], x, y + topHeight,  leftWidth, middleHeight);

			DrawTiledImageInRect (g, images[kRightEdge], right - rightWidth, y + topHeight,
							rightWidth, middleHeight);
			
		}
		
		// The centre is tiled only when the array reaches kFillExpandedCenter and a positive
		// middle exists.
		if (images.length > kFillExpandedCenter 
					&& middleWidth > 0 && middleHeight > 0) 
			DrawTiledImageInRect (g, images[kFillExpandedCenter], 
							x + leftWidth, y + topHeight, 
							middleWidth, middleHeight , 0, 0);
	}

	// special case where there's only lower left & right caps
	static void DrawHorizontalCappedObject (Graphics g, int x, int y, int width, int height,
									BufferedImage centerImage, BufferedImage capImage) {
			// Uses the same image for both ends, drawing its left half at the start and its right
			// half at the end.
			DrawHorizontalCappedObject (g, x, y, width, height,
									centerImage, capImage, capImage, 0);
	}
	
	static void DrawHorizontalCappedObject (Graphics g, int x, int y, int width, int height,
									BufferedImage centerImage, BufferedImage capImage, BufferedImage finalImage) {
			DrawHorizontalCappedObject (g, x, y, width, height,
									centerImage, capImage, finalImage, 0);
	}

	/**
	 * Draws the left half of capImage, tiles centreImage across the rest, then draws the right
	 * half of finalImage at the end. With 20-wide caps and width 100 this is 10 + 80 + 10. The cap
	 * halves are drawn at their own image height; only the centre uses the height argument.
	 */
	static void DrawHorizontalCappedObject (Graphics g, int x, int y, int width, int height,
									BufferedImage centerImage, BufferedImage capImage, BufferedImage finalImage,
												int baseline) {
		initArtwork();
		
		int left = x, top = y;
		int middleWidth = width - (capImage.getWidth()/2 + finalImage.getWidth()/2);				// divider width
		
		GUIRenderer.DrawLeftRightSplitImage (g, capImage,
									left, top, 
									capImage.getWidth()/2, height,
									kLeft);

		left += (capImage.getWidth()/2);
		// baseline is passed as the tiling source x, so callers can shift the centre texture.
		// Scroll thumbs pass their x position here.
		GUIRenderer.DrawTiledImageInRect (g, centerImage,
									left, top, middleWidth,  height, baseline, 0);

		left += middleWidth;
		GUIRenderer.DrawLeftRightSplitImage (g, finalImage,
									left, top, finalImage.getWidth()/2,
														height, kRight);
	}

	// rotation case
	static void DrawVerticalCappedObject (Graphics gc, int left, int top, int width, int height,
									BufferedImage centerImage, BufferedImage topBottomCaps) {
			DrawVerticalCappedObject (gc, left, top, width, height,
									centerImage, topBottomCaps, 0);
	}

	/**
	 * Vertical counterpart: the top half of the caps image goes at the top and the bottom half at
	 * the end. The centre is tiled in between with a vertical source offset of baseline. The
	 * middle is the height minus the full caps image height.
	 */
	static void DrawVerticalCappedObject (Graphics gc, int left, int top, int width, int height,
									BufferedImage centerImage, BufferedImage topBottomCaps,
									int baseline) {
		initArtwork();

		int middleHeight = height - (topBottomCaps.getHeight());				// divider height
	
		GUIRenderer.DrawTopBottomSplitImage (gc, topBottomCaps,
									left, top, 
									width, topBottomCaps.getHeight()/2,
									kTop);
									
		top += (topBottomCaps.getHeight()/2);
		GUIRenderer.DrawTiledImageInRect (gc, centerImage,
									left, top, width, 
									middleHeight,
									0, baseline);

		top += middleHeight;
		GUIRenderer.DrawTopBottomSplitImage (gc, topBottomCaps,
									left, top, 
									width, topBottomCaps.getHeight()/2,
									kBottom);
	}
    /**************************** BUTTON DRAWING *********************/
	static void DrawButtonArrow (Graphics g, int x, int y, int width, int height,
									int buttonState, int adornments,
									int size, int vJustify) {

		// Picks one direction with priority up, then down, then left. With none of these bits set,
		// nothing is drawn.
		int arrowState = -1;   // no arrow
		if ((adornments & kThemeAdornmentArrowUpArrow) > 0)
			arrowState = kThemeArrowUp;
		else if ((adornments & kThemeAdornmentArrowDownArrow) > 0)
			arrowState = kThemeArrowDown;
		else if ((adornments & kThemeAdornmentArrowLeftArrow) > 0)
			arrowState = kThemeArrowLeft;
			
		if (arrowState != -1) {
			// States beyond the map fall back to inactive instead of indexing out of range.
			if (buttonState >= sButtonArtIndexMap.length)	// catch deleted states
				buttonState = kThemeStateInactive;
				
			int stateIndex = sButtonArtIndexMap[buttonState];
	    
			// size must be 0 to 3 and the state index 0 to 2 for the art array.
			BufferedImage arrow = sButtonArrows[arrowState][size][stateIndex];
			int left = x;
			// Arrows are right-aligned by default. With the right-to-left bit they stay at the
			// left edge.
			if ((adornments & kThemeAdornmentRightToLeft) == 0)
				left += width - arrow.getWidth();

			int top = y;
    		
			// kTopJustified has the same value as kLeftJustified, so that case leaves the arrow at
			// the top. An unknown value also leaves it there.
			switch (vJustify) {
    			case kCenterJustified:
					top += (height - arrow.getHeight()) / 2;
    				break;
    			case kBottomJustified:
					top += height - arrow.getHeight();
    				break;
    			case kTopJustified:
					// do nothing
					break;
    		}
    		        
			g.drawImage (arrow, left, top, null);
		}            
	}

	// Draws a single title bar widget.
	static void ReallyDrawOneTitleBarWidget (Graphics g, Rectangle bounds, int state, int boxKind,
											 GUIElement widgets[], BufferedImage background) {
		initArtwork();		

		// Widgets are laid out in slot order: the close box at the start, collapse one slot right
		// and zoom two slots right. With a 12-wide close box, collapse sits 15 and zoom 30 pixels
		// further than close.
		GUIElement whichBox = null;

		int left = bounds.x + kTitleBarWidgetXStart;
		int top = bounds.y + kTitleBarWidgetYStart;
		switch (boxKind) {
			case kWidgetDirtyCloseBox:
			case kWidgetCloseBox:
				whichBox = widgets[kWidgetCloseBox];
				break;
				
			case kWidgetZoomBox:
				left += (kTitleBarWidgetXSpacing + widgets[kWidgetCloseBox].getWidth()) * 2;

				whichBox = widgets[kWidgetZoomBox];
				break;
				
			case kWidgetCollapseBox:
				left += kTitleBarWidgetXSpacing + widgets[kWidgetCloseBox].getWidth();
				whichBox = widgets[kWidgetCollapseBox];
				break;
		}

		// An unrecognised boxKind leaves whichBox null and draws nothing. Otherwise the title
		// background is first tiled under the widget's slot.
		if (whichBox != null) {
			if (background != null)
				DrawHorizontallyTiledImageInRect (g, background, 
						left, 0, whichBox.getWidth(), background.getHeight(), 0, 0);

			whichBox.draw (g, left, top, state);
		}               
	}

	/**
	 * Always draws all three widgets. A widget whose attribute bit is clear is drawn with
	 * inactiveState instead. The optional background is tiled under three widget slots first.
	 */
	static void ReallyDrawTitleBarWidgets (Graphics g, Rectangle bounds, int activeState, int inactiveState,
						int closeState, int attributes, GUIElement widgets[], BufferedImage background) {
		int left = 0,
		    spacedWidgetWidth = kTitleBarWidgetXSpacing + widgets[kWidgetCloseBox].getWidth();

		int x = bounds.x + kTitleBarWidgetXStart,
		    y = bounds.y + kTitleBarWidgetYStart;

		if (background != null)
			DrawHorizontallyTiledImageInRect (g, background, 
						x, 0, spacedWidgetWidth * 3, background.getHeight());
			
 		// close box
 		int state = (attributes & kThemeWindowHasCloseBox) > 0 ? closeState : inactiveState;
 		// Each draw advances x by one widget width plus spacing, so the order here fixes the
 		// left-to-right layout.
 		widgets[kWidgetCloseBox].draw (g, x, y, state);
 		x += spacedWidgetWidth;
 		
		// collapse box
 		state = (attributes & kThemeWindowHasCollapseBox) > 0 ? activeState : inactiveState;
		widgets[kWidgetCollapseBox].draw (g, x, y, state);
 		x += spacedWidgetWidth;

		// zoom box
		state = (attributes & kThemeWindowHasFullZoom) > 0 ? activeState : inactiveState;
		widgets[kWidgetZoomBox].draw (g, x, y, state);
	}    

	/**
	 * themeState must be 0 to 8 for the state maps. The dirty close box reads its own map; every
	 * other kind uses the large widget map.
	 */
	public static void DrawOneLargeWindowTitleBarWidget (Graphics g, Rectangle activeBounds,
											int themeState,
											int attributes, // note never used
											int boxKind,
											int activeState
											) {

		initArtwork();

		int state =	sLargeWindowWidgetArtIndexMap [themeState];
		if (boxKind == kWidgetDirtyCloseBox)
			state = sLargeWindowDirtyWidgetArtIndexMap[themeState];

		// The active title bar fill backs the widget when the window is active, otherwise the
		// disabled fill.
		BufferedImage background = activeState == kThemeStateActive ?
									sDocumentWindowTitlebarFillNormal :
									sDocumentWindowTitlebarFillDisabled;

		ReallyDrawOneTitleBarWidget (g, activeBounds, state, boxKind, sLargeTitleBarWidgets, background);
	}

	/**
	 * No background is tiled when the window is not active. The close box swaps to the dirty map
	 * when the dirty attribute is set.
	 */
	public static void DrawLargeWindowTitleBarWidgets (Graphics g, Rectangle activeBounds,
			int themeState,
			int attributes,
			int activeState) {

		initArtwork();
		
		int state =	sLargeWindowWidgetArtIndexMap [themeState];
		int closeState = state;
		if ((attributes & kThemeWindowHasDirty) > 0)
			closeState = sLargeWindowDirtyWidgetArtIndexMap [themeState];
		
		BufferedImage background = null;
		if (activeState == kThemeStateActive)
			background = sDocumentWindowTitlebarFillNormal;
			
		// kIndexLargeWindowUnavailable (4) is the state used for widgets the attributes do not
		// enable.
		ReallyDrawTitleBarWidgets (g, activeBounds, state, kIndexLargeWindowUnavailable, 
								closeState, attributes, sLargeTitleBarWidgets, background);
		
	}

	/**
	 * Draws the title bar from the caps and fill art at the fill image's height, then the widgets,
	 * then a grow box in the bottom-right corner if requested. activeState doubles as the theme
	 * state for the widget maps.
	 */
	public static void DrawDocumentWindowFrame(Graphics g, Rectangle activeStructBounds,
						 Rectangle inactiveStructBounds,
						 int activeState,
						 int attributes) {
	
		initArtwork();			

		final int capHeight = sDocumentWindowTitlebarFillNormal.getHeight();
		boolean active = activeState == kThemeStateActive;
		BufferedImage background = active ? sDocumentWindowTitlebarFillNormal :
												sDocumentWindowTitlebarFillDisabled;
		BufferedImage caps = active ? sDocumentWindowTitlebarCapsNormal : 
												sDocumentWindowTitlebarCapsDisabled;
		
		DrawHorizontalCappedObject (g, activeStructBounds.x, activeStructBounds.y,
										activeStructBounds.width, capHeight, background, caps);
	
		// Indexes the map with activeState, so it must be a valid theme state 0 to 8.
		int state = sLargeWindowWidgetArtIndexMap [activeState];
		int closeState = state;
		if ((attributes & kThemeWindowHasDirty) > 0)
			closeState = sLargeWindowDirtyWidgetArtIndexMap [activeState];
	
		ReallyDrawTitleBarWidgets (g, activeStructBounds, 
										state, kIndexLargeWindowUnavailable, closeState,
										attributes, sLargeTitleBarWidgets, null);

		// grow box			
		if ((attributes & kThemeWindowHasGrow) > 0)
			DrawGrowBox (g, 
					activeStructBounds.x + activeStructBounds.width - sGrowBox.getWidth(),
					activeStructBounds.y + activeStructBounds.height - sGrowBox.getHeight(),
					false, activeState);

	}

    /**
     * Maps the state through the small widget map. The title-text attribute picks the small or
     * smallest widget set and its matching title bar fill.
     */
    public static void DrawOneSmallWindowTitleBarWidget (Graphics g, Rectangle activeBounds,
											int state,
											int attributes,
											int boxKind,
											int activeState // note never used
											) {

		initArtwork();			

		int rollOverState =	sSmallWindowWidgetArtIndexMap [state];
		GUIElement widgets[] = null;
		BufferedImage background = null;

		if ((attributes & kThemeWindowHasTitleText) > 0) {
			widgets = sSmallTitleBarWidgets;
			background = sUtilityWindowTitlebarFillWithText;
		} else {
			widgets = sSmallestTitleBarWidgets;
			background = sUtilityWindowTitlebarFillNoTitleText;
		}	

		ReallyDrawOneTitleBarWidget (g, activeBounds, 
											rollOverState, boxKind, widgets, background);
											
	}

	/**
	 * The close box gets the same state as the other enabled widgets. Disabled widgets use
	 * kIndexSmallWindowUnavailable (3).
	 */
	public static void DrawSmallWindowTitleBarWidgets (Graphics g, Rectangle activeBounds,
											int themeState,
											int attributes,
											int activeState) {

		initArtwork();			

		int state =	sSmallWindowWidgetArtIndexMap [themeState];
		int closeBoxState = state;
		GUIElement boxes[] = null;
		BufferedImage background = null;
		
		if ((attributes & kThemeWindowHasTitleText) > 0) {
			boxes = sSmallTitleBarWidgets;
			background = sUtilityWindowTitlebarFillWithText;
		} else {
			boxes = sSmallestTitleBarWidgets;
			background = sUtilityWindowTitlebarFillNoTitleText;
		}
		
		ReallyDrawTitleBarWidgets (g, activeBounds, 
								state, kIndexSmallWindowUnavailable, closeBoxState,
								attributes, boxes, background);
	}

	/**
	 * Tiles the utility title bar across the full width, draws the widgets without another
	 * backfill, and places the small grow box in the bottom-right corner when requested.
	 */
	public static void DrawUtilityWindowFrame (Graphics gc, Rectangle bounds,  
					Rectangle unusedContentRect,
					int activeState,
					int attributes) {
		initArtwork();			

		GUIElement widgets[] = null;
		BufferedImage background = null;

		if ((attributes & kThemeWindowHasTitleText) > 0) {
			widgets = sSmallTitleBarWidgets;
			background = sUtilityWindowTitlebarFillWithText;
		} else {
			widgets = sSmallestTitleBarWidgets;
			background = sUtilityWindowTitlebarFillNoTitleText;
		}

		// The title bar height is that of the chosen fill image, which differs with and without
		// title text.
		int capHeight = background.getHeight();
		
		DrawHorizontallyTiledImageInRect (gc, background, 
									bounds.x, bounds.y,
									bounds.width, capHeight);
		
		int state =	sSmallWindowWidgetArtIndexMap [activeState];
		ReallyDrawTitleBarWidgets (gc, bounds, 
									state, kIndexSmallWindowUnavailable, state,
									attributes, widgets, null);
	
		// grow box			
		if ((attributes & kThemeWindowHasGrow) > 0)
			DrawGrowBox (gc, 
					bounds.x + bounds.width - sSmGrowBox.getWidth(),
					bounds.y + bounds.height - sSmGrowBox.getHeight(),
					true, activeState);
	}
	
    /**
     * Unavailable states (7 and 8) use the unavailable pane. The state is then mapped to a frame
     * index, and the orientation picks which edge gets the tab bar.
     */
    public static void DrawTabPane (Graphics gc, 
                        Rectangle area,
                        int state,
                        int orientation) {
        initArtwork();
        TabPaneGUIObject obj = drawNormal (state) ? sTabPane :
            sUnavailableTabPane;
                        
        obj.draw (gc, area, sTabStateIndexMap[state], orientation);
    }
    
    /**
     * Fills images[0] with caps and images[1] with fill for one tab. Thickness comes from height
     * for north/south art and width for east/west. A tab counts as large above 20 pixels when
     * front or above 19 when not, so a non-front tab 24 tall is large.
     */
    static void GetTabImagesFromState (BufferedImage images[], boolean front, 
    							 int state, Rectangle bounds, int orientation, int which) {
    							 
    	boolean large = false;		// assume small tabs
    	
    	int height = (which == kTabNSArt) ? bounds.height : bounds.width;
    							 
    	if ((front && height > kFrontSmallTabHeight)
    		|| (!front && height > kSmallTabHeight))
    		large = true;
    		
		// Non-front unavailable tabs reuse the plain non-front art. Front unavailable tabs return
		// early with the unavailable art: row 0 for north/west, row 1 for south/east.
		if (state == kThemeTabNonFrontUnavailable)
			state = kThemeTabNonFront;
		else if (state == kThemeTabFrontUnavailable) {
			int index = 0;
			
			if (orientation == kTabSouth || orientation == kTabEast)
				index = 1;
			
			if (large) {
				images[0] = sUnavailableLargerTabCaps[index][which];
				images[1] = sUnavailableLargerTabFill[index][which];
			}
			else {
				images[0] = sUnavailableSmallTabCaps[index][which];
				images[1] = sUnavailableSmallTabFill[index][which];
			}
		
			return;
		}
    							 
		// Front rows: FrontInactive (4) on the south edge gives 4 - 3 + 2 = 3.
		if (front) {
			int index = state - kThemeTabFront;
			if (orientation == kTabSouth || orientation == kTabEast)
				index += 2;
				
			if (large) {
				images[0] = sLargerTabCaps[index][which];
				images[1] = sLargerTabFill[index][which];
			}
			else {
				images[0] = sSmallTabCaps[index][which];
				images[1] = sSmallTabFill[index][which];
			}
		}
		else {
			// Non-front rows are the tab state itself (0 to 2), plus 3 for south/east, giving 0 to
			// 5 in the six-row secondary arrays.
			int index = state;
			if (orientation == kTabSouth || orientation == kTabEast)
				index += 3;
				
			if (large) {
				images[0] = sSecondaryLargerTabCaps[index][which];
				images[1] = sSecondaryLargerTabFill[index][which];
			}
			else {
				images[0] = sSecondarySmallTabCaps[index][which];
				images[1] = sSecondarySmallTabFill[index][which];
			}
		}
    
    }

	/**
	 * Draws the chosen half at the image's own height. The width and height arguments do not
	 * affect the result.
	 */
	static void DrawLeftRightSplitImage (Graphics g, BufferedImage image, 
			int left, int top, int width, int height, int side) {
	
		DrawLeftRightSplitImage(g, image, left, top, image.getHeight(), 0, 0, 0, 0, side);
	
	}

	static void DrawLeftRightSplitImage (Graphics g, BufferedImage image, 
			int left, int top, int side) {
	
		DrawLeftRightSplitImage(g, image, left, top, image.getHeight(), 0, 0, 0, 0, side);
	
	}
	
	/**
	 * Copies one half of the image: the left half skips leftInset source columns and the right
	 * half drops rightInset columns. The rows above bottomInset are scaled into height. For a
	 * 20-wide image, the right half is source x 10 to 20 minus rightInset.
	 */
	static void DrawLeftRightSplitImage (Graphics g, BufferedImage image, 
			int left, int top, int height,
			int leftInset, int rightInset, int topInset, int bottomInset,
			int side) {
	
		int width = image.getWidth() / 2;
		
		int imageHeight = image.getHeight();

		int rect_top = -1, 		// bottom is imageHeight
			rect_left = -1; 		// 	right is width
			
		int imgWidth, offset;
		
		if (side == kLeft) {
			offset = 0;
			rect_left = leftInset;
			imgWidth = width - leftInset;
		}
		else {
			offset = width;
			rect_left = 0;
			imgWidth = width - rightInset;
		}
		
		g.drawImage (image, 
			left, top, left + imgWidth, top + height, 
			offset + rect_left, 0, offset + rect_left + imgWidth, imageHeight - bottomInset, 
			null);
	}
	
	/**
	 * Copies the top or bottom half of the image, scaled into height at the image's own width. For
	 * a 10-high image, kTop reads rows 0-5 and any other side rows 5-10.
	 */
	static void DrawTopBottomSplitImage (Graphics g, BufferedImage image,
											int left, int top, int width, 
											int height,		// no inset
											int sideSpecifier) {		// usually top or bottom
		int xBottom = 0,
			yBottom = image.getHeight() / 2,
			srcWidth = image.getWidth(), 
			srcHeight = image.getHeight()/ 2;
				
		if (sideSpecifier == kTop) 
			yBottom = 0;
	
		
		g.drawImage (image, left, top, left + srcWidth, top + height,
									0, yBottom, srcWidth, yBottom + srcHeight, null);
	}
	
	/**
	 * Tiles the chosen half of the image across the rectangle, one half-width column of art per
	 * tile.
	 */
	static void TileLeftRightSplitImage (Graphics g, BufferedImage image, 
			int left, int top, int width, int height,
			int sideSpecifier) {		// no insets
		
		int width2 = image.getWidth() / 2,
			x2 = width2;
		
		if (sideSpecifier == kLeft)
			x2 = 0;
			
		DrawTiledImageInRect (g, image, left, top, width, height, x2, 0, width2, image.getHeight());
	}

	/**
	 * Tiles the top or bottom half of the image across the rectangle.
	 */
	static void TileTopBottomSplitImage (Graphics g, BufferedImage image,
											int left, int top, int width, 
											int height,		// no inset
											int sideSpecifier) {		// usually top or bottom
		int xBottom = 0,
			yBottom = image.getHeight() / 2,
			srcWidth = image.getWidth(), 
			srcHeight = image.getHeight()/ 2;
				
		if (sideSpecifier == kTop) 
			yBottom = 0;
			
		DrawTiledImageInRect (g, image, left, top, width, height,
									0, yBottom, srcWidth, srcHeight);

	}

	/**
	 * Uses fixed-size art when the thickness, less one pixel for front tabs, is exactly 19 or 24,
	 * and stretched art otherwise. A front north tab 25 tall becomes 24 and takes the large
	 * standard path; a 30-tall tab is stretched. showpane and active do not affect the drawing.
	 */
	public static void DrawTab (Graphics g, boolean front, boolean showpane, boolean active,
											Rectangle bounds, int state, int orientation) {
		
		int which = (orientation <= kTabSouth) ? kTabNSArt : kTabEWArt;
		
		int height = (which == kTabNSArt) ? bounds.height : bounds.width;
		if (front)
			height--;
		
		if (height == kSmallTabHeight || height == kLargeTabHeight)  
			DrawStandardSizeTab (g, front, bounds, state, orientation, which, (height == kLargeTabHeight));
		else
			DrawStretchableTab (g, front, bounds, state, orientation, which);
	}

	static void DrawStandardSizeTab (Graphics g, boolean front, 
								Rectangle bounds, 
								int state, 
								int orientation, 
								int which, boolean large) {
	
		initArtwork();
		BufferedImage images[] = new BufferedImage[2];
	
		GetTabImagesFromState (images, front, state, bounds, orientation, which);

		BufferedImage caps = images[0];
		BufferedImage fill = images[1];
		
		int top = 0, tmp;

		// tmp is 1 for tabs opening toward north or west.
		tmp = (orientation == kTabNorth ||
							orientation == kTabWest) ? 1 : 0;		
	
		// Large tabs shift up/left by 2 on north/west. On south/east they shift by 0 when front
		// and 1 when not. Small tabs shift by -1 or +1.
		if (large)
			top = (tmp != 0) ? -2 : (front ? 0 : 1);	
	
		else 
			top = (tmp != 0) ? -1 : 1;
				
		// Standard tabs extend 2 pixels past each side along their length and use the caps image's
		// own thickness.
		if (which == kTabNSArt) 
			DrawHorizontalCappedObject (g, bounds.x - 2, 
									bounds.y + top,
									bounds.width + 4, caps.getHeight(), 
									fill, caps);
									
		else			// kTabEWArt
			DrawVerticalCappedObject (g, bounds.x + top, 
									bounds.y - 2,
									caps.getWidth(), 
									bounds.height + 4, 
									fill, caps);
	}
						
	/**
	 * Builds a tab of any size from the caps and fill art. Along its length the tab grows 2 pixels
	 * each side, and it moves one pixel outward from the pane. The cap art is drawn in bands from
	 * its two halves so the tab stretches without distorting the rounded edge.
	 */
	static void DrawStretchableTab (Graphics g, boolean front, 
								Rectangle bounds, 
								int state, 
								int orientation, 
								int which) {

		initArtwork();
		BufferedImage images[] = new BufferedImage[2];
		
		GetTabImagesFromState (images,front, state, bounds, orientation, which);
		
		BufferedImage caps = images[0];
		BufferedImage fill = images[1];
		
		int x = bounds.x, y = bounds.y, width = bounds.width;
		int height = bounds.height;
			
		if (orientation == kTabNorth || orientation == kTabSouth) {
			x -= 2;
			width += 4;
			if (orientation == kTabNorth)
				y--;
			else
				y++;
		}
		else {
			y -= 2;
			height += 4;
			
			if (orientation == kTabWest)
				x -= 1;
			else
				x += 1;
		}
		
		int right = x + width;
		int	bottom = y + height;
		
		// A front tab draws one extra pixel row or column, taken from the last row or column of
		// the art. This extends it across the line it shares with the pane.
		int sharedLine = front ? 1 : 0;		
		// North example: 24-row caps give 12-row halves. Rows 0-12 are stretched over the top 12
		// destination rows, and rows 12-23 (12-24 if not front) over the rest of the height. A
		// front tab then adds row 23 just below the bottom.
		if (orientation == kTabNorth) {
			int imgHeight = caps.getHeight();
			int captop_height = imgHeight / 2;
	
			DrawHorizontalStretchableTabParts (g, caps, fill, x, y, right, y + captop_height,
						0, captop_height);
			DrawHorizontalStretchableTabParts(g,  caps, fill, x, y + captop_height, right, bottom,
						captop_height, imgHeight - sharedLine);

			if (front) 
				 DrawHorizontalStretchableTabParts (g, caps, fill, x, bottom, right, bottom + sharedLine,
										imgHeight - sharedLine, imgHeight);
		}
		
		// South mirrors north: the lower half of the art sits at the bottom, the shared row is
		// taken from row 0, and for a front tab it is drawn above the top.
		if (orientation == kTabSouth) {
			int imgHeight = caps.getHeight();
			int captop_height = imgHeight / 2;
	
			DrawHorizontalStretchableTabParts (g, caps, fill, x, bottom - captop_height, right,
							bottom,
							captop_height, imgHeight);
			DrawHorizontalStretchableTabParts(g,  caps, fill, x, y, right, bottom - captop_height,
						sharedLine, captop_height);

			if (front) 
				 DrawHorizontalStretchableTabParts (g, caps, fill, x, y - sharedLine, right, y,
										0, sharedLine);
		}
		
		// West and east use columns of the caps image the same way north and south use rows.
		if (orientation == kTabWest) {
			int imgWidth = caps.getWidth();
			int captop_width= imgWidth / 2;
			
			DrawVerticalStretchableTabParts (g, caps, fill, x, y, x + captop_width, bottom,
							0, captop_width);
			DrawVerticalStretchableTabParts (g, caps, fill, x + captop_width, y, right, bottom,
							captop_width, imgWidth - sharedLine);

			if (front) 
				 DrawVerticalStretchableTabParts (g, caps, fill, right, y, right + sharedLine, bottom,
										imgWidth - sharedLine, imgWidth);
		}
		
		if (orientation == kTabEast) {
			int imgWidth = caps.getWidth();
			int captop_width= imgWidth / 2;
			
			DrawVerticalStretchableTabParts (g, caps, fill, right - captop_width, y, right,
							bottom,
							captop_width, imgWidth);
			DrawVerticalStretchableTabParts (g, caps, fill, x, y, right - captop_width, bottom,
							sharedLine, captop_width);

			if (front) 
				 DrawVerticalStretchableTabParts (g, caps, fill, x - sharedLine, y, x, bottom,
										0, sharedLine);
		}		
	}

	/**
	 * Scales the rows sy1 to sy2 of the art into the band from top to bottom. The left half of
	 * caps goes at the left, the fill is stretched across the gap, and the right half of caps goes
	 * at the right. The fill is skipped when the band is too narrow for both cap halves.
	 */
	static void DrawHorizontalStretchableTabParts (Graphics g, BufferedImage caps, 
								BufferedImage fill, int left, int top, int right, int bottom,
								int sy1, int sy2) {
		int capsWidth = caps.getWidth();
		int capsWidth_2 = capsWidth / 2;
		
		g.drawImage (caps, 
				left, top, left + capsWidth_2, bottom, 
				0, sy1, capsWidth_2, sy2, null);

		if (left + capsWidth_2 < right - capsWidth_2) {
			g.drawImage (fill, 
				left + capsWidth_2, top, right - capsWidth_2, bottom, 
				0, sy1, fill.getWidth(), sy2, null);
		}
		
		g.drawImage (caps, 
				right - capsWidth_2, top, right, bottom, 
				capsWidth - capsWidth_2, sy1, capsWidth, sy2, null);

		}

	/**
	 * Vertical counterpart: columns sx1 to sx2 give the top cap half, a stretched fill, and the
	 * bottom cap half.
	 */
	static void DrawVerticalStretchableTabParts (Graphics g, BufferedImage caps, 
								BufferedImage fill, int left, int top, int right, int bottom,
								int sx1, int sx2) { 
		int capsHeight= caps.getHeight();
		int capsHeight_2 = capsHeight / 2;
		
		g.drawImage (caps, 
				left, top, right, top + capsHeight_2, 
				sx1, 0, sx2, capsHeight_2, null);

		if (top + capsHeight_2 < bottom - capsHeight_2) {
			g.drawImage (fill, 
				left, top + capsHeight_2, right, bottom - capsHeight_2,
				sx1, 0, sx2, fill.getHeight(), null);
		}
		
		g.drawImage (caps, 
				left, bottom - capsHeight_2, right, bottom, 
				sx1, capsHeight - capsHeight_2, sx2, capsHeight, null);

	}


	/******************** PUSH BUTTONS *********************/
	static long sDefaultButtonStartTime = -1L;
	/**
	 * Length in milliseconds of one full pulse of the default push button.
	 */
	static final int kDefaultButtonCycleTime = 1000;

	/**
	 * Outlines the rectangle in red and leaves the colour set to black. The state does not affect
	 * the output.
	 */
	public static void DebugDrawInRect (Graphics gc, Rectangle r, int state) {
		initArtwork();
		gc.setColor (Color.red);
		gc.drawRect (r.x, r.y, r.width, r.height);
		gc.setColor (Color.black);
	}
	
    /**
     * stateIndex comes from sButtonArtIndexMap, so state must be 0 to 8. Only the arrow end of the
     * popup is drawn, in the direction given by the adornment bits.
     */
    public static void DrawPopupArrowButton (Graphics g, Rectangle button, int state, int arrowDirection) {
        initArtwork();
        
        int stateIndex	= sButtonArtIndexMap [state];
		if (button.height > kSmallPopupButtonHeight)
			sPopupButton.drawArrowEnd (g, button, stateIndex, arrowDirection);
		else
			sSmPopupButton.drawArrowEnd (g, button, stateIndex, arrowDirection);
	}


    /**
     * The label rectangle is inset from the button: an 80x21 button at (x, y) gives text bounds
     * (x+16, y+1, 48, 17).
     */
    public static void DrawPushButton (Graphics g, Rectangle button, Rectangle textBounds, int state) {
    	initArtwork();
        
        int stateIndex	= sButtonArtIndexMap [state];
        Insets in = sButtonLabelInsets[kPushButton];
		textBounds.x = button.x + in.left;
		textBounds.y = button.y + in.top;
		textBounds.width = button.width - (in.left + in.right); 
		textBounds.height = button.height - (in.top + in.bottom); 
		
        ReallyDrawPushButton (g, button, stateIndex);
    }

	/**
	 * Exactly 21 tall uses the two-piece art stretched over the shadow-expanded rectangle. Taller
	 * buttons use the four-corner object and shorter ones the top/bottom-cap object. On the
	 * two-piece path only indices 0 to 3 fill the image pair.
	 */
	static void ReallyDrawPushButton (Graphics g, Rectangle button, int stateIndex) {
		if (button.height == kPushButtonHeight) {
			int left = button.x;
			int	top = button.y;
			int	width = button.width;
			int	height = button.height;
			BufferedImage twoTone[] = new BufferedImage[2];
			GetPushButtonImages (stateIndex, twoTone);
			BufferedImage caps = twoTone[0];
			BufferedImage middle = twoTone[1];

			// The art is drawn 6 left and 4 up of the button and 12 wider and 11 taller, so its
			// shadow falls outside the button.
			DrawHorizontalCappedObject (g, left - sPushButtonShadow.left, top - sPushButtonShadow.top,
											width + GUIRenderer.sPushButtonShadowWidthInset,
											height + GUIRenderer.sPushButtonShadowHeightInset, 	
										middle, caps);
		}

		else if (button.height > kPushButtonHeight) 
			sPushButton.draw (g, button, stateIndex, 0);
		else
			sSmPushButton.draw (g, button, stateIndex, 0);
	}

	/**
	 * The header is drawn with its own three-state art, then boundsp receives the label area inset
	 * by 4 horizontally and 2 vertically. kind does not affect the drawing.
	 */
	public static void DrawListHeaderButton(Graphics g, Rectangle rect, Rectangle boundsp, 
	                int	state, int kind, 
	                int adornments) {
		initArtwork();	                
		
		int stateIndex = sButtonArtIndexMap[state];
		sListHeaderButton.draw (g, rect, stateIndex, adornments);
		Insets in = sButtonLabelInsets[kListHeaderButton];
		boundsp.x = rect.x + in.left;
		boundsp.y = rect.y + in.top;
		boundsp.width = rect.width - (in.left + in.right); 
		boundsp.height = rect.height - (in.top + in.bottom); 
	}

	// these are the same
	public static void DrawMediumBevelButton(Graphics g, Rectangle rect, Rectangle boundsp, 
				int state, int kind) {
	
		DrawSquareBevelButton (g, rect, boundsp, state, kind, 0, kMediumBevelButton);
	}
				
	/**
	 * The state goes through the bevel map. An Active button with kind above 0 is drawn with the
	 * pressed image instead. The insets for the which type set the label bounds, so one routine
	 * serves small, medium and large bevels.
	 */
	public static void DrawSquareBevelButton(Graphics g, Rectangle rect, Rectangle boundsp, 
	                int state, int kind, int adornments, int which) {
		initArtwork();
		int stateIndex = sMediumBevelButtonArtIndexMap[state];
		Insets in = sButtonLabelInsets[which];

		boundsp.x = rect.x + in.left;
		boundsp.y = rect.y + in.top;
		boundsp.width = rect.width - (in.left + in.right); 
		boundsp.height = rect.height - (in.top + in.bottom); 
		
		if (state == kThemeStateActive) {
			if (kind > 0) 
				stateIndex = kIndexPressed;
		}
			
		sMediumBevelButton.draw (g, rect, stateIndex, adornments);
	}

	
	/**
	 * Dispatches by button type. Push, arrow, bevel and list header buttons have their own
	 * drawers. Round bevel and popup buttons set the label bounds and draw through a GUIObject.
	 * Any other type draws nothing and leaves boundsp untouched.
	 */
	public static void DrawButton(Graphics g, Rectangle rect, Rectangle boundsp, 
	                int state, int kind, int adornments,
	                int type) {
		initArtwork();
		
		int stateIndex = sButtonArtIndexMap[state];
		GUIObject obj = null;
		
		switch (type) {
			case kPushButton:
				// DrawPushButton sets the label bounds itself. obj stays null, so the generic
				// drawing after the switch is skipped.
				DrawPushButton (g, rect, boundsp, state);
					break;

			case kArrowButton:
				// The adornment bits are passed through as the arrow direction. This case returns
				// without setting boundsp.
				DrawPopupArrowButton (g, rect, state, adornments);
				return;
					
			case kRoundedBevelButton:
				// A round bevel that is Active and "on" (kind above 0) uses the default/on art at
				// index 3.
				if (state == kThemeStateActive && kind > 0)
					stateIndex = kIndexButtonOn;
				
				obj = sRoundBevelButton;
				break;
					 
			// Popup buttons choose the large or small object at the same 17-pixel threshold as
			// DrawPopupArrowButton.
			case kPopupButton:
				if (rect.height > kSmallPopupButtonHeight) 
					obj = sPopupButton;
				else
					obj = sSmPopupButton;
				break;
				
			case kLargeBevelButton:
			case kSmallBevelButton:
			case kMediumBevelButton:
				DrawSquareBevelButton (g, rect, boundsp, state, kind, adornments, type);
				return;
				
			case kListHeaderButton:
			 DrawListHeaderButton (g, rect, boundsp, state, kind, adornments);
			 return;
				
			// other default results in no drawing at all
		}

		if (obj != null) {
			Insets in = sButtonLabelInsets[type];
			boundsp.x = rect.x + in.left;
			boundsp.y = rect.y + in.top;
			boundsp.width = rect.width - (in.left + in.right); 
			boundsp.height = rect.height - (in.top + in.bottom); 

			obj.draw (g, rect, stateIndex, adornments);
		}


	}
	
	/**
	 * Draws a default push button, pulsing it while it is in the default-normal state. With
	 * showShadow set, or any other state, it is drawn once with the mapped index. Otherwise the
	 * normal art is drawn and the default art is blended on top with a time-varying alpha; while
	 * the mouse is down a static image is drawn instead.
	 */
	public static void DrawDefaultPushButton (Graphics g, Rectangle button, 
					Rectangle textBounds, int state, boolean showShadow, boolean windowActive) {
		initArtwork();
					                    
		Insets in = sButtonLabelInsets[kPushButton];
		textBounds.x = button.x + in.left;
		textBounds.y = button.y + in.top;
		textBounds.width = button.width - (in.left + in.right); 
		textBounds.height = button.height - (in.top + in.bottom); 

		int stateIndex = sDefaultPushButtonArtIndexMap[state];
		
		int left = button.x - sPushButtonShadow.left;
		int top = button.y - sPushButtonShadow.top;
		int width = button.width + GUIRenderer.sPushButtonShadowWidthInset;
		int height = button.height + GUIRenderer.sPushButtonShadowHeightInset;
		
		BufferedImage twoTone[] = new BufferedImage[2];
		
		if (showShadow || stateIndex != kIndexDefaultNormal) {
			ReallyDrawPushButton (g, button, stateIndex);
		}
			
		else if (stateIndex == kIndexDefaultNormal) {
			// mouse button down: draw without pulsing
			if (EventFunctions.Button()) {
				// Holding the mouse shows the plain normal art in an active window and the pressed
				// art otherwise.
				int which = windowActive ? kIndexNormal : kIndexPressed;
				ReallyDrawPushButton (g, button, which);
				return;
			}
			
			// The start time is taken from the first pulsing draw and is shared by every default
			// button, so all of them pulse in phase.
			long millis = System.currentTimeMillis();
			if (sDefaultButtonStartTime == -1L)
				sDefaultButtonStartTime = millis;
			
			// Produces a triangle wave over one cycle: 250 ms gives 0.5, 500 ms gives 1.0, and 750
			// ms folds back to 0.25 and doubles to 0.5.
			float slice =(float)((millis - sDefaultButtonStartTime) % kDefaultButtonCycleTime) / (float)kDefaultButtonCycleTime;
			
			if (slice > 0.5f)
				slice = 1.0f - slice;
		
			slice = slice * 2.0f;
			
			ReallyDrawPushButton (g, button, kIndexDefaultNormal);
			
			// With baseAlpha 0 the blend ranges over the full 0 to 1.
			float baseAlpha = 0.0f;
			float scale = 1.0f - baseAlpha;
			float alpha = baseAlpha + scale * slice;
			
			// SRC_ATOP paints the default art only where the normal art already covers the
			// destination, scaled by alpha. A copy of the Graphics keeps the composite from
			// affecting the caller.
			Graphics2D g2 = (Graphics2D) g.create();
			g2.setComposite (
							AlphaComposite.getInstance (
										AlphaComposite.SRC_ATOP, alpha)
									);
			ReallyDrawPushButton (g2, button, kIndexButtonOn);
		}
	}
		
	/**
	 * Reads the theme metric with selector 7 through GetThemeMetric.
	 */
	public static int GetFocusInset() {
		return GetThemeMetric (7);
	}
	
	
/***********************  MENUS ****************************/
			
	public static void DrawMenuTitle (Graphics g, int depth, int device,
								Rectangle bounds, int state, int flags) {
		// Selected titles tile the selected fill and all other states tile the menu bar fill.
		// depth, device and flags do not affect the drawing.
		initArtwork();		
		
		if (state == kThemeMenuSelected) 
			DrawTiledImageInRect (g, sMenuTitleSelectedBackground, bounds.x, bounds.y, 
					bounds.width, bounds.height);
		
		else
			DrawTiledImageInRect (g, sMenuBarBackgroundFill, bounds.x, bounds.y, 
					bounds.width, bounds.height);
	
	}

	/**
	 * Selected items tile the selected fill and others the normal item background. Unavailable and
	 * disabled states fall into the normal branch.
	 */
	public static void DrawMenuItem (Graphics g, int depth, int device,
								Rectangle bounds, int state, int flags) {
		initArtwork();		
		
		if (state == kThemeMenuSelected) 
			DrawTiledImageInRect (g, sMenuItemSelectedBackground, 
					bounds.x, bounds.y, bounds.width, bounds.height);
		
		else
			DrawTiledImageInRect (g, sMenuItemNormalBackground, 
						bounds.x, bounds.y, bounds.width, bounds.height);
	
	}

	/**
	 * With useFill the fill alone is tiled. Otherwise the fill is drawn with the caps image's
	 * halves at each end.
	 */
	public static void DrawMenuBarBackground (Graphics g, Rectangle bounds, 
	                    boolean vertical,
	                    boolean useFill) {	                    
		initArtwork();		
	
		if (useFill)
			DrawTiledImageInRect (g, sMenuBarBackgroundFill, bounds.x, bounds.y, bounds.width, bounds.height);
		else
			DrawHorizontalCappedObject (g, bounds.x, bounds.y, bounds.width, bounds.height,
										sMenuBarBackgroundFill, sMenuBarBackgroundCaps);

	}
	
		/**
		 * Draws the static disclosure triangle 2 pixels inside the given position. The frame is
		 * newState * 4 plus the mapped state: Down (1) while Pressed (2) picks 4 + 2 = 6. A
		 * newState of 3 or more gives an index past the twelve frames and draws nothing.
		 */
		public static void DrawTreeArrow(Graphics g, int left, int top, int width, int height, 
		                        int state,
		                        int newState,
								int kind
								) {
		initArtwork();

		int adjustedLeft = left + 2;
		int adjustedTop = top + 2;
		
		if (state >= sDisclosureArtIndexMap.length)
			state = kThemeStateInactive;
		
		int which = sDisclosureArtIndexMap[state];
		int index = newState * 4 + which;
		
		BufferedImage img = null;
		
		if (index < sDisclosure.length) {
			img = sDisclosure[index];
			if (img != null)
				g.drawImage (img, adjustedLeft, adjustedTop, null);
		}
	}
	
	/**
	 * Animates a direction change with two transition frames, then draws the final static arrow.
	 * Each frame clears the area with the current Graphics colour, draws the frame, flushes the
	 * PenGraphics and sleeps 48 ms. The call therefore blocks the calling thread for about 96 ms.
	 */
	public static void DrawTreeArrow(Graphics g, int left, int top, int width, int height, 
									int state, int newState,
									int kind,
									int oldState, int oldDirection,
									int ticks) {
		initArtwork();	

		BufferedImage img = null;

		int adjustedLeft = left + 2;
		int adjustedTop = top + 2;
		
		int index = -1;
		switch (newState) {
			case kThemeDisclosureRight:
				index  = kTransitionDownToRight;
				break;
				
			case kThemeDisclosureDown:
				 // Opening downward picks the left-to-down frames when the arrow was pointing
				 // left, otherwise the right-to-down frames.
				 if (oldDirection == kThemeDisclosureLeft)
				 	index = kTransitionLeftToDown;
				else
					index  = kTransitionRightToDown;
				break;
				
			case kThemeDisclosureLeft:
				index  = kTransitionDownToLeft;
				break;
		}
		
		if (index >= 0) {
			for (int i = 0; i < 2; i++) {
				img = sDisclosureTransitions[index + i];
				
				if (img != null) {
					// The cleared area starts at the unadjusted position and is frame-sized, while
					// the frame is drawn 2 pixels further in.
					g.fillRect (left, top, img.getWidth(), img.getHeight());
					g.drawImage (img, adjustedLeft, adjustedTop, null);

					((PenGraphics)g).flush();
					
					try {
						Thread.sleep (kDisclosureTransitionIntervalMillis);
					} catch (InterruptedException ie) {}
				}
			}
		}
		
		DrawTreeArrow (g, left, top, width, height,  
						state, newState, kind);
	
	}
	
	/**
	 * Frame colours are neutral greys. Each two-entry array holds the active colour at 0 and the
	 * inactive colour at 1, selected through sNormalDisabledIndexMap.
	 */
	static final Color sFrameFocusColor = new Color (0.498f, 0.498f, 0.498f);

	static final Color sFrameTopOuterColors[] = {
		new Color (0.4863f, 0.4863f, 0.4863f),
		new Color (0.9451f, 0.9451f, 0.9451f)
	};

	static final Color sFrameTopInnerColors[] = {
		new Color (0.7647f, 0.7647f, 0.7647f),
		new Color (0.9333f, 0.9333f, 0.9333f)
	};


	static final Color sFrameBottomOuterColors[] = {
		new Color (0.8118f, 0.8118f, 0.8118f),
		new Color (0.9059f, 0.9059f, 0.9059f)
	};

	static final Color sFrameBottomInnerColors[] = {
		new Color (0.9333f, 0.9333f, 0.9333f),
		new Color (0.9647f, 0.9647f, 0.9647f)
	};

	static final Color sFrameSideOuterColors[] = {
		new Color (0.7255f, 0.7255f, 0.7255f),
		new Color (0.8627f, 0.8627f, 0.8627f)
	};

	static final Color sFrameSideInnerColors[] = {
		new Color (0.8902f, 0.8902f, 0.8902f),
		new Color (0.9451f, 0.9451f, 0.9451f)
	};

	// draw a list-box-style frame	
	
	public static void DrawListBoxFrame ( 
		Graphics g, Rectangle inBounds, boolean isFocused, int state) {
		// A focused frame is a single rectangle in the focus colour. The bevelled colours below
		// are used only without focus.
		if (isFocused) {
			g.setColor (sFrameFocusColor);
			g.drawRect (inBounds.x, inBounds.y,
						inBounds.width, inBounds.height);
		}
		
		else {
			// state must be 0 or 1. Active (1) selects index 0 and inactive (0) selects index 1.
			int index = sNormalDisabledIndexMap[state];
			
			final int left = inBounds.x;
			final int top = inBounds.y;
			final int right = left + inBounds.width;
			final int bottom = top + inBounds.height;
			
			// The two side-colour rectangles are drawn first. The top and bottom lines then
			// overwrite their horizontal edges, so this order sets the final edge colours.
			g.setColor (sFrameSideOuterColors[index]);
			g.drawRect (left, top, inBounds.width, inBounds.height);
		
			g.setColor (sFrameSideInnerColors[index]);
			g.drawRect (left+1, top+1, inBounds.width-2, inBounds.height-2);
		
			g.setColor (sFrameTopOuterColors[index]);
			g.drawLine (left, top, right, top);
		
			g.setColor (sFrameTopInnerColors[index]);
			g.drawLine (left+1, top+1, right-1, top+1);

			g.setColor (sFrameBottomOuterColors[index]);
			g.drawLine (left, bottom, right, bottom);
		
			g.setColor (sFrameBottomInnerColors[index]);
			g.drawLine (left+1, bottom-1, right-1, bottom-1);
		
		}
	}			
	
	/**
	 * Draws two nested one-pixel rectangles in the focus colour, two pixels of frame in total.
	 * Nothing is drawn when frameOnly is false.
	 */
	public static void DrawFocusRect (Graphics g, Rectangle r, boolean frameOnly) {
		if (frameOnly) {
			g.setColor (sFrameFocusColor);
			g.drawRect (r.x, r.y, r.width-1, r.height-1);
			g.drawRect (r.x +1, r.y+1, r.width-3, r.height-3);
		}
	}
	
	static final Color sPrimaryGroupActiveColor = new Color (0.5804f, 0.5804f, 0.5804f);
	static final Color sPrimaryGroupInactiveColor = new Color (0.8078f, 0.8078f, 0.8078f);

	static final boolean kFirst = true, kSecond = false;

	/**
	 * A single rectangle, darker for an active group and lighter otherwise.
	 */
	public static void DrawPrimaryGroup (Graphics g, Rectangle inBounds, int state) {
		g.setColor ((state == kThemeStateActive) ? sPrimaryGroupActiveColor : 
															sPrimaryGroupInactiveColor);
		g.drawRect (inBounds.x, inBounds.y, inBounds.width, inBounds.height);
	}
	
	/**
	 * Always a dark grey rectangle, whatever the state.
	 */
	public static void DrawSecondaryGroup (Graphics g, Rectangle inBounds, int state) {
		initArtwork();		
		
		g.setColor (Color.darkGray);
		g.drawRect (inBounds.x, inBounds.y, inBounds.width, inBounds.height);
	}
	
	/**
	 * Frames taller than 30 pixels are drawn as list box frames. Shorter ones use the three-state
	 * edit text art: the focused art at index 2, otherwise the active/inactive index from the
	 * state.
	 */
	public static void DrawEditTextFrame (Graphics g, Rectangle outBounds, 
										boolean isFocused, int state) {
		initArtwork();

		if (outBounds.height > 30) {
			DrawListBoxFrame (g, outBounds, isFocused, state);
		}

		else {
			int stateIndex = (isFocused) ? kIndexDisabled :
						sNormalDisabledIndexMap[state];
			
			sEditTextListBox.draw (g, outBounds, stateIndex);
		}				
	}
	
	/**
	 * The longer side decides orientation. The thin separator art is tiled along that side, and
	 * its thickness comes from the image, not the bounds.
	 */
	public static void DrawSeparator (Graphics g, Rectangle inBounds, int state) {	
		
		initArtwork();
		int index = sNormalDisabledIndexMap [state];
		
		if (inBounds.height > inBounds.width) {
			int width = sVerticalSeparator[index].getWidth();
			int left = (inBounds.width - width) / 2;
			
			DrawVerticallyTiledImageInRect (g, sVerticalSeparator[index], left, inBounds.y, 
						width, inBounds.height, 0, 0);
		}
		
		else {
		      
			int height = sHorizontalSeparator[index].getHeight(); 
			int top = (inBounds.height - height) / 2;
			
			DrawHorizontallyTiledImageInRect (g, sHorizontalSeparator[index], 
					      inBounds.x, top, inBounds.width, height, 0, 0);
		}
	}
	
	/**
	 * Tiles the splitter art over the bounds and centres the grip image. For bounds at x 0, 200
	 * wide, with a 10-wide grip, the grip starts at 95.
	 */
	public static void DrawPaneSplitter (Graphics g, Rectangle inBounds, int state) {	
		initArtwork();

		boolean horiz = (inBounds.width > inBounds.height);


		
		if (horiz) {
			DrawTiledImageInRect (g, sHorizontalPaneSplitter, inBounds.x, inBounds.y, inBounds.width, inBounds.height);

			int height = sHorizontalPaneSplitterThumb.getHeight();
			int width = sHorizontalPaneSplitterThumb.getWidth();

			int x = inBounds.x + (inBounds.width / 2) - (width / 2);
			int y = inBounds.y + (inBounds.height / 2) - (height / 2);

			g.drawImage (sHorizontalPaneSplitterThumb, x, y, null);
		}
		
		else {
			DrawTiledImageInRect (g, sVerticalPaneSplitter, inBounds.x, inBounds.y, inBounds.width, inBounds.height);

			int height = sVerticalPaneSplitterThumb.getHeight();
			int width = sVerticalPaneSplitterThumb.getWidth();

			int x = inBounds.x + (inBounds.width / 2) - (width / 2);
			int y = inBounds.y + (inBounds.height / 2) - (height / 2);

			g.drawImage (sVerticalPaneSplitterThumb, x, y, null);
		}

	}
	
	/************************ SCROLL BARS *********************************/
	static BufferedImage getScrollbarArrowImageFromState(boolean whichButton, 
														boolean isHoriz, 
														int pushedState, 
														int viewState)
	{
		// Only a view state of 0 counts as enabled. Any other value selects the disabled arrow
		// art.
		boolean enabled = (viewState == kThemeAdornmentNone);
		BufferedImage retImage = null;
		
		if (isHoriz)
		{
			if (whichButton) // left
			{
				// The left/top arrow shows pressed for kScrollbarRightArrowPushed and the
				// right/bottom arrow for kScrollbarLeftArrowPushed. GetHitPartOfScrollbar reports
				// the same codes for those regions.
				if (!enabled)
					retImage = sScrollbarHorizontalLeftDisabled;
				else if (pushedState == kScrollbarRightArrowPushed)
					retImage = sScrollbarHorizontalLeftPressed;
				else
					retImage = sScrollbarHorizontalLeftNormal;
			}
			else // right
			{
				if (!enabled)
					retImage = sScrollbarHorizontalRightDisabled;
				else if (pushedState == kScrollbarLeftArrowPushed)
					retImage = sScrollbarHorizontalRightPressed;
				else
					retImage = sScrollbarHorizontalRightNormal;
			}
		}
		else
		{
			if (whichButton) // top
			{
				if (!enabled)
					retImage = sScrollbarVerticalTopDisabled;
				else if (pushedState == kScrollbarRightArrowPushed)
					retImage = sScrollbarVerticalTopPressed;
				else
					retImage = sScrollbarVerticalTopNormal;
			}
			else // bottom
			{
				if (!enabled)
					retImage = sScrollbarVerticalBottomDisabled;
				else if (pushedState == kScrollbarLeftArrowPushed)
					retImage = sScrollbarVerticalBottomPressed;
				else
					retImage = sScrollbarVerticalBottomNormal;
			}
		}
		
		// A null result is logged to standard error and returned. Callers that read its size then
		// fail.
		if (retImage == null)
		{
			System.err.println ("WARNING, NULL IMAGE RETURNED from getScrollbarArrowImageFromState");
			System.err.println ("whichButton = " + whichButton);
			System.err.println ("isHoriz = " + isHoriz);
			System.err.println ("pushedState = " + pushedState);
			System.err.println ("enabled = " + enabled);
			System.err.println ("or maybe you missed an initArtwork");
		}
		return retImage;
	}
	
	static int getImageSize(BufferedImage image, boolean isHorizontal)
	{
		if (isHorizontal)
			return image.getWidth();
		else
			return image.getHeight();
	}
	
	/**
	 * Subtracts half of the combined arrow length from the scrolling axis and keeps the other
	 * axis.
	 */
	static Dimension getTrackSize (boolean isHorizontal, Rectangle inBounds, int arrowTotalSize)
	{
		if (isHorizontal)
			return (new Dimension(inBounds.width-(arrowTotalSize/2), inBounds.height));
		else // vertical
			return (new Dimension(inBounds.width, inBounds.height-(arrowTotalSize/2)));
	}
	
	/**
	 * A tick mark whose bounds are exactly this wide is drawn with the vertical tick art.
	 */
	static int kTickWidth = 3;
	static int kTickLength = 8;
	
	
	// Track State
	public final static int kThemeTrackActive				= 0;
	public final static int kThemeTrackDisabled				= 1;
	public final static int kThemeTrackNothingToScroll		= 2;
	public final static int kThemeTrackInactive			= 3;
	/**
	 * Has the same value as kThemeTrackNothingToScroll, so comparisons against either constant
	 * match both.
	 */
	public final static int kThemeTrackUnavailable			= 2;
	
	
	public static void DrawGrowBox (Graphics g, int x, int y, boolean small, int active) {
		initArtwork();
		
		// Active selects image 0 and every other value image 1.
		int intState = (active == kThemeStateActive) ? 0 : 1;		
		if (small)
			sSmGrowBox.draw (g, x, y, intState);
		else 
			sGrowBox.draw (g, x, y, intState);
	}

	/**
	 * Draws with the large grow box only. state must be a valid index (0 to 2) into its three
	 * images.
	 */
	public static void DrawGrowBox (Graphics g, Rectangle bounds, int state) {
		initArtwork();
		sGrowBox.draw (g, bounds, state);
	}
	
	/**
	 * state must be 0 or 1 for the active/inactive map. Bounds exactly 3 wide use the vertical
	 * tick art and anything else the horizontal one.
	 */
	public static void DrawTickMark (Graphics g, Rectangle bounds, int state) {
		initArtwork();
		
		state = sNormalDisabledIndexMap[state];

		if (bounds.width == kTickWidth) 
			sVertTickMark.draw (g, bounds, state);
		
		else 
			sHorzTickMark.draw (g, bounds, state);
	}
	
	
	/**
	 * Holds the track art (caps and fill for two track states) and the thumb art (four states by
	 * three shapes, plus an unavailable set) for one slider size and orientation.
	 */
	static class SliderGUIObject {
		/**
		 * Rows 0 to 3 are thumb states and columns the thumb shape: 0 plain, 1 north, 2 south. The
		 * same column numbers are the thumbIndex callers pass.
		 */
		BufferedImage fImages[][];   // [state][*] represents thumb images: normal, north, south panel            
		BufferedImage fUnavailableImages[];
		boolean fIsHorizontal;
		BufferedImage fTrackImages[][]; // [state][0] = caps, [state][1] = fill
		
		/**
		 * Allocates the arrays and loads their artwork right away, so a constructed slider is
		 * ready to draw.
		 */
		SliderGUIObject(final boolean isHorizontal, final int trackCaps1, final int trackFill1,
						 final int[] thumbNormal, final int[] thumbNorth, final int[] thumbSouth) {
			fImages = new BufferedImage[4][3];
			fUnavailableImages = new BufferedImage[3];
			fTrackImages = new BufferedImage[2][2];
			fIsHorizontal = isHorizontal;
		
			initArtwork(trackCaps1, trackFill1, thumbNormal, thumbNorth, thumbSouth);
		}

		/**
		 * Returns early once loaded. Otherwise loads two track states, four thumb states for each
		 * shape, and an unavailable thumb for each shape.
		 */
		void initArtwork(final int trackCaps1, final int trackFill1, 
						 final int[] thumbNormal, final int[] thumbNorth, final int[] thumbSouth) {
            if (fImages[0][0] != null)
                return;
            for (int i = 0; i < 2; i++) {
                fTrackImages[i][0] = ArtworkStore.GetArtwork(trackCaps1, i);
                fTrackImages[i][1] = ArtworkStore.GetArtwork(trackFill1, i);
            }
            
            for (int i = 0; i < 4; i++)  {
                fImages[i][0] = ArtworkStore.GetArtwork(thumbNormal, i);
                fImages[i][1] = ArtworkStore.GetArtwork(thumbNorth, i);
                fImages[i][2] = ArtworkStore.GetArtwork(thumbSouth, i);
            }
            fUnavailableImages[0] = ArtworkStore.GetArtwork(thumbNormal, 0, false);
            fUnavailableImages[1] = ArtworkStore.GetArtwork(thumbNorth, 0, false);
            fUnavailableImages[2] = ArtworkStore.GetArtwork(thumbSouth, 0, false);
		}
 
		
		// The thumb can be one of 3 indices: 0 = normal, 1 = north, 2 = south
		void draw(final Graphics g, final Rectangle track, final Rectangle thumb, final int state, int thumbIndex, boolean windowActive) {
			int trackState = state;                             
			
			// Slider states 2 and 3 reuse the row-1 track art, because only two track rows exist.
			if (trackState == 3 || trackState == kThemeTrackNothingToScroll)
                trackState = 1;

 			// Column 1 holds the fill and column 0 the caps; the capped drawers take the fill
 			// first.
 			BufferedImage img = fTrackImages[trackState][1];
            BufferedImage capImage = fTrackImages[trackState][0];
            
			if (fIsHorizontal) {
				// A horizontal track is pushed 2 pixels further down for the plain thumb shape. It
				// starts half a fill-height below the track rectangle's top.
				int top = (thumbIndex == 0) ? 2 : 0;
				GUIRenderer.DrawHorizontalCappedObject (g, 
					track.x, track.y + top + img.getHeight()/2, 
					track.width, img.getHeight(),
					img, capImage);
			}
			else {
				// A vertical track is shifted 1 pixel right for the plain thumb shape, starting
				// half a fill-width in from the left.
				int left = (thumbIndex == 0) ? 1 : 0;
				GUIRenderer.DrawVerticalCappedObject (g, 
					track.x + left + img.getWidth()/2, track.y, 
					img.getWidth(), track.height,
					img, capImage);
			}

			// The thumb is drawn after the track so it sits on top.
			drawThumb (g, thumb, state, thumbIndex, windowActive);         	
		}
		
		/**
		 * State 3 draws the unavailable thumb. State 0 uses row 0, or row 1 when the window is
		 * active, and any other state uses row 2. thumbIndex must be 0 to 2.
		 */
		void drawThumb (final Graphics g, final Rectangle bounds, final int state,
						final int thumbIndex, final boolean windowActive ) {
			if (state == 3) 
				g.drawImage(fUnavailableImages[thumbIndex], bounds.x, bounds.y, null);
			else {
				int rightIndex = (state == 0) ? 0 : 2;
						
				if (rightIndex == 0 && windowActive) 
					rightIndex++;
					
				g.drawImage(fImages[rightIndex][thumbIndex], bounds.x, bounds.y, null);                        
			}
		}

	}
	
	/**
	 * Assigned in initArtwork. The public slider methods choose one by orientation and size.
	 */
	static SliderGUIObject sSliderH = null, sSliderV = null,
							sSmSliderH = null, sSmSliderV = null;
	
	/**
	 * Draws only the thumb, using the object for the given orientation and size.
	 */
	public static void DrawSliderThumb(Graphics g, Rectangle thumbRect, 
	                    					 boolean isHorizontal,
	                    					 boolean isLargeSlider, 
	                    					 int viewState, int thumbIndex,
	                                      	 boolean windowActive) {
		initArtwork();
		
		SliderGUIObject obj;
		
		if (isHorizontal) 
			obj = isLargeSlider ? sSliderH : sSmSliderH;
			
		else
			obj = isLargeSlider ? sSliderV : sSmSliderV;
			

		obj.drawThumb (g, thumbRect, viewState,  thumbIndex, windowActive);               
	}

	/**
	 * Draws the track and then the thumb, using the object for the given orientation and size.
	 */
	public static void DrawSlider(Graphics g, Rectangle trackRect, Rectangle thumbRect,
	                              boolean isHorizontal,
	                              boolean isLargeSlider, 
	                              int viewState, int thumbIndex,
	                              boolean windowActive) {
		initArtwork();
		
		SliderGUIObject obj;
		
		if (isHorizontal) {
			obj = isLargeSlider ? sSliderH : sSmSliderH;
			
		}
		else {
			obj = isLargeSlider ? sSliderV : sSmSliderV;
		}

		obj.draw (g, trackRect, thumbRect, viewState, thumbIndex, windowActive);               

	
	}
	
	/**
	 * Places the track between the arrows. It starts half an arrow length in and is shortened by
	 * one full arrow length. A vertical bar at y 0, 200 tall, with 15-tall arrows gives y 7 and
	 * height 185. With nothing to scroll, the track covers the whole length. The cross-axis size
	 * is the arrow image's, not the bounds'.
	 */
	static Rectangle GetScrollbarTrackRect(Rectangle inBounds, 
		boolean isHoriz, int pushedState, int viewState)
	{
		initArtwork();
		BufferedImage leftOrTop = getScrollbarArrowImageFromState(true, isHoriz, pushedState, viewState);
		getScrollbarArrowImageFromState(false, isHoriz, pushedState, viewState);

		if (isHoriz)
		{
			int leftOrTopSize = (viewState == kThemeTrackNothingToScroll) ? 0 : leftOrTop.getWidth();
			return (new Rectangle (inBounds.x+leftOrTopSize/2, inBounds.y, inBounds.width-(leftOrTopSize), leftOrTop.getHeight()));
		}
		else // vertical
		{
			int leftOrTopSize = (viewState == kThemeTrackNothingToScroll) ? 0 : leftOrTop.getHeight();
			return (new Rectangle (inBounds.x, inBounds.y+leftOrTopSize/2, leftOrTop.getWidth(), inBounds.height-(leftOrTopSize)));
		}
	}
	
	/**
	 * Scales the current value and page size from the value range onto the track. Vertical
	 * example: min 0, max 100, cur 25, page 10, track y 7, height 185 gives a thumb 18 tall at y
	 * 53. DrawScrollBar does not draw a thumb when max is not above min.
	 */
	public static Rectangle GetScrollbarThumbBounds(Rectangle inBounds,
													 int min, int max, int cur,
													 int pageSize, boolean isHoriz,
													 int pushedState, int viewState) {
		Rectangle trackRect = GetScrollbarTrackRect(inBounds, isHoriz, 
													 pushedState, viewState);

		float offset = (float)(cur - min)/(float)(max-min);
		float thwidth = (float)(pageSize)/(float)(max-min);
		if (!isHoriz)
		{
			int thumbHeight = (int)(thwidth * trackRect.height);
			int thumbCenter = (int)(trackRect.y + offset * trackRect.height);
			return (new Rectangle (trackRect.x, thumbCenter, trackRect.width, thumbHeight));
		}
		else
		{
			int thumbWidth = (int)(thwidth * inBounds.width);
			int thumbCenter = (int)(trackRect.x + offset * trackRect.width);
			return (new Rectangle (thumbCenter, trackRect.y, thumbWidth, trackRect.height));
		}
	}
	
	/**
	 * Tests the thumb first, then the arrow halves at each end, then the gutters on either side of
	 * the thumb. Vertical example: 200 tall, 15-tall arrows, thumb spanning 53 to 71. y 5 reports
	 * the right-arrow code, y 195 the left-arrow code, y 30 the left gutter and y 100 the right
	 * gutter.
	 */
	public static int GetHitPartOfScrollbar(Point inPoint, Rectangle r,
		int min, int max, int cur,
		int pageSize, boolean isHoriz, int viewState) {

		initArtwork();
		
		// Hit testing always measures with unpressed arrows.
		int pushedState = 0;
		BufferedImage leftOrTop = getScrollbarArrowImageFromState(true, isHoriz, pushedState, viewState);
		BufferedImage rightOrBottom = getScrollbarArrowImageFromState(false, isHoriz, pushedState, viewState);
		GetScrollbarTrackRect(r, isHoriz, pushedState, viewState);
		Rectangle thumbRect = GetScrollbarThumbBounds(r, min, max, cur, pageSize, isHoriz, pushedState, viewState);

		int pp = -1, start = -1, length = -1, thumbLocStart = -1, thumbLocSize = -1;
		int leftOrTopSize = -1, rightOrBottomSize = -1;
		
		if (isHoriz)
		{
			pp = inPoint.x;
			start = r.x;
			length = r.width;
			thumbLocStart = thumbRect.x;
			thumbLocSize = thumbRect.x + thumbRect.width;
			leftOrTopSize = leftOrTop.getWidth();
			rightOrBottomSize = rightOrBottom.getWidth();
		}
		else // vertical
		{
			pp = inPoint.y;
			start = r.y;
			length = r.height;
			thumbLocStart = thumbRect.y;
			thumbLocSize = thumbRect.y + thumbRect.height;
			leftOrTopSize = leftOrTop.getHeight();
			rightOrBottomSize = rightOrBottom.getHeight();
		}
		
		if (thumbRect.contains(inPoint)) // thumb?
			return (kScrollbarThumbPushed);
		else if (pp <= start+leftOrTopSize/2) // top?
			return (kScrollbarRightArrowPushed);
		else if (pp >= start+length-rightOrBottomSize/2) // bottom?
			return (kScrollbarLeftArrowPushed);
		else if (pp > start+leftOrTopSize/2 && pp < thumbLocStart) // top or left gutter?
			return (kScrollbarLeftGutterPushed);
		else if (pp < start+length-rightOrBottomSize/2 && pp > thumbLocSize) // bot or right gutter?
			return (kScrollbarRightGutterPushed);
		else
			return (kScrollbarNonePushed); 
	}
	
	/******************** PROGRESS BARS **************************/
	static  class ProgressBarGUIObject {
		/**
		 * fPhaseMask is fPhaseCount - 1. ANDing with it wraps any phase into range only when the
		 * count is a power of two, for example phase 19 with 16 phases gives 3.
		 */
		int fPhaseCount, fPhaseMask;
		boolean fIsHorizontal;
		/**
		 * Rows are indicator states: 0 active, 1 inactive, 2 unavailable. Columns are animation
		 * phases.
		 */
		BufferedImage fImages[][];   // [state][phase] indicator images
		BufferedImage fTrackImages[][]; // [state][0] = ends of bar images, [state][1] is bar
		BufferedImage fCompleteImages[];
	
		/**
		 * Allocates the arrays for the given phase count and loads all artwork at once.
		 */
		ProgressBarGUIObject (final boolean isHorizontal,
							final int barEnds1, final int barFill1,
							final int[] completeImages, final int[] indicatorImages,
							final int indicatorInactiveID, final int phaseCount) {
			fPhaseCount = phaseCount;
			fPhaseMask = fPhaseCount - 1;
			fImages = new BufferedImage[3][fPhaseCount];
			fTrackImages = new BufferedImage[2][3]; 
			fCompleteImages = new BufferedImage[3]; 
			fIsHorizontal = isHorizontal;
			initArtwork (barEnds1, barFill1, completeImages, indicatorImages, indicatorInactiveID);
		}

		/**
		 * Loads the track and complete art for states 0 and 1. Complete slot 2 reuses state 1's
		 * image, and each indicator phase gets its active, inactive and unavailable variant.
		 */
		void initArtwork(final int barEnds1, final int barFill1,
							final int completeImages[], final int indicatorImages[],
							final int indicatorInactiveID) {

            if (fImages[0][0] != null)
                return;

            for (int i = 0; i < 2; i++)  {
                fTrackImages[i][0] = ArtworkStore.GetArtwork(barEnds1, i);
                fTrackImages[i][1] = ArtworkStore.GetArtwork(barFill1, i);
                fCompleteImages[i] = ArtworkStore.GetArtwork(completeImages, i);
            }
            fCompleteImages[2] = ArtworkStore.GetArtwork(completeImages, 1);    

            for (int i = 0; i < fPhaseCount; i++) {
	            fImages[0][i] = ArtworkStore.GetArtwork(indicatorImages, i);
            	fImages[1][i] = ArtworkStore.GetArtwork(indicatorInactiveID, i);
                fImages[2][i] = ArtworkStore.GetArtwork(indicatorImages, i, false);
            }                    
		}
		
		/**
		 * Draws the track, then tiles the indicator from the start to the value's fraction of the
		 * length. For min 0, max 200, value 50 and width 120 the indicator is 30 pixels long. At
		 * max the complete image fills the whole length instead.
		 */
		void draw(final Graphics g, final Rectangle bounds, int state,
						final int min, final int max, final int value, final int phaseOffset) {
			// State 2 draws nothing. State 3 uses track row 0 with the unavailable indicator row.
			// States 0 and 1 use their own track and indicator rows, and any larger state is out
			// of range.
			if (state == 2)
				return;		// can't draw this!
				
			int trackState = state;
		
			if (state == 3) {
 				trackState = 0;
 				state = 2;
 			}

 			BufferedImage img = fTrackImages[trackState][1];
            BufferedImage capImage = fTrackImages[trackState][0];
            BufferedImage thumb = null;
            float pos = 1.0f;
            
            // Only the animated indicator uses the phase. The complete image does not depend on
            // it.
            int curPhase = phaseOffset & fPhaseMask;
            
            if (value == max) 
		        thumb = fCompleteImages[state];
            
            else {
            	thumb = fImages[state][curPhase];
		        pos = (float)(value - min)/(float)(max-min);
		    }
            
            if (fIsHorizontal) {
				GUIRenderer.DrawHorizontalCappedObject (g, bounds.x, bounds.y, 
					bounds.width, img.getHeight(),
					img, capImage);
					
				int len = (int)(pos * bounds.width);
				GUIRenderer.DrawTiledImageInRect (g, thumb, 
		                            bounds.x, bounds.y, len, thumb.getHeight());
            
            }
            
            else {
				GUIRenderer.DrawVerticalCappedObject (g, bounds.x, bounds.y, 
					img.getWidth(), bounds.height,
					img, capImage);
					
			 	int len = (int)(pos * bounds.height);
				GUIRenderer.DrawTiledImageInRect (g, thumb, 
		                            bounds.x, bounds.y, thumb.getWidth(), len);
            
            }
		}
	}
	
	static ProgressBarGUIObject sProgressBarH = null, sProgressBarV = null,
								sSmProgressBarH = null, sSmProgressBarV = null;

	/**
	 * bigbar is false here, so the small progress bar objects are always used.
	 */
	public static void DrawProgressBar(Graphics g, 
			Rectangle bounds, int state,
			int min, int max, int cur, int phase,
			boolean isHorizontal) {
		initArtwork();
		boolean bigbar = false;
		ProgressBarGUIObject obj;

		if (isHorizontal) {
			obj = bigbar ? sProgressBarH : sSmProgressBarH;
		}
		else {
			obj = bigbar ? sProgressBarV : sSmProgressBarV;
		}

		obj.draw (g, bounds, state, min, max, cur, phase);               

			
	}
	
	/**
	 * Treats an empty range (max not above min) as nothing to scroll. The thumb rectangle is
	 * computed with part as the pushed state, and the track rectangle output goes into a throwaway
	 * Rectangle.
	 */
	public static void DrawScrollBar(Graphics g, Rectangle r, int state,
									  int min, int max, int value, int visitems,
									  int part, boolean isHoriz) {
	
		initArtwork();
		
		// nothing to scroll
		if (max <= min) {
			state = kThemeTrackNothingToScroll;
		}
		
		DrawScrollBar (g, r, new Rectangle(), 
				GetScrollbarThumbBounds(r, min, max, 
				                        value, visitems,
										isHoriz, 
										part, state),
			         state, min, max, value, visitems,
			         part, isHoriz);
			         
	}
	
	/**
	 * Writes the track rectangle into trackRect and stretches the track art over it. Arrows and
	 * thumb are added only when there is something to scroll.
	 */
	public static void DrawScrollBar(Graphics g, Rectangle r, Rectangle trackRect,
									  Rectangle thumbBounds,
									  int state, 
			                          int min, int max, int value, int visitems,
									  int part, boolean isHoriz ) {
		
		initArtwork();
		
		Rectangle inBounds = GetScrollbarTrackRect (r, isHoriz, part, state);
		trackRect.setBounds (inBounds);
		
		BufferedImage leftOrTop = getScrollbarArrowImageFromState(true, isHoriz, part, state);
		BufferedImage rightOrBottom = getScrollbarArrowImageFromState(false, isHoriz, part, state);
		getTrackSize (isHoriz, r,
				getImageSize (leftOrTop, isHoriz) + getImageSize (rightOrBottom, isHoriz));
		
		// A value or visible count of -1, an empty range, or a zero-height thumb rectangle leaves
		// the thumb out.
		boolean drawThumb = (thumbBounds != null && max > min 
								&& thumbBounds.height != 0
								&& visitems != -1 && value != -1);
				
		if (!isHoriz)
		{
			g.drawImage (	sScrollbarVerticalScrollBarTrack, 
							inBounds.x, inBounds.y,
							inBounds.width, inBounds.height, 
							null
							);
			if (state != kThemeTrackNothingToScroll)
			{
				g.drawImage (leftOrTop, r.x, r.y, null);
				g.drawImage (rightOrBottom, r.x, r.y+r.height-rightOrBottom.getHeight(), null);
				if (drawThumb) {
					BufferedImage thumbMiddle = null; 
					BufferedImage thumbEnd = null;
					// Active thumbs pick one of sixteen caps from their y position and pass y as
					// the tiling offset, so the texture stays fixed relative to the track as the
					// thumb moves. Inactive thumbs use the single inactive images.
					if (state == kThemeTrackActive) {
						thumbEnd = GUIRenderer.getVerticalScrollbarCapsFromY(
							thumbBounds.y);
						thumbMiddle = sScrollbarVerticalTrackThumbFill;
					}
					else {
						thumbEnd = sScrollbarVerticalTrackThumbCapsInactive;
						thumbMiddle = sScrollbarVerticalTrackThumbFillInactive;
					}
						
					GUIRenderer.DrawVerticalCappedObject( g, 
							thumbBounds.x, thumbBounds.y,
							thumbBounds.width, thumbBounds.height, 
							thumbMiddle, thumbEnd, thumbBounds.y);
				}
			}
		}
		else // horizontal
		{
			g.drawImage (	sScrollbarHorizontalScrollBarTrack, 
							inBounds.x, inBounds.y,
							inBounds.width, inBounds.height, 
							null
							);
			if (state != kThemeTrackNothingToScroll)
			{
				g.drawImage (leftOrTop, r.x, r.y, null);
				g.drawImage (rightOrBottom, r.x+r.width-rightOrBottom.getWidth(), r.y, null);
				if (drawThumb) {
					BufferedImage thumbEnd = null;
					BufferedImage thumbMiddle = null;
					if (state == kThemeTrackActive) {
						thumbEnd = GUIRenderer.getHorizontalScrollbarCapsFromX(
							thumbBounds.x);
						thumbMiddle = sScrollbarHorizontalTrackThumbFill;
					}
					else {
						thumbEnd = sScrollbarHorizontalTrackThumbCapsInactive;
						thumbMiddle = sScrollbarHorizontalTrackThumbFillInactive;
					}
                
					// The same cap image is passed for both ends, so its left half starts the
					// thumb and its right half ends it.
					GUIRenderer.DrawHorizontalCappedObject(g, 
						thumbBounds.x, thumbBounds.y, thumbBounds.width, thumbBounds.height, 
                        thumbMiddle, thumbEnd, thumbEnd, thumbBounds.x);
                }
			}
		}
	}
	
	
	static int sScrollbarVerticalTrackThumbCapsHeight = -1;
	
	/**
	 * Returns cap variant y modulo 16: a thumb at y 37 uses entry 5. y is expected to be
	 * non-negative, since a negative y gives a negative index.
	 */
	static BufferedImage getVerticalScrollbarCapsFromY (int y) {
		if (sScrollbarVerticalTrackThumbCapsHeight == -1) 
			sScrollbarVerticalTrackThumbCapsHeight = sScrollbarVerticalTrackThumbCaps[0].getHeight();
	
		return sScrollbarVerticalTrackThumbCaps[y % 16];
	}
	
	static int sScrollbarHorizontalTrackThumbCapsWidth =-1;
	
	/**
	 * Horizontal counterpart, selecting the cap by x modulo 16.
	 */
	static BufferedImage getHorizontalScrollbarCapsFromX (int x)
	{
		if (sScrollbarHorizontalTrackThumbCapsWidth == -1) 
			sScrollbarHorizontalTrackThumbCapsWidth = sScrollbarHorizontalTrackThumbCaps[0].getWidth();
		
		return sScrollbarHorizontalTrackThumbCaps[x % 16];
	}

	/******************** "LIST" DRAWING *************************/ 
	static final int kLHSeparatorSelected = 0, kLHSeparatorNormal = 1,
    			kLHFillSelected = 2, kLHFillNormal = 3,
    			kLHSplitTopHeight = 17,
    			kLHSplitBottomHeight = 7;

	static final int	kPBArrowEndsTop = 0, kPBArrowEndsStretch = 1, kPBArrowEndsBottom = 2,
					    kPBTextEndCapTop = 3, kPBTextEndCapStretch = 4, kPBTextEndCapBottom = 5,
					    kPBTextFillTop = 6, kPBTextFillStretch = 7, kPBTextFillBottom = 8;

	static final int	kPBDoubleArrows = 0, kPBDownArrow = 1;

	static final int	kSmPopupTextEndCap = 0, kSmPopupArrowEndCap = 2;
    					

	/**
	 * Two-image-per-state object. Artwork slots are offset by fStateBase, so state s loads slot
	 * fStateBase + s from each ID.
	 */
	static class HorizontalGUIObject extends GUIObject {
		int fStateBase;
		
		HorizontalGUIObject (final int capsID, final int fillID, final int stateCount, final int stateBase,
							final Insets border) {
			super (2, stateCount, border);
			fStateBase = stateBase;
			initArtwork(capsID, fillID);
		}
		
		HorizontalGUIObject (final int[] capsID, final int[] fillID, final int stateCount, final int stateBase,
							final Insets border) {
			super (2, stateCount, border);
			fStateBase = stateBase;
			initArtwork(capsID, fillID);
		}
		 
		void initArtwork(int capsID, int fillID) {
			if (fImages[0][0] != null)
				return;
				
			for (int state = 0; state < fStateCount; state++) {
				fImages[state][0] = ArtworkStore.GetArtwork (capsID, fStateBase + state);
				fImages[state][1] = ArtworkStore.GetArtwork (fillID, fStateBase + state);
			}
		}
		
		void initArtwork(int[] capsID, int[] fillID) {
			if (fImages[0][0] != null)
				return;
				
			for (int state = 0; state < fStateCount; state++) {
				fImages[state][0] = ArtworkStore.GetArtwork (capsID, fStateBase + state);
				fImages[state][1] = ArtworkStore.GetArtwork (fillID, fStateBase + state);
			}
		}

		public void draw (final Graphics g, int left, int top, int width, int height, final int state, int adornments) {
			GUIRenderer.DrawHorizontalCappedObject (g, left, top, width, height,
									fImages[state][0], fImages[state][1]);
		}
	}


	// BASE CLASS FOR MULTI-IMAGE ELEMENTS

	static abstract class GUIObject {
			/**
			 * Indexed [state][part]. Subclasses decide what each part slot holds.
			 */
			BufferedImage fImages[][];   // [state][image]
			int fStateCount, fImgCount;
			Insets fShadowInsets;

		/**
		 * Only allocates the arrays. Subclass constructors must load the artwork before drawing.
		 */
		GUIObject (final int imgCount, final int stateCount, final Insets shadow) {
			fImgCount = imgCount;
			fStateCount = stateCount;
			fImages = new BufferedImage[fStateCount][fImgCount];
			fShadowInsets = shadow;
			
		}

		abstract void draw (final Graphics g, int left, int top, int width, int height, final int state, int adornments);

		/**
		 * Grows the rectangle by the shadow insets before drawing, so the control face fills r and
		 * the shadow falls outside. With push button insets (4, 6, 7, 6), an 80x20 button at (10,
		 * 10) draws over (4, 6, 92, 31).
		 */
		public void draw (final Graphics g, Rectangle r, final int state) {
			draw (g, 
					r.x - fShadowInsets.left, 
					r.y - fShadowInsets.top, 
					r.width + (fShadowInsets.left + fShadowInsets.right), 
					r.height + (fShadowInsets.top + fShadowInsets.bottom),
					state, 0);
		}
		
		public void draw (final Graphics g, Rectangle r, final int state, int adornments) {
			draw (g, 
					r.x - fShadowInsets.left, 
					r.y - fShadowInsets.top, 
					r.width + (fShadowInsets.left + fShadowInsets.right), 
					r.height + (fShadowInsets.top + fShadowInsets.bottom),
					state, adornments);
		}
	}
	
	/**
	 * Uses the corner, edge and optional centre art, copying corner quadrants at a split point.
	 * The split defaults to half the corner image and can be changed with the setters.
	 */
	static class FourCornerCapGUIObject extends GUIObject {
			int fCapSplitWidth, fCapSplitHeight;

		/**
		 * Three-image variant with no centre fill. The split is computed from state 0's corner
		 * image, so that image must load.
		 */
		FourCornerCapGUIObject (final int cornersId, final int horizontalId, final int verticalId,
							final int stateCount, final Insets shadow) {
			super (3, stateCount, shadow);
			
			initArtwork (cornersId, horizontalId, verticalId, 0);
			fCapSplitWidth = fImages[0][0].getWidth() / 2;
			fCapSplitHeight = fImages[0][0].getHeight() / 2;
		}
		
	
		/**
		 * Four-image variant that also loads a centre fill for each state.
		 */
		FourCornerCapGUIObject (final int cornersId, final int horizontalId, final int verticalId, final int centerId,
							final int stateCount, final Insets shadow) {
			super (4, stateCount, shadow);
			
			initArtwork (cornersId, horizontalId, verticalId, centerId);
			
			fCapSplitWidth = fImages[0][0].getWidth() / 2;
			fCapSplitHeight = fImages[0][0].getHeight() / 2;
		}
		
		FourCornerCapGUIObject (final int[] cornersId, final int[] horizontalId, 
							final int[] verticalId, final int[] centerId,
							final int stateCount, final Insets shadow) {
			super (4, stateCount, shadow);
			
			initArtwork (cornersId, horizontalId, verticalId, centerId);

			fCapSplitWidth = fImages[0][0].getWidth() / 2;
			fCapSplitHeight = fImages[0][0].getHeight() / 2;
		}
		 
		/**
		 * Returns early once loaded. The centre slot is read only for four-image objects.
		 */
		void initArtwork(final int cornersID, final int horizontalID, 
							final int verticalID, final int centerID) {
			if (fImages[0][0] != null)
				return;
				
			for (int state = 0; state < fStateCount; state++) {
				fImages[state][kCorners] = ArtworkStore.GetArtwork (cornersID, state);
				fImages[state][kTopBottomEdges] = ArtworkStore.GetArtwork (horizontalID, state);
				fImages[state][kLeftRightEdges] = ArtworkStore.GetArtwork (verticalID, state);
		
				if (fImgCount == 4) 
					fImages[state][kFillCenter] = ArtworkStore.GetArtwork (centerID, state);
			}
		}
		
		void initArtwork (final int cornersID[], final int horizontalID[],
						  final int verticalID[], final int centerID[]) {
			if (fImages[0][kCorners] != null)
				return;

			for (int state = 0; state < fStateCount; state++) {
				fImages[state][kCorners] = ArtworkStore.GetArtwork (cornersID, state);
				fImages[state][kTopBottomEdges] = ArtworkStore.GetArtwork (horizontalID, state);
				fImages[state][kLeftRightEdges] = ArtworkStore.GetArtwork (verticalID, state);
		
				if (fImgCount == 4)
					fImages[state][kFillCenter] = ArtworkStore.GetArtwork (centerID, state);
			}
		}			
		
		void setCapSplitWidth (int value) {
			fCapSplitWidth = value;
		}

		void setCapSplitHeight (int value) {
			fCapSplitHeight = value;
		}

		public void draw (final Graphics g, int left, int top, int width, int height, final int state, int adornments) {
			GUIRenderer.DrawAllCappedObject (g, left, top, width, height,
									fImages[state], fCapSplitWidth, fCapSplitHeight);
		}

	}
	
	/**
	 * Built from separate top and bottom cap images. Each image is split into left and right
	 * halves, giving the nine distinct pieces DrawExpandedCappedObject needs.
	 */
	static class TopBottomCapGUIObject extends GUIObject {
		
		TopBottomCapGUIObject(final int[] capTop, final int[] capBottom, final int[] fillTop, final int[] fillBottom,
							final int[] capsStretch, final int[] fillStretch, final int stateCount,
							final Insets shadow) {
			super (9, stateCount, shadow);
			
			initArtwork (capTop, capBottom, fillTop, fillBottom, capsStretch, fillStretch);
		}
		 
		void initArtwork(final int[] capTop, final int[] capBottom, final int[] fillTop, 
						final int[] fillBottom, final int[] capsStretch, final int[] fillStretch) {

			if (fImages[0][0] != null)
				 return;
				 
			// For each state, the top caps, bottom caps and stretch caps are each split into left
			// and right halves. The top, bottom and centre fills are stored whole.
			for (int state = 0; state < fStateCount; state++) {
				BufferedImage img = ArtworkStore.GetArtwork (capTop, state);
				fImages[state][kCornerTopLeft] = GUIRenderer.GetLeftRightSplitImage (img,
						kLeft);
				fImages[state][kCornerTopRight] = GUIRenderer.GetLeftRightSplitImage (img,
									kRight);
					
				img = ArtworkStore.GetArtwork (capBottom, state);
				fImages[state][kCornerBottomLeft] = GUIRenderer.GetLeftRightSplitImage (img,
						kLeft);

				fImages[state][kCornerBottomRight] = GUIRenderer.GetLeftRightSplitImage (img,
									kRight);
									
				img = ArtworkStore.GetArtwork (capsStretch, state);
				fImages[state][kLeftEdge] = GUIRenderer.GetLeftRightSplitImage (img,
									kLeft);

				fImages[state][kRightEdge] = GUIRenderer.GetLeftRightSplitImage (img,
									kRight);
									
				fImages[state][kTopEdge] = ArtworkStore.GetArtwork (fillTop, state);
				fImages[state][kBottomEdge] = ArtworkStore.GetArtwork (fillBottom, state);
						
				fImages[state][kFillExpandedCenter] = ArtworkStore.GetArtwork (fillStretch, state);
			}
		}
		
		public void draw (final Graphics g, int left, int top, int width, int height, final int state, int adornments) {
			GUIRenderer.DrawExpandedCappedObject (g, left, top, width, height, fImages[state]);
		}
	}

	/**
	 * A two-state four-corner frame plus a tab bar along one edge. Bar and bar-cap images are
	 * loaded per bar state and per orientation column, in kTab* order.
	 */
	static class TabPaneGUIObject extends FourCornerCapGUIObject {
			BufferedImage fBarImages[][],
						  fBarCapsImages[][];
						  
			/**
			 * Three bar states, while the frame itself has only two.
			 */
			int fBarStateCount = 3;

			/**
			 * available is passed to every bar artwork lookup, choosing normal or unavailable bar
			 * art.
			 */
			TabPaneGUIObject (boolean available, Insets shadow) {
				super (
						2378,
						2379,
						2380,
						2381,
						2, 
						shadow);
	
				fBarImages =  new BufferedImage[fBarStateCount][4];
				fBarCapsImages =  new BufferedImage[fBarStateCount][4];
				initCapArtwork (available);
			}
	
			void initCapArtwork (boolean available) {
				for (int state = 0; state < fBarStateCount; state++) {
					fBarImages[state][0] = ArtworkStore.GetArtwork (
							ArtworkStore.rPixListTabPaneBar,
							state,
							available);

					fBarImages[state][1] = ArtworkStore.GetArtwork (
							ArtworkStore.rPixListSTabPaneBar,
							state,
							available);

					fBarImages[state][2] = ArtworkStore.GetArtwork (
							ArtworkStore.rPixListETabPaneBar,
							state,
							available);

					fBarImages[state][3] = ArtworkStore.GetArtwork (
							ArtworkStore.rPixListWTabPaneBar,
							state,
							available);
					
					fBarCapsImages[state][0] = ArtworkStore.GetArtwork (
							ArtworkStore.rPixListTabPaneBarCaps,
							state,
							available);
					
					fBarCapsImages[state][1] = ArtworkStore.GetArtwork (
							ArtworkStore.rPixListSTabPaneBarCaps,
							state,
							available);
					
					fBarCapsImages[state][2] = ArtworkStore.GetArtwork (
							ArtworkStore.rPixListETabPaneBarCaps,
							state,
							available);
					
					fBarCapsImages[state][3] = ArtworkStore.GetArtwork (
							ArtworkStore.rPixListWTabPaneBarCaps,
							state,
							available);
				}
	
			}
	
			/**
			 * Draws the frame with state 0 or 1, then the bar inside the edge given by
			 * orientation. The bar arrays need state 0 to 2 and orientation 0 to 3.
			 */
			public void draw (final Graphics g, Rectangle r, final int state, final int orientation) {
				draw (g, r, (state == 0) ? 0 : 1);
	
	
				int tmp = 0, height = 0, width = 0;
				BufferedImage tab = fBarImages[state][orientation],
							  caps = fBarCapsImages[state][orientation];

				switch (orientation){
					
					// North and south bars run along the width at the bar image's height, against
					// the top or bottom edge.
					case kTabNorth:
						height = tab.getHeight();
						GUIRenderer.DrawHorizontalCappedObject(g, r.x, r.y, r.width, height, 
								tab, caps);
						break;
	
					case kTabSouth:
						tmp = tab.getHeight();
						GUIRenderer.DrawHorizontalCappedObject(g, r.x, r.y + r.height - tmp, r.width, tmp,
											tab, caps);
						break;
	
					// East and west bars run along the height at the bar image's width, against
					// the right or left edge.
					case kTabEast:
						width = tab.getWidth();
						GUIRenderer.DrawVerticalCappedObject(g, r.x + r.width - width, r.y, width,
												r.height, tab, caps);
						break;
	
					case kTabWest:
						width = tab.getWidth();
						GUIRenderer.DrawVerticalCappedObject(g, r.x, r.y, width, r.height, tab, caps);
						break;
	
				}
			}
	}

	/**
	 * Five images per state for five states. It has no shadow, so it draws exactly inside the
	 * given rectangle.
	 */
	static class MediumBevelButtonGUIObject extends GUIObject {

		int fSupportedAdornments;
		Insets fLabelInsets;

		MediumBevelButtonGUIObject () {
			super (5, 5, new Insets (0, 0, 0, 0));
				
			fSupportedAdornments = GUIRenderer.sButtonAdornments[kMediumBevelButton];
			fLabelInsets = GUIRenderer.sButtonLabelInsets[kMediumBevelButton];
			initArtwork();
		}
		
		void initArtwork() {
			if (fImages[0][0] != null)
				return;
			
			for (int state = 0; state < fStateCount; state++) {
				fImages[state][0] = ArtworkStore.GetArtwork (3030, state);
				fImages[state][1] = ArtworkStore.GetArtwork (3050, state);
				fImages[state][2] = ArtworkStore.GetArtwork (3060, state);
				fImages[state][3] = ArtworkStore.GetArtwork (3070, state);
				fImages[state][4] = ArtworkStore.GetArtwork (3040, state);
			}
		}
		
		public void draw(final Graphics g, int left, int top, int width, int height, 
												final int state, int adornments) {

			// Unsupported adornment bits are dropped first. The button body is drawn unless only
			// the indicator was requested.
			adornments &= fSupportedAdornments;					
			if (adornments == kThemeAdornmentNone || (adornments & kThemeAdornmentDrawIndicatorOnly) == 0) 			
				draw (g, left, top, width, height, state);	
											
			if (adornments > 0) {
				if ((adornments & kArrowAdornments) > 0) {
					int vJustify = GUIRenderer.kBottomJustified;
					int size = 2;				// medium
					// The arrow is bottom-justified in the label area. Inner height above 10 uses
					// size 2 and smaller uses size 1, so a 30-tall button with insets 3 and 3 gets
					// size 2.
					int tmpHeight = height - (fLabelInsets.top + fLabelInsets.bottom);
					
					if (tmpHeight > 10)
						size = 2;
					
					else
						size = 1;
					
					GUIRenderer.DrawButtonArrow (g, 
									left + fLabelInsets.left, 
									top + fLabelInsets.top, 
									width - (fLabelInsets.left + fLabelInsets.right), 
									tmpHeight,
									state, adornments, size, vJustify);
									
			
				}
			}
		}
		
		/**
		 * Corners come from the first image, split one row below its middle. The top and bottom
		 * edges are tiled, while the side and centre images are stretched over the middle. An 8x9
		 * corner image gives 4-column and 5-row top pieces and 4-row bottom pieces.
		 */
		public void draw(final Graphics g, int left, int top, int width, int height, final int state) {
			
			initArtwork();
			
			BufferedImage twoTone[] = fImages[state];
			
			int capXOffset = twoTone[0].getWidth() / 2;
			int capYOffset = twoTone[0].getHeight() / 2 + 1; 
			int rightCapX = twoTone[0].getWidth() - capXOffset;
			int bottomCapY = twoTone[0].getHeight() - capYOffset;
			
			int middleWidth = width - twoTone[0].getWidth();					// divider width
			int middleHeight = height - twoTone[0].getHeight();
	
			final int right = left + width;
			final int	bottom = top + height;
	
			g.drawImage (twoTone[0], left, top, 
							left + capXOffset, top + capYOffset,
							0 ,0, capXOffset, capYOffset,
							null);
				
			g.drawImage (twoTone[0], right - rightCapX, top, 
							right, top + capYOffset,
							capXOffset ,0, twoTone[0].getWidth(), capYOffset,
							null);
	
			g.drawImage (twoTone[0], left, bottom - bottomCapY, 
							left + capXOffset, bottom,
							0, capYOffset, capXOffset, twoTone[0].getHeight(),
							null);
	
			g.drawImage (twoTone[0], right - rightCapX, bottom - bottomCapY, 
							right, bottom,
							capXOffset, capYOffset, twoTone[0].getWidth(), twoTone[0].getHeight(),
							null);
			
			if (middleWidth > 0) {			
	// top tile
				DrawTiledImageInRect (g, twoTone[1], left + capXOffset, top, 
										middleWidth,  capYOffset,
										0, 0, twoTone[1].getWidth(), capYOffset);
	// bottom tile																
				DrawTiledImageInRect (g, twoTone[1], left + capXOffset, bottom - bottomCapY,  
											middleWidth, bottomCapY,
											0, capYOffset, twoTone[1].getWidth(), bottomCapY);								
			} 
			
			if (middleHeight > 0) {
				// After this step, top refers to the start of the middle band rather than the
				// button's top.
				top +=  capYOffset;

	// left
				g.drawImage (twoTone[2], left, top, 
							left + capXOffset, top + middleHeight, 
							0, 0, twoTone[2].getWidth(), twoTone[2].getHeight(),
							null);

	// right
				g.drawImage (twoTone[3], right - rightCapX, top, 
							right, top + middleHeight,
							0, 0, twoTone[3].getWidth(), twoTone[3].getHeight(),
							null);
	// center						
				if (middleWidth > 0) {
					g.drawImage (twoTone[4], left + capXOffset, top, 
									left + capXOffset + middleWidth, top + middleHeight,
									0, 0, twoTone[4].getWidth(), twoTone[4].getHeight(),
									null);
				}
			}
		}
	}


	/**
	 * Four images per state: selected and normal separators and fills. Its bottom inset of 7
	 * places the header's shadow band below the requested rectangle.
	 */
	static class ListHeaderGUIObject extends GUIObject {
		
		ListHeaderGUIObject () {
			super (4, 3, new Insets(0, 0, 7, 0));
			initArtwork ();
		}

		// index 0 = separator, selected
		// index 1 = separator, normal
		// index 2 = fill, selected
		// index 3 = fill, normal

		void initArtwork() {
			if (fImages[0][0] != null)
					return;

			for (int state = 0; state < fStateCount; state++) {
				fImages[state][kLHSeparatorSelected] = 
					ArtworkStore.GetArtwork (ArtworkStore.rPixListListHeaderSeparatorSelected,
							state);

				fImages[state][kLHFillSelected] = 
					ArtworkStore.GetArtwork (ArtworkStore.rPixListListHeaderFillSelected,
							state);
				
				fImages[state][kLHSeparatorNormal] = 
					ArtworkStore.GetArtwork (2222, state);

				fImages[state][kLHFillNormal] = 
					ArtworkStore.GetArtwork (2224, state);
			}
		}					
		
		/**
		 * This overload passes a button state of 0, so it always draws the unselected separator
		 * and fill.
		 */
		public void draw(final Graphics g, int left, int top, int width, int height, 
										final int state, int adornments) {
			draw (g, left, top, width, height, state, 0, adornments) ;
		}
		
		/**
		 * The source art is split at row 17. The upper 17 rows are stretched over all but the last
		 * 7 destination rows, and the next 7 rows form the shadow band at the bottom. A
		 * buttonState above 0 switches to the selected art.
		 */
		public void draw(final Graphics g, 
					int left, int top, int width, int height, 
					final int state, 
					final int buttonState,
					int adornments) {
			boolean fillBottom = (adornments & kThemeAdornmentHeaderButtonNoShadow) == 0;

			BufferedImage twoTone[] = fImages[state];
			int sepIndex = kLHSeparatorNormal;
			int fillIndex = kLHFillNormal;

			if (buttonState > 0) {  // selected
				sepIndex = kLHSeparatorSelected;
				fillIndex = kLHFillSelected;
			} 

			int sepWidth = twoTone[sepIndex].getWidth();
	
			g.drawImage(twoTone[fillIndex], 
				left + sepWidth, top, left + width - 2*sepWidth, top + height - kLHSplitBottomHeight, 
				0, 0, twoTone[fillIndex].getWidth(), kLHSplitTopHeight, 
                    null);

			g.drawImage(twoTone[sepIndex], 
				left, top, left + sepWidth,  top + height - kLHSplitBottomHeight, 
				0, 0, sepWidth, kLHSplitTopHeight, 
                    null);

			g.drawImage(twoTone[sepIndex], 
					left + width - sepWidth, top, left + width, top + height - kLHSplitBottomHeight, 
				0, 0, sepWidth, kLHSplitTopHeight, 
                    null);
	
			// The shadow band is omitted when the no-shadow adornment is set.
			if (fillBottom)
				g.drawImage(twoTone[fillIndex], left, top + height - kLHSplitBottomHeight, 
					left + width, top+ height, 
					0, kLHSplitTopHeight, 
					twoTone[fillIndex].getWidth(), kLHSplitTopHeight + kLHSplitBottomHeight,
                    null);
		}
	}
	
	/**
	 * Images 0 to 2 are the arrow end's top, middle and bottom pieces. Images 3 to 5 form the
	 * other end and 6 to 8 the centre fill, all split into left and right halves.
	 */
	static class PopupButtonGUIObject extends GUIObject {
		BufferedImage fArrowImages[][];

		PopupButtonGUIObject (Insets shadow) {
			super (9, 3, shadow);
			fArrowImages = new BufferedImage[2][3];
			initArtwork();
		}
		
		void initArtwork() {
			if (fImages[0][0] != null)
				return;
			
			for (int state = 0; state < fStateCount; state++) {
				// these are individual arrow ends
				fImages[state][0] = ArtworkStore.GetArtwork (ArtworkStore.rPixListPopupButtonArrowEndsTop, state);
				fImages[state][1] = ArtworkStore.GetArtwork (ArtworkStore.rPixListPopupButtonArrowEndsStretch, state);
				fImages[state][2] = ArtworkStore.GetArtwork (ArtworkStore.rPixListPopupButtonArrowEndsBottom, state);

				// these are for (blank) text fills  
				fImages[state][3] = ArtworkStore.GetArtwork (2436, state);
				fImages[state][4] = ArtworkStore.GetArtwork (2437, state);
				fImages[state][5] = ArtworkStore.GetArtwork (2438, state);

				fImages[state][6] = ArtworkStore.GetArtwork (2439, state);
				fImages[state][7] = ArtworkStore.GetArtwork (2440, state);
				fImages[state][8] = ArtworkStore.GetArtwork (2441, state);
			}
			
			// [0][*] enabled, [1][*] disabled
			fArrowImages[0][0] = ArtworkStore.GetArtwork(350, 0);
			fArrowImages[1][0] = ArtworkStore.GetArtwork(350, 2);
			
			fArrowImages[0][1] = ArtworkStore.GetArtwork(356, 0);
			fArrowImages[1][1] = ArtworkStore.GetArtwork(356, 1);
			
		}
				
		/**
		 * Tiles the chosen half of the middle piece between the top and bottom pieces, then draws
		 * those halves at their natural heights. The middle is skipped when the pieces leave no
		 * room.
		 */
		void drawEnd (Graphics g, int left, int top, int width, int height,
							BufferedImage imgTop,
							BufferedImage imgMiddle,
							BufferedImage imgBottom,
							int side) {
			
			int topHeight = imgTop.getHeight(), bottomHeight = imgBottom.getHeight();
			int bottom = top + height;
			int middleHeight = height - (topHeight + bottomHeight);
			
			if (middleHeight > 0)
				TileLeftRightSplitImage (g, imgMiddle, 
					left, top + imgTop.getHeight(), width, middleHeight, side);
				
			DrawLeftRightSplitImage (g, imgTop, left, top,  side);

			DrawLeftRightSplitImage (g, imgBottom, 
				left, bottom - bottomHeight, side);
		}	
		
		/**
		 * Draws only the arrow end and its arrow. Its height is one pixel more than the bounds.
		 * Right-to-left places the left half of the art; otherwise the right half is used.
		 */
		public void drawArrowEnd (Graphics g, 
						Rectangle bounds,
						int state,
						int orientation) {
			int left = bounds.x;
			int top = bounds.y;
			int width = bounds.width;
			int height = bounds.height + 1; 

			int whichSide = (orientation & kThemeAdornmentRightToLeft) != 0 ? kLeft : kRight;
		
			BufferedImage twoTone[] = fImages[state];
			
			int x = twoTone[0].getWidth() / 2;
			
			drawEnd (g, left, top, x, height,
							twoTone[kCornerTopLeft], 
							twoTone[kCornerTopRight],
							twoTone[kCornerBottomLeft], 
							whichSide);
		
			drawArrow (g, left, top, x, height, state, orientation);
		}
		
		/**
		 * Left to right, the arrow end goes at the right and the other end at the left; right to
		 * left swaps them. leftCap is half the arrow-end width and rightCap half the other end's
		 * width. The centre fill spans the gap, its top and bottom rows tiled and its middle
		 * stretched.
		 */
		public void draw (Graphics g, int left, int top, int width, int height, 
						final int state, int adornments) {
				
			BufferedImage twoTone[] = fImages[state];
	
			final int bottom = top + height;
			final int right = left + width;
						
			int rightCap = twoTone[3].getWidth() / 2;
			int leftCap = twoTone[0].getWidth() / 2;
			
			// draw the ends of the bar
			int x1 = 0, x2 = 0, side1 = kLeft, side2 = kRight, middleX = 0;
						
			if ((adornments & kThemeAdornmentRightToLeft) == 0) {
				x1 = right - leftCap;
				x2 = left;
				side1 = kRight;
				side2 = kLeft;
				middleX = left + rightCap;
			}
			
			else {
				x1 = left;
				x2 = right - rightCap;
				side1 = kLeft;
				side2 = kRight;
				middleX = left + leftCap;
			}
				
			drawEnd (g, x1, top, leftCap,  height,
							twoTone[0], 
							twoTone[1],
							twoTone[2], side1);

			drawArrow (g, x1, top, leftCap, height, state, adornments);
		
			drawEnd (g, x2, top, rightCap,  height,
						twoTone[3], 
						twoTone[4],
						twoTone[5], side2);
								
			// draw the center fill							
			
			int topHeight = twoTone[6].getHeight(), bottomHeight = twoTone[8].getHeight();
		
			int middleWidth = width - (rightCap + leftCap);
			int middleHeight = height - (topHeight + bottomHeight);
				
			DrawTiledImageInRect (g, twoTone[6], middleX, top, middleWidth,  topHeight);
	
			g.drawImage (twoTone[7], 
				middleX, top + topHeight,
				middleX + middleWidth,
				top + topHeight + middleHeight,
				0, 0, twoTone[7].getWidth(), twoTone[7].getHeight(), null); 

			DrawTiledImageInRect (g, twoTone[8], 
					middleX, bottom - bottomHeight, 
					middleWidth, bottomHeight);

		}
		
		/**
		 * Disabled (index 2) picks the disabled arrow and the down-arrow bit the second shape. The
		 * arrow is centred in the end's width less the shadow insets, and shifted by the right
		 * shadow inset for right-to-left.
		 */
		void drawArrow (Graphics g, int left, int top, int width, int height, 
						final int state, int adornments) {
				
			int whichIndex = (state == kIndexDisabled) ? 1 : 0;
			int orientWhichIndex = (adornments & kThemeAdornmentArrowDownArrow) > 0 ? 1 : 0;
			BufferedImage arrowImage = fArrowImages[whichIndex][orientWhichIndex];
			
			int areaWidth = width - (fShadowInsets.left + fShadowInsets.right);
			int areaHeight = height;
			int x = left + areaWidth / 2 - arrowImage.getWidth()/2;
			
			if ((adornments & kThemeAdornmentRightToLeft) > 0)
				x += fShadowInsets.right;
			
			g.drawImage (arrowImage, x, 
						top + areaHeight/2 - arrowImage.getHeight()/2, 
						null);
						     

		}
	}

	/**
	 * Three images per state: the text end at 0, the fill at 1, and the arrow end at 2. The arrow
	 * art is indexed like the large popup's.
	 */
	static class SmallPopupButtonGUIObject extends GUIObject {
		BufferedImage fArrowImages[][];

		SmallPopupButtonGUIObject(Insets shadow) {
			super (3, 3, shadow);
			fArrowImages = new BufferedImage[2][2];
			initArtwork();
		}
		
		void initArtwork() {

			if (fImages[0][0] != null)
				return;
			
			for (int state = 0; state < fStateCount; state++) {
				fImages[state][0] = ArtworkStore.GetArtwork (3000, state);
				fImages[state][1] = ArtworkStore.GetArtwork (3010, state);
				fImages[state][2] = ArtworkStore.GetArtwork (ArtworkStore.rPixListSmPopupButtonArrowEnds, state);
			}
			
			// [0][*] enabled, [1][*] disabled
			fArrowImages[0][0] = ArtworkStore.GetArtwork(2503, 0);
			fArrowImages[1][0] = ArtworkStore.GetArtwork(2503, 1);
			
			fArrowImages[0][1] = ArtworkStore.GetArtwork(355, 0);
			fArrowImages[1][1] = ArtworkStore.GetArtwork(355, 1);	
		}
 
		/**
		 * Left to right, the text end supplies the left cap and the arrow end the right cap, with
		 * the arrow at the right end; right to left swaps them. The body's height is the fill
		 * image's height.
		 */
		public void draw (Graphics g, int left, int top, int width, int height, final int state,  
					int orientation) {
			int x;
			BufferedImage twoTone1, twoTone2;			
			
			if ((orientation & kThemeAdornmentRightToLeft) == 0) {
				twoTone1 = fImages[state][0];
				twoTone2 = fImages[state][2];
				x = left + width - twoTone2.getWidth() / 2;
			}
			
			else {
				twoTone1 = fImages[state][2];
				twoTone2 = fImages[state][0];
				x = left;
			}
											
			GUIRenderer.DrawHorizontalCappedObject (g,
					left, top, width, fImages[state][1].getHeight(),
					fImages[state][1], twoTone1, twoTone2);

			drawArrow (g, x, top, state,	orientation);
		}
		
		/**
		 * Centres the arrow in half the arrow-end image less the shadow insets. With shadow (1, 2,
		 * 3, 3) and a 30-wide arrow end that area is 15 - 5 = 10 wide, so the arrow sits 5 pixels
		 * minus half its width from left.
		 */
		void drawArrow (Graphics g, int left, int top, final int state, int adornments) {
			
			int whichIndex = (state == kIndexDisabled) ? 1 : 0;
			int arrowIndex = ((adornments & kThemeAdornmentArrowDownArrow) > 0)
					? 1 : 0;
			BufferedImage arrowImage = fArrowImages[whichIndex][arrowIndex];
				
			BufferedImage twoTone2 = fImages[state][2];

			int areaWidth = twoTone2.getWidth() / 2 - (fShadowInsets.left + fShadowInsets.right);
			int areaHeight = twoTone2.getHeight() - (fShadowInsets.top + fShadowInsets.bottom);

			int x = left + areaWidth / 2 - arrowImage.getWidth()/2;
			
			if ((adornments & kThemeAdornmentRightToLeft) > 0)
				x += fShadowInsets.right;
			
			g.drawImage (arrowImage, x, 
						top + areaHeight/2 - arrowImage.getHeight()/2, 
						null);
						
		}

		/**
		 * Draws only the arrow-end half at its natural size, then the arrow at the bounds' origin.
		 */
		public void drawArrowEnd (Graphics g, Rectangle bounds, 
							final int state, final int orientation) {
			int top = bounds.y;
			int left = bounds.x;

			int whichSide = (orientation & kThemeAdornmentRightToLeft) != 0 ? kLeft : kRight;
		
			GUIRenderer.DrawLeftRightSplitImage(g, 
					fImages[state][2], 
					left, top, 
					whichSide);													

			drawArrow (g, left, top, state,  orientation);					
		}
	}
	
	 // ************************************************* UTILITY METHODS ************************************/
	
	
	static void DrawImage (Graphics g, BufferedImage image, int left, int top, int width, int height,
						int imgWidth,
						int imgHeight) {
		// Copies an imgWidth x imgHeight region starting kSrcXInsets across and kSrcYInsets down,
		// scaled into the destination. With imgWidth 10 the source columns are 6 to 16.
		g.drawImage (image, 
			left, 		top, 
			left + width,	top + height,
			kSrcXInsets,	kSrcYInsets, 
			kSrcXInsets + imgWidth, kSrcYInsets + imgHeight, null);
	}
	
	/**
	 * The left cap is the plain inset region, so this delegates unchanged.
	 */
	static void DrawLeftCapImage (Graphics g, BufferedImage image, int left, int top, int width, int height,
						int imgWidth,
						int imgHeight) {
		DrawImage (g, image, left, top, width, height, imgWidth, imgHeight);
	}
	
	/**
	 * The right cap is the region just past the left one: source columns kSrcXInsets + imgWidth to
	 * kSrcXInsets + 2 * imgWidth.
	 */
	static void DrawRightCapImage (Graphics g, BufferedImage image, int left, int top, int width, int height,
						int imgWidth,
						int imgHeight) {
		g.drawImage (image, 
			left, 		top, 
			left + width,	top + height,
			kSrcXInsets + imgWidth,	kSrcYInsets,
			kSrcXInsets + imgWidth + imgWidth,	kSrcYInsets + imgHeight,
			null);
	}

	/**
	 * Uses the host's graphics when g is null. The rectangle is measured from the origin at the
	 * focus inset, not from bounds.x and bounds.y.
	 */
	static void DrawFocusRect(Graphics g, GUIRendererHost h, int keyboardFocusInset, 
												Rectangle bounds) {
                                                            
		if (g == null)
			g = h.getGraphics();
                        
		g.setColor (Color.black);
		g.drawRect (keyboardFocusInset, 
				keyboardFocusInset, 
				bounds.width -  keyboardFocusInset,
				bounds.height - keyboardFocusInset);
	}
	
	static final int kTabBorderLeftInset = 10;
	static final int kTabBorderRightInset = 10;
	static final int kTabBorderTopInset = 7;
	static final int kTabBorderBottomInset = 13;
	
	
	/**
	 * These overloads draw in black, or in the given colour, with vertical centring (value 0).
	 */
	public static void DrawTitle (Graphics g, Font f, FontMetrics metrics, String s, int justification,
	                   int left, int top, int width, int height) {
		DrawTitle (g, Color.black, f, metrics, s, justification, 0, left, top, width, height);
	}
	
	                   
	public static void DrawTitle (Graphics g, Color c, Font f, FontMetrics metrics, String s, int justification,
	                   int left, int top, int width, int height) {
		DrawTitle (g, c, f, metrics, s, justification, 0, left, top, width, height);
	}                     

	/**
	 * Centres vertically by placing the baseline half the ascent below the midline: top 10, height
	 * 20 and ascent 12 give a baseline of 26. Top justification puts the baseline one ascent below
	 * top, and bottom puts it at the bottom edge. An unknown horizontal value draws nothing, and
	 * right-justified text keeps a 2-pixel margin.
	 */
	public static void DrawTitle (Graphics g, Color c, Font f, FontMetrics metrics, String s, int horizontalJustification,
	                   int verticalJustification, int left, int top, int width, int height) {
		
		int stringWidth = metrics.stringWidth (s);
		int stringHeight = metrics.getAscent();
		
		int baseline = top + height/2;
		baseline = baseline + stringHeight/2;
		
		g.setFont (f);
		g.setColor (c);
		
		int kRightJustifiedTextMargin = 2;
		
		switch (verticalJustification) {
			case kCenterJustified:
				baseline = top + height/2;
				baseline = baseline + stringHeight/2;
				break;
			
			case kTopJustified:
				baseline = top + stringHeight;
				break;
				
			case kBottomJustified:
				baseline = top + height;
				break;
		}
		
		switch (horizontalJustification) {
			
			case kCenterJustified:	
				g.drawString (s, left + width/2 - stringWidth/2,  baseline);
				break;
				
			case kLeftJustified:
				g.drawString (s, left, baseline); 
				break;
				
			case kRightJustified:
				g.drawString (s, left + width - (stringWidth + kRightJustifiedTextMargin), baseline);
				break;
		}
	}
	
	/**
	 * Holds the Carbon lock around the Appearance call and releases it even if the call throws.
	 * The one-element array receives the result, and it stays 0 if the call does not write it.
	 */
	static int GetThemeMetric (int which) {
		int value[] = { 0 };
		
		try {
			CarbonLock.acquire();
			AppearanceFunctions.GetThemeMetric(which, value);
		} finally {
			CarbonLock.release();
		}
		
		return value[0];
	}

	static BufferedImage GetCheckboxImage (int        state,    // one of the array index constants
							int        checkState,
							boolean    isRadio,
							boolean    isLarge,   // normal vs small checkbox size
							boolean    active
						) {


		
		// active picks the normal art and inactive the unavailable art. isLarge then chooses
		// between the regular and small sets.
		BufferedImage rArray[];
		if (active) {
			if (isRadio)
				rArray = (isLarge) ? sRadio: sSmRadio;
			else
				rArray = (isLarge) ? sCheckbox: sSmCheckbox;
		}
		else {
			if (isRadio)
				rArray = (isLarge) ? sUnavailableRadio: sUnavailableSmRadio;
			else
				rArray = (isLarge) ? sUnavailableCheckbox: sUnavailableSmCheckbox;
		}

		// Each state index owns three consecutive images, one per check value, so checkState must
		// be 0..2. For example, state kIndexDisabled (2) with checkState 1 picks entry 7 of the
		// nine-entry array.
		return rArray[state*3 + checkState];	/* check state */
	}

	/**
	 * Fills the four edge/background/arrow slots for indices 0 to 2 only; any other state leaves
	 * the caller's array unchanged.
	 */
	static void GetPopupButtonImages (int state, 
							BufferedImage images[])  {

            switch (state) {
                case kIndexNormal:
                                    images[0] = sPopupButtonBlueEdgeNormal;
                                    images[1] = sPopupButtonWhiteBackgroundEdgeNormal;
                                    images[2] = sPopupButtonWhiteBackgroundFillNormal;
                                    images[3] = sPopupButtonBlackArrowsNormal;
                                    break;
                                
                case kIndexPressed:
                                    images[0] = sPopupButtonBlueEdgePressed;
                                    images[1] = sPopupButtonWhiteBackgroundEdgePressed;
                                    images[2] = sPopupButtonWhiteBackgroundFillPressed;
                                    images[3] = sPopupButtonBlackArrowsNormal;
                                    break;
                                
                case kIndexDisabled:
                                    images[0] = sPopupButtonBlueEdgeDisabled;
                                    images[1] = sPopupButtonWhiteBackgroundEdgeDisabled;
                                    images[2] = sPopupButtonWhiteBackgroundFillDisabled;
                                    images[3] = sPopupButtonBlackArrowsDisabled;
                                    break;
            }
        }

	/**
	 * Fills the caps and middle pair for indices 0 to 3. Any other index leaves the array
	 * unchanged, so the caller's entries stay null.
	 */
	static void GetPushButtonImages (int state, BufferedImage images[]) {
		switch (state) {
			case kIndexNormal:
				images[0] = sPushButtonNormalCaps;
				images[1] = sPushButtonNormalMiddle;
				break;
				
			case kIndexPressed:
				images[0] = sPushButtonPressedCaps;
				images[1] = sPushButtonPressedMiddle;
				break;
				
			case kIndexDisabled:
				images[0] = sPushButtonDisabledCaps;
				images[1] = sPushButtonDisabledMiddle;
				break;

			case kIndexButtonOn:
				images[0] = sPushButtonDefaultCaps;
				images[1] = sPushButtonDefaultMiddle;
				break;

		}
	}	
	
	/**
	 * One image per state, drawn at its natural size. Width and height are taken from the state 0
	 * image, so all states are assumed the same size.
	 */
	static class GUIElement {
		BufferedImage fImages[];	// one image per state
		int fStateCount;

		/**
		 * Allocates only. The other constructors load the artwork, and getWidth/getHeight need
		 * state 0 loaded.
		 */
		GUIElement (final int stateCount) {
			fStateCount = stateCount;
			fImages = new BufferedImage[fStateCount];
		}
	
	
		GUIElement (final int capsID, int stateCount) {
			this (stateCount);
			initArtwork (capsID);
		}	
	
		GUIElement (final int[] capsID, int stateCount) {
			this (stateCount);
			initArtwork (capsID);
		}	
	
		/**
		 * Returns early once state 0 is loaded. Otherwise fills every state slot from the artwork
		 * ID.
		 */
		void initArtwork(int capsID) {
			if (fImages[0] != null)
				return;
				
			for (int state = 0; state < fStateCount; state++) {
				fImages[state] = ArtworkStore.GetArtwork (capsID, state);
			}
		}
	
		void initArtwork(int[] capsID) {
			if (fImages[0] != null)
				return;
				
			for (int state = 0; state < fStateCount; state++) {
				fImages[state] = ArtworkStore.GetArtwork (capsID, state);
			}
		}

		public int getWidth() {
			return fImages[0].getWidth();
		}
		
		public int getHeight() {
			return fImages[0].getHeight();
		}

		/**
		 * state must be below the state count given at construction, or the array index throws.
		 */
		public void draw(final Graphics g, int left, int top,  final int state) {
			g.drawImage (fImages[state], left, top, null);
		}
	
		public void draw(final Graphics g, Rectangle bounds, final int state) {
			draw (g, bounds.x, bounds.y, state);
		}
	}
}
