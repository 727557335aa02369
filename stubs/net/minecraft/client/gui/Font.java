// Stand-in for the game's font: text is measured at a fixed advance per character.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {
    /**
     * A fixed advance here; the game's glyphs differ in width.
     */
    private static final int ADVANCE = 6;
    public final int lineHeight = 9;

    public int width(Component text) { return text.getString().length() * ADVANCE; }
}
