/*
 * Drives PenGraphics through a proxy host. It checks how translation, clipping and general
 * transforms keep the clip fixed on device pixels while user coordinates move, and how create
 * copies the state into an independent child. It also checks how a PenGraphicsState pushes only
 * changed state to a pen. Two further tests draw through an image configuration into a gray image
 * and trace the offsets GraphicsRenderingInfo derives for a nested view.
 */
package com.apple.mrj.internal.awt.graphics;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.MacDirectColorModel;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The graphics state behind PenGraphics, as a component's graphics and its children use it. */
class ClientGraphicsStateTest {
    /** A 200 x 100 component host; its pen is not needed until something is drawn. */
    private static final GraphicsHost HOST = (GraphicsHost) Proxy.newProxyInstance(
        GraphicsHost.class.getClassLoader(), new Class<?>[] { GraphicsHost.class }, (proxy, m, args) -> {
            // Only these three host calls get real answers, with the bounds at 200 x 100 from the
            // origin; any other call gets null.
            switch (m.getName()) {
                case "getBackground": return Color.white;
                case "getBounds": return new Rectangle(0, 0, 200, 100);
                case "markInUse": return true;
                default: return null;
            }
        });

    /** A component's graphics, as MacCompPeerGraphicsConfig.getGraphics makes it. */
    private static PenGraphics componentGraphics() {
        // Starts at origin 0,0 with the host's 200 x 100 size, black as its color and a 12-point
        // plain Dialog font.
        return new PenGraphics(HOST, 0, 0, 200, 100, Color.black, new Font("Dialog", Font.PLAIN, 12));
    }

    @Test
    void translateMovesTheOriginWhileTheClipStaysOnTheSamePixels() {
        PenGraphics g = componentGraphics();
        assertEquals(new Rectangle(0, 0, 200, 100), g.getClipBounds());

        g.translate(10, 20);
        assertEquals(10, g.getTranslateX());
        assertEquals(20, g.getTranslateY());
        assertEquals(AffineTransform.getTranslateInstance(10, 20), g.getTransform());
        // The device clip stays at 0,0,200,100, so in user space it reads shifted back by the
        // translation.
        assertEquals(new Rectangle(-10, -20, 200, 100), g.getClipBounds());

        g.clipRect(0, 0, 50, 50);
        assertEquals(new Rectangle(0, 0, 50, 50), g.getClipBounds());
        // clipRect takes user coordinates but the state keeps device ones: user 0,0 plus the 10,20
        // translation.
        assertEquals(new Rectangle(10, 20, 50, 50), g.fGraphicsState.getStateClip());
        g.translate(5, 5);
        assertEquals(new Rectangle(-5, -5, 50, 50), g.getClipBounds());
        // The user clip now spans -5 to 45, so a rectangle from 40 to 50 overlaps it, while one
        // from 45 to 55 only touches its edge.
        assertTrue(g.hitClip(40, 40, 10, 10));
        assertFalse(g.hitClip(45, 45, 10, 10));
    }

    @Test
    void clipRectIntersectsWhileSetClipReplaces() {
        PenGraphics g = componentGraphics();
        g.clipRect(10, 10, 100, 50);
        g.clipRect(50, 0, 100, 30);
        // x 10..110 meets 50..150 at 50..110, and y 10..60 meets 0..30 at 10..30, giving
        // 50,10,60,20.
        assertEquals(new Rectangle(50, 10, 60, 20), g.getClipBounds());
        g.clipRect(300, 300, 10, 10);
        assertTrue(g.getClipBounds().isEmpty());

        g.setClip(0, 0, 500, 500);
        assertEquals(new Rectangle(0, 0, 500, 500), g.getClip());
        g.setClip(null);
        // With no clip set, getClip falls back to the host's bounds, while the stored state clip
        // is null.
        assertEquals(new Rectangle(0, 0, 200, 100), g.getClip());
        assertNull(g.fGraphicsState.getStateClip());
    }

