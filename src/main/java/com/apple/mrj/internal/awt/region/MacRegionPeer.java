/*
 * Represents a 2D region in one of two forms: a plain rectangle held only as a java.awt.Rectangle,
 * or a QuickDraw region handle whose bounds are computed and cached on demand. The constructors
 * and checkRectangular keep the two forms consistent, dropping the native region whenever it is a
 * single rectangle so that cheap Rectangle arithmetic can answer queries. Set operations try
 * rectangle shortcuts first; otherwise they build native regions through getMacRgn, combine them
 * with QuickDraw, and wrap the result in a new peer that normalizes itself. QuickDraw calls are
 * bracketed by CarbonLock acquire and release, and QuickDraw error codes become Java errors
 * through throwQDError. setRectangle, translate, grow and add check the inherited fShared flag and
 * return a modified copy instead of changing a shared peer.
 */
package com.apple.mrj.internal.awt.region;

import com.apple.mrj.internal.awt.graphics.CGSGraphics;
import com.apple.mrj.internal.jdirect.ArrayCopy;
import com.apple.mrj.internal.libraries.libsubports;
import com.apple.mrj.jdirect.Linker;
import com.apple.mrj.macos.carbon.CarbonLock;
import com.apple.mrj.macos.generated.QuickdrawFunctions;
import com.apple.mrj.macos.generated.RectStruct;
import com.apple.mrj.macos.generated.RegionToRectsClosureUPP;
import com.apple.mrj.macos.generated.RegionToRectsInterface;
import com.apple.mrj.macos.generated.RgnHandleOpaque;

import java.awt.Color;
import java.awt.Image;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Vector;

class MacRegionPeer extends RegionPeer
{
	private static final boolean DEBUG = false;
	protected static final boolean DEBUG_COUNT = (DEBUG || false);

	private MyRgnHandle fMacRgn;		// quickdraw region
	private Rectangle fBounds;		// cached, null if out of date
	/**
	 * When true, fBounds describes the whole region and fMacRgn may be null; when false, fMacRgn
	 * holds the shape and fBounds is only a lazily filled cache.
	 */
	private boolean fRectangular; // save time from constantly calc'ing (albeit quickly)

	public MacRegionPeer()
	{
		this(0,0,0,0);
	}

	public MacRegionPeer(int inX, int inY, int inWidth, int inHeight)
	{
		fBounds = new Rectangle(inX, inY, inWidth, inHeight);
		fRectangular = true;
	}
	
	/**
	 * Takes ownership of the given handle; checkRectangular may free it at once if the region it
	 * holds is a plain rectangle.
	 */
	public MacRegionPeer(MyRgnHandle inHandle)
	{
		fMacRgn = inHandle;
		checkRectangular();
	}
	
	// this constructor is hidden from the outside world. It's used from nativeToJavaRegion
	MacRegionPeer(int pointerToHandle)
	{
		this(new MyRgnHandle(pointerToHandle));
	}
	
	// native
	private static Region nativeToJavaRegion(int inPointerToHandle)
	{
		return new Region(new MacRegionPeer(inPointerToHandle));
	}

	// Returns a new native region of the named graphics system holding a copy of this region.
	public synchronized int copyPlatformRegion(String inSystemName)
	{
		// For QuickDraw the caller receives a fresh handle from acquireRgn, built from fBounds
		// when no native region exists and copied otherwise. The caller owns that handle.
		if (inSystemName == Region.kGraphicsSystemQuickDraw)
		{
			try
			{
				CarbonLock.acquire();

				int newRegion = MyRgnHandle.acquireRgn();
				if (fMacRgn == null)
					QuickdrawFunctions.SetRectRgn(newRegion, (short) fBounds.x, (short) fBounds.y, (short)(fBounds.x + fBounds.width), (short)(fBounds.y + fBounds.height));
				else
				{
					QuickdrawFunctions.CopyRgn(fMacRgn.getPointer(), newRegion);
					throwQDError();
				}

				return newRegion;
			}
			finally
			{
				CarbonLock.release();
			}
		}
		else if (inSystemName == Region.kGraphicsSystemQuartz)
			{
			try
			{
				CarbonLock.acquire();
				if (fMacRgn == null)
				{
					// Quartz conversion needs a QuickDraw region as input, so a temporary one is
					// built from the bounds, converted, and freed right after.
					int firstQDRegion = MyRgnHandle.acquireRgn();
					QuickdrawFunctions.SetRectRgn(firstQDRegion, (short) fBounds.x, (short) fBounds.y, (short)(fBounds.x + fBounds.width), (short)(fBounds.y + fBounds.height));
					int quartzRegion = CGSGraphics.AWT2QuartzNewRegionWithQDRgn(firstQDRegion);
					MyRgnHandle.freeRgn(firstQDRegion);
					return quartzRegion;
				} else
					return CGSGraphics.AWT2QuartzNewRegionWithQDRgn(fMacRgn.getPointer());

			}
			finally
			{
				CarbonLock.release();
			}
			
			}
			else
		{
			return super.copyPlatformRegion(inSystemName);
		}
	}

