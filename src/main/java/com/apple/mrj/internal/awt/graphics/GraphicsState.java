package com.apple.mrj.internal.awt.graphics;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Map;

import sun.awt.SunHints;

/**
 * Cached Graphics state. Each seed records whether a setting must be resynced, and each state
 * field records which fast path the subclass may use.
 */
abstract class GraphicsState {
    // These are special states that may be assigned to a seed to tell subclasses how to act after a graphics state method is called

    static final int kInitReadyNull = -3; // init done, but no setting needs to change (such as isCopy && !XOR)
    /**
     * -2 is also used below without a name, by reset and startAsMother.
     */
    static final int kInitNotReady = -1; // indicates "unable to act"
    static final int kInitReady = 1; // initialization is ready, setting may need to change
    /**
     * Has the same value as kInitReady, so the two cannot be told apart by value.
     */
    static final int kMotherNeedsInit = 1; // "mother" for this setting needs re-initialization
    static final int STROKE_CUSTOM = 1; // set on fStrokeState to tell subclass that a complicated Shape is being used
    static final int STROKE_BASIC = 0; // set on fStrokeState nominally
    static final int LOCK_OK = 1;
    static final int UNLOCK_OK = 2;
    static final int LOCK_FORMAT_PROBLEM = 3; // unsupported format
    static final int LOCK_GEOMETRY_PROBLEM = 4; // unsupported geometry
    static final int LOCK_DATA_STRUCT_PROBLEM = 5; // the data structure is off
    static final int LOCK_NOT_LOCKED = 6; // a method got called to do something, but the object wasn't locked
    static final int LOCK_ALREADY_LOCKED = 7;

    static final int PAINT_CUSTOM = 1;
    static final int PAINT_BASIC = 0;
    static final int PAINT_TILE = 2;
    /**
     * Has the same value as PAINT_CUSTOM; the meaning depends on which field holds it.
     */
    static final int PAINT_SINGLECOLOR = 1; // force pixel paint
    static final int PAINT_SOLIDCOLOR = 0; // enable *_pix

    static final int COMP_CUSTOM = 3;
    static final int COMP_XOR = 2;
    static final int COMP_ALPHA = 1;
    static final int COMP_ISCOPY = 0; // enable *_pix

    static final int TRANSFORM_GENERIC = 2; // general transform
    static final int TRANSFORM_TRANSLATEONLY = 1; // maybe some simple arithmetic
    static final int TRANSFORM_ISIDENT = 0; // no change

    static final int CLIP_SHAPE = 2;
    static final int CLIP_RECTANGULAR = 1;
    static final int CLIP_DEVICE = 0; // there is a "userClip", but it doesn't impact clipping --> check just maxClip instead

    static final int XOR_MODE = 1;
    static final int PAINT_MODE = 0;

    // tells us to resync and which resync to do
    int fPaintSeed = -1;
    int fModeSeed = -1;
    int fBackgroundSeed = -1;
    int fTransformSeed = -1;
    int fClipSeed = -1;
    int fCompositeSeed = -3;
    int fStrokeSeed = -1;
    int fFontSeed = -1;
    int fHintsSeed = -1;
    int fMaxClipSeed = -1;

    // translations of java state definitions to state types
    int modeState;
    int fStrokeState;
    int fPaintState;
    int fCompositeState;
    int fClipState;
    int fTransformState;

    // offset of origin
    int fXOffset;
    int fYOffset;
    float fLineWidth;

    // java.awt.Graphics state

    Color fForeground = Color.black;
    Color fBackground = Color.white;
    Shape fUserClip;
    boolean fInitClip;
    Paint fPaint = fForeground;
    Font fFont;
    Stroke fStroke;
    Composite fComposite = AlphaComposite.SrcOver;
    AffineTransform fTransform;
    RenderingHints fHints;
    Rectangle fMaxClip;
    Color fXORColor;

    protected static final Stroke kDefaultStroke;

    static {
        // A single shared default stroke; BasicStroke is immutable, so sharing is harmless.
        kDefaultStroke = new BasicStroke();
    }

    {
        fStroke = kDefaultStroke;
    }

    // text and/or graphics forced on/off by system properties
    static boolean sAntiAliasedTextOnIsSet;
    static boolean sAntiAliasedTextOn;
    static boolean sAntiAliasedTextThresholdIsSet;
    static int sAntiAliasedTextThreshold;
    static boolean sAntiAliasedGraphicsOnIsSet;
    static boolean sAntiAliasedGraphicsOn;

    static {
        AccessController.doPrivileged(new PrivilegedAction() {
            public Object run() {
                // When a property is absent, text and graphics antialiasing are forced on rather
                // than left unset. So after this block both "IsSet" flags are always true.
                final String textAntiAliasPropertyString = System.getProperty("com.apple.macosx.AntiAliasedTextOn");
                sAntiAliasedTextOnIsSet = (textAntiAliasPropertyString != null);
                if (sAntiAliasedTextOnIsSet)
                    sAntiAliasedTextOn = textAntiAliasPropertyString.equals("true");
                else {
                    sAntiAliasedTextOnIsSet = true;
                    sAntiAliasedTextOn = true;
                }

                final String strPropertyString = System.getProperty("com.apple.macosx.AntiAliasedTextThreshold");
                sAntiAliasedTextThresholdIsSet = (strPropertyString != null);
                if (sAntiAliasedTextThresholdIsSet)
                    sAntiAliasedTextThreshold = Integer.decode(strPropertyString).intValue();

                final String antiAliasPropertyString = System.getProperty("com.apple.macosx.AntiAliasedGraphicsOn");
                sAntiAliasedGraphicsOnIsSet = (antiAliasPropertyString != null);
                if (sAntiAliasedGraphicsOnIsSet)
                    sAntiAliasedGraphicsOn = antiAliasPropertyString.equals("true");
                else {
                    sAntiAliasedGraphicsOnIsSet = true;
                    sAntiAliasedGraphicsOn = true;
                }

                return null;
            }
        });
    }


