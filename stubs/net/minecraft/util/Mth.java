// Stand-in for the game's maths helpers: clamps and the HSV to RGB conversion.
package net.minecraft.util;

/**
 * Clamps ints, floats and doubles by max then min, and packs HSV into 0xRRGGBB through six hue
 * sectors.
 */
public final class Mth {
    private Mth() {}

    public static int clamp(int v, int min, int max) { return Math.min(Math.max(v, min), max); }

    public static float clamp(float v, float min, float max) { return Math.min(Math.max(v, min), max); }

    public static double clamp(double v, double min, double max) { return Math.min(Math.max(v, min), max); }

    /** Hue 0..1 (0 red, 1/3 green, 2/3 blue), saturation and value 0..1; returns 0xRRGGBB. */
    public static int hsvToRgb(float hue, float sat, float val) {
        float h = hue * 6f;
        int sector = (int) h;
        float f = h - sector;
        float p = val * (1 - sat), q = val * (1 - f * sat), t = val * (1 - (1 - f) * sat);
        float[] rgb = switch (sector % 6) {
            case 0 -> new float[]{val, t, p};
            case 1 -> new float[]{q, val, p};
            case 2 -> new float[]{p, val, t};
            case 3 -> new float[]{p, q, val};
            case 4 -> new float[]{t, p, val};
            default -> new float[]{val, p, q};
        };
        int out = 0;
        for (float c : rgb) out = out << 8 | clamp(Math.round(c * 255), 0, 255);
        return out;
    }
}
