/*
 * Wraps a RegionPeer as an AWT Shape so a set of integer rectangles can be queried, compared and
 * enumerated. Each query is delegated to the peer held in fPeer. Copying a Region, by clone or by
 * the copy constructor, hands the same peer to the new object after acquirePeer marks it shared,
 * which tells RegionBuffer.setPeer not to release it. Double-valued Shape queries become integer
 * ones by flooring near edges and ceiling far edges. Building a peer of a given type is gated by a
 * single Permission object from getPermission.
 */
package com.apple.mrj.internal.awt.region;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Enumeration;

public class Region implements Shape, Cloneable {

    public Region()
    {
        this(0, 0, 0, 0);
    }
 
    public Region(int x, int y, int width, int height)
    {
        // Builds a fresh peer holding one rectangle; the no-argument form gives it 0,0,0,0.
        fPeer = RegionPeer.newPeer(x, y, width, height);
    }

    public Region(Rectangle r)
    {
        this(r.x, r.y, r.width, r.height);
    }
 
    public Region(Region region)
    {
        // No new peer is made: both regions now hold the same one, marked shared, so a
        // RegionBuffer that later replaces it will not release it.
        fPeer = region.acquirePeer();
    }

    // only callers holding the Region permission may create a peer of a given type
    public Region(int type, Permission permission)
    {
        // Throws Error before any peer is created unless permission is the exact object
        // getPermission returned.
        checkPermission(permission);
        fPeer = RegionPeer.newPeer(type);
    }
 
    protected Region(RegionPeer peer)
    {
        fPeer = peer;
    }
    
    private void bumpInstCount()
    {
        if (DEBUG_COUNT)
        {
            if (sInstCount++ > sMaxInstCount)
                sMaxInstCount = sInstCount;
        }
    }

    public Object clone()
    {
        // The result shares this region's peer rather than owning a separate copy; RegionBuffer
        // overrides this to keep its own type.
        return new Region(this);
    }
 
    public RegionBuffer toRegionBuffer()
    {
        return new RegionBuffer(this);
    }

    public Region toRegion()
    {
        return this;
    }

    public Rectangle getBounds()
    {
        Rectangle result;

        result = fPeer.getBounds();

        // The peer's bounds are copied into a new Rectangle so callers can change the result
        // without touching the peer's object.
        return new Rectangle(result.x, result.y, result.width, result.height);
    }

    public void getBounds(Rectangle out)
    {
        Rectangle result = fPeer.getBounds();
        // Fills a caller-supplied Rectangle instead of allocating one; reshape is the older AWT
        // name for setBounds.
        out.reshape(result.x, result.y, result.width, result.height);
    }

    public boolean isEmpty()
    {
        return fPeer.isEmpty();
    }
   
    public boolean isRectangular()
    {
        return fPeer.isRectangular();
    }
   
    public boolean inside(int x, int y)
    {
        return fPeer.inside(x, y);
    }

    // same as inside
    
    public boolean contains(int x, int y)
    {
        return inside(x, y);
    }

    public boolean intersects(Rectangle r)
    {
        return fPeer.intersects(r);
    }
   
    public boolean intersects(Region r)
    {
        return fPeer.intersects(r.fPeer);
    }

    public boolean equals(Region other)
    {
        // The same peer means equal without asking the peer; otherwise the peer's own equality
        // decides.
        return (fPeer == other.fPeer) || fPeer.equals(other.fPeer);
    }

    public boolean equals(Object other)
    {
        // A null or non-Region argument gives false; hashCode also delegates to the peer, so equal
        // regions agree on it as long as the peer keeps that rule.
        return other == this || (other instanceof Region && equals((Region)other));
    }

    public int hashCode()
    {
        return fPeer.hashCode();
    }

    public Enumeration rectangles()
    {
        return fPeer.rectangles();
    }

    /**
     * Values for copyPlatformRegion's graphicsSystem argument; interning makes them identical to
     * other interned strings with the same text.
     */
    public static final String
        kGraphicsSystemQuickDraw    = "QuickDraw".intern(),
        kGraphicsSystemQuartz       = "Quartz".intern();

