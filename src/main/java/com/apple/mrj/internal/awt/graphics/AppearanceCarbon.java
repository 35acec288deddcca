/*
 * Draws theme widgets and answers theme metric and hit-test queries by forwarding to the Carbon
 * Appearance Manager and QuickDraw, with most native calls made while CarbonLock is held. Drawing
 * methods follow a begin, draw, end bracket. beginDraw either points QuickDraw straight at the
 * caller's Graphics or, when kUseImagingMiddleMan is set or the target needs it, sends the drawing
 * to a shared static native offscreen image. endDraw then copies that image back to the caller.
 * The begin step saves the port, origin, clip and image rectangle in fields that the matching end
 * step reads, so brackets must not interleave. The constructor allows only one instance and
 * registers it as the theme's graphics provider and as an AE listener.
 */
package com.apple.mrj.internal.awt.graphics;

import com.apple.mrj.internal.awt.VFramePeer;
import com.apple.mrj.internal.awt.VMenuPeer;
import com.apple.mrj.macos.carbon.CarbonLock;
import com.apple.mrj.macos.generated.AppearanceFunctions;
import com.apple.mrj.macos.generated.IconRefOpaque;
import com.apple.mrj.macos.generated.IconServicesPrivFunctions;
import com.apple.mrj.macos.generated.MenuItemDrawingClosureUPP;
import com.apple.mrj.macos.generated.MenuTitleDrawingClosureUPP;
import com.apple.mrj.macos.generated.PointStruct;
import com.apple.mrj.macos.generated.ProgressTrackInfoStruct;
import com.apple.mrj.macos.generated.QuickdrawFunctions;
import com.apple.mrj.macos.generated.RGBColorStruct;
import com.apple.mrj.macos.generated.RectStruct;
import com.apple.mrj.macos.generated.RgnHandleOpaque;
import com.apple.mrj.macos.generated.ScrollBarTrackInfoStruct;
import com.apple.mrj.macos.generated.SliderTrackInfoStruct;
import com.apple.mrj.macos.generated.ThemeButtonDrawClosureUPP;
import com.apple.mrj.macos.generated.ThemeButtonDrawInfoStruct;
import com.apple.mrj.macos.generated.ThemeEraseClosureUPP;
import com.apple.mrj.macos.generated.ThemeTabTitleDrawClosureUPP;
import com.apple.mrj.macos.generated.ThemeTabTitleDrawInterface;
import com.apple.mrj.macos.generated.ThemeTrackDrawInfoStruct;
import com.apple.mrj.macos.generated.ThemeWindowMetricsStruct;
import com.apple.mrj.macos.generated.WindowTitleDrawingClosureUPP;
import com.apple.mrj.swing.AEListener;
import com.apple.mrj.swing.AbstractTheme;
import com.apple.mrj.swing.AppearanceEventHandlers;
import com.apple.mrj.swing.AppearanceGraphics;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.TexturePaint;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DirectColorModel;
import java.awt.image.MacDirectColorModel;
import java.awt.image.MacGWorldDataBuffer;
import java.awt.image.WritableRaster;
import java.awt.peer.ComponentPeer;
import java.security.AccessController;

import javax.swing.KeyStroke;

import sun.awt.AWTAccessor;
import sun.awt.DrawingSurface;
import sun.awt.DrawingSurfaceInfo;
import sun.awt.MacDrawingSurface;
import sun.awt.PhysicalDrawingSurface;

public class AppearanceCarbon implements AppearanceGraphics, AEListener {
	/**
	 * The single instance, set by the constructor; the static helpers
	 * GetTexturePaintFromThemeBrush and GetTexturePaintForMenu dereference it, so they need an
	 * instance to have been built first.
	 */
	static AppearanceCarbon sThis;
	
	// 32-bit ARGB color models; the native one backs the offscreen drawing images
	static final ColorModel kTempBitMapColorModel = new DirectColorModel(32, 0xFF0000, 0xFF00, 0xFF, 0xFF000000);
	static final MacDirectColorModel kNativeBitMapColorModel = new MacDirectColorModel(true, 32, 0xFF0000, 0xFF00, 0xFF, 0xFF000000);
	/**
	 * Allocated size of the shared offscreen image, -1 until prepareNativeImage first creates it;
	 * the image is grown on demand and reused by every offscreen drawing call.
	 */
	static int sNativeGWorldImageWidth = -1;
	static int sNativeGWorldImageHeight = -1;
	static BufferedImage sNativeGWorldImage = null;
	
	/**
	 * Rollover areas in window-local coordinates, chosen by getRollRect; for example the large one
	 * spans x 4 to 67 and y 0 to 23.
	 */
	static final Rectangle sLargeWidgetRolloverRect = new Rectangle(4, 0, 63, 23);
	static final Rectangle sSmallWidgetRolloverRect = new Rectangle(4, 0, 48, 18);
	static final Rectangle sSmallestWidgetRolloverRect = new Rectangle(4, 0, 33, 13);
	
	/**
	 * One-element holder for a native pattern handle; finalize disposes it when it is nonzero.
	 */
	private int[] fCurrentPattern = { 0 };

	/**
	 * Area of the shared image that the current bracket draws into, recorded by beginDrawToImage
	 * so the end step knows the source width and height to copy without an extra argument.
	 */
	Rectangle	fCurrentImageRect = null;
	/**
	 * Number of image rows copied back by endDraw when its vertical shift is -1.
	 */
	static final int kTabBlitHeight = 22;
	/**
	 * Guarded by the class lock in the constructor; once true, every later construction throws.
	 */
	private static boolean sInstantiated;
	/**
	 * Widening applied to menu rectangles before theme drawing: 10 on the left and 20 on the
	 * right, so a visible span of 0 to 8 is drawn as -10 to 28.
	 */
	private static final int kSquareOffMenu = 10;
	private static final int kSquareOffMenuTimes2 = kSquareOffMenu  * 2;
	/**
	 * Reset to 0 on every beginDrawQD.
	 */
	private int fContext;
	
	/**
	 * Forwards each AE to ThemeBrush first and then ThemeTextColor, so both caches see the same
	 * event in that order.
	 */
	public void handleAE(int theAEClass, int theAEID, int theAEReturnID, int theAETransactionID) {
		ThemeBrush.handleAE(theAEClass, theAEID, theAEReturnID, theAETransactionID);
		ThemeTextColor.handleAE(theAEClass, theAEID, theAEReturnID, theAETransactionID);
	}
	
	/**
	 * Class object used as the constructor's lock, looked up lazily; a repeated lookup returns the
	 * same Class object, so all callers lock the same monitor.
	 */
	static Class appearanceCarbonClass;
	
	/**
	 * Claims the single AppearanceGraphics slot or throws SecurityException, then reads
	 * com.apple.openglactive. If the property is absent or "true", offscreen drawing is switched
	 * on; any other value leaves the field's initial value.
	 */
	public AppearanceCarbon() throws java.lang.SecurityException {

		// Holding the class lock makes the check of sInstantiated and its later setting one atomic
		// step across threads.
		synchronized ((appearanceCarbonClass != null) ? appearanceCarbonClass : (appearanceCarbonClass = classForName("com.apple.mrj.internal.awt.graphics.AppearanceCarbon"))) {
			if (sInstantiated) {
				throw(new java.lang.SecurityException("AppearanceGraphics has already been claimed by a prior client"));
			}
			// sThis is assigned before registration so the theme and the event handlers can reach
			// the instance; sInstantiated is set last, so a failure during registration leaves it
			// false.
			sThis = this;
			AbstractTheme.setAppearanceGraphics(sThis);
			AppearanceEventHandlers.addAEListener(1953000805, sThis);
			sInstantiated = true;
		}
		
		// A one-element array lets the privileged inner class hand the property value back to this
		// method.
		final String[] props = { "" };
		
		try {
			AccessController.doPrivileged(new java.security.PrivilegedAction() {
				public Object run() {
					props[0] = System.getProperty("com.apple.openglactive");
					return null; // nothing to return
				}
			});
			// A missing property counts the same as "true" here.
			if (props[0] == null || props[0].equals("true")) {
				kUseImagingMiddleMan = true;
			}
		} catch (Throwable t) {
		}
	}

	/**
	 * The native result arrives through a one-element out array; the status code is discarded, so
	 * the caller gets 0 if the call leaves the array untouched.
	 */
	public int getThemeMetric(int inWhichMetric) {
		int[] outMetric = { 0 };
		try {
			CarbonLock.acquire();
			AppearanceFunctions.GetThemeMetric(inWhichMetric, outMetric);
		} finally {
			CarbonLock.release();
		}
		return outMetric[0];
	}

