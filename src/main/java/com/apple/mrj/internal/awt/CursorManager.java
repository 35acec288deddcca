/*
 * Keeps one process-wide cursor in step with whichever component peer is installed as the cursor
 * component, drawing it through Carbon theme cursors or raw QuickDraw bitmaps. setCursorComponent
 * and cursorChanged both end in the synchronized setCursor, which maps the java.awt.Cursor type to
 * a theme cursor, falls back to the bitmap in kRawCursors, and records the shown cursor and type
 * so repeats are skipped. While dragging, only the cursor given to setDragCursor gets through. The
 * wait cursor is animated by a timer-driven CursorAnimator that setCursor starts and stops.
 */
package com.apple.mrj.internal.awt;

import com.apple.mrj.jdirect.Linker;
import com.apple.mrj.macos.carbon.CarbonLock;
import com.apple.mrj.macos.frameworks.Carbon;
import com.apple.mrj.macos.generated.AppearanceFunctions;

import java.awt.Component;
import java.awt.Cursor;

import sun.misc.Timeable;
import sun.misc.Timer;

/**
 * This class manages the current cursor.
 */

class CursorManager {
	
	private static final boolean DEBUG = false;

    private static Cursor sCursor;
    /**
     * -2 lies outside the accepted range -1..MOVE_CURSOR, so the first setCursor call always
     * draws: setCursor(null) gives type 0, and though null equals the initial sCursor, 0 differs
     * from -2.
     */
    private static int sCursorType = -2;
    private static SimpleComponentPeer sCursorComponent = null;
    private static CursorAnimator sAnimator;

    private static long kArrow[] = {17592588704768L, 2161761906526789568L, 2296869895272403328L,
                            108087215703195648L, 3458826087478345216L, 4539698244447387616L,
                            4607252754249825216L, 3729017737450619104L, 281487861612544L};
	private static long kIBeam[] = {891715475015205120L, 72058693566333184L, 72058693566333184L, 72058693591501920L,
                            0L, 0L, 0L, 0L, 1125929971613696L};
    private static long kCross[] = {288234774265332736L, 288511713756578816L, 288234774265332736L, 0L, 0L, 0L,
                            0L, 0L, 1407396358389760L};
    private static long kWatch[] = {4539697694678990592L, 4647860228077945952L, -7178596791510613888L, 4539697694678990592L,
                            4539697694678990592L, 9187624444225454016L, -17733194119872640L, 4539697694678990592L,
                            2251834173423616L};
    private static long kHand[] = {252206801892672704L, 342278796322839726L, 5524548998167465987L,
                           577313999163884550L, 252210100477888448L, 558454877021863934L,
                           9223160927400959999L, 1152657613360334846L, 30064771072L};
    private static long kMove[] = {108115460037813834L, 1318730372376795137L, -8646277956726808572L,
                           1154056235034084360L, 108117109736226810L, 2305596716461588479L,
                           -422219981373444L, 2304734667266852856L, 2251834173423616L};
    private static long kResizeNE[] = {248L, 33777512617607624L, 1405157169103379968L,
                               2233785415175766016L, 66847228L, 70932777033020412L,
                               4597119156863647488L, 4575727315274694656L, 1970359196712960L};
    private static long kResizeN[] = {1099570350016L, 1143918153701524352L, 252205427482169312L,
                              558450202101415936L, 72061442458652640L, 2301409744100788160L,
                              558454876082282480L, 1143922826625941760L, 1970354901745664L};
    private static long kResizeE[] = {0L, 580990844362588158L, 4610586610014093312L,
                              0L, 69209136L, 2033445585469505535L,
                              9222879438939098160L, 297237575406452736L, 1970354901745664L};
    private static long kResizeNW[] = {1040202752L, 4323523812650910608L, 139612619256365552L,
                               0L, 140189863280128L, 9079396523256080376L,
                               4897666759461962744L, 574208952489738240L, 1688875630067712L};

	/**
	 * Indexed by cursor type like kThemeCursors, 14 entries for types 0 through MOVE_CURSOR; SW
	 * and NE resize share one bitmap, as do SE and NW, N and S, W and E.
	 */
	private static long[][] kRawCursors = {kArrow, kCross, kIBeam, kWatch, kResizeNE, kResizeNW, kResizeNW, kResizeNE,
				kResizeN, kResizeN, kResizeE, kResizeE, kHand, kMove};
	// Indexed by java.awt.Cursor type: default, crosshair, text, wait, SW, SE, NW, NE, N, S, W, E resize, hand, move.
	// A negative entry means there is no theme cursor and the raw cursor is used.
	private static int[] kThemeCursors = {0, 5, 4, 7, -1, -1, -1, -1, -1, -1, -1, -1, 10, 9};

	/**
	 * While true, setCursor drops every cursor except sDragCursor, compared by identity.
	 */
	private static boolean sIsDragging = false;
	private static Cursor sDragCursor = null;

    /**
     * Install the component whose job it will be to control the cursor.
     */

    public static void setCursorComponent(SimpleComponentPeer peer, Cursor cursor) {
    	// When the cursor is already current, the component is left unchanged too.
    	if (sCursor != cursor) {
			sCursorComponent = peer;
			setCursor(cursor);
    	}
    }

