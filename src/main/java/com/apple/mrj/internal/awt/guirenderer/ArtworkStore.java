/*
 * Turns widget artwork held by native code into BufferedImage objects for a GUI renderer. A caller
 * names a picture with a two-int descriptor, a resource ID and a state index. The descriptor is
 * either one of the prebuilt k-prefixed arrays or is built by an overload from an ID table with
 * one entry per theme. GetArtwork passes the descriptor to native GetImageData, which writes a
 * handle, a pixel address, a width and a height into a four-slot array. Those values are wrapped
 * in a NativeRGBARaster and the shared color model, and the image's graphics configuration is set
 * to non-writable. The theme overloads choose the table entry through getCurrentThemeID, which
 * asks native code once and keeps the answer in sCurrentTheme; the static initializer loads the
 * native library before any of this can run.
 */
package com.apple.mrj.internal.awt.guirenderer;

import com.apple.mrj.internal.awt.graphics.VBIGraphicsConfiguration;

import java.awt.image.BufferedImage;
import java.awt.image.MacDirectColorModel;
import java.security.AccessController;

import sun.security.action.LoadLibraryAction;

/**
 * Holds only static members: state-index constants, resource ID constants and tables, prebuilt
 * descriptors, and the methods that fetch artwork. All constants are fixed when the class is
 * initialized, after the native library has been loaded.
 */
public class ArtworkStore
{
	/**
	 * Gives its results only by writing into offscreen_data, since it returns void. GetArtwork
	 * reads slot 0 as a handle, slot 1 as a pixel address, slot 2 as the width and slot 3 as the
	 * height, so the array passed in needs at least four slots. awork is read as { resource ID,
	 * state }.
	 */
	private static native void GetImageData(int[] awork, int[] offscreen_data);

	static {
		// Runs once, at class initialization, so the library is loaded before GetImageData or
		// initTheme can be called. Without it, the first native call would throw
		// UnsatisfiedLinkError. doPrivileged makes the load depend on this class's own permissions
		// rather than on those of every caller on the stack.
		AccessController.doPrivileged(new LoadLibraryAction("awt"));
	}

	/**
	 * State indices for push buttons. Each widget family below starts its own numbering at 0, so a
	 * value only has meaning together with the resource ID it is paired with in a descriptor.
	 */
	public static final int kPushButtonActive = 0;
	public static final int kPushButtonPressed = 1;
	public static final int kPushButtonInactive = 2;
	
	/**
	 * The nine radio and checkbox states form three rows (active, pressed, inactive) of three
	 * columns (unchecked, checked, mixed), so the index is 3 * row + column. For example, pressed
	 * and checked is 3 * 1 + 1 = 4, the value used by kCheckboxPressedChecked and
	 * kRadioPressedChecked.
	 */
	public static final int kRadioCheckActiveUnchecked = 0;
	public static final int kRadioCheckActiveChecked = 1;
	public static final int kRadioCheckActiveMixed = 2;
	public static final int kRadioCheckPressedUnchecked = 3;
	public static final int kRadioCheckPressedChecked = 4;
	public static final int kRadioCheckPressedMixed = 5;
	public static final int kRadioCheckInactiveUnchecked = 6;
	public static final int kRadioCheckInactiveChecked = 7;
	public static final int kRadioCheckInactiveMixed = 8;
	
	/**
	 * Unlike the radio and checkbox grid, these do not keep a clean three-per-row layout.
	 * PressedOn and PressedMixed are both 4, and all three inactive names are 5, so any of those
	 * names selects the same state slot. Use the numbers themselves when matching against native
	 * state indices.
	 */
	public static final int kBevelButtonActiveOff = 0;
	public static final int kBevelButtonActiveOn = 1;
	public static final int kBevelButtonActiveMixed = 2;
	public static final int kBevelButtonPressedOff = 3;
	public static final int kBevelButtonPressedOn = 4;
	public static final int kBevelButtonPressedMixed = 4;
	public static final int kBevelButtonInactiveOff = 5;
	public static final int kBevelButtonInactiveOn = 5;
	public static final int kBevelButtonInactiveMixed = 5;
    
	/**
	 * The nine disclosure states are grouped by direction in blocks of three (active, pressed,
	 * inactive): right is 0 to 2, down is 3 to 5 and left is 6 to 8. For example, pressed pointing
	 * down is 3 * 1 + 1 = 4.
	 */
	public static final int kDisclosureActiveRight = 0;
	public static final int kDisclosurePressedRight = 1;
	public static final int kDisclosureInactiveRight = 2;
	public static final int kDisclosureActiveDown = 3;
	public static final int kDisclosurePressedDown = 4;
	public static final int kDisclosureInactiveDown = 5;
	public static final int kDisclosureActiveLeft = 6;
	public static final int kDisclosurePressedLeft = 7;
	public static final int kDisclosureInactiveLeft = 8;
	/**
	 * The focus values start again at 0 and run 0 to 2, one per direction. They form a separate
	 * range from the nine disclosure states above, so a focus value must not be mixed with those
	 * indices.
	 */
	public static final int kDisclosureFocusRight = 0;
	public static final int kDisclosureFocusDown = 1;
	public static final int kDisclosureFocusLeft = 2;
	
	/**
	 * The popup arrow states end in Disabled where most other families say Inactive. The number,
	 * not the name, is what reaches the native side.
	 */
	public static final int kPopupArrowActive = 0;
	public static final int kPopupArrowPressed = 1;
	public static final int kPopupArrowDisabled = 2;
	
	/**
	 * The pressed state is split by which arrow is held: 1 means up and 2 means down. The inactive
	 * state comes after both, at 3.
	 */
	public static final int kLittleArrowsActive = 0;
	public static final int kLittleArrowsPressedUp = 1;
	public static final int kLittleArrowsPressedDown = 2;
	public static final int kLittleArrowsInactive = 3;
	
	/**
	 * Track, endcap and slider thumb states share one layout for 0 to 2. Index 3 means inactive
	 * for tracks and endcaps but ghost for the slider thumb.
	 */
	public static final int kTrackEnabled = 0;
	public static final int kTrackPressed = 1;
	public static final int kTrackDisabled = 2;
	public static final int kTrackInactive = 3;
	
	public static final int kTrackEndcapEnabled = 0;
	public static final int kTrackEndcapPressed = 1;
	public static final int kTrackEndcapDisabled = 2;
	public static final int kTrackEndcapInactive = 3;
	
	public static final int kSliderThumbEnabled = 0;
	public static final int kSliderThumbPressed = 1;
	public static final int kSliderThumbDisabled = 2;
	public static final int kSliderThumbGhost = 3;
	
	public static final int kGrowBoxActive = 0;
	public static final int kGrowBoxInactive = 1;
	public static final int kGrowBoxNoGrow = 2;
	
	/**
	 * The two pressed states are not next to each other. Outside-pressed is 1 and inside-pressed
	 * is 4, with the two disabled-style states placed between them.
	 */
	public static final int kArrowPixActive = 0;
	public static final int kArrowPixOutsidePressed = 1;
	public static final int kArrowPixNothingToScroll = 2;
	public static final int kArrowPixDisabled = 3;
	public static final int kArrowPixInsidePressed = 4;

	/**
	 * Window widget states run 0 to 7. The two CloseDirty states take 6 and 7.
	 */
	public static final int kWindowWidgetPixActive = 0;
	public static final int kWindowWidgetPixPressed = 1;
	public static final int kWindowWidgetPixInactive = 2;
	public static final int kWindowWidgetPixRollover = 3;
	public static final int kWindowWidgetPixDisabled = 4;
	public static final int kWindowWidgetPixInactiveDisabled = 5;
	public static final int kWindowWidgetPixCloseDirtyRollover = 6;
	public static final int kWindowWidgetPixCloseDirtyPressed = 7;
	
	/**
	 * These values start at 6 and overlap the CloseDirty values above: 6 and 7 appear under both
	 * sets of names. A state number here only identifies a picture together with the resource it
	 * is used with.
	 */
	public static final int kWindowWidgetPixSWMOffActive = 6;
	public static final int kWindowWidgetPixSWMOffPressed = 7;
	public static final int kWindowWidgetPixSWMOffInactive = 8;
	public static final int kWindowWidgetPixSWMOffRollover = 9;
	public static final int kWindowWidgetPixSWMOffDisabled = 10;
	public static final int kWindowWidgetPixSWMOffInactiveDisabled = 11;
	
	/**
	 * Menu item marks have three states. The grabber constants that follow have only two, active
	 * and inactive.
	 */
	public static final int kMenuItemMarkPixActive = 0;
	public static final int kMenuItemMarkPixSelected = 1;
	public static final int kMenuItemMarkPixDisabled = 2;
	
