package com.apple.mrj.internal.awt.graphics;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.TexturePaint;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Rectangle2D;
import java.util.Map;

import sun.awt.SunHints;

/**
 * The Java2D state of one PenGraphics, which every pen reads when the graphics draws.
 * <p>
 * Coordinates: fTransform maps user space to device space, the space of the host with its
 * origin at the host's top left. fMaxClip (the host's area) and fUserClip (the clip the caller
 * set, null for none) are kept in device space, so a later translate or scale moves the clip's
 * user-space view but not the pixels it covers. getClip and the other clip getters answer in
 * user space. An integer translation (the identity included) is TRANSFORM_TRANSLATEONLY with
 * fXOffset and fYOffset holding it; anything else is TRANSFORM_GENERIC with zero offsets.
 * <p>
 * Seeds: every setter sets its seed to kInitNotReady, a value no pen seed takes once the pen's
 * state is built, so the pen pushes the setting at its next syncTo. The composite and the
 * background are the exceptions: the pen's composite seed is -2 once built and may then reach
 * -1, and a fresh pen's background seed is -1 until its first push, so setComposite and
 * setBackground use kInitReadyNull (-3), which those pen seeds never hold once built.
 */
final class ClientGraphicsState extends GraphicsState {

    // SunHints index values (0 default, 1 off, 2 on), as the PenGraphicsState compares them
    int fAntialiasHint;
    int fTextAntialiasHint;
    int fFractionalMetricsHint;

    // the graphics this state belongs to; pens draw text layouts back through it
    PenGraphics fMotherGraphics;

    /**
     * A child graphics (PenGraphics.create): everything is copied from the parent's state. The
     * seeds are copied too, since equal values may stay in sync with a pen, except the max clip
     * seed: the pen then adopts this state's own max clip rectangle, the one it resizes for us.
     */
    ClientGraphicsState(PenGraphics mother, PenGraphics parent) {
        final ClientGraphicsState source = parent.fGraphicsState;
        fMotherGraphics = mother;

        fForeground = source.fForeground;
        fBackground = source.fBackground;
        fPaint = source.fPaint;
        fPaintState = source.fPaintState;
        fFont = source.fFont;
        fStroke = source.fStroke;
        fStrokeState = source.fStrokeState;
        fComposite = source.fComposite;
        modeState = source.modeState;
        fXORColor = source.fXORColor;
        // The transform is changed in place by translate, scale and the rest, so the child needs
        // its own copy or its moves would shift the parent too.
        fTransform = new AffineTransform(source.fTransform);
        fTransformState = source.fTransformState;
        fXOffset = source.fXOffset;
        fYOffset = source.fYOffset;
        // clip shapes are replaced, never changed in place, so parent and child may share one
        fUserClip = source.fUserClip;
        fClipState = source.fClipState;
        // Copied because the pen resizes this rectangle in place; a shared one would resize the
        // parent's clip as well.
        fMaxClip = new Rectangle(source.fMaxClip);
        // Copied because setRenderingHint and addRenderingHints put into fHints in place.
        fHints = (source.fHints != null) ? (RenderingHints) source.fHints.clone() : null;
        fAntialiasHint = source.fAntialiasHint;
        fTextAntialiasHint = source.fTextAntialiasHint;
        fFractionalMetricsHint = source.fFractionalMetricsHint;

        fPaintSeed = source.fPaintSeed;
        fModeSeed = source.fModeSeed;
        fBackgroundSeed = source.fBackgroundSeed;
        fTransformSeed = source.fTransformSeed;
        fClipSeed = source.fClipSeed;
        fCompositeSeed = source.fCompositeSeed;
        fStrokeSeed = source.fStrokeSeed;
        fFontSeed = source.fFontSeed;
        fHintsSeed = source.fHintsSeed;
        fMaxClipSeed = kInitNotReady;
        fInitClip = true;
    }