    public int copyPlatformRegion(String graphicsSystem)
    {
        return fPeer.copyPlatformRegion(graphicsSystem);
    }
    
    public static final class Permission
    {
        Permission() { }
    }

    public static synchronized Permission getPermission()
    {
        // The Permission is handed out only once per loaded class; a second call throws Error, so
        // only one caller ever holds the valid object.
        if (sPermission != null)
            throw new Error("Region permission has already been acquired");

        sPermission = new Permission();

        return sPermission;
    }

    static Permission sPermission;

    synchronized void checkPermission(Permission permission)
    {
        // Passes only for the instance stored in sPermission; before getPermission has run,
        // sPermission is null and every call throws, even one passing null.
        if (permission == sPermission && sPermission != null)
        return;

        throw new Error("Invalid Permission for Region operation");
    }

    // these are needed by other Region subclasses

    protected RegionPeer acquirePeer()
    {
        // Marking happens before the peer is returned, so a RegionBuffer that takes this peer and
        // later replaces it skips releasing a peer this region still uses.
        fPeer.setShared();
        return fPeer;
    }

    protected RegionPeer fPeer;
   
    protected static final boolean DEBUG_COUNT = false;
    private static int sInstCount;
    private static int sMaxInstCount;
    private static long sLastCountDump;

    public String toString() {
        StringBuffer out = new StringBuffer(100);

        out.append(this.getClass().getName());
        out.append("{");
        // Lists each rectangle as " (x,y,width,height)" between braces after the runtime class
        // name, e.g. com.apple.mrj.internal.awt.region.Region{ (0,0,10,5) }.
        for (Enumeration e = rectangles(); e.hasMoreElements(); ) {
            Rectangle r = (Rectangle)e.nextElement();
            
            out.append(" (" + r.x + "," + r.y + "," +
		  r.width + "," + r.height + ")");
        }
        out.append(" }");
        
        return out.toString();
    }
    
    // Shape required methods
    
    public Rectangle2D getBounds2D() {
        // The integer bounds are only widened to a float rectangle; no precision is gained.
        Rectangle result = fPeer.getBounds();
        return new Rectangle2D.Float(result.x, result.y, result.width,
				     result.height);
    }
    
    public boolean contains(double x, double y) {
        // Floor rather than a cast, so negative coordinates map to the pixel that contains them:
        // -0.5 floors to -1, while (int)-0.5 would give 0.
        return contains((int)Math.floor(x), (int)Math.floor(y));
    }
 
    public boolean contains(Point2D p) {
        return contains((int)Math.floor(p.getX()),
			(int)Math.floor(p.getY()));
    }

    public boolean intersects(double x, double y, double width, double height) {
        Rectangle r = new Rectangle();
        // Near edges are floored and far edges ceiled, so the integer rectangle covers the whole
        // double one: x 1.5 with width 2 gives r.x 1 and r.width ceil(3.5) - 1 = 3.
        r.x = (int)Math.floor(x);
        r.y = (int)Math.floor(y);
        r.width = (int)Math.ceil(x + width) - r.x;
        r.height = (int)Math.ceil(y + height) - r.y;
        return intersects(r);
    }
    
    public boolean intersects(Rectangle2D r) {
        return intersects(r.getX(), r.getY(),
			  r.getWidth(), r.getHeight());
    }
    
    public boolean contains(double x, double y, double width, double height) {
        // !!! not yet implemented for Regions
        throw new UnsupportedOperationException("Rectangle containment not yet implemented for Regions");
    }

    public boolean contains(Rectangle2D r) {
        return contains(r.getX(), r.getY(),
			r.getWidth(), r.getHeight());
    }

    public PathIterator getPathIterator(AffineTransform at) {
        // !!! not yet implemented for Regions
        throw new UnsupportedOperationException("Path iterators not yet implemented for Regions");
    }

    public PathIterator getPathIterator(AffineTransform at, double flatness) {
        return getPathIterator(at);
    }

} // end of Region class