	public static final int kGrabberPixActive = 0;
	public static final int kGrabberPixInactive = 1;

	/* Menu Artwork */
	public static final int rPixListMenuHierarchicalArrow = 250;
	public static final int rPixListMenuScrollingUpArrow = 251;
	public static final int rPixListMenuScrollingDownArrow = 252;
	/**
	 * Resource IDs for menu item marks, numbered in sequence from 260 to 263. They are plain ints,
	 * so they go to the id-based GetArtwork overloads without any theme lookup.
	 */
	public static final int rPixListMenuItemCheckMark = 260;
	public static final int rPixListMenuItemDiamondMark = 261;	
	public static final int rPixListMenuItemBulletMark = 262;	
	public static final int rPixListMenuItemDashMark = 263;	
	
	/* Control Artwork */
	// Array entries are indexed by theme ID (blue, graphite, clear)
	public static final int [] rPixListCheckbox =  new int[] { 300, 2231, 2068 };
	/**
	 * Singleton IDs such as this focus ring have one resource for every theme. Pass them to
	 * GetArtwork(int, int) rather than to an overload that indexes an array.
	 */
	public static final int rPixListCheckboxFocus = 301;
	public static final int [] rPixListRadioButton = new int [] { 310, 2232, 2073 };
	public static final int rPixListRadioButtonFocus = 311;
	public static final int rPixListLittleArrows = 350;
	public static final int rPixListLittleArrowsFocus = 351;				
	/**
	 * Has the same value, 356, as rPixListPopupButtonDropDownArrows and
	 * rPixListDisclosureButtonArrows, so all three names select one resource.
	 */
	public static final int rPixListPopupButtonArrowLarge = 356;
	/**
	 * Popup arrow IDs go up by one per size, from 3pt to 11pt. Each direction group starts at its
	 * own base: 360 for the default, 370 for right, 380 for left and 385 for up. For example, 7pt
	 * pointing left is 380 + 2 = 382.
	 */
	public static final int rPixListPopupArrow3pt = 360;
	public static final int rPixListPopupArrow5pt = 361;
	public static final int rPixListPopupArrow7pt = 362;
	public static final int rPixListPopupArrow9pt = 363;
	public static final int rPixListPopupArrow11pt = 364;
	public static final int rPixListPopupArrow3ptRight = 370;
	public static final int rPixListPopupArrow5ptRight = 371;
	public static final int rPixListPopupArrow7ptRight = 372;
	public static final int rPixListPopupArrow9ptRight = 373;
	public static final int rPixListPopupArrow11ptRight = 374;
	public static final int rPixListPopupArrow3ptLeft = 380;
	public static final int rPixListPopupArrow5ptLeft = 381;
	public static final int rPixListPopupArrow7ptLeft = 382;
	public static final int rPixListPopupArrow9ptLeft = 383;
	public static final int rPixListPopupArrow11ptLeft = 384;
	public static final int rPixListPopupArrow3ptUp = 385;
	public static final int rPixListPopupArrow5ptUp = 386;
	public static final int rPixListPopupArrow7ptUp = 387;
	public static final int rPixListPopupArrow9ptUp = 388;
	public static final int rPixListPopupArrow11ptUp = 389;
	public static final int rPixListAsyncArrows = 390;

	/**
	 * Grow box variants for drawers, detached windows and the small size. kWindowGrowBoxRight
	 * below uses the detached-right ID, 456.
	 */
	public static final int rPixListGrowBoxDrawerRight = 454;
	public static final int rPixListGrowBoxDrawerLeft = 455;
	public static final int rPixListGrowBoxDetachedRight = 456;
	public static final int rPixListGrowBoxDetachedLeft = 457;
	public static final int rPixListSmGrowBoxRight = 458;
	public static final int rPixListSmGrowBoxLeft = 459;
	public static final int rPixListSmGrowBoxDetachedLeft = 463;
	public static final int rPixListDisclosureFocus = 341;

	/**
	 * 340 is the plain disclosure list; the focus list is 341. The tree arrow descriptors further
	 * down use the transitions ID, 1026, instead.
	 */
	public static final int rPixListDisclosure = 340;
	public static final int rPixListDisclosureTransitions = 1026;

	/**
	 * Three-entry tables are read through the theme overloads, where the current theme picks the
	 * entry. The prebuilt kPushButton descriptors copy only entry [0], so those descriptors fetch
	 * the first theme's artwork whatever the current theme is.
	 */
	public static final int [] rPixListPushButtonCaps = new int[]{ 2009, 2233, 2083 };
	public static final int [] rPixListPushButtonFill = new int[]{ 2010, 2234, 2088 };
	/**
	 * The inactive-disabled IDs are single ints with no per-theme table, so any theme draws the
	 * same disabled caps and fill.
	 */
	public static final int rPixListPushButtonCapsInactiveDisabled = 2419;
	public static final int rPixListPushButtonFillInactiveDisabled = 2420;
	
	/**
	 * Slider thumb tables by direction. Horizontal and Vertical hold identical values, { 2056,
	 * 2246, 2188 }, so both orientations select the same thumb resources.
	 */
	public static final int [] rPixListSliderThumbSouth = new int[]{ 2011, 2235, 2093 };	
	public static final int [] rPixListSliderThumbNorth = new int[]{ 2055, 2245, 2183 };	
	public static final int [] rPixListSliderThumbHorizontal = new int[]{ 2056, 2246, 2188 };	
	public static final int [] rPixListSliderThumbEast = new int[]{ 2059, 2247, 2193 };	
	public static final int [] rPixListSliderThumbWest = new int[]{ 2060, 2248, 2198 };	
	public static final int [] rPixListSliderThumbVertical = new int[]{ 2056, 2246, 2188 };	
	/**
	 * Inactive thumbs use one resource per axis pair, not one per direction: north and south share
	 * 2201, and east and west share 2213.
	 */
	public static final int rPixListSliderThumbNorthSouthInactive = 2201;
	public static final int rPixListSliderThumbEastWestInactive = 2213;
	
	public static final int rPixListSliderHTrackCaps = 2012;	
	public static final int rPixListSliderHTrackFill = 2013;	
	public static final int rPixListSliderVTrackCaps = 2057;	
	public static final int rPixListSliderVTrackFill = 2058;	
	public static final int rPixListHorzTickMark = 395;
	public static final int rPixListVertTickMark =396;
	public static final int rPixListPopupButtonTextEndCap = 2014;
	public static final int rPixListPopupButtonTextEndFill = 2015;
	/**
	 * The popup button arrow end has per-theme artwork, and the kPopupButtonBlueEdge descriptors
	 * take its entry [0], 2016. The inactive form is a single ID, 2200.
	 */
	public static final int [] rPixListPopupButtonArrowEnds = new int[]{ 2016, 2236, 2098 };	
	public static final int rPixListPopupButtonArrowEndsInactive = 2200;
	/**
	 * Top, stretch and bottom pieces for a popup arrow end of variable height. Each has a theme
	 * table, while the disabled forms are single IDs.
	 */
	public static final int [] rPixListPopupButtonArrowEndsTop = new int[]{ 2430 , 2443, 2442 };	
	public static final int [] rPixListPopupButtonArrowEndsStretch = new int[]{ 2431 , 2445, 2444 };	
	public static final int [] rPixListPopupButtonArrowEndsBottom = new int[]{ 2432 , 2447, 2446 };	
	
	public static final int rPixListPopupButtonArrowEndsTopDisabled = 2433;
	public static final int rPixListPopupButtonArrowEndsStretchDisabled = 2434;
	public static final int rPixListPopupButtonArrowEndsBottomDisabled = 2435;
	
	/**
	 * Has the same value, 350, as rPixListLittleArrows. The kPopupButtonBlackArrows descriptors
	 * are built from this name.
	 */
	public static final int rPixListPopupButtonPopupArrows = 350;
	public static final int rPixListPopupButtonDropDownArrows = 356;
	public static final int rPixListArrowButtonCapsInactive = 2290;
	public static final int rPixListArrowButtonFillInactive = 2292;
	
	/**
	 * Only the active disclosure button caps and fill vary by theme. The arrow button inactive IDs
	 * above, 2290 and 2292, have no theme tables.
	 */
	public static final int [] rPixListDisclosureButtonCapsActive  = new int[]{ 2291 , 2299, 2298 };
	public static final int [] rPixListDisclosureButtonFillActive  = new int[]{ 2293 , 2305, 2304 };
	