	public synchronized void release()
	{
		releaseRgn();
		// Clearing fBounds after releaseRgn leaves the peer with neither form, so it must not be
		// queried after release.
		fBounds = null;
	}

	private void releaseRgn()
	{
		if (fMacRgn != null)
		{
			try
			{
				CarbonLock.acquire();
				fMacRgn.dispose();
				fMacRgn = null;
			}
			finally
			{
				CarbonLock.release();
			}
		}
	}

	public void finalize() throws Throwable
	{
		// Frees the native region when the peer is collected; acquireRgn depends on this when it
		// forces finalization to recover regions.
		release();
		super.finalize();
	}

	// debuggging stats functions
	private static int sInstCount;
	private static int sMaxInstCount;
	private static long sLastCountDump;

		private static void bumpInstCount()
		{
		}

	/**
	 * Double-checked caching: the region bounds are read from QuickDraw once and kept until a
	 * mutator clears fBounds. The cached Rectangle itself is returned, not a copy, so later
	 * in-place changes by setRectangle or translate show through to callers.
	 */
	public Rectangle getBounds()
	{
		if (fBounds == null)
		{
			synchronized(this)
			{
				if (fBounds == null)
				{
					RectStruct r = new RectStruct();
					try
					{
						CarbonLock.acquire();
						QuickdrawFunctions.GetRegionBounds(fMacRgn, r);
					}
					finally
					{
						CarbonLock.release();
					}
					short left = r.getLeft();
					short top = r.getTop();
					// QuickDraw rects store edges, so width and height are right minus left and
					// bottom minus top; for example, edges 10,20,50,70 give
					// Rectangle(10,20,40,50).
					fBounds = new Rectangle(left, top, r.getRight() - left, r.getBottom() - top);
				}
			}
		}
		return fBounds;
	}

	/**
	 * Lazily builds a rectangular QuickDraw region from fBounds for peers held only as a
	 * rectangle, so that set operations can pass both operands to QuickDraw. The handle stays
	 * attached afterwards.
	 */
	private MyRgnHandle getMacRgn()
	{
		if (fMacRgn == null)
		{
			synchronized(this)
			{
				if (fMacRgn == null)
				{
					try
					{
						CarbonLock.acquire();
						fMacRgn = MyRgnHandle.create(fBounds);
					}
					finally
					{
						CarbonLock.release();
					}
				}
			}
		}
		return fMacRgn;
	}
	
	private void checkRectangular()
	{
		// region is not a single rectangle: bounds are computed on demand
		if (fMacRgn != null && !fMacRgn.isRectangular()) 
		{
			fBounds = null;
			fRectangular = false;
		}	// rectangular: keep only the bounds and drop the QuickDraw region
		else 
		{
			// getBounds must run before releaseRgn, because it reads the bounds from the native
			// region that releaseRgn then frees. With fMacRgn already null, it simply returns the
			// existing fBounds.
			getBounds();
			releaseRgn();
			fRectangular = true;
		}
	}

	public synchronized boolean isEmpty()
	{
		// Cached bounds answer the question directly; otherwise the native region is asked.
		if (fBounds != null)
			return fBounds.isEmpty();

		try
		{
			CarbonLock.acquire();
			return QuickdrawFunctions.EmptyRgn(fMacRgn);
		}
		finally
		{
			CarbonLock.release();
		}
	}
	
