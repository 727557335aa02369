// Stand-in for the game's ARGB colour helpers.
package net.minecraft.util;

public final class ARGB {
    private ARGB() {}

    public static int opaque(int color) { return color | 0xFF000000; }

    public static int white(float alpha) { return Math.round(alpha * 255) << 24 | 0xFFFFFF; }
}