	public static final int rPixListDisclosureButtonArrows = 356;
	public static final int rPixListHScrollTrackCaps = 2031;
	public static final int rPixListHScrollTrackFill = 2032;
	public static final int rPixListVScrollTrackCaps = 2039;	
	public static final int rPixListVScrollTrackFill = 2040;	
	/**
	 * Standard scroll arrow tables. The kScrollbar arrow descriptors use entry [0]. Calling
	 * GetArtwork(awork, state, false) with one of these always takes entry 2; for example, Down
	 * gives 2361.
	 */
	public static final int [] rPixListScrollArrowsStdUp = new int[]{ 321, 2356, 2355 };	
	public static final int [] rPixListScrollArrowsStdDown = new int[]{ 322, 2362, 2361 };	
	public static final int [] rPixListScrollArrowsStdLeft = new int[]{ 331, 2282, 2281 };	
	public static final int [] rPixListScrollArrowsStdRight = new int[]{ 332, 2287, 2286 };	
	/**
	 * For scroll thumbs, only the active caps and fill come per theme. Inactive ones are single
	 * IDs, so the inactive look does not follow the theme.
	 */
	public static final int [] rPixListHScrollThumbFillActive = new int[]{ 2036, 2238, 2118 };	
	public static final int rPixListHScrollThumbFillInactive = 2123;
	public static final int [] rPixListHScrollThumbCapsActive = new int[]{ 2033, 2237, 2103 };	
	public static final int rPixListHScrollThumbCapsInactive = 2106;
	public static final int [] rPixListVScrollThumbFillActive= new int[]{ 2044, 2240, 2148 };	
	public static final int rPixListVScrollThumbFillInactive = 2045;
	public static final int [] rPixListVScrollThumbCapsActive= new int[]{ 2041, 2239, 2133 };	
	public static final int rPixListVScrollThumbCapsInactive= 2138;
	public static final int rPixListProgressBarBackgroundCaps = 2800;
	public static final int rPixListProgressBarBackgroundFill = 2810;
	/**
	 * Blue and clear both map to 2840, so only the graphite theme changes the look of a completed
	 * bar.
	 */
	public static final int [] rPixListProgressBarIndicatorComplete = new int[]{ 2840 , 10101, 2840 };	
	/**
	 * Entry 2 is 2830, the same value as rPixListProgressBarIndicatorInactive, so on the clear
	 * theme the active and inactive indicators use one resource.
	 */
	public static final int [] rPixListProgressBarIndicatorActive = new int[]{ 2820 , 10091, 2830 };
	public static final int rPixListProgressBarIndicatorInactive = 2830;
	public static final int rPixListIndProgressBarBackgroundCaps = 2850;
	public static final int rPixListIndProgressBarBackgroundFill = 2860;
	/**
	 * Same layout as the determinate bar: entry 2 equals the inactive ID, 2880.
	 */
	public static final int [] rPixListIndProgressBarIndicatorActive = new int[]{ 2870 , 10111, 2880 };
	public static final int rPixListIndProgressBarIndicatorInactive = 2880;


	/**
	 * Only the selected separator and fill of a list header follow the theme. The normal forms and
	 * the sort arrows are single IDs.
	 */
	public static final int [] rPixListListHeaderSeparatorSelected = new int[]{ 2221, 2254, 2253 };
	public static final int rPixListListHeaderSeparatorNormal = 2222;
	public static final int [] rPixListListHeaderFillSelected = new int[]{ 2223, 2260, 2259 };
	public static final int rPixListListHeaderFillNormal = 2224;
	public static final int rPixListListHeaderSortArrows = 2220;
	public static final int rPixListHorizontalPaneSplitter = 2327;
	public static final int rPixListHorizontalPaneSplitterThumb = 2328;
	public static final int rPixListGrabber = 490;
	
	/**
	 * Foreground tab caps and fill come in a theme table for the active state and a single ID for
	 * the inactive one. The kLargeTab descriptors take entry [0] of these tables.
	 */
	public static final int [] rPixListForegroundTabCaps = new int[]{ 2396 , 2406, 2405 };	
	public static final int rPixListForegroundTabInactive = 2397;
	public static final int [] rPixListForegroundTabFill = new int[]{ 2398 , 2412, 2411 };	
	public static final int rPixListForegroundTabFillInactive = 2399;
		
	/**
	 * The EW tab tables follow the same layout: one entry per theme for the active look and a
	 * single ID for the inactive look.
	 */
	public static final int [] rPixListEWForegroundTabCaps = new int[]{ 4020 , 4021, 13089 };
	public static final int rPixListEWForegroundTabCapsInactive = 4030;
	public static final int [] rPixListEWForegroundTabFill = new int[]{ 4040 , 13091, 13090 };
	public static final int rPixListEWForegroundTabFillInactive = 4050;
	
	public static final int rPixListSecondaryTabCaps = 2400;
	public static final int rPixListSecondaryTabFill = 2413;
	public static final int rPixListEWSecondaryTabCaps = 4060;
	public static final int rPixListEWSecondaryTabFill = 4070;

	public static final int [] rPixListTabPaneBarCaps = new int[]{ 2382 , 2389, 2388 };	
	public static final int [] rPixListTabPaneBar = new int[]{ 2383 , 2395, 2394 };	
	public static final int rPixListTabPaneCorners = 2378;
	public static final int rPixListTabPaneTopBottom= 2379;
	public static final int rPixListTabPaneLeftRight= 2380;
	public static final int rPixListTabPaneFill= 2381;
	
	public static final int [] rPixListLittleArrowsButton = new int[]{ 2307 , 2323, 2322 };	
	public static final int rPixListLittleArrowsInactive = 2308;
	public static final int rPixListLittleArrowsButtonArrows = 2306;
	
	/**
	 * Small checkbox and radio tables per theme. Their inactive forms, 2560 and 2580, are single
	 * IDs listed further down.
	 */
	public static final int [] rPixListSmCheckbox = new int[] { 2550 , 2552, 2551 };
	public static final int [] rPixListSmRadioButton = new int[] { 2570 , 2572, 2571 };
	
	/**
	 * Small slider thumb tables. As with the large thumbs, Horizontal and Vertical are identical;
	 * kSliderThumbRound takes entry [0] of the horizontal table, 2528.
	 */
	public static final int [] rPixListSmSliderThumbSouth = new int[] { 2532 , 2543, 2542 };
	public static final int [] rPixListSmSliderThumbNorth = new int[] { 2534 , 2545, 2544 };
	public static final int [] rPixListSmSliderThumbHorizontal = new int[] { 2528 , 2541, 2540 };
	public static final int [] rPixListSmSliderThumbEast = new int[] { 2536 , 2547, 2546 };
	public static final int [] rPixListSmSliderThumbWest = new int[] { 2538 , 2549, 2548 };
	public static final int [] rPixListSmSliderThumbVertical = new int[] { 2528 , 2541, 2540 };

	
	public static final int rPixListSmSliderThumbRoundInactive = 2529;
	public static final int rPixListSmSliderHTrackCaps = 2526;
	public static final int rPixListSmSliderHTrackFill = 2527;
	public static final int rPixListSmSliderThumbDownInactive = 2533;
	public static final int rPixListSmSliderThumbUpInactive = 2535;
	public static final int rPixListSmSliderThumbEastInactive = 2537;	
	public static final int rPixListSmSliderThumbWestInactive = 2539;
	public static final int rPixListSmSliderVTrackCaps = 2530;
	public static final int rPixListSmSliderVTrackFill = 2531;
	public static final int rPixListSmCheckboxInactive = 2560;
	public static final int rPixListSmRadioButtonInactive = 2580;

	public static final int rPixListSmProgressBarBackgroundFill = 2263;	
	public static final int rPixListSmProgressBarBackgroundCaps = 2262;
	/**
	 * Entry 2 is 2265, the same value as the small inactive indicator on the next line.
	 */
	public static final int [] rPixListSmProgressBarIndicatorActive = new int[] { 2264 , 10031, 2265 };
	public static final int rPixListSmProgressBarIndicatorInactive = 2265;
	/**
	 * Blue and clear share 2590, so only graphite differs for the complete state.
	 */
	public static final int [] rPixListSmProgressBarIndicatorComplete = new int[] { 2590 , 10071, 2590 };