    protected GraphicsState() {
        fLineWidth = 1.0f;
    }

    /**
     * Dereferences fTransform, so calling this before a transform is set throws
     * NullPointerException.
     */
    public String toString() {
//  Returns a String object representing this Graphics object's value.
        return getClass().getName() + "\n" +
                "   fMaxClip   : " + fMaxClip + "\n" +
                "   fUserClip  : " + fUserClip + "\n" +
                "   fTransform : " + fTransform + "\n" +
                "   fTransform.getTranslateX : " + fTransform.getTranslateX() + "\n" +
                "   fTransform.getTranslateY : " + fTransform.getTranslateY() + "\n" +
                "   fTransform.getScaleX : " + fTransform.getScaleX() + "\n" +
                "   fTransform.getScaleY : " + fTransform.getScaleY() + "\n" +
                "   fTransform.getShearX : " + fTransform.getShearX() + "\n" +
                "   fTransform.getShearY : " + fTransform.getShearY();
    }

    /**
     * Puts a per-Graphics state back to its initial seeds. Stroke, hints and mode are marked
     * ready, and the paint seed gets -2.
     */
    public final void reset() {
        fBackgroundSeed = kInitNotReady;
        fTransformSeed = kInitNotReady;
        fClipSeed = kInitNotReady;
        fCompositeSeed = kInitNotReady;
        fStrokeSeed = kInitReady;
        fFontSeed = kInitNotReady;
        fHintsSeed = kInitReady;
        fMaxClipSeed = kInitNotReady;
        fPaintSeed = -2;
        fModeSeed = kInitReady;

    }

    /**
     * Unlike reset, the background, transform, clip, font and max clip seeds get -2 rather than
     * kInitNotReady.
     */
    public final void startAsMother() {
        fBackgroundSeed = -2;
        fTransformSeed = -2;
        fClipSeed = -2;
        fCompositeSeed = kInitNotReady;
        fStrokeSeed = kInitReady;
        fFontSeed = -2;
        fHintsSeed = kInitReady;
        fMaxClipSeed = -2;
        fPaintSeed = -2;
        fModeSeed = kInitReady;
    }

    final Rectangle getMaxClip() {
        return fMaxClip;
    }

    // Expose methods for graphics state that must be public

    public final Paint getPaint() {
        return fPaint;
    }

    public final Composite getComposite() {
        return fComposite;
    }

    public final Stroke getStroke() {
        return fStroke;
    }

    public final Color getXORColor() {
        return fXORColor;
    }

    // Return the Graphics' Color.
    public final Color getColor() {
        return fForeground;
    }

    public final Color getBackground() {
        return fBackground;
    }

    public AffineTransform getStateTransform() {
        return fTransform;
    }

    public final Shape getStateClip() {
        return fUserClip;
    }

    public int getXOffset() {
        return fXOffset;
    }

    public int getYOffset() {
        return fYOffset;
    }

    final float getLineWidth() {
        return fLineWidth;
    }

    public final boolean getXORMode() {
        return modeState == XOR_MODE;
    }

    public final boolean getPaintIsBasic() {
        return fPaintState == PAINT_BASIC;
    }

    final synchronized RenderingHints getRenderingHints() {
        // Returns a copy, so callers cannot change the cached hints. Without cached hints, the
        // defaults are built.
        return fHints != null ? (RenderingHints) fHints.clone() : makeHints(null);
    }

    final RenderingHints makeHints(Map map) {
        final RenderingHints hints = new RenderingHints(map);

        final int renderingFlags = 0; // rendering default

        int antialiasFlags = 0;
        // 2 turns antialiasing on and 1 turns it off; 0 leaves the default. The static setup
        // always sets the flag, so 0 is not reached here.
        if (sAntiAliasedGraphicsOnIsSet)
            antialiasFlags = sAntiAliasedGraphicsOn ? 2 : 1;

        int antialiastextFlags = 0;
        if (sAntiAliasedTextOnIsSet)
            antialiastextFlags = sAntiAliasedTextOn ? 2 : 1;

        // 1 sets fractional metrics off, as noted.
        final int fractionalMetricsFlags = 1; // fractional metrics off

        // Entries here override any given in map for these four keys.
        hints.put(SunHints.KEY_RENDERING, SunHints.Value.get(SunHints.INTKEY_RENDERING, renderingFlags));
        hints.put(SunHints.KEY_ANTIALIASING, SunHints.Value.get(SunHints.INTKEY_ANTIALIASING, antialiasFlags));
        hints.put(SunHints.KEY_TEXT_ANTIALIASING, SunHints.Value.get(SunHints.INTKEY_TEXT_ANTIALIASING, antialiastextFlags));
        hints.put(SunHints.KEY_FRACTIONALMETRICS, SunHints.Value.get(SunHints.INTKEY_FRACTIONALMETRICS, fractionalMetricsFlags));

        return hints;
    }
}