    /**
     * A host's first graphics. MacCompPeerGraphicsConfig passes the peer's area as (0, 0, width,
     * height).
     */
    ClientGraphicsState(PenGraphics mother, GraphicsHost host, int x, int y, int width, int height, Color color,
                        Font font) {
        fMotherGraphics = mother;
        fMaxClip = new Rectangle(x, y, width, height);

        if (color != null)
            fForeground = color;
        fPaint = fForeground;
        fPaintState = PAINT_BASIC;
        final Color background = host.getBackground();
        if (background != null)
            fBackground = background;
        fFont = font;
        fStrokeState = STROKE_BASIC;
        modeState = PAINT_MODE;

        fTransform = new AffineTransform();
        transformChanged();
        fClipState = CLIP_DEVICE;
        fInitClip = true;

        // fHints stays null, so the default hints are built only when one is read or set; only the
        // three index fields are filled here.
        setHintValues(makeHints(null));
        startAsMother();
        // The composite seed must not meet a pen's -1 (see above). A reset pen takes all three
        // hints as on while ours say fractional metrics off, so the hints are pushed once rather
        // than counted as in sync.
        fCompositeSeed = kInitReadyNull;
        fHintsSeed = kInitNotReady;
    }

    /**
     * A graphics covering the whole host, in the host's colours and font (the printer's).
     */
    ClientGraphicsState(PenGraphics mother, GraphicsHost host) {
        this(mother, host, 0, 0, 0, 0, host.getForeground(), host.getFont());
        // The delegated constructor made an empty max clip, so the host's bounds are set in place
        // afterwards.
        fMaxClip.setBounds(host.getBounds());
    }

    PenGraphics getMotherGraphics() {
        return fMotherGraphics;
    }

    // ---- clip ----

    /**
     * The clip in user space: the user clip, or the max clip when none is set; never null. The
     * result may be this state's own shape, so callers must not change it.
     */
    Shape internalGetClipNoCopyReadOnly() {
        final Shape deviceClip = (fUserClip != null) ? fUserClip : fMaxClip;
        // An identity translation makes device and user space the same, so the stored shape itself
        // is returned, with no copy.
        if (fTransformState == TRANSFORM_TRANSLATEONLY && fXOffset == 0 && fYOffset == 0)
            return deviceClip;
        return toUser(deviceClip);
    }

    Shape getClip() {
        final Shape clip = internalGetClipNoCopyReadOnly();
        // toUser built a new shape, which the caller may keep; only the state's own shapes need
        // copying.
        if (clip != fUserClip && clip != fMaxClip)
            return clip;
        return (clip instanceof Rectangle2D) ? ((Rectangle2D) clip).getBounds2D() : PenGraphicsState.cloneShape(clip);
    }

    void setClip(int x, int y, int width, int height) {
        setClip(new Rectangle(x, y, width, height));
    }

    /**
     * Replaces the clip; null removes it. The pen then starts again from the max clip.
     */
    void setClip(Shape clip) {
        setDeviceClip((clip != null) ? toDevice(clip) : null);
        // The new clip may be larger than the old one, so the pen must not narrow its current
        // clip; it starts again from the max clip.
        fInitClip = true;
    }

    void clipRect(int x, int y, int width, int height) {
        clip(new Rectangle(x, y, width, height));
    }

    /**
     * Intersects the clip with the shape; null removes the clip, as Graphics2D.clip says. The
     * result lies inside the clip the pen has, so fInitClip is left as it is.
     */
    void clip(Shape s) {
        if (s == null) {
            setClip(null);
            return;
        }
        final Shape clip = toDevice(s);
        // With no user clip the shape becomes the clip as it is, not cut to the max clip;
        // getCompBounds applies the max clip.
        setDeviceClip((fUserClip != null) ? intersectShapes(fUserClip, clip) : clip);
    }

    /**
     * The device area the drawing may touch: the max clip within the user clip's bounds.
     */
    Rectangle getCompBounds() {
        final Rectangle bounds = new Rectangle(fMaxClip);
        // Disjoint bounds give an empty rectangle whose width or height may be negative.
        return (fUserClip != null) ? bounds.intersection(fUserClip.getBounds()) : bounds;
    }

    /**
     * Graphics2D.hit: rect is in device space, s in user space.
     */
    boolean hit(Rectangle rect, Shape s, boolean onStroke) {
        // The stroke outline is taken in user space, before the transform, as it would be drawn.
        if (onStroke)
            s = fStroke.createStrokedShape(s);
        return toDevice(s).intersects(rect);
    }

    private void setDeviceClip(Shape clip) {
        fUserClip = clip;
        if (clip == null)
            fClipState = CLIP_DEVICE;
        else if (clip instanceof Rectangle2D)
            fClipState = CLIP_RECTANGULAR;
        else
            fClipState = CLIP_SHAPE;
        fClipSeed = kInitNotReady;
    }