	public static final int rPixListSmVProgressBarBackgroundCaps = 2421;
	public static final int rPixListSmVProgressBarBackgroundFill = 2422;
	public static final int [] rPixListSmVProgressBarIndicatorActive = new int[] { 2423 , 10051, 2424 };
	public static final int rPixListSmVProgressBarIndicatorInactive = 2424;
	public static final int [] rPixListSmVProgressBarIndicatorComplete = new int[] { 2600 , 10081, 2600 };
	/**
	 * Background entry 2 equals the inactive ID, 2332, the same pattern as the small progress
	 * indicators.
	 */
	public static final int [] rPixListSmIndProgressBackgroundActive = new int[] { 2331 , 10041, 2332 };
	public static final int rPixListSmIndProgressBackgroundInactive = 2332;
	public static final int rPixListSmIndProgressBackgroundCaps = 2329;
	public static final int rPixListSmIndProgressBackgroundFill = 2330;
	
	public static final int rPixListSmVIndProgressBackgroundCaps = 2425;
	public static final int rPixListSmVIndProgressBackgroundFill = 2426;
	public static final int [] rPixListSmVIndProgressIndicator = new int[] { 2427 , 2428, 10061 };
	
	/**
	 * Small foreground tab tables. kSmallTabCapsNormal and kSmallTabFillNormal take entry [0]:
	 * caps 2506 and fill 2508.
	 */
	public static final int [] rPixListSmForegroundTabCaps = new int[] { 2506 , 2523, 2522 };
	public static final int rPixListSmForegroundTabCapsInactive = 2507;
	public static final int [] rPixListSmForegroundTabFill = new int[] { 2508 , 2525, 2524 };
	public static final int rPixListSmForegroundTabFillInactive = 2509;
	public static final int [] rPixListSmEWForegroundTabCaps = new int[] { 4080 , 13093, 13092 };
	public static final int rPixListSmEWForegroundTabCapsInactive = 4090;
	public static final int [] rPixListSmEWForegroundTabFill = new int[] { 4100 , 13095, 13094 };
	public static final int rPixListSmEWForegroundTabFillInactive = 4110;
	/**
	 * Secondary small tabs have single IDs. The kSecondarySmallTab descriptors pick top or bottom
	 * and normal or hilite through the state value.
	 */
	public static final int rPixListSmSecondaryTabCaps = 2510;
	public static final int rPixListSmSecondaryTabFill = 2511;
	public static final int rPixListSmEWSecondaryTabCaps = 4120;
	public static final int rPixListSmEWSecondaryTabFill = 4130;
	public static final int [] rPixListSmTabPaneBarCaps = new int[] { 2504 , 2519, 2518 };
	public static final int [] rPixListSmTabPaneBarFill = new int[] { 2505 , 2521, 2520 };
	
	/**
	 * The small popup button is built from top, bottom and stretch pieces. Only the arrow end
	 * pieces have theme tables; the text-side pieces are single IDs.
	 */
	public static final int rPixListSmPopupButtonTextEndCap = 3000;
	public static final int [] rPixListSmPopupButtonArrowEnds = new int[] { 3020 , 10421, 10422 };
	public static final int [] rPixListSmPopupButtonArrowEndsTop = new int[] { 2491 , 2512, 2514 };
	public static final int rPixListSmPopupButtonArrowEndsTopInactive = 2492;
	public static final int [] rPixListSmPopupButtonArrowEndsBottom = new int[] { 2493 , 2514, 2515 };
	public static final int rPixListSmPopupButtonArrowEndsBottomInactive = 2494;
	public static final int [] rPixListSmPopupButtonArrowEndsStretch = new int[] { 2495 , 2516, 1517 };
	public static final int rPixListSmPopupButtonArrowEndsStretchInactive = 2496;
	public static final int rPixListSmPopupButtonTextFill = 3010;
	public static final int rPixListSmPopupButtonTextEndCapTop = 2497;
	public static final int rPixListSmPopupButtonTextEndCapBottom = 2498;
	public static final int rPixListSmPopupButtonTextEndCapStretch = 2499;
	public static final int rPixListSmPopupButtonFillTop = 2500;
	public static final int rPixListSmPopupButtonFillBottom = 2501;
	public static final int rPixListSmPopupButtonFillStretch = 2502;
	public static final int rPixListSmPopupButtonPopupArrows = 2503;
	public static final int rPixListSmPopupButtonDropDownArrows = 355;
	
	/**
	 * The round button varies by theme. Its inactive-disabled form, 2418, is a single ID defined
	 * further down.
	 */
	public static final int [] rPixListRoundButton = new int[] { 2377 , 2466, 2465 };
						
	public static final int rPixListSmVScrollTrackCaps = 2610;
	public static final int rPixListSmVScrollTrackFill = 2620;
	public static final int rPixListSmHScrollTrackCaps = 2690;
	public static final int rPixListSmHScrollTrackFill = 2700;

	/**
	 * Small scroll thumb caps and fill come in theme tables for the active and ghost looks, while
	 * the inactive look uses single IDs.
	 */
	public static final int [] rPixListSmVScrollThumbCaps = new int[] { 2630 , 10261, 10336 };
	public static final int rPixListSmVScrollThumbCapsInactive = 2640;
	public static final int [] rPixListSmVScrollThumbFillActive = new int[] { 2660 , 10281, 10338 };
	public static final int rPixListSmVScrollThumbFillInactive = 2670;
	public static final int [] rPixListSmVScrollThumbCapsGhost = new int[] { 2650 , 10271, 10337 };
	public static final int [] rPixListSmVScrollThumbFillGhost = new int[] { 2680 , 10291, 10339 };
	public static final int [] rPixListSmHScrollThumbCaps = new int[] { 2710 , 10301, 10340 };
	public static final int rPixListSmHScrollThumbCapsInactive = 2720;
	public static final int [] rPixListSmHScrollThumbFillActive = new int[] { 2740 , 10311, 10341 };
	public static final int rPixListSmHScrollThumbFillInactive = 2750;
	public static final int [] rPixListSmHScrollThumbCapsGhost = new int[] { 2730 , 10331, 10342 };
	public static final int [] rPixListSmHScrollThumbFillGhost = new int[] { 2760 , 10321, 10343 };
	
	/**
	 * Entries 0 and 2 are both 471, so blue and clear fetch the same small up arrow.
	 */
	public static final int [] rPixListSmScrollArrowsStdUp = new int[] { 471 , 10221, 471 };
	public static final int [] rPixListSmScrollArrowsStdDown = new int[] { 472 , 10231, 10333 };
	public static final int [] rPixListSmScrollArrowsStdLeft = new int[] { 481 , 10241, 10334 };
	public static final int [] rPixListSmScrollArrowsStdRight = new int[] { 482 , 10251, 10335 };

	public static final int rPixListWindowTitlebarCaps = 2004;
	public static final int rPixListWindowTitlebarFill = 2005;
	/**
	 * Large window title bar buttons per theme. kWindowCloseButton, kWindowMinimizeButton and
	 * kWindowMaximizeButton take entry [0]: 200, 210 and 220.
	 */
	public static final int [] rPixListWindowLargeCloseBox = new int[] { 200 , 10161, 10182 };
	public static final int [] rPixListWindowLargeCollapse = new int[] { 210 , 10171, 10183 };
	public static final int [] rPixListWindowLargeZoom = new int[] { 220 , 10181, 10184 };
	public static final int rPixListGrowBoxRight = 450;
	public static final int rPixListGrowBoxRightDialog = 2464;
	/**
	 * Blue and clear share 3081, so only graphite selects a different toolbar button.
	 */
	public static final int [] rPixListWindowToolbarButton = new int[] { 3081, 3082, 3081 };
	public static final int [] rPixListWindowSmallestCloseBox = new int[] { 2204 , 10361, 13072 };
	public static final int [] rPixListWindowSmallestCollapse = new int[] { 2205 , 13071, 13073 };
	public static final int [] rPixListWindowSmallestZoom = new int[] { 2206 , 10381, 13074 };
	public static final int [] rPixListWindowSmCloseBox = new int[] { 201 , 10191, 10212 };
	public static final int [] rPixListWindowSmCollapse = new int[] { 211 , 10201, 10213 };
	public static final int [] rPixListWindowSmZoom = new int[] { 221 , 10211, 10214 };
	public static final int rPixListWindowHeaderSides = 2202;
	public static final int rPixListWindowHeaderFill = 2203;
	
	/**
	 * Movable modal windows have their own sides and title bar IDs, separate from the document
	 * window title bar IDs above.
	 */
	public static final int rPixListMovableModalSides = 2270;
	public static final int rPixListMovableModalTitlebarCaps = 2267;
	public static final int rPixListMovableModalTitlebarFill = 2268;
	
