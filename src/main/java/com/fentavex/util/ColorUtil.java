package com.fentavex.util;

import net.minecraft.util.ARGB;
import net.minecraft.util.Mth;

public final class ColorUtil {

    private ColorUtil() {
    }

    public static float clamp01(float x) {
        return x < 0f ? 0f : (x > 1f ? 1f : x);
    }

    /** Opaque ARGB from HSV; the hue wraps into [0,1). */
    public static int hsv(float hue, float sat, float val) {
        // Java's % keeps the sign, so -0.25 needs the second add-and-wrap to become 0.75.
        float h = (hue % 1f + 1f) % 1f;
        return ARGB.opaque(Mth.hsvToRgb(h, clamp01(sat), clamp01(val)));
    }

    /** Time-based base hue: one cycle takes ~20 s at speed 0, down to ~1 s at speed 1. */
    public static float rainbowBase(float speed) {
        double cps = 0.05 + 0.95 * clamp01(speed);
        double t = (System.currentTimeMillis() / 1000.0) * cps;
        // Keeping only the fractional part holds the hue in [0,1).
        return (float) (t - Math.floor(t));
    }
}
