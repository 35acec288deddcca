/*
 * Provides the common peer side of an AWT component: it caches the component's colours, font and
 * cursor, works out clip regions, and drives painting and repainting onto a lazily created
 * graphics configuration. A repaint request is folded into a pending rectangle by addRepaintArea
 * and handed to ScreenUpdater, whose callback updateClient posts an UPDATE PaintEvent.
 * coalescePaintEvent merges such events into the paint or update RepaintArea, and handlePaintEvent
 * later paints that area between beginPainting and endPainting while holding the tree lock. The
 * painting clip is this peer's bounds intersected with the parent's child clip, minus the siblings
 * before it; it stays cached until internalInvalidateBoundsAndClip clears it. Subclasses supply
 * the sub-port, geometry seed, clip post-processing and dirty marking.
 */
package com.apple.mrj.internal.awt;

import com.apple.mrj.internal.awt.graphics.AreaWithRectangleList;
import com.apple.mrj.internal.awt.graphics.CGSGraphics;
import com.apple.mrj.internal.awt.graphics.Flushable;
import com.apple.mrj.internal.awt.graphics.FlushableFrame;
import com.apple.mrj.internal.awt.graphics.GraphicsRenderingInfo;
import com.apple.mrj.internal.awt.graphics.MacCompPeerGraphicsConfig;
import com.apple.mrj.internal.awt.graphics.MacCompPeerGraphicsDevice;
import com.apple.mrj.internal.awt.graphics.VFontPeer;
import com.apple.mrj.internal.awt.graphics.VImage;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.PaintEvent;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ImageObserver;
import java.awt.image.ImageProducer;
import java.awt.peer.ComponentPeer;
import java.util.Vector;

import sun.awt.AWTAccessor;
import sun.awt.AppContext;
import sun.awt.RepaintArea;
import sun.awt.ScreenUpdater;
import sun.awt.SunToolkit;
import sun.awt.UpdateClient;

/**
 Basic AWT Component peer class.
 */