	/**
	 * Drawer windows use separate frame and shadow pieces, each split into corners, top and
	 * bottom, and left and right.
	 */
	public static final int rPixListDrawerWindowFrameCorners = 2225;
	public static final int rPixListDrawerWindowFrameTopBottom= 2226;
	public static final int rPixListDrawerWindowFrameLeftRight= 2227;
	public static final int rPixListDrawerWindowShadowCorners = 2228;
	public static final int rPixListDrawerWindowShadowTopBottom= 2229;
	public static final int rPixListDrawerWindowShadowLeftRight= 2230;
	
	
	/**
	 * Dialog window frame pieces. The top and bottom ID, 2026, sits between the corners ID, 2025,
	 * and the left and right ID, 2027.
	 */
	public static final int rPixListDialogWindowCorners = 2025;
	public static final int rPixListDialogWindowLeftRight = 2027;
	public static final int rPixListDialogWindowTopBottom = 2026;
	
	public static final int rPixListRootMenuCaps = 2028;	
	public static final int rPixListRootMenuFill = 2029;	
	/**
	 * The root menu center varies by theme, while its caps and fill are single IDs.
	 */
	public static final int [] rPixListRootMenuCenter = new int[] { 2030 ,10001,10142};

	public static final int [] rPixListHScrollThumbCapsGhost = new int[] { 2035, 2349, 1350 };
	public static final int [] rPixListHScrollThumbFillGhost = new int[] { 2038, 2343, 2344 };
	public static final int [] rPixListVScrollThumbCapsGhost = new int[] { 2043, 2367, 2368 };
	public static final int [] rPixListVScrollThumbFillGhost = new int[] { 2046, 2373, 2374 };
	/**
	 * Image wells and bevel buttons are each drawn from four pieces: corners, top and bottom
	 * edges, left and right edges, and fill. The kBevelButton descriptors pair each bevel piece
	 * with state 0, 1 or 2.
	 */
	public static final int rPixListImageWellCorners = 2047;
	public static final int rPixListImageWellTopBottom = 2048;
	public static final int rPixListImageWellLeftRight = 2049;
	public static final int rPixListImageWellFill = 2050;
	public static final int rPixListBevelButtonCorners = 2051;
	public static final int rPixListBevelButtonTopBottom = 2052;
	public static final int rPixListBevelButtonLeftRight = 2053;
	public static final int rPixListBevelButtonFill = 2054;
	/**
	 * kMenuItemSelectedBackground takes entry [0], 2063. The unselected menu background, 2061, is
	 * a single ID.
	 */
	public static final int [] rPixListMenuTitleSelectedFill = new int[] { 2062, 10011, 10143};
	public static final int [] rPixListMenuItemSelectedFill = new int[] { 2063, 10021, 10144};
	
	public static final int rPixListMenuBackgroundFill = 2061;
	
	public static final int rPixListHorizontalSeparator = 2316;
	public static final int rPixListVerticalSeparator = 2317;
	
	public static final int rPixListEditTextListBoxCorners = 2324;
	public static final int rPixListEditTextListBoxTopBottom = 2325;
	public static final int rPixListEditTextListBoxLeftRight = 2326;
	
	public static final int rPixListWindowPlacardEdgeLineVertical = 2770;	
	public static final int rPixListWindowPlacardEdgeLineHorizontal = 2780;	
	
	public static final int rPixListWindowRelevanceIndicatorFill = 2790;	

	public static final int rPixListVProgressBarBackgroundCaps = 2890;
	public static final int rPixListVProgressBarBackgroundFill = 2900;
	/**
	 * Graphite and clear share 10121, so only the blue theme uses the separate vertical indicator
	 * 2910.
	 */
	public static final int [] rPixListVProgressBarIndicatorActive = new int[] { 2910, 10121, 10121 };
	public static final int rPixListVProgressBarIndicatorInactive = 2920;
	public static final int [] rPixListVProgressBarIndicatorComplete = new int[] { 2970, 10141, 10141 };

	public static final int rPixListVIndProgressBarBackgroundCaps = 2930;
	public static final int rPixListVIndProgressBarBackgroundFill = 2940;
	/**
	 * As with the determinate vertical bar, the last two entries are equal.
	 */
	public static final int [] rPixListVIndProgressBarIndicatorActive = new int[] { 2950, 10131, 10131 };
	public static final int rPixListVIndProgressBarIndicatorInactive = 2960;
	/**
	 * Small push button tables per theme. Each top, bottom and stretch piece also has a single-ID
	 * inactive form.
	 */
	public static final int [] rPixListSmPushButtonCaps = new int[] { 2980, 10401, 10402 };
	public static final int [] rPixListSmPushButtonFill = new int[] { 2990, 10411, 10412 };
	public static final int [] rPixListSmPushButtonCapTop = new int[] { 2467, 2479, 2480 };
	public static final int rPixListSmPushButtonCapTopInactive = 2468;
	public static final int [] rPixListSmPushButtonCapBottom = new int[] { 2469, 2481, 2482 };
	public static final int rPixListSmPushButtonCapBottomInactive = 2470;
	public static final int [] rPixListSmPushButtonCapsStretch = new int[] { 2471, 2483, 2484 };
	public static final int rPixListSmPushButtonCapsStretchInactive = 2472;
	public static final int [] rPixListSmPushButtonFillTop = new int[] { 2473, 2485, 2486 };
	public static final int rPixListSmPushButtonFillTopInactive = 2474;
	public static final int [] rPixListSmPushButtonFillBottom = new int[] { 2475, 2487, 2488 };
	public static final int rPixListSmPushButtonFillBottomInactive = 2476;
	public static final int [] rPixListSmPushButtonFillStretch = new int[] { 2477, 2489, 2490 };
	public static final int rPixListSmPushButtonFillStretchInactive = 2476;
	/**
	 * Group box frames come as corners, top and bottom, and left and right pieces. The secondary
	 * group also has a fill ID.
	 */
	public static final int rPixListPrimaryGroupCorners = 2309;
	public static final int rPixListPrimaryGroupTopBottom = 2310;
	public static final int rPixListPrimaryGroupLeftRight = 2311;
	public static final int rPixListSecondaryGroupCorners = 2312;
	public static final int rPixListSecondaryGroupTopBottom = 2313;
	public static final int rPixListSecondaryGroupLeftRight = 2314;
	public static final int rPixListSecondaryGroupFill = 2315;
	/**
	 * Butted bevel buttons split the side pieces into separate left and right IDs, where the plain
	 * bevel button uses one left and right piece.
	 */
	public static final int rPixListButtedBevelButtonCorners = 3030;
	public static final int rPixListButtedBevelButtonFill = 3040;
	public static final int rPixListButtedBevelButtonTopBottom = 3050;
	public static final int rPixListButtedBevelButtonLeft = 3060;
	public static final int rPixListButtedBevelButtonRight = 3070;
	
	public static final int rPixListMenuCallout = 3090;

	public static final int rPixListSmSliderVertTick = 4000;
	public static final int rPixListSmSliderHorzTick = 4010;

	/**
	 * The remaining IDs are single-resource artwork that has no per-theme tables.
	 */
	public static final int rPixListUtilWindowTitleNoTitleText = 2208;
	public static final int rPixListUtilWindowTitleWithText = 2210;
	public static final int rPixListSideUtilWindowTitleNoTitleText = 2216;
	public static final int rPixListSideUtilWindowTitleWithText = 2217;
	public static final int rPixListLeftArrowArrowButton = 2261;
	public static final int rPixListListHeaderMenuControl = 2266;
	public static final int rPixListDialogBackground = 2269;
	public static final int rPixListSheetFill = 2275;
	public static final int rPixListWindowPlacard = 2375;
	public static final int rPixListLeftArrowRoundButton = 2376;
	public static final int rPixListLargeRoundButton = 2414;
	public static final int rPixListHelpViewerIcons = 2415;
	/**
	 * Tab pane bars for west, east and south placements, each with a bar table and a caps table
	 * per theme.
	 */
	public static final int []  rPixListWTabPaneBar = new int[] { 4140, 13096, 13097};
	public static final int []  rPixListWTabPaneBarCaps = new int[] { 4150, 13098, 13099};
	public static final int []  rPixListETabPaneBar = new int[] { 4160, 13100, 13101};
	public static final int []  rPixListETabPaneBarCaps = new int[] { 4170, 13102, 13103};
	public static final int []  rPixListSTabPaneBar = new int[] { 4180, 13104, 13105};
	public static final int []  rPixListSTabPaneBarCaps = new int[] { 4190, 13106, 13107};
	public static final int rPixListCheckboxInactiveDisabled = 2416;
	public static final int rPixListRadioButtonInactiveDisabled = 2417;
	public static final int rPixListRoundButtonInactiveDisabled = 2418;