	public synchronized boolean isRectangular()
	{
		if (fMacRgn != null)
			return fMacRgn.isRectangular();
		else 
			return true;
	}

	public synchronized boolean inside(int x, int y)
	{
		if (fRectangular)
			return fBounds.inside(x, y);
		try
		{
			CarbonLock.acquire();
			// Packs the point with y in the high 16 bits and x in the low 16 bits; x=5, y=3 gives
			// 0x00030005. The mask keeps a negative x from setting the high bits.
			int pt = (y << 16) | (x & 0x0000FFFF);
			return QuickdrawFunctions.PtInRgn(pt, fMacRgn.getPointer());
		}
		finally
		{
			CarbonLock.release();
		}
	}
	
	public synchronized boolean intersects(Rectangle r)
	{
		if (fRectangular)
			return fBounds.intersects(r);

		// MyRect converts the Java x/y/width/height into the left/top/right/bottom edges QuickDraw
		// expects.
		MyRect mr = new MyRect(r);

		try
		{
			CarbonLock.acquire();
			return QuickdrawFunctions.RectInRgn(mr, fMacRgn);
		}
		finally
		{
			CarbonLock.release();
		}
	}
	
	public synchronized boolean intersects(RegionPeer r)
	{
		MacRegionPeer other = (MacRegionPeer) r;
				
		// check the bounds first
		boolean intersect = getBounds().intersects(other.getBounds());
		if (fRectangular && other.fRectangular)
			return intersect; // bounds check works for rects
							  
		if (!intersect)
			return false;		// bounds don't intersect

		try
		{
			boolean empty;
			CarbonLock.acquire();
			// The intersection goes into a scratch region that is only tested for emptiness and
			// then disposed; both peers are left unchanged.
			MyRgnHandle temp = MyRgnHandle.create();

			QuickdrawFunctions.SectRgn(getMacRgn(), other.getMacRgn(), temp);
			if (QuickdrawFunctions.QDError() != 0)
				throwQDError();

			empty = QuickdrawFunctions.EmptyRgn(temp);
			temp.dispose();

			return !empty;
		}
		finally
		{
			CarbonLock.release();
		}
	}
	
	public synchronized boolean equals(RegionPeer r)
	{
		MacRegionPeer other = (MacRegionPeer) r;
		if (fRectangular && other.fRectangular)
			return fBounds.equals(other.fBounds); 

		try
		{
			CarbonLock.acquire();

			return QuickdrawFunctions.EqualRgn(getMacRgn(), other.getMacRgn());
		}
		finally
		{
			CarbonLock.release();
		}
	}
	
	public synchronized Enumeration rectangles()
	{
		// The initial capacity is only a size hint; trimToSize below shrinks the vector to the
		// actual count.
		Vector v = new Vector(fRectangular ? 1 : 3);
		if (!isEmpty())
		{
			if (isRectangular())
				v.addElement(new Rectangle(getBounds()));
			else
			{
				try
				{
					CarbonLock.acquire();
					fMacRgn.rectangles(v);
				}
				finally
				{
					CarbonLock.release();
				}
			}
		}
		v.trimToSize();
		return v.elements();
	}

	public synchronized RegionPeer setRectangle(int x, int y, int w, int h)
	{
		// A shared peer gets a new peer and stays unchanged; callers must use the returned peer.
		if (fShared) // move to copy-on-write policy
		{
			return new MacRegionPeer(x, y, w, h);
		}

		// Drops any native region first so the peer becomes purely rectangular, and reuses the
		// existing Rectangle object when one is cached.
		releaseRgn();
		if (fBounds != null)
		{
			fBounds.x = x;
			fBounds.y = y;
			fBounds.width = w;
			fBounds.height = h;
		}
		else
			fBounds = new Rectangle(x, y, w, h);
		fRectangular = true;

		return this;
	}

	public synchronized RegionPeer setRectangle(Rectangle r)
	{
		return setRectangle(r.x, r.y, r.width, r.height);
	}