    private static Shape intersectShapes(Shape a, Shape b) {
        if (a instanceof Rectangle2D && b instanceof Rectangle2D) {
            // A Rectangle with a Rectangle stays a Rectangle; disjoint ones give an empty one.
            final Rectangle2D r = ((Rectangle2D) a).createIntersection((Rectangle2D) b);
            if (r.isEmpty())
                r.setRect(r.getX(), r.getY(), 0, 0);
            return r;
        }
        final Area area = new Area(a);
        area.intersect(new Area(b));
        // Handing back a Rectangle2D when possible lets setDeviceClip choose CLIP_RECTANGULAR
        // rather than CLIP_SHAPE.
        return area.isRectangular() ? area.getBounds2D() : area;
    }

    private Shape toDevice(Shape s) {
        if (fTransformState == TRANSFORM_GENERIC)
            return PenGraphicsState.transformShape(fTransform, s);
        return PenGraphicsState.transformShape(fXOffset, fYOffset, s);
    }

    private Shape toUser(Shape s) {
        if (fTransformState != TRANSFORM_GENERIC)
            return PenGraphicsState.transformShape(-fXOffset, -fYOffset, s);
        try {
            // A transform with zero determinant, such as scale(0, 1), has no inverse.
            return PenGraphicsState.transformShape(fTransform.createInverse(), s);
        } catch (NoninvertibleTransformException e) {
            // a degenerate transform shows nothing of the clip
            return new Rectangle();
        }
    }

    // ---- transform ----

    AffineTransform getTransform() {
        return new AffineTransform(fTransform);
    }

    AffineTransform cloneTransform() {
        return (AffineTransform) fTransform.clone();
    }

    void setTransform(AffineTransform tx) {
        fTransform.setTransform(tx);
        transformChanged();
    }

    void transform(AffineTransform tx) {
        fTransform.concatenate(tx);
        transformChanged();
    }

    void translate(int x, int y) {
        fTransform.translate(x, y);
        transformChanged();
    }

    void translate(double tx, double ty) {
        fTransform.translate(tx, ty);
        transformChanged();
    }

    void rotate(double theta) {
        fTransform.rotate(theta);
        transformChanged();
    }

    void rotate(double theta, double x, double y) {
        fTransform.rotate(theta, x, y);
        transformChanged();
    }

    void scale(double sx, double sy) {
        fTransform.scale(sx, sy);
        transformChanged();
    }

    void shear(double shx, double shy) {
        fTransform.shear(shx, shy);
        transformChanged();
    }

    /**
     * The identity counts as a translation by (0, 0): PenGraphicsState leaves the pen's offsets
     * alone for any state but TRANSLATEONLY and GENERIC, and they may be another client's.
     */
    private void transformChanged() {
        final double tx = fTransform.getTranslateX();
        final double ty = fTransform.getTranslateY();
        // Only the identity or a pure translation qualifies, and only with whole-number offsets.
        // translate(3, 4) gives TRANSLATEONLY with offsets 3 and 4; translate(0.5, 0) gives
        // GENERIC with zero offsets. A translation past the int range fails the cast check, since
        // 3e9 casts to 2147483647, so it is GENERIC too.
        if ((fTransform.getType() & ~AffineTransform.TYPE_TRANSLATION) == 0 && tx == (int) tx && ty == (int) ty) {
            fTransformState = TRANSFORM_TRANSLATEONLY;
            fXOffset = (int) tx;
            fYOffset = (int) ty;
        } else {
            fTransformState = TRANSFORM_GENERIC;
            fXOffset = 0;
            fYOffset = 0;
        }
        fTransformSeed = kInitNotReady;
    }

    // ---- colour, paint, composite, stroke ----

    /**
     * A null colour is ignored, as in Graphics.setColor.
     */
    void setColor(Color color) {
        if (color == null)
            return;
        fForeground = color;
        // A colour replaces any custom paint set earlier, and setPaint keeps the colour, so
        // fForeground always holds the last colour given.
        fPaint = color;
        fPaintState = PAINT_BASIC;
        fPaintSeed = kInitNotReady;
    }