	public static final int rPixListPopupTextEndCapTop = 2436;
	public static final int rPixListPopupTextEndCapStretch = 2437;
	public static final int rPixListPopupTextEndCapBottom = 2438;
	public static final int rPixListPopupTextEndFillTop = 2439;
	public static final int rPixListPopupTextEndFillStretch = 2440;
	public static final int rPixListPopupTextEndFillBottom = 2441;
	/**
	 * Push button pieces of variable height per theme. Each has an inactive single ID, numbered
	 * one above its active blue entry: for example, 2448 and 2449.
	 */
	public static final int [] rPixListPushButtonCapsTopBottom = new int[] { 2448, 2456, 2457 };
	public static final int rPixListPushButtonCapsTopBottomInactive = 2449;
	public static final int [] rPixListPushButtonCapsStretch = new int[] { 2450, 2458, 2459 };
	public static final int rPixListPushButtonCapsStretchInactive = 2451;
	public static final int [] rPixListPushButtonFillTopBottom = new int[] { 2452, 2460, 2461 };
	public static final int rPixListPushButtonFillTopBottomInactive = 2453;
	public static final int [] rPixListPushButtonFillStretch = new int[] { 2454, 2462, 2463 };
	public static final int rPixListPushButtonFillStretchInactive = 2455;

	// Artwork descriptors: { resource ID, state }
	public static final int [] kPushButtonNormalEndCaps = new int[] { rPixListPushButtonCaps[0], 0 };
	/**
	 * Push button descriptors use states 0 normal, 1 pressed, 2 disabled and 3 default. Default,
	 * 3, has no matching kPushButton state constant, which only go up to 2. Caps and fill take the
	 * same state for each look.
	 */
	public static final int [] kPushButtonDefaultEndCaps = new int[] { rPixListPushButtonCaps[0], 3 };
	public static final int [] kPushButtonDisabledEndCaps = new int[] { rPixListPushButtonCaps[0], 2 };
	public static final int [] kPushButtonPressedEndCaps = new int[] { rPixListPushButtonCaps[0], 1 };
	public static final int [] kPushButtonNormalFill = new int[] { rPixListPushButtonFill[0], 0 };
	public static final int [] kPushButtonDefaultFill = new int[] { rPixListPushButtonFill[0], 3 };
	public static final int [] kPushButtonDisabledFill = new int[] { rPixListPushButtonFill[0], 2 };
	public static final int [] kPushButtonPressedFill = new int[] { rPixListPushButtonFill[0], 1 };
	
	/**
	 * Each bevel piece gets the same state per look: 0 normal, 1 pressed, 2 disabled. A renderer
	 * drawing all four pieces should pass one consistent set of descriptors.
	 */
	public static final int[] kBevelButtonNormalCorners = new int[] { rPixListBevelButtonCorners, 0 };
	public static final int[] kBevelButtonNormalTopBottomEdges = new int[] { rPixListBevelButtonTopBottom, 0 };
	public static final int[] kBevelButtonNormalLeftRightEdges = new int[] { rPixListBevelButtonLeftRight, 0 };
	public static final int[] kBevelButtonNormalFill = new int[] { rPixListBevelButtonFill, 0 };
	
	public static final int[] kBevelButtonPressedCorners = new int[] { rPixListBevelButtonCorners, 1 };
	public static final int[] kBevelButtonPressedTopBottomEdges = new int[] { rPixListBevelButtonTopBottom, 1 };
	public static final int[] kBevelButtonPressedLeftRightEdges = new int[] { rPixListBevelButtonLeftRight, 1 };
	public static final int[] kBevelButtonPressedFill = new int[] { rPixListBevelButtonFill, 1 };
	
	public static final int[] kBevelButtonDisabledCorners = new int[] { rPixListBevelButtonCorners, 2 };
	public static final int[] kBevelButtonDisabledTopBottomEdges = new int[] { rPixListBevelButtonTopBottom, 2 };
	public static final int[] kBevelButtonDisabledLeftRightEdges = new int[] { rPixListBevelButtonLeftRight, 2 };
	public static final int[] kBevelButtonDisabledFill = new int[] { rPixListBevelButtonFill, 2 };
		
	/**
	 * Popup descriptors use states 0 normal, 1 pressed and 2 disabled for the edge, background
	 * fill and background edge.
	 */
	public static final int [] kPopupButtonBlueEdgeNormal = new int[] {rPixListPopupButtonArrowEnds[0], 0};
	public static final int [] kPopupButtonBlueEdgePressed = new int[] { rPixListPopupButtonArrowEnds[0], 1 };
	public static final int [] kPopupButtonBlueEdgeDisabled = new int[] { rPixListPopupButtonArrowEnds[0], 2 };
	public static final int [] kPopupButtonWhiteBackgroundFillNormal = new int[] { rPixListPopupButtonTextEndFill, 0 };
	public static final int [] kPopupButtonWhiteBackgroundFillPressed = new int[] { rPixListPopupButtonTextEndFill, 1 };
	public static final int [] kPopupButtonWhiteBackgroundFillDisabled = new int[] { rPixListPopupButtonTextEndFill, 2 };
	public static final int [] kPopupButtonWhiteBackgroundEdgeNormal = new int[] { rPixListPopupButtonTextEndCap, 0 };
	public static final int [] kPopupButtonWhiteBackgroundEdgePressed = new int[] { rPixListPopupButtonTextEndCap, 1 };
	public static final int [] kPopupButtonWhiteBackgroundEdgeDisabled = new int[] { rPixListPopupButtonTextEndCap, 2 };
	/**
	 * The black arrows have only normal and disabled descriptors. There is no pressed one, so
	 * state 1 is never prebuilt for this resource.
	 */
	public static final int [] kPopupButtonBlackArrowsNormal = new int[] { rPixListPopupButtonPopupArrows, 0 };
	public static final int [] kPopupButtonBlackArrowsDisabled = new int[] { rPixListPopupButtonPopupArrows, 2 };

	
	/**
	 * The checkbox states match the radio and checkbox grid: 0, 1, 3, 4, 6 and 7. The mixed states
	 * 2, 5 and 8 have no prebuilt descriptor.
	 */
	public static final int [] kCheckboxNormal = new int[] { rPixListCheckbox[0], 0 };
	public static final int [] kCheckboxNormalChecked = new int[] { rPixListCheckbox[0], 1 };
	public static final int [] kCheckboxPressed = new int[] { rPixListCheckbox[0], 3 };
	public static final int [] kCheckboxPressedChecked = new int[] { rPixListCheckbox[0], 4 };
	public static final int [] kCheckboxInactive = new int[] { rPixListCheckbox[0], 6 };
	public static final int [] kCheckboxInactiveChecked = new int[] { rPixListCheckbox[0], 7 };
	
	/**
	 * The radio descriptors cover only the active and pressed rows, states 0, 1, 3 and 4. There
	 * are no inactive or mixed radio descriptors.
	 */
	public static final int [] kRadioNormal = new int[] { rPixListRadioButton[0], 0 };
	public static final int [] kRadioNormalChecked = new int[] { rPixListRadioButton[0], 1 };
	public static final int [] kRadioPressed = new int[] { rPixListRadioButton[0], 3 };
	public static final int [] kRadioPressedChecked = new int[] { rPixListRadioButton[0], 4 };
	
	/**
	 * Scrollbar arrow descriptors take entry [0] of the standard arrow tables, with states 0
	 * normal, 1 pressed and 2 disabled.
	 */
	public static final int [] kScrollbarVerticalTopNormal = new int[] { rPixListScrollArrowsStdUp[0], 0 };
	public static final int [] kScrollbarVerticalTopPressed = new int[] { rPixListScrollArrowsStdUp[0], 1 };
	public static final int [] kScrollbarVerticalTopDisabled = new int[] { rPixListScrollArrowsStdUp[0], 2 };
	public static final int [] kScrollbarVerticalBottomNormal = new int[] { rPixListScrollArrowsStdDown[0], 0 };
	public static final int [] kScrollbarVerticalBottomPressed = new int[] { rPixListScrollArrowsStdDown[0], 1 };
	public static final int [] kScrollbarVerticalBottomDisabled = new int[] { rPixListScrollArrowsStdDown[0], 2 };
	public static final int [] kScrollbarHorizontalLeftNormal = new int[] { rPixListScrollArrowsStdLeft[0], 0 };
	public static final int [] kScrollbarHorizontalLeftPressed = new int[] { rPixListScrollArrowsStdLeft[0], 1 };
	public static final int [] kScrollbarHorizontalLeftDisabled = new int[] { rPixListScrollArrowsStdLeft[0], 2 };
	public static final int [] kScrollbarHorizontalRightNormal = new int[] { rPixListScrollArrowsStdRight[0], 0 };
	public static final int [] kScrollbarHorizontalRightPressed = new int[] { rPixListScrollArrowsStdRight[0], 1 };
	public static final int [] kScrollbarHorizontalRightDisabled = new int[] { rPixListScrollArrowsStdRight[0], 2 };
	