   	/**
   	 * Returns the native status code; the content rectangle is written into outContentBounds.
   	 */
   	public int getButtonContentBounds(RectStruct inBounds, short inKind, ThemeButtonDrawInfoStruct inInfo, RectStruct outContentBounds) {
		try {
			CarbonLock.acquire();
			return AppearanceFunctions.GetThemeButtonContentBounds(inBounds, inKind, inInfo, outContentBounds);
		} finally {
			CarbonLock.release();
		}   		
   	}
   	
   	/**
   	 * Returns the native status; the extra width is written to outExtraWidth[0].
   	 */
   	public int getMenuTitleExtra(short[] outExtraWidth, boolean inIsSquished) {
   		try {
	   		CarbonLock.acquire();
	   		return AppearanceFunctions.GetThemeMenuTitleExtra(outExtraWidth, true);
   		} finally {
   			CarbonLock.release();
   		}
   	}
   	
   	/**
   	 * Returns the native status; the item height and text bottom offset land in element 0 of their
   	 * arrays.
   	 */
   	public int getMenuItemExtra(short inFeature, short[] outHeight, short[] outTextBottomoffset) {
   		try {
   			CarbonLock.acquire();
   			return AppearanceFunctions.GetThemeMenuItemExtra(inFeature, outHeight, outTextBottomoffset);
   		} finally {
   			CarbonLock.release();
   		}
   	}
   	public int getMenuSeparatorHeight(short[] outHeight) {
   		try {
   			CarbonLock.acquire();
   			return AppearanceFunctions.GetThemeMenuSeparatorHeight(outHeight);
    	} finally {
    		CarbonLock.release();
    	}
   	}

	/**
	 * One native region reused by the region-bounds queries. getRegion creates it on first use and
	 * it is kept for the life of the instance; callers only ever receive its bounding box.
	 */
	RgnHandleOpaque	fBoundsRgn;
   	
   	/**
   	 * The theme computes a full region into fBoundsRgn, and only that region's bounding rectangle
   	 * is copied to outRegionBounds; the status of the region call is returned.
   	 */
   	public int getMenuBackgroundRegionBounds(RectStruct inBounds, short inBit, RectStruct outRegionBounds) {
   		try {
   			CarbonLock.acquire();
   			fBoundsRgn = getRegion(fBoundsRgn);
   			int err = AppearanceFunctions.GetThemeMenuBackgroundRegion(inBounds, inBit, fBoundsRgn);
   			QuickdrawFunctions.GetRegionBounds(fBoundsRgn, outRegionBounds);
   			return err;
    	} finally {
    		CarbonLock.release();
    	}   		
   	}
   	
   	/**
   	 * Window type 0 selects the large rectangle. Any other type selects the small one when
   	 * attribute bit 0x80 is set and the smallest one otherwise. A result is returned in every
   	 * case.
   	 */
   	Rectangle getRollRect(short title, int theAttributes) {
		Rectangle rect;
		if (title == 0)
			rect = AppearanceCarbon.sLargeWidgetRolloverRect;
		else {
			if ((theAttributes & 0x80) > 0)
				rect = AppearanceCarbon.sSmallWidgetRolloverRect;
			else 
				rect = AppearanceCarbon.sSmallestWidgetRolloverRect;
		}
		return rect;
   	}
   	
   	/**
   	 * Region code -1 is answered from the Java rollover rectangles with no native call; with the
   	 * large rectangle the output is left 4, top 0, right 67, bottom 23 and status 0. Every other
   	 * code is asked of the theme and reduced to its bounding box.
   	 */
   	public int getWindowRegionBounds(short inWindowType, RectStruct inBounds, int inState, ThemeWindowMetricsStruct inMetrics, int theAttributes, short inRegionCode, RectStruct outRegionBounds) {
   		// region code -1 is the rollover widget area
   		if (inRegionCode == -1) {
   			Rectangle rollRect = getRollRect(inWindowType, theAttributes);
   			if (rollRect != null) {
   				outRegionBounds.setLeft((short)rollRect.x);
   				outRegionBounds.setTop((short)rollRect.y);
   				outRegionBounds.setRight((short)(rollRect.x + rollRect.width));
   				outRegionBounds.setBottom((short)(rollRect.y + rollRect.height));
   				return 0;	// err = noErr
   			}
   		}
   		try {
   			CarbonLock.acquire();
   			fBoundsRgn = getRegion(fBoundsRgn);
   			int err = AppearanceFunctions.GetThemeWindowRegion(inWindowType, inBounds, inState, inMetrics, theAttributes, inRegionCode, fBoundsRgn);
   			QuickdrawFunctions.GetRegionBounds(fBoundsRgn, outRegionBounds);
   			return err;
     	} finally {
    		CarbonLock.release();
    	}
   	}
   	
   	/**
   	 * After the native hit test, a hit reported as part 5 or 0 is changed to -1 when the point
   	 * lies in the rollover rectangle. The edges are inclusive: with the large rectangle, (67, 23)
   	 * becomes -1, while (68, 10) keeps the native part. Misses are returned unchanged.
   	 */
   	public boolean getWindowRegionHit(short windowType, RectStruct inWindowRect, int inState, ThemeWindowMetricsStruct inMetrics, int theAttributes, PointStruct inPt, short[] outHit) {
   		boolean hit = false;
   		try {
   			CarbonLock.acquire();
   			hit = AppearanceFunctions.GetThemeWindowRegionHit(windowType, inWindowRect, inState, inMetrics, theAttributes, inPt, outHit);
   		} finally {
   			CarbonLock.release();
   		}
		if (hit) {
			if (outHit[0] == 5 || outHit[0] == 0) {
				short h = inPt.getH();
				short v = inPt.getV();

				Rectangle rollRect = getRollRect(windowType, theAttributes);
				if (h >= rollRect.x && h <= (rollRect.x + rollRect.width) 
					&& v >= rollRect.y && v <= (rollRect.y + rollRect.height))
					outHit[0] = -1;	// none of the above
			}
		}

		return hit;
   	}
   	
   	/**
   	 * Returns the native status; the track rectangle is written to outTrack.
   	 */
   	public int getScrollBarTrackRect(RectStruct total, byte direction, byte size, boolean hasLiveIndicator, RectStruct outTrack) {
		try {
			CarbonLock.acquire();
			return AppearanceFunctions.GetThemeScrollBarTrackRect(total, direction, size, hasLiveIndicator, outTrack); 
		} finally {
			CarbonLock.release();
		}   		
   	}
	public int getTrackBounds(ThemeTrackDrawInfoStruct inTrack, RectStruct outBounds) {
		try {
			CarbonLock.acquire();
			return AppearanceFunctions.GetThemeTrackBounds(inTrack, outBounds); 
		} finally {
			CarbonLock.release();
		}   		
	}	
   	/**
   	 * The thumb region is computed into fBoundsRgn and only its bounding box is returned through
   	 * outBounds.
   	 */
   	public int getTrackThumbRgnBounds(ThemeTrackDrawInfoStruct inTrack, RectStruct outBounds) {
   		try {
   			CarbonLock.acquire();
   			fBoundsRgn = getRegion(fBoundsRgn);
   			int err = AppearanceFunctions.GetThemeTrackThumbRgn(inTrack, fBoundsRgn); 
   			QuickdrawFunctions.GetRegionBounds(fBoundsRgn, outBounds);
   			return err;
    	} finally {
    		CarbonLock.release();
    	}   		
   	}
	/**
	 * Creates a native region only when given null and otherwise returns its argument; this method
	 * does not store the new region, so callers must assign the result back, as the region-bounds
	 * methods do with fBoundsRgn.
	 */
	RgnHandleOpaque getRegion(RgnHandleOpaque inRegion) {
		if (inRegion == null) {
			try {
				CarbonLock.acquire();
				return new RgnHandleOpaque(QuickdrawFunctions.NewRgn());
			} finally {
				CarbonLock.release();
			}
		}
		return inRegion;
	}

	/**
	 * Returns whether the point hit an arrow; the hit cell and part code are written to outCell
	 * and outPart[0].
	 */
	public boolean hitTestScrollBarArrows(RectStruct total, byte direction, byte size, boolean hasLiveIndicator, PointStruct mousePt, RectStruct outCell, short[] outPart) {
		try {
			CarbonLock.acquire();
			return AppearanceFunctions.HitTestThemeScrollBarArrows(total, direction, size, hasLiveIndicator, mousePt, outCell, outPart);
		} finally {
			CarbonLock.release();
		}   		
	}
	public boolean hitTestTrack(ThemeTrackDrawInfoStruct trackInfo, PointStruct mousePt, short[] outPart) {
		try {
			CarbonLock.acquire();
			return AppearanceFunctions.HitTestThemeTrack(trackInfo, mousePt, outPart);
		} finally {
			CarbonLock.release();
		}   		
	}	
	/**
	 * The thumb position for the given mouse point is written to outVal[0]; the native status is
	 * returned.
	 */
	public int getTrackThumbPositionFromOffset(ThemeTrackDrawInfoStruct trackInfo, PointStruct mousePt, int[] outVal) {
		try {
			CarbonLock.acquire();
			return AppearanceFunctions.GetThemeTrackThumbPositionFromOffset(trackInfo, mousePt, outVal);
		} finally {
			CarbonLock.release();
		}   		
	}	
	public int getTrackLiveValue(ThemeTrackDrawInfoStruct trackInfo, int typeLiveValue, int[] outVal) {
		try {
			CarbonLock.acquire();
			return AppearanceFunctions.GetThemeTrackLiveValue(trackInfo, typeLiveValue, outVal);
		} finally {
			CarbonLock.release();
		}   		
	}	
    
