/*
 * Builds AWT font metrics for a Font from native font calls. getFontMetrics first asks
 * GetCachedMetrics, which keeps one array per Font in a shared Hashtable and fills the slot for a
 * whole point size from 9 through 23 the first time it is asked for; every other size gets a fresh
 * instance that is not stored. The constructor reads ascent, descent, leading and max advance
 * natively and precomputes the widths of chars 0 to 254. Width queries for those chars add table
 * entries, and only other chars call the native advance routine. Every public metric is rounded
 * half-up to an int.
 */
package com.apple.mrj.internal.awt.graphics;

import java.awt.Font;
import java.awt.FontMetrics;
import java.util.Hashtable;

import sun.awt.font.NativeFontWrapper;

final class CGFontMetrics extends FontMetrics
{

    /**
     * 0xff gives 255 width entries, covering chars 0 through 254; char 255 and above always take
     * the native path.
     */
    private static final int kMetricsCacheSize = 0xff;
    private static final int kMinCacheFontSize = 9;
    private static final int kMaxCacheFontSize = 24;

    // Sizes from kMinCacheFontSize up to, but not including, kMaxCacheFontSize are cached
    private static final int kCacheSize = kMaxCacheFontSize - kMinCacheFontSize;

    /**
     * Maps each Font to an array of kCacheSize (15) metrics. This class never removes an entry
     * from it.
     */
    private static Hashtable sPerFontCache = new Hashtable();

    private final VFontPeer fFontPeer;
    private double[] fIdentityMatrix;

    private final float fSize;
    private final float fWidths[];

    private final float fAscent;
    private final float fDescent;
    private final float fLeading;
    private final float fMaxAdvance;
    private final float fMaxAscent;
    private final float fMaxDescent;

    /**
     * Return a new FontMetrics containing the metrics for the specified Font.
     */
    public static synchronized CGFontMetrics getFontMetrics(Font font)
    {
        // First see if this size is in the per-font cache
        CGFontMetrics result = GetCachedMetrics(font);

        // Null comes back for fractional sizes, for sizes outside 9 to 23, or after a failure, so
        // such metrics are rebuilt on every call.
        if (result == null)
        {
            // Nope, so create one
            result = new CGFontMetrics(font);
        }

        return result;
    }

    public static CGFontMetrics GetCachedMetrics(Font font)
    {
        CGFontMetrics[] cache = GetCacheForFont(font);
        CGFontMetrics result = null;

        // Only whole point sizes qualify: for 12.5f, getSize2D is 12.5 but getSize is 12, so it is
        // skipped.
        if (font.getSize2D() == (font.getSize()))
        {
            int integerFontSize = font.getSize();

            // Size 24 gives 24 - 9 = 15, which is not below 15, so it is not cached. Size 9 maps
            // to slot 0 and size 23 to slot 14.
            if ((integerFontSize - kMinCacheFontSize) < kCacheSize)
            {
                if ((integerFontSize - kMinCacheFontSize) >= 0)
                {
                    try
                    {
                        CGFontMetrics entry = cache[integerFontSize - kMinCacheFontSize];
                        if (entry == null)
                        {
                            entry = new CGFontMetrics(font);
                            cache[integerFontSize - kMinCacheFontSize] = entry;
                            result = entry;
                        }
                        else
                        {
                            result = entry;
                        }
                    }
                    catch (Exception e)
                    {
                        // After printing diagnostics, the null result makes getFontMetrics build
                        // an uncached instance instead.
                        result = null;
                        System.out.println("integerFontSize = " + integerFontSize);
                        System.out.println("kMinCacheFontSize = " + kMinCacheFontSize);
                        System.out.println("kMaxCacheFontSize = " + kMaxCacheFontSize);
                        e.printStackTrace();
                    }
                }
            }
        }

        return result;

    }

    /**
     * Called for every Font, so an empty array is registered even when its size can never be
     * cached.
     */
    public static CGFontMetrics[] GetCacheForFont(Font font)
    {
        CGFontMetrics[] cache =  (CGFontMetrics[]) sPerFontCache.get(font);
        if (cache == null)
        {
            cache = new CGFontMetrics[kCacheSize];
            sPerFontCache.put(font, cache);
        }
        return cache;
    }

