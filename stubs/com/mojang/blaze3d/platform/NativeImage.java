// Stand-in for the game's native image: the pixels are kept in a plain array.
package com.mojang.blaze3d.platform;

public class NativeImage {
    public enum Format { RGBA }

    private final int width;
    private final int[] pixels;

    /**
     * Format and calloc are ignored; the game allocates native memory.
     */
    public NativeImage(Format format, int width, int height, boolean calloc) {
        this.width = width;
        this.pixels = new int[width * height];
    }

    public void setPixel(int x, int y, int color) { pixels[y * width + x] = color; }
}