	public synchronized RegionPeer translate(int dx, int dy)
	{
		if (fShared) // move to copy-on-write policy
		{
			if (fRectangular)
				return new MacRegionPeer(fBounds.x + dx, fBounds.y + dy, fBounds.width, fBounds.height);
			else
			{
				// Copies the region before offsetting so the shared original keeps its position.
				MyRgnHandle morphTarget;
				try
				{
					CarbonLock.acquire();
	
					morphTarget = MyRgnHandle.create();
					QuickdrawFunctions.CopyRgn(fMacRgn, morphTarget);
					if (QuickdrawFunctions.QDError() != 0)
						throwQDError();
	
					QuickdrawFunctions.OffsetRgn(morphTarget, (short) dx, (short) dy);
				}
				finally
				{
					CarbonLock.release();
				}
				return new MacRegionPeer(morphTarget);
			}
		}

		if (fMacRgn != null)
		{
			try
			{
				CarbonLock.acquire();
				QuickdrawFunctions.OffsetRgn(fMacRgn, (short) dx, (short) dy);
			}
			finally
			{
				CarbonLock.release();
			}
		}

		// Bounds move by the same offset, so a cached rectangle stays valid without asking
		// QuickDraw again.
		if (fBounds != null)
			fBounds.translate(dx, dy);

		return this;
	}

	public synchronized RegionPeer grow(int dx, int dy)
	{
		if (fRectangular)
		{
			// Growing moves each edge outward by dx or dy, and the size is clamped at zero. Bounds
			// (10,10,20,20) grown by (2,3) become (8,7,24,26); grown by (-15,0), the width becomes
			// max(0, 20-30) = 0.
			int w = Math.max(0, fBounds.width + 2 * dx), h = Math.max(0, fBounds.height + 2 * dy);
			if (fShared) // move to copy-on-write policy
			{
				return new MacRegionPeer(fBounds.x - dx, fBounds.y - dy, w, h);
			}

			fBounds.setBounds(fBounds.x - dx, fBounds.y - dy, w, h);
			releaseRgn();
			return this;
		}
		else
		{
			if (fShared) // move to copy-on-write policy
			{
				MyRgnHandle morphTarget;
				try
				{
					CarbonLock.acquire();
					morphTarget = MyRgnHandle.create();
					QuickdrawFunctions.CopyRgn(fMacRgn, morphTarget);
					if (QuickdrawFunctions.QDError() != 0)
						throwQDError();
	
					// InsetRgn shrinks the region for positive values, so the deltas are negated
					// to grow it.
					QuickdrawFunctions.InsetRgn(morphTarget, (short) -dx, (short) -dy);
					if (QuickdrawFunctions.QDError() != 0)
						throwQDError();
				}
				finally
				{
					CarbonLock.release();
				}
				return new MacRegionPeer(morphTarget);
			}


			try
			{
				CarbonLock.acquire();
				QuickdrawFunctions.InsetRgn(fMacRgn, (short) -dx, (short) -dy);
				if (QuickdrawFunctions.QDError() != 0)
					throwQDError();
			}
			finally
			{
				CarbonLock.release();
			}

			// The shape changed, so the cached bounds are dropped and recomputed on the next
			// getBounds call.
			fBounds = null;

			return this;
		}
	}

	/**
	 * Does not take CarbonLock itself; addRectangle calls it while holding the lock. In the shared
	 * case the union is written into inHandle, which becomes the new peer's region. Otherwise
	 * inHandle is merged into this region and disposed, so the caller must not use it afterwards.
	 */
	private synchronized MacRegionPeer add(MyRgnHandle inHandle)
	{
		if (fShared) // move to copy-on-write policy
		{
			QuickdrawFunctions.UnionRgn(getMacRgn(), inHandle, inHandle);
			if (QuickdrawFunctions.QDError() != 0)
				throwQDError();

			return new MacRegionPeer(inHandle);
		}

		getMacRgn();
		QuickdrawFunctions.UnionRgn(fMacRgn, inHandle, fMacRgn);
		if (QuickdrawFunctions.QDError() != 0)
			throwQDError();
		inHandle.dispose();
		fBounds = null;
		// A union can turn the region back into a single rectangle, so it is normalized again.
		checkRectangular();

		return this;
	}

	/**
	 * Begins recording a QuickDraw region; drawing calls made after this are captured until
	 * closeAndAdd closes the recording into the returned handle.
	 */
	private static MyRgnHandle open()
	{
		MyRgnHandle h = MyRgnHandle.create();
		QuickdrawFunctions.OpenRgn();
		if (QuickdrawFunctions.QDError() != 0)
			throwQDError();
		return h;
	}