    public static void setCursorComponent(SimpleComponentPeer peer) {
    	// A null sCursor, as left by invalCursor, forces a reinstall even for the current peer; a
    	// null peer shows the default cursor.
    	if (peer != sCursorComponent || sCursor == null)
			setCursorComponent(peer, peer != null? peer.getCursor() : null);
    }
    
	/**
	 * When the cursor belonging to the current cursorComponent has changed.
	 */
    public static void cursorChanged(SimpleComponentPeer peer) {
		SimpleComponentPeer cursorComponent = sCursorComponent;
		// doneUsingIt in the finally block pairs each successful markInUse, even if getCursor or
		// setCursor throws.
		if (cursorComponent != null && cursorComponent.markInUse()) {
			try {
				setCursor(cursorComponent.getCursor());
			} finally {
				cursorComponent.doneUsingIt();
			}
		} else {
			// Without a usable component the default cursor is shown, then both fields are cleared
			// so the next setCursorComponent reinstalls a peer.
			setCursor(null);
			invalCursor();
		}
	}

    public static void invalCursor() {
    	sCursor = null;
    	sCursorComponent = null;
	}

    public static synchronized void setCursor(Cursor cursor) {
    	// If we're dragging, don't let anyone mess with the cursor
    	if (sIsDragging && cursor != sDragCursor)
    		return;
    	
		int cursorType = cursor != null ? cursor.getType() : Cursor.DEFAULT_CURSOR;
		// Types run from -1, the custom cursor, to MOVE_CURSOR; anything else becomes the default,
		// which keeps the table lookups below in bounds.
		if (cursorType < -1 || cursorType > Cursor.MOVE_CURSOR) {
			System.err.println("setCursor: Can't find cursor #" + cursorType);
			cursorType = Cursor.DEFAULT_CURSOR;
		}
		if (cursor != sCursor || cursorType != sCursorType) {
			// Stopped before drawing any other type so a later animation tick cannot overwrite the
			// new cursor.
			if (cursorType != Cursor.WAIT_CURSOR)
				stopWatch();
			
			if (cursorType == -1) {
				((CustomCursor)cursor).show();
			} else {
				try {
					CarbonLock.acquire();
					
					int theCursor = kThemeCursors[cursorType];
					
					// A nonzero result counts as failure and drops to the raw bitmap: crosshair,
					// type 1, tries theme cursor 5 and falls back to kCross, while SW resize, type
					// 4, maps to -1 and goes straight to kRawCursors.
					if (theCursor >= 0 && AppearanceFunctions.SetThemeCursor(theCursor) != 0) 
						theCursor = -1;
		
					if (theCursor < 0) 
						MoreQuickdrawFunctions.SetCursor(kRawCursors[cursorType]);
				} finally {
					CarbonLock.release();
				}
				
				// Started after the lock is released; setting the same wait cursor again skips
				// this block, so the animation keeps running.
				if (cursorType == Cursor.WAIT_CURSOR)
					startWatch();
			}
			sCursor = cursor;
			sCursorType = cursorType;
		}
	}

    public static void setDragging(boolean isDragging) {
    	sIsDragging = isDragging;
    	
    	if (!sIsDragging && sCursorComponent != null)
			setCursor(sCursorComponent.getCursor());
    }

    /**
     * Must be set before this cursor is passed to setCursor during a drag, or the guard rejects
     * it.
     */
    public static void setDragCursor(Cursor cursor) {
    	sDragCursor = cursor;
    }
    
    //
    // Animated Cursor Support
    //
    
    static class CursorAnimator implements Timeable {
	    private int fThemeCursor;
	    private int fCurrent;
	    private Timer fTimer;
	    private boolean fRunning;
	    
	    /**
	     * 1000/4 gives 250 milliseconds between ticks.
	     */
	    private static long kAnimationRate = 1000/4; // 1/4 second
	    
		CursorAnimator(int themeCursor) {
			fThemeCursor = themeCursor;
			fTimer = new Timer(this, kAnimationRate);
		}
		
		public void start() {
			fCurrent = 0;
			fTimer.cont();
			fRunning = true;
		}
		
		public void stop() {
			fRunning = false;
			fTimer.stop();
		}
		
		public void tick(Timer t) {
			if (fRunning) {
				try {
					CarbonLock.acquire();
					
					AppearanceFunctions.SetAnimatedThemeCursor(fThemeCursor, ++fCurrent);
				} finally {
					CarbonLock.release();
				}
			}
		}
    }
    
	private static synchronized void startWatch() {
		if (sAnimator == null) {
			sAnimator = new CursorAnimator(7); // theme watch cursor
		}
		// start rewinds the frame counter, so each new wait cursor animates from the first frame.
		sAnimator.start();
	}

	private static synchronized void stopWatch() {
		if (sAnimator != null) {
			sAnimator.stop();
		}
	}
    
	static Component getCurrentComponent() {
		if (sCursorComponent == null)
			return null;

		return sCursorComponent.getComponent();
	}

    //
    // Native Stuff
    //

	public static class MoreQuickdrawFunctions extends Linker implements Carbon {
		
		static Object linkage = new MoreQuickdrawFunctions();
		
	    public static native void SetCursor(long inCursor[]);
	}
}
