// Stand-in for the game's chat text: a literal string with a style.
package net.minecraft.network.chat;

/**
 * Holds one literal, with no siblings or translation, unlike the game's text.
 */
public record Component(String text, Style style) {
    public static Component literal(String text) { return new Component(text, Style.EMPTY); }

    public Component withStyle(Style style) { return new Component(text, style); }

    public String getString() { return text; }
}
