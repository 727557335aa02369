// Stand-in for the game's text style; only the font is kept (null is the default font).
package net.minecraft.network.chat;

/**
 * Keeps only the font; the game's colour, bold and other style settings are absent.
 */
public record Style(FontDescription font) {
    public static final Style EMPTY = new Style(null);

    public Style withFont(FontDescription font) { return new Style(font); }
}