    @Test
    void aGeneralTransformMapsTheClipAndHitsIntoDeviceSpace() {
        PenGraphics g = componentGraphics();
        g.translate(10, 10);
        g.scale(2, 2);
        assertEquals(new AffineTransform(2, 0, 0, 2, 10, 10), g.getTransform());
        // Once the transform scales, the integer translation reads as 0 and the offset lives only
        // in the transform.
        assertEquals(0, g.getTranslateX());

        g.setClip(new Rectangle(5, 5, 20, 10));
        // The user rectangle maps through x·2+10, so 5 becomes 20 and the width and height double
        // to 40 and 20.
        assertEquals(new Rectangle(20, 20, 40, 20), g.fGraphicsState.getStateClip().getBounds());
        assertEquals(new Rectangle(5, 5, 20, 10), g.getClipBounds());
        // The shape 10,10,20,20 maps to device 30,30,40,40, so a device point at 45 falls inside
        // it and one at 75 falls outside.
        assertTrue(g.hit(new Rectangle(45, 45, 1, 1), new Rectangle(10, 10, 20, 20), false));
        assertFalse(g.hit(new Rectangle(75, 75, 1, 1), new Rectangle(10, 10, 20, 20), false));

        // a transform handed out is a copy, and a fractional translation is a general transform
        g.getTransform().translate(100, 100);
        assertEquals(new AffineTransform(2, 0, 0, 2, 10, 10), g.getTransform());
        g.setTransform(AffineTransform.getTranslateInstance(0.5, 0));
        assertEquals(new AffineTransform(1, 0, 0, 1, 0.5, 0), g.getTransform());
        // Concatenating cancels the half pixel and leaves a whole translation of 0,3, which the
        // integer accessors report again.
        g.transform(AffineTransform.getTranslateInstance(-0.5, 3));
        assertEquals(3, g.getTranslateY());
        g.rotate(Math.PI / 2);
        Rectangle2D r = g.getClip().getBounds2D();
        // The device clip 20,20,40,20 is taken back through translate 0,3 and then a quarter turn.
        // Device x 20..60 and y 17..37 become user x 17..37 and y -60..-20. Rounding absorbs the
        // small error that cos(π/2) has in doubles.
        assertEquals(new Rectangle(17, -60, 20, 40), new Rectangle((int) Math.round(r.getX()), (int) Math.round(r.getY()),
            (int) Math.round(r.getWidth()), (int) Math.round(r.getHeight())));
    }

    @Test
    void aChildStartsFromItsParentsStateAndThenGoesItsOwnWay() {
        PenGraphics parent = componentGraphics();
        Font font = new Font("Serif", Font.BOLD, 14);
        BasicStroke stroke = new BasicStroke(3);
        parent.translate(10, 20);
        parent.clipRect(0, 0, 30, 30);
        parent.setColor(Color.red);
        parent.setFont(font);
        parent.setStroke(stroke);

        PenGraphics child = (PenGraphics) parent.create();
        assertEquals(parent.getTransform(), child.getTransform());
        assertEquals(new Rectangle(0, 0, 30, 30), child.getClipBounds());
        // Color, font and stroke are handed to the child as the very same objects.
        assertSame(Color.red, child.getColor());
        assertSame(font, child.getFont());
        assertSame(stroke, child.getStroke());

        child.translate(5, 5);
        child.clipRect(0, 0, 10, 10);
        child.setColor(Color.blue);
        parent.setColor(Color.green);
        assertEquals(AffineTransform.getTranslateInstance(10, 20), parent.getTransform());
        assertEquals(new Rectangle(0, 0, 30, 30), parent.getClipBounds());
        assertSame(Color.green, parent.getColor());
        assertSame(Color.blue, child.getColor());
        assertEquals(new Rectangle(0, 0, 10, 10), child.getClipBounds());
    }

