package com.calbedor.uikit.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.palette.graphics.Palette;

/** Lightness checks of colours, pictures and palettes, for choosing the status bar mode. */
public class ColorUtils {

    public static final int IS_LIGHT = 0;
    public static final int IS_DARK = 1;
    public static final int LIGHTNESS_UNKNOWN = 2;

    /** IS_DARK or IS_LIGHT by the palette's most populous swatch; LIGHTNESS_UNKNOWN without one. */
    public static int isDark(Palette palette) {
        Palette.Swatch swatch = getMostPopulousSwatch(palette);
        if (swatch == null) {
            return LIGHTNESS_UNKNOWN;
        }
        return swatch.getHsl()[2] < 0.5f ? IS_DARK : IS_LIGHT;
    }

    /** Whether the pixel at (x, y) of the bitmap is dark. */
    public static boolean isDark(Bitmap bitmap, int x, int y) {
        return isDark(bitmap.getPixel(x, y));
    }

    /** Whether a colour is dark, by its luminance. */
    public static boolean isDark(int color) {
        return androidx.core.graphics.ColorUtils.calculateLuminance(color) < 0.5;
    }

    public static Palette.Swatch getMostPopulousSwatch(Palette palette) {
        Palette.Swatch best = null;
        if (palette != null) {
            for (Palette.Swatch s : palette.getSwatches()) {
                if (best == null || s.getPopulation() > best.getPopulation()) {
                    best = s;
                }
            }
        }
        return best;
    }

    /**
     * The colour made darker (for a dark colour) or lighter (for a light one) by the multiplier:
     * lightness times (1 - m) when dark, times (1 + m) when light, kept within 0..1.
     */
    public static int scrimify(int color, boolean isDark, float lightnessMultiplier) {
        float[] hsl = new float[3];
        androidx.core.graphics.ColorUtils.colorToHSL(color, hsl);
        float m = isDark ? 1f - lightnessMultiplier : 1f + lightnessMultiplier;
        hsl[2] = Math.max(0f, Math.min(1f, hsl[2] * m));
        return androidx.core.graphics.ColorUtils.setAlphaComponent(androidx.core.graphics.ColorUtils.HSLToColor(hsl), Color.alpha(color));
    }
}