	/**
	 * The track uses the plain vertical fill ID, state 0. The thumb caps use sixteen states, 0 to
	 * 15, of one resource, and the fill has a single state 0.
	 */
	public static final int [] kScrollbarVerticalScrollBarTrack = new int[] { rPixListVScrollTrackFill, 0 };
	public static final int [] kScrollbarVerticalTrackThumbCaps0 = new int[] { rPixListVScrollThumbCapsActive[0], 0 };
	public static final int [] kScrollbarVerticalTrackThumbCaps1 = new int[] { rPixListVScrollThumbCapsActive[0], 1 };
	public static final int [] kScrollbarVerticalTrackThumbCaps2 = new int[] { rPixListVScrollThumbCapsActive[0], 2 };
	public static final int [] kScrollbarVerticalTrackThumbCaps3 = new int[] { rPixListVScrollThumbCapsActive[0], 3 };
	public static final int [] kScrollbarVerticalTrackThumbCaps4 = new int[] { rPixListVScrollThumbCapsActive[0], 4 };
	public static final int [] kScrollbarVerticalTrackThumbCaps5 = new int[] { rPixListVScrollThumbCapsActive[0], 5 };
	public static final int [] kScrollbarVerticalTrackThumbCaps6 = new int[] { rPixListVScrollThumbCapsActive[0], 6 };
	public static final int [] kScrollbarVerticalTrackThumbCaps7 = new int[] { rPixListVScrollThumbCapsActive[0], 7 };
	public static final int [] kScrollbarVerticalTrackThumbCaps8 = new int[] { rPixListVScrollThumbCapsActive[0], 8 };
	public static final int [] kScrollbarVerticalTrackThumbCaps9 = new int[] { rPixListVScrollThumbCapsActive[0], 9 };
	public static final int [] kScrollbarVerticalTrackThumbCaps10 = new int[] { rPixListVScrollThumbCapsActive[0], 10 };
	public static final int [] kScrollbarVerticalTrackThumbCaps11 = new int[] { rPixListVScrollThumbCapsActive[0], 11 };
	public static final int [] kScrollbarVerticalTrackThumbCaps12 = new int[] { rPixListVScrollThumbCapsActive[0], 12 };
	public static final int [] kScrollbarVerticalTrackThumbCaps13 = new int[] { rPixListVScrollThumbCapsActive[0], 13 };
	public static final int [] kScrollbarVerticalTrackThumbCaps14 = new int[] { rPixListVScrollThumbCapsActive[0], 14 };
	public static final int [] kScrollbarVerticalTrackThumbCaps15 = new int[] { rPixListVScrollThumbCapsActive[0], 15 };
	public static final int [] kScrollbarVerticalTrackThumbFill = new int[] { rPixListVScrollThumbFillActive[0], 0 };
	
	/**
	 * This horizontal set mirrors the vertical one: a track fill, sixteen thumb cap states and a
	 * state 0 thumb fill.
	 */
	public static final int [] kScrollbarHorizontalScrollBarTrack = new int[] { rPixListHScrollTrackFill, 0 };
	public static final int [] kScrollbarHorizontalTrackThumbCaps0 = new int[] { rPixListHScrollThumbCapsActive[0], 0 };
	public static final int [] kScrollbarHorizontalTrackThumbCaps1 = new int[] { rPixListHScrollThumbCapsActive[0], 1 };
	public static final int [] kScrollbarHorizontalTrackThumbCaps2 = new int[] { rPixListHScrollThumbCapsActive[0], 2 };
	public static final int [] kScrollbarHorizontalTrackThumbCaps3 = new int[] { rPixListHScrollThumbCapsActive[0], 3 };
	public static final int [] kScrollbarHorizontalTrackThumbCaps4 = new int[] { rPixListHScrollThumbCapsActive[0], 4 };
	public static final int [] kScrollbarHorizontalTrackThumbCaps5 = new int[] { rPixListHScrollThumbCapsActive[0], 5 };
	public static final int [] kScrollbarHorizontalTrackThumbCaps6 = new int[] { rPixListHScrollThumbCapsActive[0], 6 };
	public static final int [] kScrollbarHorizontalTrackThumbCaps7 = new int[] { rPixListHScrollThumbCapsActive[0], 7 };
	public static final int [] kScrollbarHorizontalTrackThumbCaps8 = new int[] { rPixListHScrollThumbCapsActive[0], 8 };
	public static final int [] kScrollbarHorizontalTrackThumbCaps9 = new int[] { rPixListHScrollThumbCapsActive[0], 9 };
	public static final int [] kScrollbarHorizontalTrackThumbCaps10 = new int[] { rPixListHScrollThumbCapsActive[0], 10 };
	public static final int [] kScrollbarHorizontalTrackThumbCaps11 = new int[] { rPixListHScrollThumbCapsActive[0], 11 };
	public static final int [] kScrollbarHorizontalTrackThumbCaps12 = new int[] { rPixListHScrollThumbCapsActive[0], 12 };
	public static final int [] kScrollbarHorizontalTrackThumbCaps13 = new int[] { rPixListHScrollThumbCapsActive[0], 13 };
	public static final int [] kScrollbarHorizontalTrackThumbCaps14 = new int[] { rPixListHScrollThumbCapsActive[0], 14 };
	public static final int [] kScrollbarHorizontalTrackThumbCaps15 = new int[] { rPixListHScrollThumbCapsActive[0], 15 };
	public static final int [] kScrollbarHorizontalTrackThumbFill = new int[] { rPixListHScrollThumbFillActive[0], 0 };
	
	/**
	 * Slider descriptors are all state 0. The round thumb uses the small horizontal thumb
	 * resource, pointing up uses the south table and pointing right uses the east table.
	 */
	public static final int [] kSliderHorizontalTrackFill = new int[] { rPixListSliderHTrackFill, 0 };
	public static final int [] kSliderHorizontalTrackCaps = new int[] { rPixListSliderHTrackCaps, 0 };
	public static final int [] kSliderVerticalTrackFill = new int[] { rPixListSliderVTrackFill, 0 };
	public static final int [] kSliderVerticalTrackCaps = new int[] { rPixListSliderVTrackCaps, 0 };
	public static final int [] kSliderThumbRound = new int[] { rPixListSmSliderThumbHorizontal[0], 0 };
	public static final int [] kSliderThumbPointUp = new int[] { rPixListSliderThumbSouth[0], 0 };
	public static final int [] kSliderThumbPointRight = new int[] { rPixListSliderThumbEast[0], 0 };
	