	/**
	 * Only brushes 1 to 8 and 48 to 51 are rendered; any other value returns null without drawing.
	 */
	public static TexturePaint GetTexturePaintFromThemeBrush(short inBrush) {
		if ((inBrush >= 1 &&  inBrush <= 8)
			|| (inBrush >= 48 && inBrush <= 51)) {
				return sThis.getTexturePaintFromThemeBrush(inBrush);
		}
		return null;
	}
    
	/**
	 * Renders a 64 by 64 tile of the brush into a fresh native image: the theme background is set
	 * at depth 32 for a color device, and the whole rectangle is erased with it. The pixels are
	 * then copied into a plain ARGB image, which is marked read-only and wrapped as the paint's
	 * texture.
	 */
	public TexturePaint getTexturePaintFromThemeBrush(short inBrush) {// Create a GWorld
		int width = 64;
		int height = 64;
		java.awt.Image gWorldImg = CreateNativeImage(width, height);
		Graphics qd = gWorldImg.getGraphics();
		try {
			// Origin 0,0 makes QuickDraw coordinates equal image pixels; endDrawQD sits in finally
			// so the Carbon lock taken here is released even if drawing throws.
			beginDrawQD(qd, 0, 0);
			AppearanceFunctions.SetThemeBackground(inBrush, (short)32, true);
			RectStruct rs = new RectStruct();
			rs.setLeft((short)0);
			rs.setTop((short)0);
			rs.setRight((short)width);
			rs.setBottom((short)height);
			QuickdrawFunctions.EraseRect(rs);
		} finally {
			endDrawQD();
		}
		java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_ARGB);
		java.awt.Graphics g = img.getGraphics();
		g.drawImage(gWorldImg, 0, 0, null);
		