	private MacRegionPeer closeAndAdd(MyRgnHandle inHandle)
	{
		// The error is read before CloseRgn, because QDError reports only the most recent
		// QuickDraw call, and an error raised while recording would otherwise be hidden by the
		// close.
		short err = QuickdrawFunctions.QDError();
		QuickdrawFunctions.CloseRgn(inHandle);
		if (err != 0)
			throwQDError(err);
		if (QuickdrawFunctions.QDError() != 0)
			throwQDError();
		return add(inHandle);
	}

	// returns 0 if adding the given rect changes nothing, 1 if this region is empty,
	// 2 if the given rect contains this region, and 3 if a union is needed.
	private int checkAdd(int x, int y, int w, int h)
	{
		if (w <= 0 || h <= 0)
			return 0; // an empty rect adds nothing

		if (fBounds != null)
		{
			if (fBounds.width <= 0 || fBounds.height <= 0)
				return 1; // old is empty, return this rect
	
			else if (fRectangular) // compare rect vs. rect
			{
				// Corner form of both rectangles: (x1,y1)-(x2,y2) for this peer and (x,y)-(X2,Y2)
				// for the given rect. For this (0,0,10,10), adding (2,2,3,3) gives 0, adding
				// (-1,-1,20,20) gives 2, and adding (5,5,10,10) falls through to 3.
				int x1 = fBounds.x, y1 = fBounds.y;
				int w1 = fBounds.width, h1 = fBounds.height;
				int x2 = x1 + w1, y2 = y1 + h1;
				int X2 = x + w, Y2 = y + h;
				// this rect contains (or equals) the given rect, so no change
				if (x1 <= x && x2 >= X2 && y1 <= y && y2 >= Y2)
					return 0;
	
				// candidate master rect is contained by this rect, so we can replace.
				if (x <= x1 && X2 >= x2 && y <= y1 && Y2 >= y2)
					return 2;
			}
			// otherwise we will do a union
		}
		return 3;
	}

	public synchronized RegionPeer addRectangle(int x, int y, int w, int h)
	{
		switch (checkAdd(x, y, w, h))
		{
			case 1:
			// Cases 1 and 2 both mean the result is exactly the given rect, so the peer is reset
			// to it without calling QuickDraw.
			case 2 :
				// empty or contained in
				return this.setRectangle(x, y, w, h);
			case 0 :
				// contains this rectangle, no change
				return this;
			default :
				// not contained, so we have to do a union
				try
				{
					CarbonLock.acquire();
					// The rect becomes a temporary region that add merges into this peer and then
					// disposes, or adopts as the new peer's region when this peer is shared.
					MyRgnHandle inHandle = MyRgnHandle.create();
					QuickdrawFunctions.SetRectRgn(inHandle, (short) x, (short) y, (short)(x+w), (short)(y+h));
					return add(inHandle);
				}
				finally
				{
					CarbonLock.release();
				}
		}
	}

	public RegionPeer addImage(Image theImage, int atX, int atY, Color keyColor, Color onColor)
	{
		throw new InternalError("Region.addImage unimplemented");
	}

	public synchronized RegionPeer intersect(RegionPeer r)
	{
		MacRegionPeer other = (MacRegionPeer) r;
		Rectangle rect = getBounds().intersection(other.getBounds()); 
		// Disjoint bounds mean an empty result; setRectangle with the empty intersection stores it
		// without calling QuickDraw.
		if (rect.isEmpty())
			return setRectangle(rect);
		
		if (!fRectangular || !other.fRectangular) // not both rects, so quickdraw has to intersect
		{
			MacRegionPeer chopShop;
			try
			{
				CarbonLock.acquire();
				MyRgnHandle inHandle = MyRgnHandle.create();
				QuickdrawFunctions.SectRgn(getMacRgn(), other.getMacRgn(), inHandle);

				if (QuickdrawFunctions.QDError() != 0)
					throwQDError();
				
				// The result is always a new peer built from the QuickDraw result, even when this
				// peer is not shared; its constructor collapses a rectangular result back to
				// bounds.
				chopShop = new MacRegionPeer(inHandle);
			}
			finally
			{
				CarbonLock.release();
			}
			return chopShop;
		}
		return setRectangle(rect);
	}

