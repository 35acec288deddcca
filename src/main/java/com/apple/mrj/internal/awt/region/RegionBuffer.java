package com.apple.mrj.internal.awt.region;

import java.awt.Color;
import java.awt.Image;
import java.awt.Rectangle;

/**
 * A mutable Region. Each operation asks the peer for a result peer, installs it with setPeer, and
 * returns this so calls can be chained.
 */
public class RegionBuffer extends Region {

    public RegionBuffer()
    {
        super();
    }

    public RegionBuffer(int x, int y, int width, int height)
    {
        super(x, y, width, height);
    }

    public RegionBuffer(Rectangle r)
    {
        super(r);
    }

    public RegionBuffer(Region region)
    {
        // While the peer is shared, this buffer never releases it. Mutations get a new peer back
        // from the peer operations.
        super(region);         // peer gets shared, not cloned, in super constructor
    }

    private RegionBuffer(RegionPeer peer)
    {
        super(peer);     // peer is used as is
    }

    public Object clone()
    {
        // The clone shares the peer, so later edits to either buffer go through setPeer and do not
        // release the other's data.
        return new RegionBuffer(this);
    }

    public Region toRegion()
    {
        // The snapshot shares the peer. The peer is marked shared, so this buffer will not release
        // it later.
        return new Region(this);
    }

    // we can talk directly to fPeer in the Region superclass, since we have direct knowledge about the internals of Region

    // this checks for an actually different peer (to avoid unnecessary peer releases)
    // the old peer is released only if the RegionBuffer owns it

    protected final void setPeer(RegionPeer peer)
    {
        // A peer operation may return the same peer it was called on. Releasing it in that case
        // would free the region still being used.
        if (fPeer != peer)
        {
            // Shared peers may be held by other regions, so only a peer owned solely by this
            // buffer is released.
            if (fPeer != null && !fPeer.fShared)
                fPeer.release();

            fPeer = peer;
        }
    }

    public RegionBuffer clear()
    {
        return setRectangle(0, 0, 0, 0);
    }

    public synchronized RegionBuffer copyFrom(Region source)
    {
        // Acquiring its own peer would mark it shared for no reason, and this buffer would then
        // never release it.
        if (source != this)    // check for silly case where source and dest are identical
            setPeer(source.acquirePeer());

        return this;
    }

    public synchronized RegionBuffer setRectangle(int x, int y, int width, int height)
    {
        setPeer(fPeer.setRectangle(x, y, width, height));
        return this;
    }
  
    public RegionBuffer setRectangle(Rectangle r)
    {
        setPeer(fPeer.setRectangle(r.x, r.y, r.width, r.height));
        return this;
    }

    public RegionBuffer translate(int dx, int dy)
    {
        // Zero offsets change nothing, so the peer call and a possible new peer are skipped.
        if (dx != 0 || dy != 0)
            setPeer(fPeer.translate(dx, dy));

        return this;
    }

    // grow applies dx to the left and right edges and dy to the top and bottom

    public RegionBuffer grow(int dx, int dy)
    {
        if (dx != 0 || dy != 0)
            setPeer(fPeer.grow(dx, dy));

        return this;
    }

    // shrink is just a grow with the opposite signs

    public RegionBuffer shrink(int dx, int dy)
    {
        // For example, shrink(2, 3) is grow(-2, -3).
        return grow(-dx, -dy);
    }

    public RegionBuffer addRectangle(int x, int y, int width, int height)
    {
        setPeer(fPeer.addRectangle(x, y, width, height));
        return this;
    }

    public RegionBuffer addRegion(Region other)
    {
        return union(other);    // same thing as union
    }

    // the Image flavor takes a transparent color and a background color

    public RegionBuffer addImage(Image image, int x, int y)
    {
        return addImage(image, x, y, null, null);
    }

    public RegionBuffer addImage(Image image, int x, int y, Color transparent, Color background)
    {
        setPeer(fPeer.addImage(image, x, y, transparent, background));
        return this;
    }

    public RegionBuffer intersect(Region other)
    {
        setPeer(fPeer.intersect(other.fPeer));
        return this;
    }

    public RegionBuffer union(Region other)
    {
        setPeer(fPeer.union(other.fPeer));
        return this;
    }

    // mathematical subtract
    // the result is "this minus other"

    public RegionBuffer subtract(Region other)
    {
        setPeer(fPeer.subtract(other.fPeer));
        return this;
    }

    // reversed subtract
    // the result is "other minus this"

    public RegionBuffer subtractFrom(Region other)
    {
        // mark the other peer as shared before operating on it
        other.fPeer.setShared();

        setPeer(other.fPeer.subtract(fPeer));
        return this;
    }

    public RegionBuffer xor(Region other)
    {
        setPeer(fPeer.xor(other.fPeer));
        return this;
    }

    public static RegionBuffer intersect(Region region1, Region region2)
    {
        // Each static form copies region1 into a new buffer, so neither argument is changed.
        return new RegionBuffer(region1).intersect(region2);
    }

    public static RegionBuffer union(Region region1, Region region2)
    {
        return new RegionBuffer(region1).union(region2);
    }

    public static RegionBuffer subtract(Region region1, Region region2)
    {
        return new RegionBuffer(region1).subtract(region2);
    }

    public static RegionBuffer xor(Region region1, Region region2)
    {
        return new RegionBuffer(region1).xor(region2);
    }

}