		((VBIGraphicsConfiguration) MacDirectColorModel.GetImageConfiguration(img)).setWritable(false);	// going to become read-only for TexturePaint usage
		return new TexturePaint(img, new Rectangle(0, 0, width, height));
	}
    
	public static TexturePaint GetTexturePaintForMenu(boolean isMenuItem, boolean isEnabled) {
		return sThis.getTexturePaintForMenu(isMenuItem, isEnabled);
	}
	/**
	 * Renders an 8 by 22 tile. The image is filled white, then a menu item or menu title is drawn
	 * over it, with state 1 when enabled and 0 otherwise. The draw rectangle is widened by
	 * kSquareOffMenu, so it runs from -10 to 28 across the 8-pixel tile.
	 */
	public TexturePaint getTexturePaintForMenu(boolean isMenuItem, boolean isEnabled) {// Create a GWorld
		int width = 8;
		int height = 22;
		java.awt.Image gWorldImg = CreateNativeImage(width, height);
		Graphics qd = gWorldImg.getGraphics();
		try {
			beginDrawQD(qd, 0, 0);
			RectStruct rs = new RectStruct();
			rs.setLeft((short)(0 - kSquareOffMenu));
			rs.setTop((short)0);
			rs.setRight((short)(width + kSquareOffMenuTimes2));
			rs.setBottom((short)height);
			qd.setColor(java.awt.Color.white);
			qd.fillRect(0, 0, width, height);
			if (isMenuItem) {
				AppearanceFunctions.DrawThemeMenuItem(rs, rs, (short)0, (short)height, (isEnabled) ? (short)1 : (short)0, (short)0, null, 0);
			} else {
				AppearanceFunctions.DrawThemeMenuTitle(rs, rs, (isEnabled) ? (short)1 : (short)0, 1, null, 0);
			}
		} finally {
			endDrawQD();
		}
		java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_ARGB);
		java.awt.Graphics g = img.getGraphics();
		g.drawImage(gWorldImg, 0, 0, null);
		
		((VBIGraphicsConfiguration) MacDirectColorModel.GetImageConfiguration(img)).setWritable(false);	// going to become read-only for TexturePaint usage
		return new TexturePaint(img, new java.awt.Rectangle(0, 0, width, height));
	}

	public void drawPaneSplitter(java.awt.Graphics g, java.awt.Rectangle inBounds, int inOrientation) {
		RectStruct rs = getRectStructFromRectangle(inBounds);
		if (beginDraw(g, rs) != null) {
			try {
				AppearanceFunctions.SetThemeBackground((short)51, (short)32, true);
				QuickdrawFunctions.EraseRect(rs);
				int textFace = 34;
				if (inOrientation == 0) textFace = 36;
				AppearanceFunctions.SetThemeTextColor((short)textFace, (short)32, true);
				short left = rs.getLeft();
				short right = rs.getRight();
				short top = rs.getTop();
				short bottom = rs.getBottom();
				short rwidth = (short)(right - left);
				short rheight = (short)(bottom - top);
				// four grabber lines centered along the longer side
				if (rheight > rwidth) {
					short add = (short)(top + (rheight / 2 - 10));
					for (int i=0; i < 4; i++) {
						left++;
						if (i == 2) left++;
						QuickdrawFunctions.MoveTo(left, add);
						QuickdrawFunctions.LineTo(left, (short)(add + 19));
					}
				} else {
					short add = (short)(left + (rwidth / 2 - 10));
					for (int i=0; i < 4; i++) {
						top++;
						if (i == 2) top++;
						QuickdrawFunctions.MoveTo(add, top);
						QuickdrawFunctions.LineTo((short)(add + 19), top);
					}
				}
			} finally {
				endDraw(g, rs);
			}     	
		}
    }

	public void drawGrabber(java.awt.Graphics g, RectStruct inBounds, int inOrientation) {
	}
	
	/**
	 * The beginDraw and endDraw pattern used by the drawing methods below: on the offscreen path,
	 * beginDraw returns null for an empty or negative-size area, and then neither the drawing nor
	 * endDraw runs.
	 */
	public void drawPopupArrow(java.awt.Graphics g, RectStruct inBounds, short inOrientation, short inSize, int inState, ThemeEraseClosureUPP inEraseProc, int inUserData) {
		if (beginDraw(g, inBounds) != null) {
			try {
				AppearanceFunctions.DrawThemePopupArrow(inBounds, inOrientation, inSize, inState, inEraseProc, inUserData);
			} finally {
				endDraw(g, inBounds);
			}     	
		}
	}

	/**
	 * The component-aware bracket is used; on the offscreen path it clears and copies back only
	 * the border strips that lie between the component's bounds and inBounds.
	 */
	public void drawFocusRect(java.awt.Component c, java.awt.Graphics g, RectStruct inBounds, boolean inHasFocus) {
		if (beginDraw(g, inBounds, c) != null) {
			try {
				AppearanceFunctions.DrawThemeFocusRect(inBounds, inHasFocus);
			} finally {
				endDraw(g, inBounds, c);
			}     	
		}
	}

	/**
	 * Draws the gray Java outline only when focused, with no theme call.
	 */
	public void SAVEDdrawFocusRect(java.awt.Component c, java.awt.Graphics g, RectStruct inBounds, boolean inHasFocus) {
		if (inHasFocus) {
			graphicsDrawFocusRect(g, inBounds);
		}
    }

	/**
	 * drawRect covers width plus one by height plus one pixels, so the outline includes the right
	 * and bottom edges of the RectStruct. The color is left black afterward rather than returned
	 * to the caller's color.
	 */
	void graphicsDrawFocusRect(Graphics g, RectStruct inBounds) {
		g.setColor(java.awt.Color.gray);
		g.drawRect(inBounds.getLeft(), inBounds.getTop(), inBounds.getRight()-inBounds.getLeft(), inBounds.getBottom()-inBounds.getTop());
		g.setColor(java.awt.Color.black);
	}
    /**
     * The theme frame is drawn inside the bracket; the focus outline is drawn afterward straight
     * onto g with Java graphics, on top of the copied-back frame.
     */
    public void drawEditTextFrame(java.awt.Component c, java.awt.Graphics g, java.awt.Rectangle bounds, boolean hasFocus, int state) {
		RectStruct rs = getRectStructFromRectangle(bounds);
		if (beginDraw(g, rs, true, c) != null) {
			try {
				AppearanceFunctions.DrawThemeEditTextFrame(rs, state);
			} finally {
				endDraw(g, rs, c);
			}     	
		}
        if (hasFocus) {
        	graphicsDrawFocusRect(g, rs);
        }
    }

    public void drawListBoxFrame(java.awt.Component c, java.awt.Graphics g, java.awt.Rectangle bounds, boolean hasFocus, int state) {
		RectStruct rs = getRectStructFromRectangle(bounds);
		if (beginDraw(g, rs, true, c) != null) {
			try {
				AppearanceFunctions.DrawThemeListBoxFrame(rs, state);
			} finally {
				endDraw(g, rs, c);
			}     	
		}
        if (hasFocus) {
        	graphicsDrawFocusRect(g, rs);
        }
	}
	
	public void drawPrimaryGroup(java.awt.Component c, Graphics g, RectStruct inBounds, int inState) {
		if (beginDraw(g, inBounds) != null) {
			try {
				AppearanceFunctions.DrawThemePrimaryGroup(inBounds, inState);
			} finally {
				endDraw(g, inBounds);
			}     	
		}
    }

	public void drawSecondaryGroup(java.awt.Component c, Graphics g, RectStruct inBounds, int inState) {
		if (beginDraw(g, inBounds, c) != null) {
			try {
				AppearanceFunctions.DrawThemeSecondaryGroup(inBounds, inState);
			} finally {
				endDraw(g, inBounds, c);
			}     	
		}
	}

	public void drawSeparator(Graphics g, RectStruct inBounds, int inState) {
		if (beginDraw(g, inBounds) != null) {
			try {
				AppearanceFunctions.DrawThemeSeparator(inBounds, inState);
			} finally {
				endDraw(g, inBounds);
			}     	
		}
	}
	
    public void drawPlacard(Graphics g, RectStruct inBounds, int inState) {
		if (beginDraw(g, inBounds) != null) {
			try {
				AppearanceFunctions.DrawThemePlacard(inBounds, inState);
			} finally {
				endDraw(g, inBounds);
			}     	
		}
    }

    public void drawArrow(Graphics g, int x, int y, int w, int h, short inKind, ThemeButtonDrawInfoStruct inNewInfo, ThemeButtonDrawInfoStruct inPrevInfo, ThemeEraseClosureUPP inEraseProc, ThemeButtonDrawClosureUPP inLabelProc, int inUserData) {
		RectStruct rs = getRectStructFromRectangleXYWH(x, y, w, h);
		drawButton(g, rs, inKind, inNewInfo, inPrevInfo, inEraseProc, inLabelProc, inUserData);
    }

	public void drawDefaultPushButton(java.awt.Graphics g, RectStruct inBounds, short inKind, ThemeButtonDrawInfoStruct inNewInfo, ThemeButtonDrawInfoStruct inPrevInfo, ThemeEraseClosureUPP inEraseProc, ThemeButtonDrawClosureUPP inLabelProc, boolean isDefault, boolean isActive, int inUserData) {
		drawButton(g, inBounds, inKind, inNewInfo, inPrevInfo, inEraseProc, inLabelProc, inUserData);
    }

	/**
	 * Kind 10 is drawn offscreen at a height of at least 17 using the whole rectangle. The bounds
	 * are then restored before the copy. For example, top 100 and bottom 110 is drawn as 100 to
	 * 117, and the 17 source rows are mapped by drawImage onto the restored 10-row destination.
	 */
	public void drawButton(java.awt.Graphics g, RectStruct inBounds, short inKind, ThemeButtonDrawInfoStruct inNewInfo, ThemeButtonDrawInfoStruct inPrevInfo, ThemeEraseClosureUPP inEraseProc, ThemeButtonDrawClosureUPP inLabelProc, int inUserData) {
		// kind 10 is drawn at a minimum height of 17, then the bounds are restored
		if (inKind == 10) {
			int height = inBounds.getBottom() - inBounds.getTop();
			if (height < 17) {
				inBounds.setBottom((short)(inBounds.getTop() + 17));
			}
			if (beginDrawToImage(g, inBounds, false, null) != null) {
				try {
					// Limits QuickDraw to the possibly enlarged button rectangle, so nothing
					// outside it reaches the image.
					QuickdrawFunctions.ClipRect(inBounds);
					AppearanceFunctions.DrawThemeButton(inBounds, inKind, inNewInfo, inPrevInfo, inEraseProc, inLabelProc, inUserData);
					if (height < 17) {
						inBounds.setBottom((short)(inBounds.getTop() + height));
					}
				} finally {
			        endDrawToImage(g, inBounds, false, 17);
				}     	
			}
		} else {
			if (beginDraw(g, inBounds) != null) {
				try {
					AppearanceFunctions.DrawThemeButton(inBounds, inKind, inNewInfo, inPrevInfo, inEraseProc, inLabelProc, inUserData);
				} finally {
					endDraw(g, inBounds);
				}
	    	}
		}
	}
	
	/**
	 * Uses its own begin step, which always renders the whole rectangle offscreen when that path
	 * is active.
	 */
	public void drawMenuBarBackground(java.awt.Graphics g, RectStruct inBounds, short inAttributes, int inState) {
		if (beginDrawMenuBarBackground(g, inBounds) != null) {
			try {
				AppearanceFunctions.DrawThemeMenuBarBackground(inBounds, inAttributes, inState);
			} finally {
				endDraw(g, inBounds);
			}
		}
	}
	public void drawMenuBackground(java.awt.Graphics g, int x, int y, int w, int h, short inAttributes) {
		RectStruct rs = getRectStructFromRectangleXYWH(x, y, w, h);
		if (beginDraw(g, rs) != null) {
			try {
				AppearanceFunctions.DrawThemeMenuBackground(rs, inAttributes);
			} finally {
				endDraw(g, rs);
			}
		}
	}

	/**
	 * Before the theme draws, the item area of the destination is cleared to transparent, so
	 * whatever was there before is removed.
	 */
	public void drawMenuItem(java.awt.Graphics g, RectStruct menuRect, RectStruct itemRect, short inItemKind, short inThemeItemState, short inPrevThemeItemState, short inDepth, MenuItemDrawingClosureUPP inLabelProc, int inUserData) {
		if (beginDraw(g, itemRect) != null) {
			try {
				((PenGraphics)g).alphaClearRect(itemRect.getLeft(), itemRect.getTop(), itemRect.getRight()-itemRect.getLeft(), itemRect.getBottom()-itemRect.getTop());
				AppearanceFunctions.DrawThemeMenuItem(menuRect, itemRect, inItemKind, inThemeItemState, inPrevThemeItemState, inDepth, inLabelProc, inUserData);
			} finally {
				endDraw(g, itemRect);	// Update what's onscreen
			}
		}
	}
	/**
	 * showRect is widened by kSquareOffMenu only for the native call and then restored; for
	 * example, a span of 100 to 160 is drawn as 90 to 180.
	 */
	public void drawMenuTitle(java.awt.Graphics g, RectStruct showRect, RectStruct rectBounds, short depth, int menuState, MenuTitleDrawingClosureUPP titleProc, int userData) {
		if (beginDraw(g, rectBounds) != null) {
			try {
				short save = showRect.getLeft();
				short rightSave = showRect.getRight();
				showRect.setLeft((short)(save - kSquareOffMenu));
				showRect.setRight((short)(rightSave + kSquareOffMenuTimes2));
				AppearanceFunctions.DrawThemeMenuTitle(showRect, rectBounds, depth, menuState, titleProc, userData);
				showRect.setLeft(save);
				showRect.setRight(rightSave);
			} finally {
				endDraw(g, rectBounds);	// Update what's onscreen
			}
		}
	}
	public void drawMenuSeparator(java.awt.Graphics g, RectStruct itemRect) {
		if (beginDraw(g, itemRect) != null) {
			try {
				AppearanceFunctions.DrawThemeMenuSeparator(itemRect);
			} finally {
				endDraw(g, itemRect);	// Update what's onscreen
			}
		}
   	}

	/**
	 * When true, every beginDraw variant routes through the shared offscreen image; the
	 * constructor can also set it from a system property.
	 */
	boolean kUseImagingMiddleMan = true;	
	/**
	 * Recomputed from the target at each beginDraw and read by the matching endDraw, which is why
	 * the end step needs no extra argument.
	 */
	boolean	fBackoffToImage = false;
	/**
	 * Port that was current before setup, put back by restore; static, like the clip and thumb
	 * regions below.
	 */
	static int [] fSavePort = { 0 };
	/**
	 * Native region created once, holding the port's clip from before setup so restore can put it
	 * back.
	 */
	static int fClipRgn;
	/**
	 * Native region created lazily by drawSliderThumb and reused for every thumb.
	 */
	static int fThumbRgn;
	
	public void drawTabPane(java.awt.Insets insets, java.awt.Graphics g, java.awt.Rectangle inBounds, int inState, short inDirection) {
	    RectStruct r = getRectStructFromRectangle(inBounds);
		if (beginDraw(g, r) != null) {
			try {
				AppearanceFunctions.DrawThemeTabPane(r, inState);
			} finally {
			    if (kUseImagingMiddleMan) {
			        endDraw(g, r);
			    } else {
			        endDraw(g, r);
			    }
			}     	
		}
       }

	/**
	 * Tabs shorter than 16 are drawn at 16, and those from 16 to 20 at 21; the bottom is restored
	 * afterward. When inKind is non-null it must be a ThemeTabTitleDrawInterface, which is wrapped
	 * as the title callback.
	 */
	public void drawTab(java.awt.Graphics g, java.awt.Rectangle inBounds, short inSize, short inDirection, Object inKind, int inStyle, boolean useTabenFocusLayer, boolean hasFocus, boolean isFlipped, java.awt.Rectangle rectBounds) {
	    RectStruct r = getRectStructFromRectangle(inBounds);
	    int offset = 0;
		int start = r.getBottom() - r.getTop();
		int height = start;
		if (start < 16) {
			r.setBottom((short)(r.getTop() + 16));
			height = 16;
		} else if (start < 21) {
			r.setBottom((short)(r.getTop() + 21));
			height = 21;
		}
		if (beginDrawToImage(g, r, false, null) != null) {
		    try {
		        ThemeTabTitleDrawClosureUPP titleUPP = null;
		        if (inKind != null) {
		            titleUPP = new ThemeTabTitleDrawClosureUPP((ThemeTabTitleDrawInterface)inKind);
		        }
				short oldRight = 0;
				short oldLeft = 0;
				short dir = inDirection;
				QuickdrawFunctions.ClipRect(r);
				// side tabs are widened by 5 and drawn with direction 0
				if (dir == 3) {
					oldRight = r.getRight();
					r.setRight((short)(oldRight + 5));
					inDirection = 0;
				} else if (dir == 2) {
					oldLeft = r.getLeft();
					r.setLeft((short)(oldLeft - 5));
					inDirection = 0;
				} else if (dir == 1) {
					offset = 3;
				}
		        AppearanceFunctions.DrawThemeTab(r, inSize, inDirection, titleUPP, inStyle);
				if (dir == 3) {
		        	r.setRight(oldRight);
		        } else if (dir == 2) {
		        	r.setLeft(oldLeft);
		        }
		        if (start != height) {
		        	r.setBottom((short)(r.getTop() + start));
		        }
			} finally {
			    endDrawToImage(g, r, false, height, offset);
			}     	
		}
    }

	/**
	 * The peer must be a VFramePeer; a window without a peer is left untouched.
	 */
	public void setWindowAlpha(Window inAtPeer, int inAlpha) {
    ComponentPeer peer = AWTAccessor.getComponentAccessor().getPeer(inAtPeer);
    if (peer != null) {
    	((VFramePeer) peer)._setAlpha(inAlpha);
    }
    }

	/**
	 * The native call writes the remaining track rectangle into inTrack.
	 */
	public void drawScrollBarArrows(Graphics g, RectStruct inTotal, byte inDirection, byte inSize, boolean inIsArrowsOnly, RectStruct inTrack, int inValue, int inMaxValue, int inMinValue, int inPageSize, boolean inIsActive, int inEnabledParts) {
		if (beginDraw(g, inTotal) != null) {
			try {
				AppearanceFunctions.DrawThemeScrollBarArrows(inTotal, inDirection, inSize, inIsArrowsOnly, inTrack);
			} finally {
				endDraw(g, inTotal);
			}     	
		}
    }

	/**
	 * Draws the arrows first, and the native call writes the remaining track rectangle into the
	 * reused fOutBounds. That rectangle becomes the track's bounds, inTrackUPP is passed as a
	 * region, and the rectangle is reported through outScrollRect. For example, left 0, top 15,
	 * right 15 and bottom 185 give (0, 15, 15, 170).
	 */
	public void drawScrollBar(java.awt.Graphics g, RectStruct inTotal, byte inDirection, byte inSize, boolean inIsArrowsOnly, java.awt.Rectangle outScrollRect, int inValue, int inMaxValue, int inMinValue, int inPageSize, int inUserPane, ThemeTrackDrawInfoStruct inInfo, Object inTrackUPP, ThemeEraseClosureUPP inEraseProc, int inUserData, java.awt.Rectangle outPartRects, ScrollBarTrackInfoStruct inTrackInfo) {
		if (beginDraw(g, inTotal) != null) {
			try {
				if (fOutBounds == null) {
					fOutBounds = new RectStruct();
				}
				AppearanceFunctions.DrawThemeScrollBarArrows(inTotal, inDirection, inSize, inIsArrowsOnly, fOutBounds);
				inInfo.setBounds(fOutBounds);
				AppearanceFunctions.DrawThemeTrack(inInfo, (RgnHandleOpaque)inTrackUPP, inEraseProc, inUserData);
				outScrollRect.x = fOutBounds.getLeft();
				outScrollRect.y = fOutBounds.getTop();
				outScrollRect.width = fOutBounds.getRight() - outScrollRect.x;
				outScrollRect.height = fOutBounds.getBottom() - outScrollRect.y;
			} finally {
				endDraw(g, inTotal);
			}     	
		}
    }
    
    /**
     * Delegates to drawTrack with the shared track arguments; the indeterminate flag and progress
     * info are not passed on.
     */
    public void drawProgressBar(Graphics g, RectStruct inTotal, ThemeTrackDrawInfoStruct trackInfo, Object userPaneDrawProc, ThemeEraseClosureUPP eraseProc, int userData, boolean indeterminate, ProgressTrackInfoStruct inProgressInfo) {
        drawTrack(g, inTotal, trackInfo, userPaneDrawProc, eraseProc, userData);
    }
    
    /**
     * Delegates to drawTrack with the shared track arguments; orientation, part rectangles and
     * slider info are not passed on.
     */
    public void drawSlider(Graphics g, RectStruct inTotal, ThemeTrackDrawInfoStruct trackInfo, Object userPaneDrawProc, ThemeEraseClosureUPP eraseProc, int userData, boolean vertical, java.awt.Rectangle inPartRects, SliderTrackInfoStruct sliderInfo) {
        drawTrack(g, inTotal, trackInfo, userPaneDrawProc, eraseProc, userData);
    }

	public void drawTrack(Graphics g, RectStruct inTotal, ThemeTrackDrawInfoStruct trackInfo, Object userPaneDrawProc, ThemeEraseClosureUPP eraseProc, int userData) {
	}

	public void setUpCarbonCall() {
	}

	/**
	 * Output rectangle reused across scroll bar draws, created on first use.
	 */
	RectStruct fOutBounds;
	/**
	 * Computes the thumb region into fThumbRgn and makes it the port clip, replacing the clip that
	 * setup installed. The whole track is then drawn, so only thumb pixels land. restore later
	 * puts the saved clip back.
	 */
	public void drawSliderThumb(Graphics g, RectStruct inTotal, ThemeTrackDrawInfoStruct inTrack, boolean hasLiveIndicator, java.awt.Rectangle partRect, SliderTrackInfoStruct sliderInfo) {
		if (beginDraw(g, inTotal) != null) {
			try {
				if (fThumbRgn == 0) {
					fThumbRgn = QuickdrawFunctions.NewRgn();
				}
				AppearanceFunctions.GetThemeTrackThumbRgn(inTrack.getArray(), fThumbRgn);
				QuickdrawFunctions.SetClip(fThumbRgn);
				AppearanceFunctions.DrawThemeTrack(inTrack, null, null, 0);
			} finally {
				endDraw(g, inTotal);
			}     	
		}
    }

	public void drawTickMark(java.awt.Graphics g, RectStruct inTotal, int sliderPart, ThemeEraseClosureUPP eraseProc, int userData) {
		if (beginDraw(g, inTotal) != null) {
			try {
				AppearanceFunctions.DrawThemeTickMark(inTotal, sliderPart);
			} finally {
				endDraw(g, inTotal);
			}
		}
    }

	public void drawWindowFrame(java.awt.Component peer, java.awt.Graphics g, short frameType, RectStruct inBounds, int inState, ThemeWindowMetricsStruct inMetrics, int theAttributes, WindowTitleDrawingClosureUPP inTitleProc, int inUserData) {
		if (beginDraw(g, inBounds, peer) != null) {
			try {
				AppearanceFunctions.DrawThemeWindowFrame(frameType, inBounds, inState, inMetrics, theAttributes, inTitleProc, inUserData);
			} finally {
				endDraw(g, inBounds, peer);
			}     	
		}
    }
	
	public void drawWindowGrowBox(java.awt.Graphics g, int x, int y, boolean isDocument, int inActive) {
	}

	public void drawTitleBarWidget(java.awt.Component peer, java.awt.Graphics g, short theType, RectStruct inBounds, int inState, ThemeWindowMetricsStruct inMetrics, int theAttributes, short widget, int userData) {
		if (beginDraw(g, inBounds, peer) != null) {
			try {
				AppearanceFunctions.DrawThemeTitleBarWidget(theType, inBounds, inState, inMetrics, theAttributes, widget);
			} finally {
				endDraw(g, inBounds, peer);
			}     	
		}
	}
	
	/**
	 * Attribute bit 0x40 draws widget 2, either bit of 0x18 draws widget 1, and 0x20 draws widget
	 * 0, in that order; for example, 0x48 draws widgets 2 and 1.
	 */
	public void drawTitleBarWidgets(java.awt.Component peer, java.awt.Graphics g, short theType, RectStruct inBounds, int inState, ThemeWindowMetricsStruct inMetrics, int theAttributes, int userData) {
		if (beginDraw(g, inBounds, peer) != null) {
			try {
				if ((theAttributes & 0x40) > 0)
					AppearanceFunctions.DrawThemeTitleBarWidget(theType, inBounds, inState, inMetrics, theAttributes, (short)2);
				if ((theAttributes & 0x18) > 0)
					AppearanceFunctions.DrawThemeTitleBarWidget(theType, inBounds, inState, inMetrics, theAttributes, (short)1);
				if ((theAttributes & 0x20) > 0)
					AppearanceFunctions.DrawThemeTitleBarWidget(theType, inBounds, inState, inMetrics, theAttributes, (short)0);
			} finally {
				endDraw(g, inBounds, peer);
			}     	
		}
	}
	
   /**
    * Rotates g by rot radians about its current origin for this one string, then rotates back by
    * -rot, so the caller's transform is restored up to rounding.
    */
   public void drawText(java.awt.Graphics g, java.lang.String text, int x, int y, int centerX, float rot) {
       ((Graphics2D)g).rotate(rot);
       g.drawString(text, x, y);
       ((Graphics2D)g).rotate(-rot);
	}
	
	/**
	 * Returns false without drawing anything.
	 */
	public boolean drawDesktop(java.awt.Graphics j, RectStruct inBounds) {
		return false;
	}

	/**
	 * Zeroing the handle after disposal means a later call will not dispose it a second time.
	 */
	public void finalize() {
		if (fCurrentPattern[0] != 0) {
			QuickdrawFunctions.DisposePixPat(fCurrentPattern[0]);
			fCurrentPattern[0] = 0;
		}
	}
    
	/**
	 * The RectStruct is flipped in place into the negative-y space used for the CG context, and
	 * the caller sees the change. For example, top 10 and bottom 42 become top -42 and bottom 10.
	 * A black mask color is passed, and clientEndDraw runs whether or not a context was obtained.
	 */
	public void plotIconRef(java.awt.Graphics g, RectStruct theRect, short theAlignment, short theTransform, int theType,
							IconRefOpaque theIcon) {
		PenGraphics pg = (PenGraphics)g;
		int cgContextPtr;
		RGBColorStruct aMask = new RGBColorStruct();
		aMask.setRed((short)0);
		aMask.setGreen((short)0);
		aMask.setBlue((short)0);		
		short theTop = theRect.getBottom();
		theRect.setBottom(theRect.getTop());
		theRect.setTop((short)(0 - theTop));
		cgContextPtr = pg.clientBeginDraw();
		// A non-positive pointer means the pen has no CG context; the icon is then not drawn and a
		// message goes to standard error.
		if (cgContextPtr > 0) {
			IconServicesPrivFunctions.PlotIconRefInCGContext(cgContextPtr, theRect.getArray(), theAlignment, theTransform, aMask.getArray(), 0, theIcon.getPointer());
		} else
			System.err.println("AppearanceCarbon.plotIconRef needs a Pen with a CGContext - got a " + pg.fPen);
		pg.clientEndDraw();
	}
		
	/**
	 * Plots the icon into a new transparent ARGB image of the given size, using the rectangle (0,
	 * -height) to (width, 0). For 32 by 32 that is top -32 and bottom 0. Returns null when the
	 * image's pen has no CG context.
	 */
	public java.awt.Image getBufferedImageForIconRef(int width, int height, short theAlignment, short theTransform, IconRefOpaque theIconRef) {
		
		BufferedImage bi = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		PenGraphics pg = (PenGraphics)bi.getGraphics();
		int cgContextPtr;
		RGBColorStruct aMask = new RGBColorStruct();
		RectStruct theRect = new RectStruct();
		theRect.setLeft((short)0);
		theRect.setTop((short)(0 - height));
		theRect.setRight((short)width);
		theRect.setBottom((short)0);		
		pg.alphaClearRect(0, 0, width, height);
		aMask.setRed((short)0);
		aMask.setGreen((short)0);
		aMask.setBlue((short)0);

		cgContextPtr = pg.clientBeginDraw();
		if (cgContextPtr > 0) {
			IconServicesPrivFunctions.PlotIconRefInCGContext(cgContextPtr, theRect.getArray(), theAlignment, theTransform, aMask.getArray(), 0, theIconRef.getPointer());
		} else {
			bi = null;
			System.err.println("AppearanceCarbon.plotIconRef needs a Pen with a CGContext - got a " + pg.fPen);
		}
		pg.clientEndDraw();
		return bi;
	} 
	
	/**
	 * Each sound call runs while CarbonLock is held and discards any native status.
	 */
	public void beginDragSound(int userData) {
		try {
			CarbonLock.acquire();
			AppearanceFunctions.BeginThemeDragSound(userData);
		} finally {
			CarbonLock.release();
		}  		
	} 
	public void endDragSound() {
		try {
			CarbonLock.acquire();
			AppearanceFunctions.EndThemeDragSound();
		} finally {
			CarbonLock.release();
		}  		
	} 
	public void playSound(int userData) {
		try {
			CarbonLock.acquire();
			AppearanceFunctions.PlayThemeSound(userData);
		} finally {
			CarbonLock.release();
		}  		
	}	
	public void sync(java.awt.Image image) {
	}
	
	/**
	 * Returns the QuickDraw port behind the image's drawing surface, or -1 when the surface is not
	 * a MacDrawingSurface.
	 */
	public int getPort(java.awt.Image image) {
		PenGraphics graphics = (PenGraphics) image.getGraphics();
		GraphicsHost host = graphics.getHost();
		DrawingSurfaceInfo di = null;
		if (host instanceof DrawingSurface)
			di = ((DrawingSurface)host).getDrawingSurfaceInfo();
		PhysicalDrawingSurface surface = (PhysicalDrawingSurface)di.getSurface();
		if (surface instanceof MacDrawingSurface)
			return ((MacDrawingSurface)surface).getPort();
		return -1;	// invalid port
	}
	
	/**
	 * Builds a new image on a raster from kNativeBitMapColorModel on every call. beginDrawQD can
	 * then find a drawing surface with a port for its Graphics.
	 */
	static BufferedImage CreateNativeImage(int w, int h) {
		WritableRaster wr = kNativeBitMapColorModel.createCompatibleMacWritableRaster(w, h);
		return new BufferedImage(kNativeBitMapColorModel, wr, false, null);
	}
	public java.awt.Image createNativeImage(int w, int h) {
		return CreateNativeImage(w, h);
	}
	
	/**
	 * Forwards the key stroke to the peer of the item's parent menu; an item with no parent, or a
	 * parent without a peer, is left unchanged.
	 */
	public void setItemKeyStroke(MenuItem item, KeyStroke ks) {	
		Menu parent = (Menu)item.getParent();
		if (parent != null) {
			VMenuPeer peer = (VMenuPeer)AWTAccessor.getMenuComponentAccessor().getPeer(parent);
			if (peer != null) {
				peer.setItemKeyStroke(item, ks);
			}
		}
	}