    protected CGFontMetrics(Font font)
    {
        super(font); // public FontMetrics(Font font)

        // getSize is an int, so any fractional part of the point size is dropped here.
        fSize = font.getSize();

        // Used by font peer native methods
        fFontPeer = VFontPeer.getPeer(font.getName(), font.getStyle());

        float a[] = new float[4];

        // This call also fills fIdentityMatrix, which internalCharsWidth hands to the native width
        // routine, so it must run before the width loop below. The array comes back as ascent,
        // descent, leading and max advance.
        NativeFontWrapper.getFontMetrics(font, getIdentityMatrix(), a);

        fAscent = a[0];
        fDescent = a[1];
        fLeading = a[2];
        fMaxAdvance = a[3];

        // No separate maximum is read, so the max ascent and descent equal the ordinary ones.
        fMaxAscent = fAscent;
        fMaxDescent = fDescent;

        // Compute the character widths
        fWidths = new float[kMetricsCacheSize];
        for (int i = (char) 0; i < kMetricsCacheSize; i++)
            fWidths[i] = internalCharWidth((char) i);
    }

    /**
     * Lazily builds a six-element matrix scaled by the point size on both axes, with no skew or
     * translation; a 12pt font gives {12, 0, 0, 12, 0, 0}.
     */
    double[] getIdentityMatrix()
    {
        if (fIdentityMatrix == null)
        {
            fIdentityMatrix = new double[6];
            fIdentityMatrix[0] = font.getSize2D();
            fIdentityMatrix[1] = 0;
            fIdentityMatrix[2] = 0;
            fIdentityMatrix[3] = font.getSize2D();
            fIdentityMatrix[4] = 0;
            fIdentityMatrix[5] = 0; // ty
        }
        return fIdentityMatrix;
    }

    public int getSize()
    {
        return roundFloat(fSize);
    }

    // Overrides for widths
    public int stringWidth(String str)
    {
        char[] chars = str.toCharArray();

        // charsWidth already returns a rounded int, so rounding it again leaves it unchanged.
        return roundFloat(charsWidth(chars, 0, chars.length));
    }

    private final float internalCharWidth(char ch)
    {
    	char[] chars = new char[]{ch};
    	return internalCharsWidth(chars, 0, 1);
    }

    private final float internalCharsWidth(char[] chars, int index, int len)
    {
        return AWT2ATSUIFont.AWT2QuartzGetCharsTotalAdvance(fFontPeer.getQuartzFont(),
                        index,
                        len,
                        font.getSize2D(),
                        fIdentityMatrix,
                        false,
                        false,
                        chars);
    }

    public int charsWidth(char[] data, int start, int length)
    {
        float result = 0.0f;

        // Unrounded widths are summed and rounded once, so rounding errors do not pile up: three
        // chars of 2.4 give 7.2, which rounds to 7 rather than 6.
        for (int i = start; i < (start + length); i++)
        {
            char ch = data[i];

            if (ch < kMetricsCacheSize)
            {
                result += fWidths[ch];
            }
            else
            {
                result += internalCharWidth(ch);
            }
        }

        return roundFloat(result);
    }

    public int bytesWidth(byte[] data, int start, int length)
    {
        float result = 0.0f;

        for (int i = start; i < (start + length); i++)
        {
            // The byte is masked, so bytes 0x80 to 0xFF become chars 0x80 to 0xFF, as in
            // Latin-1.
            char ch = (char) (data[i] & 0xff);

            if (ch < kMetricsCacheSize)
                result += fWidths[ch];
            else
                result += internalCharWidth(ch);
        }

        return roundFloat(result);
    }

    public int charWidth(char ch)
    {
        float result = 0.0f;

        if (ch < kMetricsCacheSize)
        {
            result = fWidths[ch];
        }
        else
        {
            result = internalCharWidth(ch);
        }

        return roundFloat(result);
    }

    public int charWidth(int ch)
    {
        // The cast keeps only the low 16 bits, so a code point above 0xFFFF is measured as the
        // truncated char.
        return charWidth((char) ch);
    }

    public int getMaxAscent()
    {
        return roundFloat(fMaxAscent);
    }

    public int getMaxDescent()
    {
        return roundFloat(fMaxDescent);
    }

    public int getAscent()
    {
        return roundFloat(fAscent);
    }

    public int getDescent()
    {
        return roundFloat(fDescent);
    }

    public int getLeading()
    {
        return roundFloat(fLeading);
    }

    public int getMaxAdvance()
    {
        return roundFloat(fMaxAdvance);
    }

    private final int roundFloat(float value)
    {
        // Adds 0.5 and truncates, so 3.5 becomes 4 and 3.4 becomes 3. Truncation goes toward zero,
        // so -0.7 becomes 0.
        return (int) (value + 0.5f);
    }
}
