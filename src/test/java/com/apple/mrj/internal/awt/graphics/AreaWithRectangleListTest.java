package com.apple.mrj.internal.awt.graphics;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Rectangle;
import org.junit.jupiter.api.Test;

/** A device clip as a host hands it to a pen: a base rectangle less a list of rectangles. */
class AreaWithRectangleListTest {
    /**
     * The clip rectangles come flat, four ints each as x, y, width and height. The base counts as
     * the first entry, so the holes start at entry 1.
     */
    private static Rectangle entry(AreaWithRectangleList clip, int i) {
        int[] r = clip.getClipRectangles();
        return new Rectangle(r[i * 4], r[i * 4 + 1], r[i * 4 + 2], r[i * 4 + 3]);
    }

    @Test
    void subtractionsNarrowTheBaseOrJoinTheList() {
        AreaWithRectangleList clip = new AreaWithRectangleList(0, 0, 100, 80);
        assertTrue(clip.isSimpleBoundsClip(new Rectangle(0, 0, 5, 5)));
        // A null rectangle is never a simple bounds clip.
        assertFalse(clip.isSimpleBoundsClip(null));

        // a full-width strip at the top moves the base down
        clip.subtract(0, 0, 100, 20);
        assertEquals(new Rectangle(0, 20, 100, 60), clip.getBaseRectangle());
        assertEquals(1, clip.getRectanglesListLength());
        assertEquals(new Rectangle(0, 20, 100, 60), clip.getBounds());

        // a hole is listed; a rectangle outside the base is not
        clip.subtract(10, 30, 5, 5);
        // Nothing at 200,200 lies within the 100 x 80 base, so the list stays at two entries.
        clip.subtract(200, 200, 5, 5);
        assertEquals(2, clip.getRectanglesListLength());
        assertEquals(new Rectangle(10, 30, 5, 5), entry(clip, 1));
        assertFalse(clip.contains(12, 32));
        // The hole spans 10 to 14 and 30 to 34. A rectangle at 50,50 misses it, but 0,25,20,20
        // covers it.
        assertTrue(clip.isSimpleBoundsClip(new Rectangle(50, 50, 10, 10)));
        assertFalse(clip.isSimpleBoundsClip(new Rectangle(0, 25, 20, 20)));
    }

    @Test
    void aTopStripOffABaseAwayFromTheOriginKeepsTheListInStepWithTheArea() {
        // a child's clip starts 10 below its parent's origin; a strip over the parent's top
        // covers only the first 10 rows of it
        AreaWithRectangleList clip = new AreaWithRectangleList(0, 10, 100, 80);
        // The strip covers rows 0 to 19. The base starting at row 10 loses rows 10 to 19 and
        // becomes 0,20,100,70, still reaching row 89, so row 85 stays inside.
        clip.subtract(0, 0, 100, 20);
        assertEquals(new Rectangle(0, 20, 100, 70), clip.getBounds());
        assertTrue(clip.getBaseRectangle().contains(50, 85));
        // Row 12 was cut off with the strip, so a rectangle there is not a simple bounds clip.
        assertFalse(clip.isSimpleBoundsClip(new Rectangle(0, 12, 5, 5)));
        assertTrue(clip.isSimpleBoundsClip(new Rectangle(0, 30, 5, 5)));
    }

    @Test
    void translateIntersectAndCopyKeepAreaAndListTogether() {
        AreaWithRectangleList clip = new AreaWithRectangleList(0, 0, 100, 80);
        clip.subtract(10, 30, 5, 5);
        AreaWithRectangleList copy = (AreaWithRectangleList) clip.clone();

        clip.translate(5, 5);
        assertEquals(new Rectangle(5, 5, 100, 80), clip.getBaseRectangle());
        assertEquals(new Rectangle(15, 35, 5, 5), entry(clip, 1));
        assertFalse(clip.contains(17, 37));
        // The clone kept its own base and list, so translating the original left it at the origin.
        assertEquals(new Rectangle(0, 0, 100, 80), copy.getBaseRectangle());
        assertEquals(new Rectangle(10, 30, 5, 5), entry(copy, 1));

        AreaWithRectangleList other = new AreaWithRectangleList(50, 0, 100, 50);
        other.subtract(60, 10, 4, 4);
        // The base becomes the overlap of 0,0,100,80 and 50,0,100,50, that is 50,0,50,50. The
        // other clip's hole is added at the end of the list.
        copy.intersect(other);
        assertEquals(new Rectangle(50, 0, 50, 50), copy.getBaseRectangle());
        assertEquals(new Rectangle(60, 10, 4, 4), entry(copy, copy.getRectanglesListLength() - 1));
        assertEquals(new Rectangle(50, 0, 50, 50), copy.getBounds());
        assertFalse(copy.contains(61, 11));

        // A zero width alone makes the area empty.
        assertTrue(new AreaWithRectangleList(0, 0, 0, 10).isEmpty());
    }
}