	/**
	 * Small tab states: 0 is a top tab and 2 is a bottom tab. Secondary tabs use 0 and 1 for top
	 * normal and hilite, and 3 and 4 for bottom normal and hilite.
	 */
	public static final int[] kSmallTabCapsNormal = new int[] { rPixListSmForegroundTabCaps[0], 0 };
	public static final int[] kSmallTabFillNormal = new int[] { rPixListSmForegroundTabFill[0], 0 };
	public static final int[] kBottomSmallTabCapsNormal = new int[] { rPixListSmForegroundTabCaps[0], 2 };
	public static final int[] kBottomSmallTabFillNormal = new int[] { rPixListSmForegroundTabFill[0], 2 };
	public static final int[] kSecondarySmallTabCapsNormal = new int[] { rPixListSmSecondaryTabCaps, 0 };
	public static final int[] kSecondarySmallTabFillNormal = new int[] { rPixListSmSecondaryTabFill, 0 };
	public static final int[] kSecondarySmallTabCapsHilite = new int[] { rPixListSmSecondaryTabCaps, 1 };
	public static final int[] kSecondarySmallTabFillHilite = new int[] { rPixListSmSecondaryTabFill, 1 };
	public static final int[] kSecondaryBottomSmallTabCapsNormal = new int[] { rPixListSmSecondaryTabCaps, 3 };
	public static final int[] kSecondaryBottomSmallTabFillNormal = new int[] { rPixListSmSecondaryTabFill, 3 };
	public static final int[] kSecondaryBottomSmallTabCapsHilite = new int[] { rPixListSmSecondaryTabCaps, 4 };
	public static final int[] kSecondaryBottomSmallTabFillHilite = new int[] { rPixListSmSecondaryTabFill, 4 };

	
	/**
	 * Secondary large tabs use all six states: top normal, hilite and inactive at 0 to 2, and the
	 * bottom versions at 3 to 5. For example, bottom inactive is 3 + 2 = 5.
	 */
	public static final int[] kLargeTabCapsNormal = new int[] { rPixListForegroundTabCaps[0], 0 };
	public static final int[] kLargeTabFillNormal = new int[] { rPixListForegroundTabFill[0], 0 };
	public static final int[] kBottomLargeTabCapsNormal = new int[] { rPixListForegroundTabCaps[0], 2 };
	public static final int[] kBottomLargeTabFillNormal = new int[] { rPixListForegroundTabFill[0], 2 };
	public static final int[] kSecondaryLargeTabCapsNormal = new int[] { rPixListSecondaryTabCaps, 0 };
	public static final int[] kSecondaryLargeTabFillNormal = new int[] { rPixListSecondaryTabFill, 0 };
	public static final int[] kSecondaryLargeTabCapsHilite = new int[] { rPixListSecondaryTabCaps, 1 };
	public static final int[] kSecondaryLargeTabFillHilite = new int[] { rPixListSecondaryTabFill, 1 };
	public static final int[] kSecondaryLargeTabCapsInactive = new int[] { rPixListSecondaryTabCaps, 2 };
	public static final int[] kSecondaryLargeTabFillInactive = new int[] { rPixListSecondaryTabFill, 2 };
	public static final int[] kSecondaryBottomLargeTabCapsNormal = new int[] { rPixListSecondaryTabCaps, 3 };
	public static final int[] kSecondaryBottomLargeTabFillNormal = new int[] { rPixListSecondaryTabFill, 3 };
	public static final int[] kSecondaryBottomLargeTabCapsHilite = new int[] { rPixListSecondaryTabCaps, 4 };
	public static final int[] kSecondaryBottomLargeTabFillHilite = new int[] { rPixListSecondaryTabFill, 4 };
	public static final int[] kSecondaryBottomLargeTabCapsInactive = new int[] { rPixListSecondaryTabCaps, 5 };
	public static final int[] kSecondaryBottomLargeTabFillInactive = new int[] { rPixListSecondaryTabFill, 5 };
	
	public static final int[] kHorizontalPaneSplitter = new int[] { rPixListHorizontalPaneSplitter, 0 };
	public static final int[] kHorizontalPaneSplitterThumb = new int[] { rPixListHorizontalPaneSplitterThumb, 0 };
	/**
	 * The tree arrows use the transitions resource, not rPixListDisclosure. Pointing right is
	 * state 3 and pointing down is state 1, so these values do not follow the kDisclosure
	 * numbering.
	 */
	public static final int[] kTreeArrowPointingRight = new int[] { rPixListDisclosureTransitions, 0x03 };
	public static final int[] kTreeArrowPointingDown = new int[] { rPixListDisclosureTransitions, 0x01 };
	
	public static final int[] kMenuItemNormalBackground = new int[] { rPixListMenuBackgroundFill, 0 };
	public static final int[] kMenuItemSelectedBackground = new int[] { rPixListMenuItemSelectedFill[0], 0 };
	
	/**
	 * The window descriptors are all state 0 and use the theme table's entry [0] where a table
	 * exists.
	 */
	public static final int[] kDocumentWindowTitlebarCapsNormal = new int[] { rPixListWindowTitlebarCaps, 0 };
	public static final int[] kDocumentWindowTitlebarFillNormal = new int[] { rPixListWindowTitlebarFill, 0 };
	public static final int[] kWindowGrowBoxRight = new int[] { rPixListGrowBoxDetachedRight, 0 };
	public static final int[] kWindowCloseButton = new int[] { rPixListWindowLargeCloseBox[0], 0 };
	public static final int[] kWindowMinimizeButton = new int[] { rPixListWindowLargeCollapse[0], 0 };
	public static final int[] kWindowMaximizeButton = new int[] { rPixListWindowLargeZoom[0], 0 };

	/**
	 * One color model instance is shared by every image that GetArtwork builds. It is created when
	 * the class is initialized.
	 */
	static NativeRGBAColorModel kNativeRGBAColorModel = new NativeRGBAColorModel();
	
	static BufferedImage fImage;
	
	// Theme is queried lazily on first use
	private static int sCurrentTheme = -1;
	/**
	 * THEME_BLUE, THEME_GRAPHITE and THEME_CLEAR equal the index of their entry in each
	 * three-entry ID table. THEME_UNKNOWN is the value sCurrentTheme holds until initTheme has set
	 * it.
	 */
	public static final int THEME_UNKNOWN = -1;
	public static final int THEME_BLUE = 0;
	public static final int THEME_GRAPHITE = 1;
	public static final int THEME_CLEAR = 2;

	/**
	 * Checks the cache and calls initTheme under the class lock, so concurrent first callers wait
	 * and then read the value that was stored. Nothing in this class resets sCurrentTheme, so the
	 * first answer is kept. If initTheme leaves it at -1, the method returns -1 and tries again on
	 * the next call, and the table-indexing overloads throw ArrayIndexOutOfBoundsException.
	 */
	public static synchronized int getCurrentThemeID()
	{
		if (sCurrentTheme == THEME_UNKNOWN) {
			initTheme();
		}
		return sCurrentTheme;
	}
	
	/**
	 * Returns nothing. Its effect is seen only through sCurrentTheme, the value getCurrentThemeID
	 * reads back right after calling it.
	 */
	static final native void initTheme();

	/**
	 * Expects a descriptor of the form { resource ID, state }. Every other overload builds such a
	 * descriptor and ends here, so each image in this class goes through one native fetch and one
	 * raster wrap.
	 */
	public static BufferedImage GetArtwork(int[] awork)
	{
		// The slots start at -1, so any slot the native call leaves unwritten reaches the raster
		// as -1, not 0.
		int[]	offscreen_data = new int[] { -1, -1, -1, -1 };
		
		BufferedImage image = null;
		GetImageData(awork, offscreen_data);
		// The handle and pixel address go to the raster unchanged, as ints. The width and height
		// set the raster's size.
		int offscreenHdl = offscreen_data[0];
		int offscreenPixels = offscreen_data[1];
		int w = offscreen_data[2];
		int h = offscreen_data[3];
		
		// The raster gets the native handle and pixel address rather than a Java pixel array, so
		// the image's pixels are those the native side supplied.
		NativeRGBARaster raster = new NativeRGBARaster(offscreenHdl, offscreenPixels, w, h);

		// true marks the raster as alpha-premultiplied, and null means the image has no properties
		// table.
		image = new BufferedImage(kNativeRGBAColorModel, raster, true, null);

	    // The cast assumes the configuration for this image is a VBIGraphicsConfiguration; any
	    // other type throws ClassCastException. Because it is set to non-writable before the image
	    // is returned, callers should treat artwork images as read-only.
	    VBIGraphicsConfiguration gc = (VBIGraphicsConfiguration)MacDirectColorModel.GetImageConfiguration(image);
	    gc.setWritable(false);
		
		if (image == null) {
			System.err.println("WARNING, NULL IMAGE RETURNED from GetArtwork for " + awork);
		}

		return image;
	}
	
	/**
	 * awork is a per-theme array, indexed by THEME_BLUE, THEME_GRAPHITE or THEME_CLEAR. The entry
	 * for the current theme becomes the resource ID, and state goes into the state slot of the
	 * descriptor. For example, rPixListCheckbox with theme 1 gives { 2231, state }.
	 * The array needs at least getCurrentThemeID() + 1 entries, or this throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static BufferedImage GetArtwork(int[] awork, int state)
		{ return GetArtwork(new int[] { awork[getCurrentThemeID()], state }); }

	/**
	 * Builds the descriptor directly as { id, state }, with no per-theme lookup.
	 */
	public static BufferedImage GetArtwork(int id, int state)
		{ return GetArtwork(new int[] { id, state }); }

	/**
	 * When hasThemes is true, the current theme picks the array entry. When it is false, index 2
	 * is always used, so awork still needs at least three entries. state is placed in the state
	 * slot. For example, rPixListScrollArrowsStdUp with hasThemes false and state 1 gives
	 * { 2355, 1 }.
	 */
	public static BufferedImage GetArtwork(int[] awork, int state, boolean hasThemes)
		{ return GetArtwork(new int[] { awork[(hasThemes ? getCurrentThemeID() : 2)], state }); }

	/**
	 * hasThemes changes nothing here. A single id has no per-theme entries to choose from, so the
	 * call is the same as GetArtwork(id, state).
	 */
	public static BufferedImage GetArtwork(int id, int state, boolean hasThemes)
		{ return GetArtwork(id, state); }

}