    /**
     * A Color paint is setColor; other paints reach the pen as paints, with the colour kept.
     */
    void setPaint(Paint paint) {
        if (paint instanceof Color) {
            setColor((Color) paint);
        } else if (paint != null) {
            fPaint = paint;
            // A TexturePaint is sent as a tile; any other non-Color paint is sent as a custom
            // paint.
            fPaintState = (paint instanceof TexturePaint) ? PAINT_TILE : PAINT_CUSTOM;
            fPaintSeed = kInitNotReady;
        }
    }

    void setBackground(Color color) {
        fBackground = color;
        fBackgroundSeed = kInitReadyNull;
    }

    void setComposite(Composite composite) {
        fComposite = composite;
        fCompositeSeed = kInitReadyNull;
    }

    void setStroke(Stroke stroke) {
        fStroke = stroke;
        fStrokeState = (stroke instanceof BasicStroke) ? STROKE_BASIC : STROKE_CUSTOM;
        fStrokeSeed = kInitNotReady;
    }

    void setPaintMode() {
        modeState = PAINT_MODE;
        // Clears the XOR colour, so it is null whenever the mode is PAINT_MODE.
        fXORColor = null;
        fModeSeed = kInitNotReady;
    }

    void setXORMode(Color xorColor) {
        modeState = XOR_MODE;
        fXORColor = xorColor;
        fModeSeed = kInitNotReady;
    }

    // ---- font ----

    Font getFont() {
        return fFont;
    }

    /**
     * A null font is ignored, as in Graphics.setFont.
     */
    void setFont(Font font) {
        if (font == null)
            return;
        fFont = font;
        fFontSeed = kInitNotReady;
    }

    FontMetrics getFontMetrics() {
        return getFontMetrics(fFont);
    }

    FontMetrics getFontMetrics(Font font) {
        return VFontPeer.getMetrics(font);
    }

    /**
     * Text is measured with the transform less its translation, and with the text hints.
     */
    FontRenderContext getFontRenderContext() {
        // Only the linear part is kept. For example scale(2, 2) followed by translate(5, 5) gives
        // [2 0 0 2 0 0]. A translate-only state passes null, which FontRenderContext takes as the
        // identity.
        AffineTransform tx = null;
        if (fTransformState == TRANSFORM_GENERIC)
            tx = new AffineTransform(fTransform.getScaleX(), fTransform.getShearY(), fTransform.getShearX(),
                                     fTransform.getScaleY(), 0, 0);
        // hintValue caps indices at 2, so the gasp and LCD text modes count as antialiased here.
        return new FontRenderContext(tx, fTextAntialiasHint == 2, fFractionalMetricsHint == 2);
    }

    // ---- rendering hints ----

    Object getRenderingHint(RenderingHints.Key key) {
        // With no hints set yet, a fresh default set answers and is not kept.
        return ((fHints != null) ? fHints : makeHints(null)).get(key);
    }

    void setRenderingHint(RenderingHints.Key key, Object value) {
        if (fHints == null)
            fHints = makeHints(null);
        fHints.put(key, value);
        hintsChanged();
    }

    /**
     * Replaces all hints: the ones given, the defaults for the rest.
     */
    void setRenderingHints(Map hints) {
        // Starting from the defaults drops every hint set earlier that the map does not name.
        fHints = makeHints(null);
        fHints.putAll(hints);
        hintsChanged();
    }

    void addRenderingHints(Map hints) {
        if (fHints == null)
            fHints = makeHints(null);
        fHints.putAll(hints);
        hintsChanged();
    }

    private void hintsChanged() {
        // The three index fields are read by the pens, so they are recomputed on every change to
        // the hints.
        setHintValues(fHints);
        fHintsSeed = kInitNotReady;
    }

    private void setHintValues(RenderingHints hints) {
        fAntialiasHint = hintValue(hints, RenderingHints.KEY_ANTIALIASING);
        fTextAntialiasHint = hintValue(hints, RenderingHints.KEY_TEXT_ANTIALIASING);
        fFractionalMetricsHint = hintValue(hints, RenderingHints.KEY_FRACTIONALMETRICS);
    }

    /**
     * The SunHints index of the key's value, with the gasp and LCD text modes (3 and up) taken
     * as on; a value of another kind counts as default.
     */
    private static int hintValue(RenderingHints hints, RenderingHints.Key key) {
        final Object value = hints.get(key);
        return (value instanceof SunHints.Value) ? Math.min(((SunHints.Value) value).getIndex(), 2) : 0;
    }
}