abstract public class SimpleComponentPeer
extends EventHandlingComponentPeer
implements ComponentPeer, UpdateClient, Flushable
{
	/**
	 * Distinct single-bit values, so they can be combined with bitwise OR and tested with AND.
	 */
	protected static final int kNeedUpdate		= 0x00000001;
	protected static final int kNeedPaint		= 0x00000002;
	protected static final int kEnqueued		= 0x00000004;
//
	boolean fNeedsFlush = false;
	/**
	 * True between beginPainting and endPainting.
	 */
	boolean fPainting = false;

	boolean fDragHighlight = false;
	protected boolean fExplicitBackground;
//
	protected Cursor	fCursor;
	protected Color		fForeground;
	protected Color		fBackground;
	/**
	 * Used by initializeSetComponent when the component reports no font.
	 */
	protected static Font kDefaultFont = VFontPeer.getDefaultWindowFont();
	protected Font		fFont;
//
	protected Component	fLastDragTarget;
	static RingView sDragRing = null;

// For paint and update:
	protected boolean repaintPending; // set in addRepaintArea; cleared in updateClient
	/**
	 * Accumulate PAINT and UPDATE regions separately; coalescePaintEvent adds to them and
	 * reallyDoThePaintOrUpdate paints and drains them.
	 */
	protected RepaintArea paintArea;
	protected RepaintArea updateArea;
	protected java.awt.Rectangle repaintRect;
	/**
	 * Created on the first getConfiguration call and kept for the life of the peer; most methods
	 * that use it directly skip their work while it is still null.
	 */
	MacCompPeerGraphicsConfig fGraphicsConfiguration = null;
	/**
	 * Strict clip cache built from local bounds; fChildBaseClip is the non-strict cache built from
	 * the child area and read by child peers.
	 */
	private AreaWithRectangleList fBaseClip = null;
	private AreaWithRectangleList fChildBaseClip = null;
	AreaWithRectangleList fPaintingClip = null;
	static Class componentClass;
	
	abstract void postProcessPaintingClip(AreaWithRectangleList clip);

	abstract void addDirty(int x, int y, int w, int h);

public SimpleComponentPeer()
{
	super();

	this.paintArea = new RepaintArea();
	this.updateArea = new RepaintArea();
}

protected void initializeSetComponent(Component inComponent)
{
	// Foreground, background and font are copied once here; later changes reach the peer only
	// through the setters.
	fComponent = inComponent;
	fForeground = fComponent.getForeground();
	fBackground = fComponent.getBackground();
	fFont = fComponent.getFont();
	if (fFont == null) fFont = SimpleComponentPeer.kDefaultFont;
	EventHandlingComponentPeer parent = getParentPeer();

	// The owning window comes from the parent peer, so the parent's peer must already exist; with
	// no parent the field keeps whatever value it already had.
	if (parent != null) fOwningWindow = parent.getOwningWindow();
	if (inComponent instanceof Applet) {
		fOwningWindow.repurposeFrameToComponent(inComponent);
	}
}

public boolean isEmbedded() {
	if (fOwningWindow != null) {
		return fOwningWindow.isFrameEmbedded();
	}
	return true;
}

void repurposePeerToContext(AppContext context)
{
	SunToolkit.insertTargetMapping(getComponent(),
								   context);
}

public boolean getHasShowingComponentPeerChildren()
{
	return false;
}

public boolean getHasComponentPeerChildren()
{
	return false;
}

RingView getDragRing()
{
	if (sDragRing == null) sDragRing = new RingView();
	return sDragRing;
}

public boolean containsButNotInChildren(int x, int y)
{
	// The painting clip is in this peer's local coordinates and already excludes overlapping
	// earlier siblings, so points covered by them return false.
	return getPaintingClip().contains(x, y);
}

boolean isVisibleAndExposed()
{
	// The checks short-circuit left to right: getPaintingClip runs only for a family-visible peer,
	// and a zero width or height always counts as not exposed.
	return isFamilyVisible() && fComponent != null && ! getPaintingClip().isEmpty()
		&& fBounds.width != 0 && fBounds.height != 0;
}

// java.awt.Component

public java.awt.Font getFont() {return fFont;}

void paintImmediately()
{
	// Paints synchronously with a fresh Graphics from the configuration, skipping the RepaintArea
	// queues.
	paint(getGraphics());
}

void internalPaintImmediately(Graphics g)
{
	fComponent.update(g);
}

public void paint(Graphics inGraphics)
{
	if (isVisibleAndExposed()) {
		try {
			beginPainting(inGraphics);
			internalPaintImmediately(inGraphics);
			endPainting(inGraphics);
		}
		catch (Throwable t) {
			System.err.println("Caught exception painting " + fComponent + ":");
			t.printStackTrace();
		}
	}
}

public void update(Graphics inGraphics)
{
	if (isVisibleAndExposed()) {
		try {
			beginPainting(inGraphics);
			fComponent.update(inGraphics);
			endPainting(inGraphics);
		}
		catch (Throwable t) {
		System.err.println("Caught exception updating " + fComponent + ":");
		t.printStackTrace();
		}
	}
}

final public void print(Graphics g)
{
	print(g, false);
}

protected void print()
{
}

void print(Graphics inGraphics, boolean reentering)
{
}

Point getChildOffset()
{
	return null;
}

// java.awt.peer

public void setPosition(int x, int y)
{
	// Moves the peer but keeps its current width and height.
	setBounds(x, y, fBounds.width, fBounds.height);
}

public void removeNotify()
{
}

public boolean getShouldPaintOnPaintEvents()
{
	return getOwningWindow().getShouldPaintOnPaintEvents();
}

protected final void handlePaintEvent(boolean inUpdate)
{
	// markInUse must succeed before any painting; the finally block below pairs it with
	// doneUsingIt even when painting throws.
	if (getShouldPaintOnPaintEvents() && isVisibleAndExposed() && markInUse()) {
		try {
			// The tree lock keeps the hierarchy from changing while the begin, paint and end steps
			// run in that order.
			synchronized (fComponent.getTreeLock()) {
				beginPainting();
				reallyDoThePaintOrUpdate(inUpdate);
				endPainting();
			}
		}
		finally {
			doneUsingIt();
		}
	}
}

void reallyDoThePaintOrUpdate(boolean inUpdate)
{
	// RepaintArea.paint drains the region gathered by coalescePaintEvent for the matching event
	// kind.
	if (inUpdate) this.updateArea.paint(fComponent,false);
	else this.paintArea.paint(fComponent,false);
}

boolean stillDown()
{
	return fMouseIsDown;
}

protected synchronized void addRepaintArea(int inX, int inY, int inW,
										   int inH)
{
	// Example: with nothing pending, (0,0,10,10) is stored; a following (5,5,10,10) unions it to
	// (0,0,15,15).
	if (! this.repaintPending) {
		this.repaintPending = true;
		this.repaintRect = new Rectangle(inX, inY, inW, inH);
	}
	else this.repaintRect = this.repaintRect.union(new Rectangle(inX, inY, inW, inH));
}

public void coalescePaintEvent(PaintEvent inPaintEvent)
{
	Rectangle theRectangle = inPaintEvent.getUpdateRect();

	// Event IDs other than PAINT and UPDATE are ignored.
	switch (inPaintEvent.getID()) {
		case PaintEvent.PAINT:
			this.paintArea.add(theRectangle, PaintEvent.PAINT);
			break;
		case PaintEvent.UPDATE:
			this.updateArea.add(theRectangle, PaintEvent.UPDATE);
			break;
	}
}

public abstract int getGeometrySeed();

public GraphicsRenderingInfo getGraphicsRenderingInfo()
{
	GraphicsRenderingInfo info = getParent().getGraphicsRenderingInfo();
	// Takes the parent's rendering info and narrows it to this peer's bounds, so the result
	// depends on the parent chain up to the window.
	info.adjustForSubbounds(fBounds);
	return info;
}

public Dimension getPreferredSize()
{
	Dimension theMinimumSize = getMinimumSize();

	// Example: bounds of 50x20 with zero insets give a minimum of 0x0, so the preferred size is
	// 50x20; the bounds are never shrunk below the insets' total.
	return new Dimension(Math.max(fBounds.width, theMinimumSize.width),
						 Math.max(fBounds.height, theMinimumSize.height));
}

public Dimension getMinimumSize()
{
	Insets theInsets = getInsets();

	// Width is left plus right inset and height is top plus bottom; with the zero insets returned
	// here the result is 0x0.
	if (theInsets == null) return new Dimension(0, 0);
	return new Dimension(theInsets.left + theInsets.right, theInsets.top + theInsets.bottom);
}

protected Dimension getInitialMinimumSize()
{
	return new Dimension(0, 0);
}

public Insets getInsets()
{
	return new Insets(0, 0, 0, 0);
}

/**
 * @deprecated replaced by getInsets()
 * @see #getInsets
 **/
public Insets insets()
{
	return getInsets();
}

public int getTopInset()
{
	return this.getInsets().top;
}

public ColorModel getColorModel()
{
	return VToolkit.getStaticColorModel();
}

public Toolkit getToolkit()
{
	return VToolkit.sToolkit;
}

public abstract void setForeground(Color c);

public abstract void setFont(Font f);

public FontMetrics getFontMetrics(Font theFont)
{
	return VFontPeer.getMetrics(theFont);
}

// unreference all objects
void initiateDispose()
{
	fComponent = null;
	fBounds = null;
	fCursor = null;
	fOwningWindow = null;
	fParent = null;
	fForeground = null;
	fBackground = null;
	fFont = null;
	fLastDragTarget = null;
}

public void dispose()
{
	initiateDispose();
}

boolean isDisposed()
{
	return fComponent == null;
}

public FlushableFrame getFlushableFrame()
{
	return fOwningWindow;
}

public Image createImage(ImageProducer producer)
{
	return new VImage(producer);
}

public Image createImage(int inWidth, int inHeight)
{
	// Makes sure the graphics configuration exists before an image is created; its return value is
	// not needed here.
	getConfiguration();
	// Type 2 is BufferedImage.TYPE_INT_ARGB, an image with an alpha channel.
	return new BufferedImage(inWidth, inHeight, 2);
}

public boolean prepareImage(Image inImage, int inWidth, int inHeight,	ImageObserver inObserver)
{
	return VToolkit.prepareScrImage(inImage, inWidth, inHeight,	inObserver);
}

public int checkImage(Image inImage, int inWidth, int inHeight,	ImageObserver inObserver)
{
	return VToolkit.checkScrImage(inImage, inWidth, inHeight, inObserver);
}

public abstract int getSubPort();

public final GraphicsConfiguration getConfiguration()
{
	if (fGraphicsConfiguration == null) {
		
		// The colour depth is read from the window behind this peer's sub-port and passed to the
		// device built below.
		int depth = CGSGraphics.CGSWindowGetBitDepth(CGSGraphics.AWT2QuartzGetConnectionID(-1), CGSGraphics.AWT2QuartzGetWindowID(getSubPort()));
		
		fGraphicsConfiguration =
			(MacCompPeerGraphicsConfig)(new MacCompPeerGraphicsDevice(this, fComponent,
																	  getFlushableFrame(),
																	  getSubPort(),
																	  0,
																	  "MacCompPeerGraphicsDevice",
																	  depth,
																	  getBounds())).getDefaultConfiguration();
	}
	return fGraphicsConfiguration;
}
	
final MacCompPeerGraphicsConfig internalGetConfiguration()
{
	return (MacCompPeerGraphicsConfig)getConfiguration();
}

public GraphicsConfiguration getGraphicsConfiguration()
{
	return getConfiguration();
}

public Graphics getGraphics()
{
	return internalGetConfiguration().getGraphics();
}

public Dimension preferredSize()
{
	return getPreferredSize();
}

public Dimension minimumSize()
{
	return getMinimumSize();
}

public int updatePriority()
{
	return Thread.NORM_PRIORITY;
}

public final void repaint()
{
	// Covers the whole local bounds with no delay.
	repaint(0, 0, 0, fBounds.width, fBounds.height);
}

public final void repaint(long msecs)
{
	repaint(msecs, 0, 0, fBounds.width, fBounds.height);
}

public void repaint(long msecs, int x, int y, int w, int h)
{
	// A request made while the peer is hidden or fully covered is dropped rather than queued.
	if (isVisibleAndExposed()) {
		addRepaintArea(x, y, w, h);
		// ScreenUpdater later calls updateClient on this peer, after about msecs milliseconds.
		ScreenUpdater.updater.notify(this, msecs);
	}
}

// releases the peer and marks the drawn area dirty
public final void drawnIn(int x, int y, int w, int h)
{
	// Releases the peer before marking the region dirty through the subclass's addDirty.
	doneUsingIt();
	addDirty(x, y, w, h);
}

public void updateClient(Object unused)
{
	if (markInUse()) {
		try {
			// Skips posting when the component no longer has a peer attached.
			if (AWTAccessor.getComponentAccessor().getPeer(fComponent) != null) {
				Rectangle theRectToRepaint = null;

				// The pending rectangle is taken and the flag cleared under the same lock that
				// addRepaintArea uses, so a request arriving now starts a fresh rectangle.
				synchronized (this) {
					if (this.repaintPending) {
						theRectToRepaint = this.repaintRect;
						this.repaintPending = false;
					}
				}
				try {
					if (theRectToRepaint != null)
					{
						// Posts an UPDATE event instead of painting here; the event comes back
						// through coalescePaintEvent and handlePaintEvent.
						postEventForComponent(new PaintEvent(fComponent, PaintEvent.UPDATE,
															 theRectToRepaint));
					}
				}
				catch (Exception e) {
					System.out.println("this = " + this);
					e.printStackTrace();
				}
			}
		}
		finally {
			doneUsingIt();
		}
	}
}

public void flushAll()
{
	if(fGraphicsConfiguration != null) fGraphicsConfiguration.flush();
}

public void scheduleFlush()
{
	internalGetConfiguration().drawnIn();
}

public void flush()
{
	// Unlike flushAll, nothing is flushed while the peer is hidden or fully covered.
	if (isVisibleAndExposed() && fGraphicsConfiguration != null) {
		fGraphicsConfiguration.flush();
	}
}

public final void setNeedsFlush(boolean inFlushMe)
{
	fNeedsFlush = inFlushMe;
}

public final boolean getNeedsFlush()
{
	return fNeedsFlush;
}

public void setPenCanUpdate(boolean inPenIsInPicture)
{
	if (fGraphicsConfiguration != null) fGraphicsConfiguration.setPenCanUpdate(inPenIsInPicture);
}

public void setPenNeedsUpdate()
{
	if (fGraphicsConfiguration != null) fGraphicsConfiguration.setPenNeedsUpdate();
}

public void setBackground(Color c)
{
	if (fGraphicsConfiguration != null) fGraphicsConfiguration.setBackground(c);
}

// END java.awt.peer section
// ---------------------------

void debugReportInfo()
{
	SimpleContainerPeer peer = (SimpleContainerPeer) this;

	if (! (this instanceof VControlPeer) && peer.getChildren() == null) {
		System.err.println("beginPainting");
		{
			System.err.println("info : " + getGraphicsRenderingInfo());
		}
	}
}

void debugForcePositionUpdate()
{
	setPenNeedsUpdate();
	internalInvalidateBoundsAndClip();
	invalidateFamilyVisibility();
}

public void beginPainting(Graphics inGraphics)
{
	fPainting = true;
	// Each beginPainting variant is meant to be paired with the matching endPainting variant,
	// which clears fPainting.
	internalGetConfiguration().beginPainting(inGraphics);
}

public void beginPainting()
{
	fPainting = true;
	internalGetConfiguration().beginPainting(); 
}

void paintDragHighlight(Graphics inGraphics)
{

	if (fDragHighlight)
	{
		// Example: highlight bounds of 100x40 draw one rectangle at (0,0) of 99x38 and a second at
		// (1,1) of 98x37, giving a two-pixel black border.
		Rectangle highlightBounds = getHighlightBounds();
		inGraphics.setColor(Color.black);
		inGraphics.drawRect(highlightBounds.x, highlightBounds.y, highlightBounds.width - 1, highlightBounds.height - 2);
		inGraphics.drawRect(highlightBounds.x + 1, highlightBounds.y + 1, highlightBounds.width - 2, highlightBounds.height - 3);
	}
}

public void endPainting(Graphics inGraphics)
{
	paintDragHighlight(inGraphics);
	internalGetConfiguration().endPainting(inGraphics);
	fPainting = false;
}

public void endPainting()
{
	// A fresh Graphics is obtained for the highlight and disposed once the configuration has ended
	// painting.
	Graphics inGraphics = getGraphics();
	
	paintDragHighlight(inGraphics);
	internalGetConfiguration().endPainting();
	inGraphics.dispose();
	fPainting = false;
}

public void setCursor(Cursor c)
{
	this.fCursor = c;
	CursorManager.cursorChanged(this);
}

public Cursor getCursor()
{
	// A cursor set on the peer takes precedence; otherwise the component's own cursor is returned.
	if (this.fCursor != null) return this.fCursor;
	return getComponent().getCursor();
}

public Color getForeground() {return fForeground;}

Color getExplicitForeground()
{
	return (Color) gropeComponentField("foreground", "Ljava/awt/Color;");
}

Color getExplicitBackground()
{
	return (Color) gropeComponentField("background", "Ljava/awt/Color;");
}

public Color getBackground() {return fBackground;}

boolean hasExplicitBackground()
{
	return fExplicitBackground;
}

Font getExplicitFont()
{
	return (Font) gropeComponentField("font", "Ljava/awt/Font;");
}

/**
 Returns the low bytes of at most the first 255 characters of inString.
 **/
static final byte[] toCharPtr(String inString)
{
	int theLen = inString.length();

	if (theLen > 255) theLen = 255;
	byte[] theString = new byte[theLen];

	// Copies only the low byte of each character into the byte array.
	inString.getBytes(0, theLen, theString, 0);
	return theString;
}

void doComponentStatus()
{
}

Object gropeComponentField(String inFieldName, String inFieldDescriptor)
{
	// The Component class is looked up once and kept in componentClass for later calls.
	return VToolkit.grope((componentClass == null ? (componentClass = classForName("java.awt.Component")) : componentClass), fComponent, inFieldName,
						  inFieldDescriptor);
}

void fillBackgroundCreateTempGraphics(Color inColor)
{
	Graphics theGraphics = getGraphics();
	beginPainting(theGraphics);
	theGraphics.setColor(inColor);
	// Fills the entire local bounds with the colour, bracketed by beginPainting and endPainting.
	theGraphics.fillRect(0, 0, fBounds.width, fBounds.height);
	endPainting(theGraphics);
}

boolean isTitleBarFrame()
{
	return false;
}

void internalResetClips()
{
	fChildBaseClip = null;
	fBaseClip = null;
	fPaintingClip = null;
}

void invalidateFamilyVisibility()
{
	fFamilyVisibilityUpToDate = false;
	internalInvalidateBoundsAndClip();
	// Frame peers only invalidate their state; other peers also queue a full repaint.
	if (! (this instanceof SimpleFramePeer)) {
		repaint();
	}
}

void internalInvalidateBoundsAndClip()
{
	// Drops cached location and clips so the next getPaintingClip rebuilds them from current
	// bounds.
	fLocationInWindow = null;
	internalResetClips();
	setPenNeedsUpdate();
	if(fGraphicsConfiguration != null) internalGetConfiguration().redoUseGLDecision();
}

Rectangle getLocalBounds()
{
	return new Rectangle(0, 0, fBounds.width, fBounds.height);
}

Rectangle getChildAreaBounds()
{
	return new Rectangle(0, 0, fBounds.width, fBounds.height);
}

// Clips are cached; callers always get a copy.
AreaWithRectangleList getBaseClip(boolean strict)
{
	if (strict) {
		if (fBaseClip == null) fBaseClip = internalGetBaseClip(strict);
		return (AreaWithRectangleList) fBaseClip.clone();
	}
	if (fChildBaseClip == null) {
		fChildBaseClip = internalGetBaseClip(strict);
	}
	return (AreaWithRectangleList) fChildBaseClip.clone();
}

AreaWithRectangleList internalGetBaseClip(boolean strict)
{
	// The parent's non-strict clip is shifted into this peer's coordinates; each level asks its
	// own parent in turn, up the hierarchy.
	AreaWithRectangleList theClip = getParent().getBaseClip(false);
	theClip.translate(-fBounds.x, -fBounds.y);

	Rectangle siblingsClipBounds = null;
	Rectangle bnds;

	// Non-strict clips start from the child area, strict ones from the whole local bounds.
	if (! strict) {
		bnds = getChildAreaBounds();
	} else {
		bnds = getLocalBounds();
	}
	AreaWithRectangleList newClip = new AreaWithRectangleList(bnds);

	newClip.intersect(theClip);

	subtractHigherZOrderedSiblingsBoundsFrom(newClip);
	return newClip;
}

public AreaWithRectangleList getPaintingClip()
{
	// The cached clip itself is returned, not a copy, and postProcessPaintingClip is applied to it
	// on every call.
	AreaWithRectangleList paintingClip = fPaintingClip;

	if (paintingClip == null) {
		paintingClip = getBaseClip(true);
	}
	postProcessPaintingClip(paintingClip);
	fPaintingClip = paintingClip;
	return paintingClip;
}

Rectangle getHighlightBounds() {
	return new Rectangle(0, 0, fBounds.width, fBounds.height);
}

void subtractHigherZOrderedSiblingsBoundsFrom(AreaWithRectangleList ioArea)
{
	if (fParent == null || this instanceof SimpleFramePeer) return;
	Vector theChildren = fParent.getChildren();

	if (theChildren != null) {
		Rectangle theChildBounds;
		int i = 0;
		int theCount = theChildren.size();
		boolean gotToMe = false;

		// Siblings before this peer in the parent's child list are treated as lying above it, and
		// their bounds are subtracted.
		while (! gotToMe) {
			SimpleComponentPeer theNextChild = (SimpleComponentPeer)
				(theChildren.elementAt(i));

			if (theNextChild == this) {
				gotToMe = true;
			} else {
				if (theNextChild.isVisible() && ! fBounds.isEmpty()) {
					theChildBounds = theNextChild.getBounds();
					// Sibling bounds are in the parent's coordinates; shifting by minus this
					// peer's origin puts them in local coordinates.
					theChildBounds.translate( -fBounds.x, -fBounds.y);
					ioArea.subtract(theChildBounds);
				}
			}
			// Stops at the last child even if this peer was not found in the list.
			if (i == theCount - 1) gotToMe = true;
			++i;
		}
	}
}

public void printHierarchy(String inIndent)
{
	// Delegates to the owning window, passing this peer so it can be marked in the output.
	getOwningWindow().printHierarchy("", this);
}

public void printHierarchy(String inIndent, SimpleComponentPeer currentPeer)
{
	System.out.println(inIndent+this);
}

public void printFamilyVisibilityTree()
{
	getOwningWindow().printFamilyVisibilityTree("", this);
}

public void debugPrintParentsClip()
{
	SimpleComponentPeer inspector;

	inspector = this;
	// Prints the painting clip of this peer and then of each ancestor, following fParent.
	while (inspector != null) {
		System.err.println("currentComponent : "+ inspector);
		System.err.println("paintClip : "+ inspector.getPaintingClip());
		inspector = inspector.fParent;
	}
}

public void printFamilyVisibilityTree(String inString,
									  SimpleComponentPeer inPeer)
{
	String theVisibleString = "";

	// Marks the peer the caller is asking about with an arrow; invisible peers print nothing.
	if (inPeer == this) {
		theVisibleString += "-->";
	}
	if (this.isVisible()) {
		theVisibleString += "    VISIBLE";
		theVisibleString += inString+ this;
		System.out.println(theVisibleString);
	}
}

public String toString()
{
	String theString = "";

	if (fComponent != null) {
		String className = this.getClass().getName();
		int lastDot = className.lastIndexOf('.');
		// Strips the package, so a class named a.b.Foo gives Foo.
		if (0 <= lastDot) {
			theString += className.substring(lastDot + 1);
		} else {
			theString += className;
		}
		// With a name the text reads Foo "name"s peer[...]; without one it reads Foo's peer[...].
		if (fComponent.getName() != null) {
			theString += " \"" + fComponent.getName() + "\"";
		} else {
			theString += "'";
		}
		theString += "s peer["+ fBounds.x+ ","+ fBounds.y+ ", "
					   + fBounds.width+ ","+ fBounds.height+ "]";
		theString += ",fID=" + fID;
		theString += ",visible=" + this.isVisible();
	} else {
		theString += this.getClass().getName();
	}
	return theString;
}

public void getPositionInWindow(Point inPointToTransform)
{
	getOwningWindow().mapChildCoord(this, inPointToTransform);
}

static Class classForName(String className){
	// Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError.
	try { return Class.forName(className); }
	catch (ClassNotFoundException e){throw new NoClassDefFoundError(e.getMessage());}
}
}