	public synchronized RegionPeer union(RegionPeer r)
	{
		MacRegionPeer other = (MacRegionPeer) r;
		if (fRectangular && other.fRectangular) // both are rects, no need to invoke quickdraw
		{
			Rectangle inR = other.fBounds;
			// Two rectangles are combined through addRectangle, which tries the containment
			// shortcuts before building any region.
			return addRectangle(inR.x, inR.y, inR.width, inR.height);
		}
		
		MacRegionPeer chopShop;
		try
		{
			CarbonLock.acquire();
			MyRgnHandle inHandle = MyRgnHandle.create();
			QuickdrawFunctions.UnionRgn(getMacRgn(), other.getMacRgn(), inHandle);
			
			if (QuickdrawFunctions.QDError() != 0)
				throwQDError();
			
			chopShop = new MacRegionPeer(inHandle);
		}
		finally
		{
			CarbonLock.release();
		}
		return chopShop;
	}
	
	public synchronized RegionPeer subtract(RegionPeer r)
	{
		MacRegionPeer other = (MacRegionPeer) r;
		if (fRectangular && other.fRectangular) // both are rects, no need to invoke quickdraw
		{
			// Rectangle shortcuts: no overlap leaves this peer unchanged, and full coverage makes
			// it empty. A partial overlap, such as (0,0,10,10) minus (5,0,10,10), falls through to
			// DiffRgn.
			Rectangle rect = getBounds().intersection(other.getBounds()); 
			if (rect.isEmpty())
			{
				return this;
			}
			else if (rect.equals(fBounds))
			{
				return setRectangle(0,0,0,0);
			}
		} 

		MacRegionPeer chopShop;
		try
		{
			CarbonLock.acquire();
			MyRgnHandle inHandle = MyRgnHandle.create();
			QuickdrawFunctions.DiffRgn(getMacRgn(), other.getMacRgn(), inHandle);
			
			if (QuickdrawFunctions.QDError() != 0)
				throwQDError();
			
			chopShop = new MacRegionPeer(inHandle);
		}
		finally
		{
			CarbonLock.release();
		}
		return chopShop;
	}
	
	public synchronized RegionPeer xor(RegionPeer r)
	{
		MacRegionPeer other = (MacRegionPeer) r;
		MacRegionPeer chopShop;
		try
		{
			CarbonLock.acquire();
			MyRgnHandle inHandle = MyRgnHandle.create();
			// No rectangle shortcut is tried here; both operands always go through getMacRgn.
			QuickdrawFunctions.XorRgn(getMacRgn(), other.getMacRgn(), inHandle);

			if (QuickdrawFunctions.QDError() != 0)
				throwQDError();

			chopShop = new MacRegionPeer(inHandle);
		}
		finally
		{
			CarbonLock.release();
		}
		return chopShop;
	}

	protected static void throwQDError()
	{
		throwQDError(QuickdrawFunctions.QDError());
	}
	
	protected static void throwQDError(short aQDError)
	{
		switch (aQDError)
		{
			case 0 :
				return;
			// The error code is read from QuickDraw's result and is not converted anywhere else;
			// only this code maps to OutOfMemoryError.
			case -108 : // memFullErr
				throw new OutOfMemoryError();
			default :
				throw new InternalError("QuickDraw error " + aQDError);
		}
	}	

	/**
	 * Inner static class wrapping a Mac RgnHandle
	 */
	static class MyRgnHandle extends RgnHandleOpaque
	{
		// debuggging stats functions
		private static int sInstCount;
		private static int sMaxInstCount;
		private static long sLastCountDump;

		private static void bumpInstCount()
		{
		}
		
		static public MyRgnHandle create()
		{
			MyRgnHandle saveMe = null;
			// Always allocates a fresh handle, because saveMe is null when tested.
			if (saveMe == null)
				saveMe = new MyRgnHandle(MyRgnHandle.acquireRgn());
			return saveMe;
		}
		
		static public MyRgnHandle create(Rectangle r)
		{
			MyRgnHandle saveMe = MyRgnHandle.create();
			// Edges are cast to short because QuickDraw coordinates are 16-bit, so values outside
			// that range wrap.
			QuickdrawFunctions.SetRectRgn(saveMe, (short) r.x, (short) r.y, (short)(r.x+r.width), (short)(r.y+r.height));
			return saveMe;
		}
		