// end of public API
	
	BufferedImage prepareNativeImage(Rectangle bounds) {
		// Returns null for empty or negative bounds, which makes the offscreen begin steps return
		// null so callers skip drawing.
		if (bounds.width <= 0 || bounds.height <= 0) {
			return null;
		}
		// Reallocates only when the current image is too small, so it never shrinks. Each side is
		// at least 500, and both sides go through GLPen.GetGoodTextureHeight. For bounds 600 by
		// 40, the sizes passed in are 600 wide and 500 high. Reallocation replaces the image, and
		// its earlier pixels are discarded.
		if (sNativeGWorldImage == null || sNativeGWorldImageWidth < bounds.width || sNativeGWorldImageHeight < bounds.height) {
			int h = Math.max(bounds.height, 500);
			int w = Math.max(bounds.width, 500);
			int texH = GLPen.GetGoodTextureHeight(h);
			int texW = GLPen.GetGoodTextureHeight(w);
			WritableRaster wr = kNativeBitMapColorModel.createCompatibleMacWritableRaster(texW, texH);
			sNativeGWorldImage = new BufferedImage(kNativeBitMapColorModel, wr, false, null);
			sNativeGWorldImageWidth = texW;
			sNativeGWorldImageHeight = texH;
		}
		return sNativeGWorldImage;
	}
	
	/**
	 * These overloads supply doImage false and a null component as defaults.
	 */
	private Graphics beginDraw(Graphics dc, RectStruct bounds) {
		return beginDraw(dc, bounds, false);
	}
	private Graphics beginDraw(Graphics dc, RectStruct bounds, Component peer) {
		return beginDraw(dc, bounds, false, peer);
	}
	private Graphics beginDraw(Graphics dc, RectStruct bounds, boolean doImage) {
		return beginDraw(dc, bounds, doImage, null);
	}

	/**
	 * Always renders the whole bounds rather than only the part inside the clip.
	 */
	private synchronized Graphics beginDrawToImage(Graphics dc, RectStruct bounds, boolean doImage, Component peer) {
		return beginDrawToImage(dc, bounds, doImage, peer, true);
	}

	/**
	 * Picks the image area: the whole bounds, or their intersection with the caller's clip. It
	 * then fetches the shared image, clears the area and points QuickDraw at it. Returns null when
	 * the area is empty, and then nothing is set up.
	 */
	private synchronized Graphics beginDrawToImage(Graphics dc, RectStruct bounds, boolean doImage, Component peer, boolean wantsWholeRect) {
		Rectangle clip = dc.getClipBounds();
		Rectangle r = new Rectangle(bounds.getLeft(), bounds.getTop(), bounds.getRight() - bounds.getLeft(), bounds.getBottom() - bounds.getTop());
		Rectangle	clipBounds = null;
		if (wantsWholeRect) {
			clipBounds = r;
		} else {
			clipBounds = clip.intersection(r);
		}
		fCurrentImageRect = clipBounds;	// shared image rect, avoids additional arg passing from begin to end
		BufferedImage img = prepareNativeImage(clipBounds);
		Graphics imageContext = null;
		if (img != null) {
			imageContext = img.getGraphics();
			// The translation maps the bounds' top-left corner to image pixel (0,0). With left 40
			// and top 30, drawing at (40,30) lands at (0,0), which is why the end steps copy from
			// source (0,0).
			imageContext.translate(-bounds.getLeft(), -bounds.getTop());
    		// With a component, only the border strips that touch the clip are cleared, and
    		// QuickDraw keeps origin 0,0.
    		if (peer != null) {
    	    	beginDrawQD(imageContext, 0, 0);
    			Rectangle[] border = getBorderRects(peer, bounds);
    			for (int i=0; i < border.length; i++) {
    				if (clip.intersects(border[i])) {
						Rectangle r2 = border[i];
    					((PenGraphics)imageContext).alphaClearRect(r2.x, r2.y, r2.width, r2.height);
					}
    			}
    		} else {
    			if (doImage) {
    				((PenGraphics)imageContext).alphaClearRect(clipBounds.x, clipBounds.y, clipBounds.width, clipBounds.height);
    				// The QuickDraw origin is offset by the bounds' position relative to the clip;
    				// with bounds left 40 and clip x 20, originX is 20.
    				beginDrawQD(imageContext, bounds.getLeft() - clip.x, bounds.getTop() - clip.y);
    			} else {
    				((PenGraphics)imageContext).alphaClearRect(clipBounds.x, clipBounds.y, clipBounds.width, clipBounds.height);
    		    	beginDrawQD(imageContext, 0, 0);
    			}
    		}
		}
		return imageContext;
	}
	
	/**
	 * True only when the host type is nonzero and the host's raster is not backed by a
	 * MacGWorldDataBuffer. In that case drawing is routed offscreen even when kUseImagingMiddleMan
	 * is off.
	 */
	private boolean backoffToImage(Graphics g) {
		GraphicsHost host = ((PenGraphics)g).fGraphicsHost;
		boolean usingPrinter = host.getHostType() != 0;
		if (usingPrinter) {
			VBIGraphicsConfiguration config = (VBIGraphicsConfiguration)host;
			DataBuffer db = config.getRaster().getDataBuffer();
			return (!(db instanceof MacGWorldDataBuffer));
		}
		return false;
	}
	
	/**
	 * fBackoffToImage is recomputed on every call and later read by endDraw. The direct path
	 * installs QuickDraw on dc itself and returns dc, so it never returns null.
	 */
	private Graphics beginDraw(Graphics dc, RectStruct bounds, boolean doImage, Component peer) {
		fBackoffToImage = backoffToImage(dc);
		if (kUseImagingMiddleMan | fBackoffToImage) {
			return beginDrawToImage(dc, bounds, doImage, peer);
		}

   		beginDrawQD(dc, 0, 0);
		return dc;
	}
	
	/**
	 * Like beginDraw without a component: the offscreen path always renders the whole bounds.
	 */
	private Graphics beginDrawMenuBarBackground(Graphics dc, RectStruct bounds) {
		fBackoffToImage = backoffToImage(dc);
		if (kUseImagingMiddleMan | fBackoffToImage) {
			return beginDrawToImage(dc, bounds, false, null, true);
		}

   		beginDrawQD(dc, 0, 0);
		return dc;
	}
	
	/**
	 * Each strip's size is the difference between a component edge and the matching bounds edge.
	 * For a component at y 10 and bounds top 4, the top strip is 6 rows high, starting at the
	 * component's y. A strip with zero or negative size has no area, and Rectangle.intersects
	 * reports false for it, so callers skip it.
	 */
	Rectangle[] getBorderRects(Component c, RectStruct bounds) {
		Rectangle cellRect = c.getBounds();
		int heightTopStrip = (cellRect.y - bounds.getTop());
		int widthLeftStrip = (cellRect.x - bounds.getLeft());
		int widthRightStrip = ((cellRect.x + cellRect.width) - bounds.getRight());
		int heightBottomStrip = (cellRect.y + cellRect.height) - bounds.getBottom();
		Rectangle topRect = new java.awt.Rectangle(cellRect.x, cellRect.y, cellRect.width, heightTopStrip);
		Rectangle bottomRect = new java.awt.Rectangle(cellRect.x, cellRect.y + cellRect.height - heightBottomStrip, cellRect.width, heightBottomStrip);
		Rectangle leftRect = new java.awt.Rectangle(cellRect.x, cellRect.y, widthLeftStrip, cellRect.height);
		Rectangle rightRect = new java.awt.Rectangle(cellRect.x + cellRect.width - widthRightStrip, cellRect.y, widthRightStrip, cellRect.height);
		return new java.awt.Rectangle[] { leftRect, rightRect, topRect, bottomRect };
	}
	
	/**
	 * On the offscreen path, the strips come from getBorderRects in the order left, right, top,
	 * bottom. Only the strips meeting the clip are copied, with the same rectangle as source and
	 * destination. The component must be non-null here. The direct path falls back to the plain
	 * endDraw.
	 */
	private synchronized void endDraw(Graphics dc, RectStruct bounds, Component peer) {
		if (kUseImagingMiddleMan || fBackoffToImage) {
    		endDrawQD();
    		peer.getBounds();
    		Rectangle clipRect = dc.getClipBounds();
    		Rectangle[] border = getBorderRects(peer, bounds);
			for (int i=0; i < border.length; i++) {
				if (clipRect.intersects(border[i])) {
	    			Rectangle r = border[i];
    				dc.drawImage(sNativeGWorldImage, r.x, r.y, r.x + r.width, r.y + r.height, r.x, r.y, r.x + r.width, r.y + r.height, null);
				}
			}
		} else {
	        endDraw(dc, bounds);
		}
	}
	
	private synchronized void endDraw(Graphics dc, RectStruct bounds, int inVShift) {
		if (kUseImagingMiddleMan | fBackoffToImage) {
			// Copies four strips inVShift thick around the clipped update area; neg stays 0, so
			// there is no vertical shift. With bounds (10,10) to (110,60), a full clip and
			// inVShift 2, r0 becomes (0,0,100,50). The strips are left (0,7,2,50), right
			// (101,7,2,50), top (7,0,103,2) and bottom (7,50,103,2).
			if (inVShift != -1) {
	    		endDrawQD();
	    		int neg = 0;
				int inc = inVShift;
				int inc2 = inc;
	    		Rectangle clipRect = dc.getClipBounds();

				Rectangle r0 = new Rectangle(bounds.getLeft(), bounds.getTop(), 
						bounds.getRight() - bounds.getLeft(), bounds.getBottom() - bounds.getTop());
				Rectangle update = clipRect.intersection(r0);
	    		r0 = new Rectangle(r0.x - update.x, r0.y - update.y, r0.width, r0.height);
	    		
	    		Rectangle r2 = new Rectangle(update.x - 3, r0.y, update.width + 3, inc);
	    		Rectangle r3 = new Rectangle(update.x - 3, r0.y + r0.height, update.width + 3,  inc);
	    		Rectangle r4 = new Rectangle(r0.x, update.y - 3, inc2, update.height);
	    		Rectangle r5 = new Rectangle(r0.x + r0.width + 1, update.y - 3, inc2, update.height);
	    		
	    		Rectangle[] strips = { r4, r5, r2, r3 };
	   			for (int j=0; j < strips.length; j++) { 
					if (clipRect.intersects(strips[j])) {
    					Rectangle r = strips[j];
    					dc.drawImage(sNativeGWorldImage, r.x, r.y + neg, r.x + r.width, r.y + r.height + neg, r.x, r.y, r.x + r.width, r.y + r.height, null);
	    			}
    			}
			} else {
				// A shift of -1 copies the top kTabBlitHeight rows of the image, stretched across
				// the bounds' width.
				endDrawQD();
				int height = kTabBlitHeight;
    	        dc.drawImage(sNativeGWorldImage, bounds.getLeft(), bounds.getTop(), bounds.getRight(), bounds.getTop() + height, 0, 0, fCurrentImageRect.width, height, null);
			}			

		} else {
	        endDrawQD();
		}
	}
		
	/**
	 * Releases QuickDraw, then on the offscreen path scales the recorded image area onto bounds.
	 * The whole-rect begin makes the two sizes equal, so the copy is one to one. This must follow
	 * an offscreen begin, because it reads fCurrentImageRect.
	 */
	private synchronized void endDraw(Graphics dc, RectStruct bounds) {
		if (kUseImagingMiddleMan | fBackoffToImage) {
    		endDrawQD();
    		dc.drawImage(sNativeGWorldImage, bounds.getLeft(), bounds.getTop(), bounds.getRight(), bounds.getBottom(),
    			0, 0, fCurrentImageRect.width, fCurrentImageRect.height, null);
    	} else {
	        endDrawQD();
		}
	}
	
	private synchronized void endDrawToImage(Graphics dc, RectStruct bounds, boolean flipped, int inHeight) {
		endDrawToImage(dc, bounds, flipped, inHeight, 0);
	}
	
	/**
	 * Source height is inHeight when positive, otherwise the recorded area's height, and source
	 * rows start at inEndOffset. When flipped is true, the destination top and bottom are swapped,
	 * which mirrors the image vertically, and the full recorded area is used.
	 */
	private synchronized void endDrawToImage(Graphics dc, RectStruct bounds, boolean flipped, int inHeight, int inEndOffset) {
    	endDrawQD();
    	// A null surface info means beginDrawQD drew nothing, so nothing is copied.
    	if (fDSI != null) {
    		int height = fCurrentImageRect.height;
    		if (inHeight > 0)
    			height = inHeight;
    		if (flipped) {
        		dc.drawImage(sNativeGWorldImage, bounds.getLeft(), bounds.getBottom(), bounds.getRight(), bounds.getTop(),
        			0, 0, fCurrentImageRect.width, fCurrentImageRect.height, null);
    		} else {
    	        dc.drawImage(sNativeGWorldImage, bounds.getLeft(), bounds.getTop(), bounds.getRight(), bounds.getBottom(), 0, inEndOffset, fCurrentImageRect.width, height, null);
    		}
    	}
	}
	
	/**
	 * The Graphics and surface info of the current bracket, set by beginDrawQD and read by setup,
	 * restore and endDrawQD.
	 */
	PenGraphics	fQD;
	DrawingSurfaceInfo fDSI;
	/**
	 * Acquires CarbonLock and keeps it until endDrawQD releases it, even when it returns false, so
	 * every call must be paired with endDrawQD. The surface is locked and the port set up only
	 * when surface info exists.
	 */
	private boolean beginDrawQD(Graphics qd, int x, int y) {
		CarbonLock.acquire();
		fContext = 0;	// no context, as of now
		PenGraphics base = (PenGraphics)qd;
		fDSI = base.getHost().getDrawingSurface().getDrawingSurfaceInfo();
    	if (fDSI == null) {
    		return false;
    	}
		fQD = base;
		fDSI.lock();
		setup(x, y);
		return true;
	}

	/**
	 * Undoes setup and unlocks the surface only when surface info was found. The lock taken in
	 * beginDrawQD is released in finally in every case.
	 */
	private void endDrawQD() {
		try {
	    	if (fDSI != null) {
	    		restore();
	    		fDSI.unlock();
	    	}
		} finally {
			CarbonLock.release();
		}
	}
	/**
	 * Marks the host in use; restore(GraphicsHost) is its counterpart.
	 */
	private void setup(GraphicsHost gh) {
        gh.markInUse();
	}
	private void restore(GraphicsHost gh) {
		gh.doneUsingIt();
	}
	/**
	 * The Java clip of fQD saved by setup and put back by restore.
	 */
	static Shape fClipShape;
	/**
	 * Saves the current port and switches to the surface's port, warning when there is none. It
	 * saves that port's clip, sets the origin from the Graphics translation plus originX and
	 * originY, and clips QuickDraw to the Graphics clip rectangle. For example, with translation
	 * (5,7) and origin 0,0 the call is SetOrigin(-5,-7).
	 */
	private void setup(int originX, int originY) {
		try {
			CarbonLock.acquire();
			if (fDSI == null) {
				setup(fQD.getHost());
				return;
			}
			QuickdrawFunctions.GetPort(fSavePort);
			PhysicalDrawingSurface surface = fDSI.getSurface();
			if (surface instanceof MacDrawingSurface){
				MacDrawingSurface mds = (MacDrawingSurface)surface;
				int port = mds.getPort();
				QuickdrawFunctions.SetPort(port);
			}
			else
				System.out.println("Warning!  Using Quickdraw on an object which has no port! " + surface + " " + fDSI);
			fClipShape = fQD.getClip();
			if (fClipRgn == 0)
				fClipRgn = QuickdrawFunctions.NewRgn();
			QuickdrawFunctions.GetClip(fClipRgn);
			QuickdrawFunctions.SetOrigin((short)-(fQD.getTranslateX() + originX), (short)-(fQD.getTranslateY() + originY));
			RectStruct clip = new RectStruct();
			Rectangle r = fQD.getClipRect();
			clip.setLeft((short) r.x);
			clip.setTop((short) r.y);
			clip.setRight((short) (r.x + r.width));
			clip.setBottom((short) (r.y + r.height));
			QuickdrawFunctions.ClipRect(clip);
		} finally {
			CarbonLock.release();
		}
	}
	/**
	 * Undoes setup in reverse: the origin goes to 0,0, then the saved native clip, the Java clip
	 * and the previous port are put back.
	 */
	private void restore() {
		try {
			CarbonLock.acquire();
			if (fDSI == null) {
				restore(fQD.getHost());
				return;
			}
			QuickdrawFunctions.SetOrigin((short)0, (short)0);
			QuickdrawFunctions.SetClip(fClipRgn);
			fQD.setClip(fClipShape);	// restore java graphics state to incoming state
			QuickdrawFunctions.SetPort(fSavePort[0]);
		} finally {
			CarbonLock.release();
		}
	}
	  
	/**
	 * Coordinates are cast to short, so values beyond the 16-bit range wrap; for example, x 40000
	 * becomes -25536.
	 */
	RectStruct getRectStructFromRectangle(Rectangle r) {
		RectStruct rs = new RectStruct();
		rs.setLeft((short)r.x);
		rs.setTop((short)r.y);
		rs.setRight((short)(r.x + r.width));
		rs.setBottom((short)(r.y + r.height));
		return rs;
	}
	
	RectStruct getRectStructFromRectangleXYWH(int x, int y, int w, int h) {
		RectStruct rs = new RectStruct();
		rs.setLeft((short)x);
		rs.setTop((short)y);
		rs.setRight((short)(x + w));
		rs.setBottom((short)(y + h));
		return rs;
    }
	    
	/**
	 * Converts a missing class into an unchecked NoClassDefFoundError, so callers need not handle
	 * ClassNotFoundException.
	 */
	static Class classForName(String s) {
		try {
			return Class.forName(s);
		}
		catch (java.lang.ClassNotFoundException e) {
			throw new java.lang.NoClassDefFoundError(e.getMessage());
		}
	}

}