    @Test
    void aPenReceivesTheDeviceClipAndTranslationAndLaterOnlyWhatChanged() {
        List<String> calls = new ArrayList<>();
        // Records each call as its name and arguments, answering 0 where an int is expected and
        // null otherwise.
        Pen pen = (Pen) Proxy.newProxyInstance(StateSettablePen.class.getClassLoader(),
            new Class<?>[] { Pen.class, StateSettablePen.class }, (proxy, m, args) -> {
                calls.add(m.getName() + (args == null ? "" : Arrays.toString(args)));
                return m.getReturnType() == int.class ? 0 : null;
            });
        PenGraphicsState penState = new PenGraphicsState(pen);
        PenGraphics g = componentGraphics();
        ClientGraphicsState client = g.fGraphicsState;
        g.translate(10, 20);
        g.clipRect(0, 0, 50, 50);

        penState.resetForNewClient(client);
        // The first sync after a reset sends the whole state, with the clip and translation in
        // device values: 10,20,50,50 and 10,20.
        penState.syncTo(client, false);
        assertTrue(calls.contains("setRectangleClip[10.0, 20.0, 50.0, 50.0, true]"), calls.toString());
        assertTrue(calls.contains("setTranslateOnlyTransform[10, 20]"), calls.toString());
        assertTrue(calls.contains("setColor[" + Color.black + "]"), calls.toString());

        calls.clear();
        penState.syncTo(client, false);
        // With nothing changed since the last sync, the pen gets no calls.
        assertEquals(List.of(), calls);

        g.setColor(Color.red);
        penState.syncTo(client, false);
        assertEquals(List.of("setColor[" + Color.red + "]"), calls);

        // a composite reaches a pen whose state was reset once more before the first draw
        AlphaComposite half = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f);
        PenGraphicsState rebuilt = new PenGraphicsState(pen);
        // This is a second state on the same pen, set to system defaults before it meets the
        // client.
        rebuilt.resetToSystemDefaults();
        g.setComposite(half);
        calls.clear();
        rebuilt.resetForNewClient(client);
        rebuilt.syncTo(client, false);
        assertTrue(calls.contains("setComposite[" + half + "]"), calls.toString());
    }

    @Test
    void anAffineTransformOpScalesTheImageDrawnIntoAGrayImage() {
        BufferedImage gray = new BufferedImage(20, 10, BufferedImage.TYPE_BYTE_GRAY);
        GraphicsHost host = (VBIGraphicsConfiguration) MacDirectColorModel.GetImageConfiguration(gray);
        PenGraphics g = new PenGraphics(host, 0, 0, 20, 10, Color.black, new Font("Dialog", Font.PLAIN, 12));
        BufferedImage white = new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB);
        white.setRGB(0, 0, 2, 2, new int[] { -1, -1, -1, -1 }, 0, 2);

        g.drawImage(white, new AffineTransformOp(AffineTransform.getScaleInstance(3, 3), AffineTransformOp.TYPE_NEAREST_NEIGHBOR), 1, 1);
        // Scaled by 3, the 2 x 2 image covers x and y 1 through 6, so pixel 7 keeps the image's
        // zero gray, which reads back as opaque black.
        assertEquals(0xFFFFFFFF, gray.getRGB(6, 6));
        assertEquals(0xFF000000, gray.getRGB(7, 7));
    }

    @Test
    void aNestedViewStopsAboveTheWindowsBottomInset() {
        // a 500-high window with a 15-pixel bottom inset, a panel at y 300 and a view at y 100 in it
        GraphicsRenderingInfo info = new GraphicsRenderingInfo(15, 500, 0, 0, 300, 500);
        info.adjustForSubbounds(new Rectangle(0, 300, 300, 200));
        info.adjustForSubbounds(new Rectangle(10, 100, 100, 100));
        // The sub-bounds offsets add up, 300 and then 100, to 400. The view's 100 rows would end
        // at 500, but the window's bottom 15 rows are inset, which leaves 500 - 15 - 400 = 85.
        assertEquals(400, info.getYOffset());
        assertEquals(85, info.getHeight());
        assertEquals(15, info.getBottomOfWindowBasedYOffset());
    }
}