		private static final int kRecyclerSize = 50;

		public MyRgnHandle(int inPointer) { super(inPointer); } 
		/**
		 * When SPAcquireRgn returns 0, garbage collection and finalization let unreachable peers
		 * free their regions through finalize, and acquisition is tried once more. A second
		 * failure is reported as OutOfMemoryError through the -108 code.
		 */
		public static int acquireRgn()
		{
			short[] outResult = new short[1];
			int theRgn = SubPortsFunctions.SPAcquireRgn();
			if (theRgn == 0)
			{
				// let finalizers free regions, then try once more
				System.gc();
				System.runFinalization();
				theRgn = SubPortsFunctions.SPAcquireRgn();
				if (theRgn == 0)
				throwQDError((short) -108);
			}
			return theRgn; 
		}
		
		public static void freeRgn(int inPointer) { SubPortsFunctions.SPFreeRgn(inPointer); }

		// detaches the native handle from this object and returns it
		public int extractHandle()
		{
			// Zeroes the stored pointer so this object no longer refers to the region and
			// ownership passes to the caller.
			int result= opaquePointer;
			opaquePointer = 0;

			return result;
		}
	
		public synchronized void dispose()
		{
			MyRgnHandle.freeRgn(opaquePointer);
			opaquePointer = 0;
		}
		
		public boolean isRectangular()
		{
				try
				{
					CarbonLock.acquire();
					return QuickdrawFunctions.IsRegionRectangular(opaquePointer);
				}
				finally
				{
					CarbonLock.release();
				}
		}
		
		public void rectangles(final Vector rects)
		{
			// The closure wraps a Java callback that QuickDraw calls for the region; each parsed
			// rectangle is converted from edges to x/y/width/height and appended to rects.
			RegionToRectsClosureUPP r = new RegionToRectsClosureUPP(
				new RegionToRectsInterface()
				{
					public int RegionToRects(short message, int rgn, int rectPtr, int refcon)
					{
						switch (message)
						{
							case 2: // parse message: rectPtr points to one rectangle
							{
								RectStruct rect = new RectStruct();
								// Copies the native Rect bytes at rectPtr into a Java-side
								// RectStruct so its edge accessors can read them.
								ArrayCopy.copyPointerToArray(rectPtr, 0, rect.getArray(), 0, rect.getSize());
								short left = rect.getLeft();
								short top = rect.getTop();
								Rectangle rectangle = new Rectangle(left, top, rect.getRight() - left, rect.getBottom() - top);
								rects.addElement(rectangle);
								break;
							}
							default:
								break;
						}

						// Every message returns 0, so the walk is never stopped from the Java
						// side.
						return 0;
					}
				}
			);
			
			QuickdrawFunctions.QDRegionToRects(this, 1, r, 0);
			
			// The closure is disposed after QDRegionToRects returns, so it must not outlive this
			// call.
			r.dispose();
		}
	}
	
	static class MyRect extends RectStruct 
	{
		public MyRect() {};
		public MyRect(int x, int y, int w, int h)
		{
			set(x, y, w, h);			
		}
		public MyRect(Rectangle inRect)
		{
			set(inRect);
		}
		/**
		 * Converts x/y/width/height to edges truncated to 16 bits; for example, (10,20,30,40)
		 * becomes left 10, top 20, right 40, bottom 60.
		 */
		public void set(int x, int y, int w, int h)
		{
			setLeft((short) x);
			setTop((short) y);
			setRight((short)(x+w));
			setBottom((short)(y+h));			
		}
		public void set(Rectangle inRect)
		{
			setLeft((short) inRect.x);
			setTop((short) inRect.y);
			setRight((short)(inRect.x+inRect.width));
			setBottom((short)(inRect.y+inRect.height));			
		}
	}

	static class SubPortsFunctions extends Linker implements libsubports
	{
		/**
		 * Creating this static instance during class initialization sets up the Linker binding
		 * before the native methods below are first called.
		 */
		static Object linkage = new SubPortsFunctions();
		
		native static int SPAcquireRgn();
		native static void SPFreeRgn(int rgn);
	}
}
