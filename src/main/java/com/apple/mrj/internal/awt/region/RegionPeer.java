package com.apple.mrj.internal.awt.region;

import java.awt.Color;
import java.awt.Image;
import java.awt.Rectangle;
import java.util.Enumeration;

/**
 * The backing implementation of a region. Operations that change a region return a peer, which may
 * be this peer or a new one. Callers must install the returned value and must release only peers
 * that are not shared.
 */
abstract class RegionPeer {

  // create a simple peer with one rectangle

  static public RegionPeer newPeer(int x, int y, int width, int height)
  {
    return new MacRegionPeer(x, y, width, height);
  }

  // create a peer of the given type

  static public RegionPeer newPeer(int type)
  {
    return new MacRegionPeer(type);
  }

  public boolean getShared()
  {
    return fShared;
  }

  // marks this peer as possibly referenced by more than one region

  public void setShared()
  {
    // Sharing is never cleared, so a peer once shared is never released through
    // RegionBuffer.setPeer.
    fShared = true;
  }

  /**
   * Releasing does nothing by default. Subclasses that hold native data override this.
   */
  public void release() { }

  public int copyPlatformRegion(String graphicsSystem)
  {
    // The default supports no graphics system, so callers must expect this Error.
    throw new Error("This RegionPeer does not support copyPlatformRegion for the graphics system " + graphicsSystem);
  }

  public abstract Rectangle getBounds();

  public abstract boolean isEmpty();
  public abstract boolean isRectangular();

  public abstract boolean inside(int x, int y);

  // just like AWT
  public abstract boolean intersects(Rectangle r);

  public abstract boolean intersects(RegionPeer other);

  public abstract boolean equals(RegionPeer other);

  public boolean equals(Object other)
  {
    return other instanceof RegionPeer && equals((RegionPeer)other);
  }

  // a subclass can do something clever here, as long as 2 equals items always
  // have the same hashCode

  public int hashCode()
  {
    // Equal peers have equal bounds, so hashing the bounds keeps hashCode consistent with equals.
    return getBounds().hashCode();
  }

  public abstract Enumeration rectangles();

  // these operate on "this" region and return the resulting peer

  public abstract RegionPeer setRectangle(int x, int y, int width, int height);
  public abstract RegionPeer translate(int dx, int dy);
  public abstract RegionPeer grow(int dx, int dy);
  public abstract RegionPeer addRectangle(int x, int y, int width, int height);

  // the last 2 params are the transparent color and the background color
  public abstract RegionPeer addImage(Image image, int x, int y, 
                                      Color transparent, Color background);

  public abstract RegionPeer intersect(RegionPeer other);
  public abstract RegionPeer union(RegionPeer other);
  public abstract RegionPeer subtract(RegionPeer other);
  public abstract RegionPeer xor(RegionPeer other);

  protected boolean fShared = false;
}
