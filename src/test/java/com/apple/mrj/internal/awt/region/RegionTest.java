/*
 * Checks union, intersection and subtraction of rectangular regions through RegionBuffer. It also
 * checks that a buffer made from a Region leaves the region's shape alone when it changes, and
 * that IntVector enumerates and prints its ints in insertion order.
 */
package com.apple.mrj.internal.awt.region;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Rectangle;
import java.util.Collections;
import java.util.List;
import org.junit.jupiter.api.Test;

/** Region algebra on rectangles, which needs no QuickDraw region. */
class RegionTest {
    @Test
    void unionOfRectanglesThatContainOneAnother() {
        assertEquals(new Rectangle(0, 0, 10, 10),
            RegionBuffer.union(new Region(0, 0, 10, 10), new Region(2, 2, 5, 5)).getBounds());
        // When one rectangle contains the other, order does not matter: the bounds are the outer
        // one's.
        assertEquals(new Rectangle(0, 0, 10, 10),
            RegionBuffer.union(new Region(2, 2, 5, 5), new Region(0, 0, 10, 10)).getBounds());
        RegionBuffer empty = new RegionBuffer();
        assertTrue(empty.isEmpty());
        // addRectangle changes the empty buffer in place, as the union on the next line shows, and
        // the rectangle becomes the whole region.
        assertEquals(new Rectangle(3, 4, 5, 6), empty.addRectangle(3, 4, 5, 6).getBounds());
        assertEquals(new Rectangle(3, 4, 5, 6), empty.union(new Region()).getBounds());
        List<?> rects = Collections.list(empty.rectangles());
        assertEquals(List.of(new Rectangle(3, 4, 5, 6)), rects);
    }

    @Test
    void intersectionAndSubtraction() {
        RegionBuffer r = RegionBuffer.intersect(new Region(0, 0, 10, 10), new Region(5, 5, 10, 10));
        assertEquals(new Rectangle(5, 5, 5, 5), r.getBounds());
        assertTrue(r.isRectangular());
        assertTrue(r.contains(7, 7));
        assertFalse(r.contains(4, 7));
        assertTrue(RegionBuffer.intersect(new Region(0, 0, 10, 10), new Region(20, 20, 5, 5)).isEmpty());

        assertEquals(new Rectangle(0, 0, 10, 10),
            RegionBuffer.subtract(new Region(0, 0, 10, 10), new Region(20, 20, 5, 5)).getBounds());
        assertTrue(RegionBuffer.subtract(new Region(2, 2, 5, 5), new Region(0, 0, 10, 10)).isEmpty());
        // subtractFrom takes this buffer away from its argument, so the 1 x 1 square inside
        // 2,2,5,5 leaves nothing.
        assertTrue(new RegionBuffer(2, 2, 5, 5).subtractFrom(new Region(3, 3, 1, 1)).isEmpty());
    }

    @Test
    void aBufferCopiesOnWriteSoTheRegionItCameFromKeepsItsShape() {
        Region region = new Region(0, 0, 10, 10);
        RegionBuffer buffer = region.toRegionBuffer();
        assertTrue(buffer.equals(region));

        buffer.translate(5, 5).grow(1, 2);
        // Translating 0,0,10,10 by 5,5 and growing it by 1 and 2 on each side gives x 4, y 3,
        // width 12 and height 14.
        assertEquals(new Rectangle(4, 3, 12, 14), buffer.getBounds());
        assertEquals(new Rectangle(0, 0, 10, 10), region.getBounds());
        buffer.intersect(new Region(0, 0, 8, 8));
        // Intersecting with 0..8 keeps x 4..8 and y 3..8.
        assertEquals(new Rectangle(4, 3, 4, 5), buffer.getBounds());
        assertEquals(new Rectangle(0, 0, 10, 10), region.getBounds());
        assertFalse(buffer.equals(region));
    }

    @Test
    void anIntVectorEnumeratesItsIntsInOrder() {
        // The third add goes past the initial capacity of 2, so the vector must grow.
        IntVector v = new IntVector(2);
        v.addElement(7);
        v.addElement(-1);
        v.addElement(42);
        assertEquals(List.of(7, -1, 42), Collections.list(v.elements()));
        assertEquals("[7, -1, 42]", v.toString());
        assertFalse(new IntVector().elements().hasMoreElements());
    }
}
